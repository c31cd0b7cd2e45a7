/*
 * Turns a stream of raw samples (GPS fix, pedometer, barometer, step count) into running exercise
 * statistics: distance split into incline, decline and flat, durations, altitude range, smoothed
 * speed, pace, cadence and calories. A caller constructs it, calls start to create a
 * HandlerThread, then feeds samples through injectRawData, and each sample is posted to
 * WorkerHandler and handled in order by handleRawData on that thread. handleRawData updates
 * auto-pause and coaching state, records barometer history, hands the sample to handleValidGPS or
 * handleInvalidGPS, then runs calculateExtraData and reports through Callback.onDataChanged. A
 * PressureTask fetches a base pressure, with a timeout message posted on the same handler. stop
 * ends the session and quits the thread.
 */
package com.samsung.exercise.gearO;

import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;

public class ExerciseDataGenerator {
	/**
	 * Every method here is invoked from handleRawData, so it runs on the worker HandlerThread. The
	 * two monitoring methods come from ckeckStartResumeCallback, and onDataChanged comes from
	 * sendExerciseDataCallback.
	 */
	protected interface Callback {
		void onMonitoringStarted();
		void onMonitoringResumed();
		void onDataChanged(LocationMonitorResult result);
	}

	/**
	 * Chosen in initializeParameters from the monitoring type. Only ALL credits pedometer distance
	 * while GPS is lost, and only GPS_ONLY and PEDO_BACKUP keep the old anchor fix across a GPS
	 * gap. stop skips missed-distance credit in TRACK_ONLY and leaves the mode at NONE.
	 */
	private enum MonitoringMode {
		NONE, GPS_ONLY, ALL, PEDO_BACKUP, TRACK_ONLY
	}

	/**
	 * Number of smoothed speeds averaged before mMaxSpeed can be raised; no max-speed average is
	 * taken until this many samples exist.
	 */
	private static final int MAX_SPEED_SMOOTHING_WINDOW = 15;
	/**
	 * Reported speed is the mean of at most this many recent capped speeds.
	 */
	private static final int SPEED_SMOOTHING_WINDOW = 3;
	/**
	 * Pace is the median of this many recent paces, and the stop pace is reported until the window
	 * is full.
	 */
	private static final int PACE_SMOOTHING_WINDOW = 10;
	/**
	 * Equals 1000 / (0.25 * 60), the pace formula in calculateExtraData evaluated at
	 * SPEED4DIST_THRESHOLD_MIN_WALK, so slower samples get the pace of that boundary speed.
	 */
	private static final float PACE_THRESHOLD_STOP = 66.67f;
	/**
	 * Horizontal section length, in metres, at which calculateGpsData closes a section and
	 * classifies it through calculate3D.
	 */
	private static final int DISTANCE_3D_THRESHOLD = 15;
	/**
	 * Section length for the pedometer path in handleInvalidGPS, which also needs at least two
	 * altitude samples.
	 */
	private static final int DISTANCE_3D_PEDO_THRESHOLD = 10;
	/**
	 * Magnitude of tilt (vertical over horizontal change) at or above which a section counts as
	 * incline or decline rather than flat.
	 */
	private static final float INCLINATION_THRESHOLD = 0.04f;
	/**
	 * Speed caps per exercise type in metres per second, going by the km/h note below. They clamp
	 * reported speed and, multiplied by elapsed seconds, cap GPS distance.
	 */
	private static final float SPEED_THRESHOLD_WALK = 2.5f;
	private static final float SPEED_THRESHOLD_RUN = 7.5f;
	private static final float SPEED_THRESHOLD_CYCLE = 25.0f; // 90.0 km/hr
	private static final float SPEED_THRESHOLD_HIKING = 2.5f;
	/**
	 * Bounds that barometric altitude is clamped to once it is known.
	 */
	private static final int ALTITUDE_MAX_THRESHOLD = 10000;
	private static final int ALTITUDE_MIN_THRESHOLD = -1000;
	/**
	 * Sentinel one below the minimum bound, meaning no altitude is known yet; mMaxAltitude and
	 * mMinAltitude start at it.
	 */
	private static final int PREVIOUS_ALTITUDE_THRESHOLD = -1001;
	/**
	 * Number of raw pressure readings kept in mPressureHistory.
	 */
	private static final int PRESSURE_3D_THRESHOLD = 2;
	/**
	 * Speeds at or below this give the stop pace instead of a computed one.
	 */
	private static final float SPEED4DIST_THRESHOLD_MIN_WALK = 0.25f;
	/**
	 * Milliseconds after a pressure request at which WorkerHandler gives up waiting.
	 */
	private static final int PSERVICE_TIMEOUT = 2000;
	/**
	 * Per-metre calorie factors that calculateExtraData multiplies by distance and then by user
	 * weight. The cycling weights double incline distance and halve decline distance, and the
	 * hiking weights scale the average incline or decline.
	 */
	private static final float MET_WALK = 0.000689f;
	private static final float MET_CYCLE = 0.000341f;
	private static final float MET_HIKING = 0.000911f;
	private static final float MET_DECLINE_WEIGHT_CYCLE = 0.5f;
	private static final float MET_INCLINE_WEIGHT_CYCLE = 2.0f;
	private static final float MET_DECLINE_WEIGHT_HIKING = 0.0004593f;
	private static final float MET_INCLINE_WEIGHT_HIKING = 0.0039524f;

	/**
	 * Message codes handled by WorkerHandler.
	 */
	private static final int MSG_RAW_DATA = 1;
	private static final int MSG_PSERVICE_TIMEOUT = 2;

	/**
	 * States of the base-pressure fetch. NONE means not requested and TRYING means PressureTask is
	 * running; both hold altitude at the sentinel. Every error state makes calculateExtraData fall
	 * back to standard atmosphere. The status is saved in restartData2.
	 */
	private static final int PRESSURE_NONE = 1;
	private static final int PRESSURE_TRYING = 2;
	private static final int PRESSURE_SUCCESS = 3;
	private static final int PRESSURE_E_PSERVICE = 4;
	private static final int PRESSURE_E_URL = 5;
	private static final int PRESSURE_E_TIMEOUT = 6;
	private static final int PRESSURE_E_CON = 7;
	private static final int PRESSURE_E_PARSE = 8;
	private static final int PRESSURE_E_VALUE = 9;
	private static final int PRESSURE_E_UNKNOWN = 10;

	/**
	 * Shared log instance; it is only used for log lines and the per-result test log.
	 */
	private LocationMonitorLog lml = null;
	private Callback mCallback = null;
	private HandlerThread mThread = null;
	private WorkerHandler mHandler = null;

	private PressureTask pt = null;

	private boolean isBarometerSupported = false;
	private boolean isPedometerSupported = false;
	/**
	 * When true together with a positive base pressure from start, no pressure fetch is made.
	 */
	private boolean isWearableConnected = false;
	/**
	 * Set when a wearable passes -1 as its base pressure, which lets handleValidGPS fetch one
	 * instead.
	 */
	private boolean isBasePressureDisable = false;
	private boolean isCoachingEnable = false;

	/**
	 * Cleared by stop; start and resume callbacks and data callbacks are sent only while it is
	 * set.
	 */
	private boolean isRunning = false;
	/**
	 * Whether onMonitoringStarted and onMonitoringResumed have fired. Moving time needs both, and
	 * duration only advances once resume has fired.
	 */
	private boolean isStartMonitoringCalled = false;
	private boolean isResumeMonitoringCalled = false;
	/**
	 * Starts true, is cleared by the first fix that handleValidGPS processes, and is set again by
	 * handleInvalidGPS after three consecutive samples without a fix.
	 */
	private boolean isGpsDisabled = true;
	/**
	 * Makes the next gated GPS update add the straight-line distance even if the user is not
	 * moving, so the gap after a signal loss in GPS_ONLY or PEDO_BACKUP is credited once.
	 */
	private boolean compensateShade = false;

	/**
	 * Selects the caps: 1 uses the walk, 2 the run, 3 the cycle and 4 the hiking thresholds. 3 and
	 * 4 also choose the calorie formulas, and only 4 adds vertical distance in calculate3D.
	 */
	private int mType = 1;
	/**
	 * Passed unchanged as the first argument to PressureTask.
	 */
	private int mPServiceType = 11;
	private int mPressureStatus = PRESSURE_NONE;
	/**
	 * Number of calculateExtraData runs, used as the divisor of the running cadence average;
	 * restored from restartData1.
	 */
	private int mAverageCount = 0;
	/**
	 * Steps from an earlier session, added to the steps counted since mInitialStepCount.
	 */
	private int mPrevStepCount = 0;

