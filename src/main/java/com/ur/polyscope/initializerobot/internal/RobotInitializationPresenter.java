/*
 * Drives the robot initialization screen. While the screen is entered, it turns each robot state
 * update into an immutable PresentationState for the view. enter() resets the payload and mounting
 * wait counters, subscribes, pushes the latest state at once and switches off arm simulation.
 * exit() drops the subscription and shows an empty state, and after that updateView ignores
 * further updates. Each updateRobotState call first refreshes the cached payload and mounting
 * results, then builds the state string, message, suggested action and enabled actions, and
 * records the mode for the next comparison, while view actions are forwarded to SystemControl.
 */
package com.ur.polyscope.initializerobot.internal;

import com.ur.lang.EqualsUtil;
import com.ur.log.logentry.robotmessage.InitializationMode;
import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.initializerobot.RobotInitializationView;
import com.ur.polyscope.initializerobot.SystemControl;
import com.ur.polyscope.viewfacade.swing.EnterExitContribution;
import com.ur.swing.FlipManager;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.hmc.ControllerRPC;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import javax.inject.Inject;

public class RobotInitializationPresenter implements RobotStateListener, InitializeRobotPresenter, EnterExitContribution{
  
  /**
   * Number of qualifying updates skipped before the controller is asked for payload or mounting;
   * with 4, updates one to four count the wait down 4→0 and the fifth makes the call.
   */
  public static final byte HMC_CALL_WAIT = 4;
  
  protected RobotInitializationView view;
  protected FlipManager flipManager;
  
  // controller dependencies
  private final EventManager eventManager;
  private final SystemControl systemControl;
  private final ControllerRPC controllerRPC;
  
  // presenter state
  private RobotMode oldRobotMode;
  /**
   * True while the payload must be read again; while set, the start action in IDLE stays disabled.
   */
  private boolean payloadUpdatePending;
  private int payloadUpdateWaitSteps;
  /**
   * Last payload mass read by FetchPayloadRunner; a negative value marks a failed read and makes
   * the next update request another fetch.
   */
  private double lastActivePayload;
  /**
   * Result of the last isRobotMountingCorrect call; it is meaningful only once
   * mountingCorrectUpdatePending is false.
   */
  private boolean mountingCorrect;
  private boolean mountingCorrectUpdatePending;
  private int mountingCorrectUpdateWaitSteps;
  /**
   * Non-null while a fetch thread is running; the thread clears it itself in its finally block,
   * under the presenter's lock.
   */
  private Thread fetchingPayloadThread;
  /**
   * Marks the payload read that is in flight as stale, so the payload stays pending after that
   * read succeeds.
   */
  private boolean modeChangedDuringPayloadFetch;
  /**
   * Subscription.NULL means "not entered"; updateView tests for it by identity.
   */
  private Subscription robotStateSubscription = Subscription.NULL;
  
  
  @Inject
  public RobotInitializationPresenter(EventManager eventManager, SystemControl systemControl, ControllerRPC controllerRPC) {
    this.eventManager = eventManager;
    this.systemControl = systemControl;
    this.controllerRPC = controllerRPC;
  }
  
  public void setView(final RobotInitializationView view) {
    this.view = view;
  }
  
  @Override
  public void setFlipManager(final FlipManager flipManager) {
    this.flipManager = flipManager;
  }
  

  @Override
  public void enter() {
    // Both counters start at HMC_CALL_WAIT, so entering never calls the controller on the very
    // first updates.
    payloadUpdatePending = true;
    payloadUpdateWaitSteps = HMC_CALL_WAIT;
    mountingCorrectUpdatePending = true;
    mountingCorrectUpdateWaitSteps = HMC_CALL_WAIT;


    // The subscription must be set before the first update below, or updateView would drop that
    // state.
    robotStateSubscription = eventManager.addStrongListener(RobotStateListener.class, this);
    updateRobotState(RobotState.getLatestRobotState());

    systemControl.cancelArmSimulation(); // switch to real robot if simulation running
  }
  
  @Override
  public synchronized void exit() {
    // exit and updateView share the presenter's lock, so no later updateView call can push a state
    // over the empty one shown here.
    robotStateSubscription.dispose();
    robotStateSubscription = Subscription.NULL;
    view.updateState(new PresentationStateBuilder().build());
  }
  
