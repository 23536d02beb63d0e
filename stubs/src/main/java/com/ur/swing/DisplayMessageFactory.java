// Stand-in for the host program's attention messages: the message becomes the component's tool tip.
package com.ur.swing;

import javax.swing.JComponent;

public final class DisplayMessageFactory {
  private DisplayMessageFactory() {
  }

  public static void attentionWithoutTimeout(JComponent component, String message) {
    component.setToolTipText(message);
  }

  public static void removeRegistration(JComponent component) {
    component.setToolTipText(null);
  }
}
