/*
 * Collects raw location, pressure and accelerometer data and delivers one merged RawDataSet
 * snapshot per second through a Callback, or replays a recorded file instead when a simulation
 * file exists on external storage. On the live path, start() creates a HandlerThread whose looper
 * receives GPS fixes, sensor events and three one-second messages that reschedule themselves: data
 * generation, GPS status checks and scale-factor reporting. Listeners write into the shared
 * mLastData and pressure buffer. The data tick averages pressure, blanks positions with no new fix
 * and hands the callback a copy. Accelerometer samples drive the Pedometer step detector, whose
 * results and GPS fixes also feed a PedoCalibrationManager that reports scale-factor arrays back.
 * On the live path, stop() must follow start(), since it uses the handler and thread that start()
 * creates.
 */
package com.samsung.exercise.wearable;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.lib.pedocalibrator.core.GpsContextBean;
import com.samsung.android.lib.pedocalibrator.core.IPedoCalibrationListener;
import com.samsung.android.lib.pedocalibrator.core.PedoCalibrationManager;
import com.samsung.android.lib.pedocalibrator.core.PedometerContextBean;
import com.sec.pedometer.Pedometer;
import com.sec.pedometer.StepInfo;
import com.sec.pedometer.UserInfo;

import java.io.File;

class RawDataRunner {
    /**
     * Minimum accumulated milliseconds of accelerometer time before a step detection call. With 20
     * ms sampling, almost every sample crosses it.
     */
    private static final int SAMPLING_TIME_THRESHOLD = 19;
    private static final int CALLBACK_TIME_MILLIS = 1000;
    /**
     * GPS counts as lost once no fix has arrived for longer than this many milliseconds, checked
     * on each status tick.
     */
    private static final int GPS_LOST_THRESHOLD = 3000;
    private static final int PRESSURE_ARRAY_SIZE = 10;
    private static final int SF_ARRAY_SIZE = 20;

    public static final int RAW_GPS = 1;
    public static final int RAW_BAROMETER = 2;
    public static final int RAW_PEDOMETER = 4;
    private static final String simulationDirName = "SimulationData";
    private static final String simulationFileName = "raw.txt";

    /**
     * Receives every output of this class. Live callbacks run on the worker thread, and simulated
     * ones run wherever RawDataSimulator invokes them.
     */
    private Callback mCallback = null;
    private LocationMonitorLog lml = null;

    private LocationManager lm = null;
    private SensorManager sm = null;

    private HandlerThread mThread = null;
    private WorkerHandler mHandler = null;
    private Pedometer pedoLib = Pedometer.getInstance();

    private RawDataSimulator rds;
    private File mSimulationFile = null;

    private boolean isBarometerSupported = false;
    private boolean isPedometerSupported = false;

    private boolean useBarometer = false;
    private boolean usePedometer = false;

    private boolean isRunning = false;
    private boolean isGpsOn = false;
    private boolean existNewGpsFix = false;

    private boolean isSimulationSupported = false;
    private int mPressureCount = 0;

    private Integer mGpsSignal = 0;
    /**
     * Starts at 99, which the status logic never produces, so the first status tick after start
     * always reports.
     */
    private Integer mPrevGpsSignal = 99;

    /**
     * Pressure readings collected between data ticks. They are averaged and the counter reset once
     * per second.
     */
    private float[] mPressureArray = new float[PRESSURE_ARRAY_SIZE];
    private float[] mAcc = new float[3];

    private long mPrevGpsTime = 0;
    private long mPrevAccTime = 0;
    private StepInfo mStepInfo = new StepInfo();

    /**
     * Working snapshot that listeners and ticks mutate in place. Consumers only ever receive
     * copies made with the RawDataSet copy constructor.
     */
    private RawDataSet mLastData = new RawDataSet();

    private static final int MSG_GENERATE_DATA = 1;
    private static final int MSG_GPS_SIGNAL_NORMAL = 2;
    private boolean isGpsStatusCallbackNeeded = false;