  /**
   * Runs on listener updates and once from enter. Payload and mounting are refreshed first so the
   * user-input step sees their current flags.
   */
  public void updateRobotState(RobotState rs) {
    final boolean breakRelease = RobotModes.isInBreakRelease(rs.jointMode);
    
    updatePayloadValue(rs);
    updateMountingCorrect(rs);
    
    final PresentationStateBuilder stateBuilder = new PresentationStateBuilder();
    updateRobotStateString(stateBuilder, rs);
    updateUserInputs(stateBuilder, rs, breakRelease);
    updateIsInitialized(stateBuilder, rs);
    updateView(stateBuilder.build());
    
    // Must stay last: every step above detects a mode change by comparing against the previous
    // mode.
    oldRobotMode = rs.robotMode;
  }
  

  private synchronized void updateView(PresentationState state) {
    if (robotStateSubscription != Subscription.NULL) {
      view.updateState(state);
    }
  }

  @Override
  public void doAction(InitializeRobotPresenter.UserAction action) {
    switch (action) {
    case ACTION_START_CONTROLLER:
      systemControl.powerOnController();
      break;
    case ACTION_RESTART_CONTROLLER:
      systemControl.restartSCB();
      break;
    case ACTION_POWER_OFF:
      systemControl.powerOffArm();
      break;
    case ACTION_POWER_ON:
      systemControl.powerOnArm();
      break;
    case ACTION_START:
      systemControl.releaseBrakes();
      break;
    default:
      break;
    }
  }

  /**
   * A mode change or a negative payload (a failed read) marks the payload pending. Without a
   * controller nothing is sent. At most one fetch thread runs at a time. The wait counter is reset
   * only after a successful read, so after a failure the next update retries at once. A mode
   * change during a fetch leaves the payload pending after it. The fetch thread writes these fields
   * under the presenter's lock, which this method holds.
   */
  private synchronized void updatePayloadValue(RobotState rs) {
    // don't spam the HMC - only send get on robotmode change or when there was an error
    payloadUpdatePending |= rs.robotMode != oldRobotMode;
    // This only counts while a thread is alive, and it is evaluated before a new thread can be
    // started in this same call.
    modeChangedDuringPayloadFetch |= fetchingPayloadThread != null && rs.robotMode != oldRobotMode;
    payloadUpdatePending |= lastActivePayload < 0.0;
    if (payloadUpdatePending && rs.robotMode != RobotMode.NO_CONTROLLER) {
      if (payloadUpdateWaitSteps > 0) {
        payloadUpdateWaitSteps--;
      } else if (fetchingPayloadThread == null) {
        fetchingPayloadThread = new Thread(new FetchPayloadRunner());
        fetchingPayloadThread.start();
      }
    }
  }
  
  /**
   * Not synchronized, and the controller call runs on the caller's thread. The wait counts down
   * only in IDLE, and after a read it restarts at 4, so staying in IDLE repeats the check every
   * fifth update.
   */
  private void updateMountingCorrect(RobotState rs) {
    if (rs.robotMode != oldRobotMode) {
      mountingCorrectUpdatePending = true;
      mountingCorrectUpdateWaitSteps = HMC_CALL_WAIT;
    }

    if (rs.robotMode == RobotMode.IDLE) {
      if (mountingCorrectUpdateWaitSteps > 0) {
        mountingCorrectUpdateWaitSteps--;
      } else {
        mountingCorrect = controllerRPC.isRobotMountingCorrect();
        mountingCorrectUpdatePending = false;
        mountingCorrectUpdateWaitSteps = HMC_CALL_WAIT;
      }
    }
  }
  
  private void updateRobotStateString(PresentationStateBuilder stateBuilder, RobotState rs) {
    // The display text and the initialization mode are both derived from the same mode, safety
    // state and joint mode.
    stateBuilder.robotStateString(RobotModes.getRobotStateString(rs.robotMode, rs.masterSafetyState, rs
        .jointMode), InitializationMode.transformToInitializationMode(rs.robotMode, rs.masterSafetyState, rs.jointMode));
  }
  
