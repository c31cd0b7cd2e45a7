/*
 * Looks up fitness and health trackers in the health app's tracker content provider and launches
 * their screens. The constructor validates the context, requires the "is_initialized" flag in the
 * "sdk_shealth" preferences and keeps the application context that every other method reads. Each
 * public method first checks VersionCheckUtil.isValidVersion(mContext, 1002000). On failure it
 * returns an empty list, null or nothing. getAvailableTrackers lists library trackers.
 * getTrackerInfo and startActivity rely on getTrackerImpl for a single full record. startActivity
 * may call subscribe through the provider before building the launch intent.
 */
package com.samsung.android.sdk.shealth.tracker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

class PrivateTrackerManager {
    /**
     * Tracker ids are compared with the provider's tile_controller_id column; TRACKER_SPORT_OTHERS
     * and TRACKER_SPORT_MISC are excluded by the list query in getAvailableTrackers.
     */
    public static final String TRACKER_AEROBIC = "tracker.sport_aerobic_12001";
    public static final String TRACKER_ARM_CURL = "tracker.sport_arm_curl_10026";
    public static final String TRACKER_ARM_EXTENSION = "tracker.sport_arm_extension_10027";
    public static final String TRACKER_BACK_EXTENSION = "tracker.sport_back_extension_10017";
    public static final String TRACKER_BENCH_PRESS = "tracker.sport_bench_press_10011";
    public static final String TRACKER_BLOOD_GLUCOSE = "tracker.bloodglucose";
    public static final String TRACKER_BLOOD_PRESSURE = "tracker.bloodpressure";
    public static final String TRACKER_BURPEE_TEST = "tracker.sport_burpee_test_10010";
    public static final String TRACKER_CAFFEINE = "tracker.caffeine";
    public static final String TRACKER_CIRCUIT_TRAINING = "tracker.sport_circuit_training_10007";
    public static final String TRACKER_CRUNCH = "tracker.sport_crunch_10023";
    public static final String TRACKER_CYCLING = "tracker.sport_cycling";
    public static final String TRACKER_DANCING = "tracker.sport_dancing_8002";
    public static final String TRACKER_DEADLIFT = "tracker.sport_deadlift_10019";
    public static final String TRACKER_ELLIPTICAL_TRAINER = "tracker.sport_elliptical_trainer_15006";
    public static final String TRACKER_EXERCISE_BIKE = "tracker.sport_exercise_bike_15003";
    public static final String TRACKER_FOOD = "tracker.food";
    public static final String TRACKER_FRONT_RAISE = "tracker.sport_front_raise_10021";
    public static final String TRACKER_HEART_RATE = "tracker.heartrate";
    public static final String TRACKER_HIKING = "tracker.sport_hiking";
    public static final String TRACKER_HULA_HOOPING = "tracker.sport_hula_hooping_10003";
    public static final String TRACKER_LATERAL_RAISE = "tracker.sport_lateral_raise_10022";
    public static final String TRACKER_LAT_PULL_DOWN = "tracker.sport_lat_pull_down_10018";
    public static final String TRACKER_LEG_CURL = "tracker.sport_leg_curl_10016";
    public static final String TRACKER_LEG_EXTENSION = "tracker.sport_leg_extension_10015";
    public static final String TRACKER_LEG_PRESS = "tracker.sport_leg_press_10014";
    public static final String TRACKER_LEG_RAISE = "tracker.sport_leg_raise_10024";
    public static final String TRACKER_LUNGE = "tracker.sport_lunge_10013";
    public static final String TRACKER_MOUNTAIN_CLIMBER = "tracker.sport_mountain_climber_10008";
    public static final String TRACKER_PEDOMETER = "tracker.pedometer";
    public static final String TRACKER_PILATES = "tracker.sport_pilates_9001";
    public static final String TRACKER_PLANK = "tracker.sport_plank_10025";
    public static final String TRACKER_PULL_UP = "tracker.sport_pull_up_10005";
    public static final String TRACKER_PUSH_UP = "tracker.sport_push_up_10004";
    public static final String TRACKER_ROWING_MACHINE = "tracker.sport_rowing_machine_15004";
    public static final String TRACKER_RUNNING = "tracker.sport_running";
    public static final String TRACKER_SHOULDER_PRESS = "tracker.sport_shoulder_press_10020";
    public static final String TRACKER_SIT_UP = "tracker.sport_sit_up_10006";
    public static final String TRACKER_SKIPPING = "tracker.sport_skipping_10002";
    public static final String TRACKER_SLEEP = "tracker.sleep";
    public static final String TRACKER_SP02 = "tracker.spo2";
    public static final String TRACKER_SPORT_MISC = "tracker.sport_misc";
    public static final String TRACKER_SPORT_OTHERS = "tracker.sport_others";
    public static final String TRACKER_SQUAT = "tracker.sport_squat_10012";
    public static final String TRACKER_STAR_JUMP = "tracker.sport_star_jump_10009";
    public static final String TRACKER_STEP_MACHINE = "tracker.sport_step_machine_15001";
    public static final String TRACKER_STRESS = "tracker.stress";
    public static final String TRACKER_STRETCHING = "tracker.sport_stretching_10001";
    public static final String TRACKER_SWIMMING = "tracker.sport_swimming_14001";
    public static final String TRACKER_THERMO_HYGROMETER = "tracker.thermohygrometer";
    public static final String TRACKER_TREADMILL = "tracker.sport_treadmill_15005";
    public static final String TRACKER_UV = "tracker.uv";
    public static final String TRACKER_WALKING = "tracker.sport_walking";
    public static final String TRACKER_WATER = "tracker.water";
    public static final String TRACKER_WEIGHT = "tracker.weight";
    public static final String TRACKER_WEIGHT_MACHINE = "tracker.sport_weight_machine_15002";
    public static final String TRACKER_YOGA = "tracker.sport_yoga_9002";
    /**
     * Action and extra keys that startActivity writes onto the caller's intent and the launcher
     * intent, so the receiving app can tell who called and which tracker to open.
     */
    private static final String ACTION_SERVICE_LAUNCH = "com.samsung.android.app.shealth.intent.action.SERVICE_LAUNCH";
    private static final String EXTRA_KEY_CALLING_COMPONENT_NAME = "calling_component_name";
    private static final String EXTRA_KEY_CALLING_PACKAGE_NAME = "calling_package_name";
    private static final String EXTRA_KEY_LAUNCH_BY_SDK = "launch_by_sdk";
    private static final String EXTRA_KEY_LAUNCH_INTENT = "launch_intent";
    private static final String EXTRA_KEY_TARGET_PACKAGE_NAME = "target_package_name";
    private static final String EXTRA_KEY_TARGET_TRACKER_ID = "target_service_controller_id";
    /**
     * LAUNCH_OPTION_KEY_LANDING_MENU holds one of the values below; startActivity fills in
     * LAUNCH_OPTION_VALUE_TRACK only when the caller has not set the key.
     */
    public static final String LAUNCH_OPTION_KEY_LANDING_MENU = "destination_menu";
    public static final String LAUNCH_OPTION_KEY_RECORD_ID = "record_id";
    public static final String LAUNCH_OPTION_VALUE_AUTO_PAUSE = "auto_pause";
    public static final String LAUNCH_OPTION_VALUE_INPUT_DATA = "input_data";
    public static final String LAUNCH_OPTION_VALUE_PACER = "pacer";
    public static final String LAUNCH_OPTION_VALUE_RECORD = "record";
    public static final String LAUNCH_OPTION_VALUE_REWARD = "reward";
    public static final String LAUNCH_OPTION_VALUE_ROUTE = "route";
    public static final String LAUNCH_OPTION_VALUE_TARGET = "target";
    public static final String LAUNCH_OPTION_VALUE_TODAY = "today";
    public static final String LAUNCH_OPTION_VALUE_TRACK = "track";
    public static final String LAUNCH_OPTION_VALUE_TREND = "trend";
    /**
     * Serves as the package_name filter in both provider queries, and as the package whose
     * application info and launcher intent startActivity fetches.
     */
    private static final String SHEALTH_PACKAGE_NAME = "com.sec.android.app.shealth";
    private static final String TAG = "TrackerManager";
    /**
     * Matched against the provider's type column, so getAvailableTrackers returns only
     * tracker-type rows.
     */
    private static final String TYPE_TRACKER = "TRACKER";
    /**
     * Copied from preferences in the constructor; the constructor throws when it is false, so any
     * instance that exists has it set to true.
     */
    private boolean mIsInitialized;
    private String mPackageName;
    /**
     * Holds the application context, not the argument, so the manager does not keep a passed-in
     * activity alive; it is assigned only once every constructor check has passed.
     */
    private Context mContext;

