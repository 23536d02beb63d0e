/*
 * Checks the default generation through a fresh injector per test, starting from Home with a
 * powered-off robot in normal safety mode. One test takes the dialog path into the G3 screen and
 * checks that its on-button powers on; the other checks that a running robot gets no dialog even
 * in a protective stop, while forcing still opens the screen.
 */
package com.ur.polyscope.initializerobot.internal;

import static com.ur.polyscope.initializerobot.SwingTestSupport.clickInDialog;
import static com.ur.polyscope.initializerobot.SwingTestSupport.dialogs;
import static com.ur.polyscope.initializerobot.SwingTestSupport.find;
import static com.ur.polyscope.initializerobot.SwingTestSupport.onEdt;
import static com.ur.polyscope.initializerobot.SwingTestSupport.press;
import static com.ur.polyscope.initializerobot.SwingTestSupport.show;
import static com.ur.polyscope.initializerobot.SwingTestSupport.shownCard;
import static com.ur.polyscope.initializerobot.SwingTestSupport.updates;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.polyscope.initializerobot.RobotInitializationPanel;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.swing.FlipManager;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.hmc.HMC;

import host.Main;

import java.awt.Container;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The default generation, g3. */
public class G3InitializationTest {
  /**
   * dialogs and clickInDialog match this title by exact equality.
   */
  private static final String TITLE = "The robot cannot proceed with normal operation";

  private Injector injector;
  private FlipManager flipManager;
  private RobotInitializationService service;

  @Before
  public void startHost() throws Exception {
    // HMC is driven through static calls, so its modes carry over between tests unless reset here
    // before the injector is built.
    HMC.setRobotMode(RobotMode.POWER_OFF);
    HMC.setSafetyMode(SafetyMode.NORMAL);
    injector = Main.createInjector(new ServicesBinderImpl());
    flipManager = injector.getInstance(FlipManager.class);
    service = injector.getInstance(RobotInitializationService.class);
    show(flipManager, Main.Home.class);
  }

  @After
  public void leave() throws Exception {
    show(flipManager, Main.Home.class);
  }

  @Test
  public void dialogOkShowsTheG3ScreenWhoseOnButtonPowersOn() throws Exception {
    service.initializeRobot();
    assertEquals(1, dialogs(TITLE));
    clickInDialog(TITLE, "Go to initialization screen");
    assertEquals(0, dialogs(TITLE));
    assertTrue(shownCard(flipManager) instanceof RobotInitializationPanel);

    // The delegate is fetched from the injector so its buttons can be searched; the instanceof
    // check pins the binding to the G3 delegate.
    Container screen = (Container) injector.getInstance(RobotInitializationPanelDelegate.class);
    assertTrue(screen instanceof G3RobotInitializationPanelDelegate);
    // One update pushes the powered-off state to the screen before the press, which should then
    // move the robot to BOOTING.
    updates(1);
    press(find(screen, "onButton.RobotInitializationPanel", JButton.class));
    assertEquals(RobotMode.BOOTING, HMC.getLatestRobotState().robotMode);
  }

  @Test
  public void noDialogWhileRunningWhateverTheSafetyModeAndForceShowsTheScreen() throws Exception {
    HMC.setRobotMode(RobotMode.RUNNING);
    HMC.setSafetyMode(SafetyMode.PROTECTIVE_STOP);
    // Unlike in G5FooterTest, a protective stop still counts as running here.
    assertTrue(service.isRobotRunning());
    service.initializeRobot();
    assertEquals(0, dialogs(TITLE));

    // Run on the event thread and waited for, so the card is already shown when it is checked,
    // without a flush.
    onEdt(new Runnable() {
      @Override
      public void run() {
        service.forceInitializeRobotNow();
      }
    });
    assertTrue(shownCard(flipManager) instanceof RobotInitializationPanel);
  }
}
