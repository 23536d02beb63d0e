/*
 * Provides the footer button that opens the robot initialization screen and shows a lamp summing
 * up robot and safety state. A LampIndicator listens for robot-mode and safety-mode changes and
 * keeps the latest of each. It redraws the action's icon as a layered icon: a white or gray base,
 * depending on whether the action is enabled, topped by the worse of the two state colors. The
 * flip manager enables the action only while its card stack is empty, and each change of the
 * enabled state also triggers a redraw. As a RobotInitializationService it reports whether the
 * robot runs normally and pins an attention message to the button when it does not.
 */
package com.ur.polyscope.initializerobot.internal.dialog;

import com.ur.domain.Settings;
import com.ur.lang.EqualsUtil;
import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.RobotModeChangeService;
import com.ur.polyscope.initializerobot.RobotInitializationPanel;
import com.ur.polyscope.initializerobot.TextResource;
import com.ur.polyscope.viewfacade.initialization.RobotInitializationService;
import com.ur.polyscope.viewfacade.swing.SetFlipManager;
import com.ur.resources.ImageResource;
import com.ur.swing.ActionDefinition;
import com.ur.swing.CardChangedListener;
import com.ur.swing.CardPanel;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.FlipManager;
import com.ur.swing.ShowScreenActionImpl;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.LeftOfExtension;
import com.ur.util.event.EventManager;
import com.ur.util.swing.HTML;
import com.ur.util.swing.LayeredIcon;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.swing.ViewContext;

import gui.controllerinterface.SafetyModeChangeService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

@Extension("Footer")
@Singleton
public class InitializeRobotAction extends ShowScreenActionImpl implements LeftOfExtension, SetFlipManager, RobotInitializationService {

  /**
   * getWorstIcon ranks these three lamps in the order error, warning, OK.
   */
  public static final Icon ERROR_INDICATOR = ImageResource.initStateRed();
  public static final Icon WARNING_INDICATOR = ImageResource.initStateYellow();
  public static final Icon OK_INDICATOR = ImageResource.initStateGreen();
  private final JButton button;
  private final ViewContext context;

