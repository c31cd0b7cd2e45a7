/*
 * Decides whether the latest GPS fix and pedometer sample are steady enough to be used for
 * step-length calibration, running once per call to run with the current and previous samples. It
 * keeps four-sample windows of GPS and pedometer distance, a running walking-frequency average and
 * heading and bearing sums, and runs classify's checks in a fixed order until one fails. Samples
 * keep arriving until the heading-check count reaches 30; then the totals are handed through the
 * mediator to StepLengthEstimationStep and everything is reset. initialize must run before the
 * first run call, because the window arrays are created there.
 */
package com.samsung.android.lib.pedocalibrator.core;

class ContextAwareStep extends PedocalibratorState {
	
	private static final String 			STATE_NAME = "ContextAwareStep";
	/**
	 * Shared by getInstance through double-checked locking; volatile so other threads see the
	 * instance only once it is fully built.
	 */
	private static volatile ContextAwareStep instance = null;
	private Q_FACTOR 						mQfactor;
	private GpsContextBean 					mLocInfo = new GpsContextBean();
	private GpsContextBean 					mPreLocInfo = new GpsContextBean();
	private PedometerContextBean 			mPedoInfo = new PedometerContextBean();
	private PedometerContextBean 			mPrePedoInfo = new PedometerContextBean();
	private double							mAvgWakingFreq;
	private DT_Attributes 					mDtAttr;
	/**
	 * Newest per-sample distance at index 0, oldest at index 3; mPedoDistanceFor1Sec uses the same
	 * order.
	 */
	private double[] 						mGpsDistanceFor1Sec;
	private double[] 						mPedoDistanceFor1Sec;
	/**
	 * Last ECEF displacement between consecutive fixes; calculateGpsDistance leaves it unchanged
	 * when the latitude and longitude did not move.
	 */
	private double[]						mCurVectorFor1Hz;
	private double[]						mOldVectorFor1Hz;
	private int								mHeadingChkCnt;
	private double							mHeadingDiffSum;
	private double							mBearingDiffSum;
	private double							mMaxBearingDiff;
	
	/**
	 * Holds the value each check last computed, which updateValueToApp reports; run also passes
	 * pedoInitialStatus on to the mediator. Both statuses start at 3 until a check sets them.
	 */
	private class DT_Attributes
	{
		int 	numOfSat = 0;
		float 	gpsAccuracy = 0;
		double 	wf = 0;
		int 	pedoStatus = 3;
		int	  	pedoInitialStatus = 3;
		double 	wfDiff = 0;
		double 	pedoDistFor1Sec = 0;
		double 	gpsDistFor1Sec = 0;
		double	distDiffFor4Sec = 0;
		double	distDiffFor2Sec = 0;
		double	gpsHeadingDiffSum = 0;
	}
	
	protected static ContextAwareStep getInstance() {
		
		if (instance == null) 
		{
			synchronized (ContextAwareStep.class)
			{
				if (instance == null)
				{
					instance = new ContextAwareStep();
				}
			}
		}
	    return instance;
	}
	
	/**
	 * Resets all classification values of this state
	 */		
	@Override
	public final void initialize() {		
		mDtAttr = new DT_Attributes();
		mQfactor = new Q_FACTOR();
		mGpsDistanceFor1Sec = new double[4];
		mPedoDistanceFor1Sec = new double[4];
		mCurVectorFor1Hz = new double[3];
		mOldVectorFor1Hz = new double[3];
		mHeadingChkCnt = 0;
		mHeadingDiffSum = 0;
		mBearingDiffSum = 0;
		mMaxBearingDiff = 0;
	}
	
	/**
	 * Reset walking-freq average value
	 */		
	protected final void resetAvgWakingFreq( ) {
		// initialize does not clear this average, so it carries over between calibration rounds
		// until this is called.
		mAvgWakingFreq = 0;
	}

