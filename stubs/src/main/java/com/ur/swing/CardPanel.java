// Stand-in for the host program's screen card: one screen that the FlipManager shows.
package com.ur.swing;

import javax.swing.JPanel;

public class CardPanel extends JPanel {
  private FlipManager flipManager;

  public void setFlipManager(FlipManager flipManager) {
    this.flipManager = flipManager;
  }

  /** Called when the card is shown, with the argument it was shown with. */
  public void enter(Object arg) {
  }

  /** Called when the card is left. */
  public Object exit() {
    return null;
  }

  /** Goes back to the card shown before this one. */
  public void navigateBack() {
    flipManager.navigateBack();
  }
}
