/*
 * Drives the g5 initialization screen through the simulated controller, with one extra presenter
 * bound to InitializeRobotPresenter. It checks the on- and off-button labels and states, the step
 * texts, the joints verification dialog, the vetoes sent on entering and leaving, and which
 * message wins. Each test builds its own injector from NO_CONTROLLER, normal safety and a correct
 * mounting, and returns to Home afterwards.
 */
package com.ur.polyscope.initializerobot.internal;

import static com.ur.polyscope.initializerobot.SwingTestSupport.dialogs;
import static com.ur.polyscope.initializerobot.SwingTestSupport.clickInDialog;
import static com.ur.polyscope.initializerobot.SwingTestSupport.find;
import static com.ur.polyscope.initializerobot.SwingTestSupport.flush;
import static com.ur.polyscope.initializerobot.SwingTestSupport.press;
import static com.ur.polyscope.initializerobot.SwingTestSupport.show;
import static com.ur.polyscope.initializerobot.SwingTestSupport.updates;
import static com.ur.polyscope.initializerobot.SwingTestSupport.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.initializerobot.RobotInitializationPanel;
import com.ur.polyscope.initializerobot.internal.InitializeRobotPresenter.UserAction;
import com.ur.polyscope.initializerobot.internal.RobotInitializationPresenter.PresentationStateBuilder;
import com.ur.polyscope.initializerobot.internal.RobotInitializationPresenter.PresentationStateMessage;
import com.ur.polyscope.viewfacade.monitor.veto.VetoListener;
import com.ur.swing.FlipManager;
import com.ur.swing.extensible.LeftOfExtension;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.hmc.HMC;

