// Stand-in for the host program's controller start and stop scripts, run on the simulated arm.
package com.ur.domain.tools;

import com.ur.view.hmc.HMC;

public final class URBashscriptRunner {
  private URBashscriptRunner() {
  }

  public static void startController() {
    HMC.startController();
  }

  public static void stopController() {
    HMC.stopController();
  }
}
