/*
 * Builds the plug-in's bindings into an injector and checks two paths to the simulated arm in HMC.
 * One path sends text commands over a socket to the dashboard server and checks both the answer
 * lines and the arm's robot mode. The other calls SystemControl directly to check controller
 * power, restarts of the safety board and simulation switching.
 */
package com.ur.polyscope.initializerobot.internal.dashboardserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.dashboardserver.DashBoardServer;
import com.ur.polyscope.initializerobot.SystemControl;
import com.ur.polyscope.initializerobot.internal.ServicesBinderImpl;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.hmc.HMC;

import host.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;

public class DashboardCommandsTest {
  /**
   * JUnit makes a new test object for each test method, so each test gets its own injector.
   */
  private final Injector injector = Main.createInjector(new ServicesBinderImpl());

  private static RobotMode robotMode() {
    return HMC.getLatestRobotState().robotMode;
  }

  @Test
  public void dashboardLinesReachTheController() throws Exception {
    // Port 0 lets the socket take any free port, and start reports which port it got.
    System.setProperty("dashboard.port", "0");
    int port = injector.getInstance(DashBoardServer.class).start();
    HMC.setRobotMode(RobotMode.POWER_OFF);
    try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
         BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
         PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
      // Each command gets exactly one answer line. "Power On" here and "POWER OFF" below are both
      // accepted, while "power up" is rejected and leaves the mode unchanged.
      out.println("Power On");
      assertEquals("Powering on", in.readLine());
      assertEquals(RobotMode.BOOTING, robotMode());

      out.println("power up");
      assertEquals("could not understand: 'power up'", in.readLine());
      assertEquals(RobotMode.BOOTING, robotMode());

      HMC.setRobotMode(RobotMode.IDLE);
      out.println("brake release");
      assertEquals("Brake releasing", in.readLine());
      // Brake release only reaches RUNNING as the simulated arm is stepped, and five steps are
      // expected to be enough.
      for (int i = 0; i < 5; i++) {
        HMC.update();
      }
      assertEquals(RobotMode.RUNNING, robotMode());

      out.println("POWER OFF");
      assertEquals("Powering off", in.readLine());
      assertEquals(RobotMode.POWER_OFF, robotMode());
    }
  }

  @Test
  public void systemControlRestartsOnlyWhileConnectedAndSwitchesSimulation() {
    SystemControl control = injector.getInstance(SystemControl.class);
    HMC.setRobotMode(RobotMode.NO_CONTROLLER);
    HMC.setSafetyMode(SafetyMode.FAULT);
    // With no controller, a restart must leave the FAULT in place.
    control.restartSCB();
    assertEquals(SafetyMode.FAULT, HMC.getLatestRobotState().masterSafetyState);

    control.powerOnController();
    assertEquals(RobotMode.POWER_OFF, robotMode());
    // Once the controller is powered on, the same restart clears the fault to NORMAL.
    control.restartSCB();
    assertEquals(SafetyMode.NORMAL, HMC.getLatestRobotState().masterSafetyState);

    control.startArmSimulation();
    assertTrue(HMC.isSimulated());
    control.cancelArmSimulation();
    assertFalse(HMC.isSimulated());

    // Powering the controller off takes the arm back to NO_CONTROLLER.
    control.powerOffController();
    assertEquals(RobotMode.NO_CONTROLLER, robotMode());
  }
}
