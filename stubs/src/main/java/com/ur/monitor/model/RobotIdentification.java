// Stand-in for the host program's identification of the connected arm.
package com.ur.monitor.model;

import com.ur.view.constants.dev.RobotType;
import com.ur.view.hmc.HMC;

public class RobotIdentification {
  public RobotType robotType() {
    return HMC.getRobotType();
  }
}
