/*
 * Turns a stream of RawDataSet samples (GPS position and speed, pedometer steps, distance and
 * speed, barometric pressure) into cumulative exercise figures and passes each update to a
 * Callback. start builds a worker HandlerThread and resets state, and injectRawData posts each
 * sample to it. handleRawData is synchronized on the instance; it picks auto-pause, GPS or
 * pedometer handling, then refreshes altitude, speed, pace, cadence and calories before calling
 * onDataChanged. Distance is gathered in sections, and with a barometer each section's relative
 * altitude history gives a least-squares slope that files it as incline, decline or flat. A
 * WeatherTask supplies base pressure and temperature, a delayed handler message acts as its
 * timeout, and stop ends the worker thread.
 */
package com.samsung.exercise.wearable;

import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * The worker thread reads and writes most fields. handleRawData and the block in stop lock this
 * instance, while the setters and the weather callback write fields without that lock.
 */
class ExerciseDataGenerator {

    /**
     * Number of recent capped speeds that calculateExtraData averages into the reported speed.
     */
    private static final int SPEED_SMOOTHING_WINDOW = 3;

    /**
     * Number of smoothed speeds that must be collected before their mean can raise the maximum
     * speed.
     */
    private static final int MAX_SPEED_SMOOTHING_WINDOW = 15;

    private static final int MSG_RAW_DATA = 1;

    private static final int MSG_CHECK_WEATHER_TASK_TIMEOUT = 2;

    /**
     * Delay in milliseconds before the worker checks whether a weather request is still pending
     * and marks it timed out.
     */
    private static final int WEATHER_SERVICE_TIMEOUT = 2000;

    /**
     * Speed caps by exercise type. getFilteredDistance multiplies them by elapsed seconds to cap a
     * GPS step, handleInvalidGPS uses the walk and run values as a cap per pedometer sample, and
     * calculateExtraData caps the reported speed with them. Types 1 and 4 use the walk value, type
     * 2 the run value and type 3 the cycle value.
     */
    private static final float SPEED_THRESHOLD_WALK = 2.5f;

    private static final float SPEED_THRESHOLD_RUN = 7.5f;

    private static final float SPEED_THRESHOLD_CYCLE = 25.0f;

    private static final float SPEED_THRESHOLD_HIKING = 2.5f;

    /**
     * GPS distance a barometer section must reach before calculate3D classifies it.
     */
    private static final int DISTANCE_3D_THRESHOLD = 15;

    /**
     * Pedometer distance a barometer section must reach, together with PRESSURE_3D_THRESHOLD
     * altitude points, before calculate3D runs.
     */
    private static final int DISTANCE_3D_PEDO_THRESHOLD = 10;

    /**
     * Minimum number of relative altitude points a pedometer section needs before it is
     * classified.
     */
    private static final int PRESSURE_3D_THRESHOLD = 2;

    /**
     * A rise over run at or above this value marks a section as incline, and at or below its
     * negative as decline. For example, 0.8 m over 20 m gives 0.04, which is just incline.
     */
    private static final float INCLINATION_THRESHOLD = 0.04f;

    /**
     * Sentinel for no altitude yet. It lies one below ALTITUDE_MIN_THRESHOLD, so a clamped real
     * altitude can never equal it.
     */
    private static final int PREVIOUS_ALTITUDE_THRESHOLD = -1001;

    /**
     * Sentinel for a missing coordinate, outside the valid latitude and longitude ranges.
     */
    private static final float INVALID_LOCATION = 200.0f;

    /**
     * Upper and lower clamps for barometric altitude in calculateAltitude.
     */
    private static final int ALTITUDE_MAX_THRESHOLD = 10000;

    private static final int ALTITUDE_MIN_THRESHOLD = -1000;

    /**
     * Per-metre factors. calculateExtraData multiplies them by distance and user weight and adds
     * only the change since the previous sample.
     */
    private static final float MET_WALK = 0.000689f;
    private static final float MET_HIKING = 0.000911f;
    private static final float MET_CYCLE = 0.000341f;

    /**
     * Hiking factors scaled by the average incline or decline, then added to or subtracted from
     * MET_WALK for climbing and descending distance.
     */
    private static final float MET_DECLINE_WEIGHT_HIKING = 0.0004593f;
    private static final float MET_INCLINE_WEIGHT_HIKING = 0.0039524f;

    /**
     * Multipliers on MET_CYCLE: incline distance counts double and decline distance counts half.
     */
    private static final float MET_DECLINE_WEIGHT_CYCLE = 0.5f;
    private static final float MET_INCLINE_WEIGHT_CYCLE = 2.0f;

    /**
     * Weather status values after a failed request. onResult maps WeatherTask error codes to them,
     * and the timeout message sets WEATHER_ERROR_TIMEOUT.
     */
    private static final int WEATHER_ERROR_PSERVICE = 4;
    private static final int WEATHER_ERROR_URL = 5;
    private static final int WEATHER_ERROR_TIMEOUT = 6;
    private static final int WEATHER_ERROR_CONNECTION = 7;
    private static final int WEATHER_ERROR_PARSE = 8;
    private static final int WEATHER_ERROR_VALUE = 9;
    private static final int WEATHER_ERROR_UNKNOWN = 10;
    /**
     * NONE means no request has been made, TRYING means one is pending, and SUCCESS means base
     * pressure and temperature are set.
     */
    private static final int WEATHER_NONE = 1;
    private static final int WEATHER_TRYING = 2;
    private static final int WEATHER_SUCCESS = 3;

    private Callback mCallback = null;
    private LocationMonitorLog lml = null;

    private HandlerThread mThread = null;
    private WorkerHandler mHandler = null;

    private boolean isBarometerSupported = false;
    private boolean isPedometerSupported = false;
    private boolean isCoachingEnable = false;
    private boolean isRunning = false;
    private boolean isStartMonitoringCalled = false;
    private boolean isResumeMonitoringCalled = false;
    private boolean isGpsDisabled = true;
    private boolean compensateShade = false;

    private int mType = 1;
    private int mWeatherServiceType = 11;
    /**
     * Saved into restartData2, so a restored session keeps a finished outcome. Any status other
     * than NONE, TRYING or SUCCESS makes calculateAltitude use standard atmosphere.
     */
    private int mWeatherStatus = WEATHER_NONE;
    private int mAverageCount = 0;
    private int mPrevStepCount = 0;