	/**
	 * execute this states
	 * @param GpsContextBean locInfo, GpsContextBean preLocInfo, PedometerContextBean pedoInfo, PedometerContextBean prePedoInfo
	 */
	@Override
	public final void run(GpsContextBean locInfo, GpsContextBean preLocInfo, PedometerContextBean pedoInfo, PedometerContextBean prePedoInfo) {
		int step = 0;
		int status = 0;
		
		mLocInfo = locInfo;
		mPreLocInfo = preLocInfo;
		mPedoInfo = pedoInfo;
		mPrePedoInfo = prePedoInfo;
		
		// Each null input is reported with its own error code and stops the call before any state
		// changes.
		if (mLocInfo == null)
		{
			PdcLogger.error("mLocInfo is null");
			status = PedoCalibrationErrors.ERROR_LOCATION_INFO_NULL_EXCEPTION.getCode();
			step = 1;
			updateValueToApp(step, status);
			return;
		}
		if (mPreLocInfo == null)
		{
			PdcLogger.error("mPreLocInfo is null");
			status = PedoCalibrationErrors.ERROR_PRE_LOCATION_INFO_NULL_EXCEPTION.getCode();
			step = 1;
			updateValueToApp(step, status);
			return;
		}
		if (mPedoInfo == null)
		{
			PdcLogger.error("mPedoInfo is null");
			status = PedoCalibrationErrors.ERROR_PEDOMETER_INFO_NULL_EXCEPTION.getCode();
			step = 1;
			updateValueToApp(step, status);
			return;
		}
		if (mPrePedoInfo == null)
		{
			PdcLogger.error("mPrePedoInfo is null");
			status = PedoCalibrationErrors.ERROR_PRE_PEDOMETER_INFO_NULL_EXCEPTION.getCode();
			step = 1;
			updateValueToApp(step, status);
			return;
		}
		
		//averaging walking frequency on every pedometer update
		if (mPedoInfo.isUpdated() == 1)
		{
			// Halves toward each new value, not a true mean: with the average at 0 and two updates
			// of 2.0, it goes to 1.0, then 1.5.
			mAvgWakingFreq = (mAvgWakingFreq + mPedoInfo.getWalkingFreq()) * 0.5;
		}
		//saving gps distance & pedometer distance for the last 4 seconds
		for (int i=3;i>0;i--)
		{
			mGpsDistanceFor1Sec[i] = mGpsDistanceFor1Sec[i-1];
			mPedoDistanceFor1Sec[i] = mPedoDistanceFor1Sec[i-1];
		}
		mGpsDistanceFor1Sec[0] = calculateGpsDistance();
		mPedoDistanceFor1Sec[0] = mPedoInfo.getDistance() - mPrePedoInfo.getDistance();
		
		//if pedometer isn't updated, accumulating gps distance and don't classify short term calibration
		if (mPedoInfo.isUpdated() != 1)
		{
			// The GPS distance is still added to the accumulated total while the pedometer is
			// silent, but only once the previous fix has a timestamp and the pedometer moved in
			// the previous sample.
			if ((mPreLocInfo.getTimeStamp() > 0) 
				&& (mPedoDistanceFor1Sec[1] > 0))
			{
				mQfactor.gpsAccumulDistanceForA = mQfactor.gpsAccumulDistanceForA + mGpsDistanceFor1Sec[0];
			}
			status = PedoCalibrationErrors.ERROR_PEDOMETER_NOT_UPDATED.getCode();
			step = 1;
			updateValueToApp(step, status);
			return;
		}
			
		status = classify();
		
		// Too few samples so far is not a failure: the running totals are kept and the next call
		// continues.
		if (status == PedoCalibrationErrors.ERROR_UNSATISFY_MEAS_TIME.getCode())
		{
			step = 1;
			updateValueToApp(step, status);
			return;
		}
		else if (status != PedoCalibrationErrors.SUCCESS.getCode())
		{
			// Any other failure marks vectorC1 as -1 for the debug report and selects this same
			// state again.
			mQfactor.vectorC1 = -1;
			step = 1;
			updateValueToApp(step, status);
			PdcLogger.error(PedoCalibrationErrors.getMessage(status));
			this.mMediator.changeState(ContextAwareStep.getInstance());
		}
		else
		{
			step = 1;
			updateValueToApp(step, status);			
			// The mediator receives this round's Q_FACTOR object before initialize replaces the
			// field with a new one, so the values passed on are not cleared.
			this.mMediator.changeState(StepLengthEstimationStep.getInstance());
			this.mMediator.setStepStatus(mDtAttr.pedoInitialStatus);
			this.mMediator.setWalkingFreq(mAvgWakingFreq);
			this.mMediator.setQLearningFactor(mQfactor);
			this.mMediator.runNextState();
			this.initialize();
		}
		
		return;
	}
	
