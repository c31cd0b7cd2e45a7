/*
 * Gathers GPS fixes, barometer readings and accelerometer step data on a dedicated handler thread
 * and reports a merged RawDataSet once per second. If a recorded data file exists when start runs,
 * it replays that file instead. In live mode, start registers the listeners and queues three
 * self-rescheduling messages: data generation, GPS status check and scale-factor delivery. The
 * listeners write into the shared mLastData and the pressure buffer; each one-second tick averages
 * the buffered pressure, marks a stale position and sends a copy. stop removes the messages,
 * unregisters the listeners and quits the thread.
 */
package com.samsung.exercise.gearO;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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

/*
 * Location monitoring
 */
public class RawDataRunner {

	// for internal use
	private static final int GPS_LOST_THRESHOLD = 3000;
	/**
	 * Holds barometer samples received between two one-second reports.
	 */
	private static final int PRESSURE_ARRAY_SIZE = 10;

	// constants
	private static final int CALLBACK_TIME_MILLIS = 1000;

	/**
	 * Each message type re-posts itself every CALLBACK_TIME_MILLIS while isRunning is true.
	 */
	private static final int MSG_GENERATE_DATA = 1;
	private static final int MSG_GPS_SIGNAL_NORMAL = 2;
	private static final int MSG_PEDO_SF_ARRAY = 3;

	// accumulated accelerometer time (in milliseconds) before step detection
	private static final int SAMPLING_TIME_THRESHOLD = 19;

	/**
	 * start compares valid_bitmask against the whole values 1, 2, 3 and 5, not against these
	 * individual bits.
	 */
	public static final int RAW_GPS = 0x0001;
	public static final int RAW_BAROMETER = 0x0002; // AIR Pressure
	public static final int RAW_PEDOMETER = 0x0004;

	private static final int SF_ARRAY_SIZE = 20;

	protected interface Callback {
		public void onGpsStatusChanged(int status);
		public void onGpsSettingOff();

		public void onDataChanged(RawDataSet data);
		public void onSimulationOff();
		public void onSFChanged(float sfArray[]);
	}

	private Callback mCallback = null;
	private LocationMonitorLog lml = null;

	private LocationManager lm = null;
	private SensorManager sm = null;

	private HandlerThread mThread = null;
	private WorkerHandler mHandler = null;

	private Pedometer pedoLib = Pedometer.getInstance();
	/**
	 * Whether this file exists when start runs chooses simulation mode over live sensors.
	 */
	private File fp = new File(Environment.getExternalStorageDirectory()
			.getPath() + File.separator + "SimulationData" + File.separator + "raw.txt");
	private boolean isBarometerSupported = false;
	private boolean isPedometerSupported = false;

	private boolean useBarometer = false;
	private boolean usePedometer = false;
	private boolean isRunning = false;
	private boolean isGpsOn = false;
	private boolean existNewGpsFix = false;

	private boolean isSimulationSupported = false;

	// raw data related
	private int mPressureCount = 0;
	private Integer mGpsSignal = 0;
	/**
	 * 99 is not a status the checker produces, so the first check after start always reports.
	 */
	private Integer mPrevGpsSignal = 99;
	private float mPressureArray[] = new float[PRESSURE_ARRAY_SIZE];
	private float mAccl[] = new float[3];

	private long mPrevGpsTime = 0;
	private long mPrevAcclTime = 0;
	private StepInfo mStepinfo = new StepInfo();
	private RawDataSet mLastData = new RawDataSet();

	/**
	 * When set, the next GPS check reports its status even if it is unchanged; flushGpsStatus sets
	 * it.
	 */
	private boolean isGpsStatusCallbackNeeded = false;

	Pedometer pedometerlib = Pedometer.getInstance();

	private PedoCalibrationManager mPdcManager = null;
	private float mScaleFactorInfoArray[] = new float[SF_ARRAY_SIZE];

	private boolean isScaleFactorStatusCallbackNeeded = false;
	private boolean isScaleFactorUpdateStatusEnable = false;
	/**
	 * Set to wall-clock time in start, then advanced by exactly 1000 per report, so timestamps are
	 * evenly spaced whatever the delivery delay.
	 */
	private long mRdrInitialTime = 0;
	private int mSamplingTime = 0;

	private class WorkerHandler extends Handler {

		WorkerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_GENERATE_DATA) {
				// Starting at T, the reports carry T+1000, T+2000 and so on.
				mRdrInitialTime += CALLBACK_TIME_MILLIS;

				mLastData.timeStamp = mRdrInitialTime;

				// reschedule the next data generation
				if (isRunning) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GENERATE_DATA),
							CALLBACK_TIME_MILLIS);
				}

				// A position is kept only for the second in which a fix arrived; otherwise 200/200
				// marks no position, since that lies outside the valid latitude and longitude
				// ranges.
				if (existNewGpsFix == true) {
					// got GPS location
					existNewGpsFix = false;
				} else {
					mLastData.latitude = 200;
					mLastData.longitude = 200;
					mLastData.altitude = 0;
					mLastData.speed = 0;
				}

				// With no sample this second, the previous average stays; samples 1012.0 and
				// 1012.4 give 1012.2.
				if (mPressureCount > 0) { // do generate if received at least one
											// pressure data.
					float sum = 0;
					for (int j = 0; j < mPressureCount; j++) {
						sum += mPressureArray[j];
					}
					float pressure = sum / mPressureCount;
					mLastData.pressure = pressure;
					mPressureCount = 0;
				}

				if (isRunning) {
					// A copy is sent so that later listener writes do not change data the receiver
					// holds.
					mCallback.onDataChanged(new RawDataSet(mLastData));
				}
			} else if (msg.what == MSG_GPS_SIGNAL_NORMAL) {

				if (isRunning) {

					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GPS_SIGNAL_NORMAL),
							CALLBACK_TIME_MILLIS);

					synchronized (mGpsSignal) {

						// no fix within the threshold -> signal lost
						if (isGpsOn
								&& System.currentTimeMillis() - mPrevGpsTime > GPS_LOST_THRESHOLD) {
							mLastData.gpsStatus = 0;
							mGpsSignal = 0;
						} else if (isGpsOn == false) {
							mLastData.gpsStatus = 4;
							mGpsSignal = 4;
						} else {
							mLastData.gpsStatus = 2;
							mGpsSignal = 2;
						}

						// The callback fires only when the status changes or a flush is pending.
						if (mGpsSignal.equals(mPrevGpsSignal) == false
								|| isGpsStatusCallbackNeeded == true) {

							mCallback.onGpsStatusChanged(mGpsSignal);
							mPrevGpsSignal = mGpsSignal;

							isGpsStatusCallbackNeeded = false;
						}
					}
				}
			}
			else if (msg.what == MSG_PEDO_SF_ARRAY) {
				if (isRunning) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_PEDO_SF_ARRAY),
							CALLBACK_TIME_MILLIS);

					// The array is delivered only when updates are enabled and a new array or a
					// flush is pending.
					if (isScaleFactorUpdateStatusEnable == true
							&& isScaleFactorStatusCallbackNeeded == true) {
						mCallback.onSFChanged(mScaleFactorInfoArray);
						isScaleFactorStatusCallbackNeeded = false;
					}
				}
			}
		}
	}

	/**
	 * The field initializer that sets rds to null runs before this body, so the simulator assigned
	 * below is kept.
	 */
	public RawDataRunner(Context context, Callback cb) {
		mCallback = cb;
		lml = LocationMonitorLog.getInstance();

		// common set
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

		// barometer
		isBarometerSupported = sm.getDefaultSensor(Sensor.TYPE_PRESSURE)!= null;
		
		// pedometer
		isPedometerSupported = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!= null;
		mPdcManager = new PedoCalibrationManager(context,
				mPedoCalibrationListener);

		// simulation
		rds = new RawDataSimulator(mSimulCallback);
	}

	public boolean isGpsOn() {
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean isBarometerSupported() {
		return isBarometerSupported;
	}
	
	public boolean isPedometerSupported(){
		return isPedometerSupported;
	}

	/**
	 * start resets this flag to false, so enabling has to happen after start.
	 */
	public void setScaleFactorUpdateEnabled(boolean b){
		if(b== true){
			lml.generalLog("setScaleFactorUpdate is Enabled!");
			isScaleFactorUpdateStatusEnable = true;
		}else{
			lml.generalLog("setScaleFactorUpdate is disabled!");
			isScaleFactorUpdateStatusEnable = false;
		}
	}
	
	/**
	 * Passing useZeroPointer with 1, 2 or 5 forces both sensors on, and 3 turns the pedometer off;
	 * for example, 3 on a device with both sensors listens to the barometer only.
	 */
	public void start(int valid_bitmask, boolean useZeroPointer,
			float user_height, float user_weight) {

		isSimulationSupported = fp.exists();

		isGpsStatusCallbackNeeded = false;
		isScaleFactorStatusCallbackNeeded = false;
		isScaleFactorUpdateStatusEnable = false;
		
		lml.generalLog("isSimulationSupported =" + isSimulationSupported);
		
		// In simulation mode, no thread, listeners or messages are created, and stop then does
		// nothing.
		if (isSimulationSupported == true) {
			rds.start();
			lml.generalLog("Simulation start!!");
			
		} else {
			// for workerhandler
			mThread = new HandlerThread("LocationMonitor-RDR");
			mThread.start();
			mHandler = new WorkerHandler(mThread.getLooper());

			existNewGpsFix = false;
			mPressureCount = 0;
			mPrevAcclTime = 0;
			mLastData = new RawDataSet();

			// for sensor listening
			useBarometer = isBarometerSupported;
			usePedometer = isPedometerSupported;

			mRdrInitialTime = System.currentTimeMillis();
			mSamplingTime = 0;

			if (useZeroPointer == true
					&& (valid_bitmask == 1
							|| valid_bitmask == 2 || valid_bitmask == 5)) {
				useBarometer = true;
				usePedometer = true;
			}

			if (valid_bitmask == 3) {
				usePedometer = false;
			}

			// start listening
			isGpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

			if (isGpsOn == true) {
				// GPS enabled but not yet fixed (lost threshold is 3000ms)
				mLastData.gpsStatus = 0;
				mGpsSignal = 0;
				// Resetting to 99 makes the first status check of this run report.
				mPrevGpsSignal = 99;
			} else {
				mLastData.gpsStatus = 4;
				mGpsSignal = 4;
				mPrevGpsSignal = 99;
			}

			mPrevGpsTime = 0;

			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
					mLocListener, mThread.getLooper());
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GPS_SIGNAL_NORMAL),
					CALLBACK_TIME_MILLIS);

			if (useBarometer == true) {
				// A rate of 0 is the fastest delay, and events arrive on the worker handler's
				// thread.
				sm.registerListener(mSensorListener,
						sm.getDefaultSensor(Sensor.TYPE_PRESSURE), 0, mHandler);
			}

			if (usePedometer == true) {

				pedoLib.Init(new UserInfo(user_height, user_weight, 1));
				mPdcManager.setHeight(user_height);
				mPdcManager.setGender(1);
				mPdcManager.enable();

				// A 20000 µs sampling period gives about 50 Hz.
				sm.registerListener(
						mSensorListener,
						sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						20000, mHandler);
			}
			mHandler.sendMessageDelayed(
					mHandler.obtainMessage(MSG_PEDO_SF_ARRAY),
					CALLBACK_TIME_MILLIS);

			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GENERATE_DATA),
					CALLBACK_TIME_MILLIS);
			// The first messages run 1000 ms after posting, so they see isRunning as true.
			isRunning = true;
		}

	}

	public void stop() {

		if (isSimulationSupported == false) {
			mHandler.removeMessages(MSG_GPS_SIGNAL_NORMAL);
			isRunning = false;
			mHandler.removeMessages(MSG_PEDO_SF_ARRAY);
			mHandler.removeMessages(MSG_GENERATE_DATA);
			lm.removeUpdates(mLocListener);

			if (useBarometer == true || usePedometer == true) {
				sm.unregisterListener(mSensorListener);

				if (usePedometer == true) {
					pedoLib.Finalize();
					mPdcManager.disable();
				}
			}

			// Quitting the looper drops any messages still queued.
			mThread.quit();
		}
	}

	public void flushGpsStatus() {
		if (isRunning) {
			isGpsStatusCallbackNeeded = true;
		}
	}

	public void flushScaleFactorInfoStatus() {
		if (isRunning) {
			lml.generalLog("ScaleFactorInfoStatus is flushed!!");
			isScaleFactorStatusCallbackNeeded = true;
		}
	}

	private LocationListener mLocListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			// Any fix marks GPS as on again, even after the provider was reported disabled.
			isGpsOn = true;
			mPrevGpsTime = System.currentTimeMillis();

			lml.generalLog("got from G");

			existNewGpsFix = true;
			mLastData.latitude = location.getLatitude();
			mLastData.longitude = location.getLongitude();
			mLastData.accuracy = location.getAccuracy();
			mLastData.altitude = (float) location.getAltitude();
			mLastData.speed = location.getSpeed();

			if(usePedometer == true){
				GpsContextBean gpsBean = new GpsContextBean();

				gpsBean.setTimeStamp(location.getTime());
				gpsBean.setLatitude(location.getLatitude());
				gpsBean.setLongitude(location.getLongitude());
				gpsBean.setAltitude(location.getAltitude());
				gpsBean.setAccuracy(location.getAccuracy());
	            // The satellite count comes from the location extras, and 0 is used when there are
	            // none.
	            if (location.getExtras() == null) {
	                gpsBean.setUsedSat(0);
	            } else {
	                gpsBean.setUsedSat(location.getExtras().getInt("satellites"));
	            }
				gpsBean.setSpeed(location.getSpeed());
				gpsBean.setBearing(location.getBearing());

				mPdcManager.updateLocation(gpsBean);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (provider.equals(LocationManager.GPS_PROVIDER) && isRunning) {
				isGpsOn = false;
				// GPS mode on and gps off -> not fixed
				mCallback.onGpsSettingOff();
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			// do nothing...
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// do nothing...
		}

	};

	private SensorEventListener mSensorListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// do nothing
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// PDR set
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				int dt;
				// The first sample assumes 20 ms; after that, nanosecond timestamps 20,000,000
				// apart give dt = 20.
				if (mPrevAcclTime == 0) {
					dt = 20;
				} else {
					dt = (int) ((event.timestamp - mPrevAcclTime) / 1000000);
				}

				mSamplingTime += dt;
				mPrevAcclTime = event.timestamp;

				mAccl[0] = event.values[0];
				mAccl[1] = event.values[1];
				mAccl[2] = event.values[2];

				if (mSamplingTime >= SAMPLING_TIME_THRESHOLD) {

					// The built-up time goes in as the elapsed time and is reset after each
					// detection attempt, whether or not a step was found.
					if (pedoLib.DetectStep(mAccl, SensorManager.PRESSURE_STANDARD_ATMOSPHERE, mSamplingTime) == true) {
						pedoLib.GetStepInfo(mStepinfo);

						PedometerContextBean pedoBean = new PedometerContextBean();
						pedoBean.setTotalStepCnt(mStepinfo.getStepCount());
						pedoBean.setDistance(mStepinfo.getTotalStepLength());
						pedoBean.setStepLength(mStepinfo.getStepLength());
						pedoBean.setSpeed(mStepinfo.getStepSpeed());
						pedoBean.setStepStatus(mStepinfo.getStepStatus());

						mPdcManager.updatePedometer(pedoBean);

						mLastData.pedoDistance = (float) pedoBean.getDistance();
						// Dividing by 3.6 converts km/h to m/s.
						mLastData.pedoSpeed = (float) (pedoBean.getSpeed() / 3.6f);
						mLastData.activityType = mStepinfo.getStepStatus();
						mLastData.pedoFrequency = mStepinfo.getStepFrequency();
						mLastData.stepCount = mStepinfo.getStepCount();

						mSamplingTime = 0;
					}
					mLastData.pedoSequentialStepCount = pedometerlib.GetSequentialStep();
					mSamplingTime = 0;
				}
			}

			// barometer
			else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
				mPressureArray[mPressureCount] = event.values[0];
				mPressureCount++;

				// The count is capped at PRESSURE_ARRAY_SIZE - 1, which keeps the write index
				// inside the array between averages.
				if (mPressureCount > PRESSURE_ARRAY_SIZE - 1) {
					mPressureCount = PRESSURE_ARRAY_SIZE - 1;
				}
			}
		}
	};

	private IPedoCalibrationListener mPedoCalibrationListener = new IPedoCalibrationListener() {

		@Override
		public void updatePedoCalibrationSF(int left, float left_p, float[] sf) {
			// do nothing
		}

		@Override
		public void updatePedoCalibrationSF(float[] sf) {

			lml.generalLog("got from PedoCalibration ScaleFactor info Array");
			// The runner keeps its own copy of the array passed in.
			mScaleFactorInfoArray = sf.clone();
			isScaleFactorStatusCallbackNeeded = true;
			// Posting right away lets the handler deliver the array without waiting for the next
			// one-second tick.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_PEDO_SF_ARRAY, mScaleFactorInfoArray));
		}

		@Override
		public void notifyDebugInfo(int sessionNo, int AcquisitionState,
				double fSf, double nSf, double oSf, double imuRate, int step,
				double strLen, double strFreq, double distance, int action,
				float xAccel, int sumWindowCheckCnt, double gSf, double cSf,
				double FS, double in_pitch_d, double int_pitch_d,
				double pitch_w, float VX, float VZ) {

		}
	};

	/* Raw data callback */
	private RawDataSimulator.Callback mSimulCallback = new RawDataSimulator.Callback() {

		@Override
		public void onGetRawData(RawDataSet newData) {
			lml.generalLog("Simulation Data changed");
			// A copy is forwarded in the same way as live reports.
			mCallback.onDataChanged(new RawDataSet(newData));
		}

		@Override
		public void onEOF() { 
			// The end of the recorded file is signalled separately from data reports.
			mCallback.onSimulationOff();
		}
	};

	private RawDataSimulator rds = null;

}
