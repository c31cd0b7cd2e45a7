package com.samsung.exercise.wearable;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

/**
 * Process-wide singleton shared by every LocationMonitor. initialize from any instance changes the
 * hash code and file used by all of them.
 */
public class LocationMonitorLog {

	private static LocationMonitorLog mInstance = new LocationMonitorLog();

	private final String TAG = "LocationMonitor";
	private final String VERSION = "[v2.07]";
	/**
	 * Resolved once, when the class loads.
	 */
	private final String LOG_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + File.separator + TAG;
	private int mHashCode = 0;
	private String mDebugLogFile;
	private boolean mDebugMode = false;

	private LocationMonitorLog() {

	}

	public static LocationMonitorLog getInstance() {
		return mInstance;
	}

	private final Object sLock = new Object();

	public void initialize(int hashCode) {
		mHashCode = hashCode;

		// file logging is enabled only when the log.conf marker file exists
		File 	cf = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "LocationMonitor" + File.separator + "log.conf");
		mDebugMode = cf.exists();

		Calendar cal = Calendar.getInstance();
		// Names the file by time of day only, for example 14:05:09 gives log(140509).txt. Starts
		// at the same time on different days append to the same file.
		String date = String.format("log(%02d%02d%02d).txt", 
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));

		mDebugLogFile = LOG_DIRECTORY + File.separator + date;

	}

	public void generalLog(String log) {
		
		log = VERSION + log;
		
		Log.i(TAG, log);
		writeFileLog(log);
	}

	public void resultLog(LocationMonitorResult updateData, int logId, int type, float userWeight, int pserviceType,
			boolean isWearable, boolean isBarometerSupported, boolean isPedometerSupported, int weatherStatus,
			float basePressure, float currentPressure, double routeX, double routeY, boolean isAutoPause,
			float userHeight, int age, int userGender, float averageIncline, float averageDecline, float slope,
			float pedometerRawSpeed, String setting) {

		// One comma-separated line, in the order of the arguments after the result fields.
		String log = new StringBuffer().append(VERSION)
				.append("[").append(mHashCode).append(",").append(logId).append("]")
				.append(",").append(updateData.timeStamp)
				.append(",").append(updateData.latitude != 200.0)
				.append(",").append(updateData.totalDistance)
				.append(",").append(updateData.inclineDistance)
				.append(",").append(updateData.declineDistance)
				.append(",").append(updateData.flatDistance)
				.append(",").append(updateData.inclineTime)
				.append(",").append(updateData.declineTime)
				.append(",").append(updateData.flatTime)
				.append(",").append(updateData.durationTime)
				.append(",").append(updateData.movingTime)
				.append(",").append(updateData.altitude)
				.append(",").append(updateData.maxAltitude)
				.append(",").append(updateData.minAltitude)
				.append(",").append(updateData.speed)
				.append(",").append(updateData.maxSpeed)
				.append(",").append(updateData.averageSpeed)
				.append(",").append(updateData.pace)
				.append(",").append(updateData.maxPace)
				.append(",").append(updateData.averagePace)
				.append(",").append(updateData.consumedCalorie)
				.append(",").append(updateData.stepCount)
				.append(",").append(updateData.gpsStatus)
				.append(",").append(updateData.accuracy)

				.append(",").append("type").append(type)
				.append(",").append(userHeight)
				.append(",").append(userWeight)
				.append(",").append(userGender)
				.append(",").append(age)
				.append(",").append("pType").append(pserviceType)
				.append(",").append(isWearable)
				.append(",").append(isBarometerSupported)
				.append(",").append(isPedometerSupported)
				.append(",").append(isAutoPause)

				.append(",").append(weatherStatus)
				.append(",").append(basePressure)
				.append(",").append(currentPressure)
				.append(",").append(routeX)
				.append(",").append(routeY)
				.append(",").append(averageIncline)
				.append(",").append(averageDecline)
				.append(",").append(slope)
				.append(",").append(pedometerRawSpeed)

				.append(",").append(updateData.triggered)
				.append(",").append(updateData.isAutoPaused)
				.append(",").append(updateData.stepCadence)
				.append(",").append(updateData.maxStepCadence)
				.append(",").append(updateData.averageStepCadence)
				.append(setting)
				.toString();

		Log.i(TAG, log);
		writeFileLog(log);

	}

	private void writeFileLog(String message) {

		if (mDebugMode == false) {
			return;
		}

		PrintStream ps = null;
		Calendar 	cal = Calendar.getInstance();

		// Calendar months are zero-based, so 1 is added. For example, March 5 at 09:07:03 gives
		// [YYYY0305-090703].
		String dateTime = String.format("[%04d%02d%02d-%02d%02d%02d] ", 
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));

		// Serializes appends from different threads so lines do not interleave.
		synchronized(sLock) {

			File file = new File(mDebugLogFile);

			try {
				// Opens in append mode and closes after every line, so nothing stays buffered if
				// the process dies. Any failure, such as a missing directory, is only logged.
				ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(file, true)),false, "utf-8");
				ps.println(dateTime + message);
			}
			catch (Exception e) {
				Log.w(TAG, e.toString());
			}
			finally {
				if (ps != null) {
					ps.close();
				}

			}
		}
	}
}
