// Stand-in for the host program's help: a component's help entry is kept as a client property.
package com.ur.view.help;

import javax.swing.JComponent;

public final class HelpLoader {
  private HelpLoader() {
  }

  public static void assignHelpId(JComponent component, String helpId) {
    component.putClientProperty("HelpId", helpId);
  }
}
