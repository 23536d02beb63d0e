// Stand-in for the robot controller's remote calls, answered by the simulated arm.
package com.ur.view.hmc;

public class ControllerRPC {
  public boolean isRobotMountingCorrect() {
    return HMC.isMountingCorrect();
  }

  /** The active payload in kg. */
  public double getPayloadMass() {
    return HMC.getPayloadMass();
  }
}
