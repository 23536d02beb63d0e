// Stand-in for the host program's hook: the host hands its FlipManager to each one it builds.
package com.ur.polyscope.viewfacade.swing;

import com.ur.swing.FlipManager;

public interface SetFlipManager {
  void setFlipManager(FlipManager flipManager);
}
