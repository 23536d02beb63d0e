package com.ur.polyscope.initializerobot;

/**
 * The texts of the initialization screen, its footer button and its robot view.
 */
public interface TextResource {

  String initializationTitle();
  String robotStatus();
  String Robot();
  String Exit();

  // on-button and off-button labels
  String startController();
  String restartController();
  String ON();
  String OFF();
  String START();
  String unlockProtectiveStop();
  String goToRecoveryMode();
  String TestJoints();

  // messages
  String errorMountingDoesNotMatchAccelerometerData();
  String warningStayClearOfRobotWhenStarting();
  String verifyInstallationAndPayload();
  String powerOnFirst();

  // joints verification dialog
  String jointsVerification();
  String jointsVerificationMessage();
  String jointsVerificationAction();

  // initialization steps
  String powerOff();
  String powerOn();
  String booting();
  String bootingUp();
  String bootingComplete();
  String robotIdle();
  String robotActive();
  String brakeRelease();
  String releasingBrakes();
  String brakesReleased();
  String robotOperational();
  String robotInXMode(String mode);

  /** The attention message of the footer button, with the image at imagePath before it. */
  String requiresRobotInitialization(String imagePath);
}