  private void updateUserInputs(final PresentationStateBuilder stateBuilder, RobotState rs, boolean breakRelease) {
    // A message appears only once this mode's mounting check is done. A failed check shows the
    // mounting error, except during brake release, where the release warning is kept.
    if (rs.robotMode == RobotMode.IDLE && !mountingCorrectUpdatePending) {
      if (!mountingCorrect && !breakRelease) {
        stateBuilder.message(PresentationStateMessage.MOUNTING_ERROR);
      } else {
        stateBuilder.message(PresentationStateMessage.RELEASE_BRAKES_WARNING);
      }
    }
    
    // Power off is enabled in every mode but these four, whatever the suggested action is.
    if (!EqualsUtil.equalsOneOf(rs.robotMode,
                RobotMode.NO_CONTROLLER, RobotMode.DISCONNECTED, RobotMode.BOOTING, RobotMode.POWER_OFF)) {
      stateBuilder.enableAction(UserAction.ACTION_POWER_OFF);
    }
    
    // The view adjusts itself here directly, outside the presentation state.
    view.modifyForJointsVerification(rs.robotMode, rs.masterSafetyState);
    
    // onAction is the suggested next step. It is enabled only when enableNextOnAction is called,
    // and otherwise it is shown disabled.
    switch (rs.robotMode) {
    case NO_CONTROLLER:
      stateBuilder
          .onAction(UserAction.ACTION_START_CONTROLLER)
          .enableNextOnAction();
      break;
    case BACKDRIVE:
    case CONFIRM_SAFETY:
      stateBuilder.onAction(UserAction.NO_ACTION);
      break;
    case DISCONNECTED:
      stateBuilder
          .onAction(UserAction.ACTION_RESTART_CONTROLLER)
          .enableNextOnAction();
      break;
    case BOOTING:
      stateBuilder.onAction(UserAction.ACTION_POWER_ON);
      break;
    case POWER_OFF:
      // Fault or violation enables a controller restart. An emergency stop suggests power on but
      // leaves it disabled, and any other safety state enables power on.
      if (rs.masterSafetyState == SafetyMode.FAULT || rs.masterSafetyState == SafetyMode.VIOLATION) {
        stateBuilder.onAction(UserAction.ACTION_RESTART_CONTROLLER).enableNextOnAction();
      } else if (EqualsUtil.equalsOneOf(rs.masterSafetyState, SafetyMode.ROBOT_EMERGENCY_STOP, SafetyMode.SYSTEM_EMERGENCY_STOP)) {
        stateBuilder.onAction(UserAction.ACTION_POWER_ON);
      } else {
        stateBuilder
            .onAction(UserAction.ACTION_POWER_ON)
            .enableNextOnAction();
      }
      break;
    case POWER_ON:
    case UPDATING:
      stateBuilder
        .onAction(UserAction.ACTION_START);
      break;
    case IDLE:
      // Both branches suggest start, but only the default one may enable it. This happens only
      // after a correct mounting check and a payload read, and not during brake release, so right
      // after reaching IDLE it stays disabled for at least four updates.
      switch (rs.masterSafetyState) {
      case SAFEGUARD_STOP:
        stateBuilder
          .onAction(UserAction.ACTION_START);
        break;
      default:
        stateBuilder
          .onAction(UserAction.ACTION_START);
        if (mountingCorrect && !mountingCorrectUpdatePending && !payloadUpdatePending && !breakRelease) {
          stateBuilder.enableNextOnAction();
        }
        break;
      }
      break;
    case RUNNING:
      switch (rs.masterSafetyState) {
      case SAFEGUARD_STOP:
      case NORMAL:
      case REDUCED:
        stateBuilder
          .onAction(UserAction.ACTION_START);
        break;
      // These three enabled actions have no case in doAction.
      case PROTECTIVE_STOP:
        stateBuilder
          .onAction(UserAction.ACTION_UNLOCK_PROTECTIVE_STOP)
          .enableNextOnAction();
        break;
      case RECOVERY:
        stateBuilder
          .onAction(UserAction.ACTION_JUMP_TO_RECOVERY_TAB)
          .enableNextOnAction();
        break;
      case VALIDATE_JOINT_ID:
        stateBuilder
        .onAction(UserAction.ACTION_JUMP_TO_VALIDATE_JOINTS_TAB)
        .enableNextOnAction();
        break;
      // An unknown safety state in RUNNING is logged and falls back to a disabled power-on
      // suggestion.
      default:
        Log.warning("Unexpected combination of robot mode (" + RobotModes.getString(RobotMode.RUNNING) + 
            ") and safety state (" + rs.masterSafetyState.toString() + ")");
        stateBuilder
        .onAction(UserAction.ACTION_POWER_ON);
        break;
      }
      break;
    default:
      Log.warning("Unexpected robot mode: " + RobotModes.getString(rs.robotMode));
      stateBuilder.onAction(UserAction.ACTION_POWER_ON);
      break;
    }
  }
  
  private void updateIsInitialized(PresentationStateBuilder stateBuilder, RobotState rs) {
    // Only RUNNING with NORMAL or REDUCED counts as initialized, so a RUNNING robot under
    // safeguard stop does not.
    stateBuilder.initialized(rs.robotMode == RobotMode.RUNNING && EqualsUtil.equalsOneOf(rs.masterSafetyState, SafetyMode.NORMAL, SafetyMode.REDUCED));
  }
  
  public enum PresentationStateMessage {
    NONE,
    RELEASE_BRAKES_WARNING,
    MOUNTING_ERROR
  }
  
