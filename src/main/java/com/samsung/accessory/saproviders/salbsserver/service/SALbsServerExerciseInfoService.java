/*
 * Runs one exercise location-monitoring session on behalf of a provider handler. The start,
 * restart, pause, resume and stop calls check their parameters, drive a LocationMonitor and record
 * the session state in mStatus. The inner ExerciseCallback adds each monitor result to a batch
 * array. It sends that batch to the handler as a what-8 message once the batch holds mInterval
 * entries or a result is flagged triggered, and the flush calls send whatever is already batched.
 * A pending stop puts the session in status 6 and schedules a delayed what-7 message; during that
 * time results keep batching but nothing is forwarded. Methods that call the monitor expect
 * startExerciseInfo to have created it first.
 */
package com.samsung.accessory.saproviders.salbsserver.service;

import android.content.Context;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.accessory.saproviders.salbsserver.SALbsServerModel;
import com.samsung.accessory.saproviders.salbsserver.SALbsServerProviderImpl;
import com.samsung.accessory.saproviders.salbsserver.SALbsServerjSonDataModel;
import com.samsung.exercise.wearable.LocationMonitor;
import com.samsung.exercise.wearable.LocationMonitorCallback;
import com.samsung.exercise.wearable.LocationMonitorResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The public control methods and ExerciseCallback share every field below; the callback both reads
 * and rewrites mStatus, the batch array and the last-result fields.
 */
public class SALbsServerExerciseInfoService {
    private Context mContext;
    private Handler mProviderHandler;
    /**
     * Built in the constructor and handed to LocationMonitor when the monitor is created.
     */
    private ExerciseCallback mExerciseCallback = null;
    /**
     * Created lazily by the first startExerciseInfo and reused afterwards; nothing sets it back to
     * null.
     */
    private LocationMonitor mLocationMonitor = null;
    /**
     * Each send hands the current object to the handler in message.obj and then replaces this
     * field with a new array, so an array already sent is never appended to again.
     */
    private SALbsServerjSonDataModel.ExerciseInfoArray mExerciseInfoArray = null;
    /**
     * Set only when a batch is sent or flushed; restartExerciseInfo resumes from it and refuses to
     * restart while it is null.
     */
    private LocationMonitorResult lastMonitorResult;
    /**
     * Newest result seen outside the stop-pending state; flushExerciseInfo promotes it to
     * lastMonitorResult even when nothing is flushed.
     */
    private LocationMonitorResult tmplastMonitorResult;
    // 2: stopped, 6: stop pending until the timeout message fires
    private int mStatus = 2;
    /**
     * Batch size that triggers a send; the check is length >= mInterval after the add, so a value
     * of 1, 0 or below sends every result on its own.
     */
    private int mInterval = 1;
    private static String TAG = "SALbsServerExerciseInfoService";

    private LocationManager locationManager;

    /**
     * logWrite builds the path as external storage root + this folder + LOG_NAME + "_LogTemp.txt".
     */
    private static final String SAVE_LOG_FOLDER = "/log/GearLog/";
    private static final String LOG_NAME = "SALbsProvider";


    /**
     * The handler receives every outgoing message; the LocationManager is used only to check
     * whether the GPS provider is enabled for exercise types 3 to 5.
     */
    public SALbsServerExerciseInfoService(Context context, SALbsServerProviderImpl.ProvideHandler handler) {
        mProviderHandler = handler;
        Log.d(TAG, "Created of SALbsServerExerciseInfoService");
        mContext = context;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        initExerciseCallback();
    }

    /**
     * Only logs if a callback already exists, then replaces both the callback and the batch array
     * anyway.
     */
    private void initExerciseCallback() {
        if (mExerciseCallback != null)
            Log.e(TAG,"already init mExerciseCallback");

        mExerciseCallback = new ExerciseCallback();
        mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
    }

