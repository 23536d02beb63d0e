// Stand-in for the host program's image icon whose image is a BufferedImage.
package com.ur.swing;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageIconWrapper extends ImageIcon {

  /** The description is the image's URL, as for an ImageIcon loaded from a URL. */
  public ImageIconWrapper(URL url) {
    super(read(url), url.toExternalForm());
  }

  private static BufferedImage read(URL url) {
    try {
      return ImageIO.read(url);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
