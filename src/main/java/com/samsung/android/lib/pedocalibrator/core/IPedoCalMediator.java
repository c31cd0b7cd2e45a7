package com.samsung.android.lib.pedocalibrator.core;

/*
 *  IPedoCalMediator is interface for Mediator design pattern.
 *  It will be used for exchanging information between states and providing the function call between states.
 */
interface IPedoCalMediator {
	
	/**
	 * Switches the active state; the new state runs only on runNextState or on the next update.
	 */
	public void changeState(IPedoCalibratorState state);
	public void setWalkingFreq(double avgWakingFreq);
	public void setStepStatus(int stepStatus);
	public void setQLearningFactor(Q_FACTOR mQfactor);
	public void runNextState( );
	public void setScaleFactor(float scaleFactor, int numOfSF);
	public void setSFBean(PedoCalSFBean sfBean);
	public void setIsRunRL(int isRunRL);
	public IPedoCalibratorState getState();
	
}
