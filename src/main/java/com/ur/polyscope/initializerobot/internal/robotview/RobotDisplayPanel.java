/*
 * Shows the robot on the initialization screen, flipping a card layout between a centered
 * power-on-first message and a 3D robot view. RobotPresenter drives it: enter and exit are
 * forwarded to the presenter, which calls set3DViewVisible when the robot state calls for showing
 * or hiding the robot. Each call to set3DViewVisible registers per-frame callbacks on the 3D
 * canvas that hold the camera at a zoom and vertical offset chosen for the robot type. The
 * constructor hands the panel to the presenter before any enter call, so the presenter has a view
 * from the start.
 */
package com.ur.polyscope.initializerobot.internal.robotview;

import com.ur.monitor.model.RobotIdentification;
import com.ur.polyscope.initializerobot.TextResource;
import com.ur.polyscope.viewfacade.swing.EnterExitContribution;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.swing.URFontFactory;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.FooterExtension;
import com.ur.swing.g5.CardBorder;
import com.ur.view.constants.dev.RobotType;
import com.ur.swing.ViewContext;

import gui.polyscope.program.UpdateZoomInCanvas;
import gui.polyscope.program.ViewBehaviorWrapper;
import gui.polyscope.setup.safety.RobotView3DPanel;
import gui.tools.dialogs.CardLayoutUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.util.EnumMap;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@Extension("InitializeRobot")
@Singleton
public class RobotDisplayPanel extends JPanel implements FooterExtension, EnterExitContribution {
  /**
   * Target zoom for each robot type; every frame it is compared with the first component of the
   * view.
   */
  private static final EnumMap<RobotType, Double> DESIRED_ZOOM_FACTOR = new EnumMap<RobotType, Double>(RobotType.class) {
    {
      put(RobotType.UR3, 3.2);
      put(RobotType.UR5, 4.8);
      put(RobotType.UR10, 5.0);
    }
  };
  /**
   * Vertical view offset for each robot type; it is applied only together with a zoom correction.
   */
  private static final EnumMap<RobotType, Double> DESIRED_Y_FACTOR = new EnumMap<RobotType, Double>(RobotType.class) {
    {
      put(RobotType.UR3, 0.0);
      put(RobotType.UR5, 0.15);
      put(RobotType.UR10, 0.2);
    }
  };
  private static final String ROBOT_VIEW = "3d graphics";
  private static final String EXPLANATION = "power_on";
  private final RobotPresenter presenter;
  private final Provider<RobotIdentification> robotIdentificationProvider;
  private RobotView3DPanel view3DPanel;
  private UpdateZoomInCanvas updateZoomInCanvas;

  @Inject
  public RobotDisplayPanel(ViewContext context, RobotPresenter presenter, Provider<RobotIdentification> robotIdentificationProvider, RobotCanvas3DFactory factory) {
    this.presenter = presenter;
    this.robotIdentificationProvider = robotIdentificationProvider;
    // Registers as the presenter's view before the cards exist; the presenter uses the view only
    // from enter and exit.
    presenter.setView(this);
    setLayout(new CardLayout());
    setBorder(new CardBorder(context.getTextResource(TextResource.class).Robot()));
    // The constants serve as card names for flipToCard; the message card is added first, so it is
    // the one shown at start.
    add(getPowerOnMessage(context), EXPLANATION);
    add(getView3DPanel(factory), ROBOT_VIEW);
  }

  @Override
  public JComponent createFooter() {
    return this;
  }

  @Override
  public void enter() {
    presenter.enter();
  }

  @Override
  public void exit() {
    presenter.exit();
    // Removes the per-frame callbacks on this canvas until enter calls set3DViewVisible again.
    view3DPanel.getRobotCanvas3D().clearAlwaysRun();
  }

  public void set3DViewVisible(boolean isVisible) {
    view3DPanel.setActive(isVisible);
    CardLayoutUtil.flipToCard(this, isVisible ? ROBOT_VIEW : EXPLANATION);
    // Replaces the callbacks of the previous call and brings back the zoom update that exit removed.
    view3DPanel.getRobotCanvas3D().clearAlwaysRun();
    view3DPanel.getRobotCanvas3D().alwaysRun(updateZoomInCanvas);
    view3DPanel.getRobotCanvas3D().alwaysRun(new Runnable() {
      public void run() {
        ViewableGeomFeature feature = view3DPanel.getRobotCanvas3D().getViewableGeomFeature();
        double desiredY = RobotDisplayPanel.DESIRED_Y_FACTOR.get(robotIdentificationProvider.get().robotType());
        double desiredZoomfactor = RobotDisplayPanel.DESIRED_ZOOM_FACTOR.get(robotIdentificationProvider.get().robotType());
        double actualZoomFactor = feature.getView()[0];
        // Worked example for UR5: the desired zoom is 4.8, so if the view reads 4.0 the clone is
        // moved by 0.8 in zoom, 0.0 and 0.15 in Y.
        if (actualZoomFactor != desiredZoomfactor) {
          // The current feature is cloned and the clone installed on the canvas before it is
          // moved, instead of moving the instance the canvas already holds.
          feature = (ViewableGeomFeature) feature.clone();
          view3DPanel.getRobotCanvas3D().setViewableGeomFeature(feature);
          feature.moveView(desiredZoomfactor - actualZoomFactor, 0.0, desiredY);
        }
      }
    });
  }


  private JPanel getPowerOnMessage(ViewContext context) {
    JPanel result = new JPanel(new BorderLayout());
    JLabel explanation = new JLabel(context.getTextResource(TextResource.class).powerOnFirst());
    explanation.setFont(context.getFontFactory().getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.VERY_LARGE));
    explanation.setHorizontalAlignment(SwingConstants.CENTER);
    explanation.setVerticalAlignment(SwingConstants.CENTER);
    explanation.setForeground(new Color(179, 179, 179));
    result.add(explanation, BorderLayout.CENTER);
    return result;
  }


  private RobotView3DPanel getView3DPanel(RobotCanvas3DFactory factory) {
    // The panel and the zoom updater are kept in fields because set3DViewVisible registers
    // updateZoomInCanvas again after clearing the canvas callbacks.
    this.view3DPanel = new RobotView3DPanel(factory);
    this.view3DPanel.setBorder(BorderFactory.createEmptyBorder());
    ViewBehaviorWrapper wrapper = new ViewBehaviorWrapper();
    this.updateZoomInCanvas = new UpdateZoomInCanvas(wrapper);
    this.view3DPanel.getRobotCanvas3D().alwaysRun(this.updateZoomInCanvas);
    return this.view3DPanel;
  }
}
