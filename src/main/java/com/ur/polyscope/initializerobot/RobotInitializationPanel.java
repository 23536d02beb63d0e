package com.ur.polyscope.initializerobot;

import com.ur.polyscope.initializerobot.internal.RobotInitializationPanelDelegate;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.inject.Inject;

/**
 * The initialization screen. It shows the delegate bound for the generation and hands it enter,
 * exit and the flip manager.
 */
public class RobotInitializationPanel extends CardPanel {

  private final RobotInitializationPanelDelegate delegate;

  @Inject
  public RobotInitializationPanel(RobotInitializationPanelDelegate delegate) {
    this.delegate = delegate;
    setLayout(new BorderLayout());
    add((Component) delegate, BorderLayout.CENTER);
  }

  @Override
  public void setFlipManager(FlipManager flipManager) {
    super.setFlipManager(flipManager);
    delegate.setFlipManager(flipManager);
  }

  @Override
  public void enter(Object arg) {
    super.enter(arg);
    delegate.enter(arg);
  }

  @Override
  public Object exit() {
    super.exit();
    return delegate.exit();
  }
}