import host.Main;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class G5RobotInitializationScreenTest {
  static {
    System.setProperty("polyscope.generation", "g5");
  }

  /**
   * Static because the injector, not the test, creates ContributedPresenter; the test that reads
   * it clears it first.
   */
  private static final List<Object> CONTRIBUTED = new ArrayList<Object>();
  /**
   * Filled by the default handler with exceptions thrown on any thread that has no handler of its
   * own; one test asserts it stays empty.
   */
  private final List<Throwable> edtErrors = new ArrayList<Throwable>();

  private Injector injector;
  private FlipManager flipManager;
  private Container screen;

  /** A presenter contributed to the screen by another plug-in. */
  public static class ContributedPresenter implements InitializeRobotPresenter {
    @Override
    public void doAction(UserAction action) {
      CONTRIBUTED.add(action);
    }

    @Override
    public void setFlipManager(FlipManager flipManager) {
      CONTRIBUTED.add(flipManager);
    }
  }

  @Before
  public void startHost() throws Exception {
    HMC.setRobotMode(RobotMode.NO_CONTROLLER);
    HMC.setSafetyMode(SafetyMode.NORMAL);
    HMC.setMountingCorrect(true);
    // Replaced before each test, so only the current instance's list collects errors.
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread t, Throwable e) {
        edtErrors.add(e);
      }
    });
    injector = Main.createInjector(new ServicesBinderImpl(), new ServicesBinder() {
      @Override
      public void bind(Binder binder) {
        // Adds ContributedPresenter to the InitializeRobotPresenter set, alongside whatever the
        // main binder contributes.
        binder.bindToExtensionPoint(InitializeRobotPresenter.class, ContributedPresenter.class);
      }

      @Override
      public void load(Builder builder) {
      }
    });
    flipManager = injector.getInstance(FlipManager.class);
    // Cast to Container so buttons can be searched by name under the delegate.
    screen = (Container) injector.getInstance(RobotInitializationPanelDelegate.class);
    show(flipManager, Main.Home.class);
  }

  @After
  public void leave() throws Exception {
    show(flipManager, Main.Home.class);
  }

  private JButton onButton() {
    return find(screen, "onButton.RobotInitializationPanel", JButton.class);
  }

  private JButton offButton() {
    return find(screen, "offButton.RobotInitializationPanel", JButton.class);
  }

  /** Updates until the on-button is enabled, as the payload is read on a thread of its own. */
  private void updatesUntilOnButtonEnabled() throws Exception {
    // At most 50 rounds of a 10 ms sleep and one update before the assertion gives up.
    for (int i = 0; i < 50 && !onButton().isEnabled(); i++) {
      Thread.sleep(10);
      updates(1);
    }
    assertTrue(onButton().isEnabled());
  }

  @Test
  public void footerButtonOpensTheScreenWhoseButtonsBringTheArmUpAndDown() throws Exception {
    // Takes the first footer extension as the initialization button.
    Set<LeftOfExtension> footer = injector.getInstance(Key.get(new TypeLiteral<Set<LeftOfExtension>>() {}));
    JButton footerButton = (JButton) footer.iterator().next().create();
    press(footerButton);
    updates(1);
    // The footer button stays disabled while the screen is shown and is enabled again by Exit.
    assertFalse(footerButton.isEnabled());
    assertEquals("Start controller", onButton().getText());

    press(onButton());
    updates(1);
    // Once the controller has started, ON is enabled and OFF is not.
    assertEquals("ON", onButton().getText());
    assertTrue(onButton().isEnabled());
    assertFalse(offButton().isEnabled());

    press(onButton());
    // Five updates take the robot from powering on to IDLE; the START label can show before its
    // button is enabled.
    updates(5);
    assertEquals(RobotMode.IDLE, HMC.getLatestRobotState().robotMode);
    assertEquals("START", onButton().getText());
    updatesUntilOnButtonEnabled();

    press(onButton());
    updates(5);
    assertEquals(RobotMode.RUNNING, HMC.getLatestRobotState().robotMode);

    press(offButton());
    // Checked with no update in between, so the power-off takes effect on the press itself.
    assertEquals(RobotMode.POWER_OFF, HMC.getLatestRobotState().robotMode);

    press(screen, "Exit");
    assertTrue(footerButton.isEnabled());
  }

  @Test
  public void stepsAndCardsFollowTheRobot() throws Exception {
    show(flipManager, RobotInitializationPanel.class);
    updates(1);
    assertTrue(visibleText(screen).contains("NO CONTROLLER"));

    HMC.setRobotMode(RobotMode.POWER_OFF);
    updates(1);
    assertTrue(visibleText(screen).contains("Verify the installation"));

    HMC.setRobotMode(RobotMode.BOOTING);
    updates(1);
    // The step label holds an HTML line break, so the match includes <br/>.
    assertTrue(visibleText(screen).contains("Booting<br/>up"));

    HMC.setRobotMode(RobotMode.IDLE);
    // Waits one update more than the presenter's HMC_CALL_WAIT in IDLE before releasing the
    // brakes, so this test's timing follows that constant.
    updates(RobotInitializationPresenter.HMC_CALL_WAIT + 1);
    HMC.releaseBrakes();
    updates(1);
    assertTrue(visibleText(screen).contains("Releasing<br/>brakes"));

    HMC.setRobotMode(RobotMode.RUNNING);
    updates(1);
    assertTrue(visibleText(screen).contains("Normal mode"));

    HMC.setRobotMode(RobotMode.BACKDRIVE);
    updates(1);
    assertTrue(visibleText(screen).contains("BACKDRIVE"));
  }

  @Test
  public void contributedPresentersGetTheFlipManagerAndTheOnButtonsAction() throws Exception {
    CONTRIBUTED.clear();
    HMC.setRobotMode(RobotMode.RUNNING);
    HMC.setSafetyMode(SafetyMode.PROTECTIVE_STOP);
    show(flipManager, RobotInitializationPanel.class);
    updates(1);
    // RUNNING in a protective stop offers unlocking as the on-button action.
    assertEquals("Unlock protective stop", onButton().getText());

    press(onButton());
    // The flip manager reaches the contributed presenter when the screen is shown, so it is
    // recorded before the pressed action.
    assertEquals(flipManager, CONTRIBUTED.get(0));
    assertEquals(UserAction.ACTION_UNLOCK_PROTECTIVE_STOP, CONTRIBUTED.get(1));
  }

  @Test
  public void jointsVerificationDialogShowsOncePerPowerCycle() throws Exception {
    String title = "Joints verification";
    HMC.setRobotMode(RobotMode.RUNNING);
    HMC.setSafetyMode(SafetyMode.VALIDATE_JOINT_ID);
    show(flipManager, RobotInitializationPanel.class);
    // Three updates in VALIDATE_JOINT_ID show the dialog once; further updates after OK do not
    // reopen it, but powering off and back on does.
    updates(3);
    assertEquals(1, dialogs(title));
    clickInDialog(title, "OK");
    updates(3);
    assertEquals(0, dialogs(title));

    HMC.setRobotMode(RobotMode.POWER_OFF);
    updates(1);
    HMC.setRobotMode(RobotMode.RUNNING);
    updates(1);
    assertEquals(1, dialogs(title));
    clickInDialog(title, "OK");
  }

  @Test
  public void enteringVetoesModeMessagesAndLeavingCancelsAndClearsTheScreen() throws Exception {
    final List<String> vetoes = new ArrayList<String>();
    // A strong listener, disposed before asserting so it does not outlive the test; it should
    // record exactly one veto on entering and one cancel on Exit.
    Subscription subscription = EventManager.INSTANCE.addStrongListener(VetoListener.class, new VetoListener() {
      @Override
      public void veto(Class<?> owner, VetoType type) {
        vetoes.add("veto " + owner.getSimpleName() + " " + type);
      }

      @Override
      public void cancelVeto(Class<?> owner, VetoType type) {
        vetoes.add("cancel " + owner.getSimpleName() + " " + type);
      }
    });
    HMC.setRobotMode(RobotMode.POWER_OFF);
    show(flipManager, RobotInitializationPanel.class);
    updates(1);
    assertTrue(onButton().isEnabled());

    press(screen, "Exit");
    updates(1);
    subscription.dispose();
    assertEquals("[veto G5RobotInitializationPanelDelegate ROBOTMODE_CHANGE_MESSAGES, "
        + "cancel G5RobotInitializationPanelDelegate ROBOTMODE_CHANGE_MESSAGES]", vetoes.toString());
    // Leaving disables the on-button, and no exception may have escaped during the exit.
    assertFalse(onButton().isEnabled());
    assertEquals("[]", edtErrors.toString());
  }

  @Test
  public void messageGoesByPriority() throws Exception {
    RobotInitializationPanelDelegate view = (RobotInitializationPanelDelegate) screen;
    // Parallel arrays: each message, with ACTION_POWER_ON enabled, should show the text at the
    // same index; with NONE the power-on hint appears.
    PresentationStateMessage[] messages = {PresentationStateMessage.MOUNTING_ERROR, PresentationStateMessage.RELEASE_BRAKES_WARNING, PresentationStateMessage.NONE};
    String[] shown = {"Error: the mounting", "Warning: stay clear", "Verify the installation"};
    for (int i = 0; i < messages.length; i++) {
      view.updateState(new PresentationStateBuilder().message(messages[i]).enableAction(UserAction.ACTION_POWER_ON).build());
      // Waits for work the update queued on the event thread before the labels are read.
      flush();
      assertTrue(shown[i], visibleText(screen).contains(shown[i]));
    }
    // A state built with nothing set hides that hint again.
    view.updateState(new PresentationStateBuilder().build());
    flush();
    assertFalse(visibleText(screen).contains("Verify the installation"));
  }
}
