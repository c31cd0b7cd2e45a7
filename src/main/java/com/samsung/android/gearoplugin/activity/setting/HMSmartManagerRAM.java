/*
 * Shows a connected wearable's RAM usage in a fragment, lists the apps using that RAM, and asks
 * the wearable to clean the apps the user has checked. On start it registers mSettingsHandler with
 * HostManagerInterface and binds the views; on resume CustomHandler triggers a usage request while
 * a recent copy saved in SharedPreferences is drawn at once. Usage replies flow through
 * updateRamInfo into the progress bar, the size texts, the app list and the clean button, and
 * clean replies drive a small state machine that moves from IDLE to CLEANING to CLEARED. The
 * running total of checked app sizes, ramCleaned, is shared by the list callbacks, the button
 * label and the saved preferences.
 */
package com.samsung.android.gearoplugin.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;

import com.google.gson.Gson;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.CustomProgressBar;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.WearableRamCleanedInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageAppInfo;
import com.samsung.android.hostmanager.aidl.WearableRamUsageInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is the only owner of its handlers, adapter and dialog, and it clears the host
 * listeners in onDestroy so that replies stop reaching it.
 */
public class HMSmartManagerRAM extends BaseFragment {

    public static final int STATE_GOOD = 1;
    public static final int STATE_BAD = 3;
    /**
     * Static, so every instance shares it; onCreateView replaces the default with the
     * configuration's first locale, and each size string is formatted with it.
     */
    private static Locale locale = Locale.getDefault();
    private static final String TAG = "HMSmartManagerRAM";
    private static final int STATE_IDLE = 0;
    private static final int STATE_CLEANING = 1;
    private static final int STATE_CLEARED = 2;
    /**
     * Holds the fragment only weakly, so a pending delayed request does not keep a destroyed
     * fragment reachable.
     */
    private final CustomHandler mHandler = new CustomHandler(this);
    private HMSmartManagerRAMListAdapter mRAMListAdapter = null;
    private HostManagerInterface mHostManagerInterface;
    private CommonDialog processDialog = null;
    private ListView mListView = null;
    private TextView mRamAvaiable;
    private TextView mAvaiable;
    private TextView mRamUsedTv;
    private TextView mRamCapacityTv;
    private boolean mIsFirstScanning;
    private Button mCleanNowBtn;
    private TextView mRamCleanDescTv;
    private View viewUsed;
    /**
     * Set after a clean request is sent and cleared by the first clean reply that follows; only a
     * log line reads it.
     */
    private boolean isCleanRequested = false;
    /**
     * One of STATE_IDLE, STATE_CLEANING or STATE_CLEARED; updateCleanRamUI compares the requested
     * state with this value before it changes any view, and then always stores the requested state
     * here.
     */
    private int mCleanState = STATE_IDLE;
    /**
     * Sum of the sizes of the checked apps, shown on the clean button; list check changes add to
     * it or subtract from it, and it is persisted under "ram_cleaned".
     */
    private double ramCleaned = 0.0;
    private int ramTotalinfo;
    private int ramUsedInfo;
    private int ramReservedInfo;
    private Context mContext;
    private MenuItem mMenuItem;
    private View rootView;
    /**
     * Receives replies from HostManagerInterface; any message that arrives while the fragment is
     * not resumed is ignored apart from the call to super.
     */
    private Handler mSettingsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "mSettingsHandler - " + isResumed());
            if (isResumed()) {
                switch (msg.what) {
                    // Message 5051 carries a WearableRamUsageInfo under the key
                    // "WearableRamUsageInfo"; a missing payload returns early, so the refresh
                    // dialog stays up.
                    case 5051: {
                        Bundle b = new Bundle();
                        WearableRamUsageInfo ramInfo = msg.getData().getParcelable("WearableRamUsageInfo");
                        if (ramInfo == null) {
                            return;
                        }
                        // Saved before rendering, so that the next resume within the allowed time
                        // can show this reply without waiting for the wearable.
                        saveLastRAMInfo(ramInfo);

                        if (mIsFirstScanning) {
                            mIsFirstScanning = false;
                        }
                        // update ram info and list
                        updateRamInfo(ramInfo, false);
                        // dismiss the refresh progress dialog
                        showHideRefreshDialog(false);
                    }
                    break;
                    // Message 5053 carries a WearableRamCleanedInfo with the size the wearable
                    // freed.
                    case 5053: {
                        if (isCleanRequested) {
                            Log.i(TAG, "it is first response after clean now was sent.it has app info to be requested");
                            isCleanRequested = false;
                        }

                        Bundle b = new Bundle();
                        WearableRamCleanedInfo ramInfo = msg.getData().getParcelable("WearableRamCleanedInfo");
                        if (ramInfo == null) {
                            return;
                        }

                        int cleaned = ramInfo.getRamCleanedSize();
                        Log.i(TAG, "Cleaned Ram Size " + cleaned);
                        // A clean result is shown only while a clean is in progress; a reply in
                        // any other state just resets the UI to idle.
                        if (mCleanState == STATE_CLEANING) {
                            updateCleanRamUI(STATE_CLEARED, cleaned);//update UI to STATE_CLEARED, display how much ram was cleared.
                        } else {
                            updateCleanRamUI(STATE_IDLE, 0);
                        }
                    }
                    break;
                }
            }
            // Runs for every message, whether or not the fragment is resumed.
            super.handleMessage(msg);
        }
    };

    /**
     * Takes the same path for a live reply (isDiskCache false) and for the copy restored from
     * preferences (true); the cached path keeps the ramCleaned value loaded from preferences
     * instead of summing the list again.
     */
    private void updateRamInfo(WearableRamUsageInfo ramInfo, boolean isDiskCache) {
        ramTotalinfo = ramInfo.getRamTotal();
        ramUsedInfo = ramInfo.getRamUsed();
        ramReservedInfo= ramInfo.getRamReserved();
        Log.i(TAG, "Total Ram Size " + ramTotalinfo);
        Log.i(TAG, "Used Ram Size " + ramUsedInfo);
        Log.i(TAG, "Reserved Ram Size " + ramReservedInfo);
        // used ram / total ram for progress bar
        int ramUsedPercent = ramUsedInfo * 100 / ramTotalinfo;
        // The bar is set up in onStart, so this method relies on onStart having run first; for
        // example 300 used of 1000 total gives 30.
        progressBar.setProgressAnimation(ramUsedPercent);
        // update used, available and capacity texts
        updateRamState(ramTotalinfo, ramUsedInfo,ramReservedInfo);
        // apply app list to listview
        setListView(getActivity().getApplicationContext(), ramInfo.getAppInfo());
        // The sum needs the list that setListView has just checked, so this must come after it; on
        // a first list every row is checked and the sum covers all apps.
        if (!isDiskCache) {
            // for only smart scanning value, ram cleaned value will be updated.
            ramCleaned = getRamCleaned(ramInfo.getAppInfo());
        }
        // Saves on both paths, so a cached render writes back the value it loaded.
        saveRamCleaned();

        // Counting runs on every render, cached renders included, but only when the screen was
        // opened from the info tab.
        if (HostManagerUtils.isOpenedFromInfoTab(getActivity())) {
            // count this visit toward the app rating request
            AppRatingSettings.addCount(mContext, 1, false);
        }

        // Runs last so the button label uses the new ramCleaned and the adapter's checked count; a
        // CLEANING or CLEARED screen is left as it is, so a refresh during a clean does not hide
        // its result.
        if (mCleanState == STATE_IDLE) {
            updateCleanRamUI(STATE_IDLE, 0);
        }
    }

    private void saveRamCleaned() {
        // Every preference in this fragment lives in the "WearableInfo" file opened with mode 0,
        // the private mode; apply writes in the background without blocking.
        SharedPreferences prefs = getContext().getSharedPreferences("WearableInfo", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("ram_cleaned", (float) ramCleaned);
        editor.apply();
    }

    /**
     * Attaches keyboard navigation for listView to rootLayout; if either is null, nothing is
     * attached.
     */
    public static void setKeyListener(final ListView listView, View rootLayout) {
        Log.i(TAG, "setKeyListener");

        if (rootLayout != null && listView != null) {
            rootLayout.setFocusableInTouchMode(true);
            rootLayout.requestFocus();
            rootLayout.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int m_action = event.getAction();
                    // Key-down events are passed on, so each action fires once, on key up.
                    if (m_action == KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_END) {
                        Log.i(TAG, "gearfit2plugin KEYCODE_MOVE_END");

                        // Selects the last row; on an empty list this selects position -1.
                        listView.setSelection(listView.getCount() - 1);
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME) {
                        Log.i(TAG, "gearfit2plugin KEYCODE_MOVE_Home");
                        listView.setSelection(0);
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN) {
                        // API 19 and later scroll by one list height in pixels; older versions
                        // jump the selection to the last visible row instead.
                        if (Build.VERSION.SDK_INT >= 19) {
                            int y = listView.getHeight();
                            listView.scrollListBy(y);
                        } else {
                            listView.setSelection(listView.getLastVisiblePosition());
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP) {
                        int pos = listView.getLastVisiblePosition();
                        int first = listView.getFirstVisiblePosition();
                        // Moves back from the first visible row by the visible span minus one;
                        // with rows 10 to 15 visible, 20 - 15 + 1 gives 6, and a negative result
                        // is clamped to 0.
                        pos = first * 2 - pos + 1;
                        if (pos < 0)
                            pos = 0;
                        listView.setSelection(pos);
                        return true;
                    }
                    return false;
                }
            });
            // When the root view loses focus, focus moves to the list, so the keys above keep
            // reaching a view that can scroll.
            rootLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (listView != null) {
                            listView.setFocusableInTouchMode(true);
                            listView.requestFocus();
                        }
                    }
                }

            });
        }
    }

    /**
     * Both listeners use the same handler, so usage replies and clean replies arrive on one
     * message queue and are told apart by msg.what.
     */
    private void initHostManagerInterface() {
        Log.i(TAG, "initHostManagerInterface()");
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface != null) {
            try {
                // A NullPointerException thrown by either registration is printed and swallowed,
                // and the fragment carries on without replies.
                mHostManagerInterface.setRamUsageSetupListener(this.mSettingsHandler);
                mHostManagerInterface.setRamCleanedListener(this.mSettingsHandler);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request Ram usage info from the wearable.
     */
    private void requestRamUseageInfo() {
        Log.i(TAG, "requestRamUseageInfo");
        // The reply comes back asynchronously as message 5051 on mSettingsHandler; nothing is
        // returned here.
        if (mHostManagerInterface != null) {
            try {
                mHostManagerInterface.getWearableRamUsageInfo();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows available, used and capacity sizes; the three conversions scale by 1024 steps, so a
     * total of 1572864 divided by 1048576 gives 1, which is above 0, and prints as 1.5 with the GB
     * string.
     */
    private void updateRamState(int total, int used, int reserved) {
        viewUsed.setVisibility(View.VISIBLE);
        // Reserved memory is counted as used, so the available figure is total minus used minus
        // reserved.
        used = used + reserved; // reserved size will be added in usesd value to show it in used
        int remain = total - used;

        Log.i(TAG,"updateRamState() total = " + total + " used = " + used + " reserved = " + reserved);

        String remainText = "";;
        String typeTextRemain = "";
        // With remain 524288, the GB test gives 0; 524288 % 1048576 / 1024 gives 512, so the text
        // is "512.0" with the MB string, and anything under 1024 falls to the KB branch.
        if (remain / (1024 * 1024) > 0) {
            float resize = (float) remain / (1024 * 1024);
            remainText = String.format(locale,"%.1f", resize);
            typeTextRemain = mContext.getResources().getString(R.string.common_body_gb);
        } else {
            if ((remain % (1024 * 1024)) / 1024 > 0) {
                float resize = (float) remain % (1024 * 1024) / 1024;
                remainText = String.format(locale,"%.1f", resize);
                typeTextRemain = mContext.getResources().getString(R.string.common_body_mb);
            } else {
                float resize = (float) remain % (1024 * 1024) % 1024;
                remainText = String.format(locale,"%.1f", resize);
                typeTextRemain = mContext.getResources().getString(R.string.common_body_kb);
            }
        }
        String remainvalue = remainText + typeTextRemain;
        mRamAvaiable.setText(remainvalue);

        // Rewrites the label each time in title case; capitalize lowercases first, so the result
        // is stable across repeated calls.
        mAvaiable.setText(capitalize(mAvaiable.getText().toString()));
        mAvaiable.setVisibility(View.VISIBLE);

        String usedText = "";
        String typeTextUsed = "";
        if (used / (1024 * 1024) > 0) {
            float resize = (float) used / (1024 * 1024);
            usedText = String.format(locale,"%.1f", resize);
            typeTextUsed = mContext.getResources().getString(R.string.common_body_gb);
        } else {
            if ((used % (1024 * 1024)) / 1024 > 0) {
                float resize = (float) used % (1024 * 1024) / 1024;
                usedText = String.format(locale,"%.1f", resize);
                typeTextUsed = mContext.getResources().getString(R.string.common_body_mb);
            } else {
                float resize = (float) used % (1024 * 1024) % 1024;
                usedText = String.format(locale,"%.1f", resize);
                typeTextUsed = mContext.getResources().getString(R.string.common_body_kb);
            }
        }

        String capacityText = "";
        String typeTextCapacity = "";
        if (total / (1024 * 1024) > 0) {
            float resize = (float) total / (1024 * 1024);
            capacityText = String.format(locale,"%.1f", resize);
            typeTextCapacity = mContext.getResources().getString(R.string.common_body_gb);
        } else {
            if ((total % (1024 * 1024)) / 1024 > 0) {
                float resize = (float) total % (1024 * 1024) / 1024;
                // Capacity in MB or KB prints with no decimals, while the GB branch and the other
                // two figures keep one decimal.
                capacityText = String.format(locale,"%.0f", resize);
                typeTextCapacity = mContext.getResources().getString(R.string.common_body_mb);
            } else {
                float resize = (float) total % (1024 * 1024) % 1024;
                capacityText = String.format(locale,"%.0f", resize);
                typeTextCapacity = mContext.getResources().getString(R.string.common_body_kb);
            }
        }

        mRamUsedTv.setText(usedText + typeTextUsed);
        mRamCapacityTv.setText(capacityText + typeTextCapacity);
    }

    /**
     * Applies a clean-state change; CLEANING takes effect only from IDLE and CLEARED only from
     * CLEANING, and IDLE always resets the views; kbytes is read only for CLEARED.
     */
    private void updateCleanRamUI(int state, int kbytes) {
        Log.i(TAG, "updateCleanRamUI() mCleanState = " + mCleanState + " state = " + state + " kbytes = " + kbytes);
        String resize;
        String type;

        switch (state) {
            case STATE_IDLE:
                mRamCleanDescTv.setText(R.string.clean_more_ram_space3);

                // Clean is offered only when the adapter exists, has rows and has at least one
                // checked row; otherwise the button shows the cleaned text and is disabled.
                if (mRAMListAdapter != null && mRAMListAdapter.getCount() > 0 && mRAMListAdapter.getCheckedAppNumber() > 0) {
                    setButtonEnabled(true, STATE_IDLE);
                } else {
                    setButtonEnabled(false, STATE_IDLE);
                }
                enableListView(true);

                break;
            case STATE_CLEANING:
                // A repeated CLEANING request is ignored for the views but still stored in
                // mCleanState below.
                if (mCleanState == STATE_IDLE) {
                    setButtonEnabled(false, STATE_CLEANING);
                    enableListView(false);

                    mRamCleanDescTv.setText(R.string.cleaning_ram_space);
                }
                break;
            case STATE_CLEARED:
                // A CLEARED result is shown only after a clean was started; otherwise the views
                // stay as they were.
                if (mCleanState == STATE_CLEANING) {
                    if (kbytes > 0) {
                        // For kbytes 2097152 the size is 2.0, whose whole part is 2, so the text
                        // is "2.0" with the GB string.
                        double size = kbytes * 1.0 / (1024 * 1024);
                        int resize1 = (int) size;

                        Log.i(TAG, "updateCleanRamUI() resize[1] =" + resize1);

                        if (resize1 > 0) {
                            resize = String.format(locale,"%.1f", size);
                            Log.i(TAG, "updateCleanRamUI() sizeStr[1] =" + resize);

                            type = mContext.getResources().getString(R.string.common_body_gb);
                        } else {
                            // For kbytes 300000 the GB whole part is 0; 300000 / 1024 is about
                            // 292.97, whose whole part is above 0, so it prints "293.0" with the
                            // MB string.
                            double remainder = kbytes * 1.0 % (1024 * 1024);
                            size = remainder / 1024;
                            int resize2 = (int) size;
                            Log.i(TAG, "updateCleanRamUI() resize[2] =" + resize2);

                            if (resize2 > 0) {
                                resize = String.format(locale,"%.1f", size);
                                Log.i(TAG, "updateCleanRamUI() sizeStr[2] =" + resize);

                                type = mContext.getResources().getString(R.string.common_body_mb);
                            } else {
                                double size1 = remainder % 1024;
                                resize = String.format(locale,"%.1f", size1);
                                Log.i(TAG, "updateCleanRamUI() sizeStr[3] =" + resize);

                                type = mContext.getResources().getString(R.string.common_body_kb);
                            }
                        }

                        // Fills the two placeholders of the string resource with the number and
                        // the unit.
                        mRamCleanDescTv.setText(mContext.getResources().getString(R.string.ram_extra_memory_ready_to_use, resize, type));

                        // After a successful clean, the button and rows stay disabled until a
                        // refresh or a restart returns the state to IDLE.
                        setButtonEnabled(false, STATE_CLEARED);
                        enableListView(false);
                    } else {
                        // A result of 0 or less counts as nothing freed, so the user can pick apps
                        // and try again.
                        setButtonEnabled(true, STATE_CLEARED);
                        enableListView(true);
                        mRamCleanDescTv.setText(R.string.clean_more_ram_space3);
                    }
                }

                break;
        }

        // Stored even when the switch made no change, so a skipped transition still moves the
        // state.
        mCleanState = state;
    }

    /**
     * Finds the ListView method by reflection, so builds that lack it can still run; any
     * exception, including a missing method, is printed and ignored.
     */
    public void twSetGoToTopEnabled(boolean enable, ListView listView) {
        Log.i(TAG, "twSetGoToTopEnabled() = " + enable);

        try {
            Class<?> clazz;
            clazz = Class.forName("android.widget.ListView");
            Method mSGTT = clazz.getMethod("semSetGoToTopEnabled", new Class[]{boolean.class});
            mSGTT.invoke(listView, new Object[] { Boolean.valueOf(enable) });

            Log.i(TAG, "twSetGoToTopEnabled() = " + enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules usage requests; every message it handles asks the fragment for RAM info, and
     * repeatable mode reposts itself every DELAY ms until removeMessage.
     */
    private static class CustomHandler extends Handler {
        final int MSG_ID = 0;
        final int DELAY = 1000; // millisecond
        boolean repeatable = false;
        private HMSmartManagerRAM activity = null;
        private final WeakReference<HMSmartManagerRAM> myHMSmartManagerRAMWeakReference;

        public CustomHandler(HMSmartManagerRAM activity) {
            this.myHMSmartManagerRAMWeakReference = new WeakReference<HMSmartManagerRAM>(activity);
        }

        /**
         * If the fragment has been collected, no request is made, but a repeatable message still
         * reposts.
         */
        @Override
        public void handleMessage(Message msg) {
            HMSmartManagerRAM activity = myHMSmartManagerRAMWeakReference.get();
            if (activity != null) {
                activity.requestRamUseageInfo();
            }

            if (repeatable) {
                sendEmptyMessageDelayed(MSG_ID, DELAY);
            }
        }

        /**
         * Both senders set repeatable before posting, so the latest caller's choice governs later
         * reposts.
         */
        public void sendMessageDelay(boolean _repeatable) {
            repeatable = _repeatable;
            sendEmptyMessageDelayed(MSG_ID, DELAY);
        }

        public void sendMessage(boolean _repeatable) {
            repeatable = _repeatable;
            sendEmptyMessage(MSG_ID);
        }

        /**
         * Removes only MSG_ID messages, which are the only messages this handler posts.
         */
        public void removeMessage() {
            removeMessages(MSG_ID);
        }

    }

    /**
     * Called from onStart on every start, so views are looked up again, listeners are reattached
     * and the clean state is reset to IDLE.
     */
    private void initLayout(Activity activity) {
        Log.i(TAG, "initLayout()");
        mIsFirstScanning = true;

        mListView = (ListView) activity.findViewById(R.id.ram_listview);

        // The go-to-top call is made only when SharedCommonUtils reports a matching device.
        if (SharedCommonUtils.isSamsungDevice()) {
            twSetGoToTopEnabled(true, mListView);
        }

        // rootView comes from onCreateView, which runs before onStart, so it is set by now.
        setKeyListener(mListView, rootView);

        mRamUsedTv = (TextView) activity.findViewById(R.id.ram_used_tv);
        mRamCapacityTv = (TextView) activity.findViewById(R.id.ram_capacity_tv);
        mRamAvaiable = (TextView) activity.findViewById(R.id.ram_available_tv);
        mAvaiable = (TextView) activity.findViewById(R.id.available_tv);
        viewUsed = activity.findViewById(R.id.viewUsed);

        mCleanNowBtn = (Button) activity.findViewById(R.id.clean_now_button);
        mRamCleanDescTv = (TextView) activity.findViewById(R.id.ram_clean_desc);

        // Needs mCleanNowBtn and mRamCleanDescTv, so it must follow the lookups above.
        updateCleanRamUI(STATE_IDLE, 0);


        mCleanNowBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Log.i(TAG, "clean now button onClick");

                // Removes any pending usage request so that a late reply does not interrupt the
                // clean.
                mHandler.removeMessage();
                LoggerUtil.insertLog(mContext, "GR01");
                SALogUtil.insertSALog("307", 3023L, "Clean now");

                // Fetches the interface lazily in case onStart could not obtain it.
                if (mHostManagerInterface == null) {
                    initHostManagerInterface();
                }

                if (mHostManagerInterface != null) {
                    try {
                        // If no adapter has been created yet, the NullPointerException from this
                        // call is caught below and no clean request goes out.
                        List<String> targetApps = mRAMListAdapter.getCheckedAppList(true);
                        Log.i(TAG, "clean now - target Str = " + targetApps);
                        // The clean result arrives later as message 5053, which moves the state
                        // from CLEANING to CLEARED.
                        if (targetApps != null) {
                            mHostManagerInterface.sendWearableRamCleanNow(targetApps);
                            isCleanRequested = true;
                            updateCleanRamUI(STATE_CLEANING, 0);
                        } else {
                            Log.e(TAG, "no app list to clear ram");
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // Runs on every click, even when no clean request was sent.
                sendMsgToCloseFMD();
            }

        });
    }

    /**
     * Posts to a Handler on the calling thread's looper and, after 1500 ms, broadcasts an intent
     * with a fixed action through BroadcastHelper.
     */
    private void sendMsgToCloseFMD() {
        Log.i(TAG, "sendMsgToCloseFMD");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "sendMsgToCloseFMD run method");
                Intent intent = new Intent("com.samsung.cleanram.founddeviceFMD");
                BroadcastHelper.sendBroadcast(mContext, intent);
            }
        }, 1500);
    }

    /**
     * mCleanState is never changed here. A null list leaves the adapter unchanged. The first
     * non-empty list creates the adapter with every row checked. Later lists replace the adapter's
     * data. An empty first list creates no adapter, so clean stays disabled.
     */
    private void setListView(Context context, ArrayList<WearableRamUsageAppInfo> list) {
        if (list == null) {
            Log.i(TAG, "list object is a null in setListView()");

            return;
        }

        Log.i(TAG, "setListView() - " + list.toString());

        // The adapter is created once per fragment instance; later lists go through updateList.
        if (mRAMListAdapter == null) {
            Log.i(TAG, "setListView() [1] list size = " + list.size());

            if (list.size() > 0) {
                for (int index = 0; index < list.size(); index++) {
                    /*All items start checked, so the clean now button is enabled when ram
                    info is first loaded and the adapter's checked app counter equals the list size.*/
                    list.get(index).setChecked(true);
                }
                // The first listener switches the button on or off as the checked count moves to
                // or away from zero; the second keeps ramCleaned in step with each check change.
                mRAMListAdapter = new HMSmartManagerRAMListAdapter(context, R.layout.item_ramapplist, list
                        , new HMSmartManagerRAMListAdapter.onListViewCheckedNumberChangedListener() {
                    @Override
                    public void onNumberChanged(int num) {
                        Log.i(TAG, "onNumberChanged = " + num);
                        if (num == 0) {
                            setButtonEnabled(false, STATE_IDLE);
                        } else {
                            setButtonEnabled(true, STATE_IDLE);
                        }
                    }

                }, new HMSmartManagerRAMListAdapter.onTotalCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(double size, boolean action) {
                            Log.i(TAG, "ChangeRamCleaned : size " + size + " - action :" + action);
                            // A check adds the row's size and an uncheck subtracts it; for example
                            // 100 plus 50, then minus 100, leaves 50.
                            ramCleaned = action ? ramCleaned + size : ramCleaned - size;

                            // refresh the clean now button text with the new total
                            if (ramCleaned != 0) {
                                setButtonEnabled(true, STATE_IDLE);
                            }
                        }
                    }
                );

                // When mListView is null, the adapter still exists but is never attached.
                if (mListView != null) {

                    mListView.setAdapter(mRAMListAdapter);
                    mListView.setItemsCanFocus(true);

                    enableListView(true);
                }

            }

        } else {
            Log.i(TAG, "setListView() [2]");
            // Replaces the data of the adapter created earlier; newly arriving rows are not set to
            // checked here.
            mRAMListAdapter.updateList(list);
            mRAMListAdapter.notifyDataSetChanged();

            enableListView(true);
        }
    }

    /**
     * Inflates without attaching to the container, since the fragment framework adds the returned
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");

        // Later size formatting and resource lookups go through this context.
        mContext =  getActivity();

        rootView = inflater.inflate(R.layout.activity_gear_ram_smartmanager, container, false);

        // API 24 and later read the first locale in the configuration's list; older versions use
        // the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = mContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = mContext.getResources().getConfiguration().locale;
        }

        // Without this call onCreateOptionsMenu is never invoked and the refresh icon would not
        // appear.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_refresh_icon, menu);
        // Uses the first item of the inflated menu and replaces it with a custom action view whose
        // icon takes the clicks.
        mMenuItem = menu.getItem(0);
        mMenuItem.setActionView(R.layout.refresh_actionbar);

        RelativeLayout menuRL = (RelativeLayout) mMenuItem.getActionView();
        ImageView menuRefreshIcon = (ImageView) menuRL.findViewById(R.id.refresh_icon);
        menuRefreshIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tw_ic_ab_refresh_mtrl));
        menuRefreshIcon.setOnClickListener(actionBarButtonListener);
        TooltipCompat.setTooltipText(menuRefreshIcon, getActivity().getResources().getString(R.string.refresh_button));
    }
    /**
     * A refresh needs the host interface; without it the click only logs.
     */
    View.OnClickListener actionBarButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i(TAG, "actionBarButtonListener - onClick()");
            if (mHostManagerInterface == null) {
                Log.e(TAG, "customizeActionBar() mHostManagerInterface is Null");
                return;
            }

            // Clears the cleaned-size message so that a new clean can start after the fresh data
            // arrives.
            if (mCleanState == STATE_CLEARED) {
                //remove txt of cleaned ram size and change into Clean Now button
                updateCleanRamUI(STATE_IDLE, 0);

            }

            // request current ram usage
            requestRamUseageInfo();
            LoggerUtil.insertLog(mContext, "GR02");
            SALogUtil.insertSALog("307", 3022L, "Refresh");
            // The dialog is created here and dismissed when message 5051 arrives.
            showHideRefreshDialog(true);
        }
    };

    /**
     * Sets up listeners, views and the action bar before onResume starts the first request.
     */
    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();

        if (mHostManagerInterface == null) {
            initHostManagerInterface();
        }
        initLayout(getActivity());

        initActionBar(getString(R.string.memory_text));
        // The bar starts at zero with a loading animation until updateRamInfo sets the real
        // percentage.
        progressBar = (CustomProgressBar) getActivity().findViewById(R.id.progress_bar_smart_ram);
        progressBar.setProgress(0);
        progressBar.startLoadAnimation();
    }

    private CustomProgressBar progressBar;

    /**
     * Posts a single immediate request, then draws any recent cached data so the screen is not
     * blank while it waits.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        mHandler.sendMessage(false);
        super.onResume();

        showLastRamInfoWithinFiveMinutes();
    }

    /**
     * Stores the whole reply as Gson JSON with the current time, so
     * showLastRamInfoWithinFiveMinutes can later rebuild it and check its age.
     */
    private void saveLastRAMInfo(WearableRamUsageInfo ramInfo) {
        String value = new Gson().toJson(ramInfo);
        Log.i(TAG, "saveLastRAMInfo : " + value);
        SharedPreferences prefs = getContext().getSharedPreferences("WearableInfo", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_ram_info", value);
        editor.putLong("last_ram_info_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Restores ramCleaned before deciding on the cache, so the button label uses the saved total
     * even when the cached info is too old.
     */
    private void showLastRamInfoWithinFiveMinutes() {
        SharedPreferences prefs = getContext().getSharedPreferences("WearableInfo", 0);
        long lastRamInfoTime = prefs.getLong("last_ram_info_time", 0);
        String LastRamInfoValue = prefs.getString("last_ram_info", "");
        ramCleaned = prefs.getFloat("ram_cleaned", 0.0f);
        // A missing time defaults to 0 and missing info defaults to an empty string; the cached
        // copy is drawn only when HMAboutDeviceActivity.isValidSavedTimeWithinFiveMinutes accepts
        // the time and the string is not empty.
        if (HMAboutDeviceActivity.isValidSavedTimeWithinFiveMinutes(lastRamInfoTime) && !TextUtils.isEmpty(LastRamInfoValue)) {
            Log.i(TAG, "showLastRamInfoWithinFiveMinutes");
            Gson gson = new Gson();
            // The cached object is rendered with isDiskCache set, so the restored ramCleaned is
            // kept.
            WearableRamUsageInfo ramInfo = gson.fromJson(LastRamInfoValue, WearableRamUsageInfo.class);
            updateRamInfo(ramInfo, true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");

        // Both listeners are cleared here, and the handler field is set to null after that.
        if (mHostManagerInterface != null) {
            try {
                mHostManagerInterface.setRamUsageSetupListener(null);
                mHostManagerInterface.setRamCleanedListener(null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            mHostManagerInterface = null;
        }
        mSettingsHandler = null;

        // The adapter is released only when it was created.
        if(mRAMListAdapter != null) {
            mRAMListAdapter.destroyAdapter();
        }

        // Stops any pending request so the weakly held handler does not call into a destroyed
        // fragment.
        if (mHandler != null) {
            mHandler.removeMessage();
        }

        mIsFirstScanning = false;

        super.onDestroy();
    }

    /**
     * The up button goes back to the about-device screen when this screen was opened from the info
     * tab, and it always finishes the activity.
     */
    @Override
    public void setUpButtonListener() {
        Log.i(TAG, "setUpButtonListener");
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostManagerUtils.isOpenedFromInfoTab(getActivity())) {
                    Navigator.startSecondLvlFragment(getContext(), HMAboutDeviceActivity.class);
                }
                SALogUtil.insertSALog("307", 1000L, "Up button");
                getActivity().finish();
            }
        });
    }

    /**
     * Enabled, the button shows full opacity and the clean label with the ramCleaned size;
     * disabled, it is dimmed and shows the cleaned text, except during CLEANING, when the current
     * text stays.
     */
    private void setButtonEnabled(boolean enable, int action) {

        mCleanNowBtn.setEnabled(enable);
        if (enable) {
            mCleanNowBtn.setAlpha(1.0f);

            //disply text on button
            String resize = "";
            double unresize = 0.0;
            String type = "";

            // For ramCleaned 204800, dividing by 1048576 gives about 0.195, which is at least 0.1,
            // so the label reads "0.2" with the GB string.
            unresize = ramCleaned / (1024 * 1024);
            if (unresize >= 0.1) {
                resize = String.format(locale,"%.1f", unresize);
                type = mContext.getResources().getString(R.string.common_body_gb);
            } else {
                unresize = ramCleaned % (1024 * 1024);
                unresize = unresize / 1024;
                int temp = (int) unresize;
                // temp is a whole number, so this test passes only from 1 up; 51200 gives 50 and
                // reads "50.0" with the MB string.
                if (temp >= 0.1) {
                    resize = String.format(locale,"%.1f", unresize);
                    type = mContext.getResources().getString(R.string.common_body_mb);
                } else {
                    // Values under 1024 show as they are with the KB string, so 0 reads "0.0".
                    unresize = ramCleaned % (1024 * 1024);
                    unresize = unresize % 1024;
                    resize = String.format(locale,"%.1f", unresize);
                    type = mContext.getResources().getString(R.string.common_body_kb);
                }
            }
            mCleanNowBtn.setText(getString(R.string.clean_now_button_text) + " (+" + resize + " " + type + ")");
        } else {
            mCleanNowBtn.setAlpha(0.4f);
            if (action != STATE_CLEANING) { // keep the button text while ram is being cleaned
                mCleanNowBtn.setText(R.string.cleaned_button_text);
            }
        }
    }

    /**
     * Returns true only when the child view at the index given by the last visible position
     * reaches past the list's bottom edge; a null list or a missing child gives false.
     */
    private boolean willListScroll() {
        if (mListView != null) {
            int last = mListView.getLastVisiblePosition();
            Log.i(TAG, "willListScroll = " + last);
            if (mListView.getChildAt(last) != null) {
                if (mListView.getChildAt(last).getBottom() > mListView.getHeight()) {
                    return true;
                }
            }
        } else {
            Log.i(TAG, "willListScroll mListView null");
            return false;
        }

        return false;
    }

    /**
     * Only child views that exist right now are toggled, so rows created later by scrolling keep
     * whatever state the adapter gives them; mListView must be set before this is called.
     */
    private void enableListView(boolean enable) {
        int count = mListView.getChildCount();
        Log.i(TAG, "childcount:" + count + " enable:" + enable);
        for (int i = 0; i < count; i++) {
            View child = mListView.getChildAt(i);
            child.setEnabled(enable);
        }
    }

    /**
     * Adds the used size of every checked entry, so an empty list or a list with nothing checked
     * gives 0.0.
     */
    private double getRamCleaned(ArrayList<WearableRamUsageAppInfo> list) {
        double value = 0.0;

        for (WearableRamUsageAppInfo info : list) {
            if (info.isChecked()) { //when rows in list is selected as cleaned.
                value += info.getRamUsed();
            }
        }
        Log.i(TAG, "getRamCleaned : " + value + " byte");

        return value;
    }
    
    /**
     * A show call builds and configures a new dialog that cannot be cancelled by touch or back; a
     * hide call dismisses it only when it is showing and only then drops the reference.
     */
    private void showHideRefreshDialog(boolean isShow) {
        if (isShow) {
            // The numeric arguments are passed to CommonDialog as they stand.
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
     * Title-cases a phrase split on single spaces; for "AVAILABLE  now", lowercasing and splitting
     * give "available", "" and "now", and the empty piece is dropped, so the result is "Available
     * Now".
     */
    public static String capitalize(String str) {
        // Lowercasing uses the default locale, not the fragment's locale field.
        String[] words = str.toLowerCase().split(" ");
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if (i > 0 && word.length() > 0) {
                value.append(" ");
            }
            // Empty pieces from leading or repeated spaces add neither a word nor a separator.
            if (word.length() > 0) {
                String upper = word.substring(0, 1).toUpperCase();
                String s = upper + word.substring(1);
                value.append(s);
            }
        }
        return value.toString();
    }
}