    /**
     * Start time of the current distance section. Zero means no section yet, and the barometer
     * branch of handleRawData then opens one.
     */
    private long mSectionInitialTime = 0;
    private long mInclineTime = 0;
    private long mDeclineTime = 0;
    private long mFlatTime = 0;
    /**
     * Raw step count at the first sample. Later counts are reported relative to it, on top of
     * mPrevStepCount.
     */
    private long mInitialStepCount = 0;
    private long mPedoLastTime = 0;
    /**
     * Duration and moving time in ms, carried over from a restored result and grown sample by
     * sample.
     */
    private long mPreDurationTime = 0;
    private long mPreMovingTime = 0;
    /**
     * Timestamp treated as the session's start, back-dated by any restored duration.
     */
    private long mInitialTime = 0;
    /**
     * Timestamp of the previous sample, used to add the gap since then to moving time.
     */
    private long mLastRdrTime = 0;
    /**
     * Coaching goals. After a goal fires it is set to its type's maximum, so it fires only once.
     * mCoachingTime is in milliseconds.
     */
    private float mCoachingDist = 0;
    private float mCoachingCal = 0;
    private float mCoachingSpeed = 0;
    private float mCoachingInputSpeed = 0;
    private int mCoachingTime = 0;
    private float mTemperature = 0.0f;
    /**
     * Sea-level reference pressure from the weather service, or standard atmosphere after a
     * weather failure.
     */
    private float mBasePressure = 0.0f;
    private float mCurrentPressure = 0.0f;
    /**
     * Standard-atmosphere altitude at the start of the current section. Relative altitudes
     * subtract it.
     */
    private float mSectionInitialBaroAltitude = 0.0f;
    /**
     * Distance in the current section that calculate3D has not yet classified.
     */
    private float mSectionDistance = 0;
    private float mTotalDistance = 0;
    private float mInclineDistance = 0;
    private float mDeclineDistance = 0;
    private float mFlatDistance = 0;
    /**
     * Altitude extremes. The sentinel in both fields means no valid altitude has been seen.
     */
    private float mMaxAltitude = PREVIOUS_ALTITUDE_THRESHOLD;
    private float mMinAltitude = PREVIOUS_ALTITUDE_THRESHOLD;
    private float mMaxSpeed = 0.0f;
    private float mAverageSpeed = 0.0f;
    private float mAverageIncline = 0;
    private float mAverageDecline = 0;
    private float mPedoLastDistance = 0;
    private boolean mCoachingTriggered = false;
    /**
     * Last valid coordinates, or the sentinel. They are passed only to the result log.
     */
    private double mRouteX = INVALID_LOCATION;
    private double mRouteY = INVALID_LOCATION;
    private float mPedometerRawSpeed = 0.0f;
    /**
     * Counters that report true once their threshold of consecutive increments is reached. Every
     * fourth valid fix computes GPS distance, the third still sample ends movement, the third
     * invalid fix means shade, and every fourth pedometer sample checks a barometer section.
     */
    private IndexChecker mGpsIndex = new IndexChecker(4);
    private IndexChecker mNoMoveCount = new IndexChecker(3);
    private IndexChecker mNoGpsCount = new IndexChecker(3);
    private IndexChecker mPedoIndex = new IndexChecker(4);
    private MonitoringMode mMode = MonitoringMode.NONE;
    /**
     * Per-section history of seconds since the section start and of barometric altitude relative
     * to the section start. Both lists start at 0 in initializeSectionParameter and grow by one
     * entry per barometer sample, in step with each other.
     */
    private ArrayList<Float> mRelativeTimeHistory = new ArrayList<Float>();
    private ArrayList<Float> mRelativeAltitudeHistory = new ArrayList<Float>();
    /**
     * The last SPEED_SMOOTHING_WINDOW and MAX_SPEED_SMOOTHING_WINDOW speeds, used for smoothing.
     */
    private ArrayList<Float> mSpeedHistory = new ArrayList<Float>();
    private ArrayList<Float> mMaxSpeedHistory = new ArrayList<Float>();
    /**
     * The latest valid fix, and the fix the last GPS distance was measured from.
     */
    private Location mCurrentLoc = null;
    private Location mLastLocToCalc = null;
    /**
     * mLastResult is rebuilt on every sample. mLastCallbackResult keeps the last result sent while
     * not auto-paused, and that result is re-sent during a pause.
     */
    private LocationMonitorResult mLastResult = new LocationMonitorResult();
    private LocationMonitorResult mLastCallbackResult = new LocationMonitorResult();


    /**
     * The last two pressure readings, used to reject a jump of more than 50 from the accepted
     * pressure.
     */
    private ArrayList<Float> mPressureHistory = new ArrayList<Float>();

    private boolean isAutoPauseEnabled = false;
    /**
     * Auto-pause settings: the speed threshold, and the number of slow or fast samples beyond
     * which pause or resume happens.
     */
    private float mThresholdSpeed = 0.0f;
    private int mWindowSizePause = SPEED_SMOOTHING_WINDOW;
    private int mWindowSizeResume = SPEED_SMOOTHING_WINDOW;
    /**
     * Consecutive slow and fast sample counts, clamped to their windows.
     */
    private int mAutoPauseNoMoveCnt = 0;
    private int mAutoPauseMoveCnt = 0;
    private boolean isAutoPaused = false;
    private boolean isPrevAutoPaused = false;
    /**
     * isFirstAutoPauseReportNeeded lets the first window crossing set isTriggerByAutoPauseNeeded.
     * handleRawData also sets that trigger on every pause-state change and clears it after each
     * result.
     */
    private boolean isFirstAutoPauseReportNeeded = false;
    private boolean isTriggerByAutoPauseNeeded = false;

    private float mUserWeight = 0.0f;
    private float mUserHeight = 0.0f;
    private int mUserAge = 0;
    private int mGender = 1;
    private float mCalorie = 0;
    private int mActivityType = 0;
    /**
     * Distance-based calorie total from the previous sample. Only its growth is added to mCalorie.
     */
    private float mLastDistCal = 0;
    /**
     * Arctangent of the last section's rise over run, times 100. Negative values count as zero in
     * the calorie rate.
     */
    private float mSlope = 0;
    /**
     * Timestamp of the previous sample, used by the cadence formula.
     */
    private long mPreviousTime = 0;
    private float mMaxStepCadence = 0;
    private float mAverageStepCadence = 0;

    /**
     * Interface for sending data
     */
    protected interface Callback {
        /**
         * Invoked on the worker thread for the first qualifying sample when start was given
         * isStartMonitoring false.
         */
        void onMonitoringStarted();

        /**
         * Invoked the same way when start was given isStartMonitoring true.
         */
        void onMonitoringResumed();

        /**
         * Receives a newly built LocationMonitorResult for each reported sample, on the worker
         * thread.
         */
        void onDataChanged(LocationMonitorResult result);
    }

    /**
     * Only stores the callback, the log and sensor support. Nothing runs until start.
     */
    ExerciseDataGenerator(Callback callback, boolean isBarometerSupported, boolean isPedometerSupported) {
        this.mCallback = callback;
        lml = LocationMonitorLog.getInstance();
        this.isBarometerSupported = isBarometerSupported;
        this.isPedometerSupported = isPedometerSupported;
    }

    /**
     * Must run before injectRawData, which posts to the handler created here. Each call creates a
     * new worker thread.
     */
    void start(int type, int weatherServiceType, float userWeight, float userHeight,
               float coachingDist, float coachingCal, float coachingSpeed, int coachingTime,
               boolean isStartMonitoring, boolean isAutoPauseEnable,
               int gender, int userAge, LocationMonitorResult lastResult) {
        mThread = new HandlerThread("LocationMonitor-EDG");
        mThread.start();
        mHandler = new WorkerHandler(mThread.getLooper());
        initializeParameters(type, weatherServiceType, userWeight, userHeight,
                coachingDist, coachingCal, coachingSpeed, coachingTime,
                isStartMonitoring, isAutoPauseEnable, gender, userAge, lastResult);
        isRunning = true;
    }

    /**
     * set auto pause enable/disable
     */
    void setAutoPauseEnabled(boolean isAutoPauseEnable) {
        // Turning auto-pause off clears its state at once, so the next sample is handled normally
        // rather than waiting for a resume.
        isAutoPauseEnabled = isAutoPauseEnable;
        lml.generalLog("setAutoPauseChanged : " + isAutoPauseEnable);
        if (!isAutoPauseEnabled) {
            isPrevAutoPaused = false;
            isAutoPaused = false;
            mAutoPauseNoMoveCnt = 0;
            mAutoPauseMoveCnt = 0;
        }
    }

    /**
     * set auto pause parameter
     */
    void setAutoPauseParameter(float thresholdSpeed, int windowSizePause, int windowSizeResume) {
        // Takes effect on the next sample. The windows are counts of samples.
        mThresholdSpeed = thresholdSpeed;
        mWindowSizePause = windowSizePause;
        mWindowSizeResume = windowSizeResume;
        lml.generalLog("setAutoPauseParameter : "
                + mThresholdSpeed + " ,"
                + mWindowSizePause + ","
                + mWindowSizeResume);
    }

    /**
     * set coaching parameter
     */
    void setCoachingParameter(float coachingDist, float coachingCal, float coachingSpeed, int coachingTime) {
        mCoachingDist = coachingDist;
        mCoachingCal = coachingCal;
        mCoachingSpeed = coachingSpeed;
        // Input seconds become milliseconds, the unit of the durationTime they are compared with.
        // Any positive goal enables coaching, and goals of zero are skipped in
        // isCoachingSupported.
        mCoachingTime = coachingTime * 1000;
        if (coachingDist > 0.0f || coachingCal > 0.0f || coachingSpeed > 0.0f || coachingTime > 0) {
            isCoachingEnable = true;
            lml.generalLog("CoachingEnable(set) : " + isCoachingEnable);
        } else {
            isCoachingEnable = false;
            lml.generalLog("CoachingEnable(set) not supported ");
        }
        lml.generalLog("setCoachingParameter : "
                + mCoachingDist + " ,"
                + mCoachingCal + ","
                + mCoachingSpeed + ","
                + mCoachingTime);
    }

