// Stand-in for the host program's robot state, as the robot controller reports it.
package com.ur.monitor;

import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.hmc.HMC;

/**
 * Holds robot, safety and joint modes; getLatestRobotState delegates to HMC.
 */
public class RobotState {
  public final RobotMode robotMode;
  public final SafetyMode masterSafetyState;
  public final JointMode[] jointMode;

  public RobotState(RobotMode robotMode, SafetyMode masterSafetyState, JointMode[] jointMode) {
    this.robotMode = robotMode;
    this.masterSafetyState = masterSafetyState;
    this.jointMode = jointMode;
  }

  public static RobotState getLatestRobotState() {
    return HMC.getLatestRobotState();
  }
}
