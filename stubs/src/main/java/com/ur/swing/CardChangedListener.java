// Stand-in for the host program's listener of the card that the FlipManager shows.
package com.ur.swing;

public interface CardChangedListener {
  void cardSelected(Class<? extends CardPanel> card);
}
