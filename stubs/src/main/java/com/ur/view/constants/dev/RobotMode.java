// Stand-in for the robot controller's robot modes.
package com.ur.view.constants.dev;

public enum RobotMode {
  NO_CONTROLLER,
  DISCONNECTED,
  CONFIRM_SAFETY,
  BOOTING,
  POWER_OFF,
  POWER_ON,
  IDLE,
  BACKDRIVE,
  RUNNING,
  UPDATING
}
