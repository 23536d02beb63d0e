// Stand-in for the host program's 3-D renderer: makes the canvas a robot view draws on.
package com.ur.polyscope.visualizer;

public class RobotCanvas3DFactory {
  public RobotCanvas3D create() {
    return new RobotCanvas3D();
  }
}
