/*
 * Shows the day's activity summary from a connected wearable (calories, steps, floors, heart rate,
 * sleep, water, caffeine and a list of workouts), all read from an ActionMessage. A
 * pull-to-refresh first checks which device is connected. If it is the expected one,
 * fetchSummaryValue either renders a message still held in the memory cache or starts a sync
 * request through a service. setVoltSyncResult takes the outcome, stores a successful result in
 * memory, preferences and disk, and renders it; on failure, showNoDataLayout falls back to the
 * disk copy. A single-thread executor opens the disk cache before running any later task.
 */
package com.samsung.accessory.goproviders.shealthproviders.plugintracker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.ActionMessage;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.MobileConnectionIntentService;
import com.samsung.accessory.goproviders.shealthproviders.plugintracker.cache.DiskLruCache;
import com.samsung.accessory.goproviders.shealthproviders.plugintracker.cache.ExpirableLruCache;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.util.WearableViewerUtil;
import com.samsung.accessory.goproviders.shealthproviders.view.CustomSwipeLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WearableSummaryActivity extends FragmentActivity {
    private static final String TAG = "SHealth_Provider - " + WearableSummaryActivity.class.getSimpleName();
    /**
     * Set in onCreate and returned by getInstance, so code outside the activity can reach the
     * current screen. The sync bar's slide-in listener also uses it to run the bar's add animation
     * on the UI thread.
     */
    private static WearableSummaryActivity mInstance;
    /**
     * Extra key and value that goToGearManager puts on its intent.
     */
    static final String EXTRA_MESSAGE = "dummy_request";
    /**
     * True from the moment showWearableSyncBar starts the slide-in until hideWearableSyncBar
     * removes the bar. Both methods check it, so the slide-in runs once per showing and the hide
     * runs once.
     */
    private boolean mIsRefreshShowing = false;
    private LinearLayout mTodaysSummaryLayout;

    private ActionBar mActionBar;

    private TextView mPedoTextView;
    private TextView mPedoGoalTextView;
    private TextView mFloorTextView;
    private TextView mFloorGoalTextView;
    private TextView mTotalCalorieTextView;
    private TextView mHrTextView;
    private TextView mHrUnitTextView;

    private TextView mSleepHourTextView;
    private TextView mSleepHourUnitTextView;
    private TextView mSleepMinsTextView;
    private TextView mSleepMinsUnitTextView;
    private TextView mWaterTextView;
    private TextView mWaterGoalTextView;
    private TextView mCaffeineTextView;
    private TextView mCaffeineGoalTextView;

    private LinearLayout mCalorieLayout;
    private LinearLayout mStepsLayout;
    private LinearLayout mFloorLayout;
    private LinearLayout mHrLayout;
    private LinearLayout mSleepLayout;
    private LinearLayout mWaterLayout;
    private LinearLayout mCaffeineLayout;

    private LinearLayout mHrNoDataLayout;
    private LinearLayout mSleepNoDataLayout;
    private LinearLayout mWaterNoDataLayout;
    private LinearLayout mCaffeineNoDataLayout;

    private CustomSwipeLayout mSwipeRefreshLayout;
    private CustomSwipeLayout mNodataSwipeRefreshLayout;

    LinearLayout mMainContainer;
    LinearLayout mSyncView;

    /**
     * Values for mMenuState.
     */
    private static int HIDE_MENU = 1;
    private static int SHOW_MENU = 2;
    private int mMenuState = HIDE_MENU;

    /**
     * Set to true each time showWearableSyncBar starts showing the bar.
     */
    static boolean mRequestToSync = false;

    /**
     * In-memory cache of received messages keyed by the summary id. The id of the newest entry is
     * saved in preferences under memory_cache_data_key, so fetchSummaryValue can look it up again.
     */
    private ExpirableLruCache<String, ActionMessage> mSummaryCache;

    ListView summaryList;
    private WorkoutSummaryDataAdapter mWorkoutSummaryAdapter;
    /**
     * Assigned on the executor thread by InitDisCacheThread. setVoltSyncResult calls clearCache
     * before each write, and showNoDataLayout and ActionMessageThread read the entry whose key is
     * saved under disk_cache_data_key.
     */
    private DiskLruCache mDiskLruCache;
    /**
     * Single worker thread, so tasks run in the order they are submitted. The cache-opening task
     * queued in onCreate therefore finishes before any task queued by showNoDataLayout starts.
     */
    private ExecutorService executor;
    /**
     * Guards mDiskLruCache and mDiskCacheStarting. getActionMessageFromDiskCache waits on this
     * lock until InitDisCacheThread clears the flag and calls notifyAll.
     */
    private final Object mDiskCacheLock = new Object();
    private boolean mDiskCacheStarting = true;
    /**
     * 1024 * 1024 = 1,048,576 bytes, passed to DiskLruCache.open as the size.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024;
    private static final String DISK_CACHE_SUBDIR = "summary_data";
    /**
     * Marks the sync bar view so that show and hide can find it in mMainContainer with
     * findViewWithTag.
     */
    private static final String TAG_WEARABLE_SYNC = "WEARABLE_SYNC";
    /**
     * Lets mWearableSyncRunnable reach the activity without holding a strong reference to it. If
     * the activity has been collected, the auto-hide does nothing.
     */
    private final WeakReference<WearableSummaryActivity> mWearableSummaryWeakReference = new WeakReference<WearableSummaryActivity>(this);
    /**
     * Main-thread handler that runs the 10 s auto-hide of the sync bar.
     */
    private Handler mWearableSyncHandler = new Handler(Looper.getMainLooper());
    /**
     * Message read back from disk by ActionMessageThread; null if none was found.
     */
    private ActionMessage mDisckCachedMsg;

    /**
     * Looks up all the summary views, creates the memory cache and the executor, and queues the
     * opening of the disk cache. No data is loaded here; loading starts from the refresh listener
     * that onResume installs.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WLOG.i(TAG, "onCreate()");

        // Uses the platform action bar; setMainContentView later writes the update time into its
        // subtitle.
        mActionBar = getActionBar();
        mActionBar.setTitle(R.string.wearable_viewer_new_gear_fit_display_name);
        setContentView(R.layout.activity_wearable_summary);

        mInstance = this;

        mSwipeRefreshLayout = (CustomSwipeLayout) findViewById(R.id.swipe_refresh_layout);
        mNodataSwipeRefreshLayout = (CustomSwipeLayout) findViewById(R.id.no_data_swipe_refresh_layout);

        mMainContainer = (LinearLayout) findViewById(R.id.mainContainer);
        // The summary widgets are found by their view tags within mMainContainer, not by id, so
        // the layout must carry these exact tag strings.
        mTodaysSummaryLayout = (LinearLayout) mMainContainer.findViewWithTag("todays_summary");
        mTotalCalorieTextView = (TextView) mMainContainer.findViewWithTag("calorie");
        mPedoTextView = (TextView) mMainContainer.findViewWithTag("step");
        mPedoGoalTextView = (TextView) mMainContainer.findViewWithTag("step_goal");
        mFloorTextView = (TextView) mMainContainer.findViewWithTag("floor");
        mFloorGoalTextView = (TextView) mMainContainer.findViewWithTag("floor_goal");
        mHrTextView = (TextView) mMainContainer.findViewWithTag("hr");
        mHrUnitTextView = (TextView) mMainContainer.findViewWithTag("hr_unit");

        mSleepHourTextView = (TextView) mMainContainer.findViewWithTag("sleep_hour");
        mSleepHourUnitTextView = (TextView) mMainContainer.findViewWithTag("sleep_hour_unit");
        mSleepMinsUnitTextView = (TextView) mMainContainer.findViewWithTag("sleep_mins_unit");
        mSleepMinsTextView = (TextView) mMainContainer.findViewWithTag("sleep_mins");

        mWaterTextView = (TextView) mMainContainer.findViewWithTag("water");
        mWaterGoalTextView = (TextView) mMainContainer.findViewWithTag("water_goal");

        mCaffeineTextView = (TextView) mMainContainer.findViewWithTag("caffeine");
        mCaffeineGoalTextView = (TextView) mMainContainer.findViewWithTag("caffeine_goal");

        // The *_talkback layouts receive the spoken descriptions built in setMainContentView. The
        // *_nodata layouts are shown in their place when a value is missing.
        mCalorieLayout = (LinearLayout) mMainContainer.findViewWithTag("calorie_talkback");
        mStepsLayout = (LinearLayout) mMainContainer.findViewWithTag("step_talkback");
        mFloorLayout = (LinearLayout) mMainContainer.findViewWithTag("floor_talkback");
        mHrLayout = (LinearLayout) mMainContainer.findViewWithTag("hr_talkback");

        mSleepLayout = (LinearLayout) mMainContainer.findViewWithTag("sleep_talkback");
        mWaterLayout = (LinearLayout) mMainContainer.findViewWithTag("water_talkback");
        mCaffeineLayout = (LinearLayout) mMainContainer.findViewWithTag("caffeine_talkback");

        mHrNoDataLayout = (LinearLayout) mMainContainer.findViewWithTag("hr_nodata");
        mSleepNoDataLayout = (LinearLayout) mMainContainer.findViewWithTag("sleep_nodata");
        mWaterNoDataLayout = (LinearLayout) mMainContainer.findViewWithTag("water_nodata");
        mCaffeineNoDataLayout = (LinearLayout) mMainContainer.findViewWithTag("caffeine_nodata");

        // Built with 10 and 1 * 60 * 1000 = 60,000 ms. fetchSummaryValue treats a null lookup as
        // expired data and starts a new sync.
        mSummaryCache = new ExpirableLruCache<String, ActionMessage>(10, 1 * 60 * 1000L);
        summaryList = (ListView) findViewById(R.id.workout_list);

        executor = Executors.newSingleThreadExecutor();

        // Initialize disk cache on background thread
        File cacheDir = getDiskCacheDir(this, DISK_CACHE_SUBDIR);
        WLOG.i(TAG, "cacheDir : " + cacheDir.getAbsolutePath());
        // The InitDisCacheThread is used only as a Runnable here: execute calls its run on the
        // executor's worker, and the Thread itself is never started. Because it is the first task,
        // the cache is open before anything else queued on the executor runs.
        executor.execute(new InitDisCacheThread(cacheDir));

    }

    /**
     * Uses the memory cache when it can. Preferences give the id of the last stored summary, and a
     * live cache entry for that id is shown at once through setVoltSyncResult with hasCache true,
     * which skips writing the caches again. A missing id or a null lookup both lead to
     * requestSyncToGearFit2.
     */
    private void fetchSummaryValue() {
        WLOG.i(TAG, "fetchSummaryValue()");

        SharedPreferences pref = getSharedPreferences("WearableSummaryDataPreferenceKey", MODE_PRIVATE);
        if (pref != null) {
            String dataUuid = pref.getString("memory_cache_data_key", null);
            if (dataUuid != null) {
                WLOG.i(TAG, "fetchSummaryValue() : Existing cached summary dataUuid.");
                ActionMessage action_msg = mSummaryCache.get(dataUuid);
                if (action_msg != null) {
                    WLOG.i(TAG, "fetchSummaryValue() : Existing valid cached data.");
                    // The bar shows the syncing text only briefly; setVoltSyncResult schedules its
                    // removal one second later.
                    showWearableSyncBar(null, "Gear Fit2");
                    setVoltSyncResult(action_msg, true, true);
                } else {
                    WLOG.i(TAG, "fetchSummaryValue() : Cached data is expired. request Sync start.");
                    requestSyncToGearFit2();
                }
            } else {
                WLOG.i(TAG, "fetchSummaryValue() : Not having cached summary dataUuid.");
                requestSyncToGearFit2();
            }
        } else {
            WLOG.i(TAG, "fetchSummaryValue() : There are no cached data. request Sync start.");
            requestSyncToGearFit2();
        }
    }

    /**
     * Re-enables refresh and installs the listener that, on each refresh, chooses between loading
     * data and the not-connected state. It then turns on the refresh spinner.
     */
    protected void onResume() {
        WLOG.i(TAG, "onResume()");
        super.onResume();
        CustomSwipeLayout.setRefreshEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String deviceName = FunctionUtil.getConnectedDeviceName();
                // Only the exact name "Gear Fit2" counts as connected. A null name or any other
                // device goes to the not-connected branch.
                if(!"Gear Fit2".equals(deviceName)) {
                    WLOG.i(TAG, "onResume() : GearFit2 Not connected");
                    CustomSwipeLayout.setRefreshEnabled(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    showWearableSyncBar(getString(R.string.wearable_viewer_not_connected, "Gear fit2"), null);
                    // Passing true keeps pull-to-refresh disabled, while showNoDataLayout still
                    // tries to show the disk copy.
                    showNoDataLayout(true);
                } else {
                    WLOG.i(TAG, "onResume() :fetchSummaryValue");
                    fetchSummaryValue();
                }
            }
        });
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Returns the activity assigned by the latest onCreate, or null if onCreate has not run yet.
     */
    public static WearableSummaryActivity getInstance() {
        return mInstance;
    }

    /**
     * Handles a sync outcome. On success with fresh data (hasCache false), it records the message
     * in the memory cache, saves two preference keys, replaces the disk copy and then renders;
     * with hasCache true it only renders. On failure it shows the not-connected bar and falls back
     * to the disk copy through showNoDataLayout.
     */
    public void setVoltSyncResult(ActionMessage msg, boolean result, boolean hasCache) {
        if (result) {
            SharedPreferences.Editor editor;
            if (hasCache == false) {
                SharedPreferences pref = getSharedPreferences("WearableSummaryDataPreferenceKey", MODE_PRIVATE);
                editor = pref.edit();
                // Requires summary_data to hold at least one entry. Only the first entry is used,
                // both for the keys here and for rendering.
                mSummaryCache.put(msg.getData().summary_data[0].getId(), msg);
                editor.putString("memory_cache_data_key", msg.getData().summary_data[0].getId());
                // The disk key is the summary id followed by the current time in milliseconds, so
                // each sync gets a new key even when the id repeats. For example, id "abc" at
                // millis 1000 gives "abc1000".
                String diskCacheId = msg.getData().summary_data[0].getId() + System.currentTimeMillis();
                editor.putString("disk_cache_data_key", diskCacheId);
                // commit writes synchronously, so both keys are stored before the disk write
                // below.
                editor.commit();
                WLOG.i(TAG, "setVoltSyncResult() : mDiskLruCache.putActionMsg " +
                        "-> id : " + diskCacheId + ", msg -> " + new Gson().toJson(msg));
                mDiskLruCache.clearCache();
                // mDiskLruCache is assigned on the executor thread, so this line expects
                // InitDisCacheThread to have run already.
                mDiskLruCache.putActionMsg(diskCacheId, new Gson().toJson(msg));
            }

            mSwipeRefreshLayout.setRefreshing(false);
            setMainContentView(msg);
            showMainContents();

        } else {
            // Refresh is re-enabled so the user can pull again after a failed sync.
            CustomSwipeLayout.setRefreshEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);
            showWearableSyncBar(getString(R.string.wearable_viewer_not_connected, "Gear fit2"), null);
            showNoDataLayout(false);
        }

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one. The bar is removed one second after the result, whether the sync succeeded
        // or failed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideWearableSyncBar();
            }
        }, 1000);
    }

    /**
     * Fills every summary tile and the workout list from summary_data[0]. Each tile is first reset
     * to its data layout and then switched to its no-data layout if its value is missing or out of
     * range, so visibility left over from an earlier render does not carry over. Each tile that is
     * shown also receives a spoken description through setContentDescription.
     */
    private void setMainContentView(ActionMessage msg) {

        String update_time_stamp = "";
        // The subtitle is the message timestamp, formatted by WearableViewerUtil, placed inside
        // the wearable_viewer_updated string.
        update_time_stamp = String.format(getResources().getString(R.string.wearable_viewer_updated),
                        WearableViewerUtil.getUpdateTimeFormat(this, msg.getTimeStamp()));
        mActionBar.setSubtitle(update_time_stamp);

        // These boxed values are unboxed in the comparisons and arithmetic below, so the message
        // must supply each one.
        Integer calorie = msg.getData().summary_data[0].sum_calorie;
        Integer step = msg.getData().summary_data[0].steps.steps;
        Integer stepGoal = msg.getData().summary_data[0].steps.goal;
        Integer floor = msg.getData().summary_data[0].floor.floors;
        Integer floorGoal = msg.getData().summary_data[0].floor.goal;
        Integer hrRate = msg.getData().summary_data[0].hrm_last_value;
        Long sleepDuration = msg.getData().summary_data[0].sleep_duration;

        Integer waterValue = msg.getData().summary_data[0].water.water_value;
        Integer waterGoal = msg.getData().summary_data[0].water.goal;

        Integer caffeineValue = msg.getData().summary_data[0].caffeine.caffeine_value;
        Integer caffeineGoal = msg.getData().summary_data[0].caffeine.goal;
        mTodaysSummaryLayout.setVisibility(View.VISIBLE);
        mHrNoDataLayout.setVisibility(View.GONE);
        mHrLayout.setVisibility(View.VISIBLE);

        mSleepNoDataLayout.setVisibility(View.GONE);
        mSleepLayout.setVisibility(View.VISIBLE);

        mWaterNoDataLayout.setVisibility(View.GONE);
        mWaterLayout.setVisibility(View.VISIBLE);

        mCaffeineNoDataLayout.setVisibility(View.GONE);
        mCaffeineLayout.setVisibility(View.VISIBLE);

        // A sleep duration of zero or less shows the sleep no-data layout instead.
        if (sleepDuration > 0) {
            // The duration is in milliseconds: hours = ms / 3,600,000 and minutes = remainder /
            // 60,000. For example, 5,400,000 ms gives 1 hour and 30 minutes.
            int sleepHours = (int) (sleepDuration / (60 * 60 * 1000));
            Long sleepMins = (sleepDuration % (60 * 60 * 1000)) / (60 * 1000);
            int intSleepMins = sleepMins.intValue();
            String sleephours = null;
            String sleepmins = null;
            String summarySleepLabel = getResources().getString(R.string.wearable_viewer_grid_info_sleep_lable);
            String timeSleepTTS = "";
            if(sleepHours > 0) {
                sleephours =  String.valueOf(sleepHours);
                sleepmins =  String.valueOf(intSleepMins);
                mSleepHourTextView.setVisibility(View.VISIBLE);
                mSleepHourUnitTextView.setVisibility(View.VISIBLE);
                mSleepHourTextView.setText(sleephours);
                mSleepMinsTextView.setText(sleepmins);
                // Only three hour-and-minute combinations pick a spoken time string. Others, such
                // as 1 hour 30 minutes or 2 hours 0 minutes, leave timeSleepTTS empty, so the
                // description is just the label followed by the slept phrase.
                if(sleepHours == 1 && intSleepMins == 1) {
                    timeSleepTTS = getResources().getString(R.string.wearable_viewer_tts_1_hour_1_minute);
                } else if(sleepHours > 1 && intSleepMins == 1 ) {
                    timeSleepTTS = getResources().getString(R.string.wearable_viewer_tts_hours_1_minute);
                } else if(sleepHours > 1 && intSleepMins > 1 ) {
                    timeSleepTTS = getResources().getString(R.string.wearable_viewer_tts_hours_minutes, sleepHours, intSleepMins);
                }
                summarySleepLabel = summarySleepLabel + timeSleepTTS;
                String slept = getResources().getString(R.string.wearable_viewer_tts_time_slept);
                timeSleepTTS = summarySleepLabel + slept;
                setContentDescription(mSleepLayout, timeSleepTTS, null);

            } else {
                sleepmins =  String.valueOf(intSleepMins);
                // With under an hour, the hour number and its unit are hidden and only minutes are
                // displayed. The branch above sets them visible again.
                mSleepHourTextView.setVisibility(View.GONE);
                mSleepHourUnitTextView.setVisibility(View.GONE);
                mSleepMinsTextView.setText(sleepmins);
                // Minutes go into the string as a format argument; for example, 2,700,000 ms gives
                // 45.
                timeSleepTTS = getResources().getString(R.string.wearable_viewer_tts_minutes, intSleepMins);
                summarySleepLabel = summarySleepLabel + timeSleepTTS;
                String slept = getResources().getString(R.string.wearable_viewer_tts_time_slept);
                timeSleepTTS = summarySleepLabel + slept;
                setContentDescription(mSleepLayout, timeSleepTTS, null);
            }
        } else {
            mSleepNoDataLayout.setVisibility(View.VISIBLE);
            mSleepLayout.setVisibility(View.GONE);
        }

        // The calorie description is the label, a comma, the value and the kcal unit, joined with
        // no spaces.
        mTotalCalorieTextView.setText(String.valueOf(calorie));
        String voice_sumcal_str = getResources().getString(R.string.wearable_viewer_grid_info_total_calorie_lable);
        voice_sumcal_str = voice_sumcal_str + ",";
        voice_sumcal_str = voice_sumcal_str+calorie;
        voice_sumcal_str = voice_sumcal_str+getResources().getString(R.string.common_kcal);
        setContentDescription(mCalorieLayout, voice_sumcal_str, null);

        mPedoTextView.setText(String.valueOf(step));
        // Five or more digits (10,000 and up) use 18sp instead of 24sp; for example, 12345 steps
        // are drawn at the smaller size.
        if(step > 9999) {
            mPedoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            mPedoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
        // The goal is shown after a slash next to the count, for example "/6000".
        mPedoGoalTextView.setText("/" +stepGoal);

        // Spoken text: the label, a comma, the count, the label again, a comma, then the formatted
        // target.
        voice_sumcal_str = getResources().getString(R.string.wearable_viewer_grid_info_step_lable);
        voice_sumcal_str = voice_sumcal_str + ",";
        voice_sumcal_str = voice_sumcal_str+step;
        voice_sumcal_str = voice_sumcal_str + getResources().getString(R.string.wearable_viewer_grid_info_step_lable);
        voice_sumcal_str = voice_sumcal_str + ",";
        String step_target_voice_str = getResources().getString(R.string.wearable_viewer_tts_target_steps,stepGoal);
        voice_sumcal_str = voice_sumcal_str + step_target_voice_str;
        setContentDescription(mStepsLayout, voice_sumcal_str, null);

        mFloorTextView.setText(String.valueOf(floor));
        mFloorGoalTextView.setText("/" +floorGoal);

        // Floors use the same text and spoken pattern as steps.
        voice_sumcal_str = getResources().getString(R.string.wearable_viewer_grid_info_floor_lable);
        voice_sumcal_str = voice_sumcal_str + ",";
        voice_sumcal_str = voice_sumcal_str+floor;
        voice_sumcal_str = voice_sumcal_str + getResources().getString(R.string.wearable_viewer_grid_info_floor_lable);
        voice_sumcal_str = voice_sumcal_str + ",";
        String targetVoiceStr = getResources().getString(R.string.wearable_viewer_tts_target_floors,floorGoal);
        voice_sumcal_str = voice_sumcal_str + targetVoiceStr;
        setContentDescription(mFloorLayout, voice_sumcal_str, null);

        String summaryHrLabel = getResources().getString(R.string.wearable_viewer_grid_info_hr_lable);

        // A heart rate of 0 or below counts as no reading and shows the heart-rate no-data layout.
        if(hrRate > 0) {
            mHrTextView.setText(String.valueOf(hrRate));
            String hearRate = getResources().getString(R.string.wearable_viewer_tts_hr_bpm, hrRate);
            summaryHrLabel = summaryHrLabel + ",";
            summaryHrLabel = summaryHrLabel + hearRate;
            setContentDescription(mHrLayout, summaryHrLabel, null);
        } else {
            mHrLayout.setVisibility(View.GONE);
            mHrNoDataLayout.setVisibility(View.VISIBLE);
        }

        String summaryWaterLabel = getResources().getString(R.string.wearable_viewer_grid_info_water_lable);
        String waterTargetVoiceStr;
        String waterValueVoiceStr;
        // Exactly one glass uses the singular strings and more than one uses the plural strings. A
        // goal of 0 drops the "/goal" part, while a value of 0 or below, or a negative goal, shows
        // the no-data layout. For example, 3 of 8 shows "3" and "/8 " followed by the plural glass
        // string.
        if (waterValue == 1 && waterGoal >= 0) {
            mWaterTextView.setText(String.valueOf(waterValue));
            if(waterGoal > 0) {
               mWaterGoalTextView.setText("/" + waterGoal + " " + getString(R.string.tracker_water_glass_lower));
            } else {
               mWaterGoalTextView.setText(" " + getString(R.string.tracker_water_glass_lower));
            }
            waterValueVoiceStr = getResources().getString(R.string.wearable_viewer_tts_actual_water_intake_1, waterValue);
            summaryWaterLabel = summaryWaterLabel + ",";
            summaryWaterLabel = summaryWaterLabel + waterValueVoiceStr;
            waterTargetVoiceStr = getResources().getString(R.string.wearable_viewer_tts_target_water_intake_1, waterGoal);
            summaryWaterLabel = summaryWaterLabel + ",";
            summaryWaterLabel = summaryWaterLabel + waterTargetVoiceStr;
            setContentDescription(mWaterLayout, summaryWaterLabel, null);
        } else if(waterValue > 1 && waterGoal >= 0) {
            mWaterTextView.setText(String.valueOf(waterValue));
            if(waterGoal > 0) {
               mWaterGoalTextView.setText("/" + waterGoal + " " + getString(R.string.common_tracker_glasses));
            } else {
               mWaterGoalTextView.setText(" " + getString(R.string.common_tracker_glasses));
            }
            // In the plural branch the label is read again and the description rebuilt from it,
            // which gives the same label-first shape as the singular branch.
            waterValueVoiceStr = getResources().getString(R.string.wearable_viewer_grid_info_water_lable);
            String waterGlass = getResources().getString(R.string.wearable_viewer_tts_actual_water_intake_glasses, waterValue);
            summaryWaterLabel = waterValueVoiceStr + ",";
            summaryWaterLabel = summaryWaterLabel + waterGlass;
            waterTargetVoiceStr = getResources().getString(R.string.wearable_viewer_tts_target_water_intake_glasses, waterGoal);
            summaryWaterLabel = summaryWaterLabel + ",";
            summaryWaterLabel = summaryWaterLabel + waterTargetVoiceStr;
            setContentDescription(mWaterLayout, summaryWaterLabel, null);
        } else {
            mWaterLayout.setVisibility(View.GONE);
            mWaterNoDataLayout.setVisibility(View.VISIBLE);
        }

        String summaryCaffeinelabel = getResources().getString(R.string.wearable_viewer_grid_info_caffeine_lable);
        String caffeineTargetVoiceStr;
        String caffeineValueVoiceStr;
        // Caffeine follows the same rules as water with cup strings: one cup is singular, more is
        // plural, a goal of 0 omits the slash part, and anything else shows the no-data layout.
        if (caffeineValue == 1 && caffeineGoal >= 0) {
            mCaffeineTextView.setText(String.valueOf(caffeineValue));
            if (caffeineGoal > 0) {
                mCaffeineGoalTextView.setText("/" + caffeineGoal + " " + getString(R.string.common_cup));
            } else {
                mCaffeineGoalTextView.setText(" " + getString(R.string.common_cup));
            }
            caffeineValueVoiceStr = getResources().getString(R.string.wearable_viewer_tts_actual_caffeine_intake_1, caffeineValue);
            summaryCaffeinelabel = summaryCaffeinelabel + ",";
            summaryCaffeinelabel = summaryCaffeinelabel + caffeineValueVoiceStr;
            caffeineTargetVoiceStr = getResources().getString(R.string.wearable_viewer_tts_target_caffeine_intake_1, caffeineGoal);
            summaryCaffeinelabel = summaryCaffeinelabel + ",";
            summaryCaffeinelabel = summaryCaffeinelabel + caffeineTargetVoiceStr;
            setContentDescription(mCaffeineLayout, summaryCaffeinelabel, null);
        } else if (caffeineValue > 1 && caffeineGoal >= 0) {
            mCaffeineTextView.setText(String.valueOf(caffeineValue));
            if (caffeineGoal > 0) {
                mCaffeineGoalTextView.setText("/" + caffeineGoal + " " + getString(R.string.common_cups));
            } else {
                mCaffeineGoalTextView.setText(" " + getString(R.string.common_cups));
            }
            caffeineValueVoiceStr = getResources().getString(R.string.wearable_viewer_grid_info_caffeine_lable);
            String caffeineCup = getResources().getString(R.string.wearable_viewer_tts_actual_caffeine_intake_cups, caffeineValue);
            summaryCaffeinelabel = caffeineValueVoiceStr + ",";
            summaryCaffeinelabel = summaryCaffeinelabel + caffeineCup;
            caffeineTargetVoiceStr = getResources().getString(R.string.wearable_viewer_tts_target_caffeine_intake_cups, caffeineGoal);
            summaryCaffeinelabel = summaryCaffeinelabel + ",";
            summaryCaffeinelabel = summaryCaffeinelabel + caffeineTargetVoiceStr;
            setContentDescription(mCaffeineLayout, summaryCaffeinelabel, null);
        } else {
            mCaffeineLayout.setVisibility(View.GONE);
            mCaffeineNoDataLayout.setVisibility(View.VISIBLE);
        }

        // display list of exercise completed

        int exercise_items_count = msg.getData().summary_data[0].exercise_results.length;
        // Each exercise result becomes one list row, in the order the message gives them; an empty
        // exercise_results array produces an empty list.
        ArrayList<WorkoutSummaryViewItem> items = new ArrayList<WorkoutSummaryViewItem>();
        for (int summary_cnt = 0; summary_cnt < exercise_items_count; summary_cnt++) {
            ActionMessage.AMDSummaryDataExerciseResult exercise_result = msg.getData().summary_data[0].exercise_results[summary_cnt];
            items.add(summary_cnt, new WorkoutSummaryViewItem(exercise_result.id, exercise_result.distance.floatValue(), exercise_result.exercise_type.intValue(), exercise_result.start_time.longValue(), exercise_result.end_time.longValue(), exercise_result.time_offset.intValue(), exercise_result.count.intValue(), exercise_result.calorie.floatValue()));
        }
        boolean isMile = true;
        // Any distance unit other than exactly "km" selects miles.
        if (msg.getData().summary_data[0].units.distance_unit.equals("km")) {
            isMile = false;
        } else {
            isMile = true;
        }
        // Each render builds a new adapter and replaces the previous one.
        mWorkoutSummaryAdapter = new WorkoutSummaryDataAdapter(this, R.layout.wearable_summary_list_item, items, isMile);
        summaryList.setAdapter(mWorkoutSummaryAdapter);

    }

    /**
     * Shows the syncing bar, then starts MobileConnectionIntentService with the REQ_ACTION_MESSAGE
     * action. This method neither waits for nor reads the result.
     */
    private void requestSyncToGearFit2() {
        WLOG.i(TAG, "requestSyncToGearFit2()");
        showWearableSyncBar(null, "Gear fit2");

        Intent intent = new Intent(this, MobileConnectionIntentService.class);
        intent.setAction("com.samsung.health.REQ_ACTION_MESSAGE");
        startService(intent);
    }

    protected void onDestroy() {
        // After shutdown, showNoDataLayout returns early instead of queuing work on the executor.
        executor.shutdown();
        super.onDestroy();
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The home case has no break, so after onBackPressed it falls through to the superclass
        // handler, as every other item does.
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps each listed workout type code to its icon. An unlisted code returns null, which leaves
     * the row's ImageView without an image.
     */
    private Drawable getExerciseDrawable(int exerciseType) {

        Drawable exerciseDrawable = null;
        switch (exerciseType) {
            case 0:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_other_workout);
                break;
            case 1001:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_walking);
                break;
            case 1002:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_running);
                break;
            case 9001:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_pilates);
                break;
            case 9002:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_yoga);
                break;
            case 10012:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_squart);
                break;
            case 10013:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_lunge);
                break;
            case 10023:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_crunch);
                break;
            case 11007:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_cycling);
                break;
            case 13001:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_hiking);
                break;
            case 15001:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_stepping_machine);
                break;
            case 15003:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_exercise_bike);
                break;
            case 15004:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_rowing_machine);
                break;
            case 15005:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_treadmil);
                break;
            case 15006:
                exerciseDrawable = WearableViewerUtil.getDrawable(this, R.drawable.wearable_volt_detail_ic_elliptical_trainer);
                break;
        }

        return exerciseDrawable;
    }

    /**
     * Covers the same codes as getExerciseDrawable but returns display names. An unlisted code
     * gives an empty string.
     */
    private String getExerciseString(int exerciseType) {

        String exerciseString = "";
        switch (exerciseType) {
            case 0:
                exerciseString = getString(R.string.wearable_viewer_workout_type_other_workout);
                break;
            case 1001:
                exerciseString = getString(R.string.wearable_viewer_workout_type_walking);
                break;
            case 1002:
                exerciseString = getString(R.string.wearable_viewer_workout_type_running);
                break;
            case 9001:
                exerciseString = getString(R.string.wearable_viewer_workout_type_pilates);
                break;
            case 9002:
                exerciseString = getString(R.string.wearable_viewer_workout_type_yoga);
                break;
            case 10012:
                exerciseString = getString(R.string.wearable_viewer_workout_type_squat);
                break;
            case 10013:
                exerciseString = getString(R.string.wearable_viewer_workout_type_lunge);
                break;
            case 10023:
                exerciseString = getString(R.string.wearable_viewer_workout_type_crunch);
                break;
            case 11007:
                exerciseString = getString(R.string.wearable_viewer_workout_type_cycling);
                break;
            case 13001:
                exerciseString = getString(R.string.wearable_viewer_workout_type_hiking);
                break;
            case 15001:
                exerciseString = getString(R.string.wearable_viewer_workout_type_step_machine);
                break;
            case 15003:
                exerciseString = getString(R.string.wearable_viewer_workout_type_exercise_bike);
                break;
            case 15004:
                exerciseString = getString(R.string.wearable_viewer_workout_type_rowing_machine);
                break;
            case 15005:
                exerciseString = getString(R.string.wearable_viewer_workout_type_treadmill);
                break;
            case 15006:
                exerciseString = getString(R.string.wearable_viewer_workout_type_elliptical_trainer);
                break;
        }

        return exerciseString;
    }

    /**
     * Removes the bar and slides the content back up. Because of the mIsRefreshShowing check,
     * repeated calls (the one-second post and the 10 s auto-hide) do nothing after the first one
     * has run.
     */
    private void hideWearableSyncBar() {

        if (!mIsRefreshShowing) {
            WLOG.i(TAG,  "hideWearableSyncBar() : already hided snack bar");
            return;
        }

        WLOG.i(TAG,  "hideWearableSyncBar()");
        View refreshView = mMainContainer.findViewWithTag(TAG_WEARABLE_SYNC);
        // The bar is added only when its slide-in animation ends. If it is not in the container
        // yet, nothing changes and mIsRefreshShowing stays true, so a later call can still remove
        // it.
        if (refreshView != null) {
            mMainContainer.clearAnimation();
            mMainContainer.removeView(refreshView);
            // Removing the bar moves the content up by the bar's last measured height. The
            // animation starts the content that far down and moves it to 0 over 330 ms, so it
            // appears to slide up.
            TranslateAnimation animation = new TranslateAnimation(0, 0, refreshView.getHeight(), 0);
            animation.setDuration(330);
            animation.setFillAfter(true);
            mMainContainer.startAnimation(animation);
            mIsRefreshShowing = false;
            // runOnUiThread runs the task at once when the caller is already on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hide progress
                    findViewById(R.id.init_sync_progress).setVisibility(View.GONE);
                }
            });
            // Pull-to-refresh, disabled while the bar was showing, is allowed again.
            CustomSwipeLayout.setRefreshEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);
            WLOG.i(TAG, "hideWearableSyncBar() : done");
        }
    }

    /**
     * A non-null message is shown with a button that opens the device manager. A null message
     * shows "syncing deviceName" with a progress bar. The slide-in animation and the 10 s
     * auto-hide are started only when the bar is not already showing. Otherwise only its text and
     * controls change.
     */
    private void showWearableSyncBar(String message, String deviceName) {

        WLOG.i(TAG, "showWearableSyncBar() string: " + message);
        WLOG.i(TAG, "showWearableSyncBar() device name: " + deviceName);

        // An existing bar is reused and only its text and controls are updated. Otherwise a new
        // bar is inflated and kept in mSyncView until the slide-in adds it to the container.
        View refreshView = mMainContainer.findViewWithTag(TAG_WEARABLE_SYNC);
        if (refreshView == null) {
            mSyncView = (LinearLayout) getLayoutInflater().inflate(R.layout.wearable_sync_layout, null);
            mSyncView.setTag(TAG_WEARABLE_SYNC);
            refreshView = mSyncView;
        }
        int height = getResources().getDimensionPixelSize(R.dimen.wearable_sync_height);

        TextView textview = (TextView) refreshView.findViewById(R.id.sync_description_textview);
        ProgressBar progressBar = (ProgressBar) refreshView.findViewById(R.id.sync_progress_bar);
        LinearLayout navigateButtonView = (LinearLayout) refreshView.findViewById(R.id.launch_gearmanger_button_view);
        Button navigateButton = (Button) refreshView.findViewById(R.id.launch_gearmanger_button);

        if (message != null) {
            textview.setText(message);
            progressBar.setVisibility(View.GONE);
            navigateButtonView.setVisibility(View.VISIBLE);
            // The button leads to goToGearManager.
            navigateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToGearManager();
                }
            });
        } else {
            WLOG.i(TAG, "showWearableSyncBar() : textview, progressBar set to visible");
            textview.setText(getString(R.string.wearable_viewer_wearable_syncing, deviceName));
            progressBar.setVisibility(View.VISIBLE);
            navigateButtonView.setVisibility(View.GONE);
        }
        if (!mIsRefreshShowing) {
          WLOG.i(TAG,  "showWearableSyncBar() : Need to show");
          WLOG.i(TAG,  "showWearableSyncBar() : height : " + height);
          // The flag is set before the animation starts, so a second call during the 330 ms slide
          // only updates the text. Refresh stays disabled until hideWearableSyncBar re-enables it.
          mIsRefreshShowing = true;
          mRequestToSync = true;
          CustomSwipeLayout.setRefreshEnabled(false);
          // Slides the whole content down by wearable_sync_height pixels; fillAfter holds it there
          // until the bar is inserted.
          TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
          animation.setDuration(330);
          animation.setFillAfter(true);
          animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // removeView first makes the add possible even if mSyncView is already a
                    // child, because adding a view that still has a parent throws. The bar then
                    // sits at index 0, and clearing the container animation lets the content
                    // settle below it.
                    mMainContainer.removeView(mSyncView);
                    mMainContainer.addView(mSyncView, 0);
                    mMainContainer.clearAnimation();

                    mInstance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSyncView.startAnimation(AnimationUtils.loadAnimation(WearableSummaryActivity.this, R.anim.wearable_summary_message_item_add_anim));
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
          mMainContainer.startAnimation(animation);


            // Restart the delayed auto-hide of the sync bar
            mWearableSyncHandler.removeCallbacks(mWearableSyncRunnable);
            // 10,000 ms after the slide-in starts, mWearableSyncRunnable hides the bar if it is
            // still showing.
            mWearableSyncHandler.postDelayed(mWearableSyncRunnable, 10000);
        }
    }
    /**
     * Auto-hide task posted by showWearableSyncBar. It reaches the activity through the weak
     * reference rather than the outer instance.
     */
    private Runnable mWearableSyncRunnable = new Runnable() {
        @Override
        public void run() {

            WearableSummaryActivity activity = mWearableSummaryWeakReference.get();
            if (activity != null) {
                activity.hideWearableSyncBar();
            }
        }
    };

    /**
     * Starts the launcher activity of com.samsung.android.gearfit2plugin in a new task, but only
     * if the package is installed, enabled and has a launch intent. If the package is missing, the
     * method only logs.
     */
    private void launchWearableManager(Class cls, Context context) {
        WLOG.i(TAG,  "launchWearableManager()");
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo("com.samsung.android.gearfit2plugin", 0);
            if (info.enabled) {
                Intent i = manager.getLaunchIntentForPackage("com.samsung.android.gearfit2plugin");
                if (i == null) {
                    return;
                }

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        } catch (PackageManager.NameNotFoundException e) {
            WLOG.e(TAG,  "launchWearableManager() : NameNotFoundException is occurred");
        }

    }

    /**
     * Opens WearableDummyActivity in a new task with the dummy_request extra; this is what the
     * button on the not-connected bar does.
     */
    public void goToGearManager() {
        WLOG.i(TAG, "goToGearManager()");
        Intent intent = new Intent(this, WearableDummyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_MESSAGE, "dummy_request");
        startActivity(intent);
    }

    /**
     * Hides today's summary, then tries the disk copy. A task on the executor posts to the UI
     * thread, which reads the disk key, loads that message and renders it if isValidDiskCache
     * accepts its time, or else shows the no-data text. Since the executor runs tasks in order,
     * the disk cache has been opened by then. flag true keeps refresh disabled; false re-enables
     * it and makes a pull on the no-data layout request a new sync.
     */
    private void showNoDataLayout(boolean flag) {
        mTodaysSummaryLayout.setVisibility(View.GONE);
        WLOG.i(TAG, "showNoDataLayout(" + flag + ")");
        // After onDestroy the executor is shut down; a late sync result has no screen to refresh.
        if (executor.isShutdown()) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hide progress

                        findViewById(R.id.init_sync_progress).setVisibility(View.GONE);

                        SharedPreferences pref = getSharedPreferences("WearableSummaryDataPreferenceKey", MODE_PRIVATE);
                        String summaryKey = pref.getString("disk_cache_data_key", null);
                        WLOG.i(TAG, "showNoDataLayout : summaryKey -> " + summaryKey);

                        // Three cases end with the no-data text: no stored key, no message on
                        // disk, or a message whose date is rejected.
                        if (summaryKey != null) {
                            ActionMessage msg = mDiskLruCache.getActionMsg(getApplicationContext(), summaryKey);
                            if (msg != null) {
                                WLOG.i(TAG, "showNoDataLayout : msg != null");
                                // The date check uses the summary's own time field, not the
                                // message timestamp used for the subtitle.
                                if (isValidDiskCache(msg.getData().summary_data[0].time) == true) {
                                    setMainContentView(msg);
                                    showMainContents();
                                } else {
                                    // Show no data layout
                                    WLOG.i(TAG, "showNoDataLayout : msg is out of date.");
                                    findViewById(R.id.no_data_textview).setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Show no data layout
                                WLOG.i(TAG, "showNoDataLayout : msg == null");
                                findViewById(R.id.no_data_textview).setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Show no data layout
                            findViewById(R.id.no_data_textview).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        if(flag) {
            CustomSwipeLayout.setRefreshEnabled(false);
            mNodataSwipeRefreshLayout.setRefreshing(false);
        } else {
            CustomSwipeLayout.setRefreshEnabled(true);
            mNodataSwipeRefreshLayout.setRefreshing(false);
            mNodataSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestSyncToGearFit2();
                }
            });
        }
    }

    /**
     * Hides the startup progress and slides the no-data layout down by its own height while fading
     * it out over 300 ms. It then sets that layout to GONE so the summary underneath can be seen
     * and touched.
     */
    private void showMainContents() {
        WLOG.i(TAG, "showMainContents");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hide progress
                findViewById(R.id.init_sync_progress).setVisibility(View.GONE);
                final View dummy_lay = findViewById(R.id.no_data_swipe_refresh_layout);
                dummy_lay.animate().translationY(dummy_lay.getHeight()).alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dummy_lay.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * List adapter over WorkoutSummaryViewItem rows. mIsMile, fixed when the adapter is built,
     * decides whether distance rows use km or miles.
     */
    public class WorkoutSummaryDataAdapter extends BaseAdapter
    {
        private Context mContext = null;
        private int mLayout = 0;
        private ArrayList<WorkoutSummaryViewItem> mItemList = null;
        private LayoutInflater mInflater = null;
        private boolean mIsMile = true;

        public WorkoutSummaryDataAdapter(Context context, int alayout, ArrayList<WorkoutSummaryViewItem> aitemList, boolean mile)
        {
            mContext = context;
            mLayout = alayout;
            mItemList = aitemList;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mIsMile = mile;
        }

        public int getCount()
        {
            return mItemList.size();
        }

        public WorkoutSummaryViewItem getItem(int position)
        {
            return mItemList.get(position);
        }

        public long getItemId(int position)
        {
            // The position doubles as the item id.
            return position;
        }

        /**
         * Reuses a recycled row and its holder when one is given; otherwise it inflates a row and
         * stores a new holder in the row's tag. The third column shows reps if count > 0,
         * otherwise the distance if it is > 0, otherwise the calories. For example, a squat set
         * with count 20 shows "20" with the reps string, and a run with count 0 and distance 5.2
         * shows its distance.
         */
        @Override
        public View getView(int pos, View itemView, ViewGroup parent)
        {
            final int position = pos;
            WokutSummakDataViewHolder viewHolder;
            final View view;
            if (itemView == null)
            {
                view = mInflater.inflate(mLayout, parent, false);
                viewHolder = new WokutSummakDataViewHolder();
                viewHolder.exerciseIcon = (ImageView) view.findViewById(R.id.workout_summary_list_item_icon);
                viewHolder.duration = (TextView) view.findViewById(R.id.workout_summary_list_item_duration);
                viewHolder.distance =(TextView) view.findViewById(R.id.workout_summary_list_item_distance);
                viewHolder.distanceUnit =(TextView) view.findViewById(R.id.workout_summary_list_item_distance_unit);
                viewHolder.exerciseType = (TextView) view.findViewById(R.id.workout_summary_list_item_type);
                viewHolder.timeStamp = (TextView) view.findViewById(R.id.workout_summary_list_item_time);
                view.setTag(viewHolder);
            }
            else
            {
                view = itemView;
                viewHolder = (WokutSummakDataViewHolder) view.getTag();
            }

             /* set exercise icon */
            viewHolder.exerciseIcon.setImageDrawable(getExerciseDrawable(mItemList.get(position).getExerciseType()));

             /* set exercise duration */
            viewHolder.duration.setText(WearableViewerUtil.getDataValueStringByType(mContext, 1, mItemList.get(position),false,false));

            /* set reps, total distance or total calorie */
            WLOG.i(TAG, "mIsMile : " + mIsMile);
            // Count takes priority over distance and calories; only the first positive value in
            // that order is shown.
            if (mItemList.get(position).getCount() > 0){
                viewHolder.distance.setText(String.valueOf(mItemList.get(position).getCount()));
                viewHolder.distanceUnit.setText(getString(R.string.common_reps));
            } else if (mItemList.get(position).getDistance() > 0){
                if (!mIsMile){
                    String distance_str = WearableViewerUtil.getDataValueStringByType(mContext, 2, mItemList.get(position),false,false);
                    viewHolder.distance.setText(distance_str);
                    viewHolder.distanceUnit.setText(getString(R.string.home_util_km));
                }
                else {
                    // In mile mode the last argument to getDataValueStringByType is true; in km
                    // mode it is false.
                    viewHolder.distance.setText(WearableViewerUtil.getDataValueStringByType(mContext, 2, mItemList.get(position),false,true));
                    viewHolder.distanceUnit.setText(getString(R.string.common_mi));
                }
            } else {
                viewHolder.distance.setText(WearableViewerUtil.getDataValueStringByType(mContext, 4, mItemList.get(position),false,true));
                viewHolder.distanceUnit.setText(getString(R.string.common_kcal));
            }


            /* set exercise type */
            viewHolder.exerciseType.setText(getExerciseString(mItemList.get(position).getExerciseType()));

            /* set exercise date and time */
            viewHolder.timeStamp.setText(WearableViewerUtil.getDateTime(mContext, WearableViewerUtil.convertToLocalTime(mItemList.get(position).getStartTime(), (int) mItemList.get(position).getTimeOffset()),WearableViewerUtil.Type.WEARABLE_EXERCISE_TIME));

            return view;
        }
    }

    /**
     * Holds a row's child views so that getView looks them up only when it inflates a new row.
     */
    public class WokutSummakDataViewHolder {

        public ImageView exerciseIcon;
        public TextView duration;
        public TextView distance;
        public TextView distanceUnit;
        public TextView exerciseType;
        public TextView timeStamp;

    }

    /**
     * Compares the day, month and year of the stored time with those of the current time, both
     * taken from Calendar in the default time zone. Each set is parsed as a yyyy-MM-dd string and
     * re-formatted, and the method returns true when the two results are equal. A time from 08:00
     * today passes at 22:00, and one from yesterday fails. A parse error is logged and gives
     * false.
     */
    private static boolean isValidDiskCache(long currentTime){

        boolean retVal = false;

        long now = System.currentTimeMillis();

        Calendar calendar_server = Calendar.getInstance();
        Calendar calendar_now = Calendar.getInstance();

        calendar_server.setTimeInMillis(currentTime);
        calendar_now.setTimeInMillis(now);

        //server
        int date = calendar_server.get(Calendar.DATE);
        int month = calendar_server.get(Calendar.MONTH);
        int year = calendar_server.get(Calendar.YEAR);

        // Calendar.MONTH is zero-based, and both strings are built from it the same way, so both
        // dates go through identical parsing before they are compared.
        String strcurrentdate = String.valueOf(date);
        String strcurrentmont = String.valueOf(month);
        String strcurrentyear = String.valueOf(year);

        //phone
        int current_date = calendar_now.get(Calendar.DATE);
        int current_month = calendar_now.get(Calendar.MONTH);
        int current_year = calendar_now.get(Calendar.YEAR);

        String strcurrentdate_now = String.valueOf(current_date);
        String strcurrentmont_now = String.valueOf(current_month);
        String strcurrentyear_now = String.valueOf(current_year);

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            //server cached date
            Date cachedDate = sdf.parse(strcurrentyear + "-" + strcurrentmont + "-" + strcurrentdate);
            WLOG.i(TAG, "isValidDiskCache() : cachedDate -> " + cachedDate.toString());

            //now date
            Date curDate = sdf.parse(strcurrentyear_now + "-" + strcurrentmont_now + "-" + strcurrentdate_now);
            WLOG.i(TAG, "isValidDiskCache() : curDate -> " + curDate.toString());

            if(sdf.format(cachedDate).equals(sdf.format(curDate))) {
              retVal = true;
            }

        } catch (ParseException pe) {
            WLOG.i(TAG, "isValidDiskCache() : " + pe.toString());
        }

        return retVal;
    }

    /**
     * Builds the spoken text as the header, a comma and space, then the footer. With a null footer
     * it deletes the character at length - 2, the comma: header "Steps" gives "Steps, " and then
     * "Steps ". A null anchor is ignored, and if both strings are null the description is empty.
     */
    private void setContentDescription(View anchor, String headerStr, String footerStr) {
        if (anchor != null) {
            StringBuilder voiceFocusStr = new StringBuilder();
            if (headerStr != null) {
                voiceFocusStr.append(headerStr);
                voiceFocusStr.append(", ");
            }

            if (footerStr != null) {
                voiceFocusStr.append(footerStr);
            } else {
                if (voiceFocusStr.length() > 1) {
                    voiceFocusStr.delete(voiceFocusStr.length() - 2, voiceFocusStr.length() - 1);
                }
            }
            anchor.setContentDescription(voiceFocusStr.toString());
        }
    }

    /**
     * Adds a message to the disk cache if it is not cached yet.
     *
     * @param id   - The id of set to use as the key in the cache.
     * @param msg - msg
     */
    public void addActionMessageToCache(String id, ActionMessage msg) {

        // Add to disk cache
        synchronized (mDiskCacheLock) {
            // Does not wait for initialization: while mDiskLruCache is still null, the message is
            // not stored. A message already stored under the id is left as it is.
            if (mDiskLruCache != null &&
                    mDiskLruCache.getActionMsg(getApplicationContext(), id) == null) {
                mDiskLruCache.putActionMsg(id, new Gson().toJson(msg));
            }
        }
    }

    /**
     * Reads a message from the disk cache, waiting until the cache is initialized.
     *
     * @param id - The key of the message in the cache.
     * @return The cached message, or null if there is none
     */
    public ActionMessage getActionMessageFromDiskCache(String id) {
        // Wait for the disk cache to be ready
        synchronized (mDiskCacheLock) {
            // The loop re-checks the flag after every wakeup. An interrupt is swallowed and the
            // wait resumes, so the caller blocks until InitDisCacheThread has opened the cache.
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {
                }
            }

             // mDiskLruCache is null here only if DiskLruCache.open returned null; in that case
             // the method returns null.
             if (mDiskLruCache != null) {
                return mDiskLruCache.getActionMsg(getApplicationContext(), id);
            }
        }
        return null;
    }

    // Initializes the disk cache.  Note that this includes disk access so this method should not be called on the main thread.
    class InitDisCacheThread extends Thread {
        private File mFile;

        public InitDisCacheThread(File file) {
            super("THR:InitDisCacheThread");
            mFile = file;
        }

        @Override
        public void run() {
            WLOG.i(TAG,  "InitDiskCacheTask::doInBackground()");
            synchronized (mDiskCacheLock) {

                File diskCacheDir = mFile;

                // Opening the cache and clearing the flag both happen inside the lock, so a reader
                // woken by notifyAll sees both changes.
                mDiskLruCache = DiskLruCache.open(diskCacheDir, DISK_CACHE_SIZE);
                mDiskCacheStarting = false;// Finished initialization
                mDiskCacheLock.notifyAll();// Wake any waiting threads

            }
        }
    }

    /**
     * Background reader that loads the message saved under disk_cache_data_key, blocking until the
     * disk cache is open, and keeps the result in mDisckCachedMsg. When started as a thread, that
     * blocking wait stays off the UI thread.
     */
    class ActionMessageThread extends Thread {

        public ActionMessageThread() {
            super("THR:ActionMessageThread");
        }

        @Override
        public void run() {
            WLOG.i(TAG, "ActionMessageWorkerTask::doInBackground()");

            SharedPreferences pref = getSharedPreferences("WearableSummaryDataPreferenceKey", MODE_PRIVATE);
            String summaryKey = pref.getString("disk_cache_data_key", null);

            ActionMessage msg = getActionMessageFromDiskCache(summaryKey);
            if (msg != null) {
                // addActionMessageToCache stores a message only if its id is absent, so this call
                // leaves the entry that was just read unchanged.
                addActionMessageToCache(summaryKey, msg);
            }
            mDisckCachedMsg = msg;
        }

    }

    /**
     * Data of one workout entry shown in the summary list.
     */
    public class WorkoutSummaryViewItem {
        private String dataUuid;
        private float distance;
        private float calorie;
        private int exerciseType;
        private long startTime;
        private long endTime;
        /**
         * getView passes this value to convertToLocalTime cast to int, together with the start
         * time.
         */
        private long timeOffset;
        private int count;

        public String getDataUuid() {
            return dataUuid;
        }
        public float getDistance() {
            return distance;
        }
        public float getCalorie() {
            return calorie;
        }
        public int getExerciseType() {
            return exerciseType;
        }
        public long getStartTime() {
            return startTime;
        }
        public long getEndTime() {
            return endTime;
        }
        public long getTimeOffset() {
            return timeOffset;
        }
        public int getCount() {
            return count;
        }
        /**
         * The argument order differs from the field order: calorie comes last, after count, as the
         * call in setMainContentView passes it.
         */
        public WorkoutSummaryViewItem(String uuid, float aDistance, int aExerciseType, long aStartTime, long aEndTime, long aTimeOffset, int aCount, float aCalorie) {
            dataUuid = uuid;
            distance = aDistance;
            exerciseType = aExerciseType;
            startTime = aStartTime;
            endTime = aEndTime;
            timeOffset = aTimeOffset;
            count = aCount;
            calorie = aCalorie;
        }
    }

    /**
     * Uses the internal cache directory only when external storage is both not mounted and
     * removable; otherwise it uses the external cache directory. A null directory becomes an empty
     * path, so the result is just the separator and the name, for example "/summary_data".
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {

        final String cachePath;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            cachePath = context.getCacheDir() != null ? context.getCacheDir().getPath() : "";
        } else {
            cachePath = context.getExternalCacheDir() != null ? context.getExternalCacheDir().getPath() : "";
        }

        WLOG.i(TAG, "getDiskCacheDir() : cachePath -> " + cachePath);
        return new File(cachePath + File.separator + uniqueName);
    }
}
