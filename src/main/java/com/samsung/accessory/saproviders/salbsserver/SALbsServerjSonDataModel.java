/*
 * Defines the JSON wire format for a location and exercise service: shared key constants, then one
 * nested class per request or response message, plus two array builders. Each message class keeps
 * its fields private, builds a JSONObject with a fixed msgId and the key constants in toJSON, and
 * fills its fields from a JSON string in fromJSON, throwing JSONException when a required key is
 * missing. ExerciseInfoArray and LocationInfoArray add one JSONObject per sample to a JSONArray,
 * which callers pass to ExerciseInfoRsp or to the batched LocRsp constructor to embed. When the
 * SALbsServerModel debug flags are set, payloads go to logcat and through toastMsg into logWrite.
 * logWrite appends to a text file on external storage and renames that file once it passes the
 * size limit.
 */
package com.samsung.accessory.saproviders.salbsserver;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance members and serves only as a container for the static key constants, the file
 * logger and the nested message classes, which refer to the constants unqualified.
 */
public class SALbsServerjSonDataModel {

    /**
     * Used as the logcat tag and as the tag column that toastMsg passes to logWrite; it is taken
     * from the simple class name when the class loads.
     */
    private static String TAG = SALbsServerjSonDataModel.class.getSimpleName();
    private static final String LOG_NAME = "SALbsProvider";

    /**
     * Appended to the external storage root to form the log directory; the leading and trailing
     * slashes matter because the path and file name are joined by plain string concatenation.
     */
    private static final String SAVE_LOG_FOLDER = "/log/GearLog/";

    /**
     * Appends one timestamped line to the LOG_NAME_LogTemp.txt file, opening and closing the
     * stream on every call. Afterwards it renames the file to a time-stamped name when it exceeds
     * the size limit, so the next call starts a new temp file. Open, write and close failures are
     * printed and logged rather than passed to the caller.
     */
    private static void logWrite(String tag, String input) {

        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // Formats in the device's default time zone, and the single "s" writes seconds unpadded,
        // so five seconds past the minute appears as "5" rather than "05".
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd HH:mm s z");

        String time = sdfNow.format(date);

        SimpleDateFormat sdfFomat = new SimpleDateFormat("yyyy-MM-dd HH:mm s z");
        sdfFomat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Ends with a slash, because SAVE_LOG_FOLDER does, so file names can be appended directly
        // below.
        String path = Environment.getExternalStorageDirectory() + SAVE_LOG_FOLDER;
        boolean mResult;

        File destDir = new File(path);
        // mkdirs also creates missing parent folders. If creation fails the method only logs and
        // carries on, and the FileOutputStream below then fails and returns early.
        if (!destDir.exists()) {
            mResult = destDir.mkdirs();
            if (!mResult) {
                Log.e(TAG, "failed to delete saved_image_file");
            }
        }

        // The active log always has this fixed name; rotated copies keep the LOG_NAME prefix but
        // replace _LogTemp with a timestamp.
        String filename = path + LOG_NAME + "_LogTemp" + ".txt";

        FileOutputStream stream = null;

        try {
            // The true flag opens in append mode and creates the file if it is absent, so lines
            // from earlier calls are kept.
            stream = new FileOutputStream(filename, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "FileOutputStream fail");
            // Returning here skips both the write and the size check, because there is no stream
            // to write to or close.
            return;
        }

        // Each entry is the local time, the tag and the message, separated by two spaces.
        String msg_write = time + "  " + tag + "  " + input;

        try {
            stream.write(msg_write.getBytes("UTF-8"));
            // Ends the entry with the platform line separator, encoded as UTF-8 like the message,
            // so each call adds exactly one line as long as the message holds no line breaks.
            stream.write(System.getProperty("line.separator").getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "write fail");
            e.printStackTrace();
        }

        // The stream is closed before the size is measured, so the length read below includes the
        // bytes just written.
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Rotate the temp log once it grows past 1 MB
        File file_log = new File(filename);
        long original_log_size = file_log.length();
        // Integer division turns bytes into whole kilobytes, and rotation needs that result to
        // exceed 1024. A file of 1,048,576 bytes gives 1024 and stays; a file of 1,049,600 bytes
        // gives 1025 and is renamed.
        if ((original_log_size / 1024) > 1024) {
            // The rotated name reuses the Date captured at the top of the call, formatted in local
            // time to the second.
            SimpleDateFormat today = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String file_name = today.format(date);
            // If the rename fails, the temp file keeps growing and rotation is tried again on the
            // next call, since the size check runs every time.
            boolean result = file_log.renameTo(new File(path + LOG_NAME + "_" + file_name + ".txt"));
            if (!result) {
                Log.e(TAG, "rename fail");
            }
        }

    }

    /**
     * Shows nothing on screen. When SALbsServerModel.DEBUG is set it logs the text at debug level
     * and appends it to the log file; otherwise it does nothing. Message classes call it only
     * inside DEBUG_JSON checks, except LocReq.fromJSON, which calls it unconditionally.
     */
    private static void toastMsg(String input) {

        if (SALbsServerModel.DEBUG) {
            Log.d(TAG, "consoleDEBUG : " + input);
            logWrite(TAG, input);
        }
    }


    /****************************************************************************************************
     * Constants
     ****************************************************************************************************/
    /*  Msg ID */
    public static final String MSG_ID = "msgId";

    /**
     * Key for the method code, shared by the Pdc, Ntp, GpsPlus, switch-setting and
     * tracking-location messages; each entry of a location array also carries it.
     */
    public static final String METHOD = "method";
    public static final String AVERAGESTEPCADENCE = "averageStepCadence";
    /**
     * Twenty keys, SF1 to SF20, indexed from 0. PdcRsp loops over exactly 20 of them and sizes mSF
     * at 20, so changing the count means changing all three places together.
     */
    public static final String SF[] = {"SF1", "SF2", "SF3", "SF4", "SF5", "SF6", "SF7", "SF8", "SF9", "SF10",
            "SF11", "SF12", "SF13", "SF14", "SF15", "SF16", "SF17", "SF18", "SF19", "SF20"};

    /**
     * Every response except LocSettingRsp writes RESULT; SwitchLocSettingRsp writes only RESULT,
     * while the other responses also write REASON.
     */
    public static final String RESULT = "result";
    public static final String REASON = "reason";


    /*  GetNtpTime */
    /*[Request]*/
    public static final String TIMEOUT = "timeout";

    /*[Response]*/
    public static final String NTP_TIME = "ntptime";
    public static final String UNCERTAINTY = "uncertainty";


    /*  GetHereMap */
    /*[Request]*/
    public static final String APP_ID = "appId";
    public static final String APP_CODE = "appCode";
    /**
     * MAP_HEIGHT and the exercise HEIGHT below both map to "height". They can only coexist because
     * they belong to separate message classes; putting both into one JSONObject would overwrite
     * one value with the other.
     */
    public static final String MAP_WIDTH = "width";
    public static final String MAP_HEIGHT = "height";
    public static final String CENTER_LATITUDE = "centerLatitude";
    public static final String CENTER_LONGITUDE = "centerLongitude";
    public static final String ZOOM_LEVEL = "zoomLevel";