	private int checkWfDiff( ) {
		
		mDtAttr.wfDiff = Math.abs(mPedoInfo.getWalkingFreq() - mPrePedoInfo.getWalkingFreq());
		
		// With no earlier frequency there is nothing to compare, so the difference is forced to 0.
		if (mPrePedoInfo.getWalkingFreq() <= 0) 
		{
			mDtAttr.wfDiff = 0;
		}
		
		// The allowed jump depends on the step status: 2.0 to 2.4 gives 0.4, which passes for
		// status 1 (limit 1.0) but fails for status 2 (limit 0.3). Any other status passes here
		// and is rejected later by checkPedoStatus.
		if (mPedoInfo.getStepStatus() == 1) 
		{
			if (mDtAttr.wfDiff > 1.0) 
			{
				return PedoCalibrationErrors.ERROR_INVALID_WF_DIFF.getCode();
			}
		} 
		else if (mPedoInfo.getStepStatus() == 2) 
		{
			if (mDtAttr.wfDiff > 0.3) 
			{
				return PedoCalibrationErrors.ERROR_INVALID_WF_DIFF.getCode();
			}
		}
		
		return PedoCalibrationErrors.SUCCESS.getCode();
	}
	
	private int checkDistDiffFor2Sec( ) {
		
		// Compares the GPS and pedometer distances summed over the two newest samples; 4 m against
		// 12 gives 8, over the 7.0 limit.
		mDtAttr.distDiffFor2Sec = Math.abs((mGpsDistanceFor1Sec[0] + mGpsDistanceFor1Sec[1])
									- (mPedoDistanceFor1Sec[0] + mPedoDistanceFor1Sec[1]));
		
		if (mDtAttr.distDiffFor2Sec > 7.0)
		{
			return PedoCalibrationErrors.ERROR_ACCUMUL_DISTANCE_DIFF_FOR_2SEC_FAULT.getCode();
		}

		return PedoCalibrationErrors.SUCCESS.getCode();
	}
	
	private int checkDistDiffFor4Sec( ) {
		
		mDtAttr.distDiffFor4Sec = Math.abs((mGpsDistanceFor1Sec[0] + mGpsDistanceFor1Sec[1]
				+ mGpsDistanceFor1Sec[2] + mGpsDistanceFor1Sec[3])
				- (mPedoDistanceFor1Sec[0] + mPedoDistanceFor1Sec[1]
				+ mPedoDistanceFor1Sec[2] + mPedoDistanceFor1Sec[3]));
		
		if (mDtAttr.distDiffFor4Sec > 11.0)
		{
			return PedoCalibrationErrors.ERROR_DISTANCE_DIFF_FOR_4SEC_FAULT.getCode();
		}
		
		return PedoCalibrationErrors.SUCCESS.getCode();
	}
	
	private int checkGpsDistFor1Sec( ) {
		
		mDtAttr.gpsDistFor1Sec = mGpsDistanceFor1Sec[0];
		
		if (mDtAttr.gpsDistFor1Sec > 12.0)
		{
			return PedoCalibrationErrors.ERROR_EXCEED_MAX_GPS_DISTANCE_FOR_1SEC.getCode();
		}
		
		return PedoCalibrationErrors.SUCCESS.getCode();
	}

