// Stand-in for the host program's look and feel colours.
package com.ur.swing.g5;

import java.awt.Color;

public final class G5LookAndFeel {
  public static final Color SELECTED_HEADER_BACKGROUND = new Color(0, 75, 135);
  public static final Color BETWEEN_CARD_COLOR = new Color(225, 225, 225);
  public static final Color ERROR_BORDER_COLOR = new Color(200, 50, 50);

  private G5LookAndFeel() {
  }
}
