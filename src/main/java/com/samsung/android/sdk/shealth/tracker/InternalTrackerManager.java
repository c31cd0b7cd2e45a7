package com.samsung.android.sdk.shealth.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 *	Entry point of internal tracker module and per package
 */
public final class InternalTrackerManager {
    /**
     * TRACKER ID
     *
     * <p>You can get tracker infomation by passing the tracker IDs.</p>
     */
    /** Food tracker ID */
    public static final String TRACKER_FOOD                  = "tracker.food";
    /** Weight tracker ID */
    public static final String TRACKER_WEIGHT                = "tracker.weight";
    /** Bloodpressure tracker ID */
    public static final String TRACKER_BLOOD_PRESSURE        = "tracker.bloodpressure";
    /** Blood Glucose tracker ID */
    public static final String TRACKER_BLOOD_GLUCOSE         = "tracker.bloodglucose";
    /** UV tracker ID */
    public static final String TRACKER_UV                    = "tracker.uv";
    /** Raw heart rate tracker ID */
    public static final String TRACKER_HEART_RATE            = "tracker.heartrate";
    /** Pedometer tracker (walking sport mode) ID */
    public static final String TRACKER_PEDOMETER             = "tracker.pedometer";
    /** Water tracker ID */
    public static final String TRACKER_WATER                 = "tracker.water";
    /** Caffeine tracker ID */
    public static final String TRACKER_CAFFEINE              = "tracker.caffeine";
    /** Run sport mode tracker ID */
    public static final String TRACKER_RUNNING               = "tracker.sport_running";
    /** Walk sport mode tracker ID */
    public static final String TRACKER_WALKING               = "tracker.sport_walking";
    /** HiKing sport mode tracker ID */
    public static final String TRACKER_HIKING                = "tracker.sport_hiking";
    /** Cycling sport mode tracker ID */
    public static final String TRACKER_CYCLING               = "tracker.sport_cycling";
    /** Other sport mode tracker ID */
    public static final String TRACKER_SPORT_OTHERS          = "tracker.sport_others";
    /** Blood oxygen saturation tracker ID */
    public static final String TRACKER_SP02                  = "tracker.spo2";
    /** Sleep tracker ID */
    public static final String TRACKER_SLEEP                 = "tracker.sleep";
    /** Stress tracker ID */
    public static final String TRACKER_STRESS                = "tracker.stress";
    /** Thermo-hygrometer tracker ID */
    public static final String TRACKER_THERMO_HYGROMETER     = "tracker.thermohygrometer";

    /**
     * LAUNCH OPTION KEY and VALUE
     *
     * <p>You can launch specific tracker UI and home tracker UI directly
     * by passing these launch options with startActivity().</p>
     */
    /** Record ID to run the tracker application showing the details by passing it */
    public static final String LAUNCH_OPTION_KEY_RECORD_ID                      = "record_id";
    /** Start from the specific menu, trend, record, target, route, track or input_data */
    public static final String LAUNCH_OPTION_KEY_LANDING_MENU                   = "destination_menu";
    /** Go to trend menu, can be one of the value of LAUNCH_OPTION_KEY_LANDING_MENU */
    public static final String LAUNCH_OPTION_VALUE_TREND                        = "trend";
    /** Go to record menu, can be one of the value of LAUNCH_OPTION_KEY_LANDING_MENU */
    public static final String LAUNCH_OPTION_VALUE_RECORD                       = "record";
    /** Go to target menu, can be one of the value of LAUNCH_OPTION_KEY_LANDING_MENU */
    public static final String LAUNCH_OPTION_VALUE_TARGET                       = "target";
    /** Go to route menu, can be one of the value of LAUNCH_OPTION_KEY_LANDING_MENU */
    public static final String LAUNCH_OPTION_VALUE_ROUTE                        = "route";
    /** Go to track menu, can be one of the value of LAUNCH_OPTION_KEY_LANDING_MENU */
    public static final String LAUNCH_OPTION_VALUE_TRACK                        = "track";
    /** Go to input data menu, can be one of the value of LAUNCH_OPTION_KEY_LANDING_MENU */
    public static final String LAUNCH_OPTION_VALUE_INPUT_DATA                   = "input_data";
    /** Go to today menu, can be one of the value of LAUNCH_OPTION_KEY_LANDING_MENU */
    public static final String LAUNCH_OPTION_VALUE_TODAY                        = "today";
    /** Show the reward list dialog that has been achieved , can be one of the value of LAUNCH_OPTION_KEY_LANDING_MENU */
    public static final String LAUNCH_OPTION_VALUE_REWARD                       = "reward";
    /** Show the auto pause dialog window, can be one of the value of LAUNCH_OPTION_KEY_LANDING_MENU */
    public static final String LAUNCH_OPTION_VALUE_AUTO_PAUSE                   = "auto_pause";
    /** Go to pacer menu, can be one of the value of LAUNCH_OPTION_KEY_LANDING_MENU */
    public static final String LAUNCH_OPTION_VALUE_PACER                        = "pacer";

    /**
     * Package-private, so classes in this package can reach the delegate directly; every public
     * method here forwards to it without adding checks.
     */
    PrivateTrackerManager mPrivateTrackerManager;

    /**
     * Tracker UI launcher for interaction of user with the S Health Tracker content service module
     */
    public InternalTrackerManager(Context context) throws IllegalArgumentException {
        // All validation of the context happens in the delegate's constructor; this class adds
        // none, so the declared IllegalArgumentException can only come from there.
        mPrivateTrackerManager = new PrivateTrackerManager(context);
    }

    /**
     * Get all available trackers that we are registered from service
     *
     * @return Array list of available tracker have super class type TrackerInfo
     * @throws IllegalStateException If the trackers cannot be retrieved
     */
    public ArrayList<TrackerInfo> getAvailableTrackers() throws IllegalStateException {
        // Whatever list the delegate returns is handed back as is, with no copy taken here, so
        // changes made by the caller land on that same list object.
        return mPrivateTrackerManager.getAvailableTrackers();
    }

    /**
     * Get the specified tracker informantion
     *
     * @return TrackerInfo
     * @throws IllegalArgumentException If mandatory input parameter is null or is not allowed
     */
    public TrackerInfo getTrackerInfo(String trackerId) throws IllegalArgumentException {
        // No check on trackerId happens here; a null or unknown ID reaches the delegate, and the
        // declared exception comes from there. The TRACKER_ constants above are the IDs meant for
        // this call.
        return mPrivateTrackerManager.getTrackerInfo(trackerId);
    }

    /**
     * Launch tracker content intent
     * For detail tracker UI launch, one of the value of the corresponding key must be passed
     *
     * @param callerActivity   Caller's activity
     * @param trackerId        id of the tracker to launch, for one registered at instance init,
     *                         one of value returned by get available tracker
     * @param intent           Launch intent with option
     * @throws IllegalArgumentException      If the parameter is not allowed
     * @throws IllegalStateException         If the activity cannot be launched
     */
    public void startActivity(Activity callerActivity, String trackerId, Intent intent)
                     throws IllegalArgumentException, IllegalStateException {
        // The trailing false is fixed for every call through this class, so callers of this
        // wrapper can never choose the other value of that flag.
        mPrivateTrackerManager.startActivity(callerActivity, trackerId, intent, false);
    }
}
