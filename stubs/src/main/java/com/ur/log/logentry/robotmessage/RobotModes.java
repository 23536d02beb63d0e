// Stand-in for the host program's robot mode texts, in English, and its brake release test.
package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

public final class RobotModes {
  private RobotModes() {
  }

  /** The mode's name as words: POWER_OFF is "Power off". */
  public static String getString(Enum<?> mode) {
    String words = mode.name().replace('_', ' ').toLowerCase();
    return Character.toUpperCase(words.charAt(0)) + words.substring(1);
  }

  /**
   * The safety mode while running or when it is not NORMAL, else "Brake release" while any joint
   * releases its brakes, else the robot mode.
   */
  public static String getRobotStateString(RobotMode robotMode, SafetyMode safetyMode, JointMode[] jointMode) {
    if (robotMode == RobotMode.RUNNING || safetyMode != SafetyMode.NORMAL) {
      return getString(safetyMode);
    }
    return isInBreakRelease(jointMode) ? "Brake release" : getString(robotMode);
  }

  /** True when any joint is in brake release; false for no joint modes. */
  public static boolean isInBreakRelease(JointMode[] jointMode) {
    if (jointMode != null) {
      for (JointMode joint : jointMode) {
        if (joint == JointMode.BRAKE_RELEASE) {
          return true;
        }
      }
    }
    return false;
  }
}
