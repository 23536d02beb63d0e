// Stand-in for the host program's dashboard server command.
package com.ur.dashboardserver;

public interface DashBoardAction {
  boolean canHandleMessage(String message);

  /** Carries out the command and returns the answer sent back. */
  String execute(String message);
}
