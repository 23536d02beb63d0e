// Stand-in for the robot controller's joint modes, one for each joint.
package com.ur.view.constants.dev;

public enum JointMode {
  IDLE,
  BRAKE_RELEASE,
  RUNNING
}