    /**
     * Appends one line, "local time  tag  message", to the temp log, opening and closing the file
     * on every call, then rotates the file by size.
     */
    private static void logWrite(String tag, String message){

        long lnow = System.currentTimeMillis();
        Date dateNow = new Date(lnow);


        SimpleDateFormat formatter  = new SimpleDateFormat ("yyyy/MM/dd HH:mm s z");
        SimpleDateFormat formatterG = new SimpleDateFormat ("yyyy-MM-dd HH:mm s z");

        formatterG.setTimeZone(TimeZone.getTimeZone("GMT"));

        String curDataTime = formatter.format(dateNow);
        String filePath = Environment.getExternalStorageDirectory() + SAVE_LOG_FOLDER;
        String fileName;

        File file = new File(filePath);

        // A failed mkdirs is only logged; the FileOutputStream open below then fails and the
        // method returns without writing.
        if((!file.exists()) && (!file.mkdirs()) ){
            Log.e(TAG,"failed to delete saved_image_file");
        }

        String output;
        FileOutputStream fdata = null;
        fileName = filePath + LOG_NAME + "_LogTemp.txt" ;

        try{
            // The stream is opened in append mode, so lines build up across calls until rotation.
            fdata = new FileOutputStream(fileName, true);
        } catch (Exception e){
            e.printStackTrace();
            Log.e(TAG,"FileOutputStream fail");
            return;
        }

        output = curDataTime + "  " + tag + "  " + message;
        try{
            fdata.write(output.getBytes("UTF-8"));
            fdata.write(System.getProperty("line.separator").getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG,"write fail");
            e.printStackTrace();
        }

        try {
            fdata.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Rotate the temp log once it grows past 1 MB
        File fileTemp = new File(fileName);
        long lsize = fileTemp.length();
        // Integer division means rotation starts at 1025 KB: 1,049,600 bytes gives 1025 > 1024,
        // while 1,049,599 gives 1024. After a rename the next write creates a new temp file; if
        // the rename fails, it is retried on every later write.
        if((lsize/1024) > 1024) {
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String recordTime = formatter1.format(dateNow);
            if (!fileTemp.renameTo(new File(filePath + LOG_NAME + "_" + recordTime + ".txt"))) {
                Log.e(TAG, "rename fail");
            }
        }
    }
    /**
     * Writes only when SALbsServerModel.DEBUG is true, and then does file I/O on the caller's
     * thread; every control method and callback here goes through it.
     */
    public void toastMsg(String message){
        if(SALbsServerModel.DEBUG == true){
            Log.d(TAG, "consoleDEBUG : " + message);
            logWrite(TAG,message);
        }
    }
    /**
     * Returns -1 after sending a what-8, arg1-2 message and clearing the batch when validation
     * fails. Otherwise it returns 0, even if startMonitoring throws; in that case the exception is
     * only printed and mStatus and mInterval keep their old values.
     */
    public int startExerciseInfo(int pExerciseType, float pAvgPace, float pDistance, int pServiceType, float pBpm4Min, int pInterval, float CoachingPaceTolerance, float PauseThreshold, float PauseDuration, int PauseAvgCadence, int AcqInterval, int ActivationInterval, int AccuracyThreshold) {
        int exerciseType;
        int serviceType;
        int interval = 1;

        // Starting during a pending stop stops the running monitor and discards results batched
        // since then instead of sending them.
        if (mStatus == 6){
            mLocationMonitor.stopMonitoring();
            mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
            toastMsg("consoleDEBUG : startExercise : Batching Exercise Info is removed");

        }

        interval = pInterval;
        Log.d(TAG, "StartExercise, reqInterval : " + interval);
        toastMsg("StartExercise, reqInterval : " + interval);

        // The same monitor and callback are reused for every later start.
        if (mLocationMonitor == null)
            mLocationMonitor = new LocationMonitor(mContext, mExerciseCallback);


        // Types 1 and 2 pass through unchanged; 3, 4 and 5 pass through only while the GPS
        // provider is enabled.
        switch (pExerciseType) {
            case 1:
                exerciseType = 1;
                break;
            case 2:
                exerciseType = 2;
                break;
            case 3:
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    exerciseType = 3;
                else {
                    Message message = new Message();
                    message.what = 8;
                    message.arg1 = 2;
                    message.arg2 = 2; // GPS Disabled
                    mProviderHandler.sendMessage(message);
                    mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();

                    return -1;
                }
                break;
            case 4:
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    exerciseType = 4;
                else {
                    Message message = new Message();
                    message.what = 8;
                    message.arg1 = 2;
                    message.arg2 = 2; // GPS Disabled
                    mProviderHandler.sendMessage(message);
                    mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();

                    return -1;
                }
                break;
            case 5:
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    exerciseType = 5;
                else {
                    Message message = new Message();
                    message.what = 8;
                    message.arg1 = 2;
                    message.arg2 = 2; // GPS Disabled
                    mProviderHandler.sendMessage(message);
                    mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();

                    return -1;
                }
                break;

            // An unknown exercise type is reported with arg2 1, not the GPS-disabled arg2 2.
            default:
                toastMsg("consoleDEBUG : startExercise : ExerciseType is incorrect : " + pExerciseType);
                Message message = new Message();
                message.what = 8;
                message.arg1 = 2;
                message.arg2 = 1;
                mProviderHandler.sendMessage(message);
                mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();

                return -1;

        }

        // Service types are mapped for the monitor: 0 to 11, 1 to 12, 2 to 13; anything else fails
        // like an unknown exercise type.
        switch (pServiceType) {
            case 0:
                serviceType = 11;
                break;
            case 1:
                serviceType = 12;
                break;
            case 2:
                serviceType = 13;
                break;
            default:
                toastMsg("consoleDEBUG : startExercise : pServiceType is incorrect : " + pServiceType);
                Message message = new Message();
                message.what = 8;
                message.arg1 = 2;
                message.arg2 = 1;
                mProviderHandler.sendMessage(message);
                mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();

                return -1;
        }

        try {

            // AcqInterval is turned into a flag here: only the value 1 gives true.
            mLocationMonitor.startMonitoring(exerciseType, pAvgPace, pDistance, serviceType, CoachingPaceTolerance, PauseThreshold, PauseDuration, PauseAvgCadence, (AcqInterval == 1), ActivationInterval, AccuracyThreshold);

            mInterval = interval;
            // Reached only when startMonitoring returns normally.
            mStatus = 1;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;

    }

    /**
     * In any state except 2 (including 6), the remaining batch is sent before the monitor stops,
     * so buffered results reach the handler first. If stopMonitoring throws, mStatus keeps its old
     * value.
     */
    public void stopExerciseInfo() {
        Log.d(TAG, "StopExercise");
        toastMsg("StopExercise");
        if (mStatus != 2) {
            try {
                flushExerciseInfo();
                mLocationMonitor.stopMonitoring();
                mStatus = 2;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Already Stopped.");
            toastMsg("Already Stopped.");

        }


    }

    /**
     * From states 1, 3 or 5 it schedules a timeout and enters state 6. From 4 it stops at once,
     * and from 2 it does nothing. In state 6 no branch matches, so a second timeout is never
     * queued.
     */
    public void pendingstopExerciseInfo() {
        Log.d(TAG, "PendingStopExercise");
        toastMsg("PendingStopExercise");

        if (mStatus == 1 || mStatus == 3 || mStatus == 5) {
            // Defer the stop: the handler receives a timeout message after 30 seconds
            Message message1 = new Message();
            message1.what = 7;
            message1.arg1 = 2;
            // Delay of 30 * 1000 = 30,000 ms; the message carries what 7 and arg1 2.
            mProviderHandler.sendMessageDelayed(message1, 30 * 1000);
            mStatus = 6;

            toastMsg("consoleDEBUG : ExerciseTimeoutMessage - Created");


        } else if (mStatus == 4) {
            stopExerciseInfo();


        } else if (mStatus == 2) {
            toastMsg("consoleDEBUG : Keep Current Status : Stopped");

        }

    }

    /**
     * mStatus becomes 4 only after pauseMonitoring returns; the batch is then flushed. Any
     * exception, including a missing monitor, is printed and leaves the state as it was.
     */
    public void pauseExerciseInfo() {
        Log.d(TAG, "PauseExercise");
        toastMsg("PauseExercise");

        try {
            mLocationMonitor.pauseMonitoring();
            mStatus = 4;

            flushExerciseInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * mStatus becomes 5 only after resumeMonitoring returns normally.
     */
    public void resumeExerciseInfo() {
        Log.d(TAG, "ResumeExercise");
        toastMsg("ResumeExercise");

        try {
            mLocationMonitor.resumeMonitoring();
            mStatus = 5;

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Returns 0 or -1 like startExerciseInfo. From state 6 it only sets status 3, so the running
     * monitor continues and the new parameters are not applied. From any other state it needs a
     * previous batch result to resume from.
     */
    public int restartExerciseInfo(int pExerciseType, float pAvgPace, float pDistance, int pServiceType, float pBpm4Min, int pInterval, float CoachingPaceTolerance, float PauseThreshold, float PauseDuration, int PauseAvgCadence, int AcqInterval, int ActivationInterval, int AccuracyThreshold) {


        int exerciseType;
        int serviceType;
        int interval;
        interval = pInterval;
        Log.d(TAG, "RestartExercise, reqInterval : " + interval);
        toastMsg("RestartExercise, reqInterval : " + interval);


        if (mStatus == 6) {
            mStatus = 3;

        } else {
            // Without a last sent result there is nothing to resume from, so it reports with arg2
            // 2, clears the batch and fails.
            if (lastMonitorResult == null) {
                try {
                    Message message = new Message();
                    message.what = 8;
                    message.arg1 = 2;
                    message.arg2 = 2;
                    mProviderHandler.sendMessage(message);
                    mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return -1;

            } else {

                // The same type and GPS checks and service-type mapping as startExerciseInfo, with
                // the same messages on failure.
                switch (pExerciseType) {
                    case 1:
                        exerciseType = 1;
                        break;
                    case 2:
                        exerciseType = 2;
                        break;
                    case 3:
                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                            exerciseType = 3;
                        else {
                            Message message = new Message();
                            message.what = 8;
                            message.arg1 = 2;
                            message.arg2 = 2; // GPS Disabled
                            mProviderHandler.sendMessage(message);
                            mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();

                            return -1;
                        }
                        break;
                    case 4:
                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                            exerciseType = 4;
                        else {
                            Message message = new Message();
                            message.what = 8;
                            message.arg1 = 2;
                            message.arg2 = 2; // GPS Disabled
                            mProviderHandler.sendMessage(message);
                            mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();

                            return -1;
                        }
                        break;
                    case 5:
                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                            exerciseType = 5;
                        else {
                            Message message = new Message();
                            message.what = 8;
                            message.arg1 = 2;
                            message.arg2 = 2; // GPS Disabled
                            mProviderHandler.sendMessage(message);
                            mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();

                            return -1;
                        }
                        break;
                    default:
                        toastMsg("consoleDEBUG : startExercise : ExerciseType is incorrect : " + pExerciseType);

                        Message message = new Message();
                        message.what = 8;
                        message.arg1 = 2;
                        message.arg2 = 1;
                        mProviderHandler.sendMessage(message);
                        mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();

                        return -1;

                }

                switch (pServiceType) {
                    case 0:
                        serviceType = 11;
                        break;
                    case 1:
                        serviceType = 12;
                        break;
                    case 2:
                        serviceType = 13;
                        break;
                    default:
                        toastMsg("consoleDEBUG : startExercise : pServiceType is incorrect : " + pServiceType);

                        Message message = new Message();
                        message.what = 8;
                        message.arg1 = 2;
                        message.arg2 = 1;
                        mProviderHandler.sendMessage(message);
                        mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                        return -1;
                }

                try {
                    // Passes lastMonitorResult so the monitor continues from the last result that
                    // was sent or flushed; mInterval and mStatus change only if this call returns
                    // normally.
                    mLocationMonitor.restartMonitoring(exerciseType, pAvgPace, pDistance, serviceType, CoachingPaceTolerance, PauseThreshold, PauseDuration, PauseAvgCadence, (AccuracyThreshold == 1), AcqInterval, ActivationInterval, lastMonitorResult);
                    mInterval = interval;
                    mStatus = 3;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return 0;


    }

    /**
     * Flushes first so that results batched under the old threshold are sent before it changes;
     * the new value is not checked.
     */
    public void changeintervalExerciseInfo(int pInterval) {

        Log.d(TAG, "ChangeIntervalExercise : " + pInterval);
        toastMsg("ChangeIntervalExercise : " + pInterval);
        flushExerciseInfo();
        mInterval = pInterval;

    }

    /**
     * Sends the current batch before the monitor gets new coaching values; unlike pause and
     * resume, a missing monitor is not caught here.
     */
    public void changeCoachingSet(float pAvgPace, float distance, float tolerance, int pGhostrunningStartTime) {

        Log.d(TAG, "ChangeCoachingSet : " + pAvgPace + ", " + distance + ", " + tolerance + ", " + pGhostrunningStartTime);
        toastMsg("ChangeCoachingSet : " + pAvgPace + ", " + distance + ", " + tolerance + ", " + pGhostrunningStartTime);
        flushExerciseInfo();

        mLocationMonitor.setCoachingParameter(pAvgPace, distance, tolerance, pGhostrunningStartTime);

    }

    /**
     * Only 1 enables auto-pause; any other value disables it.
     */
    public void setAutoPauseEnabled(int pEnabled) {
        Log.d(TAG, "ChangeAutoPauseExercise : " + pEnabled);
        toastMsg("ChangeAutoPauseExercise : " + pEnabled);
        flushExerciseInfo();

        mLocationMonitor.setAutoPauseEnabled(pEnabled == 1);

    }

    /**
     * Flushes before passing the new auto-pause values to the monitor, in the same order as the
     * other setters.
     */
    public void setAutoPauseParameter(float pAutoPauseThreshold, int pLX, int pLY) {

        Log.d(TAG, "ChangeAutoPauseParameter : " + pAutoPauseThreshold + "," + pLX + "," + pLY);
        toastMsg("ChangeAutoPauseParameter : " + pAutoPauseThreshold + "," + pLX + "," + pLY);
        flushExerciseInfo();

        mLocationMonitor.setAutoPauseParameter(pAutoPauseThreshold, pLX, pLY);
    }

    /**
     * Receives monitor events on whatever thread LocationMonitor uses and turns them into handler
     * messages, taking mStatus 6 into account.
     */
    public class ExerciseCallback implements LocationMonitorCallback {
        @Override
        public void onMonitoringStarted() {

        }

        @Override
        public void onMonitoringResumed() {

        }

        /**
         * Removes the pending what-7 timeout when a stop is pending, stops (which flushes the
         * batch) and then reports with arg2 2, the same code used for GPS disabled.
         */
        @Override
        public void onMonitoringUnavailable() {
            if (mStatus == 6) {
                mProviderHandler.removeMessages(7);
                toastMsg("consoleDEBUG : ExerciseTimeoutMessage - Removed");
            }
            stopExerciseInfo();
            Message message = new Message();
            message.what = 8;
            message.arg1 = 2;
            message.arg2 = 2;
            mProviderHandler.sendMessage(message);


        }

        @Override
        public void onDataChanged(LocationMonitorResult result) {
            // A null result is only logged; it is not batched and does not change either
            // last-result field.
            if (result == null) {
                toastMsg("consoleDEBUG : onDataChanged result is Null");
            } else {
                try {
                    toastMsg("consoleDEBUG : Added ExerciseInfo to Array");

                    // Every non-null result is batched, even in state 6, so stopExerciseInfo can
                    // still send it; a failed add is only printed.
                    mExerciseInfoArray.addExerciseInfo(
                            result.timeStamp, result.latitude, result.longitude, result.totalDistance,
                            result.inclineDistance, result.declineDistance, result.flatDistance,
                            result.inclineTime, result.declineTime, result.flatTime,
                            result.altitude, result.maxAltitude, result.minAltitude,
                            result.speed, result.maxSpeed, result.averageSpeed,
                            result.pace, result.maxPace, result.averagePace,
                            result.consumedCalorie, result.stepCount,
                            result.basePressure, result.gpsStatus, result.accuracy,
                            result.durationTime, result.movingTime,
                            result.isAutoPaused ? 1 : 0,
                            result.stepCadence, result.maxStepCadence, result.averageStepCadence);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // While a stop is pending, results are only batched
                if (mStatus == 6)
                    return;

                tmplastMonitorResult = result;
                // Example: with mInterval 3, the third result sends a batch of three and starts a
                // new array. A result flagged triggered sends a smaller batch early.
                if (mExerciseInfoArray.getArrLength() >= (mInterval)) {

                    lastMonitorResult = result;

                    Message message = new Message();
                    message.what = 8;
                    message.arg1 = 1;
                    message.arg2 = 0;
                    message.obj = mExerciseInfoArray;

                    Log.d(TAG, "ExerciseCount : " + mExerciseInfoArray.getArrLength());
                    toastMsg("ExerciseCount : " + mExerciseInfoArray.getArrLength());

                    mProviderHandler.sendMessage(message);
                    mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();
                } else if (result.triggered) {
                    lastMonitorResult = result;
                    Message message = new Message();
                    message.what = 8;
                    message.arg1 = 1;
                    message.arg2 = 0;
                    message.obj = mExerciseInfoArray;
                    Log.d(TAG, "ExerciseCount : " + mExerciseInfoArray.getArrLength());
                    toastMsg("ExerciseCount : " + mExerciseInfoArray.getArrLength());
                    Log.d(TAG, "Coaching Triggered");
                    mProviderHandler.sendMessage(message);
                    mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();

                }


            }
        }

        @Override
        public void onGpsStatusChanged(int status) {

            Message message = new Message();
            message.what = 8;
            message.arg1 = 3;


            switch (status) {
                case 0:
                    message.arg2 = 3;
                    break;
                case 1:
                    message.arg2 = 4;
                    break;
                case 2:
                    message.arg2 = 5;
                    break;
                case 3:
                    message.arg2 = 6;
                    break;
                case 4:
                    message.arg2 = 7;
                    break;


                default:
                    Log.d(TAG, "onGpsStatusChanged : unexpected gpsStatus value");
                    toastMsg("onGpsStatusChanged : unexpected gpsStatus value");
                    return;
            }

            Log.d(TAG, "onGpsStatusChanged src: " + status + ", msg: " + message.arg2);
            toastMsg("onGpsStatusChanged src: " + status + ", msg: " + message.arg2);
            // During a pending stop the status change is dropped, not queued for later.
            if (mStatus == 6)
                return;

            mProviderHandler.sendMessage(message);

        }

        @Override
        public void onSFDataChanged(float[] scaleFactorInfo) {

            Message message = new Message();
            message.what = 16;
            message.arg1 = 1;
            message.arg2 = 0;
            message.obj = scaleFactorInfo.clone();

            Log.d(TAG, "onSFDataChanged");
            toastMsg("onSFDataChanged");
            if (mStatus == 6)
                return;
            mProviderHandler.sendMessage(message);

        }


    }


    /**
     * Sends the batch only when it is non-empty, whatever mStatus is, and always promotes
     * tmplastMonitorResult so that a restart resumes from the newest result seen.
     */
    public void flushExerciseInfo() {

        Log.d(TAG, "flushExerciseInfo");
        toastMsg("flushExerciseInfo");

        Log.d(TAG, "ExerciseCount : " + mExerciseInfoArray.getArrLength());
        toastMsg("ExerciseCount : " + mExerciseInfoArray.getArrLength());

        lastMonitorResult = tmplastMonitorResult;
        if (mExerciseInfoArray.getArrLength() > 0) {

            Message message = new Message();
            message.what = 8;
            message.arg1 = 1;
            message.arg2 = 0;
            message.obj = mExerciseInfoArray;

            Log.d(TAG, "Flushed ExerciseInfo");
            toastMsg("Flushed ExerciseInfo");

            mProviderHandler.sendMessage(message);
            mExerciseInfoArray = new SALbsServerjSonDataModel.ExerciseInfoArray();

        }
    }

    /**
     * Forwards directly to the monitor and needs a monitor that already exists.
     */
    public void setScaleFactorUpdateEnabled(boolean enabled) {
        Log.d(TAG, "setScaleFactorUpdateEnabled : " + enabled);
        toastMsg("setScaleFactorUpdateEnabled : " + enabled);
        mLocationMonitor.setSacleFactorUpdateEnabled(enabled);
    }

    public void flushScaleFactorInfoStatus() {
        Log.d(TAG, "flushScaleFactorInfoStatus");
        toastMsg("flushScaleFactorInfoStatus");
        mLocationMonitor.flushScaleFactorInfoStatus();
    }

    /**
     * Raw state code as set here: 1 started, 2 stopped, 3 restarted, 4 paused, 5 resumed, 6 stop
     * pending.
     */
    public int getExerciseStatus() {
        return mStatus;
    }

    /**
     * Stops and flushes only when not already stopped; stopExerciseInfo makes the same check
     * itself.
     */
    public void exerciseInfoDestroy() {
        Log.d(TAG, "ExerciseInfoDestroy");
        toastMsg("ExerciseInfoDestroy");
        if (mStatus != 2) {
            stopExerciseInfo();

        }

    }


    /**
     * Forwards the request to the monitor and needs a monitor that already exists.
     */
    public void flushGpsStatus() {
        mLocationMonitor.flushGpsStatus();
    }


}
