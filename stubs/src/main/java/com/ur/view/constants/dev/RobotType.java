// Stand-in for the robot controller's arm types.
package com.ur.view.constants.dev;

public enum RobotType {
  UR3,
  UR5,
  UR10
}