	/**
	 * Timestamp at which the current altitude section began; 0 means no section has started yet.
	 */
	private long mSectionInitialTime = 0;
	private long mInclineTime = 0;
	private long mDeclineTime = 0;
	private long mFlatTime = 0;
	/**
	 * First raw step count of this start. While the raw count reads 0 it stays 0 and is taken
	 * again from the next sample.
	 */
	private long mInitialStepCount = 0;
	private long mPedoLastTime = 0;
	/**
	 * Session duration in milliseconds, seeded from a restored result.
	 */
	private long mPreDurationTime = 0;
	private long mPreMovingTime = 0;
	/**
	 * Synthetic start time: the first sample's timestamp minus the restored duration, so duration
	 * continues from where it stopped.
	 */
	private long mInitialTime = 0;
	/**
	 * Timestamp of the previous sample, used for moving-time deltas. The start and resume flags
	 * are only set after the moving-time step in handleRawData, so the first sample never adds the
	 * gap from 0.
	 */
	private long mLastRdrTime = 0;

	//for coaching
	private float mCoachingDist = 0.0f;
	private float mCoachingCal = 0.0f;
	private float mCoachingSpeed = 0.0f;
	private float mCoachingInputSpeed = 0.0f;
	private int mCoachingTime = 0;

	/**
	 * Reference pressure for barometric altitude. It comes from the wearable, PressureTask, a
	 * restored result, or the standard-atmosphere fallback.
	 */
	private float mBasePressure = 0.0f;
	/**
	 * Last accepted barometer reading; a rejected outlier leaves the previous value in place.
	 */
	private float mCurrentPressure = 0.0f;
	/**
	 * Standard-atmosphere altitude at section start; the relative altitudes are measured from it,
	 * so only differences matter.
	 */
	private float mSectionInitialBaroAlti = 0.0f;
	/**
	 * Horizontal distance gathered in the current section, not yet classified as incline, decline
	 * or flat.
	 */
	private float mSectionDistance = 0.0f;
	private float mTotalDistance = 0.0f;
	private float mInclineDistance = 0.0f;
	private float mDeclineDistance = 0.0f;
	private float mFlatDistance = 0.0f;
	/**
	 * Both extremes start at the sentinel, and calculateExtraData replaces them together on the
	 * first altitude taken while GPS is active.
	 */
	private float mMaxAltitude = PREVIOUS_ALTITUDE_THRESHOLD;
	private float mMinAltitude = PREVIOUS_ALTITUDE_THRESHOLD;
	private float mMaxSpeed = 0.0f;
	private float mAverageSpeed = 0.0f;
	private float mAverageIncline = 0.0f;
	private float mAverageDecline = 0.0f;
	private float mPedoLastDistance = 0.0f;
	private boolean mCoachingTriggered = false;
	/**
	 * Last fix, logged in the test log only. 200 is outside valid latitude and longitude and marks
	 * no fix, the same sentinel handleRawData tests the raw data for.
	 */
	private double mRoutex = 200.0;
	private double mRoutey = 200.0;
	private float mPedometerRawSpeed = 0.0f;
	/**
	 * With a threshold of 4, GPS distance is computed on every fourth processed fix, from the fix
	 * four samples earlier.
	 */
	private IndexChecker mGpsIndex = new IndexChecker(4);
	/**
	 * After three consecutive samples with both speeds at or below 0, isMoving reports false until
	 * a speed is positive.
	 */
	private IndexChecker mNoMoveCount = new IndexChecker(3);
	/**
	 * The third consecutive sample without a fix marks GPS as disabled.
	 */
	private IndexChecker mNoGpsCount = new IndexChecker(3);
	/**
	 * Pedometer samples between attempts to close a 3D section in handleInvalidGPS.
	 */
	private IndexChecker mPedoIndex = new IndexChecker(4);

	private MonitoringMode mMode = MonitoringMode.NONE;

	/**
	 * Seconds since section start and altitude relative to section start, kept in step as the
	 * points of the regression in getInclinationTY.
	 */
	private ArrayList<Float> mRelativeTimeHistory = new ArrayList<Float>();
	private ArrayList<Float> mRelativeAltitudeHistory = new ArrayList<Float>();
	private ArrayList<Float> mSpeedHistory = new ArrayList<Float>();
	private ArrayList<Float> mPaceHistory = new ArrayList<Float>();
	private ArrayList<Float> mMaxSpeedHistory = new ArrayList<Float>();

	private Location mCurrentLoc = null;
	private Location mLastLocToCalc = null;
	/**
	 * Accumulates each sample's output and is reused across samples. mLastCallbackResult is the
	 * last snapshot reported while not auto-paused.
	 */
	private LocationMonitorResult mLastResult = new LocationMonitorResult();
	private LocationMonitorResult mLastCallbackResult = new LocationMonitorResult();
	private ArrayList<Float> mPressureHistory = new ArrayList<Float>();
	/**
	 * Separate array because getMedian sorts in place; mPaceHistory keeps its arrival order for
	 * dropping the oldest pace.
	 */
	private Object[] mPaceInfoArray;
	private boolean isAutoPauseEnabled = false;
	/**
	 * Speed threshold and consecutive-sample windows for auto pause and auto resume.
	 */
	private float mThresholdSpeed = 0.0f;
	private int mWindowSizePause = 3;
	private int mWindowSizeResume = 3;
	private int mAutoPauseNoMoveCnt = 0;
	private int mAutoPauseMoveCnt = 0;
	/**
	 * isPrevAutoPaused holds the previous state so a transition can be detected.
	 * isTriggerByAutoPauseNeeded forces one callback, and isFirstAutoPauseReportNeeded lets the
	 * first completed window force one even without a transition.
	 */
	private boolean isAutoPaused = false;
	private boolean isPrevAutoPaused = false;
	private boolean isFirstAutoPauseReportNeeded = false;
	private boolean isTriggerByAutoPauseNeeded = false;

	// == for calculate Calorie
	private float mUserWeight = 0;
	private float mUserHeight = 0;
	private int mUserAge = 0;
	private int mGender = 1;
	/**
	 * Cumulative calories, restored from restartData7.
	 */
	private float mCalorie = 0;
	/**
	 * Raw activity code; it picks the coefficients of the pedometer calorie formula for exercise
	 * types other than 3 and 4.
	 */
	private int mActivityType = 0;
	private float mLastDistCal = 0.0f;
	/**
	 * atan of the last section's tilt times 100; it feeds the slope term of the pedometer calorie
	 * formula.
	 */
	private float mSlope = 0.0f;
	/**
	 * Timestamp of the previous sample, used as the cadence interval.
	 */
	private long mPreviousTime = 0;
	private float mMaxStepCadence = 0.0f, mAverageStepCadence = 0.0f;
	// ==================== //

	private PressureTask.Callback mPressureCallback = new PressureTask.Callback() {
		@Override
		public void onResult(Float[] status) {
			if (mPressureStatus == PRESSURE_TRYING) {
				float s = status[0]; // s 0: Success / 1: No PService / 2: URL Error / 3: Timeout / 4: Connection Error / 5: Parsing Error / 6: Invalid Value / 7: Unknown
				mBasePressure = status[1];

				if (s == 0) {
					mPressureStatus = PRESSURE_SUCCESS;
				} else if (s == 1) {
					mPressureStatus = PRESSURE_E_PSERVICE;
				} else if (s == 2) {
					mPressureStatus = PRESSURE_E_URL;
				} else if (s == 3) {
					mPressureStatus = PRESSURE_E_TIMEOUT;
				} else if (s == 4) {
					mPressureStatus = PRESSURE_E_CON;
				} else if (s == 5) {
					mPressureStatus = PRESSURE_E_PARSE;
				} else if (s == 6) {
					mPressureStatus = PRESSURE_E_VALUE;
				} else {
					mPressureStatus = PRESSURE_E_UNKNOWN;
				}
			}
		}
	};

	/**
	 * Creates no thread. start must run before injectRawData, because mHandler is created there.
	 */
	public ExerciseDataGenerator(Callback callback, boolean isBarometerSupported, boolean isPedometerSupported) {
		mCallback = callback;
		lml = LocationMonitorLog.getInstance();
		this.isBarometerSupported = isBarometerSupported;
		this.isPedometerSupported = isPedometerSupported;
	}


