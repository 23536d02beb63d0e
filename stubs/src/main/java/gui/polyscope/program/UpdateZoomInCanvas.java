// Stand-in for the host program's per-frame zoom of a 3-D view from its touch behaviour; the blank
// view has no gestures to zoom by.
package gui.polyscope.program;

public class UpdateZoomInCanvas implements Runnable {
  public UpdateZoomInCanvas(ViewBehaviorWrapper wrapper) {
  }

  @Override
  public void run() {
  }
}
