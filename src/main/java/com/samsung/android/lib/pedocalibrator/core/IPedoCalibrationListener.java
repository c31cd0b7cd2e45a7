/*
 * Callback for calibration results: a flat list of per-sample debug values with the step and
 * status codes, plus two ways to deliver scale factors.
 */
package com.samsung.android.lib.pedocalibrator.core;

public interface IPedoCalibrationListener {
	
	/**
	 * The values match the fields that updateValueToApp gathers, together with two scale-factor
	 * values, sF and sF_r.
	 */
	public void notifyDebugInfo(
			int step, 
			int status, 
			double gpsDistFor1Sec, 
			double pedoDistFor1Sec, 
			double distDiffFor4Sec, 
			double distDiffFor2Sec, 
			int headingChkCnt, 
			double wf, 
			double wfDiff, 
			double avgWf, 
			int pedoInitialStatus,
			float gpsAccuracy, 
			int pedoStatus,
			double gpsAccumulDist,
			double pedoAccumulDist,
			double gpsHeadingDiffSum,
			double bearing,
			double maxBearing,
			double vectorC1,
			float  sF,
			float  sF_r);
	
	/* with interval & accuracy for walking like patterns */
	public void updatePedoCalibrationSF(int interval, float accuracy, float pacewalking[]);

	/* default scale factor for walking, running */
	public void updatePedoCalibrationSF(float defaultSF[]);
}
