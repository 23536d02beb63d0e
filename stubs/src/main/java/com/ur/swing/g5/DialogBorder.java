// Stand-in for the host program's titled border of a dialog-like screen, in the header colour.
package com.ur.swing.g5;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

public class DialogBorder extends TitledBorder {
  public DialogBorder(String title, Color headerColor) {
    super(BorderFactory.createMatteBorder(4, 4, 4, 4, headerColor), title);
  }
}
