/*
 * Starts and stops location updates from the GPS provider and the network provider, and reports
 * every result to the provider's Handler as a Message whose what is 2. Method number 1 selects GPS
 * and 2 the network provider throughout. Each source has its own running flag, batching flag and
 * period, Timer, and LocationInfoArray buffer, and a mutex object guards that source's buffer and
 * batching state. Without batching, each listener callback forwards the raw Location at once. With
 * batching, callbacks append fixes to the buffer, and a periodic TimerTask hands the whole buffer
 * to the handler and swaps in an empty one.
 */
package com.samsung.accessory.saproviders.salbsserver.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.samsung.accessory.saproviders.salbsserver.SALbsServerModel;
import com.samsung.accessory.saproviders.salbsserver.SALbsServerProviderImpl;
import com.samsung.accessory.saproviders.salbsserver.SALbsServerjSonDataModel.LocationInfoArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class SALbsServerLocationInfoService {

    /**
     * Used as the logcat tag and passed as the tag column of the file log.
     */
    private static String TAG = SALbsServerLocationInfoService.class
            .getSimpleName();

    /**
     * Obtained once in the constructor; every provider query, registration and removal goes
     * through this instance.
     */
    private LocationManager locationManager;
    /**
     * Both listeners are built once by initLocationListener and reused, so removeUpdates in
     * removeLocation unregisters the same object that updateLocation registered.
     */
    private LocationListener gpsLocationListener;
    private LocationListener wpsLocationListener;

    /**
     * Written by checkPreCondition from isProviderEnabled and read only within that same call.
     */
    private boolean isGpsEnabled;
    private boolean isWpsEnabled;

    /**
     * Set true after requestLocationUpdates and cleared by removeLocation; updateLocation refuses
     * a second registration with -1 while it is true.
     */
    private boolean isGpsRunning = false;
    private boolean isWpsRunning = false;

    /**
     * While true, the listeners buffer fixes instead of forwarding them; the listeners read these
     * flags without taking the mutex.
     */
    private boolean isGpsBatchingRunning = false;
    private boolean isWpsBatchingRunning = false;

    /**
     * Batching period in seconds; 0 means off, and the timer tasks skip flushing while it is 0.
     */
    private int mGpsBatchingInterval = 0;
    private int mWpsBatchingInterval = 0;

    /**
     * Receives every message from this class; arg1 tells the kind: 1 GPS, 2 network, 3 a batched
     * flush.
     */
    private Handler mProvidehandler = null;

    /**
     * A cancelled Timer cannot schedule again, so each start or interval change builds a new Timer
     * and a new task.
     */
    private TimerTask mGpsBatchingTimerTask;
    private Timer mGpsTimer;

    private TimerTask mWpsBatchingTimerTask;
    private Timer mWpsTimer;

    /**
     * Buffers of batched fixes; flushLocationInfo sends the current object and replaces it with a
     * new one, so the handler keeps sole use of the array it received.
     */
    private LocationInfoArray mGpsLocationInfoArray = null;
    private LocationInfoArray mWpsLocationInfoArray = null;

    /**
     * Locks shared by the listener callbacks, the timer threads and changeBatchingInterval, so
     * appends, flushes and period switches for one source do not interleave.
     */
    private Object mGpsMutex = new Object();
    private Object mWpsMutex = new Object();

    private Context mContext;

    //////////////////////////////////////////////////////////////////////////////
    // File log begin
    private static final String LOG_NAME = "SALbsProvider";
    /**
     * Appended to the external storage root to form the log directory.
     */
    private static final String SAVE_LOG_FOLDER = "/log/GearLog/";

    /**
     * Appends one timestamped line to a temporary log file and, once that file passes about 1 MiB,
     * renames it with a timestamp so the next call starts a fresh temp file. Every call reopens
     * and closes the file, and each failure is only logged, never thrown.
     */
    private static void logWrite(String dumpTag, String dumpString) {
        // Get date and time for log
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // The line timestamp uses the default time zone, and seconds are not zero-padded.
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd HH:mm s z");
        String timeStr = sdfNow.format(date);

        // Create save folder
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm s z");
        time.setTimeZone(TimeZone.getTimeZone("GMT"));

        // mkdirs also creates missing parent directories; if it fails the code still goes on, and
        // the open below then fails and returns.
        String saveLogFolder = Environment.getExternalStorageDirectory() + SAVE_LOG_FOLDER;
        File folder = new File(saveLogFolder);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.e(TAG, "failed to delete saved_image_file");
            }
        }

        // Create writer
        String tempLogFilePath = saveLogFolder + LOG_NAME + "_LogTemp.txt";
        FileOutputStream mFileOutputStream = null;
        try {
            // The second argument true opens in append mode, so lines accumulate across calls.
            mFileOutputStream = new FileOutputStream(tempLogFilePath, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "FileOutputStream fail");
            return;
        }
        // Write log
        String writtenLogStr = timeStr + "  " + dumpTag + "  " +dumpString;
        try {
            mFileOutputStream.write(writtenLogStr.getBytes("UTF-8"));
            // Each entry ends with the platform line separator, so one call yields one line.
            mFileOutputStream.write(System.getProperty("line.separator").getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "write fail");
            e.printStackTrace();
        }
        try {
            mFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File afterLogFile = new File(tempLogFilePath);

        // Size : byte to kb
        long afterLogFileSize = afterLogFile.length() / 1024L;

        // Change log file name if file size is over 1MB
        if (afterLogFileSize > 1024L) {
            // The new name embeds the same instant used for the line timestamp, down to the
            // second.
            SimpleDateFormat fileTime = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String dateTime = fileTime.format(date);
            String changedFilePath = saveLogFolder + LOG_NAME + "_" + dateTime + ".txt";

            // After a rename the temp path no longer exists, so the next logWrite creates it again
            // from empty.
            boolean checkIfFileRenamed = afterLogFile.renameTo(new File(changedFilePath));
            if (!checkIfFileRenamed) {
                Log.e(TAG, "rename fail");
            }
        }
    }
    // Debug log
    public void toastMsg(String message) {
        // Does nothing unless the debug flag is set; the message string is still built by each
        // caller.
        if(SALbsServerModel.DEBUG) {
            Log.d(TAG, "consoleDEBUG : " + message);
            logWrite(TAG, message);
        }
    }
    // File log end
    //////////////////////////////////////////////////////////////////////////////

    public SALbsServerLocationInfoService(Context context, SALbsServerProviderImpl.ProvideHandler providehandler) {
        // The handler is stored before initLocationListener runs, since the listeners send to it;
        // the listeners and buffers are created here once for the object's lifetime.
        mProvidehandler = providehandler;
        Log.d(TAG, "Created of SALbsServerLocationInfoService");
        mContext = context;
        this.locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        initLocationListener();
    }

    /**
     * Reports one provider's state to the handler with arg1 1 for GPS or 2 for network, and arg2 4
     * when the provider is absent, 2 when disabled, 3 when enabled. Returns -1 only when the
     * provider is absent; a disabled provider still returns 0, so updateLocation goes on to
     * register. Any other type string sends nothing and returns 0.
     */
    public int checkPreCondition(String type) {
        Log.d(TAG, "CheckPreCondition");
        toastMsg("CheckPreCondition");

        if (type.equals(LocationManager.GPS_PROVIDER)) {
            // A null provider list and a list lacking the provider lead to the same report and
            // result.
            if (locationManager.getAllProviders() == null) {
                toastMsg("preCondition : GPS_PROVIDER is NO SERVICE");

                Message message = new Message();
                message.what = 2;
                message.arg1 = 1;
                message.arg2 = 4;
                message.obj = null;
                mProvidehandler.sendMessage(message);

                return -1;
            }
            if (!locationManager.getAllProviders().contains(type)) {
                toastMsg("preCondition : GPS_PROVIDER is NO SERVICE");

                Message message = new Message();
                message.what = 2;
                message.arg1 = 1;
                message.arg2 = 4;
                message.obj = null;
                mProvidehandler.sendMessage(message);

                return -1;
            } else {
                // Reflects the user's setting at this moment; the message below tells the handler
                // which way it went.
                isGpsEnabled = locationManager.isProviderEnabled(type);
                if (!isGpsEnabled) {
                    toastMsg("preCondition : disabled GPS_PROVIDER");

                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 1;
                    message.arg2 = 2;
                    message.obj = null;
                    mProvidehandler.sendMessage(message);
                } else {
                    toastMsg("preCondition : enabled GPS_PROVIDER");

                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 1;
                    message.arg2 = 3;
                    message.obj = null;
                    mProvidehandler.sendMessage(message);
                }
            }
        }
        // A separate if rather than else-if, but the two types cannot both match, so at most one
        // block runs.
        if (type.equals(LocationManager.NETWORK_PROVIDER)) {
            if (locationManager.getAllProviders() == null) {
                toastMsg("preCondition : NETWORK_PROVIDER is NO SERVICE");

                Message message = new Message();
                message.what = 2;
                message.arg1 = 2;
                message.arg2 = 4;
                message.obj = null;
                mProvidehandler.sendMessage(message);

                return -1;
            }
            if (!locationManager.getAllProviders().contains(type)) {
                toastMsg("preCondition : NETWORK_PROVIDER is NO SERVICE");

                Message message = new Message();
                message.what = 2;
                message.arg1 = 2;
                message.arg2 = 4;
                message.obj = null;
                mProvidehandler.sendMessage(message);

                return -1;
            } else {
                isWpsEnabled = locationManager.isProviderEnabled(type);
                if (!isWpsEnabled) {
                    toastMsg("preCondition : disabled NETWORK_PROVIDER");

                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 2;
                    message.arg2 = 2;
                    message.obj = null;
                    mProvidehandler.sendMessage(message);
                } else {
                    toastMsg("preCondition : enabled NETWORK_PROVIDER");

                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 2;
                    message.arg2 = 3;
                    message.obj = null;
                    mProvidehandler.sendMessage(message);
                }
            }
        }
        return 0;
    }

    /**
     * Unregisters the listener for method 1 or 2 and, if batching was on, stops its timer and
     * sends whatever was buffered as a final flush before clearing the batching state. Other
     * values do nothing. An exception is caught and printed, so state updates after a throwing
     * line are skipped.
     */
    public void removeLocation(int method) {
        Log.d(TAG, "RemoveLocation");
        toastMsg("RemoveLocation");

        try {
            if (1 == method) {
                locationManager.removeUpdates(gpsLocationListener);
                isGpsRunning = false;

                if (isGpsBatchingRunning) {
                    // Timer.cancel stops future runs, so no periodic flush follows the final one
                    // sent just below.
                    mGpsTimer.cancel();
                    // Sends the buffer even if it holds no fixes, and only then clears the flag so
                    // later fixes go straight to the handler.
                    flushLocationInfo(1);
                    isGpsBatchingRunning = false;
                    mGpsBatchingInterval = 0;

                    Log.d(TAG,"GPS Location Batching Off");
                    toastMsg("GPS Location Batching Off");
                }
            } else if (2 == method) {
                locationManager.removeUpdates(wpsLocationListener);
                isWpsRunning = false;

                if (isWpsBatchingRunning) {
                    mWpsTimer.cancel();
                    flushLocationInfo(2);
                    isWpsBatchingRunning = false;
                    mWpsBatchingInterval = 0;

                    Log.d(TAG, "WPS Location Batching Off");
                    toastMsg("WPS Location Batching Off");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the listener for method 1 or 2 with a minimum time between updates of interval
     * seconds and no minimum distance, then optionally starts batching. Returns -1 when that
     * source is already running or the method is unknown; otherwise 0, including when permission
     * is missing or the provider is absent and nothing was registered.
     */
    public int updateLocation(int method, int interval, int batchingInterval) {
        int ret = 0;

        Log.d(TAG, "UpdateLocation");
        toastMsg("UpdateLocation");

        switch (method) {
            case 1:
                // From API 23 the runtime permission is checked first: fine location for GPS here,
                // coarse for the network branch; older versions skip the check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (isGpsRunning) {
                            Log.d(TAG, "updateLocation(GPS) is already called");
                            toastMsg("updateLocation(GPS) is already called");
                            ret = -1;
                        } else {
                            if (checkPreCondition(LocationManager.GPS_PROVIDER) == 0) {
                                // interval is in seconds, so 5 becomes 5000 ms; a null Looper
                                // makes callbacks arrive on the calling thread's Looper.
                                locationManager.requestLocationUpdates(
                                        LocationManager.GPS_PROVIDER, interval * 1000,
                                        0, gpsLocationListener, null);
                                isGpsRunning = true;

                                // A batchingInterval of 0 or less leaves batching off, so each fix
                                // is forwarded on its own.
                                if (batchingInterval > 0) {
                                    try {
                                        isGpsBatchingRunning = true;
                                        mGpsBatchingInterval = batchingInterval;
                                        mGpsTimer = new Timer();
                                        mGpsBatchingTimerTask = new gpsBatchingTimerTask();
                                        // Delay 0 makes the first flush run at once; with a
                                        // batchingInterval of 30 later flushes follow every 30000
                                        // ms.
                                        mGpsTimer.schedule(mGpsBatchingTimerTask,
                                                0, mGpsBatchingInterval * 1000);
                                        Log.d(TAG, "GPS Location Batching On");
                                        toastMsg("GPS Location Batching On");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "GPS Location is not permitted");
                        toastMsg("GPS Location is not permitted");
                    }

                } else {
                    // Same sequence as the branch above, without the runtime permission check.
                    if (isGpsRunning) {
                        Log.d(TAG, "updateLocation(GPS) is already called");
                        toastMsg("updateLocation(GPS) is already called");
                        ret = -1;
                    } else {
                        if (checkPreCondition(LocationManager.GPS_PROVIDER) == 0) {
                            locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER, interval * 1000,
                                    0, gpsLocationListener, null);
                            isGpsRunning = true;

                            if (batchingInterval > 0) {
                                try {
                                    isGpsBatchingRunning = true;
                                    mGpsBatchingInterval = batchingInterval;
                                    mGpsTimer = new Timer();
                                    mGpsBatchingTimerTask = new gpsBatchingTimerTask();
                                    mGpsTimer.schedule(mGpsBatchingTimerTask,
                                            0, mGpsBatchingInterval * 1000);
                                    Log.d(TAG,"GPS Location Batching On");
                                    toastMsg("GPS Location Batching On");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Coarse permission is the one checked for the network provider.
                    if (mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (isWpsRunning) {
                            Log.d(TAG, "updateLocation(WPS) is already called");
                            toastMsg("updateLocation(WPS) is already called");
                            ret = -1;
                        } else {
                            if (checkPreCondition(LocationManager.NETWORK_PROVIDER) == 0) {
                                // Mirrors the GPS registration with the network provider and
                                // wpsLocationListener.
                                locationManager.requestLocationUpdates(
                                        LocationManager.NETWORK_PROVIDER,
                                        interval * 1000, 0, wpsLocationListener, null);
                                isWpsRunning = true;

                                if (batchingInterval > 0) {
                                    try {
                                        isWpsBatchingRunning = true;
                                        mWpsBatchingInterval = batchingInterval;
                                        mWpsTimer = new Timer();
                                        mWpsBatchingTimerTask = new wpsBatchingTimerTask();
                                        mWpsTimer.schedule(mWpsBatchingTimerTask,
                                                0, mWpsBatchingInterval * 1000);
                                        Log.d(TAG, "WPS Location Batching On");
                                        toastMsg("WPS Location Batching On");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        Log.d(TAG,"WPS Location is not permitted");
                        toastMsg("WPS Location is not permitted");
                    }
                } else {
                    if (isWpsRunning) {
                        Log.d(TAG, "updateLocation(WPS) is already called");
                        toastMsg("updateLocation(WPS) is already called");
                        ret = -1;
                    } else {
                        if (checkPreCondition(LocationManager.NETWORK_PROVIDER) == 0) {
                            locationManager.requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER,
                                    interval * 1000, 0, wpsLocationListener, null);
                            isWpsRunning = true;

                            if (batchingInterval > 0) {
                                try {
                                    isWpsBatchingRunning = true;
                                    mWpsBatchingInterval = batchingInterval;
                                    mWpsTimer = new Timer();
                                    mWpsBatchingTimerTask = new wpsBatchingTimerTask();
                                    mWpsTimer.schedule(mWpsBatchingTimerTask,
                                            0, mWpsBatchingInterval * 1000);
                                    Log.d(TAG, "WPS Location Batching On");
                                    toastMsg("WPS Location Batching On");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
            // Any method other than 1 or 2 registers nothing and returns -1.
            default:
                Log.d(TAG, "unavailable method was used for updateLocation");
                toastMsg("unavailable method was used for updateLocation");
                ret = -1;
                break;
        }

        return ret;
    }

    /**
     * Restarts batching for method 1 or 2 with a new period in seconds, or stops it when the
     * period is 0 or less. The buffer is flushed first so fixes gathered under the old period go
     * out, then the old timer is cancelled and a new one built. This runs whether or not location
     * updates are active, and it holds the source's mutex so listener appends and timer runs wait
     * until the switch completes.
     */
    public void changeBatchingInterval(int method, int batchingInterval) {

        Log.d(TAG, "ChangeBatchingInterval");
        toastMsg("ChangeBatchingInterval");

        try {
            if (method == 1) {
                synchronized (mGpsMutex) {
                    // Sends the buffer even when batching was off before this call.
                    flushLocationInfo(method);
                    mGpsBatchingInterval = batchingInterval;
                    if (isGpsBatchingRunning) {
                        // Cancelled only when batching was on, since mGpsTimer may still be null
                        // before the first start.
                        mGpsTimer.cancel();
                    }
                    // For example 10 gives a new timer that flushes at once and then every 10000
                    // ms.
                    if (batchingInterval > 0) {
                        if (!isGpsBatchingRunning) {
                            isGpsBatchingRunning = true;
                        }
                        mGpsTimer = new Timer();
                        mGpsBatchingTimerTask = new gpsBatchingTimerTask();
                        mGpsTimer.schedule(mGpsBatchingTimerTask, 0, mGpsBatchingInterval * 1000);

                        Log.d(TAG,"GPS Location Batching Interval Changed : " + mGpsBatchingInterval);
                        toastMsg("GPS Location Batching Interval Changed : " + mGpsBatchingInterval);
                    } else {
                        isGpsBatchingRunning = false;
                        // Resets a negative input to 0, the value the timer task and
                        // getBatchingInterval treat as off.
                        mGpsBatchingInterval = 0;

                        Log.d(TAG,"GPS Location Batching Off");
                        toastMsg("GPS Location Batching Off");
                    }
                }
            } else if (method == 2) {
                synchronized (mWpsMutex) {
                    flushLocationInfo(method);
                    // Same sequence as the GPS branch, using the network timer, buffer and
                    // mWpsMutex.
                    mWpsBatchingInterval = batchingInterval;
                    if (isWpsBatchingRunning) {
                        mWpsTimer.cancel();
                    }
                    if (batchingInterval > 0) {
                        if (!isWpsBatchingRunning) {
                            isWpsBatchingRunning = true;
                        }
                        mWpsTimer = new Timer();
                        mWpsBatchingTimerTask = new wpsBatchingTimerTask();
                        mWpsTimer.schedule(mWpsBatchingTimerTask, 0, mWpsBatchingInterval * 1000);

                        Log.d(TAG, "WPS Location Batching Interval Changed : " + mWpsBatchingInterval);
                        toastMsg("WPS Location Batching Interval Changed : " + mWpsBatchingInterval);
                    } else {
                        isWpsBatchingRunning = false;
                        mWpsBatchingInterval = 0;

                        Log.d(TAG,"WPS Location Batching Off");
                        toastMsg("WPS Location Batching Off");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True between a successful updateLocation registration and the next removeLocation for that
     * method; unknown methods give false.
     */
    public boolean getRunningStatus(int method) {

        Log.d(TAG, "GetRunningStatus : " + method);
        toastMsg("GetRunningStatus : " + method);

        if (method == 1) {
            return isGpsRunning;
        } else if (method == 2) {
            return isWpsRunning;
        }
        return false;
    }

    /**
     * Reports the batching flag for method 1 or 2; unknown methods give false.
     */
    public boolean getBatchingStatus(int method) {
        if (method == 1) {
            Log.d(TAG, "GetBatchingStatus Method GPS : " + isGpsBatchingRunning);
            toastMsg("GetBatchingStatus Method GPS : " + isGpsBatchingRunning);
            return isGpsBatchingRunning;
        } else if (method == 2) {
            Log.d(TAG, "GetBatchingStatus Method WPS : " + isWpsBatchingRunning);
            toastMsg("GetBatchingStatus Method WPS : " + isWpsBatchingRunning);
            return isWpsBatchingRunning;
        }
        return false;
    }

    /**
     * Returns -1 for an unknown method, which keeps it apart from 0, the value that means batching
     * is off.
     */
    public int getBatchingInterval(int method) {
        if (method == 1) {
            Log.d(TAG, "GetBatchingInterval Method GPS : " + mGpsBatchingInterval);
            toastMsg("GetBatchingInterval Method GPS : " + mGpsBatchingInterval);
            return mGpsBatchingInterval;
        } else if (method == 2) {
            Log.d(TAG, "GetBatchingInterval Method WPS : " + mWpsBatchingInterval);
            toastMsg("GetBatchingInterval Method WPS : " + mWpsBatchingInterval);
            return mWpsBatchingInterval;
        }
        return -1;
    }

    /**
     * Queries the live provider setting rather than the cached enabled fields; unknown methods
     * give false.
     */
    public boolean getProviderStatus(int method) {

        Log.d(TAG, "GetProviderStatus");
        toastMsg("GetProviderStatus");

        if (method == 1) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else if (method == 2) {
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return false;
    }

    /**
     * Writes the secure LOCATION_MODE setting: 1 off, 2 high accuracy, 3 battery saving, 4 sensors
     * only. Returns 1 when the write succeeded; 2 when it returned false, threw SecurityException
     * or the method was invalid; and 3 when the manufacturer check fails and nothing is written.
     */
    public int switchLocationSetting(int method) {
        // HIGH_ACCURACY        : Location Enabled & GPS Enabled & WiFi Enabled & Mobile network Enabled
        // BATTERY_SAVING       : Location Enabled & GPS Disabled & WiFi Enabled & Mobile network Enabled
        // DEVICE_ONLY          : Location Enabled & GPS Enabled & WiFi Disabled & Mobile network Disabled
        // ALL_LOCATION_OFF     : Location Disabled & GPS Disabled & WiFi Disabled & Mobile network Disabled

        Log.d(TAG, "SwitchLocationSetting : " + method);
        toastMsg("SwitchLocationSetting : " + method);

        String manInfo = Build.MANUFACTURER;
        boolean bRet;

        // Only devices whose Build.MANUFACTURER equals the string checked here, ignoring case,
        // attempt the write.
        if (manInfo != null && manInfo.equalsIgnoreCase("samsung")) {
            // Stays false for an invalid method, so that case also returns 2.
            bRet = false;
            try {
                switch (method) {
                    case 1:
                        bRet = Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
                        break;

                    case 4:
                        bRet = Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
                        break;

                    case 3:
                        bRet = Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_BATTERY_SAVING);
                        break;

                    case 2:
                        bRet = Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                        break;

                    default:
                        Log.d(TAG, "Invalid SwitchMethod : " + method);
                        toastMsg("Invalid SwitchMethod : " + method);
                        break;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            Log.d(TAG,"SwitchResult : " + bRet);
            toastMsg("SwitchResult : " + bRet);

            if (bRet == true) {
                return 1;
            } else {
                return 2;
            }
        }

        else {
            Log.d(TAG,"SwitchLocSetting is not supported.");
            toastMsg("SwitchLocSetting is not supported.");
        }
        return 3;
    }

    /**
     * Periodic flush for the network source; runs on the Timer's own thread, not the handler's.
     */
    private class wpsBatchingTimerTask extends TimerTask  {
        @Override
        public void run() {

            synchronized (mWpsMutex) {
                Log.d(TAG, "called WPS LocationBatchingTimerTask run()");
                toastMsg("called WPS LocationBatchingTimerTask run()");

                // Both checks happen under the mutex, so a run that fires after
                // changeBatchingInterval has turned batching off sends nothing.
                if (mWpsBatchingInterval != 0) {
                    if (isWpsBatchingRunning) {
                        flushLocationInfo(2);
                    }
                }
            }
        }
    }

    /**
     * GPS counterpart of the task above, using mGpsMutex and method 1.
     */
    private class gpsBatchingTimerTask extends TimerTask  {
        @Override
        public void run() {

            synchronized (mGpsMutex) {
                Log.d(TAG, "called GPS LocationBatchingTimerTask run()");
                toastMsg("called GPS LocationBatchingTimerTask run()");

                if (mGpsBatchingInterval != 0) {
                    if (isGpsBatchingRunning) {
                        flushLocationInfo(1);
                    }
                }
            }
        }
    }

    /**
     * Sends the current buffer for method 1 or 2 as what 2, arg1 3, with arg2 0 when the provider
     * is enabled and 2 when it is disabled, then replaces the buffer with a new empty one. Any
     * other method sends nothing.
     */
    private void flushLocationInfo(int method) {

        Log.d(TAG, "flushLocationInfo");
        toastMsg("flushLocationInfo");

        if (method == 1) {
            Message message = new Message();
            message.what = 2;
            message.arg1 = 3;

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                message.arg2 = 0;
            } else {
                message.arg2 = 2;
            }
            message.obj = mGpsLocationInfoArray;
            mProvidehandler.sendMessage(message);
            // Replacing rather than clearing leaves the array handed to the handler untouched by
            // later fixes.
            mGpsLocationInfoArray = new LocationInfoArray();

        } else if (method == 2) {
            Message message = new Message();
            message.what = 2;
            message.arg1 = 3;

            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                message.arg2 = 0;
            } else {
                message.arg2 = 2;
            }
            message.obj = mWpsLocationInfoArray;
            mProvidehandler.sendMessage(message);
            mWpsLocationInfoArray = new LocationInfoArray();
        }
    }

    /**
     * Allocates both buffers and builds the two listeners; the constructor is the only caller.
     */
    private void initLocationListener() {

        Log.d(TAG, "InitLocationListener");
        toastMsg("InitLocationListener");

        if (gpsLocationListener != null) {
            Log.e(TAG, "already init gpsLocationListener");
            toastMsg("already init gpsLocationListener");
        } else if (wpsLocationListener != null) {
            Log.e(TAG, "already init wpsLocationListener");
            toastMsg("already init wpsLocationListener");
        }
        // Buffers exist before any listener can be registered, so the batching branch never sees a
        // null array.
        mGpsLocationInfoArray = new LocationInfoArray();
        mWpsLocationInfoArray = new LocationInfoArray();

        gpsLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The flag is read without the mutex; a fix arriving while batching is switched
                // goes either straight to the handler or into the buffer, never both.
                if (!isGpsBatchingRunning) {
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 1;
                    message.arg2 = 0;
                    // arg2 0 with the Location object itself marks a live fix, unlike batched
                    // data, which arrives with arg1 3 and a LocationInfoArray.
                    message.obj = location;
                    mProvidehandler.sendMessage(message);

                } else {
                    try {
                        synchronized (mGpsMutex) {
                            // The first argument 1 marks the source; -1.0 is the last value passed
                            // by both listeners.
                            mGpsLocationInfoArray.addLocationInfo(1,
                                    location.getTime(), location.getLatitude(), location.getLongitude(),
                                    location.getAltitude(), location.getSpeed(), location.getBearing(),
                                    location.getAccuracy(), -1.0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Provider on and off changes are not forwarded from here; checkPreCondition and
            // flushLocationInfo report provider state instead.
            @Override
            public void onProviderDisabled(String provider) {
            }
            @Override
            public void onProviderEnabled(String provider) {
            }
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

        // Mirrors the GPS listener with arg1 2, mWpsMutex and source value 2 in the buffer.
        wpsLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!isWpsBatchingRunning) {
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 2;
                    message.arg2 = 0;
                    message.obj = location;
                    mProvidehandler.sendMessage(message);

                } else {
                    try {
                        synchronized (mWpsMutex) {
                            mWpsLocationInfoArray.addLocationInfo(2,
                                    location.getTime(), location.getLatitude(), location.getLongitude(),
                                    location.getAltitude(), location.getSpeed(), location.getBearing(),
                                    location.getAccuracy(), -1.0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onProviderDisabled(String provider) {
            }
            @Override
            public void onProviderEnabled(String provider) {
            }
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

    }
}