	// To start new session.
	public void start(int monitoringType, boolean isWearableConnected, int pServiceType, float basePressure, float weight, float height, float coachingDistance, float coachingCalorie, float coachingSpeed, int coachingTime, boolean isStartMonitoringCalled, boolean isAutoPauseEnabled, int gender, int age, LocationMonitorResult lastResult) {
		mThread = new HandlerThread("LocationMonitor-EDG");
		mThread.start();
		mHandler = new WorkerHandler(mThread.getLooper());

		initializeParameters(monitoringType, isWearableConnected, pServiceType, basePressure, weight, height, coachingDistance, coachingCalorie, coachingSpeed, coachingTime, isStartMonitoringCalled, isAutoPauseEnabled, gender, age, lastResult);

		isRunning = true;
	}

	// To set mAutoPauseEnabled field.
	public void setAutoPauseEnabled(boolean isAutoPauseEnabled) {
		this.isAutoPauseEnabled = isAutoPauseEnabled;
		lml.generalLog("setAutoPauseChanged : " + isAutoPauseEnabled);

		// Enabling auto pause does not reset the counters; they are already zero from the last
		// disable or start.
		if (!this.isAutoPauseEnabled) { // Prevent fake Auto-resumed state
			isPrevAutoPaused = false;
			isAutoPaused = false;
			mAutoPauseNoMoveCnt = 0;
			mAutoPauseMoveCnt = 0;
		}
	}

	// To set mAutoPauseParameter field.
	public void setAutoPauseParameter(float thresholdSpeed, int windowSizePause, int windowSizeResume) {
		mThresholdSpeed = thresholdSpeed;
		mWindowSizePause = windowSizePause;
		mWindowSizeResume = windowSizeResume;
		lml.generalLog("setAutoPauseParameter : " + mThresholdSpeed + " ," + mWindowSizePause + ",," + mWindowSizeResume);
	}

	/**
	 * Arms the targets again, including any set to MAX_VALUE after firing. Time is converted from
	 * seconds, for example 600 becomes 600000 ms. Coaching is enabled if any target is positive.
	 */
	public void setCoachingParameter(float coachingDistance, float coachingCalorie, float coachingSpeed, int coachingTime) {
		mCoachingDist = coachingDistance;
		mCoachingCal = coachingCalorie;
		mCoachingSpeed = coachingSpeed;
		mCoachingTime = coachingTime * 1000;

		if (mCoachingDist > 0 || mCoachingCal > 0 || mCoachingSpeed > 0 || coachingTime > 0) {
			isCoachingEnable = true;
			lml.generalLog("CoachingEnable(set) : " + isCoachingEnable);
		} else {
			isCoachingEnable = false;
			lml.generalLog("CoachingEnable(set) not supported ");
		}
		lml.generalLog("setCoachingParameter : " + mCoachingDist + " ," + mCoachingCal + "," + mCoachingSpeed + "," + mCoachingTime);
	}

	// To initialize internal mode.
	private void initializeParameters(int monitoringType, boolean isWearableConnected, int pServiceType, float basePressure, float weight, float height, float coachingDistance, float coachingCalorie, float coachingSpeed, int coachingTime, boolean isStartMonitoringCalled, boolean isAutoPauseEnabled, int gender, int age, LocationMonitorResult lastResult) {
		this.isStartMonitoringCalled = isStartMonitoringCalled;
		// On a fresh start both flags are false, so both callbacks fire. When start was already
		// reported, only onMonitoringResumed fires again.
		isResumeMonitoringCalled = !isStartMonitoringCalled;
		this.isAutoPauseEnabled = isAutoPauseEnabled;
		isGpsDisabled = true;
		compensateShade = false;
		mSectionInitialTime = 0;
		mLastRdrTime = 0;
		mInitialStepCount = 0;
		mPedoLastTime = 0;
		mCurrentPressure = 0.0f;
		mSectionInitialBaroAlti = 0.0f;
		mSectionDistance = 0.0f;
		mPedoLastDistance = 0.0f;
		mGpsIndex.setZero();
		mNoMoveCount.setZero();
		mNoGpsCount.setZero();
		mRelativeTimeHistory.clear();
		mRelativeAltitudeHistory.clear();
		mSpeedHistory.clear();
		mPaceHistory.clear();
		mMaxSpeedHistory.clear();
		mPressureHistory.clear();
		mCurrentLoc = null;
		mLastLocToCalc = null;
		mCoachingInputSpeed = 0.0f;
		mRoutex = 200.0;
		mRoutey = 200.0;

		mAutoPauseNoMoveCnt = 0;
		mAutoPauseMoveCnt = 0;
		isAutoPaused = false;
		isPrevAutoPaused = false;
		mActivityType = 0;
		// A negative value means the distance-based calorie baseline is taken from the next sample.
		mLastDistCal = -1.0f;
		mSlope = 0.0f;
		mPreviousTime = 0;
		mPedometerRawSpeed = 0.0f;
		mPedoIndex.setZero();
		mPaceInfoArray = null;

		// Types 1 and 2 use ALL when a pedometer exists and GPS_ONLY otherwise, type 3 always uses
		// GPS_ONLY, and every other type, 4 included, uses PEDO_BACKUP.
		if (monitoringType == 1 || monitoringType == 2) {
			if (isPedometerSupported) {
				mMode = MonitoringMode.ALL;
			} else {
				mMode = MonitoringMode.GPS_ONLY;
			}
		} else if (monitoringType == 3) {
			mMode = MonitoringMode.GPS_ONLY;
		} else {
			mMode = MonitoringMode.PEDO_BACKUP;
		}

		// A restart that has already reported start keeps the totals, coaching targets, profile
		// and pressure state from the earlier start.
		if (!isStartMonitoringCalled) {
			initializeOnlyForStart(monitoringType, isWearableConnected, pServiceType, basePressure, weight, height, coachingDistance, coachingCalorie, coachingSpeed, coachingTime, gender, age, lastResult);
		}
	}

	// To initialize internal mode for initial state.
	private void initializeOnlyForStart(int monitoringType, boolean isWearableConnected, int pServiceType, float basePressure, float weight, float height, float coachingDistance, float coachingCalorie, float coachingSpeed, int coachingTime, int gender, int age, LocationMonitorResult lastResult) {
		this.isWearableConnected = isWearableConnected;

		mType = monitoringType;
		mCoachingDist = coachingDistance;
		mCoachingCal = coachingCalorie;
		mCoachingSpeed = coachingSpeed;
		mCoachingTime = coachingTime * 1000;
		mPServiceType = pServiceType;
		mPressureStatus = PRESSURE_NONE;
		mPrevStepCount = 0;
		mUserWeight = weight;
		mUserHeight = height;
		mUserAge = age;
		mGender = gender;
		mCoachingTriggered = false;
		isFirstAutoPauseReportNeeded = true;
		isTriggerByAutoPauseNeeded = false;
		mCalorie = 0;

		if (coachingDistance > 0 || coachingCalorie > 0 || coachingSpeed > 0 || coachingTime > 0) {
			isCoachingEnable = true;
			mCoachingDist = coachingDistance;
			mCoachingCal = coachingCalorie;
			mCoachingSpeed = coachingSpeed;
			mCoachingTime = coachingTime * 1000;
			lml.generalLog("CoachingEnable(init) : " + isCoachingEnable);
			lml.generalLog("CoachingParameter : " + mCoachingDist + " ," + mCoachingCal + "," + mCoachingSpeed + "," + coachingTime);
		} else {
			isCoachingEnable = false;
			lml.generalLog("CoachingEnable(init) not supported ");
		}

		// A positive wearable pressure is used directly and no fetch is made. A value of -1
		// disables it so the phone fetches one. In any other case the base pressure starts at 0
		// and the fetch state decides it.
		if (isWearableConnected && basePressure > 0) {
			mBasePressure = basePressure;
			lml.generalLog("wearable basePressure is acquired");
			isBasePressureDisable = false;
		} else if (isWearableConnected && basePressure == -1) {
			isBasePressureDisable = true;
			lml.generalLog("wearable basePressure is disable");
		} else {
			mBasePressure = 0.0f;
		}

		mLastResult = new LocationMonitorResult();
		mLastCallbackResult = new LocationMonitorResult();

		// mInitialTime is 0 on both paths, so the first sample sets it again from the restored
		// duration.
		if (lastResult == null) {
			mTotalDistance = 0.0f;
			mInclineDistance = 0.0f;
			mDeclineDistance = 0.0f;
			mFlatDistance = 0.0f;
			mInclineTime = 0;
			mDeclineTime = 0;
			mFlatTime = 0;
			mInitialTime = 0;
			mPreDurationTime = 0;
			mPreMovingTime = 0;
			mMaxAltitude = PREVIOUS_ALTITUDE_THRESHOLD;
			mMinAltitude = PREVIOUS_ALTITUDE_THRESHOLD;
			mMaxSpeed = 0.0f;
			mAverageSpeed = 0.0f;
			mAverageCount = 0;
			mAverageIncline = 0.0f;
			mAverageDecline = 0.0f;
		} else {
			mTotalDistance = lastResult.totalDistance;
			mInclineDistance = lastResult.inclineDistance;
			mDeclineDistance = lastResult.declineDistance;
			mFlatDistance = lastResult.flatDistance;
			mInclineTime = lastResult.inclineTime;
			mDeclineTime = lastResult.declineTime;
			mFlatTime = lastResult.flatTime;
			mInitialTime = 0;
			mPreDurationTime = lastResult.durationTime;
			mPreMovingTime = lastResult.movingTime;
			mMaxAltitude = lastResult.maxAltitude;
			mMinAltitude = lastResult.minAltitude;
			mMaxSpeed = lastResult.maxSpeed;
			mAverageSpeed = lastResult.averageSpeed;

			// The restartData fields mirror what calculateExtraData writes: 1 the average count, 2
			// the pressure status, 3 and 4 the incline and decline averages, 5 the base pressure,
			// 6 the cadence average, 7 the calories.
			mAverageCount = lastResult.restartData1;

			// Only a finished fetch status is restored. NONE or TRYING leave the status at NONE
			// from above, so the fetch is requested again on the next fix.
			if (lastResult.restartData2 != PRESSURE_NONE && lastResult.restartData2 != PRESSURE_TRYING) {
				mPressureStatus = lastResult.restartData2;

				if (lastResult.restartData2 == PRESSURE_SUCCESS) { // If pressure is acquired, base pressure must be restored
					mBasePressure = lastResult.restartData5;
				}
			}

			mAverageIncline = lastResult.restartData3;
			mAverageDecline = lastResult.restartData4;
			mPrevStepCount = lastResult.stepCount;
			mAverageStepCadence = lastResult.restartData6;
			mCalorie = lastResult.restartData7;
		}
	}

