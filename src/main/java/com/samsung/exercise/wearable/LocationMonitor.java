package com.samsung.exercise.wearable;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

/**
 * Coordinates RawDataRunner and ExerciseDataGenerator for one exercise session and tracks its
 * state with isMonitoring and isPaused. Stopped is (false, false), running is (true, false) and
 * paused is (true, true). Results reach the LocationMonitorCallback through mHandler.
 */
public class LocationMonitor {
	private static final int MSG_START = 1;
	private static final int MSG_UNAVAILABLE = 2;
	private static final int MSG_RESUME = 3;
	private static final int MSG_CALLBACK_GENERATE = 4;
	private static final int MSG_GPS_SIGNAL = 5;
	private static final int MSG_SFDATA_GENERATE = 6;
	
	public static final int TYPE_WALK = 1;
	public static final int TYPE_RUN = 2;
	public static final int TYPE_CYCLE = 3;
	public static final int TYPE_HIKING = 4;
	public static final int TYPE_OTHERS = 5;

	public static final int PSERVICE_NONE = 11;
	public static final int PSERVICE_WEATHERNEWS = 12;
	public static final int PSERVICE_ACCUWEATHER = 13;
	/**
	 * Length of the scale factor array before the first onSFChanged replaces it with a copy of the
	 * runner's array.
	 */
	private static final int SF_ARRAY_SIZE = 20;

	public static final int GENDER_TYPE_MALE = 1;
	public static final int GENDER_TYPE_FEMALE = 2;

	public static final int ACTIVITY_TYPE_STOP = 0;
	public static final int ACTIVITY_TYPE_WALK = 3;
	public static final int ACTIVITY_TYPE_RUN = 4;
	public static final int ACTIVITY_TYPE_WALK_UP = 6;
	public static final int ACTIVITY_TYPE_WALK_DN = 7;
	public static final int ACTIVITY_TYPE_RUN_UP = 8;
	public static final int ACTIVITY_TYPE_RUN_DN = 9;

	public static final int GPS_STATUS_UNAVAILABLE = 0;
	public static final int GPS_STATUS_WEAK = 1;
	public static final int GPS_STATUS_OK = 2;
	public static final int GPS_STATUS_STRONG = 3;
	public static final int GPS_STATUS_OFF = 4;
	public static final int GPS_STATUS_UNKNOWN = 99;

	private Context mContext;
	private LocationMonitorCallback mCallback;
	private RawDataRunner rdr;
	private ExerciseDataGenerator edg;
	private LocationMonitorLog lml;
	private PowerManager.WakeLock wl;
	
	private boolean isMonitoring = false;
	private boolean isPaused = false;

	private int mType = TYPE_WALK;
	private float mUserHeight = 0f;
	private float mUserWeight = 0f;
	private boolean isAutoPauseEnabled = false;
	private int mUserGender = GENDER_TYPE_MALE;
	private int mUserAge = 0;
	private float[] mScaleFactorInfoArray = new float[SF_ARRAY_SIZE];