	private int checkPedoInitialStatus( ) {
		
		// The heading count only rises once every earlier check has passed, so this latches the
		// step status of each sample until the first one that reaches the heading check; after
		// that, a change in status fails.
		if (mHeadingChkCnt <= 0) 
		{
			mDtAttr.pedoInitialStatus = mPedoInfo.getStepStatus();
		}
		
		if (mDtAttr.pedoInitialStatus != mPedoInfo.getStepStatus()) 
		{
			return PedoCalibrationErrors.ERROR_INITIAL_STEP_STATUS_FAULT.getCode();
		}
		
		return PedoCalibrationErrors.SUCCESS.getCode();
	}
	
	private int checkGpsAccuracy( ) {
		
		mDtAttr.gpsAccuracy = mLocInfo.getAccuracy();
		
		if (mDtAttr.gpsAccuracy >= 17.0F)
		{
			return PedoCalibrationErrors.ERROR_GPS_ACCURACY_FAULT.getCode();
		}
		
		return PedoCalibrationErrors.SUCCESS.getCode();
	}
	
	private int checkWf( ) {
		
		mDtAttr.wf = mPedoInfo.getWalkingFreq();
		
		if ((mDtAttr.wf < 1.5)
			|| (mDtAttr.wf > 4.5))
		{
			return PedoCalibrationErrors.ERROR_WALKING_FREQ_FAULT.getCode();
		}
		
		return PedoCalibrationErrors.SUCCESS.getCode();
	}
	
	private int checkPedoDistFor1Sec( ) {
		
		mDtAttr.pedoDistFor1Sec = mPedoDistanceFor1Sec[0];
		
		if (mDtAttr.pedoDistFor1Sec <= 0)
		{
			return PedoCalibrationErrors.ERROR_PRE_DISTANCE_DIFF_FOR_1SEC_FAULT.getCode();
		}
		
		return PedoCalibrationErrors.SUCCESS.getCode();
	}
	
	private int checkPedoStatus( ) {
		
		mDtAttr.pedoStatus = mPedoInfo.getStepStatus();
		
		if (mDtAttr.pedoStatus != 1
			&& mDtAttr.pedoStatus != 2)
		{
			return PedoCalibrationErrors.ERROR_STEP_STATUS_FAULT.getCode();
		}
		
		return PedoCalibrationErrors.SUCCESS.getCode();
	}
	
	private int checkHeadingDiffSum( ) {
		int status;
		// Adds the size of the change between this displacement vector and the last one, so turns
		// and jitter raise the sum while steady straight motion adds little.
		mHeadingDiffSum  = mHeadingDiffSum
				+ Math.sqrt( (mCurVectorFor1Hz[0]-mOldVectorFor1Hz[0])*(mCurVectorFor1Hz[0]-mOldVectorFor1Hz[0])
						+(mCurVectorFor1Hz[1]-mOldVectorFor1Hz[1])*(mCurVectorFor1Hz[1]-mOldVectorFor1Hz[1])
						+(mCurVectorFor1Hz[2]-mOldVectorFor1Hz[2])*(mCurVectorFor1Hz[2]-mOldVectorFor1Hz[2]) );
		// Copied rather than shared, because calculateGpsDistance writes into mCurVectorFor1Hz in
		// place.
		mOldVectorFor1Hz = mCurVectorFor1Hz.clone();
		status = calculateFactorForQLearing( );
		if (status != PedoCalibrationErrors.SUCCESS.getCode())
		{
			return status;
		}
		// Reached only from the 30th counted sample on; fails when the heading changes add up to
		// more than half the accumulated GPS distance.
		if (mHeadingDiffSum > mQfactor.gpsAccumulDistanceForA*0.5) 
		{
			return PedoCalibrationErrors.ERROR_HAVING_GPS_NOISE.getCode();
		}
		return PedoCalibrationErrors.SUCCESS.getCode();
	}
	
