// Stand-in for the host program's service that other screens call to ask for robot initialization.
package com.ur.polyscope.viewfacade.initialization;

public interface RobotInitializationService {
  boolean isRobotRunning();

  /** Asks the user to initialize the robot, unless it is running. */
  void initializeRobot();

  /** Shows the initialization screen at once. */
  void forceInitializeRobotNow();
}
