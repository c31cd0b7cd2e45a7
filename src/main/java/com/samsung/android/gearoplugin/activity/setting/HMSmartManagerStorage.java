/*
 * Shows a paired wearable's storage breakdown and lets the user clear its cache. Storage figures
 * arrive as byte-count strings in a WearableStatusInfo. They are either pushed through
 * mSettingsHandler after requestStorageInfo asks HostManagerInterface, or reloaded from a JSON
 * copy kept in SharedPreferences; both paths end in updateStorageInfo, which formats sizes,
 * animates the usage bar and drives the clean-now state. A button press moves mCleanState from
 * idle to cleaning, and the next storage report moves it to cleared, with mCurCacheSize and
 * mPrevCacheSize giving the amount freed. Views are bound in onStart, so the UI update methods
 * rely on onStart having run first.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;

import com.google.gson.Gson;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.HMKillableActivity;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.CustomProgressBar;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.Locale;

public class HMSmartManagerStorage extends BaseFragment {
    private static final String TAG = HMSmartManagerStorage.class.getSimpleName();
    private Context mContext;
    private CommonDialog processDialog = null;
    private String mBTAddress;
    private TextView storageCleanDescTv;
    private Button mCleanNowBtn;
    private TextView mAvaiable;
    private HostManagerInterface mHostManagerInterface;
    private CustomProgressBar progressBar;
    private MenuItem mMenuItem;
    private TextView storageCapacityTextView, storageUsedTextView, storageRemainTextView;
    private TextView storageImageTextView, storageAudioTextView, storageAppTextView;
    private View dividerStorage1, dividerStorage2, viewUsed;
    /**
     * Holds the last percentage passed to setStorageValue.
     */
    private int lastValueStorage;
    /**
     * Set to true in onStart and cleared by the first storage report or by onDestroy.
     */
    private boolean mIsFirstScanning;
    public final static int STATE_GOOD = 1;
    public final static int STATE_BAD = 3;
    private static final int STATE_IDLE = 0;
    private static final int STATE_CLEANING = 1;
    private static final int STATE_CLEARED = 2;
    /**
     * Static, so it is shared by every instance; onCreateView replaces it with the first
     * configured locale, and all size strings are formatted with it.
     */
    private static Locale locale = Locale.getDefault();
    /**
     * Cache size in bytes from the latest report, forced to 0 on the first report after a clean
     * request; mPrevCacheSize keeps the value from the report before, which is the amount shown as
     * freed.
     */
    private long mCurCacheSize = 0;
    private long mPrevCacheSize = 0;
    /**
     * Set by the clean-now click and consumed by the next updateStorageInfo call, which then
     * treats the cache as empty.
     */
    private boolean isCleanRequested = false;
    /**
     * Holds the three storage category rows (focusLayout1, 2 and 4), bound in onStart and hidden
     * together when a freed amount is shown.
     */
    private LinearLayout[] mStorageItemLayout = new LinearLayout[3];
    /**
     * Moves between STATE_IDLE, STATE_CLEANING and STATE_CLEARED only through
     * updateCleanStorageUI, which records the new state at its end.
     */
    private int mCleanState = STATE_IDLE;

    /**
     * Renders one storage report: sizes arrive as byte strings, are divided by 1024*1024 to
     * megabytes and are shown in GB once above 1023 MB. It also computes the usage percentage and
     * warning flag and advances the clean state. Called both for live reports and for the cached
     * copy.
     */
    private void updateStorageInfo(WearableStatusInfo wearableInfo) {
        if (wearableInfo == null) {
            return;
        }

        viewUsed.setVisibility(View.VISIBLE);

        String appSize = wearableInfo.getAppSize();
        String audioSize = wearableInfo.getAudioSize();
        String watchFaceSize = wearableInfo.getSystemSize();
        String externalMemoryRemain = wearableInfo.getExternalMemoryRemain();
        String externalMemoryTotal = wearableInfo.getExternalMemoryTotal();
        String imageSize = wearableInfo.getImageSize();
        String memoryRemain = wearableInfo.getMemoryRemain();
        String memoryTotal = wearableInfo.getMemoryTotal();
        String otherSize = wearableInfo.getOtherSize();
        String memoryUsed = wearableInfo.getMemoryUsed();
        String cacheSize = wearableInfo.getCacheSize();
        Log.i(TAG, "AppSize = " + appSize);
        Log.i(TAG, "AudioSize = " + audioSize);
        Log.i(TAG, "SystemSize = " + watchFaceSize);
        Log.i(TAG, "ExternalMemoryRemain = " + externalMemoryRemain);
        Log.i(TAG, "ExternalMemoryTotal = " + externalMemoryTotal);
        Log.i(TAG, "ImageSize = " + imageSize);
        Log.i(TAG, "MemoryRemain = " + memoryRemain);
        Log.i(TAG, "MemoryTotal = " + memoryTotal);
        Log.i(TAG,  "OtherSize = " + otherSize);
        Log.i(TAG, "MemoryUsed = " + memoryUsed);
        Log.i(TAG, "CacheSize = " + cacheSize);

        if(mIsFirstScanning){
            mIsFirstScanning = false;
        }

        // After Clean now, the first report is taken to describe the cleaned device, so its cache
        // is zeroed here; because the object itself is changed, the copy saved afterwards by the
        // handler also holds a zero cache.
        if (isCleanRequested) {
            Log.i(TAG, "it is first response after clean now was sent.it has app info to be requested");
            isCleanRequested = false;
            wearableInfo.setCacheSize("0");
            cacheSize = "0";
        }

        /*
         * check Storage usage range and draw graph
         */

        double imageSizeDouble = imageSize == null ? 0 : Long.valueOf(imageSize);
        double audioSizeDouble = audioSize == null ? 0 : Long.valueOf(audioSize);
        double otherSizeDouble = otherSize == null ? 0 : Long.valueOf(otherSize);
        double cacheSizeDouble;
        double appSizeDouble = appSize == null ? 0 : Long.valueOf(appSize);
        double memoryUsedDouble = memoryUsed == null ? 0 : Long.valueOf(memoryUsed);
        double memoryTotalDouble = memoryTotal == null ? 0 : Long.valueOf(memoryTotal);
        double memoryRemainDouble = memoryRemain == null ? 0 : Long.valueOf(memoryRemain);
        memoryUsedDouble = memoryUsedDouble / (1024 * 1024);
        memoryTotalDouble = memoryTotalDouble / (1024 * 1024);
        memoryRemainDouble = memoryRemainDouble / (1024 * 1024);
        String memoryUsedStr = "";
        // Used space keeps one decimal, e.g. 2048 MB becomes 2.0 followed by the GB string.
        if (memoryUsedDouble > 1023) {
            memoryUsedStr += String.format(locale, "%.1f", memoryUsedDouble / 1024);
            memoryUsedStr += mContext.getResources().getString(R.string.common_body_gb);
        } else {
            memoryUsedStr += String.format(locale, "%.1f", memoryUsedDouble);
            memoryUsedStr += mContext.getResources().getString(R.string.common_body_mb);
        }
        String memoryTotalStr = "";
        // Total capacity is shown with no decimals, e.g. 15360 MB becomes 15 followed by the GB
        // string.
        if (memoryTotalDouble > 1023) {
            memoryTotalStr += String.format(locale, "%.0f", memoryTotalDouble / 1024);
            memoryTotalStr += mContext.getResources().getString(R.string.common_body_gb);
        } else {
            memoryTotalStr += String.format(locale, "%.0f", memoryTotalDouble);
            memoryTotalStr += mContext.getResources().getString(R.string.common_body_mb);
        }

        storageUsedTextView.setText(memoryUsedStr);
        storageCapacityTextView.setText(memoryTotalStr);

        appSizeDouble = appSizeDouble / (1024 * 1024);
        String appSizeStr = "";
        if (appSizeDouble > 1023) {
            appSizeStr += getSizeFormatString(appSizeDouble / 1024);
            appSizeStr += mContext.getResources().getString(R.string.common_body_gb);
        } else {
            appSizeStr += getSizeFormatString(appSizeDouble);
            appSizeStr += mContext.getResources().getString(R.string.common_body_mb);
        }
        storageAppTextView.setText(appSizeStr);

        String memoryRemainStr = "";
        if (memoryRemainDouble > 1023) {
            memoryRemainStr += getSizeFormatString(memoryRemainDouble / 1024);
            memoryRemainStr += mContext.getResources().getString(R.string.common_body_gb);
        } else {
            memoryRemainStr += getSizeFormatString(memoryRemainDouble);
            memoryRemainStr += mContext.getResources().getString(R.string.common_body_mb);
        }
        storageRemainTextView.setText(memoryRemainStr);
        mAvaiable.setText(capitalize(mAvaiable.getText().toString()));
        mAvaiable.setVisibility(View.VISIBLE);

        // Keep the previous cache size before overwriting it; after a clean, this earlier value is
        // what updateCleanStorageUI reports as freed.
        mPrevCacheSize = mCurCacheSize;
        if(cacheSize == null) {
            cacheSizeDouble = 0;
            mCurCacheSize = 0;
        } else {
            cacheSizeDouble = Long.valueOf(cacheSize);
            mCurCacheSize = Long.valueOf(cacheSize);
        }

        boolean isWarning = false;
        // Cache bytes are turned into MB and compared with the total, already in MB, e.g. 700 MB
        // of 16384 MB gives 4 and sets the warning, while 600 MB gives 3 and does not. A zero
        // total gives NaN or Infinity in double arithmetic instead of throwing, and that flag is
        // then dropped because the zero-total branch below passes false.
        int cachePercent = (int) ((cacheSizeDouble/(1024*1024)) * 100 / memoryTotalDouble);
        if (cachePercent > 3) {
            isWarning = true;
        }

        imageSizeDouble = imageSizeDouble / (1024 * 1024);
        String imageSizeStr = "";
        if (imageSizeDouble > 1023) {
            imageSizeStr += String.format(locale, "%.2f", imageSizeDouble / 1024);
            imageSizeStr += mContext.getResources().getString(R.string.common_body_gb);
        } else {
            imageSizeStr += String.format(locale, "%.2f", imageSizeDouble);
            imageSizeStr += mContext.getResources().getString(R.string.common_body_mb);
        }
        storageImageTextView.setText(imageSizeStr);

        audioSizeDouble = audioSizeDouble / (1024 * 1024);
        String audioSizeStr = "";
        if (audioSizeDouble > 1023) {
            audioSizeStr += String.format(locale, "%.2f", audioSizeDouble / 1024);
            audioSizeStr += mContext.getResources().getString(R.string.common_body_gb);
        } else {
            audioSizeStr += String.format(locale, "%.2f", audioSizeDouble);
            audioSizeStr += mContext.getResources().getString(R.string.common_body_mb);
        }
        storageAudioTextView.setText(audioSizeStr);

        String appSizeStr2 = mContext.getResources().getString(R.string.common_body_mb);
        otherSizeDouble = otherSizeDouble / (1024 * 1024);
        if (otherSizeDouble > 1023) {
            appSizeStr2 = mContext.getResources().getString(R.string.common_body_gb);
            appSizeStr2 += String.format(locale, "%.2f", otherSizeDouble / 1024);
        } else {
            appSizeStr2 += String.format(locale, "%.2f", otherSizeDouble);
        }

        // Re-read the raw byte values, since the earlier variables were rescaled to MB; the ratio
        // below needs both in the same unit.
        memoryUsedDouble = memoryUsed == null ? 0 : Long.valueOf(memoryUsed);
        memoryTotalDouble = memoryTotal == null ? 0 : Long.valueOf(memoryTotal);
        // A zero total or used value shows an empty bar with no warning, which also avoids
        // dividing by zero.
        if(memoryTotalDouble == 0 || memoryUsedDouble == 0) {
            setStorageValue(0, false);
        } else {
            // For example, 12884901888 used of 16106127360 bytes gives 80; above 95 the warning is
            // set.
            int percent = (int) ((memoryUsedDouble * 100) / memoryTotalDouble);
            if(percent > 95) {
                isWarning = true;
            }
            Log.i(TAG, "Need warning? " + isWarning);
            setStorageValue(percent, isWarning);
        }
        // A report that arrives while cleaning is taken as the clean result, and the previous
        // cache size is shown as freed; any other report resets to idle.
        if(mCleanState == STATE_CLEANING) {
            updateCleanStorageUI(STATE_CLEARED, mPrevCacheSize);
        } else {
            updateCleanStorageUI(STATE_IDLE, 0);
        }

        if (HostManagerUtils.isOpenedFromInfoTab(getActivity())) {
            AppRatingSettings.addCount(mContext, 1, false);
        }
    }

    /**
     * Redraws the last saved report, but only when
     * HMAboutDeviceActivity.isValidSavedTimeWithinFiveMinutes accepts its save time and the JSON
     * is not empty. This gives the screen content before the live reply from requestStorageInfo
     * arrives.
     */
    private void showLastStorageInfoWithinFiveMinutes() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("WearableInfo", Context.MODE_PRIVATE);
        long saveTime = sharedPreferences.getLong("last_storage_info_time", 0);
        String lastStorageInfoJsonString = sharedPreferences.getString("last_storage_info", "");
        Log.i(TAG, "saveTime : " + saveTime);
        Log.i(TAG, "data is empty : " + TextUtils.isEmpty(lastStorageInfoJsonString));
        if (HMAboutDeviceActivity.isValidSavedTimeWithinFiveMinutes(saveTime) && !TextUtils.isEmpty(lastStorageInfoJsonString)) {
            Log.i(TAG, "showLastRamInfoWithinFiveMinutes");
            Gson gson = new Gson();
            WearableStatusInfo wearableStatusInfo = gson.fromJson(lastStorageInfoJsonString, WearableStatusInfo.class);
            updateStorageInfo(wearableStatusInfo);
        }
    }

    /**
     * Stores the report as JSON plus the current time in milliseconds under the WearableInfo
     * preferences; the time is what showLastStorageInfoWithinFiveMinutes checks later.
     */
    private void saveLastStorageInfo(WearableStatusInfo wearableStatusInfo) {
        Gson gson = new Gson();
        String json = gson.toJson(wearableStatusInfo);
        Log.i(TAG, "saveLastStorageInfo : " + json);

        SharedPreferences.Editor editor = getContext().getSharedPreferences("WearableInfo", Context.MODE_PRIVATE).edit();
        editor.putString("last_storage_info", json);
        editor.putLong("last_storage_info_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Registered with HostManagerInterface in initHostManagerInterface; the no-argument Handler
     * runs on the looper of the thread that creates the fragment.
     */
    private Handler mSettingsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "mSettingsHandler = " + isResumed());
            // Messages that arrive while the fragment is not resumed are dropped, so an update
            // never touches the views between pause and resume.
            if (!isResumed()) {
                Log.e(TAG, "not be shown on screen");
            } else {
                // Only messages whose what equals 5035 and carry a WearableStorageInfo parcelable
                // are handled; a null payload returns without dismissing the refresh dialog.
                if (msg.what == 5035) {
                    Bundle b = new Bundle();
                    WearableStatusInfo wearableInfo = msg.getData().getParcelable("WearableStorageInfo");
                    if(wearableInfo == null) {
                        return;
                    }
                    // Render first, then persist, then close the dialog opened by the refresh
                    // button.
                    updateStorageInfo(wearableInfo);
                    saveLastStorageInfo(wearableInfo);
                    showHideRefreshDialog(false);
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Refresh button handler: without an interface it does nothing; otherwise it asks for fresh
     * data and shows a blocking progress dialog until the handler receives the reply.
     */
    View.OnClickListener actionBarButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mHostManagerInterface == null) {
                Log.e(TAG, "customizeActionBar() mHostManagerInterface is Null");
                return;
            }
            requestStorageInfo();
            LoggerUtil.insertLog(mContext, "GS02");
            SALogUtil.insertSALog("306", 3020L, "Refresh");
            showHideRefreshDialog(true);

        }
    };

    /**
     * Scales dp by densityDpi/160, e.g. 10 dp at 480 dpi gives 30 px; any exception while reading
     * the metrics leaves the result at 0.
     */
    public static float getDpToPixel(Context context, int dp)
    {
        float px = 0;
        try {
            px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        } catch (Exception e) { }
        Log.i(TAG, "pixel = " + px);
        return px;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        mContext = getActivity();
        View view = inflater.inflate(R.layout.activity_gear_storage_smartmanager, container, false);
        // getLocales exists only from API 24 (N); older releases read the single configuration
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = mContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = mContext.getResources().getConfiguration().locale;
        }
        Log.i(TAG, "BTaddress1: " + mBTAddress);
        HMKillableActivity.setKeyListener(view, R.id.storage_usage_scrollview, getActivity());
        // Needed so that onCreateOptionsMenu is called and the refresh icon appears.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_refresh_icon, menu);
        // Assumes the refresh entry is the first item of menu_refresh_icon; its custom action view
        // carries the click listener and tooltip.
        mMenuItem = menu.getItem(0);
        mMenuItem.setActionView(R.layout.refresh_actionbar);
        RelativeLayout action_refresh = (RelativeLayout) mMenuItem.getActionView();
        ImageView iv_refresh = action_refresh.findViewById(R.id.refresh_icon);
        iv_refresh.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tw_ic_ab_refresh_mtrl));
        iv_refresh.setOnClickListener(actionBarButtonListener);
        TooltipCompat.setTooltipText(iv_refresh, getActivity().getResources().getString(R.string.refresh_button));
    }

    private void initHostManagerInterface() {
        Log.i(TAG, "initHostManagerInterface");
        mHostManagerInterface = HostManagerInterface.getInstance();
        try {
            mHostManagerInterface.setSettingsSetupListener(mSettingsHandler);
        } catch (NullPointerException e) { e.printStackTrace(); }
    }


    /**
     * Binds every view through the activity, then resets the clean UI, and only then registers the
     * handler. That way the views exist before any update method runs, and a report cannot arrive
     * before they are bound.
     */
    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        initActionBar(getString(R.string.storage_text));
        mIsFirstScanning = true;
        progressBar = getActivity().findViewById(R.id.progress_bar_smart_storage);
        progressBar.setProgress(0);
        progressBar.startLoadAnimation();
        mStorageItemLayout[0] = getActivity().findViewById(R.id.focusLayout1);
        mStorageItemLayout[1] = getActivity().findViewById(R.id.focusLayout2);
        mStorageItemLayout[2] = getActivity().findViewById(R.id.focusLayout4);
        dividerStorage1 = getActivity().findViewById(R.id.dividerStorage1);
        dividerStorage2 = getActivity().findViewById(R.id.dividerStorage2);
        viewUsed = getActivity().findViewById(R.id.viewUsed);
        storageUsedTextView = getActivity().findViewById(R.id.storage_used_tv);
        storageCapacityTextView = getActivity().findViewById(R.id.storage_capacity_tv);
        storageRemainTextView = getActivity().findViewById(R.id.storage_available_tv);
        mAvaiable = getActivity().findViewById(R.id.available_tv);
        storageImageTextView = getActivity().findViewById(R.id.drag_handle1);
        storageAudioTextView = getActivity().findViewById(R.id.drag_handle2);
        storageAppTextView = getActivity().findViewById(R.id.drag_handle4);

        storageCleanDescTv = getActivity().findViewById(R.id.storage_clean_desc);
        mCleanNowBtn = getActivity().findViewById(R.id.clean_now_button);
        mCleanNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "clean now button onClick cache Sz = " + mCurCacheSize);
                LoggerUtil.insertLog(mContext, "GS01");
                SALogUtil.insertSALog("306", 3021L, "Clean now");

                if(mHostManagerInterface != null) {
                    try {
                        mHostManagerInterface.sendWearableStorageCleanNow();
                        // The flag and the cleaning state are set only after
                        // sendWearableStorageCleanNow returns without throwing.
                        isCleanRequested = true;
                        updateCleanStorageUI(STATE_CLEANING, 0);
                    } catch (NullPointerException e) { e.printStackTrace(); }
                }
            }
        });

        updateCleanStorageUI(STATE_IDLE, 0);
        initHostManagerInterface();
    }
    /**
     * Sends the request only; the result comes back asynchronously through mSettingsHandler.
     */
    private void requestStorageInfo() {
        Log.i(TAG, "requestStorageInfo");
        if (mHostManagerInterface != null) {
            try {
                mHostManagerInterface.getWearableInfo();
            } catch (NullPointerException e) { e.printStackTrace(); }
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        // The live request goes out before the cached copy is drawn; if the reply comes later, it
        // overwrites the cached values.
        requestStorageInfo();
        super.onResume();
        showLastStorageInfoWithinFiveMinutes();
    }

    /**
     * Unregisters the handler before dropping the references, so the host manager no longer holds
     * a listener tied to this fragment.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        if(mHostManagerInterface != null) {
            try {
                mHostManagerInterface.setSettingsSetupListener(null);
            } catch (NullPointerException e) { e.printStackTrace(); }
            mHostManagerInterface = null;
        }
        mSettingsHandler = null;
        mIsFirstScanning = false;
        super.onDestroy();
    }

    @Override
    public void setUpButtonListener() {
        Log.i(TAG, "setUpButtonListener");
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When opened from the info tab, the about-device screen is started again before
                // this activity finishes.
                if (HostManagerUtils.isOpenedFromInfoTab(getActivity())) {
                    Navigator.startSecondLvlFragment(getContext(), HMAboutDeviceActivity.class);
                }
                SALogUtil.insertSALog("306", 1000L, "Up button");
                getActivity().finish();
            }
        });
    }

    /**
     * Animates the usage bar to value percent; only the non-warning case sets a button background
     * here.
     */
    private void setStorageValue(int value, boolean isWarning){
        Log.i(TAG, "setStorageValue " + value);
        progressBar.setProgressAnimation(value);
        lastValueStorage = value;
        if (isWarning) {
        } else {
            mCleanNowBtn.setBackgroundResource(R.drawable.button_clean_now_selector);
        }
    }

    /**
     * Zero prints as 0 with no decimals; anything else keeps one, e.g. 2.36 becomes 2.4.
     */
    private String getSizeFormatString(double size) {
        return size == 0 ? String.format(locale, "%.0f", size) : String.format(locale, "%.1f", size);
    }

    private void setButtonDisable() {
        mCleanNowBtn.setAlpha(0.4f);
    }

    /**
     * Transitions are guarded: cleaning only takes effect from idle and cleared only from
     * cleaning. The state is still recorded at the end even when the guard skips the UI change.
     * Idle shows the category rows and enables the button only if cache remains.
     */
    private void updateCleanStorageUI(int state, long size) {
        Log.i(TAG, "updateCleanStorageUI() mCleanState = " + mCleanState + " state = " + state + " bytes = " + size);
        if (state == STATE_IDLE) {
            for(int ii = 0; ii < mStorageItemLayout.length; ii++) {
                mStorageItemLayout[ii].setVisibility(View.VISIBLE);
            }
            dividerStorage1.setVisibility(View.VISIBLE);
            dividerStorage2.setVisibility(View.VISIBLE);
            storageCleanDescTv.setText(R.string.clean_more_storage_space);
            if(mCurCacheSize > 0) {
                setButtonEnabled(true, state);
            } else {
                setButtonEnabled(false, state);
            }
        } else if (state == STATE_CLEANING) {
            if(mCleanState == STATE_IDLE) {
                setButtonEnabled(false, state);
                storageCleanDescTv.setText(R.string.cleaning_storage_space);
            }
        } else if (state == STATE_CLEARED) {
            if(mCleanState == STATE_CLEANING) {
                if( size > 0) {
                    // The divisions by 1024 and then by 1024*1024 give a GB count, e.g. 3221225472
                    // bytes gives 3.0, which is shown with the GB string.
                    double bytesToKb = size * 1.000000 / 1024;
                    double bytesToMb = bytesToKb / (1024 * 1024);
                    int resize = (int)(bytesToMb);
                    Log.i(TAG, "updateCleanStorageUI() resize[1] =" + resize);
                    String sizeStr = "";
                    String sizeUnit = "";
                    if (resize > 0) {
                        sizeStr = String.format(locale, "%.1f", bytesToMb);
                        Log.i(TAG, "updateCleanStorageUI() sizeStr[1] =" + sizeStr);
                        sizeUnit = mContext.getResources().getString(R.string.common_body_gb);
                    } else {
                        // Under 1 GB the remainder is scaled to MB, e.g. 5242880 bytes gives 5120
                        // KB and then 5.0 with the MB string; below 1 MB the KB value is used,
                        // e.g. 512000 bytes gives 500.0 KB.
                        double bytesToKbRemain = bytesToKb%(1024*1024);
                        bytesToMb = bytesToKbRemain / 1024;
                        resize = (int)(bytesToMb);
                        Log.i(TAG, "updateCleanStorageUI() resize[2] =" + resize);
                        if(resize > 0) {
                            sizeStr = String.format(locale, "%.1f", bytesToMb);
                            Log.i(TAG, "updateCleanStorageUI() sizeStr[2] =" + sizeStr);
                            sizeUnit = mContext.getResources().getString(R.string.common_body_mb);
                        } else {
                            sizeStr = String.format(locale, "%.1f", bytesToKb%1024);
                            Log.i(TAG, "updateCleanStorageUI() sizeStr[3] =" + sizeStr);  // < 1 MB
                            sizeUnit = mContext.getResources().getString(R.string.common_body_kb);
                        }
                    }
                    String cleanSpaceDesc = mContext.getResources().getString(R.string.storage_space_freed_up, sizeStr, sizeUnit);
                    storageCleanDescTv.setText(cleanSpaceDesc);
                    // With a freed amount to report, the category rows and dividers are hidden so
                    // that only the result message remains.
                    for(int jj = 0; jj < mStorageItemLayout.length; jj++) {
                        mStorageItemLayout[jj].setVisibility(View.GONE);
                    }
                    dividerStorage1.setVisibility(View.GONE);
                    dividerStorage2.setVisibility(View.GONE);
                    if(mCurCacheSize > 0) {
                        setButtonEnabled(true, state);
                    } else {
                        setButtonEnabled(false, state);
                    }
                } else {
                    setButtonEnabled(true, state);
                    for(int jj = 0; jj < mStorageItemLayout.length; jj++) {
                        mStorageItemLayout[jj].setVisibility(View.VISIBLE);
                    }
                    dividerStorage1.setVisibility(View.VISIBLE);
                    dividerStorage2.setVisibility(View.VISIBLE);
                    storageCleanDescTv.setText(R.string.clean_more_storage_space);
                }
            }
        }
        mCleanState = state;
    }

    /**
     * An enabled button shows the remaining cache in its label, using the same GB, MB and KB steps
     * as updateCleanStorageUI, e.g. 52428800 bytes gives 51200 KB and then 50.0 MB. A disabled
     * button is dimmed, and its label changes to the cleaned text unless a clean is in progress.
     */
    private void setButtonEnabled( boolean isEnabled, int state) {
        mCleanNowBtn.setEnabled(isEnabled);
        if(isEnabled == true) {
            mCleanNowBtn.setAlpha(1.0f);
            double bytesToKb = mCurCacheSize * 1.000000 / 1024;
            double bytesToMb = bytesToKb / (1024 * 1024);
            int resize = (int)(bytesToMb);
            String sizeStr = "";
            String sizeUnit = "";
            if (resize > 0) {
                sizeStr = String.format(locale, "%.1f", bytesToMb);
                sizeUnit = mContext.getResources().getString(R.string.common_body_gb);
            } else {
                double bytesToKbRemain = bytesToKb%(1024*1024);
                bytesToMb = bytesToKbRemain / 1024;
                resize = (int)(bytesToMb);
                Log.i(TAG, "updateCleanStorageUI() resize[2] =" + resize);
                if(resize > 0) {
                    sizeStr = String.format(locale, "%.1f", bytesToMb);
                    sizeUnit = mContext.getResources().getString(R.string.common_body_mb);
                } else {
                    sizeStr = String.format(locale, "%.1f", bytesToKb%1024);
                    sizeUnit = mContext.getResources().getString(R.string.common_body_kb);
                }
            }
            mCleanNowBtn.setText(getString(R.string.clean_now_button_text) + " (+" + sizeStr + " " + sizeUnit + ")");
        } else {
            mCleanNowBtn.setAlpha(0.4f);
            if(state != STATE_CLEANING) {
                mCleanNowBtn.setText(R.string.cleaned_button_text);
            }
        }
    }

    /**
     * True creates a new non-cancelable progress dialog each time; false dismisses and clears it
     * only if it is showing.
     */
    private void showHideRefreshDialog(boolean state) {
        if(state == true) {
            processDialog = new CommonDialog(mContext, 0, 4, 0);
            processDialog.createDialog();
            processDialog.setMessage(mContext.getResources().getString(R.string.psm_in_progress));
            processDialog.setCanceledOnTouchOutside(false);
            processDialog.setCancelable(false);
        } else {
            if (processDialog != null) {
                if (processDialog.isShowing()) {
                    processDialog.dismiss();
                    processDialog = null;
                }
            }
        }
    }

    /**
     * Lowercases the whole line and then uppercases the first letter of each word, e.g. "AVAILABLE
     * space" becomes "Available Space", with the run of spaces collapsed; an empty string returns
     * empty.
     */
    public static String capitalize(String line)
    {
        String[] strArr = line.toLowerCase().split(" ");
        StringBuilder builder = new StringBuilder();
        for (int i = 0 ; i < strArr.length ; i++)
        {
            String strOne = strArr[i];
            if(i > 0 && strOne.length()>0) {
                builder.append(" ");
            }
            // empty words come from repeated spaces
            if (strOne.length() > 0) {
                builder.append(strOne.substring(0, 1).toUpperCase() + strOne.substring(1));
            }
        }
        return builder.toString();
    }
}