    /**
     * Runs the checks in a fixed order: context, application context, resources, package name,
     * preferences, initialization flag. Every failure becomes an IllegalArgumentException,
     * including NullPointerExceptions thrown by the context calls themselves, so callers only have
     * one exception type to handle.
     */
    public PrivateTrackerManager(Context context) {
        this.mIsInitialized = false;
        this.mPackageName = null;
        Resources resources = null;
        SharedPreferences pref = null;
        Context applicationContext = null;
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        } else {
            try {
                // A context whose getApplicationContext throws NullPointerException is reported as
                // invalid instead of letting the NullPointerException escape.
                applicationContext = context.getApplicationContext();
            } catch (NullPointerException e) {
                throw new IllegalArgumentException("context is invalid.");
            }

            if (applicationContext == null) {
                throw new IllegalArgumentException("context is invalid.");
            } else {
                try {
                    resources = applicationContext.getResources();
                } catch (NullPointerException e2) {
                    throw new IllegalArgumentException("context is invalid. - resources is null");
                }

                if (resources == null) {
                    throw new IllegalArgumentException("context is invalid. - resources is null");
                } else {
                    try {
                        this.mPackageName = applicationContext.getPackageName();
                    } catch (NullPointerException e3) {
                        throw new IllegalArgumentException("context is invalid. - package name is null");
                    }

                    // An empty package name is rejected the same way as a null one.
                    if (this.mPackageName != null && !this.mPackageName.isEmpty()) {
                        // MODE_MULTI_PROCESS asks Android to reload the file if another process
                        // has changed it, so a flag written elsewhere is seen here.
                        pref = applicationContext.getSharedPreferences("sdk_shealth", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
                        if (pref == null) {
                            throw new IllegalArgumentException("context is invalid. - SharedPreferences is null");
                        }

                        // A missing key defaults to false, so a preferences file without the flag
                        // makes the constructor throw.
                        this.mIsInitialized = pref.getBoolean("is_initialized", false);
                        if (!this.mIsInitialized) {
                            throw new IllegalArgumentException("Shealth is not initialized.");
                        }
                        this.mContext = applicationContext;
                    } else {
                        throw new IllegalArgumentException("context is invalid. - package name is null");
                    }
                }
            }
        }
    }

