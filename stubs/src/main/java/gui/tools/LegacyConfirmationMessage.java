// Stand-in for the host program's confirmation message: title, text and the two button texts.
package gui.tools;

public class LegacyConfirmationMessage {
  final String title;
  final String message;
  final String actionButtonText;
  final String cancelButtonText;

  public LegacyConfirmationMessage(String title, String message, String actionButtonText, String cancelButtonText) {
    this.title = title;
    this.message = message;
    this.actionButtonText = actionButtonText;
    this.cancelButtonText = cancelButtonText;
  }
}
