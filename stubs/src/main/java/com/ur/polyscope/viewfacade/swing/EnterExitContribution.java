// Stand-in for the host program's contribution that follows its screen being shown and left.
package com.ur.polyscope.viewfacade.swing;

public interface EnterExitContribution {
  void enter();

  void exit();
}