  public static class PresentationState {
    private final String robotStateString;
    private final PresentationStateMessage message;
    private final UserAction onAction;
    private final Set<UserAction> enabledActions;
    private final boolean initialized;
    private final InitializationMode initializationMode;

    /**
     * Uses an empty state string and InitializationMode.NONE. The enabled set holds just onAction,
     * or is empty.
     */
    public PresentationState(PresentationStateMessage message, UserAction onAction, boolean isActionEnabled, boolean initialized) {
      this("", message, onAction, isActionEnabled ? Collections.singleton(onAction) : Collections.<UserAction>emptySet(), initialized, InitializationMode.NONE);
    }
    
    public PresentationState(String robotStateString, PresentationStateMessage message, UserAction onAction, Set<UserAction> enabledActions, boolean initialized, InitializationMode initializationMode) {
      this.robotStateString = robotStateString;
      this.message = message;
      this.onAction = onAction;
      this.enabledActions = Collections.unmodifiableSet(enabledActions);
      this.initialized = initialized;
      this.initializationMode = initializationMode;
    }
    
    public String getRobotStateString() {
      return robotStateString;
    }
    
    public PresentationStateMessage getMessage() {
      return message;
    }

    public UserAction getOnAction() {
      return onAction;
    }
    
    public boolean isEnabled(UserAction action) {
      return enabledActions.contains(action);
    }
    
    public boolean isInitialized() {
      return initialized;
    }
    
    public InitializationMode getInitializationMode()
    {
      return initializationMode;
    }
    
    /**
     * Compares the toString text, so equality covers every field that toString prints.
     */
    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      } else {
        return this.toString().equals(obj.toString());
      }
    }
    
    @Override
    public String toString() {
      String result = "";
      result += "state: '" + robotStateString + "', ";
      result += "message: " + message.name() + ", ";
      result += "onAction: " + onAction.name() + " (" + ( isEnabled(onAction) ? "enabled" : "disabled" )+ "), ";
      // Builder-made sets are EnumSets, which iterate in declaration order, so equal contents give
      // the same text.
      result += "enabled: " + Arrays.toString(enabledActions.toArray()) + ", ";
      result += "initialized: " + Boolean.toString(initialized) + ", ";
      result += "initializationMode: "+ initializationMode;
      return result;
    }
  }
  
  /**
   * initializationMode stays NONE unless robotStateString() is called.
   */
  public static class PresentationStateBuilder {
    private String robotStateString = "";
    private InitializationMode initializationMode = InitializationMode.NONE;
    private PresentationStateMessage message = PresentationStateMessage.NONE;
    private UserAction onAction = UserAction.NO_ACTION;
    /**
     * EnumSet keeps one entry per action, so enabling twice has no extra effect.
     */
    private Set<UserAction> enabledActions = EnumSet.noneOf(UserAction.class);
    private boolean initialized = false;
    
    public PresentationStateBuilder robotStateString(String robotStateString, InitializationMode initializationMode) {
      this.robotStateString = robotStateString;
      this.initializationMode = initializationMode;
      return this;
    }

    public PresentationStateBuilder message(PresentationStateMessage message) {
      this.message = message;
      return this;
    }
    
    public PresentationStateBuilder onAction(UserAction onAction) {
      this.onAction = onAction;
      return this;
    }
    
    public PresentationStateBuilder enableAction(UserAction action) {
      enabledActions.add(action);
      return this;
    }
    
    public PresentationStateBuilder initialized(boolean initialized) {
      this.initialized = initialized;
      return this;
    }
    
    public PresentationState build() {
      return new PresentationState(robotStateString, message, onAction, enabledActions, initialized, initializationMode);
    }
    
    /**
     * Enables whatever onAction currently holds, so call it after onAction. It returns void, so it
     * ends a chain.
     */
    public void enableNextOnAction() {
      this.enableAction(onAction);
    }
  }

  /**
   * Runs the blocking RPC outside the lock, so updates keep flowing while it waits. Results are
   * written under the presenter's lock. A negative read leaves pending and the wait untouched, so
   * the next update retries.
   */
  private final class FetchPayloadRunner implements Runnable {
    @Override
    public void run() {
      try {
        double payload = controllerRPC.getPayloadMass();
        synchronized (RobotInitializationPresenter.this) {
          lastActivePayload = payload;
          if (lastActivePayload >= 0.0) {
            // Stays pending only if the mode changed while this read was in flight.
            payloadUpdatePending = modeChangedDuringPayloadFetch;
            payloadUpdateWaitSteps = HMC_CALL_WAIT;
          }
        }
      } finally {
        synchronized (RobotInitializationPresenter.this) {
          modeChangedDuringPayloadFetch = false;
          fetchingPayloadThread = null;
        }
      }
    }
  }
  
}
