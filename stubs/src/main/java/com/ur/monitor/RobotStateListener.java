// Stand-in for the host program's listener of each robot state the controller reports.
package com.ur.monitor;

public interface RobotStateListener {
  void updateRobotState(RobotState robotState);
}
