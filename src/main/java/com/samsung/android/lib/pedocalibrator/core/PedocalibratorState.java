/*
 * Base for the calibration steps. Each step holds the handler that receives its scale-factor and
 * debug messages, and the mediator that switches between steps. PedoCalDebugInfo carries one debug
 * snapshot.
 */
package com.samsung.android.lib.pedocalibrator.core;

abstract class PedocalibratorState implements IPedoCalibratorState {
	protected IPedoCalibrationEvent mHandler;
	protected IPedoCalMediator mMediator;
	
	protected class PedoCalDebugInfo {
		int step;
		int status;
		double gpsDistFor1Sec;
		double pedoDistFor1Sec;
		double distDiffFor4Sec;
		double distDiffFor2Sec;
		int headingChkCnt;
		double gpsHeadingDiffSum;
		double gpsAccumulDist;
		double pedoAccumulDist;
		int sf_bin;
		float sf;
		int pedoInitialStatus;
		double wf;
		double avgWf;
		double bearing;
		double maxBearing;
		double vectorC1;
		double vectorC2;
		double Q1;
		double wfDiff;
		double gpsAccumulDistWithRL;
		double gpsAccumulDistanceForA1;
		double gpsAccumulDistanceForA2;
		float sfLpfFactor1st;
		float sfLpfFactor2nd;
		
		protected final int getStep() {
			return step;
		}
		protected final void setStep(int step) {
			this.step = step;
		}
		protected final int getStatus() {
			return status;
		}
		protected final void setStatus(int status) {
			this.status = status;
		}
	}
	
	/**
	 * Fills only step and status, leaving the other fields zero. registerHandler must run first;
	 * otherwise mHandler is null and this throws NullPointerException.
	 */
	protected void updateValueToApp(int step, int status) {
		PdcLogger.info(Integer.toString(step) + ", " + Integer.toString(status));
		PedoCalDebugInfo debugInfo = new PedoCalDebugInfo();
		debugInfo.setStep(step);
		debugInfo.setStatus(status);
		mHandler.updateDebugMsg(debugInfo);
	}
	
	protected void registerHandler(IPedoCalibrationEvent event) {
		mHandler = event;
	}

	protected final void setMediator(IPedoCalMediator mediator) {
		mMediator = mediator;
	}

}
