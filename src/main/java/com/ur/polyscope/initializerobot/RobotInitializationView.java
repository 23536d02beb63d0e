package com.ur.polyscope.initializerobot;

import com.ur.polyscope.initializerobot.internal.RobotInitializationPresenter.PresentationState;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

/**
 * The view the RobotInitializationPresenter pushes each robot state to.
 */
public interface RobotInitializationView {

  void updateState(PresentationState state);

  /** Called with each robot state, before its on-action is chosen. */
  void modifyForJointsVerification(RobotMode robotMode, SafetyMode safetyMode);
}
