/*
 * Implements SystemControl by passing each call to static controller socket senders, a bash script
 * runner or a new HMC instance. Only restartSCB checks the connection first; the other calls send
 * unconditionally.
 */
package com.ur.polyscope.initializerobot.internal;

import com.ur.domain.tools.URBashscriptRunner;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.initializerobot.SystemControl;
import com.ur.view.hmc.ControllerSocketSender;
import com.ur.view.hmc.HMC;

class SystemControlImpl implements SystemControl {

  @Override
  public void restartSCB() {
    // When the socket is not connected, the restart request is dropped without any notice.
    if (ControllerSocket.isConnected()) {
      ControllerSocketSender.sendRestartSCB();
    }
  }

  @Override
  public void powerOnController() {
    URBashscriptRunner.startController();
  }

  @Override
  public void powerOffController() {
    URBashscriptRunner.stopController();
  }
  
  @Override
  public void powerOnArm() {
    ControllerSocket.sendPowerOnRobot();
  }

  @Override
  public void powerOffArm() {
    ControllerSocket.sendPowerOffRobot();
  }
  
  @Override
  public void releaseBrakes() {
    ControllerSocketSender.sendReleaseBrakes();
  }

  @Override
  public void startArmSimulation() {
    ControllerSocket.sendSetSimulatedRobotBlocking();
  }
  
  @Override
  public void cancelArmSimulation() {
    // A new HMC instance is created for every call.
    new HMC().setRealRobotBlocking();
  }
}
