package com.ur.polyscope.initializerobot;

// Instances of the interface SystemControl define the actions that may be presented to the user.

public interface SystemControl {

  /**
   * Implementations receive these calls with no arguments and return nothing, so any outcome must
   * be observed elsewhere.
   */
  public void restartSCB();

	public void powerOnController();
	public void powerOffController();

	public void powerOnArm();
	public void powerOffArm();
	
	public void releaseBrakes();	
	
	public void startArmSimulation();
	public void cancelArmSimulation();
	
}
