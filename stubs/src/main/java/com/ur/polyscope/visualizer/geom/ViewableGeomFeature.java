// Stand-in for the host program's camera of a 3-D view: zoom, then horizontal and vertical offset.
package com.ur.polyscope.visualizer.geom;

public class ViewableGeomFeature implements Cloneable {
  private double[] view = {1.0, 0.0, 0.0};

  public double[] getView() {
    return view;
  }

  /** Adds to the zoom and the two offsets. */
  public void moveView(double zoom, double x, double y) {
    view[0] += zoom;
    view[1] += x;
    view[2] += y;
  }

  @Override
  public Object clone() {
    try {
      ViewableGeomFeature copy = (ViewableGeomFeature) super.clone();
      copy.view = view.clone();
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
