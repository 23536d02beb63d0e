package com.ur.polyscope.initializerobot.internal;

import com.ur.swing.ImageIconWrapper;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The images of the initialization screen, loaded from this package's resources.
 */
public final class ImageResource {

  private static final Icon LOADING_SPRITE = load("loading_sprite.png");
  private static final Icon CHECK_PENDING = load("check_pending.png");
  private static final Icon CHECK_OFF = load("check_off.png");
  private static final Icon CHECK_IDLE = load("check_idle.png");
  private static final Icon CHECK_OK = load("check_ok.png");
  private static final Icon INFORMATION_ICON = load("information.png");

  private ImageResource() {
  }

  /** A sprite sheet of 45 x 45 frames side by side. */
  public static Icon loadingSprite() {
    return LOADING_SPRITE;
  }

  public static Icon checkPending() {
    return CHECK_PENDING;
  }

  public static Icon checkOff() {
    return CHECK_OFF;
  }

  public static Icon checkIdle() {
    return CHECK_IDLE;
  }

  public static Icon checkOk() {
    return CHECK_OK;
  }

  public static Icon informationIcon() {
    return INFORMATION_ICON;
  }

  /** The URL of the icon's image, which an icon loaded from a URL keeps as its description. */
  public static URL asResource(Icon icon) {
    try {
      return new URL(((ImageIcon) icon).getDescription());
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException("Not an icon of this class: " + icon, e);
    }
  }

  private static Icon load(String name) {
    return new ImageIconWrapper(ImageResource.class.getResource(name));
  }
}
