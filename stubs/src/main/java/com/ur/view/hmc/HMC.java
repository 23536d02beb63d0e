// Stand-in for the robot controller: a plain simulated arm. It starts in NO_CONTROLLER with NORMAL
// safety, correct mounting, no payload and a UR5. Each update publishes the latest RobotState to
// every RobotStateListener and fires the mode listeners on a change; start() updates ten times a
// second. Modes, safety modes, mounting and payload can be set from code, as a real robot would
// report them.
package com.ur.view.hmc;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.controllerinterface.RobotModeChangeService;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.RobotType;
import com.ur.view.constants.dev.SafetyMode;

import gui.controllerinterface.SafetyModeChangeService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Timer;

public class HMC {
  /** The updates that booting and brake release each take. */
  private static final int STEPS = 5;
  private static final int JOINTS = 6;

  private static RobotMode robotMode = RobotMode.NO_CONTROLLER;
  private static SafetyMode safetyMode = SafetyMode.NORMAL;
  private static boolean mountingCorrect = true;
  private static double payloadMass;
  private static RobotType robotType = RobotType.UR5;
  private static boolean simulated;
  private static int bootSteps;
  private static int releaseSteps;
  private static RobotMode publishedRobotMode = robotMode;
  private static SafetyMode publishedSafetyMode = safetyMode;

  public static synchronized RobotState getLatestRobotState() {
    JointMode joint = releaseSteps > 0 ? JointMode.BRAKE_RELEASE : robotMode == RobotMode.RUNNING ? JointMode.RUNNING : JointMode.IDLE;
    JointMode[] joints = new JointMode[JOINTS];
    Arrays.fill(joints, joint);
    return new RobotState(robotMode, safetyMode, joints);
  }

  /** Setting BOOTING starts the boot; any mode ends a brake release. */
  public static synchronized void setRobotMode(RobotMode mode) {
    robotMode = mode;
    bootSteps = STEPS;
    releaseSteps = 0;
  }

  public static synchronized void setSafetyMode(SafetyMode mode) {
    safetyMode = mode;
  }

  public static synchronized void setMountingCorrect(boolean correct) {
    mountingCorrect = correct;
  }

  public static synchronized boolean isMountingCorrect() {
    return mountingCorrect;
  }

  public static synchronized void setPayloadMass(double mass) {
    payloadMass = mass;
  }

  public static synchronized double getPayloadMass() {
    return payloadMass;
  }

  public static synchronized void setRobotType(RobotType type) {
    robotType = type;
  }

  public static synchronized RobotType getRobotType() {
    return robotType;
  }

  public static synchronized boolean isSimulated() {
    return simulated;
  }

  public static synchronized void setSimulated(boolean isSimulated) {
    simulated = isSimulated;
  }

  public static synchronized boolean isConnected() {
    return robotMode != RobotMode.NO_CONTROLLER;
  }

  public static synchronized void startController() {
    if (robotMode == RobotMode.NO_CONTROLLER) {
      setRobotMode(RobotMode.POWER_OFF);
    }
  }

  public static synchronized void stopController() {
    setRobotMode(RobotMode.NO_CONTROLLER);
  }

  /** Restarts the safety control board: powered off with NORMAL safety. */
  public static synchronized void restart() {
    setRobotMode(RobotMode.POWER_OFF);
    safetyMode = SafetyMode.NORMAL;
  }

  public static synchronized void powerOn() {
    if (robotMode == RobotMode.POWER_OFF) {
      setRobotMode(RobotMode.BOOTING);
    }
  }

  public static synchronized void powerOff() {
    if (isConnected()) {
      setRobotMode(RobotMode.POWER_OFF);
    }
  }

  public static synchronized void releaseBrakes() {
    if (robotMode == RobotMode.IDLE) {
      releaseSteps = STEPS;
    }
  }

  public void setRealRobotBlocking() {
    setSimulated(false);
  }

  /** Moves booting and brake release on by one update, then publishes the state. */
  public static void update() {
    final RobotState state;
    final RobotMode oldRobotMode;
    final SafetyMode oldSafetyMode;
    synchronized (HMC.class) {
      if (robotMode == RobotMode.BOOTING && --bootSteps == 0) {
        robotMode = RobotMode.IDLE;
      }
      if (releaseSteps > 0 && --releaseSteps == 0) {
        robotMode = RobotMode.RUNNING;
      }
      state = getLatestRobotState();
      oldRobotMode = publishedRobotMode;
      oldSafetyMode = publishedSafetyMode;
      publishedRobotMode = robotMode;
      publishedSafetyMode = safetyMode;
    }
    EventNotificationService.notify(RobotStateListener.class, new NotificationStrategy<RobotStateListener>() {
      @Override
      public void notify(RobotStateListener listener) {
        listener.updateRobotState(state);
      }
    });
    if (oldRobotMode != state.robotMode) {
      EventNotificationService.notify(RobotModeChangeService.RobotModeListener.class, new NotificationStrategy<RobotModeChangeService.RobotModeListener>() {
        @Override
        public void notify(RobotModeChangeService.RobotModeListener listener) {
          listener.modeChanged(oldRobotMode, state.robotMode);
        }
      });
    }
    if (oldSafetyMode != state.masterSafetyState) {
      EventNotificationService.notify(SafetyModeChangeService.SafetyModeListener.class, new NotificationStrategy<SafetyModeChangeService.SafetyModeListener>() {
        @Override
        public void notify(SafetyModeChangeService.SafetyModeListener listener) {
          listener.modeChanged(oldSafetyMode, state.masterSafetyState);
        }
      });
    }
  }

  /** Updates ten times a second on the Swing event thread. */
  public static void start() {
    new Timer(100, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        update();
      }
    }).start();
  }
}