	// //////////////////////////////////////////
	// Data & Callback
	// //////////////////////////////////////////
	private RawDataRunner.Callback mRdrCallback = new RawDataRunner.Callback() {
		// Fire when GPS setting is turned off while exercising outdoor
		@Override
		public void onGpsSettingOff() {
			// Because && binds before ||, TYPE_HIKING and TYPE_OTHERS post MSG_UNAVAILABLE even
			// when not monitoring, while TYPE_CYCLE posts only while monitoring.
			if ((isMonitoring && mType == TYPE_CYCLE) || mType == TYPE_HIKING || mType == TYPE_OTHERS) {
				lml.generalLog("onMonitoringUnavailable");
				// Posted rather than called directly so stopMonitoring and the user callback run
				// on mHandler's thread.
				mHandler.sendMessage(mHandler.obtainMessage(MSG_UNAVAILABLE));
			}
		}

		// Fire when new raw data is recieved
		@Override
		public void onDataChanged(RawDataSet result) {
			if (isMonitoring && !isPaused) {
				// Raw data that arrives while paused or stopped is dropped and never reaches the
				// generator.
				edg.injectRawData(result);
			}
		}

		// Fire when simulation is turned off
		@Override
		public void onSimulationOff() {
			lml.generalLog("onSimulation finished");
			mHandler.sendMessage(mHandler.obtainMessage(MSG_UNAVAILABLE));
		}

		@Override
		public void onGpsStatusChanged(int status) {
			lml.generalLog("inGpsStatusChanged : " + status);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_GPS_SIGNAL, status, 0));
		}

		@Override
		public void onSFChanged(float[] sfData) {
			lml.generalLog("onScaleFactor Info Changed");
			// The array is copied so later changes to the runner's array do not alter what is
			// delivered. The handler reads this field when the message runs, so a newer array may
			// be sent if two updates arrive close together.
			mScaleFactorInfoArray = sfData.clone();
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SFDATA_GENERATE, mScaleFactorInfoArray));
		}
	};

	private ExerciseDataGenerator.Callback mEdgCallback = new ExerciseDataGenerator.Callback() {
		// Fire when ExerciseDataGenerator starts monitoring
		@Override
		public void onMonitoringStarted() {
			if (isMonitoring && !isPaused) {
				lml.generalLog("onMonitoringStarted : send");
				mHandler.sendMessage(mHandler.obtainMessage(MSG_START));
			} else {
				lml.generalLog("onMonitoringStarted : not monitoing or paused");
			}
		}

		@Override
		public void onMonitoringResumed() {
			if (isMonitoring && !isPaused) {
				lml.generalLog("onMonitoringResumed : send");
				mHandler.sendMessage(mHandler.obtainMessage(MSG_RESUME));
			} else {
				lml.generalLog("onMonitoringResumed : not monitoing or paused");
			}
		}

		// Fire when LocationMonitorResult is changed
		@Override
		public void onDataChanged(LocationMonitorResult result) {
			if (isMonitoring && !isPaused) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_CALLBACK_GENERATE, result));
			} else {
				lml.generalLog("onDataChanged : not monitoing or paused");
			}
		}
	};

	/**
	 * Handler() binds to the Looper of the thread that constructs LocationMonitor, so every
	 * LocationMonitorCallback method runs on that thread. Construction fails on a thread that has
	 * no Looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_START) {
				mCallback.onMonitoringStarted();
			} else if (msg.what == MSG_UNAVAILABLE) {
				// Monitoring is stopped before the user is told, so isMonitoring() is already
				// false inside onMonitoringUnavailable.
				stopMonitoring();

				mCallback.onMonitoringUnavailable();
			} else if (msg.what == MSG_RESUME) {
				mCallback.onMonitoringResumed();
			} else if (msg.what == MSG_CALLBACK_GENERATE) {
				mCallback.onDataChanged((LocationMonitorResult) msg.obj);
			} else if (msg.what == MSG_GPS_SIGNAL) {
				mCallback.onGpsStatusChanged(msg.arg1);
			} else if (msg.what == MSG_SFDATA_GENERATE) {
				mCallback.onSFDataChanged(mScaleFactorInfoArray);
			}
		}
	};

	// /////////////////////////
	// Constructor
	// /////////////////////////
	public LocationMonitor(Context context, LocationMonitorCallback callback) {
		mContext = context;
		mCallback = callback;

		lml = LocationMonitorLog.getInstance();
		rdr = new RawDataRunner(context, mRdrCallback);
		// The generator is told up front which sensors the runner reports, so rdr must be created
		// first.
		edg = new ExerciseDataGenerator(mEdgCallback, rdr.isBarometerSupported(), rdr.isPedometerSupported());

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Partial wake lock keeps the CPU running with the screen off during a session. It is
		// acquired on start and resume and released on stop and pause.
		wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocationMonitor");
	}

	// /////////////////////////
	// Public Interface Method
	// /////////////////////////

	/**
	 * Start ExerciseMonitor. Updates may not start immediately.
	 *
	 * @param type one of TYPE_WALK, TYPE_RUN, TYPE_CYCLE, TYPE_HIKING or TYPE_OTHERS;
	 *            TYPE_CYCLE, TYPE_HIKING and TYPE_OTHERS require GPS to be on
	 * @param pserviceType one of PSERVICE_NONE, PSERVICE_WEATHERNEWS or PSERVICE_ACCUWEATHER
	 * @param coachingTime coaching duration in seconds
	 */
	public void startMonitoring(int type, float userHeight, float userWeight, int pserviceType,
			float coachingDist, float coachingCal, float coachingSpeed, int coachingTime,
			boolean isAutoPauseEnabled, int userGender, int userAge) throws IllegalArgumentException,
			UnsupportedOperationException, SecurityException {
		_startMonitoring(type, userHeight, userWeight, pserviceType, coachingDist, coachingCal, coachingSpeed,
				coachingTime, isAutoPauseEnabled, userGender, userAge, null);
	}

	/**
	 * Restart the monitoring from a previous result, which must not be null.
	 */
	public void restartMonitoring(int type, float userHeight, float userWeight, int pserviceType,
			float coachingDist, float coachingCal, float coachingSpeed, int coachingTime,
			boolean isAutoPauseEnabled, int userGender, int userAge, LocationMonitorResult lastResult)
			throws IllegalArgumentException, UnsupportedOperationException, SecurityException {
		// Rejected here because _startMonitoring treats a null lastResult as a fresh start.
		if (lastResult == null) {
			throw new IllegalArgumentException("restartMonitoring : lastResult is null!");
		}

		// A copy is passed so the caller's object is not shared with the generator.
		_startMonitoring(type, userHeight, userWeight, pserviceType, coachingDist, coachingCal, coachingSpeed,
				coachingTime, isAutoPauseEnabled, userGender, userAge, new LocationMonitorResult(lastResult));
	}

	/**
	 * Enable or disable Auto Pause feature.
	 * 
	 * @param autoPauseEnabled
	 */
	public void setAutoPauseEnabled(boolean autoPauseEnabled) {
		// Ignored while stopped or paused. The next start then uses the value passed to
		// startMonitoring, not the value set here.
		if (isMonitoring && !isPaused) {
			this.isAutoPauseEnabled = autoPauseEnabled;
			edg.setAutoPauseEnabled(autoPauseEnabled);
		}
	}

	/**
	 * Change auto pause parameters
	 * 
	 * @param paceThreshold
	 * @param windowSize
	 * @param recoveryCount
	 */
	public void setAutoPauseParameter(float paceThreshold, int windowSize, int recoveryCount) {
		if (isMonitoring && !isPaused) {
			edg.setAutoPauseParameter(paceThreshold, windowSize, recoveryCount);
		}
	}

	/**
	 * Set various user coaching option while Exercise Monitoring
	 * 
	 * @param coachingTime coaching duration in seconds
	 */
	public void setCoachingParameter(float coachingDist, float coachingCal, float coachingSpeed, int coachingTime) {
		if (isMonitoring && !isPaused) {
			edg.setCoachingParameter(coachingDist, coachingCal, coachingSpeed, coachingTime);
		}
	}

	/**
	 * Set the flag of Scale factor update
	 * @param update Flag of scale factor update
	 */
	public void setSacleFactorUpdateEnabled(boolean update) {
		if (isMonitoring && !isPaused) {
			rdr.setScaleFactorUpdateEnabled(update);
		}
	}
	
	private void _startMonitoring(int type, float userHeight, float userWeight, int pserviceType,
			float coachingDist, float coachingCal, float coachingSpeed, int coachingTime,
			boolean isAutoPauseEnabled, int userGender, int userAge, LocationMonitorResult lastResult)
			throws IllegalArgumentException, UnsupportedOperationException, SecurityException {

		// Every start re-initializes the shared log singleton, which re-checks the log.conf marker
		// and picks a new file name.
		lml.initialize(this.hashCode());

		lml.generalLog("start request from " + String.valueOf(mCallback.hashCode()));

		// Permission and argument checks come before the already-started checks, so a repeated
		// call can still throw even while a session is running.
		checkLocationPermission("_startMonitoring");
		
		if (type != TYPE_WALK && type != TYPE_RUN && type != TYPE_CYCLE && type != TYPE_HIKING && type != TYPE_OTHERS) {
			throw new IllegalArgumentException("type parameter is incorrect!");
		}
		
		if (!(pserviceType == PSERVICE_WEATHERNEWS) && !(pserviceType == PSERVICE_ACCUWEATHER) && !(pserviceType == PSERVICE_NONE)) {
			throw new IllegalArgumentException("pserviceType is incorrect!");
		}

		// Only GPS-dependent types fail when GPS is off. TYPE_WALK and TYPE_RUN proceed.
		if (!rdr.isGpsOn()) {
			if (type == TYPE_CYCLE || type == TYPE_HIKING || type == TYPE_OTHERS) {
				throw new UnsupportedOperationException("GPS is off");
			}
		}

		// A paused session is not restarted, and the new arguments are ignored. Use
		// resumeMonitoring instead.
		if (isPaused) {
			lml.generalLog("already started & paused");
			return;
		}

		if (isMonitoring) {
			lml.generalLog("already started");
			return;
		}

		mType = type;
		mUserHeight = userHeight;
		mUserWeight = userWeight;
		this.isAutoPauseEnabled = isAutoPauseEnabled;
		mUserGender = userGender;		
		mUserAge = userAge;

		// Checking isHeld avoids stacking acquires, since the reference-counted lock would need
		// one release per acquire.
		if(this.wl.isHeld() == false) {
			this.wl.acquire();
		}
		
		// The generator is started before the runner so it is ready before the first raw data
		// arrives. false marks a fresh start, not a resume.
		edg.start(type, pserviceType, userWeight, userHeight, coachingDist, coachingCal, coachingSpeed, coachingTime, false,
				isAutoPauseEnabled, userGender, userAge, lastResult);
		// Sensors follow what the runner detected on this device (no forced sensor hub).
		rdr.start(mType, false, mUserHeight, mUserWeight);

		// These flags are set only after both start calls return. If either throws, the state
		// stays stopped while the wake lock may still be held.
		isMonitoring = true;
		isPaused = false;
		lml.generalLog("LocationMonitor started : type=" + mType + "/PT=" + pserviceType
				+ "/AutoPause=" + this.isAutoPauseEnabled);
	}
	
	/**
	 * Stop ExerciseMonitor. Use <code>pauseMonitoring()</code> when pause is required.
	 */
	public void stopMonitoring() {
		lml.generalLog("stop request from " + String.valueOf(mCallback.hashCode()));

		if (!isMonitoring) {
			lml.generalLog("already stopped");
			return;
		}
		
		// The flags are cleared before stopping the sources, so data callbacks that arrive during
		// shutdown are dropped.
		isMonitoring = false;
		isPaused = false;

		rdr.stop();
		// false means a full stop, as opposed to edg.stop(true) in pauseMonitoring.
		edg.stop(false);

		if(this.wl.isHeld() == true) {
			this.wl.release();
		}
		
		lml.generalLog("LocationMonitor stopped");
	}

	/**
	 * Resume paused ExerciseMonitor. Requires location permission and, for TYPE_CYCLE,
	 * TYPE_HIKING and TYPE_OTHERS, GPS to be on.
	 */
	public void resumeMonitoring() throws UnsupportedOperationException, SecurityException {
		lml.generalLog("resume request from " + String.valueOf(mCallback.hashCode()));

		checkLocationPermission("resumeMonitoring");

		// Only GPS-dependent types fail when GPS is off, as in _startMonitoring.
		if (!rdr.isGpsOn()) {
			if (mType == TYPE_CYCLE || mType == TYPE_HIKING || mType == TYPE_OTHERS) {
				throw new UnsupportedOperationException("GPS is off");
			}
		}

		if (!isPaused) {
			lml.generalLog("Wrong resume request : not paused");
			return;
		}
		
		if(this.wl.isHeld() == false) {
			this.wl.acquire();
		}
		
		// true marks a resume, so the zero numeric arguments and null lastResult stand in for
		// values the generator kept from the paused session.
		edg.start(mType, 0, 0, 0, 0, 0, 0, 0, true, isAutoPauseEnabled, mUserGender, mUserAge, null);
		rdr.start(mType, false, mUserHeight, mUserWeight);
		// Cleared only after both sources restart, so callbacks fired during the restart are still
		// filtered out.
		isPaused = false;

		lml.generalLog("LocationMonitor resumed : type=" + mType);
	}

	/**
	 * Pause monitoring. It can be continued with <code>resumeMonitoring()</code>.
	 */
	public void pauseMonitoring() {
		lml.generalLog("pause request from " + String.valueOf(mCallback.hashCode()));

		if (!isMonitoring) {
			lml.generalLog("Wrong pause request : already stopped");
			return;
		}

		if (isPaused) {
			lml.generalLog("Wrong pause request : already paused");
			return;
		}
		
		// Set first so data callbacks racing with the shutdown are dropped.
		isPaused = true;

		rdr.stop();
		edg.stop(true);
		
		if(this.wl.isHeld() == true) {
			this.wl.release();
		}

		lml.generalLog("LocationMonitor paused");
	}

	/**
	 * Check if ExerciseMonitor is monitoring or not
	 * 
	 * @return true if monitoring (also while paused), false if stopped
	 */
	public boolean isMonitoring() {
		return isMonitoring;
	}

	/**
	 * Check if ExerciseMonitor is paused or not
	 * 
	 * @return true if paused
	 */
	public boolean isPaused() {
		return isPaused;
	}

	/**
	 * Flush GPS status during monitoring
	 */
	public void flushGpsStatus() {
		if (isMonitoring && !isPaused) {
			rdr.flushGpsStatus();
		}
	}

	public void flushScaleFactorInfoStatus() {
		if (isMonitoring && !isPaused) {
			rdr.flushScaleFactorInfoStatus();
		}
		
	}
	// /////////////////////////
	// Internal Utility
	// /////////////////////////
	private void checkLocationPermission(String methodName) throws SecurityException {
		// The check uses the Binder calling pid and uid. For a call that did not arrive over
		// Binder, these are this process's own ids.
		if (mContext.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, Binder.getCallingPid(),
				Binder.getCallingUid()) == PackageManager.PERMISSION_DENIED) {
			throw new SecurityException("ExerciseMonitor." + methodName + " : ACCESS_FINE_LOCATION required");
		}
	}
	
	
	
}
