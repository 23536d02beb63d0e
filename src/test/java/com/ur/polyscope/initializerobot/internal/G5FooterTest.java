/*
 * Exercises the g5 footer action, which in this generation is the RobotInitializationService. Its
 * tooltip asks for initialization until the robot runs; its icon shows a lamp for the worse of
 * robot and safety mode on a base that turns grey while the screen is shown. The robot view stays
 * hidden until power-on and then sets a zoom and height per robot type. Each test builds its own
 * injector and starts and ends at Home.
 */
package com.ur.polyscope.initializerobot.internal;

import static com.ur.polyscope.initializerobot.SwingTestSupport.flush;
import static com.ur.polyscope.initializerobot.SwingTestSupport.onEdt;
import static com.ur.polyscope.initializerobot.SwingTestSupport.show;
import static com.ur.polyscope.initializerobot.SwingTestSupport.shownCard;
import static com.ur.polyscope.initializerobot.SwingTestSupport.updates;
import static com.ur.polyscope.initializerobot.SwingTestSupport.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.polyscope.initializerobot.RobotInitializationPanel;
import com.ur.polyscope.initializerobot.internal.dialog.InitializeRobotAction;
import com.ur.polyscope.initializerobot.internal.robotview.RobotDisplayPanel;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.RobotType;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.hmc.HMC;

import gui.polyscope.setup.safety.RobotView3DPanel;

