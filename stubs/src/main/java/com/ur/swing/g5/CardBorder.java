// Stand-in for the host program's titled border of a card.
package com.ur.swing.g5;

import javax.swing.border.TitledBorder;

public class CardBorder extends TitledBorder {
  public CardBorder(String title) {
    super(title);
  }
}
