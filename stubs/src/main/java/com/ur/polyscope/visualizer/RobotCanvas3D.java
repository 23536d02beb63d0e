// Stand-in for the host program's 3-D canvas: a blank view that runs its callbacks on each frame it
// paints.
package com.ur.polyscope.visualizer;

import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

import java.awt.Graphics;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

public class RobotCanvas3D extends JComponent {
  private final List<Runnable> callbacks = new CopyOnWriteArrayList<Runnable>();
  private ViewableGeomFeature viewableGeomFeature = new ViewableGeomFeature();

  /** Runs the callback on every frame from now on. */
  public void alwaysRun(Runnable callback) {
    callbacks.add(callback);
  }

  public void clearAlwaysRun() {
    callbacks.clear();
  }

  public ViewableGeomFeature getViewableGeomFeature() {
    return viewableGeomFeature;
  }

  public void setViewableGeomFeature(ViewableGeomFeature feature) {
    viewableGeomFeature = feature;
  }

  @Override
  protected void paintComponent(Graphics g) {
    for (Runnable callback : callbacks) {
      callback.run();
    }
  }
}
