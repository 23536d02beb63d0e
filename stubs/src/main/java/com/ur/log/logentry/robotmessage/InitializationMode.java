// Stand-in for the host program's initialization modes: the robot and safety modes that stop the
// initialization steps, each under its own name, else NONE.
package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

public enum InitializationMode {
  NONE,
  NO_CONTROLLER,
  DISCONNECTED,
  UPDATING,
  BACKDRIVE,
  CONFIRM_SAFETY,
  SAFETY_VIOLATION,
  RECOVERY,
  SAFE_GUARD_STOP,
  JOINT_VERIFICATION;

  /** The robot mode is looked at first, then the safety mode. */
  public static InitializationMode transformToInitializationMode(RobotMode robotMode, SafetyMode safetyMode, JointMode[] jointMode) {
    switch (robotMode) {
      case NO_CONTROLLER:
        return NO_CONTROLLER;
      case DISCONNECTED:
        return DISCONNECTED;
      case UPDATING:
        return UPDATING;
      case BACKDRIVE:
        return BACKDRIVE;
      case CONFIRM_SAFETY:
        return CONFIRM_SAFETY;
      default:
        break;
    }
    switch (safetyMode) {
      case VIOLATION:
        return SAFETY_VIOLATION;
      case RECOVERY:
        return RECOVERY;
      case SAFEGUARD_STOP:
        return SAFE_GUARD_STOP;
      case VALIDATE_JOINT_ID:
        return JOINT_VERIFICATION;
      default:
        return NONE;
    }
  }
}
