// Stand-in for the host program's HTML helpers for Swing labels.
package com.ur.util.swing;

public final class HTML {
  private HTML() {
  }

  public static String html(String text) {
    return "<html>" + text + "</html>";
  }

  public static String center(String text) {
    return "<center>" + text + "</center>";
  }
}
