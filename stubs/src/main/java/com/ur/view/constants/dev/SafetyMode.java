// Stand-in for the robot controller's safety modes.
package com.ur.view.constants.dev;

public enum SafetyMode {
  NORMAL,
  REDUCED,
  PROTECTIVE_STOP,
  RECOVERY,
  SAFEGUARD_STOP,
  SYSTEM_EMERGENCY_STOP,
  ROBOT_EMERGENCY_STOP,
  VIOLATION,
  FAULT,
  VALIDATE_JOINT_ID
}