    /**
     * Returns a new list on every call, with one TrackerInfo per usable provider row. It returns
     * an empty list when the version check fails, the cursor is null or there are no rows. A null
     * resolver throws IllegalStateException here, unlike the IllegalArgumentException in
     * getTrackerImpl.
     */
    public ArrayList<TrackerInfo> getAvailableTrackers() {
        ArrayList<TrackerInfo> trackerInfoList = new ArrayList<TrackerInfo>();
        if (!VersionCheckUtil.isValidVersion(this.mContext, 1002000)) {
            return trackerInfoList;
        }

        ContentResolver resolver = this.mContext.getContentResolver();
        if (resolver == null) {
            throw new IllegalStateException("context is invalid. - contentResolver is null");
        }
        // Fills the six placeholders of the where clause in order: type TRACKER, the health
        // package, availability 1, show_on_library 1, and two tile_controller_id values to
        // exclude.
        String[] selectionArgs = {TYPE_TRACKER, SHEALTH_PACKAGE_NAME, "1", "1", TRACKER_SPORT_OTHERS, TRACKER_SPORT_MISC};
        String where = "type =? AND package_name =? AND availability =? AND show_on_library =? AND tile_controller_id !=? AND tile_controller_id !=? ";
        Cursor cursor = resolver.query(TrackerContract.TrackerInfo.CONTENT_URI, null, where, selectionArgs, null);
        if (cursor == null) {
            return trackerInfoList;
        }
        // moveToFirst returns false on an empty result; the cursor is closed before the early
        // return so it is not leaked.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return trackerInfoList;
        }