	private int calculateFactorForQLearing ()
	{
		float preHeading=0;
		float heading=0;
		mHeadingChkCnt = mHeadingChkCnt+1;
		
		// Counts 1, 15 and 30 or above take the start, middle and end positions; the middle also
		// records the GPS total accumulated so far.
		if (mHeadingChkCnt <= 1)
		{
			mQfactor.startLatitude = mLocInfo.getLatitude(); 
			mQfactor.startLongitude = mLocInfo.getLongitude(); 
			mQfactor.startAltidude = mLocInfo.getAltitude();
		}
		else if (mHeadingChkCnt == 15)
		{
			mQfactor.midLatitude = mLocInfo.getLatitude(); 
			mQfactor.midLongitude = mLocInfo.getLongitude(); 
			mQfactor.midAltidude = mLocInfo.getAltitude();
			mQfactor.gpsAccumulDistanceForMid = mQfactor.gpsAccumulDistanceForA;
		}
		else if (mHeadingChkCnt >= 30)
		{
			mQfactor.endLatitude = mLocInfo.getLatitude(); 
			mQfactor.endLongitude = mLocInfo.getLongitude(); 
			mQfactor.endAltidude = mLocInfo.getAltitude();
		}
		
		mQfactor.gpsAccumulDistanceForA = mQfactor.gpsAccumulDistanceForA + mGpsDistanceFor1Sec[0];
		mQfactor.pedoAccumulDistance = mQfactor.pedoAccumulDistance + mPedoDistanceFor1Sec[0];
		
		preHeading = mPreLocInfo.getBearing();
		heading = mLocInfo.getBearing();
		double diff = Math.abs(preHeading - heading);
		// A previous bearing of 0 or less is left out of the sum.
		if (mPreLocInfo.getBearing() > 0)
		{
			mBearingDiffSum = mBearingDiffSum+diff;
		}
		
		// keep the largest bearing change accumulated over each 10-sample window
		if ((mHeadingChkCnt % 10) == 0)
		{
			if (mMaxBearingDiff < mBearingDiffSum)
			{
				mMaxBearingDiff = mBearingDiffSum;
			}
			mBearingDiffSum = 0;
		}
		// The sample is still added to every total before the too-few-samples code is returned, so
		// no sample is lost while waiting.
		if (mHeadingChkCnt < 30)
		{
			return PedoCalibrationErrors.ERROR_UNSATISFY_MEAS_TIME.getCode();
		}
		
		mQfactor.maxBearing = mMaxBearingDiff;
		
		return PedoCalibrationErrors.SUCCESS.getCode();
	}	
	
	/**
	 * The checks run in a fixed order and the first failure is returned. The heading check must
	 * come after the cheaper checks, because it increments the count and adds to the totals.
	 */
	private int classify() {
		int status;
		
		/* check WfDiff */
		status = checkWfDiff();
		
		if (status != PedoCalibrationErrors.SUCCESS.getCode()) { return status; }
		
		/* check distance diff for 2sec*/
		status = checkDistDiffFor2Sec();
		
		if (status != PedoCalibrationErrors.SUCCESS.getCode()) { return status; }
		
		/* check distance diff for 4sec*/
		status = checkDistDiffFor4Sec();
	
		if (status != PedoCalibrationErrors.SUCCESS.getCode()) { return status; }
		
		/* check gps distance for 1sec*/
		status = checkGpsDistFor1Sec();
	
		if (status != PedoCalibrationErrors.SUCCESS.getCode()) { return status; }
		
		/* check pedometer initial status */
		status = checkPedoInitialStatus();
		
		if (status != PedoCalibrationErrors.SUCCESS.getCode()) { return status; }
		
		/* check GPS accuracy */
		status = checkGpsAccuracy();
	
		if (status != PedoCalibrationErrors.SUCCESS.getCode()) { return status; }
		
		/* check walking Frequency */
		status = checkWf();
	
		if (status != PedoCalibrationErrors.SUCCESS.getCode()) { return status; }
		
		/* check pedometer distance for 1sec */
		status = checkPedoDistFor1Sec();
	
		if (status != PedoCalibrationErrors.SUCCESS.getCode()) { return status; }
		
		/* check heading difference sum */
		status = checkHeadingDiffSum();
	
		if (status == PedoCalibrationErrors.ERROR_UNSATISFY_MEAS_TIME.getCode()) { return status; }
		else if (status != PedoCalibrationErrors.SUCCESS.getCode()) { return status; }
		
		/* check pedometer status */
		status = checkPedoStatus();
		if (status != PedoCalibrationErrors.SUCCESS.getCode()) { return status; }
		
		return PedoCalibrationErrors.SUCCESS.getCode();
	}
	