    /**
     * Every start clears per-segment state: histories, sections, GPS and pedometer baselines, and
     * auto-pause counters. When isStartMonitoring is false, session totals are also reset or
     * restored through initializeOnlyForStart. When it is true, totals from the previous start are
     * kept, so a resume continues them.
     */
    private void initializeParameters(int type, int weatherServiceType, float userWeight, float userHeight,
                                      float coachingDist, float coachingCal, float coachingSpeed, int coachingTime,
                                      boolean isStartMonitoring, boolean isAutoPauseEnable,
                                      int gender, int userAge, LocationMonitorResult lastResult) {
        // Exactly one of these flags starts false. checkStartResumeCallback therefore fires
        // onMonitoringStarted for one case or onMonitoringResumed for the other, never both.
        isStartMonitoringCalled = isStartMonitoring;
        isResumeMonitoringCalled = !isStartMonitoring;
        isAutoPauseEnabled = isAutoPauseEnable;
        // GPS counts as lost at start, so the first valid fix takes the re-acquire branch of
        // handleValidGPS.
        isGpsDisabled = true;
        compensateShade = false;
        mRelativeTimeHistory.clear();
        mRelativeAltitudeHistory.clear();
        mSpeedHistory.clear();
        mMaxSpeedHistory.clear();
        mPressureHistory.clear();
        mSectionInitialTime = 0;
        mInitialStepCount = 0;
        mPedoLastTime = 0;
        mCurrentPressure = 0;
        mSectionInitialBaroAltitude = 0;
        mSectionDistance = 0;
        mPedoLastDistance = 0;
        mCurrentLoc = null;
        mLastLocToCalc = null;
        mGpsIndex.setZero();
        mNoMoveCount.setZero();
        mNoGpsCount.setZero();
        mLastRdrTime = 0;
        mCoachingInputSpeed = 0;
        mRouteX = INVALID_LOCATION;
        mRouteY = INVALID_LOCATION;
        mAutoPauseNoMoveCnt = 0;
        mAutoPauseMoveCnt = 0;
        isAutoPaused = false;
        isPrevAutoPaused = false;
        mActivityType = 0;
        // A negative value means the distance-based calorie baseline is taken from the next sample.
        mLastDistCal = -1;
        mSlope = 0;
        mPreviousTime = 0;
        mPedometerRawSpeed = 0;
        mPedoIndex.setZero();

        // Types 1 and 2 use pedometer backup when it is supported (ALL), type 3 uses GPS only, and
        // other types use PEDO_BACKUP. Only ALL makes handleInvalidGPS count pedometer distance.
        if (type == 1 || type == 2) {
            if (isPedometerSupported) {
                mMode = MonitoringMode.ALL;
            } else {
                mMode = MonitoringMode.GPS_ONLY;
            }
        } else if (type == 3) {
            mMode = MonitoringMode.GPS_ONLY;
        } else {
            mMode = MonitoringMode.PEDO_BACKUP;
        }
        if (!isStartMonitoring) {
            initializeOnlyForStart(type, weatherServiceType, userWeight, userHeight,
                    coachingDist, coachingCal, coachingSpeed, coachingTime,
                    gender, userAge, lastResult);
        }
    }

    /**
     * Sets session-wide values. With lastResult, the running totals, averages, step count,
     * calories and weather outcome carry over. mInitialTime is zeroed so that handleRawData
     * back-dates it from the restored duration.
     */
    private void initializeOnlyForStart(int type, int weatherServiceType, float userWeight, float userHeight,
                                        float coachingDist, float coachingCal, float coachingSpeed, int coachingTime,
                                        int gender, int userAge, LocationMonitorResult lastResult) {
        mType = type;
        mCoachingDist = coachingDist;
        mCoachingCal = coachingCal;
        mCoachingSpeed = coachingSpeed;
        mCoachingTime = coachingTime * 1000;
        mWeatherServiceType = weatherServiceType;
        mWeatherStatus = WEATHER_NONE;
        mPrevStepCount = 0;
        mUserWeight = userWeight;
        mUserHeight = userHeight;
        mUserAge = userAge;
        mGender = gender;
        mCoachingTriggered = false;
        isFirstAutoPauseReportNeeded = true;
        isTriggerByAutoPauseNeeded = false;
        mCalorie = 0.0f;

        if (coachingDist > 0.0f || coachingCal > 0.0f || coachingSpeed > 0.0f || coachingTime > 0) {
            isCoachingEnable = true;
            mCoachingDist = coachingDist;
            mCoachingCal = coachingCal;
            mCoachingSpeed = coachingSpeed;
            mCoachingTime = coachingTime * 1000;
            lml.generalLog("CoachingEnable(init) : " + isCoachingEnable);
            lml.generalLog("CoachingParameter : "
                    + coachingDist + " ,"
                    + coachingCal + ","
                    + coachingSpeed + ","
                    + coachingTime);

        } else {
            isCoachingEnable = false;
            lml.generalLog("CoachingEnable(init) not supported ");
        }

        // Fresh result objects keep a previous session's last values out of the new session's
        // first report.
        mLastResult = new LocationMonitorResult();
        mLastCallbackResult = new LocationMonitorResult();

        if (lastResult == null) {
            mTotalDistance = 0;
            mInclineDistance = 0;
            mDeclineDistance = 0;
            mFlatDistance = 0;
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
            mAverageIncline = 0;
            mAverageDecline = 0;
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
            mAverageCount = lastResult.restartData1;
            mAverageIncline = lastResult.restartData3;
            mAverageDecline = lastResult.restartData4;
            // Reported step counts continue from the restored count.
            mPrevStepCount = lastResult.stepCount;
            mAverageStepCadence = lastResult.restartData6;
            mCalorie = lastResult.restartData7;
            // A weather request that never finished is requested again
            int lastWeatherStatus = lastResult.restartData2;
            if (lastWeatherStatus != WEATHER_NONE && lastWeatherStatus != WEATHER_TRYING) {
                mWeatherStatus = lastWeatherStatus;
                if (lastWeatherStatus == WEATHER_SUCCESS) {
                    mBasePressure = lastResult.restartData5;
                    mTemperature = lastResult.restartData8;
                }
            }
        }
    }

    /**
     * With isAuto, outside TRACK_ONLY, the open GPS section is folded into flat distance and the
     * step count is kept in mPrevStepCount. The mode then becomes NONE and the worker looper
     * quits, so samples still queued are not handled.
     */
    void stop(boolean isAuto) {
        // Cleared before the lock is taken, so a sample already inside handleRawData sends no
        // callback.
        isRunning = false;
        synchronized (this) {
            if (isAuto) {
                if (mMode != MonitoringMode.TRACK_ONLY) {
                    calculateMissedDistance();
                    mPrevStepCount = mLastResult.stepCount;
                }
            }
            mMode = MonitoringMode.NONE;
        }
        mThread.quit();
        System.gc();
    }