        // Walks every row; column indexes are looked up again on each row by name.
        while (cursor.isAfterLast() == false) {
            String introNameTmp = cursor.getString(cursor.getColumnIndex("introduction_activity_name"));
            String idTmp = cursor.getString(cursor.getColumnIndex("tile_controller_id"));
            String displayNameTmp = cursor.getString(cursor.getColumnIndex("display_name_resource"));
            String iconNameTmp = cursor.getString(cursor.getColumnIndex("icon_resource"));
            // A row is kept only when all four columns are non-empty; for example, a row with an
            // empty icon_resource is skipped without logging.
            if (!(introNameTmp == null || introNameTmp.isEmpty() || idTmp == null || idTmp.isEmpty()
                    || displayNameTmp == null || displayNameTmp.isEmpty()
                    || iconNameTmp == null || iconNameTmp.isEmpty())) {
                // Only the id, display name and icon are set here. The introduction activity,
                // subscription state and availability are filled only by getTrackerImpl.
                TrackerInfoImpl impl = new TrackerInfoImpl();
                impl.trackerId = idTmp;
                impl.displayNameResourceName = displayNameTmp;
                impl.iconResourceName = iconNameTmp;
                TrackerInfo info = new TrackerInfo(this.mContext, impl);
                trackerInfoList.add(info);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return trackerInfoList;
    }

    /**
     * Opens a tracker screen in the health app by building onto the caller's intent. It returns
     * silently when the version check fails or the health package is not installed. When isSDKCall
     * is true the id must also pass Validator.isValidTrackerId, and the flag is forwarded to the
     * target as the launch_by_sdk extra.
     */
    public void startActivity(Activity activity, String trackerId, Intent intent, boolean isSDKCall) {
        if (!VersionCheckUtil.isValidVersion(this.mContext, 1002000)) {
            return;
        }

        if (trackerId == null) {
            throw new IllegalArgumentException("tracker id is null");
        } else if (isSDKCall && !Validator.isValidTrackerId(trackerId)) {
            throw new IllegalArgumentException("invalid tracker id : " + trackerId);
        } else if (activity == null) {
            throw new IllegalArgumentException("context is invalid");
        } else {
            // The package manager comes from the activity rather than mContext, while the tracker
            // lookup below uses mContext.
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager == null) {
                throw new IllegalArgumentException("context is invalid. - packageManager is null");
            }
            try {
                // Throws NameNotFoundException when the health package is missing; the outer catch
                // turns that into a log line, so the caller gets no exception.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(SHEALTH_PACKAGE_NAME, PackageManager.GET_META_DATA);
                if (applicationInfo == null) {
                    throw new IllegalArgumentException("context is invalid. - applicationInfo is null");
                }

                if (this.mContext == null) {
                    throw new IllegalArgumentException("context is invalid");
                }

                // The full record is needed because the availability and subscription fields used
                // below are set only by getTrackerImpl. A null record means no shown, complete row
                // matched the id.
                TrackerInfoImpl trackerInfo = getTrackerImpl(trackerId);
                if (trackerInfo == null) {
                    Log.d(TAG, "TrackerInfo is invalid.");
                    throw new IllegalArgumentException("invalid tracker id.");
                } else if (trackerInfo.availability <= 0) {
                    throw new IllegalStateException("tracker is not available");
                } else {
                    // The introduction activity is the default target; only the unsubscribed
                    // branch below can replace it.
                    String targetActivity = trackerInfo.introductionActivityName;
                    // The state is compared ignoring case. For an id the Validator accepts, the
                    // tracker is subscribed through the provider and the introduction activity
                    // stays the target. Otherwise the subscription activity is used if present,
                    // and if it is absent the introduction activity is kept and a log line is
                    // written.
                    if (trackerInfo.subscriptionState.equalsIgnoreCase("UNSUBSCRIBED")) {
                        if (Validator.isValidTrackerId(trackerId)) {
                            subscribe(trackerId);
                            targetActivity = trackerInfo.introductionActivityName;
                        } else if (trackerInfo.subscriptionActivityName != null && !trackerInfo.subscriptionActivityName.isEmpty()) {
                            targetActivity = trackerInfo.subscriptionActivityName;
                        } else {
                            Log.d(TAG, "Subscription is invalid.");
                        }
                    }

                    // The caller's intent is changed in place: action, explicit component and
                    // extras are all written onto the object passed in.
                    intent.setAction(ACTION_SERVICE_LAUNCH);
                    // The target activity name is checked only here, after the subscription branch
                    // has had its chance to replace it.
                    if (targetActivity == null || targetActivity.isEmpty()) {
                        throw new IllegalArgumentException("TrackerInfo (Activity Name) is invalid.");
                    }
                    // Addresses the activity inside the health package by class name, so the
                    // intent is explicit.
                    intent.setClassName(applicationInfo.packageName, targetActivity);
                    intent.putExtra(EXTRA_KEY_CALLING_PACKAGE_NAME, activity.getPackageName());
                    intent.putExtra(EXTRA_KEY_CALLING_COMPONENT_NAME, activity.getComponentName().getClassName());
                    intent.putExtra(EXTRA_KEY_TARGET_PACKAGE_NAME, SHEALTH_PACKAGE_NAME);
                    intent.putExtra(EXTRA_KEY_TARGET_TRACKER_ID, trackerId);
                    // A caller-supplied landing menu wins. With no key set, the value becomes
                    // "track"; with "trend" set, "trend" is kept.
                    if (!intent.hasExtra(LAUNCH_OPTION_KEY_LANDING_MENU)) {
                        intent.putExtra(LAUNCH_OPTION_KEY_LANDING_MENU, LAUNCH_OPTION_VALUE_TRACK);
                    }

                    Intent launchIntent;
                    // When the calling activity already lives in the health package, its own
                    // intent is started directly. Otherwise the health app's launcher intent is
                    // started, carrying the built intent as the launch_intent extra.
                    if (activity.getPackageName().equals(applicationInfo.packageName)) {
                        launchIntent = intent;
                        Log.d(TAG, "startActivity is called on S Health");
                    } else {
                        launchIntent = packageManager.getLaunchIntentForPackage(applicationInfo.packageName);
                        // setFlags replaces any existing flags, so the health app starts in a new
                        // task with its old task cleared.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        launchIntent.putExtra(EXTRA_KEY_LAUNCH_INTENT, intent);
                        // The flag tells the receiving side whether this launch came through the
                        // SDK.
                        launchIntent.putExtra(EXTRA_KEY_LAUNCH_BY_SDK, isSDKCall);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        activity.startActivity(launchIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(activity, "Activity not found", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                Log.d(TAG, "SHealth is not installed");
            }
        }
    }

    /**
     * Wraps the getTrackerImpl record in a TrackerInfo bound to the application context. It
     * returns null when the version check fails or no usable row matches; a null id still throws
     * IllegalArgumentException from getTrackerImpl.
     */
    public TrackerInfo getTrackerInfo(String trackerId) {
        if (!VersionCheckUtil.isValidVersion(this.mContext, 1002000)) {
            return null;
        }
        TrackerInfoImpl trackerInfo = getTrackerImpl(trackerId);
        if (trackerInfo != null) {
            return new TrackerInfo(this.mContext, trackerInfo);
        } else {
            Log.d(TAG, "TrackerInfo is invalid.");
            return null;
        }

    }

    /**
     * Fetches one complete record, including subscription state, subscription activity and
     * availability. Unlike getAvailableTrackers, the query does not filter on type or
     * availability, so unavailable trackers are returned and callers such as startActivity must
     * check availability themselves.
     */
    protected TrackerInfoImpl getTrackerImpl(String trackerId) {
        if (trackerId == null) {
            throw new IllegalArgumentException("tracker id is null");
        }
        if (this.mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        } else {
            ContentResolver resolver = this.mContext.getContentResolver();

            if (resolver == null) {
                throw new IllegalArgumentException("context is invalid. - contentResolver is null");
            }
            TrackerInfoImpl trackerInfo = null;
            // Matches the id, the health package and show_on_library 1; the three placeholders
            // take their values from selectionArgs in order.
            String whereFor = "tile_controller_id =? AND package_name =? AND show_on_library =?";
            String[] selectionArgs = {trackerId, SHEALTH_PACKAGE_NAME, "1"};
            Cursor cursor = resolver.query(TrackerContract.TrackerInfo.CONTENT_URI, null, whereFor, selectionArgs, null);
            if (cursor == null) {
                Log.d(TAG, "null result");
                return null;
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                Log.d(TAG, "empty result");
                return null;
            }

            while (cursor.isAfterLast() == false) {
                String idTmp = cursor.getString(cursor.getColumnIndex("tile_controller_id"));
                // Re-checks each row's id ignoring case. The first matching row with non-empty
                // display name, icon and introduction activity wins and ends the loop. If the
                // first match has an empty icon, for example, the next row is tried.
                if (idTmp != null && idTmp.equalsIgnoreCase(trackerId)) {
                    String displayNameTmp = cursor.getString(cursor.getColumnIndex("display_name_resource"));
                    String iconNameTmp = cursor.getString(cursor.getColumnIndex("icon_resource"));
                    String introNameTmp = cursor.getString(cursor.getColumnIndex("introduction_activity_name"));

                    String subs_state = cursor.getString(cursor.getColumnIndex("subscription_state"));
                    String subs_name = cursor.getString(cursor.getColumnIndex("subscription_activity_name"));
                    // Subscription fields and availability are read before the completeness check,
                    // but they are stored only when the row qualifies.
                    int availability = cursor.getInt(cursor.getColumnIndex("availability"));

                    if (!(introNameTmp == null || introNameTmp.isEmpty()
                            || displayNameTmp == null || displayNameTmp.isEmpty()
                            || iconNameTmp == null || iconNameTmp.isEmpty())) {
                        trackerInfo = new TrackerInfoImpl();
                        trackerInfo.trackerId = idTmp;
                        trackerInfo.displayNameResourceName = displayNameTmp;
                        trackerInfo.iconResourceName = iconNameTmp;
                        trackerInfo.introductionActivityName = introNameTmp;

                        trackerInfo.subscriptionState = subs_state;
                        trackerInfo.subscriptionActivityName = subs_name;
                        trackerInfo.availability = availability;
                        break;
                    }
                }
                cursor.moveToNext();
            }
            // Returns null when no row passed both the id check and the field check.
            cursor.close();
            return trackerInfo;
        }
    }

    /**
     * Asks the tracker provider to subscribe the id through ContentResolver.call with method
     * "subscribe". It does nothing when the resolver is null, and the returned Bundle is not read.
     */
    private void subscribe(String trackerId) {
        if (this.mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        }
        if (trackerId == null || trackerId.isEmpty()) {
            throw new IllegalArgumentException("context is invalid. - trackerId is null");
        } else {
            ContentResolver resolver = this.mContext.getContentResolver();
            if (resolver != null) {
                resolver.call(TrackerContract.CONTENT_URI, "subscribe", trackerId, null);
            }
        }
    }

    /**
     * Mirrors subscribe with method "unsubscribe", using the same checks and the same handling of
     * a null resolver.
     */
    private void unsubscribe(String trackerId) {
        if (this.mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        }
        if (trackerId == null || trackerId.isEmpty()) {
            throw new IllegalArgumentException("context is invalid. - trackerId is null");
        } else {
            ContentResolver resolver = this.mContext.getContentResolver();
            if (resolver != null) {
                resolver.call(TrackerContract.CONTENT_URI, "unsubscribe", trackerId, null);
            }
        }
    }
}
