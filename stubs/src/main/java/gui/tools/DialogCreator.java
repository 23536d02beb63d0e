// Stand-in for the host program's dialog creator, injected into the screens that ask the user.
package gui.tools;

import gui.tools.dialogs.OkCancelDialogListener;

public class DialogCreator {

  /** Shows the confirmation; its action button calls onOkClicked, its cancel button just closes. */
  public void showBadRobotStateConfirmationDialog(LegacyConfirmationMessage message, final OkCancelDialogListener listener) {
    URDialogCreator.show(message.title, message.message, new String[]{message.actionButtonText, message.cancelButtonText}, new Runnable() {
      @Override
      public void run() {
        listener.onOkClicked();
      }
    });
  }
}
