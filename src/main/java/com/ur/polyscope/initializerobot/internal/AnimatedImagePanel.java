package com.ur.polyscope.initializerobot.internal;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Paints one frame of a sprite sheet whose frames stand side by side. start() steps through the
 * frames on a Swing timer and stop() halts on the frame shown.
 */
@SuppressWarnings("serial")
class AnimatedImagePanel extends JPanel {

  private static final int FRAME_DELAY_MS = 80;

  private final BufferedImage sprite;
  private final int frameWidth;
  private final int frameHeight;
  private final int frameCount;
  private final Timer timer;
  private int frame;

  AnimatedImagePanel(BufferedImage sprite, int frameWidth, int frameHeight) {
    this.sprite = sprite;
    this.frameWidth = frameWidth;
    this.frameHeight = frameHeight;
    this.frameCount = Math.max(1, sprite.getWidth() / frameWidth);
    setPreferredSize(new Dimension(frameWidth, frameHeight));
    timer = new Timer(FRAME_DELAY_MS, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        frame = (frame + 1) % frameCount;
        repaint();
      }
    });
  }

  public void start() {
    timer.start();
  }

  public void stop() {
    timer.stop();
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    int x = frame * frameWidth;
    g.drawImage(sprite, 0, 0, frameWidth, frameHeight, x, 0, x + frameWidth, frameHeight, null);
  }
}
