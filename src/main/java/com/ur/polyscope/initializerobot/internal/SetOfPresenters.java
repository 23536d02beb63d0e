/*
 * Fans each call out to the main presenter and then to every presenter in the set, in the set's
 * iteration order, passing the same argument to each.
 */
package com.ur.polyscope.initializerobot.internal;

import com.ur.swing.FlipManager;

import java.util.Set;

/**
 * Hands each call to the main presenter and then to each of the contributed presenters.
 */
class SetOfPresenters implements InitializeRobotPresenter {

  private final InitializeRobotPresenter mainPresenter;
  private final Set<InitializeRobotPresenter> presenters;

  SetOfPresenters(InitializeRobotPresenter mainPresenter, Set<InitializeRobotPresenter> presenters) {
    this.mainPresenter = mainPresenter;
    this.presenters = presenters;
  }

  @Override
  public void doAction(UserAction action) {
    // The main presenter always sees a call first; an exception from any presenter ends the call
    // before the rest are reached.
    mainPresenter.doAction(action);
    for (InitializeRobotPresenter each : presenters) {
      each.doAction(action);
    }
  }

  @Override
  public void setFlipManager(FlipManager flipManager) {
    mainPresenter.setFlipManager(flipManager);
    for (InitializeRobotPresenter each : presenters) {
      each.setFlipManager(flipManager);
    }
  }
}
