// Stand-in for the host program's icon that paints one icon centred over another.
package com.ur.util.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class LayeredIcon implements Icon {
  private final Icon base;
  private final Icon top;

  public LayeredIcon(Icon base, Icon top) {
    this.base = base;
    this.top = top;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    base.paintIcon(c, g, x, y);
    top.paintIcon(c, g, x + (getIconWidth() - top.getIconWidth()) / 2, y + (getIconHeight() - top.getIconHeight()) / 2);
  }

  @Override
  public int getIconWidth() {
    return Math.max(base.getIconWidth(), top.getIconWidth());
  }

  @Override
  public int getIconHeight() {
    return Math.max(base.getIconHeight(), top.getIconHeight());
  }
}
