/*
 * Turns pedometer samples into a calibrated distance and manages the per-bin scale factors used to
 * scale it. Each updatePedometer call adds to an uncalibrated running total and passes the sample
 * to a PedoCalibrator. It then multiplies the growth in that total by the factor for the sample's
 * speed bin and writes the calibrated running sum back into the caller's bean. Scale factors live
 * in mSFBean and are persisted in SharedPreferences as 20 values in thousandths. Loading, resets
 * and updateSF callbacks push them to the calibrator and the listener. enable() loads the stored
 * factors and restarts the totals, and a height or gender change replaces the factors with a new
 * PedoCalSFBean.
 */
package com.samsung.android.lib.pedocalibrator.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class PedoCalibrationManager implements IPedoCalibrationEvent{
	
	/**
	 * These are distinct powers of two, so any combination of them fits in one int as bit flags.
	 */
	public static final int USER_PROFILE_HEIGHT = 1;
	public static final int USER_PROFILE_WEIGHT = 2;
	public static final int USER_PROFILE_GENDER = 4;
	
	private final Context mContext;
	private final IPedoCalibrationListener mPedoCalListener;
	private final PedoCalibrator mPedoCalibrator;
	
	/**
	 * Holds the current factors, read and written as 20 entries indexed by speed bin (walking bins
	 * 0-6 and running bins 7-18, as computed below), plus a gene index, a gene value and an update
	 * flag.
	 */
	private PedoCalSFBean mSFBean = new PedoCalSFBean();
	/**
	 * Holds the last sample passed to updatePedometer. It is cloned before its distance is
	 * overwritten with the calibrated value, so its distance is the uncalibrated running total.
	 */
	private PedometerContextBean mPrePedoInfo = new PedometerContextBean();
	
	/**
	 * Holds the uncalibrated total from the previous getCalibratedPedoDistance call; the
	 * difference to the next total is the segment that gets scaled.
	 */
	private double mPreDistance;
	/**
	 * Holds the running sum of scaled segments, which is returned as the calibrated distance.
	 */
	private double mCalibratedDist;
	/**
	 * Zero makes updateDebugMsg drop debug info; any other value forwards it to the listener.
	 */
	private int mDebug;
	
	private Timer mTimer = null;
	private TimerTask mTestTimerTask = null;
	
	public PedoCalibrationManager(Context context, IPedoCalibrationListener listener) {
		mContext = context;
		mPedoCalListener = listener;
		
		// Registers this object as the event handler of each of the three step singletons before
		// the calibrator is built.
		ContextAwareStep.getInstance().registerHandler(this);
		StepLengthEstimationStep.getInstance().registerHandler(this);
		StepLengthCompensationStep.getInstance().registerHandler(this);
		
		// This must be assigned before initialize(), which calls mPedoCalibrator.initialize() and
		// would throw NullPointerException if the field were still null.
		mPedoCalibrator = new PedoCalibrator();
		initialize();
		mDebug = 0;
		mSFBean = new PedoCalSFBean();
	}
	
	/**
	 * Restarts both distance totals and resets the calibrator's snapshots and steps; the scale
	 * factors are kept.
	 */
	public final void initialize() {
		PdcLogger.trace();
		
		mPrePedoInfo = new PedometerContextBean();
		mPreDistance = 0;
		mCalibratedDist = 0;
		mPedoCalibrator.initialize();
	}
	
	public final void enable() {
		PdcLogger.debug(getVersion());
		PdcLogger.trace();
		
		// Loading comes first so the calibrator and listener receive the stored factors before the
		// totals restart.
		loadScaleFactor();
		initialize();
	}

	private void startTimerForTesting() {
		// Every 5 seconds, after a 5 second delay, adds 0.01 to bin 0 and pushes the factors to
		// the listener. It runs on the Timer's background thread.
		mTestTimerTask = new TimerTask() {
			@Override
			public void run() {
				float[] sf = mSFBean.getSF();
				sf[0] += 0.01;
				mSFBean.setSF(sf);
				PdcLogger.info("SF = " + Double.toString(mSFBean.getSF()[0]));
				mPedoCalListener.updatePedoCalibrationSF(mSFBean.getSF());
			}
		};
		if (mTimer == null) {
			mTimer = new Timer();
		}
		mTimer.schedule(mTestTimerTask, 5000, 5000);
	}

	private void stopTimerForTesting() {
		// A cancelled Timer cannot be scheduled again, so both references are cleared and the next
		// startTimerForTesting creates a new Timer.
		if (mTestTimerTask != null) {
			mTestTimerTask.cancel();
			mTestTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	public final void disable() {
		PdcLogger.trace();
	}
	
	public final void updatePedometer(PedometerContextBean pedoContext) {
		//1. Distance Compute
		double stepLength = pedoContext.getStepLength(); 
		// Counts the steps since the last sample. Multiplied by stepLength this gives the new
		// segment: a step length of 0.7 over 10 steps adds 7.0.
		double deltaStep = pedoContext.getTotalStepCnt() - mPrePedoInfo.getTotalStepCnt();
		double pedoDist = stepLength * deltaStep;
		
		//2. Compute running/walking SF
		int SFIndex = 0;
		double speed = pedoContext.getSpeed();
		// Converts speed into step frequency, with 3.6 as the km/h to m/s factor, so speed 7.2
		// with step length 1.0 gives 2.0. A zero step length gives infinity, which clamps to the
		// upper bound. If speed is also zero the result is NaN, which passes every comparison,
		// casts to 0 and ends in the lowest bin.
		double walkingFreq = speed / (stepLength*3.6) ;
		
		// Status 4 selects the running bins 7-18; every other status uses the walking bins 0-6.
		if (pedoContext.getStepStatus() == 4){
			if (walkingFreq < 2.1)
				walkingFreq = 2.1;
			else if (walkingFreq > 4.4)
				walkingFreq = 4.4;
			 
			// A frequency of 3.0 gives 9, then 9 * 0.5 + 7 = 11.5, which truncates to bin 11. The
			// upper clamp 4.4 gives 18.5, so bin 18. A value of 0 becomes -0.5, giving 6.75 and
			// bin 6, which is then clamped back to 7.
			double index = walkingFreq * 10 - 21.0;
			index = (index > 0)? index : index - 0.5;
			index = index * 0.5 + 7;
			
			SFIndex = (int)index;
			
			if (SFIndex < 7)
				SFIndex = 7;
			else if (SFIndex >= 19)
				SFIndex = 18;
		} 
		else {
			if (walkingFreq < 1.5)
				walkingFreq = 1.5;
			else if (walkingFreq > 2.8)
				walkingFreq = 2.8;
			
			// A frequency of 2.0 gives 5, halved to 2.5, which is bin 2. The upper clamp 2.8 gives
			// 6.5, so bin 6. The lower clamp 1.5 gives 0, then -0.5 and -0.25, which truncates
			// toward zero to bin 0.
			double index = walkingFreq * 10 - 15.0;
			index = (index > 0)? index : index - 0.5;
			index = index * 0.5;
			
			SFIndex = (int)index;
			
			if (SFIndex < 0)
				SFIndex = 0;
			else if (SFIndex >= 7)
				SFIndex = 6;
		}
		
		// The new distance is added unscaled to the previous uncalibrated total;
		// getCalibratedPedoDistance applies the factor to each segment.
		
		//3. Update pedometer Status
		pedoContext.setDistance(mPrePedoInfo.getDistance() + pedoDist);

	    //4. Call PedoCalibrator
	    mPedoCalibrator.updatePedometer(pedoContext);
		
	    //5. Keep previous pedometer info
	    mPrePedoInfo = pedoContext.clone();
		
	    // The argument is evaluated while the bean still holds the uncalibrated total, and the
	    // clone taken above keeps that total for the next call. Only after that is the caller's
	    // bean overwritten with the calibrated sum.
	    pedoContext.setDistance(getCalibratedPedoDistance(pedoContext));
	}
	
	/**
	 * Recomputes the same bin as updatePedometer and scales the growth in the total once,
	 * accumulating into mCalibratedDist, which initialize() resets.
	 */
	private double getCalibratedPedoDistance(PedometerContextBean pedoContext) {
		// This is the segment since the last call. After initialize() mPreDistance is 0, so the
		// first call scales the whole total.
		double stepLength = pedoContext.getStepLength();
		double pedoDist = pedoContext.getDistance();
		double diff_pedoDist = pedoDist - mPreDistance;

		double speed = pedoContext.getSpeed();
		double walkingFreq = speed / (stepLength*3.6) ;
		// Bins reach index 18, so this array needs at least 19 entries.
		float[] SF = mSFBean.getSF();
		int SFIndex = 0;
		
		if(pedoContext.getStepStatus() == 4){
			if(walkingFreq < 2.1f)
				walkingFreq =  2.1f;
			else if(walkingFreq > 4.4f)
				walkingFreq = 4.4f;
			 
			double index = (walkingFreq * 10) - 21;
			index = (index > 0) ? index : index - 0.5;
			index = index * 0.5 + 7;
			
			SFIndex = (int) index;
			if(SFIndex < 7){
				SFIndex = 7;
				
			}else if(SFIndex >= 19){
				SFIndex = 18;
				
			}
		}else{
			if(walkingFreq < 1.5f)
				walkingFreq =  1.5f;
			else if(walkingFreq > 2.8f)
				walkingFreq = 2.8f;

			double index =  (walkingFreq * 10) - 15;
			index = (index > 0) ? index : index - 0.5;
			index = index * 0.5;
			SFIndex = (int) index;
			
			if(SFIndex < 0){
				SFIndex = 0;
				
			}else if(SFIndex >= 7){
				SFIndex = 6;
				
			}
		}
		// For example, a segment of 10 in bin 11 with SF[11] = 1.05 adds 10.5 to the running sum.
		double calibratedDist = diff_pedoDist * SF[SFIndex];
		mCalibratedDist += calibratedDist;
		mPreDistance = pedoDist;
		
		return mCalibratedDist;
	}
	
	public final float[] getSF() {
		return mSFBean.getSF();
	}
	
	public final void updateLocation(GpsContextBean locContext) {
		mPedoCalibrator.updateLocation(locContext);
	}
		
	public final void setDebugMode(int mDebug) {
		this.mDebug = mDebug;
	}
	
	/**
	 * Logs the gene index, the gene value and the first three factors, so the factors array needs
	 * at least 3 entries. It then notifies the listener through both overloads: gene data with
	 * factors, and factors alone.
	 */
	private void updateScaleFactor() {
		PdcLogger.info(Integer.toString(mSFBean.getGeneIdx()) + ", " 
						+ Float.toString(mSFBean.getGeneVal()) + ", "
						+ Float.toString(mSFBean.getSF()[0]) + ", "
						+ Float.toString(mSFBean.getSF()[1]) + ", "
						+ Float.toString(mSFBean.getSF()[2]));
		mPedoCalListener.updatePedoCalibrationSF(mSFBean.getGeneIdx(), mSFBean.getGeneVal(), mSFBean.getSF());
		mPedoCalListener.updatePedoCalibrationSF(mSFBean.getSF());
	}
	
	private void loadScaleFactorToFile() {
		SharedPreferences pref = mContext.getSharedPreferences(PedoCalibrationConstants.PrefName, Context.MODE_PRIVATE);
		// An absent key yields the empty default, which leaves the current factors and their
		// update flag unchanged.
		String sf = pref.getString(PedoCalibrationConstants.PREF_KEY_SF, "");
		
		if(sf.equals("") || sf.isEmpty()) {
			PdcLogger.info("sf is null");
			
		} else {
			float[] SF = new float[20];
			// Expects at least 80 bytes: 20 factors of 4 bytes each, most significant byte first.
			// A shorter array throws ArrayIndexOutOfBoundsException.
			byte [] result = PdcConvertUtil.stringToByteArray(sf);
			
			for(int i=0; i<20; i++) {
				int idx = 4 * i;
				int A, B, C, D;
				A = (result[idx] & 0xff) << 24;
				B = (result[idx + 1] & 0xff) << 16;
				C = (result[idx + 2] & 0xff) << 8;
				D = (result[idx + 3] & 0xff);
				// Values are stored in thousandths, so bytes 00 00 04 1A give 1050, which is 1.05.
				// The four parts occupy separate bits, so adding them equals OR-ing them; a first
				// byte of 0x80 or above yields a negative factor.
				SF[i] = (A + B + C + D)/1000.0f;
			}
			mSFBean.setSF(SF);
			mSFBean.setUpdatedSF(1);
		}
	}
		
	/**
	 * If nothing is stored, the current bean is still handed to the calibrator and announced to
	 * the listener unchanged.
	 */
	private void loadScaleFactor() {
		PdcLogger.trace();
		
		loadScaleFactorToFile();
		mPedoCalibrator.updateSFBean(mSFBean);
		updateScaleFactor();
	}
	
	private void saveScaleFactorToFile() {
		SharedPreferences pref = mContext.getSharedPreferences(PedoCalibrationConstants.PrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		String prefKey = PedoCalibrationConstants.PREF_KEY_SF;
		
		// Each factor times 1000 is truncated to a 4-byte int, so 1.0567 is saved as 1056 and
		// reloads as 1.056. The factors array must hold at least 20 entries.
		byte[] sf = new byte[20 * 4];
		int idx = 0;
		for(int i=0; i<20; i++) {
			byte [] tempSF = PdcConvertUtil.intToByteArr((int)(mSFBean.getSF()[i]*1000), 4);
			System.arraycopy(tempSF, 0, sf, idx, 4);
			idx += 4;
		}
		String temp = PdcConvertUtil.byteArrToString(sf);
		PdcLogger.info("pref = " + prefKey + ", " + temp);
		editor.putString(prefKey, temp);

		// commit() writes synchronously, so the value is in storage before the caller goes on to
		// notify the listener.
		editor.commit();
	}
	
	private void saveScaleFactor(PedoCalSFBean sfBean) {
		// A null bean is only logged; nothing is pushed, saved or announced.
		if(sfBean == null){
			PdcLogger.error(PedoCalibrationErrors.ERROR_CONTEXT_NULL_EXCEPTION.getMessage());
			return;
		} else {
			// Only flag 1 copies the incoming factors and gene data; with any other flag the
			// current factors are still pushed, saved and announced. The array is cloned, so later
			// edits to the incoming array do not reach mSFBean.
			if(sfBean.isUpdatedSF() == 1){
				PdcLogger.debug("sf is updated");
				mSFBean.setSF(sfBean.getSF().clone());
				mSFBean.setGeneIdx(sfBean.getGeneIdx());
				mSFBean.setGeneVal(sfBean.getGeneVal());
			}
		}

		mPedoCalibrator.updateSFBean(mSFBean);
		saveScaleFactorToFile();
		updateScaleFactor();
		
		// The flag becomes 2 only after the calibrator, storage and listener have the factors.
		mSFBean.setUpdatedSF(2);
	}

	/**
	 * Stores the whole part of the height, scaled and offset by the two constants, then resets the
	 * factors. If the stored whole part is unchanged it returns early and the current factors
	 * stay.
	 */
	public final void setHeight(double height) {
		SharedPreferences pref = mContext.getSharedPreferences(PedoCalibrationConstants.PrefName, Context.MODE_PRIVATE);
		String prefKey = PedoCalibrationConstants.PREF_KEY_USER_PROFILE_HEIGHT;
		String temp = pref.getString(prefKey, "");
		
		// A stored value must decode to at least 4 bytes.
		if(!temp.equals("") && !temp.isEmpty()) {
			byte [] result = PdcConvertUtil.stringToByteArray(temp);
			int A, B, C, D;
			A = (result[0] & 0xff) << 24;
			B = (result[1] & 0xff) << 16;
			C = (result[2] & 0xff) << 8;
			D = (result[3] & 0xff);
			// Reverses the encoding below, which keeps only the whole part of the height, so the
			// whole part is compared.
			double loadHeight = (A + B + C + D + PedoCalibrationConstants.PREF_ENCRYPTION_KEY_02) / PedoCalibrationConstants.PREF_ENCRYPTION_KEY_01;

			if((int)height == loadHeight) {
				PdcLogger.debug("height is not modified");
				return ;
			}
		}

		SharedPreferences.Editor editor = pref.edit();
		// The cast applies before multiplying, so 172.9 is stored as 172.
		int intHeight = (int)height * PedoCalibrationConstants.PREF_ENCRYPTION_KEY_01 - PedoCalibrationConstants.PREF_ENCRYPTION_KEY_02;
			
		byte[] result = PdcConvertUtil.intToByteArr(intHeight, 4);
		temp = PdcConvertUtil.byteArrToString(result);
		PdcLogger.info("pref = " + prefKey + ", " + temp);
		editor.putString(prefKey, temp);
		editor.commit();
		
		// Any change replaces the factors with a fresh bean and persists it through
		// saveScaleFactor.
		resetScaleFactor();
	}
	
	/**
	 * Uses the same encoding as setHeight on an int. A gender equal to the stored one returns
	 * without touching the factors; any other value is stored and the factors are reset.
	 */
	public final void setGender(int gender) {
		SharedPreferences pref = mContext.getSharedPreferences(PedoCalibrationConstants.PrefName, Context.MODE_PRIVATE);
		String prefKey = PedoCalibrationConstants.PREF_KEY_USER_PROFILE_GENDER;
		String temp = pref.getString(prefKey, "");
		
		if(!temp.equals("") && !temp.isEmpty()) {
			byte [] result = PdcConvertUtil.stringToByteArray(temp);
			int A, B, C, D;
			A = (result[0] & 0xff) << 24;
			B = (result[1] & 0xff) << 16;
			C = (result[2] & 0xff) << 8;
			D = (result[3] & 0xff);
			// With int arithmetic, (g * K1 - K2 + K2) / K1 returns exactly g for a value written
			// by setGender.
			int loadGender = (A + B + C + D + PedoCalibrationConstants.PREF_ENCRYPTION_KEY_02) / PedoCalibrationConstants.PREF_ENCRYPTION_KEY_01;

			if(gender == loadGender) {
				PdcLogger.debug("gender is not modified");
				
				return ;
			}
		}
		
		SharedPreferences.Editor editor = pref.edit();
		int intGender = gender * PedoCalibrationConstants.PREF_ENCRYPTION_KEY_01 - PedoCalibrationConstants.PREF_ENCRYPTION_KEY_02;
			
		byte[] result = PdcConvertUtil.intToByteArr(intGender, 4);
		temp = PdcConvertUtil.byteArrToString(result);
		PdcLogger.info("pref = " + prefKey + ", " + temp);
		editor.putString(prefKey, temp);
		editor.commit();
		
		resetScaleFactor();
	}
	
	public void resetScaleFactor() {
		PdcLogger.trace();

		// Replacing the bean rather than editing it matters: saveScaleFactor then hands this new
		// reference to the calibrator. Flag 1 makes saveScaleFactor copy the bean's factors onto
		// itself.
		mSFBean = new PedoCalSFBean();
		mSFBean.setUpdatedSF(1);
		
		saveScaleFactor(mSFBean);
	}

	public final void setScaleFactor(float sf[]) {
		PdcLogger.trace();
		
		if(mSFBean == null) {
			mSFBean = new PedoCalSFBean();
		}
		// Copies the caller's array, so later edits by the caller do not change the stored
		// factors; the copy is then saved and announced.
		mSFBean.setSF(sf.clone());
		
		saveScaleFactorToFile();
		updateScaleFactor();
	}
	
	@Override
	public final void updateSF(PedoCalSFBean sfBean) {
		// Routes factors from the step callbacks through saveScaleFactor.
		saveScaleFactor(sfBean);
	}

	@Override
	public final void updateDebugMsg(PedocalibratorState.PedoCalDebugInfo debugInfo) {
		if(mDebug == 0) return ;
		
		if (debugInfo == null){
			PdcLogger.error("info is null");
			return ;
		} else {
			mPedoCalListener.notifyDebugInfo(
					debugInfo.getStep(),
					debugInfo.getStatus(),
					debugInfo.gpsDistFor1Sec,
					debugInfo.pedoDistFor1Sec,
					debugInfo.distDiffFor4Sec,
					debugInfo.distDiffFor2Sec,
					debugInfo.headingChkCnt,
					debugInfo.gpsHeadingDiffSum,
					debugInfo.gpsAccumulDist,
					debugInfo.pedoAccumulDist,
					debugInfo.sf_bin,
					debugInfo.sf,
					debugInfo.pedoInitialStatus,
					debugInfo.wf,
					debugInfo.avgWf,
					debugInfo.bearing,
					debugInfo.maxBearing,
					debugInfo.vectorC1,
					debugInfo.Q1,
					debugInfo.sfLpfFactor1st,
					debugInfo.sfLpfFactor2nd
			);
		}
	}
	
	public final String getVersion() {
		return "16100600";
	}
}
