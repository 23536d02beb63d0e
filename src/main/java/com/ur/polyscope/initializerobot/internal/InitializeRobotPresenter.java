package com.ur.polyscope.initializerobot.internal;

import com.ur.swing.FlipManager;

/**
 * A presenter that the initialization screen hands its user actions and its flip manager to.
 */
public interface InitializeRobotPresenter {

  enum UserAction {
    NO_ACTION,
    ACTION_START_CONTROLLER,
    ACTION_RESTART_CONTROLLER,
    ACTION_POWER_ON,
    ACTION_POWER_OFF,
    ACTION_START,
    ACTION_UNLOCK_PROTECTIVE_STOP,
    ACTION_JUMP_TO_RECOVERY_TAB,
    ACTION_JUMP_TO_VALIDATE_JOINTS_TAB
  }

  void doAction(UserAction action);

  void setFlipManager(FlipManager flipManager);
}