	/**
	 * updated debugging information into Top-Mediator
	 * @param step, status
	 */
	@Override
	protected final void updateValueToApp(int step, int status)
	{
		// Also builds a debug record from the latest check values and passes it to mHandler on
		// each call, whatever the outcome.
		PdcLogger.info(
			Integer.toString(step) + 
			", " + 
			Integer.toString(status));
		PedoCalDebugInfo debugInfo = new PedoCalDebugInfo();
		debugInfo.setStep(step);
		debugInfo.setStatus(status);
		debugInfo.pedoInitialStatus = mDtAttr.pedoInitialStatus;
		debugInfo.wf = mDtAttr.wf;
		debugInfo.wfDiff = mDtAttr.wfDiff;
		debugInfo.avgWf = mAvgWakingFreq;
		debugInfo.gpsDistFor1Sec = mDtAttr.gpsDistFor1Sec;
		debugInfo.pedoDistFor1Sec = mDtAttr.pedoDistFor1Sec;
		debugInfo.distDiffFor4Sec = mDtAttr.distDiffFor4Sec;
		debugInfo.distDiffFor2Sec = mDtAttr.distDiffFor2Sec;
		debugInfo.headingChkCnt = mHeadingChkCnt;
		debugInfo.gpsHeadingDiffSum = mHeadingDiffSum;
		debugInfo.gpsAccumulDist = mQfactor.gpsAccumulDistanceForA;
		debugInfo.pedoAccumulDist = mQfactor.pedoAccumulDistance;
		// Checked here because run also reports the case where the location is null.
		debugInfo.bearing = (mLocInfo != null) ? mLocInfo.getBearing() : 0.0F;
		debugInfo.maxBearing = mMaxBearingDiff;
		debugInfo.vectorC1 = mQfactor.vectorC1;
		mHandler.updateDebugMsg(debugInfo);
		return;
	}
	
	/**
	 * Gives the same straight-line ECEF distance as calculateGpsDistance between any two
	 * positions, without touching the stored displacement vector; points with the same latitude
	 * and longitude give 0 even when the altitude differs.
	 */
	private double calculateVectorForQ(double Lat1, double Lon1, double Alt1, double Lat2, double Lon2, double Alt2)
	{
		double vecA = 0;
		double[] scaleLLA1 = new double[3];
		double[] scaleLLA2 = new double[3];
		//deg2rad
		scaleLLA1[0] = Lat1 * 0.01745329;
		scaleLLA1[1] = Lon1 * 0.01745329;
		scaleLLA1[2] = Alt1;
		scaleLLA2[0] = Lat2 * 0.01745329;
		scaleLLA2[1] = Lon2 * 0.01745329;
		scaleLLA2[2] = Alt2;
		if ((scaleLLA2[0] == scaleLLA1[0]) && (scaleLLA2[1] == scaleLLA1[1]))
		{
			vecA = 0;
		}
		else
		{
			double[] XYZre1 = convertLLHToXYZ(scaleLLA1);
			double[] XYZre2 = convertLLHToXYZ(scaleLLA2);
			double[] vec2 = new double[3];
			vec2[0] = XYZre1[0] - XYZre2[0];
			vec2[1] = XYZre1[1] - XYZre2[1];
			vec2[2] = XYZre1[2] - XYZre2[2];
			vecA = Math.sqrt((vec2[0]*vec2[0]) + (vec2[1]*vec2[1]) + (vec2[2]*vec2[2]));
		}
		return vecA;
	}
	
