/*
 * Shared base for initialization services that send the user to the initialization screen through
 * a flip manager. initializeRobot does nothing when the robot mode is RUNNING. Otherwise it shows
 * a confirmation dialog describing the current mode, and choosing the action button calls the
 * subclass's switchToInitializationPanel. forceInitializeRobotNow skips the dialog and switches at
 * once.
 */
package com.ur.polyscope.initializerobot.internal.dialog;

import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.monitor.RobotState;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.polyscope.viewfacade.swing.SetFlipManager;
import com.ur.swing.FlipManager;
import com.ur.view.constants.dev.RobotMode;

import gui.tools.DialogCreator;
import gui.tools.LanguagePack;
import gui.tools.LegacyConfirmationMessage;
import gui.tools.dialogs.OkCancelDialogListener;

import javax.inject.Inject;

abstract class RobotInitializationServiceBase implements SetFlipManager, RobotInitializationService {
  /**
   * Set by setFlipManager and passed unchanged to switchToInitializationPanel; it is null until
   * then.
   */
  private FlipManager flipManager;
  private DialogCreator dialogCreator;

  @Inject
  public RobotInitializationServiceBase(DialogCreator dialogCreator) {
    this.dialogCreator = dialogCreator;
  }

  @Override
  public void setFlipManager(FlipManager flipManager) {
    this.flipManager = flipManager;
  }


  @Override
  public boolean isRobotRunning() {
    RobotState robotState = RobotState.getLatestRobotState();
    // Only the robot mode is checked here; the safety state plays no part.
    return RobotMode.RUNNING.equals(robotState.robotMode);
  }

  @Override
  public void initializeRobot() {
    if (isRobotRunning()) {
      return;
    }
    RobotState robotState = RobotState.getLatestRobotState();
    // Text describing the current robot mode becomes the body of the dialog.
    String message = RobotModes.getString(robotState.robotMode);
    showRegularInitializationDialog(message);
  }

  private void showRegularInitializationDialog(String message) {
    String title = LanguagePack.getTextResource().theRobotCannotProceedWithNormalOperation();
    String actionButtonText = LanguagePack.getTextResource().goToInitializationScreen();
    String cancelButtonText = LanguagePack.getTextResource().NotNow();
    LegacyConfirmationMessage confirmationMessage = new LegacyConfirmationMessage(title, message, actionButtonText, cancelButtonText);
    OkCancelDialogListener okCancelDialogListener = new OkCancelDialogListener() {
      @Override
      public void onOkClicked() {
        switchToInitializationPanel(flipManager);
      }
    };
    dialogCreator.showBadRobotStateConfirmationDialog(confirmationMessage, okCancelDialogListener);
  }

  @Override
  public void forceInitializeRobotNow() {
    switchToInitializationPanel(flipManager);
  }

  /**
   * Subclasses perform the screen switch with the stored manager, which is null if setFlipManager
   * has not been called.
   */
  public abstract void switchToInitializationPanel(FlipManager flipManager);


}