    /*  ChkLocSettings */
    /*[Response]*/
    public static final String GPSSETTINGS = "gpsSettings";
    public static final String WPSSETTINGS = "wpsSettings";


    /*  TrackingLocation */
    /*[Request]*/
    public static final String INTERVAL = "interval";
    public static final String BATCHING_INTERVAL = "batchingInterval";

    /*[Response]*/
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ALTITUDE = "altitude";
    public static final String SPEED = "speed";
    public static final String BEARING = "bearing";
    public static final String H_ACCURACY = "h_accuracy";
    public static final String V_ACCURACY = "v_accuracy";
    public static final String LOCATIONINFO = "locationInfo";

    /*  ExerciseInfo */
    public static final String COACHING_DISTANCE = "coachingDistance";
    public static final String COACHING_CALORIE = "coachingCalorie";
    public static final String COACHING_SPEED = "coachingSpeed";
    public static final String COACHING_DURATIONTIME = "coachingDurationTime";
    public static final String AUTOPAUSE_ENABLED = "autoPauseEnabled";
    /**
     * The wire key is "speedThreshold", so senders must use that exact string whatever the
     * constant is called.
     */
    public static final String AUTOPAUSE_SPEED_THRESHOLD = "speedThreshold";
    public static final String PAUSE_WINDOW = "pauseWindow";
    public static final String RESUME_WINDOW = "resumeWindow";
    public static final String USERGENDER = "userGender";
    public static final String USERAGE = "userAge";

    /**
     * Shared by ExerciseInfoArray entries, LocationInfoArray entries and the flat LocRsp form.
     */
    public static final String TIMESTAMP = "timestamp";
    /**
     * Used only by ExerciseInfoArray; the location messages send H_ACCURACY and V_ACCURACY
     * instead.
     */
    public static final String ACCURACY = "accuracy";

    public static final String CMD = "cmd";
    public static final String EXERCISEINFO = "exerciseInfo";
    public static final String TOTALDISTANCE = "totalDistance";
    public static final String INCLINEDISTANCE = "inclineDistance";
    public static final String DECLINEDISTANCE = "declineDistance";
    public static final String FLATDISTANCE = "flatDistance";
    public static final String INCLINETIME = "inclineTime";
    public static final String DECLINETIME = "declineTime";
    public static final String FLATTIME = "flatTime";
    public static final String MAXALTITUDE = "maxAltitude";
    public static final String MINALTITUDE = "minAltitude";
    public static final String MAXSPEED = "maxSpeed";
    public static final String AVGSPEED = "averageSpeed";
    public static final String PACE = "pace";
    public static final String MAXPACE = "maxPace";
    public static final String AVGPACE = "averagePace";
    public static final String CONSUMEDCALORIE = "consumedCalorie";
    public static final String STEPCOUNT = "stepCount";
    public static final String BASEPRESSURE = "basePressure";
    public static final String GPSSTATUS = "gpsStatus";

    public static final String STEPCADENCE = "stepCadence";
    public static final String MAXSTEPCADENCE = "maxStepCadence";
    public static final String DURATIONTIME = "durationTime";
    public static final String MOVINGTIME = "movingTime";
    public static final String AUTOPAUSE_STATUS = "autoPauseStatus";
    public static final String HEIGHT = "height";
    public static final String WEIGHT = "weight";
    public static final String EXERCISETYPE = "exerciseType";
    public static final String PSERVICETYPE = "pserviceType";


    /****************************************************************************************************
     * Message Class
     ****************************************************************************************************/
    /*  GetExerciseInfo */
    public static final class ExerciseInfoArray implements SALbsServerModel.JsonArraySerializable {

        /**
         * These fields hold only the most recently added sample. Each addExerciseInfo call
         * overwrites all of them before appending a copy to the array, so earlier samples survive
         * only inside jsonExerciseInfoArr.
         */
        private long mTimestamp;
        private double mLatitude;
        private double mLongitude;
        private float mTotalDistance;
        private float mInclineDistance;
        private float mDeclineDistance;
        private float mFlatDistance;
        private long mInclineTime;
        private long mDeclineTime;
        private long mFlatTime;
        private float mAltitude;
        private float mMaxAltitude;
        private float mMinAltitude;
        private float mSpeed;
        private float mMaxSpeed;
        private float mAvgSpeed;
        private float mPace;
        private float mMaxPace;
        private float mAvgPace;
        private float mConsumedCalorie;
        private int mStepCount;
        private float mBasePressure;
        private int mGpsStatus;
        private float mAccuracy;
        private float mDurationTime;
        private float mMovingTime;
        private int mAutoPauseStatus;
        private float mStepCadence;
        private float mMaxStepCadence;
        private float mAverageStepCadence;

        /**
         * Package-private, so code in this package can hand it straight to ExerciseInfoRsp. It
         * grows by one object per toJSONArray call and is replaced as a whole by fromJSONArray.
         */
        JSONArray jsonExerciseInfoArr = new JSONArray();


