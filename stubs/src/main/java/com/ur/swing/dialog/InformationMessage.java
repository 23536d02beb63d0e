// Stand-in for the host program's information message: a title, a text and the text of its button.
package com.ur.swing.dialog;

public class InformationMessage {
  public final String title;
  public final String message;
  public final String action;

  public InformationMessage(String title, String message, String action) {
    this.title = title;
    this.message = message;
    this.action = action;
  }
}
