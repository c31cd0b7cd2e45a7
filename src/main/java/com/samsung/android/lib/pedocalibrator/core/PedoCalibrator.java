/*
 * Keeps current and previous pedometer and GPS snapshots and feeds them, on each accepted GPS fix,
 * to the current state of a mediator shared by three step singletons. A pedometer update only
 * refreshes the current snapshot: it adds the new steps to the walk, run or up/down count and
 * derives a walking frequency. The previous snapshots roll forward in updateLocation, so step
 * differences span the time since the last GPS fix. Scale factors are held in a static bean shared
 * by all instances and handed to StepLengthEstimationStep.
 */
package com.samsung.android.lib.pedocalibrator.core;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class PedoCalibrator {
	/**
	 * Because it is static, updateSFBean on any instance replaces it for all instances; it is null
	 * until the first updateSFBean call.
	 */
	private static PedoCalSFBean mSFBean;
	private final IPedoCalMediator mMediator;
	/**
	 * A fair lock, held only while the updated flag is written.
	 */
	private final Lock mMutex = new ReentrantLock(true);
	
	private GpsContextBean mLocInfo;
	private PedometerContextBean mPedoInfo;
	
	/* State related */
	private GpsContextBean mPreLocInfo;
	/**
	 * These are advanced by updateLocation and initialize, not by updatePedometer.
	 */
	private PedometerContextBean mPrePedoInfo;
	
	protected static void updateSFBeanToSLCS() {
		StepLengthEstimationStep.getInstance().setSFBean(mSFBean);
	}

	protected final IPedoCalMediator getMediator() {
		return mMediator;
	}

	/**
	 * All three step singletons receive the same new mediator. initialize() then sets its state to
	 * ContextAwareStep and resets the steps.
	 */
	protected PedoCalibrator() {
		mMediator = new PedoCalMediator(ContextAwareStep.getInstance());
	
		ContextAwareStep.getInstance().setMediator(mMediator);
		StepLengthEstimationStep.getInstance().setMediator(mMediator);
		StepLengthCompensationStep.getInstance().setMediator(mMediator);
		
		initialize();
	}

	/* I/O */
	protected final int updateLocation(GpsContextBean locContext) {
		// A null fix returns an error code and changes no state.
		if(locContext == null){
			PdcLogger.error(PedoCalibrationErrors.ERROR_MSG_NULL_EXCEPTION.getMessage());
			return PedoCalibrationErrors.ERROR_MSG_NULL_EXCEPTION.getCode();
		}
		
		mLocInfo = locContext.clone();

		// A fix whose timestamp is not newer than the last accepted one, equal included, is
		// rejected. The pedometer snapshot still rolls forward, but mPreLocInfo is kept, so the
		// next fix is compared with the last accepted one.
		if (mPreLocInfo.getTimeStamp() >= mLocInfo.getTimeStamp()){
			mPrePedoInfo = mPedoInfo.clone();
			PdcLogger.error(PedoCalibrationErrors.ERROR_GPS_NOT_UPDATED.getMessage());
			return PedoCalibrationErrors.ERROR_GPS_NOT_UPDATED.getCode();
		}

		// Replaces the fix's own bearing with the bearing from the previous fix to this one.
		mLocInfo.setBearing(calculateGpsBearing(mPreLocInfo.getLatitude(), mPreLocInfo.getLongitude(),
												mLocInfo.getLatitude(), mLocInfo.getLongitude()));

		// The state sees both pairs before they roll forward below.
		mMediator.getState().run(mLocInfo, mPreLocInfo, mPedoInfo, mPrePedoInfo);
			
		mMutex.lock();
		// Cleared once the state has run; updatePedometer sets it to 1 when it accepts a sample.
		mPedoInfo.setUpdated(0);
		mMutex.unlock();
		
		mPrePedoInfo = mPedoInfo.clone();
		mPreLocInfo = mLocInfo.clone();
		
		PdcLogger.info(Long.toString(mLocInfo.getTimeStamp()) + ", " + 
					Double.toString(mLocInfo.getLatitude()) + ", " +
					Double.toString(mLocInfo.getLongitude()) + ", " +
					Double.toString(mLocInfo.getAltitude()) + ", " +
					Float.toString(mLocInfo.getAccuracy()) + ", " +
					Float.toString(mLocInfo.getSpeed()) + ", " +
					Float.toString(mLocInfo.getBearing()) + ", " +
					Integer.toString(mLocInfo.getUsedSat()) + ", " + 
					Long.toString(mPedoInfo.getTotalStepCnt()) + ", " +
					Double.toString(mPedoInfo.getDistance()) + ", " +
					Double.toString(mPedoInfo.getStepLength()) + ", " +
					Double.toString(mPedoInfo.getSpeed()) + ", " +
					Integer.toString(mPedoInfo.getStepStatus()) + ", " +
					Double.toString(mPedoInfo.getWalkingFreq()) );
		
		return PedoCalibrationErrors.SUCCESS.getCode();
	}

	protected final int updatePedometer(PedometerContextBean pedoContext) {
		if(pedoContext == null){
			PdcLogger.error(PedoCalibrationErrors.ERROR_MSG_NULL_EXCEPTION.getMessage());
			return PedoCalibrationErrors.ERROR_MSG_NULL_EXCEPTION.getCode();
		}
			
		// The current snapshot is replaced even when the step count did not grow.
		mPedoInfo = pedoContext.clone();
	    
		// Measured against the snapshot from the last GPS update. Several pedometer samples
		// between two fixes therefore each count every step since that fix, rather than adding up.
		long diffStep = mPedoInfo.getTotalStepCnt() - mPrePedoInfo.getTotalStepCnt();
		
		// Status 3 adds the new steps to the walk count, 4 to the run count, and any other status
		// to the up/down count; the other two counts are carried over. For example, a previous
		// walk count of 100 with 12 new steps under status 3 gives 112.
		if(mPedoInfo.getStepStatus() == 3) {
			mPedoInfo.setWalkStepCnt(mPrePedoInfo.getWalkStepCnt() + diffStep);
			mPedoInfo.setRunStepCnt(mPrePedoInfo.getRunStepCnt());
			mPedoInfo.setUpDnStepCnt(mPrePedoInfo.getUpDnStepCnt());
		} else if(mPedoInfo.getStepStatus() == 4) {
			mPedoInfo.setWalkStepCnt(mPrePedoInfo.getWalkStepCnt());
			mPedoInfo.setRunStepCnt(mPrePedoInfo.getRunStepCnt() + diffStep);
			mPedoInfo.setUpDnStepCnt(mPrePedoInfo.getUpDnStepCnt());
		} else {
			mPedoInfo.setWalkStepCnt(mPrePedoInfo.getWalkStepCnt());
			mPedoInfo.setRunStepCnt(mPrePedoInfo.getRunStepCnt());
			mPedoInfo.setUpDnStepCnt(mPrePedoInfo.getUpDnStepCnt() + diffStep);
		}

		// An unchanged or lower total returns the not-updated code, leaving frequency, status and
		// flag untouched.
		if(mPrePedoInfo.getTotalStepCnt() >= mPedoInfo.getTotalStepCnt()) {
			return PedoCalibrationErrors.ERROR_PEDOMETER_NOT_UPDATED.getCode();

		} else {
			calculateWalkingFreq();
			calculateStepStatus();
			
			mMutex.lock();
			mPedoInfo.setUpdated(1);
			mMutex.unlock();
			
			// Only the walking frequency is copied back to the caller's bean; the status rewritten
			// by calculateStepStatus stays in the internal copy.
			pedoContext.setWalkingFreq(mPedoInfo.getWalkingFreq());
		}
		
		return PedoCalibrationErrors.SUCCESS.getCode();
	}
	
	/**
	 * Returns the great-circle initial bearing in degrees, from 0 to 360, from the previous fix to
	 * the current one. When no bearing can be computed it falls back to the previous fix's
	 * bearing.
	 */
	private float calculateGpsBearing(double preLatitude, double preLongitude, double curLatitude, double curLongitude) {
		double bearing = 0.0;
		double[] p1 = new double[2];
		double[] p2 = new double[2];

		// degrees to radians
		p1[0] = preLatitude * 0.01745329;
		p1[1] = preLongitude * 0.01745329;
		p2[0] = curLatitude * 0.01745329;
		p2[1] = curLongitude * 0.01745329;

		// Computes the central angle by the spherical law of cosines. For identical points
		// rounding can push the cosine just above 1 and give NaN, which flows through e and a into
		// the NaN fallback below.
		double d = Math.acos(Math.sin(p1[0]) * Math.sin(p2[0]) + Math.cos(p1[0]) * Math.cos(p2[0]) * Math.cos(p1[1] - p2[1]));
		double e = Math.cos(p1[0]) * Math.sin(d); 
		double a;

		// e is zero when the points coincide exactly (d = 0), so no heading can be derived and the
		// previous bearing is kept.
		if (e <= 0) {
			bearing = mPreLocInfo.getBearing();

		} else {
			a = Math.acos((Math.sin(p2[0]) - Math.sin(p1[0]) * Math.cos(d)) / e);
			// radians to degrees
			a = a * 57.29577951;
			
			if(!(Double.isNaN(a)||Double.isInfinite(a))){
				// A negative sine of the longitude change, meaning westward movement, mirrors the
				// angle: a move due west gives a = 90 and a bearing of 270, while due north gives
				// about 0.
				if (Math.sin(p2[1] - p1[1]) < 0) {
					bearing= 360 - a;
				} else {
					bearing= a;
				}
				
			}else{
				bearing = mPreLocInfo.getBearing();
			}
		}
		
		return (float)bearing;
	}
	
	/**
	 * Creates fresh snapshots and returns the mediator to ContextAwareStep. It then resets all
	 * three steps and re-sends the shared factor bean, which is null if updateSFBean has never
	 * run.
	 */
	protected final void initialize() {
		mLocInfo = new GpsContextBean();
		mPreLocInfo = new GpsContextBean();

		mPedoInfo = new PedometerContextBean();
		mPrePedoInfo = new PedometerContextBean();
		
		mMediator.changeState(ContextAwareStep.getInstance());
		
		ContextAwareStep.getInstance().initialize();
		ContextAwareStep.getInstance().resetAvgWakingFreq();
		
		StepLengthEstimationStep.getInstance().initialize();
		StepLengthEstimationStep.getInstance().setSFBean(mSFBean);
	
		StepLengthCompensationStep.getInstance().initialize();
	}
	
	protected final void updateSFBean(PedoCalSFBean sfBean) {
		// Stores the reference, not a copy, so later changes to that same bean object are seen
		// here too.
		mSFBean = sfBean;
		updateSFBeanToSLCS();
	}
		
	/* private function */
	private void calculateWalkingFreq() {
		// A reported frequency above 0 is kept as is. Otherwise it is derived from speed and the
		// average step length since the last GPS update, then averaged with the previous frequency
		// if that is above 0. Speed 7.2 over 10 steps and a distance of 10 gives 2.0; with a
		// previous 1.8 the result is 1.9.
		double walkingFreq = 0.0;
		if (mPedoInfo.getWalkingFreq() > 0.0) {
			walkingFreq = mPedoInfo.getWalkingFreq();
		
		} else {
			double diffDist = mPedoInfo.getDistance() - mPrePedoInfo.getDistance();
			long diffStep = mPedoInfo.getTotalStepCnt() - mPrePedoInfo.getTotalStepCnt();
			
			// If any input is not positive the derived value stays 0, so averaging with a previous
			// 1.8 gives 0.9.
			if(mPedoInfo.getSpeed() > 0.0 && diffDist > 0.0 && diffStep > 0) {
				walkingFreq = mPedoInfo.getSpeed() / (( diffDist/diffStep ) * 3.6);
			}
			
			if(mPrePedoInfo.getWalkingFreq() > 0.0){
				walkingFreq = (walkingFreq + mPrePedoInfo.getWalkingFreq()) * 0.5;
			}
		}
			
		mPedoInfo.setWalkingFreq(walkingFreq);
	}

	private void calculateStepStatus() {
		// Walk-count growth takes precedence over run-count growth, and neither growing gives 3.
		// Only the internal copy receives this status.
		if(mPrePedoInfo.getWalkStepCnt() < mPedoInfo.getWalkStepCnt()){
			mPedoInfo.setStepStatus(1);
			
		}else if(mPrePedoInfo.getRunStepCnt() < mPedoInfo.getRunStepCnt()){
			mPedoInfo.setStepStatus(2);
			
		}else{
			mPedoInfo.setStepStatus(3);
		}
	}
}