        /**
         * Records one exercise sample: it copies all thirty arguments into the fields, then calls
         * toJSONArray to append them to the array as a single object.
         */
        public void addExerciseInfo(long timestamp,
                                    double latitude,
                                    double longitude,
                                    float totalDistance,
                                    float inclineDistance,
                                    float declineDistance,
                                    float flatDistance,
                                    long inclineTime,
                                    long declineTime,
                                    long flatTime,
                                    float altitude,
                                    float maxAltitude,
                                    float minAltitude,
                                    float speed,
                                    float maxSpeed,
                                    float avgSpeed,
                                    float pace,
                                    float maxPace,
                                    float avgPace,
                                    float consumedCalorie,
                                    int stepCount,
                                    float basePressure,
                                    int gpsStatus,
                                    float accuracy,
                                    float durationTime,
                                    float movingTime,
                                    int autoPauseStatus,
                                    float stepCadence,
                                    float maxStepCadence,
                                    float averageStepCadence) {

            mTimestamp = timestamp;
            mLatitude = latitude;
            mLongitude = longitude;
            mTotalDistance = totalDistance;
            mInclineDistance = inclineDistance;
            mDeclineDistance = declineDistance;
            mFlatDistance = flatDistance;
            mInclineTime = inclineTime;
            mDeclineTime = declineTime;
            mFlatTime = flatTime;
            mAltitude = altitude;
            mMaxAltitude = maxAltitude;
            mMinAltitude = minAltitude;
            mSpeed = speed;
            mMaxSpeed = maxSpeed;
            mAvgSpeed = avgSpeed;
            mPace = pace;
            mMaxPace = maxPace;
            mAvgPace = avgPace;
            mConsumedCalorie = consumedCalorie;
            mStepCount = stepCount;
            mBasePressure = basePressure;
            mGpsStatus = gpsStatus;
            mAccuracy = accuracy;
            mDurationTime = durationTime;
            mMovingTime = movingTime;
            mAutoPauseStatus = autoPauseStatus;
            mStepCadence = stepCadence;
            mMaxStepCadence = maxStepCadence;
            mAverageStepCadence = averageStepCadence;
            // A JSONException, for example from a NaN or infinite value rejected by
            // JSONObject.put, is only printed. The fields then hold the new values, but no entry
            // is appended.
            try {
                toJSONArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Builds an object from the current fields and, as a side effect, appends it to
         * jsonExerciseInfoArr. Calling it directly after addExerciseInfo therefore adds a
         * duplicate of the last sample. It returns that single object, not the array.
         */
        @Override
        public Object toJSONArray() throws JSONException {
            JSONObject jsonTemp = new JSONObject();
            jsonTemp.put(TIMESTAMP, mTimestamp);
            jsonTemp.put(LATITUDE, mLatitude);
            jsonTemp.put(LONGITUDE, mLongitude);
            // Float fields are widened to double by put, so a value stored as 0.1f is written as
            // 0.10000000149011612 rather than 0.1.
            jsonTemp.put(TOTALDISTANCE, mTotalDistance);
            jsonTemp.put(INCLINEDISTANCE, mInclineDistance);
            jsonTemp.put(DECLINEDISTANCE, mDeclineDistance);
            jsonTemp.put(FLATDISTANCE, mFlatDistance);
            jsonTemp.put(INCLINETIME, mInclineTime);
            jsonTemp.put(DECLINETIME, mDeclineTime);
            jsonTemp.put(FLATTIME, mFlatTime);
            jsonTemp.put(ALTITUDE, mAltitude);
            jsonTemp.put(MAXALTITUDE, mMaxAltitude);
            jsonTemp.put(MINALTITUDE, mMinAltitude);
            jsonTemp.put(SPEED, mSpeed);
            jsonTemp.put(MAXSPEED, mMaxSpeed);
            jsonTemp.put(AVGSPEED, mAvgSpeed);
            jsonTemp.put(PACE, mPace);
            jsonTemp.put(MAXPACE, mMaxPace);
            jsonTemp.put(AVGPACE, mAvgPace);
            jsonTemp.put(CONSUMEDCALORIE, mConsumedCalorie);
            // stepCount, gpsStatus and autoPauseStatus go through put with an int and stay
            // integers in the JSON text, unlike the float fields around them.
            jsonTemp.put(STEPCOUNT, mStepCount);
            jsonTemp.put(BASEPRESSURE, mBasePressure);
            jsonTemp.put(GPSSTATUS, mGpsStatus);
            jsonTemp.put(ACCURACY, mAccuracy);
            jsonTemp.put(DURATIONTIME, mDurationTime);
            jsonTemp.put(MOVINGTIME, mMovingTime);
            jsonTemp.put(AUTOPAUSE_STATUS, mAutoPauseStatus);
            jsonTemp.put(STEPCADENCE, mStepCadence);
            jsonTemp.put(MAXSTEPCADENCE, mMaxStepCadence);
            jsonTemp.put(AVERAGESTEPCADENCE, mAverageStepCadence);

            // The append happens before the debug branch, so the array is updated whether or not
            // logging runs.
            jsonExerciseInfoArr.put(jsonTemp);

            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
                toastMsg("consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        /**
         * Replaces the accumulated array with one parsed from a JSON array string, discarding
         * earlier entries; the scalar fields are left as they were. A non-String argument fails
         * the cast with ClassCastException, and malformed text throws JSONException before the
         * field is assigned, leaving the old array in place.
         */
        @Override
        public void fromJSONArray(Object json) throws JSONException {
            jsonExerciseInfoArr = new JSONArray((String)json);

        }

        /**
         * Counts the entries added or parsed so far, and is zero for a new instance.
         */
        public int getArrLength() {
            return jsonExerciseInfoArr.length();
        }

    }


    /**
     * Holds an exercise command with the user's profile and the coaching and auto-pause settings.
     * fromJSON fills it from an incoming request and applies defaults for optional keys; toJSON
     * writes every field back out.
     */
    public static final class ExerciseInfoReq implements SALbsServerModel.JsonSerializable {
        private String mMsgId;
        private int mCmd;
        private int mExerciseType;
        private float mHeight;
        private float mWeight;
        private int mPserviceType;
        private float mBasePressure;
        private int mInterval;

        private float mCoachingDistance;
        private float mCoachingCalorie;
        private float mCoachingSpeed;
        private int mCoachingDurationTime;
        private int mAutoPauseEnabled;
        private float mAutoPauseSpeedThreshold;
        private int mPauseWindow;
        private int mResumeWindow;
        private int mUserGender;
        private int mUserAge;


        /**
         * Used before fromJSON; all fields stay zero or null until that call.
         */
        public ExerciseInfoReq() {
        }

        /**
         * Sets every field except mMsgId, which only fromJSON fills, so getMessageId returns null
         * for an instance built this way.
         */
        public ExerciseInfoReq( int cmd, int exerciseType, float height,
                         float weight, int pserviceType, float basePressure, int interval,
                         float coachingDistance, float coachingCalorie, float coachingSpeed, int coachingDurationTime,
                         int autoPauseEnabled, float autoPauseSpeedThreshold, int pauseWindow, int resumeWindow, int userGender,
                         int userAge
        ) {
            mCmd = cmd;
            mExerciseType = exerciseType;
            mHeight = height;
            mWeight = weight;
            mPserviceType = pserviceType;
            mBasePressure = basePressure;
            mInterval = interval;

            mCoachingDistance = coachingDistance;
            mCoachingCalorie = coachingCalorie;
            mCoachingSpeed = coachingSpeed;
            mCoachingDurationTime = coachingDurationTime;
            mAutoPauseEnabled = autoPauseEnabled;
            mAutoPauseSpeedThreshold = autoPauseSpeedThreshold;
            mPauseWindow = pauseWindow;
            mResumeWindow = resumeWindow;
            mUserGender = userGender;
            mUserAge = userAge;

        }

        /**
         * Writes all seventeen non-id fields unconditionally. For commands 8 to 10, parsed through
         * fromJSON, the profile keys carry whatever those fields already held, which is zero on a
         * fresh instance.
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject jsonTemp = new JSONObject();

            // msgId is written as the integer 7, unlike the string ids of the other messages.
            // fromJSON reads msgId with getString, which on Android turns a number into text such
            // as "7".
            jsonTemp.put(MSG_ID, 7);
            jsonTemp.put(CMD, mCmd);
            jsonTemp.put(EXERCISETYPE, mExerciseType);
            jsonTemp.put(HEIGHT, mHeight);
            jsonTemp.put(WEIGHT, mWeight);
            jsonTemp.put(PSERVICETYPE, mPserviceType);
            jsonTemp.put(BASEPRESSURE, mBasePressure);
            jsonTemp.put(INTERVAL, mInterval);
            jsonTemp.put(COACHING_DISTANCE,mCoachingDistance);
            jsonTemp.put(COACHING_CALORIE,mCoachingCalorie);
            jsonTemp.put(COACHING_SPEED,mCoachingSpeed);
            jsonTemp.put(COACHING_DURATIONTIME,mCoachingDurationTime);
            jsonTemp.put(AUTOPAUSE_ENABLED,mAutoPauseEnabled);
            jsonTemp.put(AUTOPAUSE_SPEED_THRESHOLD,mAutoPauseSpeedThreshold);
            jsonTemp.put(PAUSE_WINDOW,mPauseWindow);
            jsonTemp.put(RESUME_WINDOW,mResumeWindow);
            jsonTemp.put(USERGENDER,mUserGender);
            jsonTemp.put(USERAGE,mUserAge);

            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
                toastMsg("consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        /**
         * Parses a request string. msgId and cmd are required, and the profile block is required
         * unless cmd is 8, 9 or 10; every other key falls back to a default when absent. A missing
         * required key throws JSONException after any earlier fields in this method have already
         * been overwritten.
         */
        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonTemp = new JSONObject((String) json);

            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + json);
                toastMsg("consoleDEBUG : " + json);
            }
            mMsgId = jsonTemp.getString(MSG_ID);
            mCmd = jsonTemp.getInt(CMD);
            // Commands 8, 9 and 10 carry no exercise profile
            if(mCmd != 8 && mCmd != 9 && mCmd != 10){
                mExerciseType = jsonTemp.getInt(EXERCISETYPE);
                // Height, weight and base pressure are read as text and then parsed, so both 170.5
                // and "170.5" are accepted. A non-numeric string makes parseFloat throw
                // NumberFormatException, an unchecked exception that is not a JSONException.
                mHeight = Float.parseFloat(jsonTemp.getString(HEIGHT));
                mWeight = Float.parseFloat(jsonTemp.getString(WEIGHT));
                mPserviceType = jsonTemp.getInt(PSERVICETYPE);
                mBasePressure = Float.parseFloat(jsonTemp.getString(BASEPRESSURE));
            }

            // An absent interval defaults to 1. A present one is read with getInt, which accepts a
            // number or a numeric string and drops any fraction, so 2.9 becomes 2.
            if (!jsonTemp.has(INTERVAL)) {
                mInterval = 1;
            } else {
                mInterval = jsonTemp.getInt(INTERVAL);
            }
            if(!jsonTemp.has(COACHING_DISTANCE)){
                mCoachingDistance = 0.0f;
            }else{
                // The coaching values are read with getDouble, so a fractional value such as 2.7
                // is kept.
                mCoachingDistance = (float) jsonTemp.getDouble(COACHING_DISTANCE);
            }
            if(!jsonTemp.has(COACHING_CALORIE)){
                mCoachingCalorie = 0.0f;
            }else{
                mCoachingCalorie = (float) jsonTemp.getDouble(COACHING_CALORIE);
            }
            if(!jsonTemp.has(COACHING_SPEED)){
                mCoachingSpeed = 0.0f;
            }else{
                mCoachingSpeed = (float) jsonTemp.getDouble(COACHING_SPEED);
            }
            if(!jsonTemp.has(COACHING_DURATIONTIME)){
                mCoachingDurationTime = 0;
            }else{
                // Unlike the three coaching values above, the duration is read with getInt, so a
                // fractional 90.5 is truncated to 90.
                mCoachingDurationTime = jsonTemp.getInt(COACHING_DURATIONTIME);
            }
            if(!jsonTemp.has(AUTOPAUSE_ENABLED)){
                mAutoPauseEnabled = 0;
            }else{
                // An absent key means 0; any other integer is stored as sent, with no check that
                // it is 0 or 1.
                mAutoPauseEnabled = jsonTemp.getInt(AUTOPAUSE_ENABLED);
            }
            if(!jsonTemp.has(AUTOPAUSE_SPEED_THRESHOLD)){  // default and minimum 0.556 m/s
                mAutoPauseSpeedThreshold = 0.556f;
            }else{
                // A sent value below the floor is raised to it, so 0.3 becomes 0.556 while 1.2 is
                // kept; there is no upper limit.
                mAutoPauseSpeedThreshold = (float)jsonTemp.getDouble(AUTOPAUSE_SPEED_THRESHOLD);
                if(mAutoPauseSpeedThreshold < 0.556f){
                    mAutoPauseSpeedThreshold = 0.556f;
                }
            }
            if(!jsonTemp.has(PAUSE_WINDOW)){  // default 3
                mPauseWindow = 3;
            }else{
                // Sent window values are stored without a range check, so 0 or negative values
                // pass through unchanged.
                mPauseWindow = jsonTemp.getInt(PAUSE_WINDOW);
            }
            if(!jsonTemp.has(RESUME_WINDOW)){  // default 3
                mResumeWindow = 3;
            }else{
                mResumeWindow = jsonTemp.getInt(RESUME_WINDOW);
            }
            // An absent gender defaults to 1 and an absent age, below, to 30; values that are sent
            // are not range-checked.
            if(!jsonTemp.has(USERGENDER)){
                mUserGender = 1;
            }else{
                mUserGender = jsonTemp.getInt(USERGENDER);
            }
            if(!jsonTemp.has(USERAGE)){
                mUserAge = 30;
            }else{
                mUserAge = jsonTemp.getInt(USERAGE);
            }

            // The debug line covers the profile, the interval, the auto-pause flag, gender and
            // age, but not the coaching values, the threshold or the windows.
            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG,mMsgId+", "+mCmd+", "+mExerciseType+", "+mHeight+", "+mWeight+", "+mPserviceType+", "+mBasePressure+", "+mInterval+","+mAutoPauseEnabled+","+mUserGender+","+mUserAge);
                toastMsg(mMsgId+", "+mCmd+", "+mExerciseType+", "+mHeight+", "+mWeight+", "+mPserviceType+", "+mBasePressure+", "+mInterval+","+mAutoPauseEnabled+","+mUserGender+","+mUserAge);
            }
        }

