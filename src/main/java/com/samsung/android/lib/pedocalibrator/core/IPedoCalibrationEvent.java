package com.samsung.android.lib.pedocalibrator.core;

/*
 *  IPedoCalibrationEvent sends debugging information and scale factor to outside
 */
interface IPedoCalibrationEvent {
	
	/**
	 * Sends one snapshot of the values a state computed during a step.
	 */
	void updateDebugMsg(PedocalibratorState.PedoCalDebugInfo debugInfo);

	public void updateSF(PedoCalSFBean SFBean);
}
