// Stand-in for the host program's mouse and touch behaviour of a 3-D view; the blank view has none.
package gui.polyscope.program;

public class ViewBehaviorWrapper {
}
