/*
 * Handles three dashboard text commands, matched without regard to case: canHandleMessage tells
 * the dashboard server whether a line is one of them, and execute maps it to the matching
 * SystemControl call and returns the reply text.
 */
package com.ur.polyscope.initializerobot.internal.dashboardserver;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.lang.StringUtils;
import com.ur.polyscope.initializerobot.SystemControl;

import javax.inject.Inject;

public class RobotModeAction implements DashBoardAction {

  private final SystemControl systemControl;

  @Inject
  public RobotModeAction(SystemControl systemControl) {
    this.systemControl = systemControl;
  }

  @Override
  public boolean canHandleMessage(String robotModeRequest) {
    return StringUtils.equalsAnyIgnoreCase(robotModeRequest, "power on", "power off", "brake release");
  }

  @Override
  public String execute(String inputLine) {
    if ("power on".equalsIgnoreCase(inputLine)) {
      systemControl.powerOnArm();
      return "Powering on";
    } else if ("power off".equalsIgnoreCase(inputLine)) {
      systemControl.powerOffArm();
      return "Powering off";
    } else if ("brake release".equalsIgnoreCase(inputLine)) {
      systemControl.releaseBrakes();
      return "Brake releasing";
    } else {
      // Reached only when execute gets a line that canHandleMessage would reject; the arm is left
      // untouched.
      return "Could not understand RobotModeAction " + inputLine;
    }
  }
}