import host.Main;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class G5FooterTest {
  static {
    // A static block sets the generation when the class loads, before any injector is created.
    System.setProperty("polyscope.generation", "g5");
  }

  /**
   * Compared by exact RGB against a painted pixel, so these must match the icon's colours value
   * for value.
   */
  private static final Color RED = new Color(210, 40, 40);
  private static final Color YELLOW = new Color(240, 180, 0);
  private static final Color GREEN = new Color(40, 170, 60);

  private Injector injector;
  private FlipManager flipManager;
  private InitializeRobotAction action;

  @Before
  public void startHost() throws Exception {
    HMC.setRobotMode(RobotMode.POWER_OFF);
    HMC.setSafetyMode(SafetyMode.NORMAL);
    injector = Main.createInjector(new ServicesBinderImpl());
    flipManager = injector.getInstance(FlipManager.class);
    // The cast only holds while the g5 service is the footer action.
    action = (InitializeRobotAction) injector.getInstance(RobotInitializationService.class);
    show(flipManager, Main.Home.class);
  }

  @After
  public void leave() throws Exception {
    show(flipManager, Main.Home.class);
  }

  @Test
  public void initializationServiceAsksOnTheFooterButtonUntilTheRobotRuns() throws Exception {
    JButton button = (JButton) action.create();
    action.initializeRobot();
    // With the robot not running, the request lands in the footer button's tooltip as the
    // attention message built from the information icon's path.
    assertTrue(button.getToolTipText().contains("information.png\"> The robot requires initialization"));
    assertFalse(action.isRobotRunning());

    HMC.setRobotMode(RobotMode.RUNNING);
    HMC.setSafetyMode(SafetyMode.PROTECTIVE_STOP);
    // A RUNNING robot in a protective stop is not running here, while reduced mode is.
    assertFalse(action.isRobotRunning());
    HMC.setSafetyMode(SafetyMode.REDUCED);
    assertTrue(action.isRobotRunning());
    action.initializeRobot();
    // Once the robot runs, initializeRobot clears the tooltip to null.
    assertNull(button.getToolTipText());

    onEdt(new Runnable() {
      @Override
      public void run() {
        action.forceInitializeRobotNow();
      }
    });
    assertTrue(shownCard(flipManager) instanceof RobotInitializationPanel);
  }

  @Test
  public void lampShowsTheWorseOfRobotAndSafetyModeOnABaseThatFollowsEnabled() throws Exception {
    // robot mode, safety mode, lamp
    Object[][] table = {
        {RobotMode.RUNNING, SafetyMode.NORMAL, GREEN},
        {RobotMode.RUNNING, SafetyMode.PROTECTIVE_STOP, YELLOW},
        {RobotMode.IDLE, SafetyMode.REDUCED, YELLOW},
        {RobotMode.IDLE, SafetyMode.FAULT, RED},
        {RobotMode.POWER_OFF, SafetyMode.NORMAL, RED},
    };
    for (Object[] row : table) {
      // Each row sets both modes and lets one update repaint the icon; the failure message names
      // the row. The rows show the worse mode winning: IDLE with FAULT is red, RUNNING with
      // PROTECTIVE_STOP is yellow.
      HMC.setRobotMode((RobotMode) row[0]);
      HMC.setSafetyMode((SafetyMode) row[1]);
      updates(1);
      assertEquals(row[0] + " " + row[1], row[2], pixel(12));
    }
    // x = 3 samples the base, which is white while the action is enabled.
    assertEquals(Color.WHITE, pixel(3));

    ((JButton) action.create()).doClick();
    // After the click opens the screen, the action is disabled and the base grey; navigating back
    // enables it again.
    flush();
    assertFalse(action.isEnabled());
    assertEquals(Color.GRAY, pixel(3));
    ((CardPanel) shownCard(flipManager)).navigateBack();
    assertTrue(action.isEnabled());
  }

  /** The colour of the footer button's icon at (x, 12). */
  private Color pixel(int x) {
    // Paints the small icon into a fresh ARGB image of its own size; new Color(int) drops alpha,
    // so a transparent pixel reads as black.
    Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
    BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
    icon.paintIcon(null, image.getGraphics(), 0, 0);
    return new Color(image.getRGB(x, 12));
  }

  @Test
  public void robotViewShowsTheArmOncePoweredOnAtTheZoomOfItsType() throws Exception {
    RobotDisplayPanel display = injector.getInstance(RobotDisplayPanel.class);
    // Relies on the 3D view being the display's second child.
    RobotCanvas3D canvas = ((RobotView3DPanel) display.getComponent(1)).getRobotCanvas3D();
    show(flipManager, RobotInitializationPanel.class);
    updates(1);
    assertTrue(visibleText(display).contains("Power on the robot to see it"));

    HMC.setRobotMode(RobotMode.IDLE);
    HMC.releaseBrakes();
    updates(1);
    assertFalse(visibleText(display).contains("Power on the robot to see it"));
    assertTrue(canvas.isVisible());

    // Rows are indexed by RobotType ordinal, zoom in view[0] and height in view[2], so there must
    // be one row per constant, in declaration order.
    double[][] zoomAndHeight = {{3.2, 0.0}, {4.8, 0.15}, {5.0, 0.35}};
    for (RobotType type : RobotType.values()) {
      HMC.setRobotType(type);
      paint(canvas);
      assertEquals(type.name(), zoomAndHeight[type.ordinal()][0], canvas.getViewableGeomFeature().getView()[0], 1e-9);
      assertEquals(type.name(), zoomAndHeight[type.ordinal()][1], canvas.getViewableGeomFeature().getView()[2], 1e-9);
    }

    // However often the arm is hidden and shown again, each frame corrects the zoom once.
    HMC.setRobotMode(RobotMode.POWER_OFF);
    updates(1);
    HMC.setRobotMode(RobotMode.IDLE);
    updates(1);
    // A one-element array lets the anonymous subclass count reads; after the arm is hidden and
    // shown again, one paint should read the view once.
    final int[] reads = {0};
    canvas.setViewableGeomFeature(new ViewableGeomFeature() {
      @Override
      public double[] getView() {
        reads[0]++;
        return super.getView();
      }
    });
    paint(canvas);
    assertEquals(1, reads[0]);

    show(flipManager, Main.Home.class);
    HMC.setRobotType(RobotType.UR3);
    paint(canvas);
    // After leaving the screen and switching to UR3, the zoom stays at 5.0, the value from the
    // last type painted while the screen was shown.
    assertEquals(5.0, canvas.getViewableGeomFeature().getView()[0], 1e-9);
  }

  private static void paint(RobotCanvas3D canvas) {
    // The canvas gets the same 10 x 10 size as the image it paints into.
    canvas.setSize(10, 10);
    canvas.paint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).getGraphics());
  }
}
