// Stand-in for the robot controller's command sender, received by the simulated arm.
package com.ur.view.hmc;

public final class ControllerSocketSender {
  private ControllerSocketSender() {
  }

  public static void sendRestartSCB() {
    HMC.restart();
  }

  public static void sendReleaseBrakes() {
    HMC.releaseBrakes();
  }
}
