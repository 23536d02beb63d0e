// Stand-in for the host program's action that shows a screen through the FlipManager.
package com.ur.swing;

import com.ur.polyscope.viewfacade.swing.SetFlipManager;

import java.awt.event.ActionEvent;

public class ShowScreenActionImpl extends AbstractActionDefinition implements SetFlipManager {
  private final Class<? extends CardPanel> screen;
  private final Object arg;
  private final boolean stacked;
  private FlipManager flipManager;

  public ShowScreenActionImpl(Class<? extends CardPanel> screen, Object arg, boolean stacked) {
    this.screen = screen;
    this.arg = arg;
    this.stacked = stacked;
  }

  @Override
  public void setFlipManager(FlipManager flipManager) {
    this.flipManager = flipManager;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    flipManager.show(screen, arg, stacked);
  }
}