	private double calculateGpsDistance()
	{
		double dist = 0;
		double[] scaleLLA1 = new double[3];
		double[] scaleLLA2 = new double[3];
		//deg2rad
		scaleLLA1[0] = mPreLocInfo.getLatitude() * 0.01745329;
		scaleLLA1[1] = mPreLocInfo.getLongitude() * 0.01745329;
		scaleLLA1[2] = mPreLocInfo.getAltitude();
		scaleLLA2[0] = mLocInfo.getLatitude() * 0.01745329;
		scaleLLA2[1] = mLocInfo.getLongitude() * 0.01745329;
		scaleLLA2[2] = mLocInfo.getAltitude();
		// Points with the same latitude and longitude count as no movement, whatever the altitude,
		// and the stored vector is not changed.
		if ((scaleLLA2[0] == scaleLLA1[0]) && (scaleLLA2[1] == scaleLLA1[1]))
		{
			dist = 0;
		}
		else
		{
			double[] XYZre1 = convertLLHToXYZ(scaleLLA1);
			double[] XYZre2 = convertLLHToXYZ(scaleLLA2);
			// The vector runs from the current fix toward the previous one; its length is the
			// distance between the two fixes.
			mCurVectorFor1Hz[0] = XYZre1[0] - XYZre2[0];
			mCurVectorFor1Hz[1] = XYZre1[1] - XYZre2[1];
			mCurVectorFor1Hz[2] = XYZre1[2] - XYZre2[2];
			dist = Math.sqrt((mCurVectorFor1Hz[0]*mCurVectorFor1Hz[0]) + (mCurVectorFor1Hz[1]*mCurVectorFor1Hz[1]) + (mCurVectorFor1Hz[2]*mCurVectorFor1Hz[2]));
		}
		return dist;
	}
	
	/**
	 * Converts latitude/longitude (radians) and height into earth-centered XYZ coordinates
	 * using the WGS84 ellipsoid
	 */
	protected static double[] convertLLHToXYZ(double[] lla)
	{
		double sinP = Math.sin((lla)[0]);
		double cosP = Math.cos((lla)[0]);
		double sinL = Math.sin((lla)[1]);
		double cosL = Math.cos((lla)[1]);
		// 6.378137E06: equatorial radius, 0.9933056199957391: 1 - e^2, 0.006694380004260925: e^2
		double k = Math.sqrt(Math.tan(lla[0]) * Math.tan(lla[0]) * 0.9933056199957391 + 1.0);
		double n = Math.sqrt(1.0 - 0.006694380004260925 * sinP * sinP);
		double h = lla[2];
		
		double[] xyz = new double[3];
		// Height is added along the surface normal, which points outward at the given latitude and
		// longitude.
		xyz[0] = cosL * 6.378137E06 / k + h * cosL * cosP;
		xyz[1] = 6.378137E06 * sinL / k + h * sinL * cosP;
		xyz[2] = 6.335439327202763E06 * sinP / n + h * sinP;
		
		return xyz;	
	}
	
	/**
	 * get previous pedometer distance
	 * @return previous pedometer distance
	 */
	protected final double getPrePedoDist()
	{
		return mPrePedoInfo.getDistance();
	}
	
	/**
	 * get current state info
	 * @return state name
	 */
	@Override
	public final String getState() 
	{
		return STATE_NAME; 
	}	
}