    private Pedometer mPedoLib = Pedometer.getInstance();
    private PedoCalibrationManager mPdcManager = null;
    private float[] mScaleFactorInfoArray = new float[SF_ARRAY_SIZE];
    private boolean isScaleFactorStatusCallbackNeeded = false;
    private boolean isScaleFactorUpdateStatusEnable = false;
    private static final int MSG_PEDO_SF_ARRAY = 3;
    /**
     * Despite its name, this advances by exactly one second per data tick and becomes each
     * snapshot's timestamp.
     */
    private long mRdrInitialTime = 0;

    private int mSamplingTime = 0;
    /**
     * Stores a copy of each scale-factor array and marks it pending. The SF tick delivers it only
     * if scale-factor updates are enabled. mHandler exists only after a live start().
     */
    private IPedoCalibrationListener mPedoCalibrationListener = new IPedoCalibrationListener() {
        @Override
        public void updatePedoCalibrationSF(float[] st) {
            lml.generalLog("got from PedoCalibration ScaleFactor info Array");
            mScaleFactorInfoArray = st.clone();
            isScaleFactorStatusCallbackNeeded = true;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_PEDO_SF_ARRAY, mScaleFactorInfoArray));
        }

        @Override
        public void updatePedoCalibrationSF(int i, float f, float[] st) {
        }

        @Override
        public void notifyDebugInfo(int i, int i3, double d, double d2, double d3, double d4, int i4, double d5, double d6, double d7, int i5, float f, int i6, double d8, double d9, double d10, double d11, double d12, double d13, float f2, float f3) {
        }
    };

    /**
     * Runs on the worker looper passed to requestLocationUpdates. Each fix refreshes the loss
     * timer and the shared position, and is forwarded to the calibration manager when the
     * pedometer is in use.
     */
    private LocationListener mLocListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            isGpsOn = true;
            mPrevGpsTime = System.currentTimeMillis();
            lml.generalLog("got from G");
            existNewGpsFix = true;
            mLastData.latitude = location.getLatitude();
            mLastData.longitude = location.getLongitude();
            mLastData.accuracy = location.getAccuracy();
            mLastData.altitude = (float) location.getAltitude();
            mLastData.speed = location.getSpeed();
            if (usePedometer) {
                GpsContextBean mGpsContext = new GpsContextBean();
                mGpsContext.setTimeStamp(location.getTime());
                mGpsContext.setLatitude(location.getLatitude());
                mGpsContext.setLongitude(location.getLongitude());
                mGpsContext.setAltitude(location.getAltitude());
                mGpsContext.setAccuracy(location.getAccuracy());
                // Satellite count is taken from the "satellites" extra when extras exist,
                // otherwise 0.
                if (location.getExtras() == null) {
                    mGpsContext.setUsedSat(0);
                } else {
                    mGpsContext.setUsedSat(location.getExtras().getInt("satellites"));
                }
                mGpsContext.setSpeed((double) location.getSpeed());
                mGpsContext.setBearing((double) location.getBearing());
                mPdcManager.updateLocation(mGpsContext);
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
            // Only the GPS provider matters, and only while running, so turning off other
            // providers or stopping does not raise onGpsSettingOff.
            if (provider.equals(LocationManager.GPS_PROVIDER) && isRunning) {
                isGpsOn = false;
                mCallback.onGpsSettingOff();
            }

        }

        @Override
        public void onProviderEnabled(String arg0) {

        }

        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

        }

    };

    private SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                int diff_time;
                //최초 샘플은 20ms 오프셋으로 처리
                if (mPrevAccTime == 0) {
                    diff_time = 20;
                } else {
                    // Event timestamps are in nanoseconds. Dividing by 1,000,000 gives
                    // milliseconds, so samples 20,000,000 ns apart add 20 ms.
                    diff_time = (int) ((event.timestamp - mPrevAccTime) / 1000000);
                }
                mSamplingTime += diff_time;
                mPrevAccTime = event.timestamp;

                mAcc[0] = event.values[0];
                mAcc[1] = event.values[1];
                mAcc[2] = event.values[2];

                // Time accumulates until it reaches 19 ms, then resets whether or not a step was
                // found. For example, 10 ms plus 12 ms gives 22, which triggers one detection call
                // with 22.
                if (mSamplingTime >= SAMPLING_TIME_THRESHOLD) {
                    if (pedoLib.DetectStep(mAcc, 1013.25f, mSamplingTime)) {
                        pedoLib.GetStepInfo(mStepInfo);
                        PedometerContextBean mPedoContext = new PedometerContextBean();

                        mPedoContext.setTotalStepCnt(mStepInfo.getStepCount());
                        mPedoContext.setDistance(mStepInfo.getTotalStepLength());
                        mPedoContext.setStepLength(mStepInfo.getStepLength());
                        mPedoContext.setSpeed(mStepInfo.getStepSpeed());
                        mPedoContext.setStepStatus(mStepInfo.getStepStatus());
                        mPdcManager.updatePedometer(mPedoContext);

                        mLastData.pedoDistance = (float) mPedoContext.getDistance();
                        // The library's speed is scaled by 1/3.6 before storing, so 7.2 becomes
                        // 2.0.
                        mLastData.pedoSpeed = (float) (mPedoContext.getSpeed() / 3.6f);
                        mLastData.activityType = mStepInfo.getStepStatus();
                        mLastData.pedoFrequency = mStepInfo.getStepFrequency();
                        mLastData.stepCount = mStepInfo.getStepCount();
                        mSamplingTime = 0;

                    }
                    mLastData.pedoSequentialStepCount = mPedoLib.GetSequentialStep();
                    mSamplingTime = 0;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                // The counter saturates at 9, so once nine readings are held, each further reading
                // overwrites slot 9 until the next data tick resets the count.
                mPressureArray[mPressureCount] = event.values[0];
                mPressureCount++;
                if (mPressureCount > 9) {
                    mPressureCount = 9;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {

        }

    };

    /**
     * Simulated data bypasses the worker thread entirely. Each record is copied and forwarded, and
     * end of file is reported as simulation off.
     */
    private RawDataSimulator.Callback mSimulCallback = new RawDataSimulator.Callback() {
        @Override
        public void onGetRawData(RawDataSet raw) {
            lml.generalLog("Simulation Data changed");
            mCallback.onDataChanged(new RawDataSet(raw));
        }

        @Override
        public void onEOF() {
            mCallback.onSimulationOff();
        }
    };

    /**
     * Simulation mode is decided once here, from whether both the simulation directory and its
     * file exist. It cannot change later for this instance.
     */
    RawDataRunner(Context context, Callback cb) {
        mCallback = cb;

        lml = LocationMonitorLog.getInstance();

        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        isBarometerSupported = sm.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
        isPedometerSupported = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;

        mPdcManager = new PedoCalibrationManager(context, mPedoCalibrationListener);

        if (isSimulationModeEnabled(context)) {
            prepareSimulation(context);
        }
    }

    boolean isGpsOn() {
        // Queries the provider setting live, unlike the isGpsOn field, which tracks fixes and
        // disable events.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    boolean isBarometerSupported() {
        return isBarometerSupported;
    }

    boolean isPedometerSupported() {
        return isPedometerSupported;
    }

    /**
     * start() resets this to false, so it must be called after start() for scale-factor callbacks
     * to be delivered.
     */
    void setScaleFactorUpdateEnabled(boolean st) {
        if (st) {
            lml.generalLog("setScaleFactorUpdate is Enabled!");
            isScaleFactorUpdateStatusEnable = true;
        } else {
            lml.generalLog("setScaleFactorUpdate is disabled!");
            isScaleFactorUpdateStatusEnable = false;
        }
    }

    /**
     * On the live path, each call builds a fresh thread and handler and resets all per-run state.
     * Calling it twice without stop() leaves the earlier thread running.
     */
    void start(int mySensorHub, boolean st, float height, float weight) {
        isGpsStatusCallbackNeeded = false;
        isScaleFactorStatusCallbackNeeded = false;
        isScaleFactorUpdateStatusEnable = false;

        lml.generalLog("isSimulationSupported =" + isSimulationSupported);
        if (isSimulationSupported) {
            rds.start(mSimulationFile);
            lml.generalLog("Simulation start!!");
        } else {
            mThread = new HandlerThread("LocationMonitor-RDR");
            mThread.start();
            mHandler = new WorkerHandler(mThread.getLooper());

            existNewGpsFix = false;
            mPressureCount = 0;
            mPrevAccTime = 0;
            mLastData = new RawDataSet();

            useBarometer = isBarometerSupported;
            usePedometer = isPedometerSupported;
            mRdrInitialTime = System.currentTimeMillis();
            mSamplingTime = 0;

            // When st is set, hub values 1, 2 or 5 force both the barometer and pedometer on, even
            // if support was not detected.
            if (st && (mySensorHub == RAW_GPS || mySensorHub == RAW_BAROMETER || mySensorHub == 5)) {
                useBarometer = true;
                usePedometer = true;
            }
            // Checked after the forcing rule, so a value of 3 always disables the pedometer,
            // regardless of st.
            if (mySensorHub == 3) {
                usePedometer = false;
            }
            // Seeds the status to match the current setting. With GPS on, it starts at 0 because
            // no fix has arrived yet.
            isGpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isGpsOn) {
                mLastData.gpsStatus = 0;
                mGpsSignal = 0;
                mPrevGpsSignal = 99;
            } else {
                mLastData.gpsStatus = 4;
                mGpsSignal = 4;
                mPrevGpsSignal = 99;
            }
            // Zero means any GPS-on status tick reports 0 until the first fix refreshes this time.
            mPrevGpsTime = 0;

            // Location callbacks are delivered on the worker looper, which keeps them serialized
            // with sensor events and handler messages.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocListener, mThread.getLooper());
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GPS_SIGNAL_NORMAL),
                    CALLBACK_TIME_MILLIS);

            if (useBarometer) {
                //Barometer이용
                sm.registerListener(mSensorListener, sm.getDefaultSensor(Sensor.TYPE_PRESSURE),
                        SensorManager.SENSOR_DELAY_FASTEST, mHandler);
            }
            if (usePedometer) {
                //pedometerlibrary 초기화
                pedoLib.Init(new UserInfo(height, weight, 1));
                // The calibration manager gets the same height and gender value as the Pedometer
                // UserInfo, so both use one user profile.
                mPdcManager.setHeight((double) height);
                mPdcManager.setGender(1);
                mPdcManager.enable();
                //accelerometer listener 등록
                sm.registerListener(mSensorListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        20000, mHandler);
            }

            //callback Setup
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PEDO_SF_ARRAY),
                    CALLBACK_TIME_MILLIS);
            // All three periodic chains start one second after start and then keep rescheduling
            // themselves while isRunning holds.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GENERATE_DATA),
                    CALLBACK_TIME_MILLIS);
            isRunning = true;
        }
    }

    /**
     * Simulation runs are left untouched by this method. On the live path, clearing isRunning and
     * removing queued messages stops the periodic chains before the thread quits.
     */
    void stop() {
        if (!isSimulationSupported) {
            mHandler.removeMessages(MSG_GPS_SIGNAL_NORMAL);
            isRunning = false;

            mHandler.removeMessages(MSG_PEDO_SF_ARRAY);
            mHandler.removeMessages(MSG_GENERATE_DATA);

            lm.removeUpdates(mLocListener);

            // A single unregister call removes the listener from both sensors.
            if (useBarometer || usePedometer) {
                sm.unregisterListener(mSensorListener);
                if (usePedometer) {
                    pedoLib.Finalize();
                    mPdcManager.disable();
                }
            }

            mThread.quit();
        }
    }

    void flushGpsStatus() {
        // Forces the next status tick to report even if the status has not changed. It has no
        // effect while stopped.
        if (isRunning) {
            isGpsStatusCallbackNeeded = true;
        }
    }

    void flushScaleFactorInfoStatus() {
        if (isRunning) {
            lml.generalLog("ScaleFactorInfoStatus is flushed!!");
            isScaleFactorStatusCallbackNeeded = true;
        }
    }

    private File getExternalStorageDirectory(Context context) {
        // Below Android Q this returns the shared external storage root. From Q on, it returns the
        // app-specific external files directory.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? new File(Environment.getExternalStorageDirectory().getAbsolutePath())
                : context.getExternalFilesDir("");
    }

    private boolean isSimulationModeEnabled(Context context) {
        return getSimulationDirectory(context).exists();
    }

    private File getSimulationDirectory(Context context) {
        return new File(getExternalStorageDirectory(context) + File.separator + simulationDirName);
    }

    /**
     * A simulator is created only when raw.txt exists, so rds stays null otherwise and start()
     * never touches it.
     */
    private void prepareSimulation(Context context) {
        mSimulationFile = new File(getSimulationDirectory(context) + File.separator
                + simulationFileName);
        isSimulationSupported = mSimulationFile.exists();
        if (isSimulationSupported) {
            lml.generalLog("Simulation Initialized");
            rds = new RawDataSimulator(mSimulCallback);
        } else {
            lml.generalLog("Simulation not initialized");
        }
    }

    private class WorkerHandler extends Handler {
        WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_GENERATE_DATA) {
                // Timestamps advance by fixed one-second steps from the start time rather than
                // reading the clock. For a start at T, the fifth tick is stamped T+5000 even if
                // delivery drifts.
                mRdrInitialTime += CALLBACK_TIME_MILLIS;
                mLastData.timeStamp = mRdrInitialTime;

                if (isRunning) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GENERATE_DATA),
                            CALLBACK_TIME_MILLIS);
                }

                // A fix seen since the last tick is consumed. Otherwise the position is
                // overwritten with 200.0 and altitude and speed are zeroed, so every snapshot
                // reflects only this second's data.
                if (existNewGpsFix) {
                    existNewGpsFix = false;
                } else {
                    mLastData.latitude = 200.0;
                    mLastData.longitude = 200.0;
                    mLastData.altitude = 0.0f;
                    mLastData.speed = 0.0f;
                }

                // Example: readings 1000.0, 1002.0 and 1004.0 average to 1002.0. With no readings,
                // the previous pressure value carries over.
                if (mPressureCount > 0) {
                    float pressure = 0.0f;
                    for (int i = 0; i < mPressureCount; i++) {
                        pressure += mPressureArray[i];
                    }
                    pressure = pressure / (float) mPressureCount;
                    mLastData.pressure = pressure;
                    mPressureCount = 0;
                }
                if (isRunning) {
                    mCallback.onDataChanged(new RawDataSet(mLastData));
                }
            } else if (msg.what == MSG_GPS_SIGNAL_NORMAL) {
                if (isRunning) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GPS_SIGNAL_NORMAL),
                            CALLBACK_TIME_MILLIS);
                    synchronized (mGpsSignal) {
                        // Three outcomes: GPS on with no fix for over 3000 ms gives 0, GPS off
                        // gives 4, and otherwise 2. The callback fires only on a change or after
                        // flushGpsStatus().
                        if (isGpsOn && (System.currentTimeMillis() - mPrevGpsTime > GPS_LOST_THRESHOLD)) {
                            mLastData.gpsStatus = 0;
                            mGpsSignal = 0;
                        } else if (!isGpsOn) {
                            mLastData.gpsStatus = 4;
                            mGpsSignal = 4;
                        } else {
                            mLastData.gpsStatus = 2;
                            mGpsSignal = 2;
                        }
                        if (!mGpsSignal.equals(mPrevGpsSignal) || isGpsStatusCallbackNeeded) {
                            mCallback.onGpsStatusChanged(mGpsSignal);
                            mPrevGpsSignal = mGpsSignal;
                            isGpsStatusCallbackNeeded = false;
                        }
                    }
                }
            } else if (msg.what == MSG_PEDO_SF_ARRAY) {
                if (isRunning) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PEDO_SF_ARRAY),
                            CALLBACK_TIME_MILLIS);
                    // Both conditions are required, so a pending array is held until scale-factor
                    // updates are enabled, then delivered once per flag set.
                    if (isScaleFactorUpdateStatusEnable && isScaleFactorStatusCallbackNeeded) {
                        mCallback.onSFChanged(mScaleFactorInfoArray);
                        isScaleFactorStatusCallbackNeeded = false;
                    }
                }
            }
        }
    }

    /**
     * Delivery order follows the worker's message queue. Receivers must not assume they are called
     * on the main thread.
     */
    protected interface Callback {
        void onGpsStatusChanged(int status);

        void onSFChanged(float[] st);

        void onDataChanged(RawDataSet raw);

        void onGpsSettingOff();

        void onSimulationOff();
    }

}