	// To stop session with calculateMissed flag.
	public synchronized void stop(boolean calculateMissed) {
		isRunning = false;

		if (calculateMissed && mMode != MonitoringMode.TRACK_ONLY) {
			calculateMissedDistance();
			mPrevStepCount = mLastResult.stepCount;
		}

		mMode = MonitoringMode.NONE;
		mThread.quit();
		System.gc();
	}

	public void injectRawData(RawDataSet rawData) {
		// Returns at once; samples are processed in posting order on the worker thread.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_RAW_DATA, rawData));
	}

	/**
	 * Credits the straight-line distance from the last gated fix to the latest fix, capped by the
	 * type's speed. For example, type 1 with fixes 10 s apart and 40 m measured gives 25 m added
	 * to the total, while the flat total also gets the pending section distance and the time since
	 * section start.
	 */
	private void calculateMissedDistance() {
		if (mCurrentLoc != null && mLastLocToCalc != null) {
			float d = mCurrentLoc.distanceTo(mLastLocToCalc);
			long t = mCurrentLoc.getTime();

			d = mSectionDistance + getFilteredDistance(d, (t - mLastLocToCalc.getTime()) / 1000.0f);

			long st = t - mSectionInitialTime;
			float delta = d - mSectionDistance;
			mTotalDistance += delta;
			mFlatDistance += d; // not "+=delta", because final mSectionDistance should be added together
			mFlatTime += st;
		}
	}

	private synchronized void handleRawData(RawDataSet rawData) {
		// Speed may later be replaced by the pedometer speed, capped, and smoothed in
		// calculateExtraData.
		mLastResult.timeStamp = rawData.timeStamp;
		mLastResult.latitude = rawData.latitude;
		mLastResult.longitude = rawData.longitude;
		mLastResult.accuracy = rawData.accuracy;
		mLastResult.altitude = rawData.altitude;
		mLastResult.speed = rawData.speed;
		mLastResult.gpsStatus = rawData.gpsStatus;

		boolean isMoving = isMoving(rawData.speed, rawData.pedoSpeed);

		// When Auto Resumed occurs, true is set forcibly for AP-Auto Resumed Intent.
		getAutoPauseState(rawData.speed, rawData.pedoSpeed, mThresholdSpeed, mWindowSizePause, mWindowSizeResume);
		// The XOR flags a pause-state change in this sample, the OR keeps a pending first-report
		// trigger set inside getAutoPauseState, and the AND drops both when auto pause is off. It
		// is cleared once copied into the result.
		isTriggerByAutoPauseNeeded = isTriggerByAutoPauseNeeded | (isPrevAutoPaused ^ isAutoPaused);
		isTriggerByAutoPauseNeeded &= isAutoPauseEnabled;

		mPedometerRawSpeed = rawData.pedoSpeed;

		// Baseline for the step count. For example, 1200 restored steps, a first raw count of 5000
		// and a current raw count of 5030 give 1230.
		if (mInitialStepCount == 0) {
			mInitialStepCount = rawData.stepCount;
		}

		if (mPedoLastTime == 0) {
			mPedoLastTime = rawData.timeStamp;
		}

		// Tested against 0, so a pedometer distance reading 0 is captured again on the next
		// sample.
		if (mPedoLastDistance == 0) {
			mPedoLastDistance = rawData.pedoDistance;
		}

		mLastResult.stepCount = mPrevStepCount + (int) (rawData.stepCount - mInitialStepCount);

		if (mInitialTime == 0) {
			// For example, a restored duration of 60000 ms and a first sample at time T give T -
			// 60000, so the duration reads 60000 at T and grows from there.
			mInitialTime = rawData.timeStamp - mPreDurationTime;
		}

		// Duration follows wall time from the first sample, on top of a restored session's
		// duration, once monitoring has resumed; before that it keeps its previous value.
		if (isResumeMonitoringCalled) {
			mPreDurationTime = rawData.timeStamp - mInitialTime;
		}

		if (isMoving && isStartMonitoringCalled && isResumeMonitoringCalled) {
			mPreMovingTime += rawData.timeStamp - mLastRdrTime;
		}

		mLastResult.durationTime = mPreDurationTime;
		mLastResult.movingTime = mPreMovingTime;
		mLastRdrTime = rawData.timeStamp;

		mActivityType = rawData.activityType;
		if (mPreviousTime == 0) {
			mPreviousTime = rawData.timeStamp;
		}

		// Scales the pedometer frequency by the interval since the previous sample. The first
		// sample gives 0 because mPreviousTime was just set to its own timestamp.
		mLastResult.stepCadence = (float) (rawData.pedoFrequency * (rawData.timeStamp - mPreviousTime) * 0.06);
		mPreviousTime = rawData.timeStamp;

		boolean isGpsOn = true;

		// A value of 200 in either coordinate means no fix for this sample.
		if (rawData.latitude == 200.0 || rawData.longitude == 200.0) {
			isGpsOn = false;
			mRoutex = 200.0;
			mRoutey = 200.0;
		} else {
			isGpsOn = true;
			mRoutex = rawData.latitude;
			mRoutey = rawData.longitude;
		}

		// Check Start-Resumed Callback
		ckeckStartResumeCallback(isGpsOn);

		// At this point mLastResult still holds the previous sample's distance and calories, and
		// mCoachingInputSpeed holds the previous smoothed speed; only durationTime is already
		// current.
		mCoachingTriggered = false;
		// Check Coaching Callback
		if (isCoachingEnable) {
			if (isCoachingSupproted(mLastResult.totalDistance, mLastResult.consumedCalorie, mCoachingInputSpeed, mLastResult.durationTime)) {
				mCoachingTriggered = true;
			}
		}

		if (isBarometerSupported) {
			// Keeps the two most recent readings, the newer one at index 1.
			mPressureHistory.add(Float.valueOf(rawData.pressure));

			if (mPressureHistory.size() > PRESSURE_3D_THRESHOLD) {
				mPressureHistory.remove(0);
			}

			float prevCurrentPressure = mCurrentPressure;
			float diffOfPressure = 0;

			// With two readings the loop ends with the jump between the new reading and the last
			// accepted pressure. For example, 1012.9 against 1013.2 gives 0.3. With only one
			// reading it ends with the raw reading itself, which passes the checks below only
			// because no pressure has been accepted yet.
			for (int i = 0; i < mPressureHistory.size(); i++) {

				if (i == 0) {
					diffOfPressure = mPressureHistory.get(i);
				} else {
					// Compare 0 with 1. Because it could be set parameter(mPressureHistory.size())
					diffOfPressure = Math.abs(mPressureHistory.get(1) - mCurrentPressure);
				}
			}

			// Abnormal value check
			if (rawData.pressure == 0) {
				// A zero reading ends the sample early: no distance, no extra data and no
				// callback, though duration and step fields were already updated.
				lml.generalLog("pressure is 0");
				return;
			}
			if (rawData.pressure < 0 || diffOfPressure > 50) { // 50hPa is almost 420m
				if (prevCurrentPressure != 0) {
					lml.generalLog("pressure is negative number || diffOfPressure is larger than threshold");
					mCurrentPressure = prevCurrentPressure;
				} else {
					mCurrentPressure = rawData.pressure;
				}
			} else {
				mCurrentPressure = rawData.pressure;
			}

			// The first barometer sample opens a section anchored at its timestamp and pressure.
			if (mSectionInitialTime == 0) {
				initializeSectionParameter(rawData.timeStamp);
			}

			mRelativeTimeHistory.add(Float.valueOf((float) ((rawData.timeStamp - mSectionInitialTime) / 1000.0)));
			mRelativeAltitudeHistory.add(Float.valueOf(SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, mCurrentPressure) - mSectionInitialBaroAlti));
		}

