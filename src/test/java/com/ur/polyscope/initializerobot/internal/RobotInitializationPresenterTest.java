/*
 * Tests RobotInitializationPresenter against the simulated arm in HMC: each test starts from a
 * controller-less arm with normal safety, correct mounting and zero payload, and feeds robot
 * states through update, reading back the PresentationState that the view last received. The
 * ControllerRPC override lets a test hold a payload read open and count how often one starts.
 * Together the tests check which action each robot and safety mode offers, that start stays
 * disabled until mounting and payload have been read, that a mode change during a read leads to a
 * new read, and that actions change the arm's mode.
 */
package com.ur.polyscope.initializerobot.internal;

import static com.ur.polyscope.initializerobot.internal.InitializeRobotPresenter.UserAction.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.polyscope.initializerobot.RobotInitializationView;
import com.ur.polyscope.initializerobot.internal.InitializeRobotPresenter.UserAction;
import com.ur.polyscope.initializerobot.internal.RobotInitializationPresenter.PresentationState;
import com.ur.polyscope.initializerobot.internal.RobotInitializationPresenter.PresentationStateMessage;
import com.ur.util.event.EventManager;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.hmc.ControllerRPC;
import com.ur.view.hmc.HMC;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RobotInitializationPresenterTest {

  private RobotInitializationPresenter presenter;
  private PresentationState state;
  /**
   * Gets one permit each time a payload read starts, so a test can wait for a read to begin or
   * count reads; payloadAnswer starts at count 0, so reads do not block unless a test swaps in a
   * latch of its own.
   */
  private final Semaphore payloadReads = new Semaphore(0);
  /** Each payload read waits for it. */
  private CountDownLatch payloadAnswer = new CountDownLatch(0);

  @Before
  public void enter() {
    HMC.setRobotMode(RobotMode.NO_CONTROLLER);
    HMC.setSafetyMode(SafetyMode.NORMAL);
    HMC.setMountingCorrect(true);
    HMC.setPayloadMass(0.0);
    // The overridden getPayloadMass reports the read through payloadReads first, then blocks until
    // payloadAnswer reaches zero, and only then returns the inherited answer.
    presenter = new RobotInitializationPresenter(EventManager.INSTANCE, new SystemControlImpl(), new ControllerRPC() {
      @Override
      public double getPayloadMass() {
        payloadReads.release();
        try {
          payloadAnswer.await();
        } catch (InterruptedException e) {
          // An interrupted wait fails the read with an exception instead of returning a mass.
          throw new IllegalStateException(e);
        }
        return super.getPayloadMass();
      }
    });
    // The view only records the newest state; joint verification calls are ignored.
    presenter.setView(new RobotInitializationView() {
      @Override
      public void updateState(PresentationState newState) {
        state = newState;
      }

      @Override
      public void modifyForJointsVerification(RobotMode robotMode, SafetyMode safetyMode) {
      }
    });
    presenter.enter();
  }

  @After
  public void exit() {
    presenter.exit();
  }

  /**
   * Joint modes are passed as null. The result is whatever the view last got, so an update that
   * pushes no new state returns the previous one.
   */
  private PresentationState update(RobotMode robotMode, SafetyMode safetyMode) {
    presenter.updateRobotState(new RobotState(robotMode, safetyMode, null));
    return state;
  }

  @Test
  public void onActionAndEnabledActionsFollowModeAndSafety() {
    // robot mode, safety mode, on-action, on-action enabled, power off enabled
    Object[][] table = {
        {RobotMode.NO_CONTROLLER, SafetyMode.NORMAL, ACTION_START_CONTROLLER, true, false},
        {RobotMode.DISCONNECTED, SafetyMode.NORMAL, ACTION_RESTART_CONTROLLER, true, false},
        {RobotMode.POWER_OFF, SafetyMode.FAULT, ACTION_RESTART_CONTROLLER, true, false},
        {RobotMode.POWER_OFF, SafetyMode.VIOLATION, ACTION_RESTART_CONTROLLER, true, false},
        {RobotMode.POWER_OFF, SafetyMode.ROBOT_EMERGENCY_STOP, ACTION_POWER_ON, false, false},
        {RobotMode.POWER_OFF, SafetyMode.NORMAL, ACTION_POWER_ON, true, false},
        {RobotMode.BOOTING, SafetyMode.NORMAL, ACTION_POWER_ON, false, false},
        {RobotMode.BACKDRIVE, SafetyMode.NORMAL, NO_ACTION, false, true},
        {RobotMode.IDLE, SafetyMode.SAFEGUARD_STOP, ACTION_START, false, true},
        {RobotMode.RUNNING, SafetyMode.NORMAL, ACTION_START, false, true},
        {RobotMode.RUNNING, SafetyMode.PROTECTIVE_STOP, ACTION_UNLOCK_PROTECTIVE_STOP, true, true},
        {RobotMode.RUNNING, SafetyMode.RECOVERY, ACTION_JUMP_TO_RECOVERY_TAB, true, true},
        {RobotMode.RUNNING, SafetyMode.VALIDATE_JOINT_ID, ACTION_JUMP_TO_VALIDATE_JOINTS_TAB, true, true},
        {RobotMode.RUNNING, SafetyMode.FAULT, ACTION_POWER_ON, false, true},
    };
    // All rows run on the same presenter in table order, so each row starts from the state the row
    // before it left.
    for (Object[] row : table) {
      PresentationState result = update((RobotMode) row[0], (SafetyMode) row[1]);
      String name = row[0] + " " + row[1];
      assertEquals(name, row[2], result.getOnAction());
      assertEquals(name, row[3], result.isEnabled((UserAction) row[2]));
      assertEquals(name, row[4], result.isEnabled(ACTION_POWER_OFF));
      // Only the RUNNING/NORMAL row must count as initialized, and in that row the on-action is
      // still ACTION_START but disabled.
      assertEquals(name, row[0] == RobotMode.RUNNING && row[1] == SafetyMode.NORMAL, result.isInitialized());
    }
  }

  @Test
  public void startIsEnabledOnlyOnceMountingAndPayloadAreReadAndGood() throws Exception {
    // For the first HMC_CALL_WAIT updates in IDLE/NORMAL, start must stay disabled with no
    // message.
    for (int i = 0; i < RobotInitializationPresenter.HMC_CALL_WAIT; i++) {
      assertFalse(update(RobotMode.IDLE, SafetyMode.NORMAL).isEnabled(ACTION_START));
      assertEquals(PresentationStateMessage.NONE, state.getMessage());
    }
    // After that the mounting and payload reads run on another thread, so start is expected to be
    // enabled within 20 more updates.
    assertTrue(startEnabledWithin(20));
    assertEquals(PresentationStateMessage.RELEASE_BRAKES_WARNING, state.getMessage());

    HMC.setMountingCorrect(false);
    // Going to POWER_OFF and back to IDLE inside startEnabledWithin is the mode change after which
    // the wrong mounting must show.
    update(RobotMode.POWER_OFF, SafetyMode.NORMAL);
    assertFalse(startEnabledWithin(20));
    assertEquals(PresentationStateMessage.MOUNTING_ERROR, state.getMessage());

    HMC.setMountingCorrect(true);
    // A negative payload must also keep start disabled, yet the message stays the brake warning
    // rather than an error.
    HMC.setPayloadMass(-1.0);
    update(RobotMode.POWER_OFF, SafetyMode.NORMAL);
    assertFalse(startEnabledWithin(20));
    assertEquals(PresentationStateMessage.RELEASE_BRAKES_WARNING, state.getMessage());
  }

  @Test
  public void aModeChangeWhileThePayloadIsReadReadsItAgain() throws Exception {
    // A latch of one holds the first payload read open until the countDown below.
    payloadAnswer = new CountDownLatch(1);
    // The loop runs one update more than HMC_CALL_WAIT, so that a payload read starts, and that
    // read then blocks.
    for (int i = 0; i <= RobotInitializationPresenter.HMC_CALL_WAIT; i++) {
      update(RobotMode.POWER_OFF, SafetyMode.NORMAL);
    }
    // Waits at most one second for that read to start.
    assertTrue(payloadReads.tryAcquire(1, TimeUnit.SECONDS));
    // This mode change arrives while the first read is still blocked.
    update(RobotMode.IDLE, SafetyMode.NORMAL);
    payloadAnswer.countDown();
    assertTrue(startEnabledWithin(20));
    // tryAcquire does not wait here, so a second permit must already be present, which shows that
    // the payload was read again after the change.
    assertTrue(payloadReads.tryAcquire());
  }

  /** The payload is read on a thread of its own, so the updates leave it time. */
  private boolean startEnabledWithin(int updates) throws InterruptedException {
    // Gives up after the given number of updates with 10 ms sleeps between them; with 20 updates
    // that is at most 20 sleeps, about 200 ms.
    for (int i = 0; i < updates; i++) {
      if (update(RobotMode.IDLE, SafetyMode.NORMAL).isEnabled(ACTION_START)) {
        return true;
      }
      Thread.sleep(10);
    }
    return false;
  }

  @Test
  public void actionsReachTheController() {
    // Each action is checked by the mode of the simulated arm: starting the controller gives
    // POWER_OFF, powering on gives BOOTING, and powering off goes back to POWER_OFF.
    presenter.doAction(ACTION_START_CONTROLLER);
    assertEquals(RobotMode.POWER_OFF, HMC.getLatestRobotState().robotMode);
    presenter.doAction(ACTION_POWER_ON);
    assertEquals(RobotMode.BOOTING, HMC.getLatestRobotState().robotMode);
    presenter.doAction(ACTION_POWER_OFF);
    assertEquals(RobotMode.POWER_OFF, HMC.getLatestRobotState().robotMode);
    // A FAULT is set first, so that restarting the controller shows up as the safety mode going
    // back to NORMAL.
    HMC.setSafetyMode(SafetyMode.FAULT);
    presenter.doAction(ACTION_RESTART_CONTROLLER);
    assertEquals(SafetyMode.NORMAL, HMC.getLatestRobotState().masterSafetyState);
  }
}
