// Stand-in for the host program's panel around a 3-D robot view; an inactive view is hidden.
package gui.polyscope.setup.safety;

import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class RobotView3DPanel extends JPanel {
  private final RobotCanvas3D canvas;

  public RobotView3DPanel(RobotCanvas3DFactory factory) {
    super(new BorderLayout());
    canvas = factory.create();
    add(canvas, BorderLayout.CENTER);
  }

  public RobotCanvas3D getRobotCanvas3D() {
    return canvas;
  }

  public void setActive(boolean active) {
    canvas.setVisible(active);
  }
}