  @Inject
  public InitializeRobotAction(ViewContext context, EventManager eventManager) {
    super(RobotInitializationPanel.class, null, true);
    this.context = context;

    putValue("HelpId", "gui:initialization_screen_led");
    // The starting icon is a gray base with the error lamp, which matches the indicator's initial
    // NO_CONTROLLER state until the first mode event arrives.
    putValue(Action.SMALL_ICON, new LayeredIcon(ImageResource.initGray(), ERROR_INDICATOR));
    putValue("Function", ActionDefinition.Function.APPLICATION_FOOTER);
    putValue("InternalName", "initRobotScreen.HeaderMenu");

    final LampIndicator indicator = new LampIndicator();
    // The same indicator object receives both robot-mode and safety-mode events, so each event
    // redraws with the latest value of the other kind.
    eventManager.addWeakListener(this, RobotModeChangeService.RobotModeListener.class, indicator);
    eventManager.addWeakListener(this, SafetyModeChangeService.SafetyModeListener.class, indicator);

    this.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        // Redraws when enabled changes, so the base switches between white for enabled and gray
        // for disabled while the current lamp is kept.
        if (evt.getPropertyName().equals("enabled")) {
          indicator.updateIndicator();
        }
      }
    });

    // The button is created once and create returns it on every call, so the footer and the
    // attention messages share one widget.
    this.button = context.createWidgetFactory().createButton(this);
    button.setOpaque(false);
  }

  @Override
  public void setFlipManager(final FlipManager flipManager) {
    // A null manager is ignored, which leaves any earlier manager and its listener in place.
    if (flipManager == null) {
      return;
    }
    super.setFlipManager(flipManager);
    flipManager.addCardChangedListener(new CardChangedListener() {
      @Override
      public void cardSelected(Class<? extends CardPanel> aClass) {
        // Each card change re-evaluates the action: it stays enabled only while the manager's card
        // stack is empty.
        InitializeRobotAction.this.setEnabled(flipManager.getSwitchSupport().isCardStackEmpty());
      }
    });
  }

  /**
   * Returns null for any mode not listed here; LampIndicator turns that null into an exception in
   * development mode and into the OK lamp otherwise.
   */
  public static Icon getRobotModeIcon(RobotMode robotMode) {
    switch (robotMode) {
      case NO_CONTROLLER:
      case DISCONNECTED:
      case BOOTING:
      case POWER_OFF:
      case CONFIRM_SAFETY:
        return ERROR_INDICATOR;
      case POWER_ON:
      case UPDATING:
      case IDLE:
      case BACKDRIVE:
        return WARNING_INDICATOR;
      case RUNNING:
        return OK_INDICATOR;
      default:
        return null;
    }
  }

  @Override
  public JComponent create() {
    return this.button;
  }

  @Override
  public boolean isRobotRunning() {
    RobotState robotState = RobotState.getLatestRobotState();
    // Running means robot mode RUNNING together with safety NORMAL or REDUCED; for example,
    // RUNNING under PROTECTIVE_STOP counts as not running.
    return robotState.robotMode == RobotMode.RUNNING && EqualsUtil.equalsOneOf(robotState.masterSafetyState, SafetyMode.NORMAL, SafetyMode.REDUCED);
  }

  @Override
  public void initializeRobot() {
    if (isRobotRunning()) {
      // Once the robot is running, any attention message registered on the button is cleared.
      DisplayMessageFactory.removeRegistration(this.button);
    } else {
      final TextResource resource = context.getTextResource(TextResource.class);
      // The information icon's resource location is passed as a string into the localized message
      // text.
      final String pathToResource = com.ur.polyscope.initializerobot.internal.ImageResource.asResource(com.ur.polyscope.initializerobot.internal.ImageResource.informationIcon()).toString();
      String message = resource.requiresRobotInitialization(pathToResource);
      showRegularInitializationDialog(message);
    }
  }


  private void showRegularInitializationDialog(String message) {
    // The message has no timeout, so it stays on the button until initializeRobot removes it once
    // the robot is running.
    DisplayMessageFactory.attentionWithoutTimeout(this.button, HTML.html(message));
  }

  @Override
  public void forceInitializeRobotNow() {
    // Runs the action's own handling with no event, as if the button had been pressed.
    actionPerformed(null);
  }

  private final class LampIndicator implements RobotModeChangeService.RobotModeListener, SafetyModeChangeService.SafetyModeListener {

    /**
     * These starting values make the lamp show error until events arrive, because NO_CONTROLLER
     * maps to error and NORMAL maps to OK.
     */
    private RobotMode robotMode = RobotMode.NO_CONTROLLER;
    private SafetyMode safetyMode = SafetyMode.NORMAL;

    @Override
    public void modeChanged(RobotMode oldValue, RobotMode newValue) {
      // A null mode is treated as no controller, which lights the error lamp.
      robotMode = (newValue == null) ? RobotMode.NO_CONTROLLER : newValue;
      updateIndicator();
    }

    @Override
    public void modeChanged(final SafetyMode oldMode, final SafetyMode newMode) {
      safetyMode = (newMode == null) ? SafetyMode.NORMAL : newMode;
      updateIndicator();
    }


    private void updateIndicator() {
      Icon candidateRobotMode = updateIcon(robotMode);
      Icon candidateSafetyMode = updateIcon(safetyMode);

      // For example, a robot mode of RUNNING (OK) with a safety mode of PROTECTIVE_STOP (warning)
      // yields warning; an error on either side always wins.
      Icon iconState = getWorstIcon(candidateRobotMode, candidateSafetyMode);

      putValue(Action.SMALL_ICON, new LayeredIcon(isEnabled() ? ImageResource.initWhite() : ImageResource.initGray(), iconState));
    }

    private Icon getWorstIcon(Icon candidateRobotMode, Icon candidateSafetyMode) {
      if (EqualsUtil.equalsOneOf(ERROR_INDICATOR, candidateRobotMode, candidateSafetyMode)) {
        return ERROR_INDICATOR;
      }
      if (EqualsUtil.equalsOneOf(WARNING_INDICATOR, candidateRobotMode, candidateSafetyMode)) {
        return WARNING_INDICATOR;
      }
      return OK_INDICATOR;
    }

    private Icon updateIcon(RobotMode robotMode) {
      Icon result = InitializeRobotAction.getRobotModeIcon(robotMode);
      if (result == null) {
        if (Settings.isRunningInDevelopmentMode()) {
          throw new IllegalStateException("Unexpected RobotModeDate: " + robotMode);
        } else {
          result = InitializeRobotAction.OK_INDICATOR;
        }
      }
      return result;
    }

    /**
     * There is no default branch, so modes not listed in the switch fall through to the check
     * below it.
     */
    private Icon updateIcon(SafetyMode safetyMode) {
      switch (safetyMode) {
        case NORMAL:
        case REDUCED:
          return OK_INDICATOR;
        case SAFEGUARD_STOP:
        case PROTECTIVE_STOP:
        case RECOVERY:
        case VALIDATE_JOINT_ID:
          return WARNING_INDICATOR;
        case FAULT:
        case VIOLATION:
        case ROBOT_EMERGENCY_STOP:
        case SYSTEM_EMERGENCY_STOP:
          return ERROR_INDICATOR;
      }
      if (Settings.isRunningInDevelopmentMode()) {
        throw new IllegalStateException("Unexpected SafetyMode" + safetyMode);
      } else {
        return OK_INDICATOR;
      }
    }
  }
}
