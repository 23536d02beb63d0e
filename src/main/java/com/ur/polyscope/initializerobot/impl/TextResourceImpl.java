/*
 * Returns a fixed English string for each text the screen asks for; only robotInXMode and
 * requiresRobotInitialization build their result, by plain concatenation of the argument. The
 * tests match several of these strings exactly or by prefix, so rewording one can break them.
 */
package com.ur.polyscope.initializerobot.impl;

import com.ur.polyscope.initializerobot.TextResource;

/**
 * The texts in English.
 */
public class TextResourceImpl implements TextResource {

  @Override public String initializationTitle() { return "Initialize"; }
  @Override public String robotStatus() { return "Robot status"; }
  @Override public String Robot() { return "Robot"; }
  /**
   * The screen test clicks the exit button by looking up this exact text.
   */
  @Override public String Exit() { return "Exit"; }

  /**
   * Asserted as the on-button label while there is no controller, as are ON and START below.
   */
  @Override public String startController() { return "Start controller"; }
  @Override public String restartController() { return "Restart controller"; }
  @Override public String ON() { return "ON"; }
  @Override public String OFF() { return "OFF"; }
  @Override public String START() { return "START"; }
  @Override public String unlockProtectiveStop() { return "Unlock protective stop"; }
  @Override public String goToRecoveryMode() { return "Go to recovery mode"; }
  @Override public String TestJoints() { return "Test joints"; }

  @Override public String errorMountingDoesNotMatchAccelerometerData() { return "Error: the mounting does not match the accelerometer data"; }
  @Override public String warningStayClearOfRobotWhenStarting() { return "Warning: stay clear of the robot when starting"; }
  @Override public String verifyInstallationAndPayload() { return "Verify the installation and the payload before powering on"; }
  @Override public String powerOnFirst() { return "Power on the robot to see it"; }

  /**
   * This title and the OK text below are how the tests find and close the joints verification
   * dialog.
   */
  @Override public String jointsVerification() { return "Joints verification"; }
  @Override public String jointsVerificationMessage() { return "The joint positions must be verified before the robot can be used."; }
  @Override public String jointsVerificationAction() { return "OK"; }

  @Override public String powerOff() { return "Power off"; }
  @Override public String powerOn() { return "Power on"; }
  @Override public String booting() { return "Booting"; }
  @Override public String bootingUp() { return "Booting up"; }
  @Override public String bootingComplete() { return "Booting complete"; }
  @Override public String robotIdle() { return "Robot idle"; }
  @Override public String robotActive() { return "Robot active"; }
  @Override public String brakeRelease() { return "Brake release"; }
  @Override public String releasingBrakes() { return "Releasing brakes"; }
  @Override public String brakesReleased() { return "Brakes released"; }
  @Override public String robotOperational() { return "Robot operational"; }
  /**
   * The mode is inserted as given, so robotInXMode("Normal") gives "Robot in Normal mode".
   */
  @Override public String robotInXMode(String mode) { return "Robot in " + mode + " mode"; }

  @Override public String requiresRobotInitialization(String imagePath) {
    // The path goes unescaped inside double quotes, so imagePath "a/information.png" gives <img
    // src="a/information.png"> The robot requires initialization; the footer test looks for
    // exactly the text that follows the file name.
    return "<img src=\"" + imagePath + "\"> The robot requires initialization";
  }
}
