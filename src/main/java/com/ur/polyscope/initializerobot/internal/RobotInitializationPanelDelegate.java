package com.ur.polyscope.initializerobot.internal;

import com.ur.polyscope.initializerobot.RobotInitializationView;
import com.ur.swing.FlipManager;

/**
 * The content of the initialization screen for one generation: a Swing component that is the
 * presenter's view and follows the screen being shown and left.
 */
public interface RobotInitializationPanelDelegate extends RobotInitializationView {

  void setFlipManager(FlipManager flipManager);

  void enter(Object arg);

  Object exit();
}
