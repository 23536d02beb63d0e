// Stand-in for the host program's listener of a confirmation dialog's action button.
package gui.tools.dialogs;

public interface OkCancelDialogListener {
  void onOkClicked();
}
