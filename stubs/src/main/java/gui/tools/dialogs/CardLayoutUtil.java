// Stand-in for the host program's CardLayout helper.
package gui.tools.dialogs;

import java.awt.CardLayout;
import java.awt.Container;

public final class CardLayoutUtil {
  private CardLayoutUtil() {
  }

  /** Shows the card of that name in a container laid out by a CardLayout. */
  public static void flipToCard(Container container, String name) {
    ((CardLayout) container.getLayout()).show(container, name);
  }
}
