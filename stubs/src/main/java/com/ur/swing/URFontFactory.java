// Stand-in for the host program's font factory: sizes relative to one base font.
package com.ur.swing;

import java.awt.Font;

public class URFontFactory {
  public enum Style {
    BOLD(Font.BOLD);

    private final int awtStyle;

    Style(int awtStyle) {
      this.awtStyle = awtStyle;
    }
  }

  public enum Size {
    VERY_SMALL(11),
    SMALL(13),
    LARGE(18),
    VERY_LARGE(22);

    private final int points;

    Size(int points) {
      this.points = points;
    }
  }

  public Font getRelativeFont(Style style, Size size) {
    return new Font(Font.SANS_SERIF, style.awtStyle, size.points);
  }

  public Font getRelativeFont(Size size) {
    return new Font(Font.SANS_SERIF, Font.PLAIN, size.points);
  }
}