		// True only when this sample produced exercise data. It gates calculateExtraData and the
		// callback, and stays false while auto-paused, so nothing accumulates then.
		boolean gMode = false;

		if (isAutoPauseEnabled && isAutoPaused) {
			gMode = false;
		} else {
			if (isGpsOn) {
				handleValidGPS(rawData, isMoving);
				gMode = true;
			} else {
				gMode = handleInvalidGPS(rawData, isMoving);
			}
		}

		mLastResult.totalDistance = mTotalDistance;
		mLastResult.inclineDistance = mInclineDistance;
		mLastResult.declineDistance = mDeclineDistance;
		mLastResult.flatDistance = mFlatDistance;
		mLastResult.inclineTime = mInclineTime;
		mLastResult.declineTime = mDeclineTime;
		mLastResult.flatTime = mFlatTime;
		mLastResult.basePressure = mBasePressure;
		mLastResult.isAutoPaused = isAutoPauseEnabled & isAutoPaused;
		mLastResult.triggered = (mCoachingTriggered | isTriggerByAutoPauseNeeded);

		isTriggerByAutoPauseNeeded = false;

		if (gMode) {
			calculateExtraData(rawData.altitude);
		}

		if (isRunning) {
			// A coaching or auto-pause trigger is still reported on a sample that produced no
			// data.
			if (gMode || mLastResult.triggered) { // no need to get called when lmv only while pause.
				sendExerciseDataCallback();
			}
		}
	}

	/**
	 * Checks distance, calories, speed and time in that order and reports only the first target
	 * met in a sample. A zero target is skipped, and a met target becomes MAX_VALUE. For example,
	 * a 1000 m target fires once the total passes 1000.
	 */
	private boolean isCoachingSupproted(float distance, float cal, float speed, float durationTime) {
		boolean result = false;

		if (mCoachingDist != 0 && mCoachingDist < distance) {
			mCoachingDist = Float.MAX_VALUE;
			result = true;
			lml.generalLog("Distance coaching supported");
		} else if (mCoachingCal != 0 && mCoachingCal < cal) {
			mCoachingCal = Float.MAX_VALUE;
			result = true;
			lml.generalLog("Calories coaching supported");
		} else if (mCoachingSpeed != 0 && mCoachingSpeed < speed) {
			mCoachingSpeed = Float.MAX_VALUE;
			result = true;
			lml.generalLog("Speed coaching supported");
		} else if (mCoachingTime != 0 && mCoachingTime < durationTime) {
			mCoachingTime = Integer.MAX_VALUE;
			result = true;
			lml.generalLog("DurationTime coaching supported");
		} else {
			result = false;
		}

		return result;
	}

	// Check if speed is not 0
	// If isMoving is false more than 3 times, Pause Request occurs showing 'Waiting For GPS'.
	private boolean isMoving(float gpsSpeed, float pedometerSpeed) {
		boolean result = true;

		if ((gpsSpeed > 0) || (pedometerSpeed > 0)) {
			result = true;
			mNoMoveCount.setZero();
		} else {
			// With a threshold of 3, three zero-speed samples give true, true and then false, and
			// false persists until a positive speed resets the counter.
			result = !mNoMoveCount.increment();
		}

		return result;
	}

	// To check pause or resume when AutoPause is enabled.
	private boolean getAutoPauseState(float gpsSpeed, float pedometerSpeed, float threshold, int windowSizePause, int windowSizeResume) {
		if (isAutoPauseEnabled) { // used to calculate pause or resume
			isPrevAutoPaused = isAutoPaused;

			if ((gpsSpeed > threshold) || (pedometerSpeed > threshold)) {
				mAutoPauseNoMoveCnt = 0;
				mAutoPauseMoveCnt++;

				if (mAutoPauseMoveCnt > windowSizeResume) {
					if (isFirstAutoPauseReportNeeded) {
						isTriggerByAutoPauseNeeded = true;
						isFirstAutoPauseReportNeeded = false;
					}

					mAutoPauseMoveCnt = windowSizeResume; // avoid overflow
					isAutoPaused = false;
				}
			} else {
				mAutoPauseMoveCnt = 0;
				mAutoPauseNoMoveCnt++;

				if (mAutoPauseNoMoveCnt > windowSizePause) {
					if (isFirstAutoPauseReportNeeded) {
						isTriggerByAutoPauseNeeded = true;
						isFirstAutoPauseReportNeeded = false;
					}

					mAutoPauseNoMoveCnt = windowSizePause; // avoid overflow
					isAutoPaused = true;
				}
			}
		} else {
			isPrevAutoPaused = false;
			isAutoPaused = false;
			mAutoPauseNoMoveCnt = 0;
			mAutoPauseMoveCnt = 0;
		}

		return isAutoPaused;
	}

	/**
	 * Each callback fires at most once per start, because its flag is set before the call.
	 */
	private void ckeckStartResumeCallback(boolean isGpsOn) {

		if (!isRunning) {
			return;
		}

		switch (mType) {
		case 1:
		case 2:
			if (!isStartMonitoringCalled) {
				isStartMonitoringCalled = true;
				mCallback.onMonitoringStarted();
			}

			if (!isResumeMonitoringCalled) {
				isResumeMonitoringCalled = true;
				mCallback.onMonitoringResumed();
			}
			break;

		default:
			// other types only start or resume once a valid GPS fix is available
			if (isGpsOn) {
				if (!isStartMonitoringCalled) {
					isStartMonitoringCalled = true;
					mCallback.onMonitoringStarted();
				}

				if (!isResumeMonitoringCalled) {
					isResumeMonitoringCalled = true;
					mCallback.onMonitoringResumed();
				}
			}
			break;
		}
	}

	private void handleValidGPS(RawDataSet rawData, boolean isMoving) {
		// Without a usable wearable pressure, distance waits for the base-pressure fetch. The fix
		// that starts it and every fix while it is TRYING return here before any location,
		// GPS-state or counter update, yet handleRawData still counts them as GPS samples.
		if (isBarometerSupported && (!isWearableConnected || isBasePressureDisable)) {

			if (mPressureStatus == PRESSURE_NONE) {
				mPressureStatus = PRESSURE_TRYING;
				pt = new PressureTask(mPressureCallback);
				pt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mPServiceType, rawData.latitude, rawData.longitude);
				lml.generalLog("pressure task is requested");
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PSERVICE_TIMEOUT), PSERVICE_TIMEOUT);
				return;
			} else if (mPressureStatus == PRESSURE_TRYING) {
				lml.generalLog("pressure task is trying");
				return;
			}
		}

		mCurrentLoc = new Location(LocationManager.GPS_PROVIDER);
		mCurrentLoc.setTime(rawData.timeStamp);
		mCurrentLoc.setLatitude(rawData.latitude);
		mCurrentLoc.setLongitude(rawData.longitude);

		// On leaving a GPS gap, ALL restarts from this fix and drops the gap, which pedometer
		// distance covered. GPS_ONLY and PEDO_BACKUP keep the old anchor and set compensateShade,
		// so the next gated update credits the straight line across the gap.
		if (isGpsDisabled) { // entering gps mode
			isGpsDisabled = false;

			if ((mLastLocToCalc == null) || (mMode == MonitoringMode.ALL)) { // init
				mGpsIndex.setZero();
				mLastLocToCalc = new Location(mCurrentLoc);
				initializeSectionParameter(rawData.timeStamp);
			} else {
				if (mMode == MonitoringMode.GPS_ONLY || mMode == MonitoringMode.PEDO_BACKUP) {
					mGpsIndex.setZero();
					compensateShade = true;
				}
			}
		}

		mNoGpsCount.setZero();

		// On every fourth fix the anchor moves to the current fix even when no distance is added,
		// so drift while standing still is discarded.
		if (mGpsIndex.increment()) {
			mGpsIndex.setZero();

			if (compensateShade || isMoving) {
				calculateGpsData();
				compensateShade = false;
			}

			mLastLocToCalc = new Location(mCurrentLoc);
			compensateShade = false;
		}

		lml.generalLog("update by " + "G");
	}

	/**
	 * Returns whether the sample counts as exercise data. The first two samples without a fix
	 * return false while the signal might be shaded. The third marks GPS as disabled and, in ALL,
	 * credits the missed GPS distance. After that only ALL keeps counting, from the pedometer.
	 */
	private boolean handleInvalidGPS(RawDataSet rawData, boolean isMoving) {
		boolean noGps = mNoGpsCount.increment();
		boolean gpsMode = true;

		if (isGpsDisabled) {

			if (mMode == MonitoringMode.ALL) {

				// The pedometer distance change per sample is capped by the type's speed value.
				// For example, walking from 100 to 104 m is capped to 2.5.
				float d = rawData.pedoDistance - mPedoLastDistance;

				float upperLimit = Float.MAX_VALUE;

				switch (mType) {
				case 1:
					upperLimit = SPEED_THRESHOLD_WALK;
					break;
				case 2:
					upperLimit = SPEED_THRESHOLD_RUN;
					break;
				default:
					break;
				}

				if (d > upperLimit) {
					d = upperLimit;
				}

				mSectionDistance += d;
				float result3dDistance = 0.0f;
				if (mPedoIndex.increment()) {
					mPedoIndex.setZero();

					if (isMoving) {
						// With a barometer, distance is credited only when a section closes here:
						// on every fourth pedometer sample, while moving, with at least 10 m and
						// two altitude points.
						if (isBarometerSupported && (mSectionDistance >= DISTANCE_3D_PEDO_THRESHOLD && mRelativeAltitudeHistory.size() >= 2)) {
							result3dDistance = calculate3D(rawData.timeStamp);
							mSectionDistance = 0.0f;
						}
					}

				}

				if (isBarometerSupported) {
					// downgrade to barometer

					mTotalDistance += result3dDistance;
				} else {
					mTotalDistance += d;
					mFlatDistance += d;
					mFlatTime += rawData.timeStamp - mPedoLastTime;
				}

				mLastResult.speed = rawData.pedoSpeed;
				lml.generalLog("update by " + "P");

			} else {
				lml.generalLog("gps disabled, cannot update");
				gpsMode = false;
			}
		} else {
			if (noGps) {
				isGpsDisabled = true;
				lml.generalLog("enter shade or gps off");

				if (mMode == MonitoringMode.ALL) {
					calculateMissedDistance();
				}
			} else {
				lml.generalLog("checking shade...");
			}

			gpsMode = false;
		}

		// Updated on every sample without a fix, so the pedometer baseline stays current even
		// while the shade check is running.
		mPedoLastTime = rawData.timeStamp;
		mPedoLastDistance = rawData.pedoDistance;

		return gpsMode;
	}

	/**
	 * Seeds both histories with the point (0, 0), so the slope is fitted from the section's start,
	 * and sets the altitude baseline from the current pressure.
	 */
	private void initializeSectionParameter(long initTime) {
		mRelativeTimeHistory.clear();
		mRelativeTimeHistory.add(Float.valueOf(0.0f));
		mRelativeAltitudeHistory.clear();
		mRelativeAltitudeHistory.add(Float.valueOf(0.0f));
		mSectionDistance = 0.0f;
		mSectionInitialTime = initTime;
		mSectionInitialBaroAlti = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, mCurrentPressure);
	}

	/**
	 * A negative time step is clamped to 0, which for types 1 to 4 caps the distance to 0. Without
	 * a barometer the distance and time go straight to flat.
	 */
	private void calculateGpsData() {
		long t = mCurrentLoc.getTime();
		float dt = (t - mLastLocToCalc.getTime()) / 1000.0f;

		if (dt < 0) {
			dt = 0;
		}

		float d = mCurrentLoc.distanceTo(mLastLocToCalc);
		d = getFilteredDistance(d, dt);
		mTotalDistance += d;

		if (isBarometerSupported) {
			mSectionDistance += d;

			if (mSectionDistance >= DISTANCE_3D_THRESHOLD) {
				calculate3D(t);
			}
		} else {
			mFlatDistance += d;
			mFlatTime += dt * 1000;
		}
	}

	/**
	 * Caps distance at the type's speed times elapsed seconds. For example, type 2 with dt 4 s
	 * allows 30 m, so 42 m measured becomes 30. Other types are not capped.
	 */
	private float getFilteredDistance(float d, float dt) {
		float maxD = Float.MAX_VALUE;

		switch (mType) {
		case 1:
			maxD = SPEED_THRESHOLD_WALK * dt;
			break;
		case 2:
			maxD = SPEED_THRESHOLD_RUN * dt;
			break;
		case 3:
			maxD = SPEED_THRESHOLD_CYCLE * dt;
			break;
		case 4:
			maxD = SPEED_THRESHOLD_HIKING * dt;
			break;
		default:
			break;
		}

		if (d > maxD) {
			d = maxD;
		}

		return d;
	}

	/**
	 * Multiplies the fitted altitude rate by the section length in seconds to get the vertical
	 * change. For example, 0.05 m/s over 20 s gives dz 1 m; with 15 m horizontal the tilt is
	 * 0.067, so it counts as incline. Only type 4 adds the vertical part to distance, for example
	 * sqrt(225 + 1) = 15.03. Callers only call it once the section holds at least 10 m, which
	 * keeps the tilt division away from zero.
	 */
	private float calculate3D(long timeStamp) {
		long st = timeStamp - mSectionInitialTime;
		float inclination = getInclinationTY(mRelativeTimeHistory, mRelativeAltitudeHistory);
		float dz = inclination * mRelativeTimeHistory.get(mRelativeTimeHistory.size() - 1).floatValue();
		float d3 = mSectionDistance;

		if (mType == 4) {
			d3 = (float) Math.sqrt(d3 * d3 + dz * dz);
			float delta = d3 - mSectionDistance;
			mTotalDistance += delta; // for increasing track length only with temporary stored data
		}

		float tilt = dz / mSectionDistance;

		mSlope = (float) Math.atan(tilt) * 100;

		if (tilt >= INCLINATION_THRESHOLD) {
			// A time-weighted mean of tilt across all incline sections; the decline average below
			// works the same way.
			mAverageIncline = (mAverageIncline * mInclineTime + tilt * st) / (mInclineTime + st);
			mInclineDistance += d3;
			mInclineTime += st;
		} else if (tilt <= -INCLINATION_THRESHOLD) {
			mAverageDecline = (mAverageDecline * mDeclineTime + tilt * st) / (mDeclineTime + st);
			mDeclineDistance += d3;
			mDeclineTime += st;
		} else {
			mFlatDistance += d3;
			mFlatTime += st;
		}

		initializeSectionParameter(timeStamp);
		return d3;
	}

	/**
	 * Least-squares slope of altitude against time in metres per second. It returns 0 when the
	 * denominator vanishes, for example with a single point or identical times.
	 */
	private float getInclinationTY(ArrayList<Float> timeList, ArrayList<Float> altitudeList) {
		int size = timeList.size();
		float sum_TIME = 0;
		float sum_ALTITUDE = 0;
		float sum_TIME_SQUARE = 0;
		float sum_ALTITUDE_TIME = 0;

		for (int i = 0; i < size; i++) {
			sum_TIME += timeList.get(i).floatValue();
			sum_ALTITUDE += altitudeList.get(i).floatValue();
			sum_TIME_SQUARE += timeList.get(i).floatValue() * timeList.get(i).floatValue();
			sum_ALTITUDE_TIME += timeList.get(i).floatValue() * altitudeList.get(i).floatValue();
		}

		float tempDenominator = size * sum_TIME_SQUARE - sum_TIME * sum_TIME; // slope's denominator

		if (tempDenominator == 0) {
			return 0;
		}

		float tempNumerator = size * sum_ALTITUDE_TIME - sum_TIME * sum_ALTITUDE; // slope's numerator
		float slope = tempNumerator / tempDenominator;

		return slope;
	}

	/**
	 * Runs only for GPS-mode samples. It fills in altitude and its extremes, capped and smoothed
	 * speed, max and average speed, pace, cadence and calories, then writes the restartData fields
	 * that a later start restores.
	 */
	private void calculateExtraData(float rawAltitude) {
		if (isBarometerSupported) {
			float altitude = PREVIOUS_ALTITUDE_THRESHOLD;

			// Altitude source, in order: wearable base pressure, then the fetched pressure. While
			// the fetch is pending the sentinel is used. After any fetch error the standard
			// atmosphere becomes the base pressure for good.
			if (isWearableConnected && mBasePressure > 0) {
				mLastResult.basePressure = mBasePressure;
				altitude = SensorManager.getAltitude(mBasePressure, mCurrentPressure);
			} else {
				if (mPressureStatus == PRESSURE_SUCCESS) {
					altitude = SensorManager.getAltitude(mBasePressure, mCurrentPressure);
				} else if (mPressureStatus == PRESSURE_NONE || mPressureStatus == PRESSURE_TRYING) {
					altitude = PREVIOUS_ALTITUDE_THRESHOLD;
				} else {
					mBasePressure = SensorManager.PRESSURE_STANDARD_ATMOSPHERE;
					altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, mCurrentPressure); // give up
				}
			}

			if (altitude != PREVIOUS_ALTITUDE_THRESHOLD) {
				if (altitude > ALTITUDE_MAX_THRESHOLD) { // cut noise
					altitude = ALTITUDE_MAX_THRESHOLD;
				}

				if (altitude < ALTITUDE_MIN_THRESHOLD) {
					altitude = ALTITUDE_MIN_THRESHOLD;
				}
			}

			mLastResult.altitude = altitude;
		} else {
			// Without a barometer, GPS altitude is used while GPS is active, and the sentinel is
			// used while it is disabled.
			if (isGpsDisabled) {
				mLastResult.altitude = PREVIOUS_ALTITUDE_THRESHOLD;
			} else {
				mLastResult.altitude = rawAltitude;
			}
		}

		// Extremes only move while GPS is active; the sentinel pair marks them as unset.
		if (!isGpsDisabled) {
			if (mMaxAltitude == PREVIOUS_ALTITUDE_THRESHOLD && mMinAltitude == PREVIOUS_ALTITUDE_THRESHOLD) {
				mMaxAltitude = mLastResult.altitude;
				mMinAltitude = mMaxAltitude;
			} else {
				if (mMaxAltitude < mLastResult.altitude) {
					mMaxAltitude = mLastResult.altitude;
				}

				if (mMinAltitude > mLastResult.altitude) {
					mMinAltitude = mLastResult.altitude;
				}
			}
		}

		mLastResult.maxAltitude = mMaxAltitude;
		mLastResult.minAltitude = mMinAltitude;

		// calculate speed
		float upperLimit = Float.MAX_VALUE;

		switch (mType) {
		case 1:
			upperLimit = SPEED_THRESHOLD_WALK;
			break;
		case 2:
			upperLimit = SPEED_THRESHOLD_RUN;
			break;
		case 3:
			upperLimit = SPEED_THRESHOLD_CYCLE;
			break;
		case 4:
			upperLimit = SPEED_THRESHOLD_HIKING;
			break;
		default:
			break;
		}

		// Capped, then averaged over the last three samples. For example, walking at 2.0, 2.6 and
		// 3.0 gives 2.0, 2.5 and 2.5, with a mean of 2.33.
		if (mLastResult.speed > upperLimit) {
			mLastResult.speed = upperLimit;
		}

		mSpeedHistory.add(Float.valueOf(mLastResult.speed));

		if (mSpeedHistory.size() > SPEED_SMOOTHING_WINDOW) {
			mSpeedHistory.remove(0);
		}

		float speedSum = 0;

		for (int i = 0; i < mSpeedHistory.size(); i++) {
			speedSum += mSpeedHistory.get(i).floatValue();
		}

		float averagedSpeed = speedSum / mSpeedHistory.size();
		mLastResult.speed = averagedSpeed;
		mCoachingInputSpeed = mLastResult.speed;

		// == Update maxSpeed (with 15-sample average value) ==>
		mMaxSpeedHistory.add(Float.valueOf(mLastResult.speed));

		if (mMaxSpeedHistory.size() > MAX_SPEED_SMOOTHING_WINDOW) {
			mMaxSpeedHistory.remove(0);
		}

		float averagedSpeedForMax = 0;

		if (mMaxSpeedHistory.size() >= MAX_SPEED_SMOOTHING_WINDOW) {
			float maxSpeedSum = 0;

			for (int i = 0; i < mMaxSpeedHistory.size(); i++) {
				maxSpeedSum += mMaxSpeedHistory.get(i).floatValue();
			}

			averagedSpeedForMax = maxSpeedSum / mMaxSpeedHistory.size();
		}

		if (mMaxSpeed < averagedSpeedForMax) { // update maxSpeed
			mMaxSpeed = averagedSpeedForMax;
		}
		// <== Update maxSpeed (with 15-sample average value) ==

		// == Calculating Avg Speed ==>
		if (mLastResult.durationTime != 0) {
			// Metres times 1000 over milliseconds gives metres per second. For example, 1500 m in
			// 600000 ms gives 2.5.
			mAverageSpeed = (mLastResult.totalDistance * 1000) / mLastResult.durationTime;
		}

		mLastResult.averageSpeed = mAverageSpeed;

		// Keeps max speed from being reported below the average, which covers the samples before
		// the 15-sample window fills.
		if (mMaxSpeed < mAverageSpeed) {
			mMaxSpeed = mAverageSpeed;
		}

		mLastResult.maxSpeed = mMaxSpeed; // update maxSpeed anyway
		// <== Calculating Avg Speed ==

		// == Update pace information ==>
		mAverageCount++;
		float pace = 0;

		if (mLastResult.speed > SPEED4DIST_THRESHOLD_MIN_WALK) {
			// Minutes per kilometre from metres per second. For example, 2.5 m/s gives 1000 / 150
			// = 6.67.
			pace = (1000 / (mLastResult.speed * 60.0f));
		} else {
			pace = PACE_THRESHOLD_STOP;
		}

		mPaceHistory.add(Float.valueOf(pace));

		if (mPaceHistory.size() > PACE_SMOOTHING_WINDOW) {
			mPaceHistory.remove(0);
		}

		mPaceInfoArray = mPaceHistory.toArray();

		if (mPaceInfoArray.length >= PACE_SMOOTHING_WINDOW) {
			mLastResult.pace = getMedian(mPaceInfoArray);
		} else {
			mLastResult.pace = PACE_THRESHOLD_STOP;
		}
		// <== Update pace information ==

		if (mMaxSpeed == 0) {
			// A max speed of 0 reports a max pace of 0 instead of dividing by zero; the average
			// pace follows the same rule.
			mLastResult.maxPace = 0;
		} else {
			mLastResult.maxPace = (1000 / (mMaxSpeed * 60.0f));
		}

		// == Calculating Avg Pace ==>
		if (mLastResult.averageSpeed == 0) {
			mLastResult.averagePace = 0;
		} else {
			mLastResult.averagePace = (1000 / (mLastResult.averageSpeed * 60.0f));
		}
		// <== Calculating Avg Pace ==

		// == Update Step Cadence ==>
		float stepCadence;

		// NaN cadence counts as 0 for both the max and the average.
		if (!Float.isNaN(mLastResult.stepCadence)) {
			stepCadence = mLastResult.stepCadence;
		} else {
			stepCadence = 0;
		}

		if (mMaxStepCadence < stepCadence) {
			mMaxStepCadence = stepCadence;
		}

		mLastResult.maxStepCadence = mMaxStepCadence;

		// Running mean. For example, an average of 150 over 3 samples and a new 170 give (450 +
		// 170) / 4 = 155.
		if (mAverageCount == 1) {
			mAverageStepCadence = stepCadence;
		} else {
			mAverageStepCadence = (mAverageStepCadence * (mAverageCount - 1) + stepCadence) / mAverageCount;
		}

		mLastResult.averageStepCadence = mAverageStepCadence;
		// <== Update Step Cadence ==

		// == Calculating Calorie ==>
		// == Calculating BMR // Basal Metabolic Rate ==

		double bmr;
		float bmrPerMilliSec;

		// Daily BMR from weight, height and age, with gender 1 taking the first formula. Its
		// per-second share is added once per processed sample when only BMR applies.
		if (mGender == 1) { // User Gender is "male"

			bmr = 88.362 + (13.397 * mUserWeight) + (4.799 * mUserHeight) - (5.677 * mUserAge);

		} else { // User Gender is "female"

			bmr = 447.593 + (9.247 * mUserWeight) + (3.098 * mUserHeight) - (4.330 * mUserAge);

		}

		bmrPerMilliSec = (float) bmr / (24 * 3600); // calculate calorie per second

		if (bmrPerMilliSec < 0) {
			bmrPerMilliSec = 0.0f; // make sure positive number
		}

		// Nothing accrues from BMR while auto-paused.
		if (isAutoPauseEnabled && isAutoPaused) {
			bmrPerMilliSec = 0.0f;
		}
		// <== Calculating BMR ==

		float slope = mSlope;

		if (slope < 0f) { // when SlopeRest is less than 0(minus), we only consider ActivityTypeRest because it means user is running on flat surface.
			slope = 0f;
		}

		float averageIncline = mAverageIncline;
		float averageDecline = mAverageDecline;

		if (averageIncline > 5.0f) { // it means that current activity isn't climbing up or down.
			averageIncline = 0f;
		} else if (averageDecline < -5.0f) {
			averageDecline = 0f;
		}

		// call the calorie calculating function
		float caloriePerSecRest = 0f;
		float inclineCalRest = 0f;
		float flatCalRest = 0f;
		float declineCalRest = 0f;

		// The distance-based calorie total is recomputed from cumulative distances on every
		// sample, and only its increase since mLastDistCal times weight is added. The first sample
		// adds nothing, and distance gained on a sample with speed 0 moves mLastDistCal forward
		// without being credited.
		if (mType == 3) {

			if (isBarometerSupported) { // == Barometer ==>
				inclineCalRest = mLastResult.inclineDistance * MET_INCLINE_WEIGHT_CYCLE * MET_CYCLE;
				flatCalRest = (mLastResult.totalDistance - mLastResult.inclineDistance - mLastResult.declineDistance) * MET_CYCLE;
				declineCalRest = (mLastResult.declineDistance * MET_CYCLE * MET_DECLINE_WEIGHT_CYCLE);
			} else { // == Non-Barometer ==>
				inclineCalRest = 0;
				flatCalRest = (mLastResult.totalDistance - mLastResult.inclineDistance - mLastResult.declineDistance) * MET_CYCLE;
				declineCalRest = 0;
			} // <== Non-Barometer ==

			if (mLastResult.speed == 0) { // User State is "NO Moving"
				caloriePerSecRest = bmrPerMilliSec; // calculate "BMR Only"
				mCalorie = mCalorie + caloriePerSecRest; // mCalorie : current calorie

			} else { // User State is "Moving"
				// add the calorie with diff between mLastDistCal and sum of 3 value(rest)
				mCalorie += mUserWeight * ((inclineCalRest + flatCalRest + declineCalRest) - (mLastDistCal < 0 ? (inclineCalRest + flatCalRest + declineCalRest) : mLastDistCal));
			}
		} else if (mType == 4) {
			if (isBarometerSupported) { // == Barometer ==>
				inclineCalRest = (MET_WALK + (MET_INCLINE_WEIGHT_HIKING * averageIncline)) * mLastResult.inclineDistance;
				flatCalRest = MET_WALK * (mLastResult.totalDistance - mLastResult.inclineDistance - mLastResult.declineDistance);
				// averageDecline is negative, so subtracting its weighted term raises the
				// per-metre factor for descents.
				declineCalRest = (MET_WALK - (MET_DECLINE_WEIGHT_HIKING * averageDecline)) * mLastResult.declineDistance;
			} else {
				flatCalRest = MET_HIKING * mLastResult.totalDistance;
				declineCalRest = 0;
				inclineCalRest = 0; // give up
			}

			if (mLastResult.speed == 0) { // User State is "NO Moving"
				caloriePerSecRest = bmrPerMilliSec; // calculate "BMR Only"
				mCalorie = mCalorie + caloriePerSecRest; // mCalorie : current calorie

			} else { // User State is "Moving"
				// add the calorie with diff between mLastDistCal and sum of 3 value(rest)
				mCalorie += mUserWeight * ((inclineCalRest + flatCalRest + declineCalRest) - (mLastDistCal < 0 ? (inclineCalRest + flatCalRest + declineCalRest) : mLastDistCal));
			}
		} else {

			// Activity codes 4, 8 and 9, or 3, 6 and 7, pick the coefficients of a
			// speed-plus-slope formula. Any other code adds only BMR.
			float actRest = 0f;

			if ((mActivityType == 4) || (mActivityType == 8) || (mActivityType == 9)) {

				actRest = (float) ((60 * mPedometerRawSpeed * 0.2) + (mPedometerRawSpeed * 0.9 * 60 * (slope * 0.01))) / 3.5f; // For Slope Calculation

			} else if ((mActivityType == 3) || (mActivityType == 6) || (mActivityType == 7)) {

				actRest = (float) ((60 * mPedometerRawSpeed * 0.1) + (mPedometerRawSpeed * 1.8 * 60 * (slope * 0.01))) / 3.5f; // For Slope Calculation

			}

			mCalorie = (float) (mCalorie + (actRest * 0.0175 * mUserWeight * 0.016666668f + bmrPerMilliSec));

		}

		mLastResult.consumedCalorie = mCalorie;
		// Stays 0 for types other than 3 and 4, since their formulas leave all three parts at 0.
		mLastDistCal = (inclineCalRest + flatCalRest + declineCalRest);
		// <== Calculating Calorie ==

		mLastResult.restartData1 = mAverageCount;
		mLastResult.restartData2 = mPressureStatus;
		mLastResult.restartData3 = mAverageIncline;
		mLastResult.restartData4 = mAverageDecline;
		mLastResult.restartData5 = mBasePressure;
		mLastResult.restartData6 = mAverageStepCadence;
		mLastResult.restartData7 = mCalorie;
	}

	/**
	 * Sorts the array in place. For example, [5, 7, 6, 9] sorts to [5, 6, 7, 9] and gives (6 + 7)
	 * / 2 = 6.5. An empty array gives NaN.
	 */
	private static float getMedian(Object[] array) {
		if (array.length == 0) {
			return Float.NaN;
		}

		Arrays.sort(array);

		int middle = (array.length / 2);

		if (array.length % 2 == 1) {
			return ((Float) array[middle]);
		} else {
			return (float) (((Float) array[middle - 1] + (Float) array[middle]) / 2.0);
		}
	}

	/**
	 * While auto-paused, the last unpaused snapshot is repeated with the current pause and trigger
	 * flags. Otherwise a new snapshot of mLastResult is taken. Either way the timestamp becomes
	 * the wall clock, not the sample time.
	 */
	private void sendExerciseDataCallback() {
		LocationMonitorResult result;
		if (mLastResult.isAutoPaused == true) {
			result = new LocationMonitorResult(mLastCallbackResult);
			result.timeStamp = System.currentTimeMillis();
			result.isAutoPaused = mLastResult.isAutoPaused;
			result.triggered = mLastResult.triggered;
		} else {
			mLastCallbackResult = new LocationMonitorResult(mLastResult); // for AutoPause Callback AltiUp
			mLastCallbackResult.timeStamp = System.currentTimeMillis();
			result = new LocationMonitorResult(mLastCallbackResult);
		}

		//for test log
		lml.resultLog(result,
				mCallback.hashCode(),
				mType,
				mUserWeight,
				mPServiceType,
				isWearableConnected,
				isBarometerSupported,
				isPedometerSupported,
				mPressureStatus,
				mBasePressure,
				mCurrentPressure,
				mRoutex,
				mRoutey,
				isAutoPauseEnabled,
				mUserHeight,
				mUserAge,
				mGender,
				mAverageIncline,
				mAverageDecline,
				mSlope,
				mPedometerRawSpeed,
				"," + mMode);

		mCallback.onDataChanged(result);
	}

	/**
	 * A timeout only moves TRYING to the timeout error, so a result arriving later is ignored by
	 * mPressureCallback.
	 */
	private class WorkerHandler extends Handler {
		WorkerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_RAW_DATA) {
				handleRawData((RawDataSet) msg.obj);
			} else if (msg.what == MSG_PSERVICE_TIMEOUT) {
				if (mPressureStatus == PRESSURE_TRYING) {
					mPressureStatus = PRESSURE_E_TIMEOUT;
				}
			}
		}
	}

	/**
	 * Saturating counter. increment returns true once the count reaches the threshold and keeps
	 * returning true until setZero. With a threshold of 3 it gives false, false, true, true and so
	 * on.
	 */
	private class IndexChecker {
		private int mIndex;
		private int mThreshold;

		public IndexChecker(int threshold) {
			mIndex = 0;
			mThreshold = 0;
			mThreshold = threshold;
		}

		public void setZero() {
			mIndex = 0;
		}

		public boolean increment() {
			mIndex++;

			if (mIndex >= mThreshold) {
				mIndex = mThreshold;
				return true;
			} else {
				return false;
			}
		}
	}
}
