// Stand-in for the host program's robot mode change events.
package com.ur.polyscope.controllerinterface;

import com.ur.view.constants.dev.RobotMode;

public interface RobotModeChangeService {
  interface RobotModeListener {
    void modeChanged(RobotMode oldValue, RobotMode newValue);
  }
}