    /**
     * Runs on the caller's thread and only queues the sample. Samples are processed in the order
     * of the calls.
     */
    void injectRawData(RawDataSet rawData) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_RAW_DATA, rawData));
    }

    /**
     * Closes the open GPS section. The capped gap from the last measured fix to the latest fix is
     * added to the total. That gap, plus the section distance already counted in the total, goes
     * to flat distance, with time measured from the section start. For example, a 12 m section
     * plus a 3 m gap adds 3 to the total and 15 to flat.
     */
    private void calculateMissedDistance() {
        if (mCurrentLoc != null && mLastLocToCalc != null) {
            float gpsDistance = mCurrentLoc.distanceTo(mLastLocToCalc);
            float filtered = mSectionDistance + getFilteredDistance(
                    gpsDistance, (mCurrentLoc.getTime() - mLastLocToCalc.getTime()) / 1000.0f);
            long flatTime = mCurrentLoc.getTime() - mSectionInitialTime;
            mTotalDistance += filtered - mSectionDistance;
            mFlatDistance += filtered;
            mFlatTime += flatTime;
        }
    }

    /**
     * Steps per sample: copy raw fields; update moving and auto-pause state, step count, duration
     * and cadence; run the start/resume and coaching checks; take a pressure reading. Then
     * distance is handled by auto-pause, valid GPS or invalid GPS, followed by altitude, extra
     * data and the callback.
     */
    private synchronized void handleRawData(RawDataSet rawData) {
        mLastResult.timeStamp = rawData.timeStamp;
        mLastResult.latitude = rawData.latitude;
        mLastResult.longitude = rawData.longitude;
        mLastResult.accuracy = rawData.accuracy;
        mLastResult.altitude = rawData.altitude;
        mLastResult.speed = rawData.speed;
        mLastResult.gpsStatus = rawData.gpsStatus;
        // Both run on every sample, before any early return, so the movement and pause counters
        // stay in step with the stream.
        boolean isMoving = isMoving(rawData.speed, rawData.pedoSpeed);
        getAutoPauseState(rawData.speed, rawData.pedoSpeed,
                mThresholdSpeed, mWindowSizePause,
                mWindowSizeResume);
        // Any pause-state change sets a trigger that lasts until a result is built. The trigger is
        // dropped while auto-pause is off.
        isTriggerByAutoPauseNeeded |= (isPrevAutoPaused ^ isAutoPaused);
        isTriggerByAutoPauseNeeded &= isAutoPauseEnabled;

        mPedometerRawSpeed = rawData.pedoSpeed;

        // Baselines are taken from the first sample. A zero raw value is treated as unset and
        // taken again on the next sample.
        if (mInitialStepCount == 0) {
            mInitialStepCount = rawData.stepCount;
        }
        if (0 == mPedoLastTime) {
            mPedoLastTime = rawData.timeStamp;
        }

        if (0.0f == mPedoLastDistance) {
            mPedoLastDistance = rawData.pedoDistance;
        }

        // For example, with 500 restored steps, a first raw count of 10,000 and a current count of
        // 10,120, the result reports 620.
        mLastResult.stepCount = mPrevStepCount + (int) (rawData.stepCount - mInitialStepCount);

        // For example, with a restored duration of 600,000 ms and a first sample at T,
        // mInitialTime becomes T − 600,000, so a sample at T + 1,000 reports 601,000.
        if (0 == mInitialTime) {
            mInitialTime = rawData.timeStamp - mPreDurationTime;
        }
        // After resume, duration is wall time since the first sample, on top of a restored
        // session's duration, so a paused gap is included, while moving time only grows while
        // movement is detected.
        if (isResumeMonitoringCalled) {
            mPreDurationTime = rawData.timeStamp - mInitialTime;
        }
        // Both flags are true only after checkStartResumeCallback has run for an earlier sample.
        // The first sample therefore never adds a gap measured from an mLastRdrTime of zero.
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
        // Frequency times the sample gap in ms times 0.06. For example, 2.0 with a 1,000 ms gap
        // gives 120. The first sample has a zero gap and so zero cadence.
        mLastResult.stepCadence = rawData.pedoFrequency * (rawData.timeStamp - mPreviousTime) * 0.06f;

        mPreviousTime = rawData.timeStamp;

        // Only the sentinel value marks a fix as missing. Any other coordinates count as valid.
        boolean isValidGps = isValidGpsPosition(rawData.latitude, rawData.longitude);

        if (!isValidGps) {
            mRouteX = INVALID_LOCATION;
            mRouteY = INVALID_LOCATION;
        } else {
            mRouteX = rawData.latitude;
            mRouteY = rawData.longitude;
        }

        // Runs before distance work, so the first qualifying sample already reports started or
        // resumed.
        checkStartResumeCallback(isValidGps);

        // Coaching uses the totals and calories from the previous sample's result, because those
        // fields are refreshed further down. At most one goal fires per sample.
        mCoachingTriggered = false;
        if (isCoachingEnable
                && isCoachingSupported(mLastResult.totalDistance, mLastResult.consumedCalorie,
                mCoachingInputSpeed, (float) mLastResult.durationTime)) {
            mCoachingTriggered = true;
        }

        // The pressure path feeds the relative altitude history even while auto-paused.
        if (isBarometerSupported) {
            mPressureHistory.add(rawData.pressure);
            if (mPressureHistory.size() > 2) {
                mPressureHistory.remove(0);
            }

            float prevCurrentPressure = mCurrentPressure;
            float diffOfPressure = 0;
            // With one stored reading, the loop leaves diffOfPressure as that reading. With two,
            // it leaves the change of the newest reading from the accepted pressure.
            for (int pc = 0; pc < mPressureHistory.size(); pc++) {
                diffOfPressure = (pc == 0 ?
                        mPressureHistory.get(pc).floatValue() : Math.abs(mPressureHistory.get(1).floatValue() - mCurrentPressure));
            }
            // A zero reading ends handling of this sample, with no distance, altitude or callback.
            if(rawData.pressure == 0){
                lml.generalLog("pressure is 0");
                return;
            }
            // A negative reading, or a jump of more than 50, keeps the previous accepted pressure.
            // The mCurrentPressure check lets the very first reading through, whose diff is the
            // reading itself. For example, with 1000 accepted and a raw 1060, the pressure stays
            // at 1000.
            if ((rawData.pressure < 0 || diffOfPressure > 50) && mCurrentPressure != 0) {
                lml.generalLog("pressure is negative number || diffOfPressure is larger than threshold");
                mCurrentPressure = prevCurrentPressure;
            } else{
                mCurrentPressure = rawData.pressure;
            }
            // Opens a section on the first barometer sample, with its base altitude taken from the
            // pressure just accepted.
            if (mSectionInitialTime == 0) {
                initializeSectionParameter(rawData.timeStamp);
            }
            mRelativeTimeHistory.add((rawData.timeStamp - mSectionInitialTime) / 1000.0f);

            float currentAltitude;
            try {
                // Standard-atmosphere altitude relative to the section start. NaN marks a failed
                // conversion.
                currentAltitude = AltitudeCalculator.getAltitude(mCurrentPressure) - mSectionInitialBaroAltitude;
            } catch (ArithmeticException e) {
                currentAltitude = Float.NaN;
                lml.generalLog("Unexpected situation. Here, pressure should not be zero.");
            }

            mRelativeAltitudeHistory.add(currentAltitude);
        }

        boolean isCallbackNeeded = true;

        // While auto-paused, no distance is added and no regular callback is sent. Only a
        // pause-state trigger gets through below.
        if(isAutoPauseEnabled && isAutoPaused){
            isCallbackNeeded = false;
        }else if (isValidGps) {
            handleValidGPS(rawData, isMoving);
        } else {
            // An invalid sample is reported only when pedometer distance was used.
            isCallbackNeeded = handleInvalidGPS(rawData, isMoving);
        }

        // The result always carries the running totals, even for skipped samples.
        mLastResult.totalDistance = mTotalDistance;
        mLastResult.inclineDistance = mInclineDistance;
        mLastResult.declineDistance = mDeclineDistance;
        mLastResult.flatDistance = mFlatDistance;
        mLastResult.inclineTime = mInclineTime;
        mLastResult.declineTime = mDeclineTime;
        mLastResult.flatTime = mFlatTime;
        mLastResult.basePressure = mBasePressure;
        mLastResult.isAutoPaused = isAutoPauseEnabled & isAutoPaused;
        mLastResult.triggered = mCoachingTriggered | isTriggerByAutoPauseNeeded;
        // This result consumes the auto-pause trigger, whether or not it is sent.
        isTriggerByAutoPauseNeeded = false;
        // Altitude, speed, pace, cadence and calories advance only for samples that will be
        // reported normally.
        if (isCallbackNeeded) {
            calculateAltitude(rawData.altitude);
            calculateExtraData();
        }

        // A triggered result is sent even when the sample was skipped, for example at the moment
        // auto-pause begins.
        if (isRunning && (isCallbackNeeded || mLastResult.triggered)) {
            sendExerciseDataCallback();
        }

    }


    /**
     * Checks goals in the order distance, calories, speed, duration and returns at the first one
     * reached. A reached goal is set to its type's maximum, so later samples never match it again.
     */
    private boolean isCoachingSupported(float totalDistance, float calorie,
                                        float inputSpeed, float duration) {

        if (mCoachingDist != 0 && mCoachingDist < totalDistance) {
            mCoachingDist = Float.MAX_VALUE;
            lml.generalLog("Distance coaching supported");
            return true;
        }

        if (mCoachingCal != 0 && mCoachingCal < calorie) {
            mCoachingCal = Float.MAX_VALUE;
            lml.generalLog("Calories coaching supported");
            return true;
        }

        if (mCoachingSpeed != 0 && mCoachingSpeed < inputSpeed) {
            mCoachingSpeed = Float.MAX_VALUE;
            lml.generalLog("Speed coaching supported");
            return true;
        }

        if (mCoachingTime != 0 && mCoachingTime < duration) {
            mCoachingTime = Integer.MAX_VALUE;
            lml.generalLog("DurationTime coaching supported");

            return true;
        }

        return false;
    }

    /**
     * Any positive GPS or pedometer speed means moving and resets the still count. Zero speeds
     * keep reporting moving for two samples and report still from the third on.
     */
    private boolean isMoving(float gpsSpeed, float pedoSpeed) {
        boolean isMoving;
        if (gpsSpeed > 0.0f || pedoSpeed > 0.0f) {
            isMoving = true;
            mNoMoveCount.setZero();
        } else {
            isMoving = !mNoMoveCount.increment();
        }
        return isMoving;
    }

    /**
     * Counts consecutive fast and slow samples against the threshold. A pause needs more than
     * windowSizePause slow samples, for example 4 with a window of 3, and a resume likewise needs
     * more than windowSizeResume fast ones. Counters are clamped to their windows. Only the first
     * switch after a fresh start sets the trigger here.
     */
    private boolean getAutoPauseState(float gpsSpeed, float pedoSpeed, float thresholdSpeed, int windowSizePause, int windowSizeResume) {

        if (isAutoPauseEnabled) {
            isPrevAutoPaused = isAutoPaused;
            if (gpsSpeed > thresholdSpeed || pedoSpeed > thresholdSpeed) {
                mAutoPauseNoMoveCnt = 0;
                mAutoPauseMoveCnt++;
                if (mAutoPauseMoveCnt > windowSizeResume) {
                    if (isFirstAutoPauseReportNeeded) {
                        isTriggerByAutoPauseNeeded = true;
                        isFirstAutoPauseReportNeeded = false;
                    }
                    mAutoPauseMoveCnt = windowSizeResume;
                    isAutoPaused = false;
                }
            } else {
                mAutoPauseNoMoveCnt++;
                mAutoPauseMoveCnt = 0;
                if (mAutoPauseNoMoveCnt > windowSizePause) {
                    if (isFirstAutoPauseReportNeeded) {
                        isTriggerByAutoPauseNeeded = true;
                        isFirstAutoPauseReportNeeded = false;
                    }
                    mAutoPauseNoMoveCnt = windowSizePause;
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
     * Does nothing until start has set isRunning. Types 1 and 2 qualify on any sample, while other
     * types wait for a valid fix.
     */
    private void checkStartResumeCallback(boolean isValidGps) {
        if (!isRunning) {
            return;
        }

        if (mType == 1 || mType == 2) {
            if (!isStartMonitoringCalled) {
                isStartMonitoringCalled = true;
                mCallback.onMonitoringStarted();
            }
            if (!isResumeMonitoringCalled) {
                isResumeMonitoringCalled = true;
                mCallback.onMonitoringResumed();
            }
        } else {
            if (isValidGps) {
                if (!isStartMonitoringCalled) {
                    isStartMonitoringCalled = true;
                    mCallback.onMonitoringStarted();
                }
                if (!isResumeMonitoringCalled) {
                    isResumeMonitoringCalled = true;
                    mCallback.onMonitoringResumed();
                }
            }
        }
    }

    /**
     * Starts the weather task on the shared thread pool and schedules the timeout check on the
     * worker. Whichever comes first decides the status, since both act only while it is
     * WEATHER_TRYING.
     */
    private void requestWeather(WeatherTask.Callback callback, int weatherServiceType,
                                double latitude, double longitude) {
        WeatherTask weatherTask = new WeatherTask(callback);
        weatherTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, weatherServiceType, latitude, longitude);

        lml.generalLog("weather task is requested");

        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHECK_WEATHER_TASK_TIMEOUT),  WEATHER_SERVICE_TIMEOUT);
    }


    private WeatherTask.Callback mWeatherCallback = new WeatherTask.Callback() {
        @Override
        public void onResult(WeatherTask.WeatherResult weatherResult) {
            // A result that arrives after the timeout has set an error status is ignored. Error
            // code 0 is success, and other codes map to the WEATHER_ERROR values.
            if (mWeatherStatus == WEATHER_TRYING) {
                switch (weatherResult.getErrorCode()) {
                    case 0:
                        mBasePressure = weatherResult.getBasePressure();
                        mTemperature = weatherResult.getTemperature();
                        lml.generalLog("weather service succeed - base pressure: "
                                + mBasePressure + ", temperature: " + mTemperature);
                        mWeatherStatus = WEATHER_SUCCESS;
                        break;
                    case 3:
                        mWeatherStatus = WEATHER_ERROR_TIMEOUT;
                        break;
                    case 1:
                        mWeatherStatus = WEATHER_ERROR_PSERVICE;
                        break;
                    case 2:
                        mWeatherStatus = WEATHER_ERROR_URL;
                        break;
                    case 4:
                        mWeatherStatus = WEATHER_ERROR_CONNECTION;
                        break;
                    case 5:
                        mWeatherStatus = WEATHER_ERROR_PARSE;
                        break;
                    case 6:
                        mWeatherStatus = WEATHER_ERROR_VALUE;
                        break;
                    default:
                        mWeatherStatus = WEATHER_ERROR_UNKNOWN;
                }
                lml.generalLog("current weather status: " + mWeatherStatus);
            }
        }
    };

    /**
     * With a barometer, the first valid fix requests weather. Valid fixes are then skipped until
     * the request ends, so no GPS distance accrues during that wait.
     */
    private void handleValidGPS(RawDataSet rawData, boolean isMoving) {
        if (isBarometerSupported) {
            if (mWeatherStatus == WEATHER_NONE) {
                requestWeather(mWeatherCallback, mWeatherServiceType, rawData.latitude, rawData.longitude);
                mWeatherStatus = WEATHER_TRYING;
            }
            if (mWeatherStatus == WEATHER_TRYING) {
                lml.generalLog("pressure task is trying");
                return;
            }
        }

        mCurrentLoc = new Location(LocationManager.GPS_PROVIDER);
        mCurrentLoc.setTime(rawData.timeStamp);
        mCurrentLoc.setLatitude(rawData.latitude);
        mCurrentLoc.setLongitude(rawData.longitude);

        // Handles the first fix after start or after shade. With no earlier fix, or in ALL mode
        // where the pedometer covered the gap, measuring restarts here with a new section. In
        // GPS_ONLY or PEDO_BACKUP the old fix is kept, and compensateShade makes the next
        // measurement include the gap even if the user is still.
        if (isGpsDisabled) {
            isGpsDisabled = false;
            if (mLastLocToCalc == null || mMode == MonitoringMode.ALL) {
                mGpsIndex.setZero();
                mLastLocToCalc = new Location(mCurrentLoc);
                initializeSectionParameter(rawData.timeStamp);
            } else if (mMode == MonitoringMode.GPS_ONLY || mMode == MonitoringMode.PEDO_BACKUP) {
                mGpsIndex.setZero();
                compensateShade = true;
            }
        }

        mNoGpsCount.setZero();

        // Distance is measured on every fourth valid fix, for example fixes 4, 8 and 12 after a
        // reset.
        if (mGpsIndex.increment()) {
            mGpsIndex.setZero();
            // The reference fix moves forward even when nothing is added, so time spent still
            // never turns into distance later.
            if (compensateShade || isMoving) {
                calculateGpsData();
                compensateShade = false;
            }
            mLastLocToCalc = new Location(mCurrentLoc);
            compensateShade = false;
        }
        lml.generalLog("update by G");
    }

    /**
     * Returns whether the sample should be reported. Only the pedometer path in ALL mode returns
     * true.
     */
    private boolean handleInvalidGPS(RawDataSet rawData, boolean isMoving) {
        boolean isCallbackNeeded = false;
        // Incremented on every invalid sample and cleared by each valid fix, so shade means three
        // invalid samples in a row.
        boolean isShade = mNoGpsCount.increment();
        if (isGpsDisabled) {
            if (mMode == MonitoringMode.ALL) {

                // Pedometer distance since the previous sample, capped per sample for types 1 and
                // 2. For example, type 1 with 3.1 m counts 2.5 m.
                float diffOfDistanceByPedo = rawData.pedoDistance - mPedoLastDistance;
                float filteredSectionDistance;

                if (mType == 1) {
                    filteredSectionDistance = (diffOfDistanceByPedo
                            > SPEED_THRESHOLD_WALK ? SPEED_THRESHOLD_WALK : diffOfDistanceByPedo);
                } else if (mType == 2) {
                    filteredSectionDistance = (diffOfDistanceByPedo
                            > SPEED_THRESHOLD_RUN ? SPEED_THRESHOLD_RUN : diffOfDistanceByPedo);
                } else {
                    filteredSectionDistance = diffOfDistanceByPedo;
                }

                mSectionDistance += filteredSectionDistance;

                // Every fourth pedometer sample may close a barometer section, provided the user
                // is moving, the section is at least 10 m long and it has at least two altitude
                // points.
                boolean isArrivedBaroValidDistance = mPedoIndex.increment();
                float section3dDistance = 0.0f;
                if (isArrivedBaroValidDistance) {
                    mPedoIndex.setZero();
                    if (isMoving && isBarometerSupported) {
                        if (mSectionDistance >= DISTANCE_3D_PEDO_THRESHOLD && mRelativeAltitudeHistory.size() >= PRESSURE_3D_THRESHOLD) {
                            section3dDistance = calculate3D(rawData.timeStamp);
                            mSectionDistance = 0.0f;
                        }
                    }
                }

                // With a barometer, distance is added only when a section closes, and calculate3D
                // files it as incline, decline or flat. Without one, it goes straight to flat
                // distance and time.
                if (isBarometerSupported) {
                    mTotalDistance += section3dDistance;
                } else {
                    mTotalDistance += filteredSectionDistance;
                    mFlatDistance += filteredSectionDistance;
                    mFlatTime += (rawData.timeStamp - mPedoLastTime);
                }

                // On this path the reported speed comes from the pedometer, not GPS.
                mLastResult.speed = rawData.pedoSpeed;
                lml.generalLog("update by P");
                isCallbackNeeded = true;
            } else {
                lml.generalLog("gps disabled, cannot update");
            }
        } else {
            // Until shade is confirmed, the sample changes nothing. On confirmation, ALL mode
            // closes the open GPS section so its distance is kept.
            if (isShade) {
                isGpsDisabled = true;
                lml.generalLog("enter shade or gps off");
                if (mMode == MonitoringMode.ALL) {
                    calculateMissedDistance();
                }
            } else {
                lml.generalLog("checking shade...");
            }
        }
        // Pedometer baselines move forward on every invalid sample, whichever branch ran.
        mPedoLastTime = rawData.timeStamp;
        mPedoLastDistance = rawData.pedoDistance;

        return isCallbackNeeded;
    }

    /**
     * Starts a section at zero time and zero relative altitude. The base altitude is read from the
     * current accepted pressure, so mCurrentPressure must be updated first.
     */
    private void initializeSectionParameter(long timeStamp) {
        mRelativeTimeHistory.clear();
        mRelativeTimeHistory.add(0.0F);

        mRelativeAltitudeHistory.clear();
        mRelativeAltitudeHistory.add(0.0F);

        mSectionDistance = 0.0f;
        mSectionInitialTime = timeStamp;

        try {
            mSectionInitialBaroAltitude = AltitudeCalculator.getAltitude(mCurrentPressure);
        } catch (ArithmeticException e) {
            mSectionInitialBaroAltitude = Float.NaN;
            lml.generalLog("Unexpected situation. Here, pressure should not be zero.");
        }
    }

    /**
     * Measures the capped distance from the reference fix to the current fix and adds it to the
     * total. With a barometer, it also grows the section and closes it at 15 m. Without one, the
     * distance counts directly as flat, with the gap in ms as flat time.
     */
    private void calculateGpsData() {
        long timeStamp = mCurrentLoc.getTime();
        float timeDelta = (timeStamp - mLastLocToCalc.getTime()) / 1000.0f;

        // A fix older than the reference gives zero elapsed time, so the cap allows no distance.
        if (timeDelta < 0) {
            timeDelta = 0.0f;
        }

        float gpsDistance = mCurrentLoc.distanceTo(mLastLocToCalc);
        float filteredSectionDistance = getFilteredDistance(gpsDistance, timeDelta);

        mTotalDistance += filteredSectionDistance;

        if (isBarometerSupported) {
            mSectionDistance += filteredSectionDistance;

            if (mSectionDistance >= DISTANCE_3D_THRESHOLD) {
                calculate3D(timeStamp);
            }
        } else {
            mFlatDistance += filteredSectionDistance;
            mFlatTime += timeDelta * 1000;
        }
    }

    /**
     * Caps a measured step at the type's speed times elapsed seconds. For example, type 1 over 4 s
     * allows 10 m, so a 14 m jump counts as 10 m. Unknown types are not capped.
     */
    private float getFilteredDistance(float gpsDistance, float timeDelta) {
        float thresholdSpeed;

        switch (mType) {
            case 3:
                thresholdSpeed = SPEED_THRESHOLD_CYCLE * timeDelta;
                break;
            case 2:
                thresholdSpeed = SPEED_THRESHOLD_RUN * timeDelta;
                break;
            case 1:
                thresholdSpeed = SPEED_THRESHOLD_WALK * timeDelta;
                break;
            case 4:
                thresholdSpeed = SPEED_THRESHOLD_WALK * timeDelta;
                break;
            default:
                thresholdSpeed = Float.MAX_VALUE;
        }

        return gpsDistance > thresholdSpeed ? thresholdSpeed : gpsDistance;
    }

    /**
     * Turns the section's altitude trend into a rise and classifies the section by rise over run.
     * It adds the section to the matching distance, time and average, then opens a new section.
     * Only type 4 adds the vertical component to total distance; other types keep the horizontal
     * distance already counted.
     */
    private float calculate3D(long timeStamp) {
        long timeDiff = timeStamp - mSectionInitialTime;
        float inclinationTY = getInclinationTY(mRelativeTimeHistory, mRelativeAltitudeHistory);
        // The slope in altitude per second, times the section's last elapsed second, gives the
        // rise. For example, 0.05 per second over 20 s is 1 m.
        float altitudeDiff = inclinationTY * mRelativeTimeHistory.get(mRelativeTimeHistory.size() - 1);
        float distance3D = mSectionDistance;

        if (mType == 4) {
            // For example, 12 m horizontal and a 5 m rise give 13 m, which adds 1 m to the total.
            distance3D = (float) Math.sqrt(distance3D * distance3D + altitudeDiff * altitudeDiff);
            mTotalDistance += distance3D - mSectionDistance;
        }
        float inclination = altitudeDiff / mSectionDistance;
        // Arctangent in radians, times 100. For example, an inclination of 0.05 gives about 5.0.
        mSlope = (float) Math.atan(inclination) * 100;
        if (inclination >= INCLINATION_THRESHOLD) {
            // Time-weighted mean. For example, an average of 0.05 over 60,000 ms plus 0.1 over
            // 20,000 ms gives 0.0625.
            mAverageIncline = ((mAverageIncline * mInclineTime) + (inclination * timeDiff)) / (mInclineTime + timeDiff);
            mInclineDistance += distance3D;
            mInclineTime += timeDiff;
        } else if (inclination <= -INCLINATION_THRESHOLD) {
            mAverageDecline = ((mAverageDecline * mDeclineTime) + (inclination * timeDiff)) / (mDeclineTime + timeDiff);
            mDeclineDistance += distance3D;
            mDeclineTime += timeDiff;
        } else {
            mFlatDistance += distance3D;
            mFlatTime += timeDiff;
        }
        initializeSectionParameter(timeStamp);

        return distance3D;
    }

    // Least-squares slope of altitude over time
    private float getInclinationTY(ArrayList<Float> timeHistory, ArrayList<Float> altitudeHistory) {
        // For example, times 0, 10, 20 with altitudes 0, 1, 2 give a numerator of 3·50 − 30·3 = 60
        // and a denominator of 3·500 − 900 = 600, so the slope is 0.1.
        int limit = timeHistory.size();
        int samples = 0;
        float sumTime = 0;
        float sumAltitude = 0;
        float sumTimeMultipliedByAltitude = 0;
        float sumTimeMultipliedByTime = 0;

        for (int cnt = 0; cnt < limit; cnt++) {
            samples++;
            sumTime += timeHistory.get(cnt);
            sumAltitude += altitudeHistory.get(cnt);
            sumTimeMultipliedByTime += timeHistory.get(cnt) * timeHistory.get(cnt);
            sumTimeMultipliedByAltitude += timeHistory.get(cnt) * altitudeHistory.get(cnt);
        }

        float temp1 = samples * sumTimeMultipliedByAltitude
                - sumTime * sumAltitude;
        float temp2 = samples * sumTimeMultipliedByTime
                - sumTime * sumTime;

        // A single point, or identical times, gives a zero denominator, which is treated as flat.
        return temp2 == 0 ? 0 : temp1 / temp2;
    }


    /**
     * Derives smoothed speed, maximum and average speed, paces, cadence figures and calories. It
     * also stores the values a later start needs in the restartData fields. It runs only for
     * reported samples.
     */
    private void calculateExtraData() {
        float maxSpeed = 0.0f;
        float maxThresholdSpeed = 0;

        switch (mType) {
            case 3:
                maxThresholdSpeed = SPEED_THRESHOLD_CYCLE;
                break;
            case 2:
                maxThresholdSpeed = SPEED_THRESHOLD_RUN;
                break;
            case 1:
                maxThresholdSpeed = SPEED_THRESHOLD_WALK;
                break;
            case 4:
                maxThresholdSpeed = SPEED_THRESHOLD_WALK;
                break;
            default:
                maxThresholdSpeed = Float.MAX_VALUE;
                break;

        }

        // Capping comes before smoothing, so one spike cannot pull the average above the type's
        // limit.
        if (mLastResult.speed > maxThresholdSpeed) {
            mLastResult.speed = maxThresholdSpeed;
        }

        // For example, capped speeds of 2.0, 2.4 and 2.2 give 2.2.
        mSpeedHistory.add(new Float(mLastResult.speed));

        if (mSpeedHistory.size() > SPEED_SMOOTHING_WINDOW) {
            mSpeedHistory.remove(0);
        }

        float sum = 0.0f;
        for (int cnt = 0; cnt < mSpeedHistory.size(); cnt++) {
            sum += mSpeedHistory.get(cnt);
        }

        sum = sum / mSpeedHistory.size();

        mLastResult.speed = sum;
        mCoachingInputSpeed = mLastResult.speed;
        mMaxSpeedHistory.add(new Float(mLastResult.speed));

        if (mMaxSpeedHistory.size() > MAX_SPEED_SMOOTHING_WINDOW) {
            mMaxSpeedHistory.remove(0);
        }
        // Until 15 smoothed speeds exist, the candidate maximum is zero, so early noise cannot set
        // it.
        if (mMaxSpeedHistory.size() >= MAX_SPEED_SMOOTHING_WINDOW) {
            float maxSum = 0.0f;
            for (int cnt1 = 0; cnt1 < mMaxSpeedHistory.size(); cnt1++) {
                maxSum += mMaxSpeedHistory.get(cnt1);
            }
            maxSpeed = maxSum / mMaxSpeedHistory.size();
        } else {
            maxSpeed = 0.0f;
        }

        if (mMaxSpeed < maxSpeed) {
            mMaxSpeed = maxSpeed;
        }

        if (mLastResult.durationTime != 0) {
            // Metres per millisecond, times 1000. For example, 3,000 m over 1,200,000 ms gives
            // 2.5.
            mAverageSpeed = (mLastResult.totalDistance * 1000) / mLastResult.durationTime;
        }

        mLastResult.averageSpeed = mAverageSpeed;

        // The maximum is never reported below the average.
        if (mMaxSpeed < mAverageSpeed) {
            mMaxSpeed = mAverageSpeed;
        }

        mLastResult.maxSpeed = mMaxSpeed;

        if (sum == 0.0f) {
            mLastResult.pace = 0.0f;
        } else {
            // 1000 divided by speed times 60. For example, 2.5 gives about 6.67. Zero speed
            // reports zero pace instead of dividing by zero.
            mLastResult.pace = 1000f / (sum * 60);
        }

        if (mMaxSpeed == 0.0f) {
            mLastResult.maxPace = 0.0f;
        } else {
            mLastResult.maxPace = 1000f / (mMaxSpeed * 60);
        }

        if (mLastResult.averageSpeed == 0.0f) {
            mLastResult.averagePace = 0.0f;
        } else {
            mLastResult.averagePace = 1000f / (mLastResult.averageSpeed * 60);
        }

        mAverageCount++;

        // A NaN cadence counts as zero.
        float currentStepCadence = Float.isNaN(mLastResult.stepCadence) ? 0 : mLastResult.stepCadence;

        if (mMaxStepCadence < currentStepCadence) {
            mMaxStepCadence = currentStepCadence;
        }

        mLastResult.maxStepCadence = mMaxStepCadence;

        if (mAverageCount == 1) {
            mAverageStepCadence = currentStepCadence;
        } else {
            // Running mean over reported samples. For example, an average of 100 after 3 samples,
            // followed by 120, gives 105.
            mAverageStepCadence = (mAverageStepCadence * (mAverageCount - 1) + currentStepCadence) / mAverageCount;
        }
        mLastResult.averageStepCadence = mAverageStepCadence;

        // Gender 1 selects the first coefficient set, and any other value selects the second.
        double bmrtemp;
        if (mGender == 1) {
            bmrtemp = (13.397 * mUserWeight) + (4.799 * mUserHeight) - (5.677 * mUserAge) + 88.362;
        } else {
            bmrtemp = (9.247 * mUserWeight) + (3.098 * mUserHeight) - (4.330 * mUserAge) + 447.593;
        }

        // The value is divided by 86400, the number of seconds in a day, clamped at zero, and
        // dropped while auto-paused.
        float bmr = ((float) bmrtemp) / 86400;

        if (bmr < 0.0f) {
            bmr = 0.0f;
        }

        if(isAutoPauseEnabled && isAutoPaused){
            bmr = 0.0f;
        }


        float slopeTemp = mSlope;
        if (slopeTemp < 0.0f) {
            slopeTemp = 0.0f;
        }

        float userAverageIncline = mAverageIncline;
        float userAverageDecline = mAverageDecline;
        float distanceCalCycle = 0;
        float inclineDistanceWeightCycle = 0;
        float declineDistanceWeightCycle = 0;
        float distanceCalHiking = 0;
        float inclineDistanceWeightHiking = 0;
        float declineDistanceWeightHiking = 0;

        // Types 3 and 4 charge calories by distance. While the smoothed speed is zero, only the
        // resting share is added. Otherwise the growth of the distance-based total since the
        // previous sample is added, times weight, and that growth is taken as zero while
        // mLastDistCal is negative.
        if (mType == 3) {
            if(userAverageIncline > 5){
                userAverageIncline = 0;
            } else if (userAverageDecline < -5){
                userAverageDecline = 0;
            }
            if (isBarometerSupported) {
                // For example, a 1,000 m total with 200 m incline and 100 m decline gives 0.000341
                // × (400 + 700 + 50) ≈ 0.392 per unit of weight.
                inclineDistanceWeightCycle = (MET_CYCLE * MET_INCLINE_WEIGHT_CYCLE) * mLastResult.inclineDistance;

                distanceCalCycle = MET_CYCLE * (mLastResult.totalDistance
                        - mLastResult.inclineDistance
                        - mLastResult.declineDistance);
                declineDistanceWeightCycle = ((mLastResult.declineDistance * MET_DECLINE_WEIGHT_CYCLE) * MET_CYCLE);
            } else {
                distanceCalCycle = MET_CYCLE * (mLastResult.totalDistance
                        - mLastResult.inclineDistance
                        - mLastResult.declineDistance);
            }
            if (sum == 0) {
                mCalorie = mCalorie + bmr;
            } else {
                mCalorie = mCalorie + ((inclineDistanceWeightCycle + distanceCalCycle
                        + declineDistanceWeightCycle - (mLastDistCal < 0 ? (inclineDistanceWeightCycle
                        + distanceCalCycle + declineDistanceWeightCycle) : mLastDistCal)) * mUserWeight);
            }
        } else if (mType == 4) {
            // An average incline above 5 is ignored; otherwise, an average decline below −5 is
            // ignored.
            if(userAverageIncline > 5){
                userAverageIncline = 0;
            } else if (userAverageDecline < -5){
                userAverageDecline = 0;
            }
            if (isBarometerSupported) {
                inclineDistanceWeightHiking = mLastResult.inclineDistance * (MET_WALK + (userAverageIncline * MET_INCLINE_WEIGHT_HIKING));

                distanceCalHiking = MET_WALK * (mLastResult.totalDistance
                        - mLastResult.inclineDistance
                        - mLastResult.declineDistance);

                declineDistanceWeightHiking = mLastResult.declineDistance * (MET_WALK - (userAverageDecline * MET_DECLINE_WEIGHT_HIKING));
            } else {
                // Without a barometer, all distance uses MET_HIKING.
                distanceCalHiking = mLastResult.totalDistance * MET_HIKING;
            }
            if (sum == 0) {
                mCalorie = mCalorie + bmr;
            } else {
                mCalorie = mCalorie + ((inclineDistanceWeightHiking + distanceCalHiking
                        + declineDistanceWeightHiking - (mLastDistCal < 0 ? (inclineDistanceWeightHiking
                        + distanceCalHiking + declineDistanceWeightHiking) : mLastDistCal)) * mUserWeight);
            }
        } else {
            // Other types add a rate plus the resting share on every reported sample. The rate
            // comes from pedometer speed and non-negative slope for activity types 3, 6 and 7 or
            // 4, 8 and 9, and is zero for the rest.
            float rmr = 0.0f;
            if (mActivityType == 3
                    || mActivityType == 6
                    || mActivityType == 7) {
                rmr = (float) ((60 * mPedometerRawSpeed * 0.1)
                        + ((mPedometerRawSpeed * 1.8) * 60
                        * (slopeTemp * 0.01))) / 3.5f;
            } else {
                if (mActivityType == 4
                        || mActivityType == 8
                        || mActivityType == 9) {
                    rmr = (float) ((60 * mPedometerRawSpeed * 0.2)
                            + ((mPedometerRawSpeed * 0.9) * 60
                            * (slopeTemp * 0.01))) / 3.5f;
                }
            }
            mCalorie = (float) (mCalorie + (rmr * 0.0175 * mUserWeight * (1.0f / 60) + bmr));
        }
        mLastResult.consumedCalorie = mCalorie;
        // Stored as the baseline for the next sample's growth. It stays zero for types other than
        // 3 and 4.
        mLastDistCal = inclineDistanceWeightCycle
                + distanceCalCycle + declineDistanceWeightCycle
                + inclineDistanceWeightHiking + distanceCalHiking
                + declineDistanceWeightHiking;

        // Fields that initializeOnlyForStart reads back from a saved result to continue averages,
        // weather and calories.
        mLastResult.restartData1 = mAverageCount;
        mLastResult.restartData2 = mWeatherStatus;
        mLastResult.restartData3 = mAverageIncline;
        mLastResult.restartData4 = mAverageDecline;
        mLastResult.restartData5 = mBasePressure;
        mLastResult.restartData6 = mAverageStepCadence;
        mLastResult.restartData7 = mCalorie;
        mLastResult.restartData8 = mTemperature;

    }

    /**
     * Barometric altitude from pressure, base pressure and a temperature in degrees Celsius, using
     * the standard barometric formula.
     */
    private static final class AltitudeCalculator {
        static final float PRESSURE_STANDARD_ATMOSPHERE = 1013.25f;
        static final float DEFAULT_TEMPERATURE = 15.0f;

        static float getAltitude(float pressure, float basePressure, float temperature) throws ArithmeticException {
            float altitude = ((float) Math.pow((basePressure / pressure), 0.19022f) - 1.0f) * (temperature + 273.15f) / 0.0065f;
            // Zero pressure gives infinity and a negative pressure gives NaN; both are rejected
            // with ArithmeticException. For example, a pressure equal to the base gives 0 m.
            if (Float.POSITIVE_INFINITY == altitude || Float.NEGATIVE_INFINITY == altitude || Float.isNaN(altitude)) {
                throw new ArithmeticException("Invalid parameter.");
            } else {
                return altitude;
            }
        }

        static float getAltitude(float pressure, float basePressure) throws ArithmeticException {
            return getAltitude(pressure, basePressure, DEFAULT_TEMPERATURE);
        }

        static float getAltitude(float pressure) throws ArithmeticException {
            return getAltitude(pressure, PRESSURE_STANDARD_ATMOSPHERE, DEFAULT_TEMPERATURE);
        }
    }

    /**
     * With a barometer, altitude stays unset while weather is pending. After success it uses the
     * service's base pressure and temperature, and after any failure it uses standard atmosphere,
     * clamped to −1000..10000. Without a barometer, GPS altitude is used unless GPS is disabled.
     * Sentinel values leave the extremes unchanged.
     */
    private void calculateAltitude(float gpsAltitude) {
        float currentAltitude;
        if (isBarometerSupported) {

            try {
                if (WEATHER_NONE == mWeatherStatus || WEATHER_TRYING == mWeatherStatus) {
                    currentAltitude = PREVIOUS_ALTITUDE_THRESHOLD;
                } else if (WEATHER_SUCCESS == mWeatherStatus) {
                    mLastResult.basePressure = mBasePressure;
                    currentAltitude = AltitudeCalculator.getAltitude(mCurrentPressure, mBasePressure, mTemperature);
                } else {
                    // mBasePressure then reports standard atmosphere in restartData5 and in later
                    // results.
                    mBasePressure = AltitudeCalculator.PRESSURE_STANDARD_ATMOSPHERE;
                    currentAltitude = AltitudeCalculator.getAltitude(mCurrentPressure);
                }
            } catch (ArithmeticException e) {
                currentAltitude = PREVIOUS_ALTITUDE_THRESHOLD;
                lml.generalLog("Unexpected situation. Here, pressure should not be zero.");
            }
            if (currentAltitude != PREVIOUS_ALTITUDE_THRESHOLD) {
                if (currentAltitude > ALTITUDE_MAX_THRESHOLD) {
                    currentAltitude = ALTITUDE_MAX_THRESHOLD;
                }
                if (currentAltitude < ALTITUDE_MIN_THRESHOLD) {
                    currentAltitude = ALTITUDE_MIN_THRESHOLD;
                }
            }
        } else {
            if (isGpsDisabled) {
                currentAltitude = PREVIOUS_ALTITUDE_THRESHOLD;
            } else {
                currentAltitude = gpsAltitude;
            }
        }
        if (currentAltitude != PREVIOUS_ALTITUDE_THRESHOLD) {
            if (mMaxAltitude == PREVIOUS_ALTITUDE_THRESHOLD && mMinAltitude == PREVIOUS_ALTITUDE_THRESHOLD) {
                mMaxAltitude = currentAltitude;
                mMinAltitude = currentAltitude;
            } else {
                if (mMaxAltitude < currentAltitude) {
                    mMaxAltitude = currentAltitude;
                }

                if (mMinAltitude > currentAltitude) {
                    mMinAltitude = currentAltitude;
                }
            }
        }

        mLastResult.altitude = currentAltitude;
        mLastResult.maxAltitude = mMaxAltitude;
        mLastResult.minAltitude = mMinAltitude;
    }

    /**
     * While auto-paused, the last normal result is re-sent with a fresh wall-clock timestamp and
     * the current pause and trigger flags, so totals appear frozen. Otherwise the current result
     * becomes that saved one. Each call hands the callback a newly built object.
     */
    private void sendExerciseDataCallback() {
        LocationMonitorResult newResult;

        if (mLastResult.isAutoPaused) {
            newResult = new LocationMonitorResult(mLastCallbackResult);
            newResult.timeStamp = System.currentTimeMillis();
            newResult.isAutoPaused = mLastResult.isAutoPaused;
            newResult.triggered = mLastResult.triggered;
        } else {
            mLastCallbackResult = new LocationMonitorResult(mLastResult);
            mLastCallbackResult.timeStamp = System.currentTimeMillis();
            newResult = new LocationMonitorResult(mLastCallbackResult);
        }
        lml.resultLog(newResult, mCallback.hashCode(), mType, mUserWeight, mWeatherServiceType, true, isBarometerSupported, isPedometerSupported, mWeatherStatus,
                mBasePressure, mCurrentPressure, mRouteX, mRouteY, isAutoPauseEnabled, mUserHeight, mUserAge, mGender, mAverageIncline, mAverageDecline,
                mSlope, mPedometerRawSpeed, ("," + mMode));

        mCallback.onDataChanged(newResult);
    }

    private boolean isValidGpsPosition(double latitude, double longitude) {
        return !(latitude == INVALID_LOCATION) && !(longitude == INVALID_LOCATION);
    }

    /**
     * Handles raw samples and the weather timeout check on the looper it is given, which start
     * takes from the worker thread. Both are therefore handled one at a time, in posting order.
     */
    private class WorkerHandler extends Handler {

        WorkerHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RAW_DATA) {
                handleRawData((RawDataSet) msg.obj);
            } else if (msg.what == MSG_CHECK_WEATHER_TASK_TIMEOUT) {
                // Marks a timeout only if no result has arrived in the meantime.
                if (mWeatherStatus == WEATHER_TRYING) {
                    mWeatherStatus = WEATHER_ERROR_TIMEOUT;
                }
            }
        }
    }

    /**
     * Set per type in initializeParameters and set to NONE by stop. ALL enables pedometer distance
     * while GPS is lost, and GPS_ONLY and PEDO_BACKUP keep the last fix across shade.
     */
    private enum MonitoringMode {
        NONE,
        GPS_ONLY,
        ALL,
        PEDO_BACKUP,
        TRACK_ONLY
    }

    /**
     * Counts consecutive events up to a threshold and stays there until setZero.
     */
    private class IndexChecker {

        private int mIndex = 0;
        private int mThreshold = 0;

        IndexChecker(int threshold) {
            mThreshold = threshold;
        }

        void setZero() {
            mIndex = 0;
        }

        /**
         * Returns true from the threshold-th call after a reset onward. For example, with a
         * threshold of 4 the calls return false, false, false, then true.
         */
        boolean increment() {
            mIndex = ++mIndex;
            if (mIndex >= mThreshold) {
                mIndex = mThreshold;
                return true;
            } else {
                return false;
            }
        }
    }
}
