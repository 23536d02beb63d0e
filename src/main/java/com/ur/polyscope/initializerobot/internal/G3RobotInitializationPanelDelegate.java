package com.ur.polyscope.initializerobot.internal;

import com.ur.swing.ViewContext;
import com.ur.swing.extensible.ExtensionPoint;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The G3 content of the initialization screen: the same view, actions, messages and exit as G5.
 * No footer contribution is bound for G3.
 */
@ExtensionPoint("InitializeRobot")
@Singleton
class G3RobotInitializationPanelDelegate extends G5RobotInitializationPanelDelegate {

  @Inject
  G3RobotInitializationPanelDelegate(RobotInitializationPresenter presenter, Set<InitializeRobotPresenter> presenters, ViewContext context) {
    super(presenter, presenters, context);
  }
}
