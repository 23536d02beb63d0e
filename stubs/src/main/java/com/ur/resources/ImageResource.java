// Stand-in for the host program's images: plain icons drawn in code.
package com.ur.resources;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Serves fixed icons, each a filled disc drawn once at class load; icons sharing a colour differ
 * only in diameter.
 */
public final class ImageResource {
  private static final Icon FORM_WARNING = disc(new Color(240, 180, 0), 16);
  private static final Icon FORM_ERROR = disc(new Color(210, 40, 40), 16);
  private static final Icon INIT_STATE_RED = disc(new Color(210, 40, 40), 14);
  private static final Icon INIT_STATE_YELLOW = disc(new Color(240, 180, 0), 14);
  private static final Icon INIT_STATE_GREEN = disc(new Color(40, 170, 60), 14);
  private static final Icon INIT_GRAY = disc(Color.GRAY, 24);
  private static final Icon INIT_WHITE = disc(Color.WHITE, 24);

  private ImageResource() {
  }

  public static Icon formWarning() {
    return FORM_WARNING;
  }

  public static Icon formError() {
    return FORM_ERROR;
  }

  public static Icon initStateRed() {
    return INIT_STATE_RED;
  }

  public static Icon initStateYellow() {
    return INIT_STATE_YELLOW;
  }

  public static Icon initStateGreen() {
    return INIT_STATE_GREEN;
  }

  public static Icon initGray() {
    return INIT_GRAY;
  }

  public static Icon initWhite() {
    return INIT_WHITE;
  }

  /** A filled circle of that colour and diameter. */
  static Icon disc(Color color, int size) {
    // ARGB keeps the corners outside the circle transparent.
    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(color);
    g.fillOval(0, 0, size, size);
    g.dispose();
    return new ImageIcon(image);
  }
}
