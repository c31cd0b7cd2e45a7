package com.samsung.android.sdk.shealth.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * TrackerManager is a class which manages trackers. It provides available tracker's list.
 */
public final class TrackerManager {

    /**
     * Every public method delegates here; this class holds no state of its own.
     */
    PrivateTrackerManager mPrivateTrackerManager;

    /**
     * <p>Constants for Weight Tracker
     */
    public static final String TRACKER_WEIGHT = "tracker.weight";

    /**
     * <p>Constants for Pedometer Tracker
     */
    public static final String TRACKER_PEDOMETER = "tracker.pedometer";

    /**
     * Constants for Sleep Tracker
     */
    public static final String TRACKER_SLEEP = "tracker.sleep";

    /**
     * <p>Constants for Blood Glucose Tracker
     */
    public static final String TRACKER_BLOOD_GLUCOSE = "tracker.bloodglucose";


    /**
     * <p>Constants for UV Tracker
     */
    public static final String TRACKER_UV = "tracker.uv";

    /**
     * <p>Constants for Caffeine Tracker
     */
    public static final String TRACKER_CAFFEINE = "tracker.caffeine";

    /**
     * <p>Constants for Blood Pressure Tracker
     */
    public static final String TRACKER_BLOOD_PRESSURE = "tracker.bloodpressure";

    /**
     * <p>Constants for Stress Tracker
     */
    public static final String TRACKER_STRESS = "tracker.stress";

    /**
     * <p>Constants for Water Tracker
     */
    public static final String TRACKER_WATER = "tracker.water";

    /**
     * <p>Constants for Thermo-hygrometer Tracker
     */
    public static final String TRACKER_THERMO_HYGROMETER = "tracker.thermohygrometer";

    /**
     * <p>Constants for Heart Rate Tracker
     */
    public static final String TRACKER_HEART_RATE = "tracker.heartrate";

    /**
     * <p>Constants for Food Tracker
     */
    public static final String TRACKER_FOOD = "tracker.food";

    /**
     * <p>Constants for SpO2 Tracker
     */
    public static final String TRACKER_SP02 = "tracker.spo2";

    /**
     * <p>Constants for Walking Tracker
     */
    public static final String TRACKER_WALKING = "tracker.sport_walking";

    /**
     * <p>Constants for Running Tracker
     */
    public static final String TRACKER_RUNNING = "tracker.sport_running";

    /**
     * <p>Constants for Hiking Tracker
     */
    public static final String TRACKER_HIKING = "tracker.sport_hiking";

    /**
     * <p>Constants for Cycling Tracker
     */
    public static final String TRACKER_CYCLING = "tracker.sport_cycling";

    /**
     * <p>Constants for Stretching Tracker
     */
    public static final String TRACKER_STRETCHING = "tracker.sport_stretching_10001";

    /**
     * <p>Constants for Skipping Tracker
     */
    public static final String TRACKER_SKIPPING = "tracker.sport_skipping_10002";

    /**
     * <p>Constants for Hula Hooping Tracker
     */
    public static final String TRACKER_HULA_HOOPING = "tracker.sport_hula_hooping_10003";

    /**
     * <p>Constants for Push-up Tracker
     */
    public static final String TRACKER_PUSH_UP = "tracker.sport_push_up_10004";

    /**
     * <p>Constants for Pull-up Tracker
     */
    public static final String TRACKER_PULL_UP = "tracker.sport_pull_up_10005";

    /**
     * <p>Constants for Sit-up Tracker
     */
    public static final String TRACKER_SIT_UP = "tracker.sport_sit_up_10006";

    /**
     * <p>Constants for Circuit Training Tracker
     */
    public static final String TRACKER_CIRCUIT_TRAINING = "tracker.sport_circuit_training_10007";

    /**
     * <p>Constants for Mountain Climber Tracker
     */
    public static final String TRACKER_MOUNTAIN_CLIMBER = "tracker.sport_mountain_climber_10008";

    /**
     * <p>Constants for Star Jump Tracker
     */
    public static final String TRACKER_STAR_JUMP = "tracker.sport_star_jump_10009";

    /**
     * <p>Constants for Burpee Test Tracker
     */
    public static final String TRACKER_BURPEE_TEST = "tracker.sport_burpee_test_10010";

    /**
     * <p>Constants for Bench Press Tracker
     */
    public static final String TRACKER_BENCH_PRESS = "tracker.sport_bench_press_10011";

    /**
     * <p>Constants for Squat Tracker
     */
    public static final String TRACKER_SQUAT = "tracker.sport_squat_10012";

    /**
     * <p>Constants for Lunge Tracker
     */
    public static final String TRACKER_LUNGE = "tracker.sport_lunge_10013";

    /**
     * <p>Constants for Leg Press Tracker
     */
    public static final String TRACKER_LEG_PRESS = "tracker.sport_leg_press_10014";

    /**
     * <p>Constants for Leg Extension Tracker
     */
    public static final String TRACKER_LEG_EXTENSION = "tracker.sport_leg_extension_10015";

    /**
     * <p>Constants for Leg Curl Tracker
     */
    public static final String TRACKER_LEG_CURL = "tracker.sport_leg_curl_10016";

