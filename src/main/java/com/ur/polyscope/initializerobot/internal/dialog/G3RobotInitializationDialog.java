package com.ur.polyscope.initializerobot.internal.dialog;

import com.ur.polyscope.initializerobot.RobotInitializationPanel;
import com.ur.swing.FlipManager;

import gui.tools.DialogCreator;

import javax.inject.Inject;

/**
 * The G3 initialization service: asks with a dialog, then shows the initialization screen.
 */
public class G3RobotInitializationDialog extends RobotInitializationServiceBase {

  @Inject
  public G3RobotInitializationDialog(DialogCreator dialogCreator) {
    super(dialogCreator);
  }

  @Override
  public void switchToInitializationPanel(FlipManager flipManager) {
    flipManager.show(RobotInitializationPanel.class, null, true);
  }
}
