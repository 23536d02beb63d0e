// Stand-in for the host program's socket to the robot controller, connected to the simulated arm.
package com.ur.polyscope.controllerinterface;

import com.ur.view.hmc.HMC;

public final class ControllerSocket {
  private ControllerSocket() {
  }

  public static boolean isConnected() {
    return HMC.isConnected();
  }

  public static void sendPowerOnRobot() {
    HMC.powerOn();
  }

  public static void sendPowerOffRobot() {
    HMC.powerOff();
  }

  public static void sendSetSimulatedRobotBlocking() {
    HMC.setSimulated(true);
  }
}