    /**
     * <p>Constants for Back Extension Tracker
     */
    public static final String TRACKER_BACK_EXTENSION = "tracker.sport_back_extension_10017";

    /**
     * <p>Constants for Lat Pull Down Tracker
     */
    public static final String TRACKER_LAT_PULL_DOWN = "tracker.sport_lat_pull_down_10018";

    /**
     * <p>Constants for Deadlift Tracker
     */
    public static final String TRACKER_DEADLIFT = "tracker.sport_deadlift_10019";

    /**
     * <p>Constants for Shoulder Press Tracker
     */
    public static final String TRACKER_SHOULDER_PRESS = "tracker.sport_shoulder_press_10020";

    /**
     * <p>Constants for Front Raise Tracker
     */
    public static final String TRACKER_FRONT_RAISE = "tracker.sport_front_raise_10021";

    /**
     * <p>Constants for Lateral Raise Tracker
     */
    public static final String TRACKER_LATERAL_RAISE = "tracker.sport_lateral_raise_10022";

    /**
     * <p>Constants for Crunch Tracker
     */
    public static final String TRACKER_CRUNCH = "tracker.sport_crunch_10023";

    /**
     * <p>Constants for Leg Raise Tracker
     */
    public static final String TRACKER_LEG_RAISE = "tracker.sport_leg_raise_10024";

    /**
     * <p>Constants for Plank Tracker
     */
    public static final String TRACKER_PLANK = "tracker.sport_plank_10025";

    /**
     * <p>Constants for Arm Curl Tracker
     */
    public static final String TRACKER_ARM_CURL = "tracker.sport_arm_curl_10026";

    /**
     * <p>Constants for Arm Extension Tracker
     */
    public static final String TRACKER_ARM_EXTENSION = "tracker.sport_arm_extension_10027";

    /**
     * <p>Constants for Aerobic Tracker
     */
    public static final String TRACKER_AEROBIC = "tracker.sport_aerobic_12001";

    /**
     * <p>Constants for Swimming Tracker
     */
    public static final String TRACKER_SWIMMING = "tracker.sport_swimming_14001";

    /**
     * <p>Constants for Step Machine Tracker
     */
    public static final String TRACKER_STEP_MACHINE = "tracker.sport_step_machine_15001";

    /**
     * <p>Constants for Weight Machine Tracker
     */
    public static final String TRACKER_WEIGHT_MACHINE = "tracker.sport_weight_machine_15002";

    /**
     * <p>Constants for Exercise Bike Tracker
     */
    public static final String TRACKER_EXERCISE_BIKE = "tracker.sport_exercise_bike_15003";

    /**
     * <p>Constants for Rowing Machine Tracker
     */
    public static final String TRACKER_ROWING_MACHINE = "tracker.sport_rowing_machine_15004";

    /**
     * <p>Constants for Treadmill Tracker
     */
    public static final String TRACKER_TREADMILL = "tracker.sport_treadmill_15005";

    /**
     * <p>Constants for Elliptical Trainer Tracker
     */
    public static final String TRACKER_ELLIPTICAL_TRAINER = "tracker.sport_elliptical_trainer_15006";

    /**
     * <p>Constants for Pilates Tracker
     */
    public static final String TRACKER_PILATES = "tracker.sport_pilates_9001";

    /**
     * <p>Constants for Yoga Tracker
     */
    public static final String TRACKER_YOGA = "tracker.sport_yoga_9002";

    /**
     * <p>Constants for Dancing Tracker
     */
    public static final String TRACKER_DANCING = "tracker.sport_dancing_8002";

    /**
     * <p>Constructor for Tracker Manager
     *
     * @param context Context
     * @throws IllegalArgumentException
     */
    public TrackerManager(Context context) throws IllegalArgumentException {
        // Argument checking, including a null context, is left to PrivateTrackerManager, which is
        // where IllegalArgumentException comes from.
        mPrivateTrackerManager = new PrivateTrackerManager(context);
    }

    /**
     * Retrieves list of tracker
     *
     * @return ArrayList of tracker information.
     *
     * @throws IllegalStateException
     */
    public ArrayList<TrackerInfo> getAvailableTrackers() throws IllegalStateException {
        // The returned list comes straight from PrivateTrackerManager; IllegalStateException is
        // raised there, not here.
        return mPrivateTrackerManager.getAvailableTrackers();
    }

    /**
     * Retrieves tracker information
     *
     * @param trackerId ID of the tracker
     * @return tracker information
     * @throws IllegalArgumentException
     */
    public TrackerInfo getTrackerInfo(String trackerId) throws IllegalArgumentException {
        // An unknown or invalid trackerId is rejected by PrivateTrackerManager with
        // IllegalArgumentException.
        return mPrivateTrackerManager.getTrackerInfo(trackerId);
    }

    /**
     * Starts tracker activity
     *
     * @param activity Activity of running application
     * @param trackerId ID of tracker
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     */
    public void startActivity(Activity activity, String trackerId) throws IllegalArgumentException, IllegalStateException {
        // A fresh, empty Intent is built on each call and handed over to be filled in; callers
        // cannot supply their own extras through this method.
        Intent intent = new Intent();
        // The final argument is always true from this public entry point; callers cannot choose
        // the other value.
        mPrivateTrackerManager.startActivity(activity, trackerId, intent, true);
    }

}
