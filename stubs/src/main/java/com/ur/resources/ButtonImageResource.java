// Stand-in for the host program's button images: plain icons drawn in code.
package com.ur.resources;

import java.awt.Color;

import javax.swing.Icon;

public final class ButtonImageResource {
  private static final Icon GREEN_LED = ImageResource.disc(new Color(40, 170, 60), 12);

  private ButtonImageResource() {
  }

  public static Icon greenLed() {
    return GREEN_LED;
  }
}