        public String getMessageId() {return mMsgId; }

        public int getCmd() {return mCmd;}

        public int getExerciseType() {return mExerciseType;}

        public float getHeight() { return mHeight; }

        public float getWeight() { return mWeight; }

        public int getPserviceType() { return mPserviceType; }

        public float getBasePressure() {return mBasePressure; }

        public int getInterval() { return mInterval; }

        public float getCoachingDistance(){return mCoachingDistance;}

        public float getCoachingCalorie(){ return mCoachingCalorie;}

        public float getCoachingSpeed(){ return mCoachingSpeed;}

        public int getCoachingDurationTime(){ return mCoachingDurationTime;}

        public int getAutoPauseEnabled(){ return mAutoPauseEnabled;}

        public float getAutoPauseSpeedThreshold(){ return mAutoPauseSpeedThreshold;}

        public int getPauseWindow(){ return mPauseWindow;}

        public int getResumeWindow(){ return mResumeWindow;}

        public int getUserGender() {return mUserGender;}

        public int getUserAge(){return  mUserAge;}

    }

    /**
     * Response to an exercise request: result and reason codes plus the array of samples collected
     * by ExerciseInfoArray.
     */
    public static final class ExerciseInfoRsp implements SALbsServerModel.JsonSerializable {
        private String mMsgId;
        private int mResult;
        private int mReason;
        /**
         * Starts empty, so a response made with the no-argument constructor writes exerciseInfo as
         * [].
         */
        JSONArray jsonExerciseInfoArr = new JSONArray();

        public ExerciseInfoRsp() {
        }

        /**
         * Keeps the caller's array object itself rather than a copy of its entries. Samples
         * appended to that array after construction therefore still appear in a later toJSON.
         */
        public ExerciseInfoRsp(int result, int reason, JSONArray exerciseInfo) throws JSONException {
            mResult = result;
            mReason = reason;
            jsonExerciseInfoArr = exerciseInfo;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-exercise-info-rsp");
            jsonTemp.put(RESULT, mResult);
            jsonTemp.put(REASON, mReason);
            // Embeds the array as a nested JSON array, not as a string.
            jsonTemp.put(EXERCISEINFO, jsonExerciseInfoArr);

            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
                toastMsg("consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        /**
         * Reads back only msgId, result and reason. result falls back to 0 through optInt when
         * missing, reason is required, and any exerciseInfo array in the text is ignored, so
         * getArrLength still counts the array held before parsing.
         */
        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
            mResult = jsonTemp.optInt(RESULT);
            mReason = jsonTemp.getInt(REASON);
        }

        public String getMsgId() {
            return mMsgId;
        }

        public int getResult() {
            return mResult;
        }

        public int getReason() {
            return mReason;
        }

        public int getArrLength() {
            return jsonExerciseInfoArr.length();
        }

    }

    /*  GetPdcInfo */
    public static final class PdcReq implements SALbsServerModel.JsonSerializable {
        /**
         * Carries only the method code; mMsgId is filled by fromJSON alone.
         */
        private String mMsgId;
        private int mMethod;

        public PdcReq() {
        }

        /**
         * Sets the method for an outgoing request; the message id is fixed inside toJSON.
         */
        public void setPdcReq(int method) {
            mMethod = method;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-pdc-info-req");
            jsonTemp.put(METHOD, mMethod);
            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
                toastMsg("consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        /**
         * Both msgId and method are required, and the parsed object is logged only after both
         * reads succeed.
         */
        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
            mMethod = jsonTemp.getInt(METHOD);

            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
                toastMsg("consoleDEBUG : " + jsonTemp);
            }
        }

        public String getMsgId() {return mMsgId; }

        public int getMethod() { return mMethod; }
    }

    /**
     * Response carrying result, reason and twenty float factors, which are sent as integers scaled
     * by 1000 and divided back when parsed.
     */
    public static final class PdcRsp implements SALbsServerModel.JsonSerializable {
        private String mMsgId;
        private int mResult;
        private int mReason;
        /**
         * Always holds exactly 20 values, starting at 0, so toJSON and getSF work even before
         * setPdcRsp is called.
         */
        private float[] mSF = new float[20];

        public PdcRsp() {
        }

        /**
         * Result and reason are always stored, but sf is taken only when it is non-null with
         * exactly 20 elements; otherwise the previous factors stay. Cloning keeps later changes to
         * the caller's array from reaching this response.
         */
        public void setPdcRsp(int result, int reason, float[] sf) {
            mResult = result;
            mReason = reason;
            if( sf != null && sf.length == 20 ) {
                mSF = sf.clone();
            }
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-pdc-info-rsp");
            jsonTemp.put(RESULT, mResult);
            jsonTemp.put(REASON, mReason);
            // Scale factors are sent as integers in thousandths
            for(int i=0; i<20; i++) {
                // The cast truncates toward zero, so 1.2345 becomes 1234 and -0.0019 becomes -1;
                // any precision below a thousandth is lost.
                jsonTemp.put(SF[i],(int)(mSF[i] * 1000 ));
            }
            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
                toastMsg("consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonTemp = new JSONObject((String) json);

            mMsgId = jsonTemp.getString(MSG_ID);
            mResult = jsonTemp.getInt(RESULT);
            mReason = jsonTemp.getInt(REASON);
            for(int i=0; i<20; i++) {
                // Every SF key is required, and the division restores the scale, so 1234 becomes
                // 1.234. Parsing writes into the existing array in place rather than allocating a
                // new one.
                mSF[i] = ((float)jsonTemp.getInt(SF[i])) / 1000;
            }

            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
                toastMsg("consoleDEBUG : " + jsonTemp);
            }
        }

        public String getMsgId() {return mMsgId; }

        public int getResult() {return mResult;}

        public int getReason() { return mReason; }

        /**
         * Returns a copy, so callers cannot alter the stored factors through the result.
         */
        public float[] getSF() {return mSF.clone(); }
    }

    /*  GetNtpTime */
    public static final class NtpReq implements SALbsServerModel.JsonSerializable {
        /**
         * mMsgId is filled only by fromJSON; method and timeout come from setNtpReq or from
         * parsing.
         */
        private String mMsgId;
        private int mMethod;
        private int mTimeout;

        public NtpReq() {
        }

        /**
         * Fills both values for an outgoing request; the message id is fixed inside toJSON.
         */
        public void setNtpReq(int method, int timeout) {
            mMethod = method;
            mTimeout = timeout;
        }

        /**
         * Unlike most serialisers here, it does no debug logging.
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-ntp-time-req");
            jsonTemp.put(METHOD, mMethod);
            jsonTemp.put(TIMEOUT, mTimeout);

            return jsonTemp;
        }

        /**
         * method and timeout are both required, with no defaults, so a missing key throws
         * JSONException.
         */
        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
            mMethod = jsonTemp.getInt(METHOD);
            mTimeout = jsonTemp.getInt(TIMEOUT);
        }

        public String getMsgId() {return mMsgId;}

        public int getMethod() {
            return mMethod;
        }

        public int getTimeout() {
            return mTimeout;
        }
    }

    /**
     * The constructor is package-private, so only code in this package builds this response; it
     * carries result, reason, the method, the time value and its uncertainty.
     */
    public static final class NtpRsp implements SALbsServerModel.JsonSerializable {
        private String mMsgId;
        private int mResult;
        private int mReason;
        private int mMethod;
        private long mNtpTime;
        private int mUncertainty;

        NtpRsp(int result, int reason, int method, long ntpTime, int uncertainty) {
            mResult = result;
            mReason = reason;
            mMethod = method;
            mNtpTime = ntpTime;
            mUncertainty = uncertainty;
        }

        @Override
        public Object toJSON() throws JSONException {
            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-ntp-time-rsp");
            jsonTemp.put(RESULT, mResult);
            jsonTemp.put(REASON, mReason);
            jsonTemp.put(METHOD, mMethod);
            // The time value is a long written through put with a long, so it is not narrowed to
            // int in the JSON text.
            jsonTemp.put(NTP_TIME, mNtpTime);
            jsonTemp.put(UNCERTAINTY, mUncertainty);

            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
            mResult = jsonTemp.getInt(RESULT);
            mReason = jsonTemp.getInt(REASON);
            mMethod = jsonTemp.getInt(METHOD);
            mNtpTime = jsonTemp.getLong(NTP_TIME);
            mUncertainty = jsonTemp.getInt(UNCERTAINTY);
        }

        public String getMsgId() {
            return mMsgId;
        }

        public int getResult() {
            return mResult;
        }

        public int getReason() {
            return mReason;
        }

        public int getMethod() {
            return mMethod;
        }

        public long getNtpTime() {
            return mNtpTime;
        }

        public int getUncertainty() {
            return mUncertainty;
        }
    }


    /****************************************************************************************************
     * HERE Map Message Class
     ****************************************************************************************************/


    /*  GetHereMap */
    public static final class HereMapReq implements SALbsServerModel.JsonSerializable {
        /**
         * Request for a map image: app id and code, image width and height, centre coordinates,
         * zoom and timeout.
         */
        private String mMsgId;
        private String mAppId;
        private String mAppCode;
        private int mMapWidth;
        private int mMapHeight;
        private double mCenterLatitude;
        private double mCenterLongitude;
        private float mZoomLevel;
        private int mTimeout;

        public HereMapReq() {
        }

        /**
         * Stores the arguments as given, with no checks on size, coordinates or zoom.
         */
        public void setHereMapReq(String appId, String appCode, int width, int height, double centerLatitude, double centerLongitude, float zoomLevel, int timeout) {
            mAppId = appId;
            mAppCode = appCode;
            mMapWidth = width;
            mMapHeight = height;
            mCenterLatitude = centerLatitude;
            mCenterLongitude = centerLongitude;
            mZoomLevel = zoomLevel;
            mTimeout = timeout;
        }

        /**
         * Writes all eight request fields and, unlike most message classes here, does no debug
         * logging.
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-here-map-req");
            jsonTemp.put(APP_ID, mAppId);
            jsonTemp.put(APP_CODE, mAppCode);
            jsonTemp.put(MAP_WIDTH, mMapWidth);
            jsonTemp.put(MAP_HEIGHT, mMapHeight);
            jsonTemp.put(CENTER_LATITUDE, mCenterLatitude);
            jsonTemp.put(CENTER_LONGITUDE, mCenterLongitude);
            jsonTemp.put(ZOOM_LEVEL, mZoomLevel);
            jsonTemp.put(TIMEOUT, mTimeout);

            return jsonTemp;
        }

        /**
         * Every key is required; zoom is read as a double and narrowed to float to match the
         * field.
         */
        @Override
        public void fromJSON(Object json) throws JSONException {

            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
            mAppId = jsonTemp.getString(APP_ID);
            mAppCode = jsonTemp.getString(APP_CODE);
            mMapWidth = jsonTemp.getInt(MAP_WIDTH);
            mMapHeight = jsonTemp.getInt(MAP_HEIGHT);
            mCenterLatitude = jsonTemp.getDouble(CENTER_LATITUDE);
            mCenterLongitude = jsonTemp.getDouble(CENTER_LONGITUDE);
            mZoomLevel = (float) jsonTemp.getDouble(ZOOM_LEVEL);
            mTimeout = jsonTemp.getInt(TIMEOUT);

        }

        public String getmMsgId() {return mMsgId;}

        public String getAppId() {
            return mAppId;
        }

        public String getAppCode() {
            return mAppCode;
        }

        public int getMapWidth() {
            return mMapWidth;
        }

        public int getMapHeight() {
            return mMapHeight;
        }

        public double getCenterLatitude() {
            return mCenterLatitude;
        }

        public double getCenterLongitude() {
            return mCenterLongitude;
        }

        public float getZoomLevel() {
            return mZoomLevel;
        }

        public int getTimeout() {
            return mTimeout;
        }
    }

    /**
     * The constructor is package-private; the response carries only result and reason.
     */
    public static final class HereMapRsp implements SALbsServerModel.JsonSerializable {
        private String mMsgId;
        private int result;
        private int mReason;

        HereMapRsp(int result, int reason) {
            mReason = reason;
            this.result = result;
        }


        @Override
        public Object toJSON() throws JSONException {

            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-here-map-rsp");
            jsonTemp.put(REASON, mReason);
            jsonTemp.put(RESULT, result);


            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            // msgId, reason and result are all required, so a response missing any of them throws
            // JSONException.
            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
            mReason = jsonTemp.getInt(REASON);
            result = jsonTemp.getInt(RESULT);

        }

        public String getMsgId() { return mMsgId;}

        public int getReason() {
            return mReason;
        }
    }

    /***************************************************************************************************
     * Location Message Class
     ***************************************************************************************************/
    public static final class SwitchLocSettingReq implements SALbsServerModel.JsonSerializable {
        /**
         * Has no setter, so a fresh instance writes method 0; fromJSON is the only way shown to
         * set the method.
         */
        private String mMsgId;
        private int method;

        public SwitchLocSettingReq() {
        }

        @Override
        public Object toJSON() throws JSONException {

            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-switch-location-setting-req");
            jsonTemp.put(METHOD, method);
            return jsonTemp;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {

            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
            method = jsonTemp.getInt(METHOD);

        }

        public String getmMsgId() {return mMsgId;}

        public int getMethod() {
            return method;
        }
    }

    /**
     * The constructor is package-private; the response carries only a result code.
     */
    public static final class SwitchLocSettingRsp implements SALbsServerModel.JsonSerializable {
        private String mMsgId;
        private int result;

        SwitchLocSettingRsp(int result) {
            this.result = result;
        }

        @Override
        public Object toJSON() throws JSONException {

            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-switch-location-setting-rsp");
            jsonTemp.put(RESULT, result);
            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
            result = jsonTemp.getInt(RESULT);
        }

        public String getMsgId() {return mMsgId;}

        public int getResult() {
            return result;
        }
    }

    /**
     * Has no payload beyond its msgId, and fromJSON accepts any object that contains one.
     */
    public static final class LocSettingReq implements SALbsServerModel.JsonSerializable {
        private String mMsgId;

        public LocSettingReq() {
        }

        @Override
        public Object toJSON() throws JSONException {

            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-location-setting-check-req");
            return jsonTemp;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
        }

        public String getmMsgId() {return mMsgId;}
    }

    /**
     * Reports two setting codes, gpsSettings and wpsSettings, and writes no result or reason key;
     * fromJSON requires both codes.
     */
    public static final class LocSettingRsp implements SALbsServerModel.JsonSerializable {
        private String mMsgId;
        private int mGpsSettings;
        private int mWpsSettings;

        LocSettingRsp(int gpsSettings, int wpsSettings) {

            mGpsSettings = gpsSettings;
            mWpsSettings = wpsSettings;
        }

        @Override
        public Object toJSON() throws JSONException {

            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-location-setting-check-rsp");
            jsonTemp.put(GPSSETTINGS, mGpsSettings);
            jsonTemp.put(WPSSETTINGS, mWpsSettings);
            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
            mGpsSettings = jsonTemp.getInt(GPSSETTINGS);
            mWpsSettings = jsonTemp.getInt(WPSSETTINGS);
        }

        public String getMsgId() {return mMsgId;}

        public int getGpsSettings() {
            return mGpsSettings;
        }

        public int getWpsSettings() {
            return mWpsSettings;
        }
    }

    /**
     * Has no setter, so toJSON writes method 0 and timeout 0 unless fromJSON ran first.
     */
    public static final class GpsPlusReq implements SALbsServerModel.JsonSerializable {
        private String mMsgId;
        private int method;
        private int timeout;

        public GpsPlusReq() {
        }

        @Override
        public Object toJSON() throws JSONException {

            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-gps-plus-req");
            jsonTemp.put(METHOD, method);
            jsonTemp.put(TIMEOUT, timeout);
            return jsonTemp;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {

            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
            method = jsonTemp.getInt(METHOD);
            // An absent timeout defaults to 60, while method above is required.
            if (jsonTemp.has(TIMEOUT)) {
                timeout = jsonTemp.getInt(TIMEOUT);
            } else {
                timeout = 60;
            }
        }

        public String getmMsgId() {return mMsgId;}

        public int getMethod() {
            return method;
        }

        public int getTimeout() {
            return timeout;
        }
    }

    /**
     * The constructor is package-private; the response sends the method back together with result
     * and reason.
     */
    public static final class GpsPlusRsp implements SALbsServerModel.JsonSerializable {
        private String mMsgId;
        private int result;
        private int mReason;
        private int mMethod;

        GpsPlusRsp(int result, int reason, int method) {
            mMethod = method;
            mReason = reason;
            this.result = result;
        }

        @Override
        public Object toJSON() throws JSONException {

            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-gps-plus-rsp");
            jsonTemp.put(METHOD, mMethod);
            jsonTemp.put(REASON, mReason);
            jsonTemp.put(RESULT, result);
            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        @Override
        public void fromJSON(Object json) throws JSONException {

            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
            mMethod = jsonTemp.getInt(METHOD);
            mReason = jsonTemp.getInt(REASON);
            result = jsonTemp.getInt(RESULT);

        }

        public String getMsgId() {return mMsgId;}

        public int getMethod() {
            return mMethod;
        }

        public int getReason() {
            return mReason;
        }
    }

    /**
     * Tracking request: method, update interval, batching interval and a cmd code.
     */
    public static final class LocReq implements SALbsServerModel.JsonSerializable {
        private String mMsgId;
        private int mMethod;
        private int mInterval;
        private int mBatchingInterval;
        private int mCmd;

        public LocReq() {
        }

        /**
         * Sets method and interval only, so batching interval and cmd stay 0.
         */
        public LocReq(int method, int interval) {
            mMethod = method;
            mInterval = interval;
        }

        /**
         * Writes method, interval and batchingInterval, each taken as currently stored.
         */
        @Override
        public Object toJSON() throws JSONException {
            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-tracking-location-req");
            jsonTemp.put(METHOD, mMethod);
            jsonTemp.put(INTERVAL, mInterval);
            jsonTemp.put(BATCHING_INTERVAL, mBatchingInterval);
            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
                toastMsg("consoleDEBUG : " + jsonTemp);
            }

            return jsonTemp;
        }

        /**
         * Parses a request. method and cmd are required, while interval and batching interval have
         * defaults.
         */
        @Override
        public void fromJSON(Object json) throws JSONException {
            JSONObject jsonTemp = new JSONObject((String) json);
            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + json);
                toastMsg("consoleDEBUG : " + json);
            }
            mMsgId = jsonTemp.getString(MSG_ID);
            mMethod = jsonTemp.getInt(METHOD);

            if (!jsonTemp.has(INTERVAL)) {
                // The interval default depends on the method: 1 gives 5 and 2 gives 20. Any other
                // method leaves mInterval unchanged, which is 0 on a fresh instance.
                if (mMethod == 1) {
                    mInterval = 5;
                } else if (mMethod == 2) {
                    mInterval = 20;
                }
            } else {
                mInterval = jsonTemp.getInt(INTERVAL);
            }
            // An absent batching interval means 0; a present one is read with getInt.
            if(!jsonTemp.has(BATCHING_INTERVAL)){
                mBatchingInterval = 0;
            }else{
                mBatchingInterval = jsonTemp.getInt(BATCHING_INTERVAL);
            }
            // cmd is read last, so when it is missing the JSONException comes after method and
            // both intervals have already been overwritten.
            mCmd = jsonTemp.getInt(CMD);

            // This log line and the toastMsg call below run regardless of DEBUG_JSON; toastMsg
            // still checks DEBUG before writing.
            Log.d(TAG, mMsgId + ", " + mMethod + ", " + mInterval +", "+mBatchingInterval);
            toastMsg(mMsgId + ", " + mMethod + ", " + mInterval+", "+ mBatchingInterval);
        }

        public String getMessageId() {
            return mMsgId;
        }

        public int getMethod() {
            return mMethod;
        }

        public int getInterval() {
            return mInterval;
        }

        public int getBatchingInterval(){return mBatchingInterval;}

        public int getCmd() {return mCmd;}
    }

    /**
     * Tracking response in two shapes: a single location sample written flat by toJSON, or a list
     * of samples under locationInfo written by batchingToJSON. Both shapes use the same msgId, so
     * the caller must pick the serialiser that matches the constructor used.
     */
    public static final class LocRsp implements SALbsServerModel.JsonSerializable {
        private String mMsgId;
        private int mResult;
        private int mReason;
        private int mMethod;
        private long mTimestamp;
        private double mLatitude;
        private double mLongitude;
        private double mAltitude;
        private double mSpeed;
        private double mBearing;
        private double mH_accuracy;
        private double mV_accuracy;

        /**
         * Empty unless the batched constructor supplies an array.
         */
        JSONArray jsonLocationInfoArr = new JSONArray();

        public LocRsp() {
        }

        /**
         * Single-sample constructor; the location array stays empty.
         */
        public LocRsp(int result, int reason, int method, long timestamp, double latitude, double longitude, double altitude, double speed, double bearing, double h_accuracy, double v_accuracy) {
            mResult = result;
            mReason = reason;
            mMethod = method;
            mTimestamp = timestamp;
            mLatitude = latitude;
            mLongitude = longitude;
            mAltitude = altitude;
            mSpeed = speed;
            mBearing = bearing;
            mH_accuracy = h_accuracy;
            mV_accuracy = v_accuracy;

        }

        /**
         * Batched constructor that keeps the caller's array object. The flat sample fields stay 0,
         * so toJSON on such an instance would write latitude 0 and longitude 0.
         */
        public LocRsp(int result, int reason, int method, JSONArray locationInfo) {
            mResult = result;
            mReason = reason;
            mMethod = method;
            jsonLocationInfoArr = locationInfo;
        }

        /**
         * Always writes every flat sample field, even when zero, and never the locationInfo array.
         */
        @Override
        public Object toJSON() throws JSONException {

            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-tracking-location-rsp");
            jsonTemp.put(RESULT, mResult);
            jsonTemp.put(REASON, mReason);
            jsonTemp.put(METHOD, mMethod);

            jsonTemp.put(TIMESTAMP, mTimestamp);
            jsonTemp.put(LATITUDE, mLatitude);
            jsonTemp.put(LONGITUDE, mLongitude);
            jsonTemp.put(ALTITUDE, mAltitude);
            jsonTemp.put(SPEED, mSpeed);
            jsonTemp.put(BEARING, mBearing);
            jsonTemp.put(H_ACCURACY, mH_accuracy);
            jsonTemp.put(V_ACCURACY, mV_accuracy);
            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
                toastMsg("consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        /**
         * Writes result, reason, method and the array, without the flat sample fields.
         */
        public Object batchingToJSON() throws JSONException {

            JSONObject jsonTemp = new JSONObject();

            jsonTemp.put(MSG_ID, "lbs-tracking-location-rsp");
            jsonTemp.put(RESULT, mResult);
            jsonTemp.put(REASON, mReason);
            jsonTemp.put(METHOD, mMethod);
            jsonTemp.put(LOCATIONINFO, jsonLocationInfoArr);
            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
                toastMsg("consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        /**
         * Parses only the flat shape: all sample keys are required, result falls back to 0 through
         * optInt, and a locationInfo array in the input is ignored.
         */
        @Override
        public void fromJSON(Object json) throws JSONException {

            JSONObject jsonTemp = new JSONObject((String) json);
            mMsgId = jsonTemp.getString(MSG_ID);
            mResult = jsonTemp.optInt(RESULT);
            mReason = jsonTemp.getInt(REASON);
            mMethod = jsonTemp.getInt(METHOD);
            mTimestamp = jsonTemp.getLong(TIMESTAMP);
            mLatitude = jsonTemp.getDouble(LATITUDE);
            mLongitude = jsonTemp.getDouble(LONGITUDE);
            mAltitude = jsonTemp.getDouble(ALTITUDE);
            mSpeed = jsonTemp.getDouble(SPEED);
            mBearing = jsonTemp.getDouble(BEARING);
            mH_accuracy = jsonTemp.getDouble(H_ACCURACY);
            mV_accuracy = jsonTemp.getDouble(V_ACCURACY);


        }

        public int getArrLength() {
            return jsonLocationInfoArr.length();
        }

        public double getV_accuracy() {
            return mV_accuracy;
        }

        public double getH_accuracy() {
            return mH_accuracy;
        }

        public double getBearing() {
            return mBearing;
        }

        public double getSpeed() {
            return mSpeed;
        }

        public double getAltitude() {
            return mAltitude;
        }

        public double getLongitue() {
            return mLongitude;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        public int getMethod() {
            return mMethod;
        }

        public int getReason() {
            return mReason;
        }

        public int getResult() {
            return mResult;
        }

        public String getMsgId() {
            return mMsgId;
        }
    }

    /**
     * Collects location samples into a JSON array for the batched LocRsp; as in ExerciseInfoArray,
     * the fields hold only the most recently added sample.
     */
    public static final class LocationInfoArray implements SALbsServerModel.JsonArraySerializable {
        private int mMethod;
        private long mTimestamp;
        private double mLatitude;
        private double mLongitude;
        private double mAltitude;
        private double mSpeed;
        private double mBearing;
        private double mH_accuracy;
        private double mV_accuracy;

        JSONArray jsonLocationInfoArr = new JSONArray();

        /**
         * Stores one sample and appends it through toJSONArray. A JSONException, for example from
         * a NaN coordinate, is only printed, and no entry is added.
         */
        public void addLocationInfo( int method, long timestamp, double latitude, double longitude, double altitude, double speed, double bearing, double h_accuracy, double v_accuracy){
            mMethod = method;
            mTimestamp = timestamp;
            mLatitude = latitude;
            mLongitude = longitude;
            mAltitude = altitude;
            mSpeed = speed;
            mBearing = bearing;
            mH_accuracy = h_accuracy;
            mV_accuracy = v_accuracy;
            try {
                toJSONArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Each call appends another object built from the current fields, so calling it again
         * duplicates the last sample, and it returns that single object. Each entry carries its
         * own method, unlike the flat LocRsp, where method sits at the top level.
         */
        @Override
        public Object toJSONArray() throws JSONException {

            JSONObject jsonTemp = new JSONObject();
            jsonTemp.put(METHOD, mMethod);
            jsonTemp.put(TIMESTAMP, mTimestamp);
            jsonTemp.put(LATITUDE, mLatitude);
            jsonTemp.put(LONGITUDE, mLongitude);
            jsonTemp.put(ALTITUDE, mAltitude);
            jsonTemp.put(SPEED, mSpeed);
            jsonTemp.put(BEARING, mBearing);
            jsonTemp.put(H_ACCURACY, mH_accuracy);
            jsonTemp.put(V_ACCURACY, mV_accuracy);
            jsonLocationInfoArr.put(jsonTemp);

            if (SALbsServerModel.DEBUG_JSON) {
                Log.d(TAG, "consoleDEBUG : " + jsonTemp);
                toastMsg("consoleDEBUG : " + jsonTemp);
            }
            return jsonTemp;
        }

        /**
         * Replaces the whole array with one parsed from a JSON array string and leaves the fields
         * untouched. A non-String argument throws ClassCastException, and malformed text keeps the
         * old array.
         */
        @Override
        public void fromJSONArray(Object json) throws JSONException {
            jsonLocationInfoArr = new JSONArray((String)json);

        }

        /**
         * Counts the entries added or parsed so far, and is zero for a new instance.
         */
        public int getArrLength() {
            return jsonLocationInfoArr.length();
        }

    }

}
