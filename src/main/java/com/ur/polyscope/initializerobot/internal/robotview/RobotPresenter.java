/*
 * Decides when the initialization screen shows the 3D robot. While the screen is entered, it
 * subscribes to robot-state updates and shows the robot when the mode is IDLE or RUNNING or the
 * joints are in brake release. It tells the view only when that answer changes. exit cancels the
 * subscription and returns the view to the message card.
 */
package com.ur.polyscope.initializerobot.internal.robotview;

import com.ur.lang.EqualsUtil;
import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;
import com.ur.view.constants.dev.RobotMode;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RobotPresenter {

  private final EventManager eventManager;
  private RobotDisplayPanel view;
  private Subscription subscription = Subscription.NULL;

  @Inject
  RobotPresenter(EventManager eventManager) {
    this.eventManager = eventManager;
  }

  public void setView(RobotDisplayPanel view) {
    this.view = view;
  }


  public void enter() {
    subscription = eventManager.addStrongListener(RobotStateListener.class, new RobotStateListener() {
      // Each enter creates a new listener that starts at false, matching the
      // set3DViewVisible(false) call made right after subscribing.
      boolean showRobot = false;

      @Override
      public void updateRobotState(final RobotState robotState) {
        boolean breakRelease = RobotModes.isInBreakRelease(robotState.jointMode);
        final boolean currentShowRobot = EqualsUtil.equalsOneOf(robotState.robotMode, RobotMode.IDLE, RobotMode.RUNNING) || breakRelease;
        if (currentShowRobot == this.showRobot) {
          return;
        }
        this.showRobot = currentShowRobot;
        view.set3DViewVisible(this.showRobot);
      }
    });
    view.set3DViewVisible(false);
  }

  public void exit() {
    subscription.dispose();
    subscription = Subscription.NULL;
    view.set3DViewVisible(false);
  }

}
