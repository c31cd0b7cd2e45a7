/*
 * Shows the apps installed on the current watch, lets the user hide entries, open an uninstall
 * page and review changes before leaving. onStart resolves the device id, starts an app-update
 * check and calls loadMyAppsList. That method filters the host manager's app list, builds or
 * refreshes an HMAppsAdapter and binds it to the list view. onResume registers one MyHandler with
 * several HostManagerInterface listeners and onPause clears them; the handler reloads or refreshes
 * the list when messages arrive. The static HMAppsAdapter.isChange flag decides whether leaving
 * shows a save dialog or simply finishes; saving goes through sendDataToGear.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.GalaxyApps;
import com.samsung.android.gearoplugin.activity.IBackPressListener;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.activity.pm.appupdatecheck.GetUpdateAppListForNonSamsung;
import com.samsung.android.gearoplugin.activity.pm.appupdatecheck.GetUpdateAppListForSamsung;
import com.samsung.android.gearoplugin.activity.setting.HMSmartManagerRAM;
import com.samsung.android.gearoplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class HMManagerAppsFragment extends BaseFragment implements IBackPressListener {
    /**
     * Log tag shared by the fragment and its inner classes; the item-click listener shadows it
     * with its own TAG field.
     */
    private static String TAG = "HMManagerAppsFragment";
    private String mDeviceId = null;
    /**
     * Built by createAutoUpdateOptinsPopUp and dismissed by the item-click listener after a choice
     * is stored.
     */
    private PopupWindow mAutoUpdateOptionsPopUpWindow;
    /**
     * Labels in ConnectionOption order: index 0 turns updates off, index 1 is the Wi-Fi or
     * WLAN-only option, index 2 is always.
     */
    private String[] mAutoUpdateOptins;
    private MenuItem mMenuItem;
    private MenuItem mMenuItemHistory;
    /**
     * Position of the stored ConnectionOption among the popup options, used to highlight the
     * current row; an empty preference counts as 1.
     */
    private int mAutoUpdateDefaultIndex;
    private ImageView mScrollToTopButton;
    private String mDeviceName = null;
    /**
     * Orders fonts by name through a Collator for the default locale, so accents and case follow
     * locale rules rather than raw char codes; the locale-change branch of MyHandler uses it.
     */
    public final Comparator<FontsSetup> sortFontsSetupListIntoAlphabetComparator = new Comparator<FontsSetup>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(FontsSetup first, FontsSetup second) {
            return collator.compare(first.getName(), second.getName());
        }
    };
    /**
     * A single handler instance is handed to every HostManagerInterface listener slot, so each
     * kind of message arrives in the same handleMessage.
     */
    private final MyHandler mMyAppsChangeHandler = new MyHandler(this);
    /**
     * True when getExtra() returned a non-empty string; getWidgetOnlySupportMyAppList then keeps
     * only apps that carry a setting file.
     */
    private boolean mIsLaunchFromSettingActivity = false;
    public HostManagerInterface mHostManagerInterface = null;
    private HMAppsAdapter mManagerAppsAdapter = null;
    private HMWatchAppsFragment mWatchAppsFragment = null;
    private ListView mWatchAppsListView = null;
    /**
     * Full app list from the host manager for mDeviceId; each load sorts it in place by name, and
     * it also feeds getHiddenMyAppList.
     */
    private ArrayList<MyAppsSetup> mMyAppsSetupList = null;
    private ArrayList<FontsSetup> mFontsDownloadedSetupList = null;
    private ArrayList<IMESetup> mIMEDownloadedSetupList = null;
    private ArrayList<MyAppsSetup> mMyAppsUninstallList = null;
    private SettingDoubleTextItem mAutoUpdateSetting = null;
    private SettingDoubleTextWithSwitchItem mAutoUpdateNotificationSetting = null;
    /**
     * List scroll position captured in onPause and restored in onResume, so returning from another
     * screen keeps the user's place.
     */
    private Parcelable mState = null;
    /**
     * When true, onPause clears the my-apps setup listener; loadMyAppsList sets it to true on
     * every load.
     */
    private boolean mMyAppsSetupListener_flag = true;
    private View rootView = null;
    private LargeSizeTextView mCancelButton;
    private LargeSizeTextView mDoneButton;
    /**
     * Read from the "support.hide.apps" feature in onStart before loading; it selects how
     * getDisplayAppList splits hidden from visible apps.
     */
    private boolean mIsGearSupportHideApps = false;
    /**
     * Makes onPrepareOptionsMenu skip its first call, so the "More option" log event is recorded
     * only on later menu openings.
     */
    private boolean mFirstTime = true;
    /**
     * Package names returned by the uninstall page, each of which is cleared from the adapter.
     */
    private ArrayList<String> mUninstalledList = new ArrayList<String>();

    /**
     * Runs before onStart, so the setting-activity flag and the bottom-button listeners exist
     * before the first list load. The inflated root is kept in rootView because
     * HMSmartManagerRAM.setKeyListener needs it later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        setHasOptionsMenu(true);
        // Any non-empty extra marks a launch from the setting screen; an empty or null extra
        // leaves the full app list in place.
        String extra = getExtra();
        if (extra != null && extra.length() > 0) {
            mIsLaunchFromSettingActivity = true;
        }
        mHostManagerInterface = HostManagerInterface.getInstance();
        try {
            // The private sHasPermanentMenuKey cache in ViewConfiguration is forced to false
            // through reflection, so hasPermanentMenuKey() reports no hardware menu key and the
            // action bar shows its overflow menu. Any reflection failure is printed and ignored.
            ViewConfiguration config = ViewConfiguration.get(
                    getActivity().getApplicationContext());
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            Log.i(TAG, "onCreateView() menuKeyField : " + menuKeyField);
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The bottom buttons are requested from BaseFragment first, so getCancelButton and
        // getSaveButton return the views these listeners attach to.
        setBottomButton(0);
        mCancelButton = getCancelButton();
        mDoneButton = getSaveButton();

        mDoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Done clears the static change flag before sending, so a later back press
                    // does not ask to save again. The activity finishes even when sendDataToGear
                    // throws JSONException.
                    SALogUtil.insertSALog("290", 6504L, "Hidden app");
                    HMAppsAdapter.isChange = false;
                    mManagerAppsAdapter.sendDataToGear();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().finish();
            }

        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel drops pending hide changes by clearing the flag without sending anything
                // to the watch.
                HMAppsAdapter.isChange = false;
                getActivity().finish();
            }
        });
        rootView = inflater.inflate(R.layout.fragment_manager_apps, container, false);
        return rootView;
    }

    /**
     * The order matters here. The device id is fetched first because the update check and feature
     * queries take it. The recents reordering and the hide-apps flag are settled before
     * loadMyAppsList reads them. The scroll listener is attached only after loadMyAppsList has
     * looked up mWatchAppsListView.
     */
    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();

        Log.i(TAG, "Call :: loadMyAppsList() :: onStart");

        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        Log.i(TAG, "mDeviceId : " + mDeviceId);

        checkUpdateApp(getActivity());

        // When the watch supports recents ordering, the stored choice is pushed to the host
        // manager before the list is fetched, so the loaded list reflects it.
        if (Utilities.isSupportFeatureWearable(mDeviceId, "support.sortbyrecents")) {
            boolean isRecentsOptionSelected = mHostManagerInterface.getPreBooleanWithFilename(mDeviceId, "isRecentsOptionSelected", "isRecentsOptionSelected_key");
            Log.i(TAG, "onStart() isRecentsOptionSelected  ::: " + isRecentsOptionSelected);
            mHostManagerInterface.orderMyAppsSetupData(mDeviceId, isRecentsOptionSelected);
        }

        mIsGearSupportHideApps = Utilities.isSupportFeatureWearable(mDeviceId,
                "support.hide.apps");

        loadMyAppsList();

        mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        Log.i(TAG, "mDeviceName : " + mDeviceName);

        // The scroll-to-top button belongs to the activity layout, not to rootView, so it is found
        // through getActivity().
        mScrollToTopButton = (ImageView) getActivity().findViewById(R.id.scroll_to_top);
        mScrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWatchAppsListView.smoothScrollToPosition(0);
            }
        });
        // Still null if loadMyAppsList finished the activity before looking up the list view.
        if (mWatchAppsListView != null) {
            mWatchAppsListView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
                // A single hide action is shared by every idle event, so removeCallbacks can
                // cancel a pending one before the next is posted.
                private final Runnable mHideRunnable = new Runnable() {
                    public void run() {
                        mScrollToTopButton.setVisibility(View.GONE);
                    }
                };

                @Override
                public void onScrollStateChanged(AbsListView list, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // Drops earlier hide timers, so only the latest idle period
                        // hides the button.
                        list.removeCallbacks(mHideRunnable);
                        // Once scrolling stops, the button hides itself after 7000 ms; a new idle
                        // period restarts that delay.
                        list.postDelayed(mHideRunnable, 7000);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    // The button shows whenever the first visible row is not row 0 and hides at
                    // the top. For example, scrolling so that row 3 is first shows it.
                    if (firstVisibleItem == 0) {
                        mScrollToTopButton.setVisibility(View.GONE);
                    } else {
                        mScrollToTopButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // On tablets the action bar title is not set here.
        if (!Utilities.isTablet()) {
            super.initActionBar(getString(R.string.settings_tab_manage_apps));
        }
        setUpButtonListener("290");
        // The app-icon listener is registered per start and cleared in onStop, so icon messages
        // (9101) reach the handler only while the fragment is started.
        HostManagerInterface.getInstance().setGetAppIconListener(mMyAppsChangeHandler);
    }

    /**
     * Handles results from the uninstall page launched with request code 9001. RESULT_OK brings a
     * single package and its type, which are marked in the adapter. RESULT_FIRST_USER brings a
     * list of removed packages, each trimmed and cleared from the adapter. The extra keys must
     * match exactly what that page writes, misspelling included.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult()");

        if (requestCode == 9001) {

            if (resultCode == getActivity().RESULT_OK && data != null) {
                Log.i(TAG, "onActivityResult() screen APPINFO");
                String packageName = data.getStringExtra("packge_name");
                String Type_App = data.getStringExtra("type");
                Log.i(TAG, "onActivityResult()- packgename" + packageName + "Type_App" + Type_App);
                mManagerAppsAdapter.setUninstall(packageName, Type_App);
            }

            if (resultCode == getActivity().RESULT_FIRST_USER && data != null) {
                Log.i(TAG, "onActivityResult() screen UNINSTALL");
                mUninstalledList = data.getStringArrayListExtra("packge_name_list");
                for (String packageName : mUninstalledList) {
                    mManagerAppsAdapter.clearAppUninstalled(packageName.trim());
                }
            }
        }

    }

    /**
     * Runs an app-update check for the current watch. A change of watch first resets the stored
     * update state to the new device id. A check runs only when the host is connected, the current
     * device's connected type is 1, canCheck allows it and the user is signed in. Otherwise only
     * the remaining wait time is logged.
     */
    private void checkUpdateApp(Context context) {
        Log.i(TAG, "checkUpdateApp() starts...");
        if (context != null) {
            if (InlineCueUtils.isDeviceChanged(context, mDeviceId)) {
                InlineCueUtils.clearAppUpdatePref(context);
                InlineCueUtils.setDeviceId(context, mDeviceId);
            }
            if (HostManagerUtils.getConnectivityStatus(context)
                    && HostManagerUtils.getConnectedType(
                            HostManagerUtils.getCurrentDeviceID(context)) == 1) {
                if (InlineCueUtils.canCheck(context, mDeviceId, "pmsharedprefernece")
                        && InlineCueUtils.isSignedIn(context)) {
                    // The next checking time is stored before either fetcher starts, so the stored
                    // time no longer depends on whether the fetch completes.
                    InlineCueUtils.setNextCheckingTime(context, mDeviceId, false,
                            "pmsharedprefernece", 1);
                    // A store-availability check decides the fetcher. The first class starts its
                    // work from its constructor. The second is an AsyncTask run on
                    // THREAD_POOL_EXECUTOR, so it does not wait behind other tasks on the default
                    // serial executor.
                    if (SharedCommonUtils.isGalaxyStoreAvailable(context, 420315000)) {
                        new GetUpdateAppListForSamsung(context, mDeviceId);
                    } else {
                        new GetUpdateAppListForNonSamsung(context)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    Log.i(TAG, "RemainUpdateCheckingTime : "
                            + InlineCueUtils.getRemainTime(context, mDeviceId, "pmsharedprefernece"));
                }
            }
        } else {
            Log.i(TAG, " checkUpdateApp() Context is null");
        }
    }

    /**
     * The singleton is fetched again and the method returns early when it is null, which skips all
     * listener registration. The stored ConnectionOption becomes mAutoUpdateDefaultIndex, drives
     * the logging below, and the saved scroll state is restored.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();

        mHostManagerInterface = HostManagerInterface.getInstance();

        if (mHostManagerInterface == null) {
            Log.e(TAG, "onResume() mHostManagerInterface is Null");
            return;
        }
        mHostManagerInterface.setAppsPageListener(mMyAppsChangeHandler);

        String connectionOption = HostManagerInterface.getInstance().getPreference(
                HostManagerUtils.getCurrentDeviceID(getActivity()), "ConnectionOption");

        // An empty preference gives 1. A stored "2" gives 2. A non-numeric value makes
        // Integer.valueOf throw NumberFormatException, which is not caught here.
        mAutoUpdateDefaultIndex = TextUtils.isEmpty(connectionOption) ? 1:Integer
                .valueOf(connectionOption);

        // Each index logs its own value and detail: 0 gives detail "1", 1 gives "2" and 2 gives
        // "3". Any other index logs nothing.
        if (mAutoUpdateDefaultIndex == 0) {
            new LoggerUtil.Builder(getActivity().getApplicationContext(),
                    "PM11").setValue(0L).buildAndSend();
            SALogUtil.registerPrefDetailSALog(getActivity(),
                    "2059", "1");
        } else if (mAutoUpdateDefaultIndex == 1) {
            new LoggerUtil.Builder(getActivity().getApplicationContext(),
                    "PM11").setValue(1L).buildAndSend();
            SALogUtil.registerPrefDetailSALog(getActivity(),
                    "2059", "2");
        } else if (mAutoUpdateDefaultIndex == 2) {
            new LoggerUtil.Builder(getActivity().getApplicationContext(),
                    "PM11").setValue(2L).buildAndSend();
            SALogUtil.registerPrefDetailSALog(getActivity(),
                    "2059", "3");
        }

        updateAutoUpdateNotificationStatus();

        if (mState != null && mWatchAppsListView != null) {
            mWatchAppsListView.onRestoreInstanceState(mState);
        }

        // All four listeners share mMyAppsChangeHandler. A failure while registering is logged and
        // does not stop onResume.
        try {
            mHostManagerInterface.setMyAppsSetupListener(mMyAppsChangeHandler);
            mHostManagerInterface.setLocaleChagnedSetupListener(mMyAppsChangeHandler);
            mHostManagerInterface.setMyAppsXMLSetupListener(mMyAppsChangeHandler);
            mHostManagerInterface.setUninstallWappHandler(mMyAppsChangeHandler);
        } catch (Exception e) {
            Log.i(TAG, "mHostManagerInterface SetupListener Error");
            Log.e(TAG, "Exception e = " + e);
        }
    }

    /**
     * The scroll state is saved before the listeners are cleared, mirroring onResume, so no
     * host-manager message reaches the handler while the fragment is paused.
     */
    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        if (mWatchAppsListView != null) {
            mState = mWatchAppsListView.onSaveInstanceState();
        }

        if (mMyAppsSetupListener_flag) {
            mHostManagerInterface.setMyAppsSetupListener(null);
        }
        mHostManagerInterface.setLocaleChagnedSetupListener(null);
        mHostManagerInterface.setMyAppsXMLSetupListener(null);
        mHostManagerInterface.setAppsPageListener(null);
        mHostManagerInterface.setUninstallWappHandler(null);
        super.onPause();
    }

    /**
     * Clears the four window flags that unlockScreen adds after a locale change, so the screen no
     * longer turns on or shows over the lock screen once the fragment stops.
     */
    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();

        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        HostManagerInterface.getInstance().setGetAppIconListener(null);
    }

    /**
     * The adapter is destroyed and detached from the list before the lists are emptied. Each field
     * is then nulled so that a message arriving later finds nothing to update.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        if (mManagerAppsAdapter != null) {
            mManagerAppsAdapter.destroyAdapter();
            mManagerAppsAdapter = null;
        }
        if (mWatchAppsListView != null) {
            mWatchAppsListView.setAdapter(null);

            mWatchAppsListView.setOnKeyListener(null);
            mWatchAppsListView = null;
        }
        if (mMyAppsSetupList != null) {
            mMyAppsSetupList.clear();
            mMyAppsSetupList = null;
        }
        if (mMyAppsUninstallList != null) {
            mMyAppsUninstallList.clear();
            mMyAppsUninstallList = null;
        }
        if (mUninstalledList != null) {
            mUninstalledList.clear();
            mUninstalledList = null;
        }
        super.onDestroy();
        System.gc();
    }

    /**
     * Reached for messages 4007 and 9101. It fetches the list again, drops non-displayable apps
     * and hands the display list to the existing adapter. Unlike loadMyAppsList it never creates
     * an adapter, so nothing is shown if none exists yet.
     */
    private void myAppsHandler() {
        Log.i(TAG, "myAppsHandler()");
        mMyAppsSetupList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
        if (mMyAppsSetupList == null) {
            Log.e(TAG, "myAppsHandler() mMyAppsSetupList is null");
            return;
        }
        ArrayList<MyAppsSetup> myAppsDisplayList = new ArrayList<MyAppsSetup>();
        myAppsDisplayList.clear();
        int total = 0;
        for (int i = 0; i < mMyAppsSetupList.size(); i++) {

            if (!mMyAppsSetupList.get(i).isNotDisplayable()) {
                Log.i(TAG,
                        "mMyAppsSetupList.get(i).getName() :: "
                                + mMyAppsSetupList.get(i).getName()
                                + "   mMyAppsSetupList.get(i).isNotDisplayable() :: "
                                + mMyAppsSetupList.get(i).isNotDisplayable()
                                + "   mMyAppsSetupList.get(i).getPackageName() :: "
                                + mMyAppsSetupList.get(i).getPackageName());
                // total always equals the list size at this point, so add(total, x) appends and
                // keeps the host's order.
                myAppsDisplayList.add(total, mMyAppsSetupList.get(i));
                total++;
            }
        }

        ArrayList<MyAppsSetup> displayList = getDisplayAppList(myAppsDisplayList);
        // The sort reorders only mMyAppsSetupList. displayList is a separate list built
        // beforehand, so it keeps the host order.
        sortMyAppsSetupListOnAppsOrderState();
        if(mManagerAppsAdapter!=null){
            mManagerAppsAdapter.setMyAppsList(displayList);
            mManagerAppsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With hide support, hidden apps are left out of the main list, because getHiddenMyAppList
     * supplies them to the adapter separately. Without it, every app that passes the setting-file
     * filter is shown.
     */
    private ArrayList<MyAppsSetup> getDisplayAppList(ArrayList<MyAppsSetup> myAppList) {
        ArrayList<MyAppsSetup> displayList = null;
        if (mIsGearSupportHideApps) {
            displayList = getUnHiddenMyAppList(myAppList);
        } else {
            displayList = getWidgetOnlySupportMyAppList(myAppList);
        }
        return displayList;
    }

    /**
     * Only logs; it is called after each adapter build or refresh.
     */
    private void checkUninstallState() {
        Log.i(TAG, "checkUninstallState()");
    }

    /**
     * Applies the setting-file filter, then keeps apps that are non-null, not hidden and
     * displayable. For example, hidden A, visible B and non-displayable C give [B].
     */
    private ArrayList<MyAppsSetup> getUnHiddenMyAppList(ArrayList<MyAppsSetup> myAppList) {
        Log.i(TAG, "getUnHiddenMyAppList()");
        ArrayList<MyAppsSetup> appsList = getWidgetOnlySupportMyAppList(myAppList);
        ArrayList<MyAppsSetup> unHiddenMyAppList = new ArrayList<MyAppsSetup>();
        for (MyAppsSetup myApps : appsList) {
            if (myApps != null) {
                if (myApps.getHideState()) {
                    Log.i(TAG, "" + myApps.getName() + " is Hidden");
                } else {
                    if (!myApps.isNotDisplayable()) {
                        unHiddenMyAppList.add(myApps);
                    }
                }
            }
        }

        return unHiddenMyAppList;
    }

    /**
     * Returns an empty list when the watch cannot hide apps. Otherwise it keeps apps that are
     * hidden and displayable after the setting-file filter. It is called with the unfiltered
     * mMyAppsSetupList, so the displayable check here matters.
     */
    private ArrayList<MyAppsSetup> getHiddenMyAppList(ArrayList<MyAppsSetup> myAppList) {
        Log.i(TAG, "getHiddenMyAppList()");
        ArrayList<MyAppsSetup> hiddenMyAppList = new ArrayList<MyAppsSetup>();
        if (!mIsGearSupportHideApps) {
            return hiddenMyAppList;
        }
        ArrayList<MyAppsSetup> appsList = getWidgetOnlySupportMyAppList(myAppList);
        for (MyAppsSetup myApps : appsList) {
            if (myApps != null) {
                if (!myApps.getHideState()) {
                    Log.i(TAG, "" + myApps.getName() + " is not Hidden");
                } else {
                    if (!myApps.isNotDisplayable()) {
                        hiddenMyAppList.add(myApps);
                    }
                }
            }
        }
        return hiddenMyAppList;
    }

    /**
     * Outside a setting-screen launch, every non-null app passes. After one, an app passes only if
     * its setting file name is non-null, is not the literal "null" and is neither of the two
     * excluded file names. For example, a null name or "com.samsung.w-gallery_settings.xml" is
     * dropped, while any other file name is kept.
     */
    private ArrayList<MyAppsSetup> getWidgetOnlySupportMyAppList(ArrayList<MyAppsSetup> list) {
        Log.i(TAG, "getWidgetOnlySupportMyAppList()");
        ArrayList<MyAppsSetup> mMyAppsSetupListwithoutsettingactivity = new ArrayList<MyAppsSetup>();
        for (MyAppsSetup apps : list) {
            if (apps != null) {
                if (!mIsLaunchFromSettingActivity
                        || (apps.getSettingFileName() != null
                                && !apps.getSettingFileName().equals("null")
                                && !apps.getSettingFileName().equals(
                                        "com.samsung.w-music-player_settings.xml")
                                && !apps.getSettingFileName().equals(
                                        "com.samsung.w-gallery_settings.xml"))) {

                    mMyAppsSetupListwithoutsettingactivity.add(apps);
                }
            }

        }
        return mMyAppsSetupListwithoutsettingactivity;
    }

    /**
     * The order is always alphabetical through HostManagerUtils' comparator, whatever
     * appsOrderType holds. The sort is in place and requires mMyAppsSetupList to be non-null.
     */
    public void sortMyAppsSetupListOnAppsOrderState() {
        String appsOrderType = "alphabet";
        Log.i(TAG, "appsOrderType : " + appsOrderType);

        Log.i(TAG,
                "Utilities.getSupportFeatureWearable() - GlobalConst.DEVICE_FEATURE_WEARABLE_MYAPPS_ORDER == GlobalConst.MYAPPS_ORDER_TYPE_ALPHABET");
        Collections.sort(mMyAppsSetupList,
                HostManagerUtils.sortMyAppsSetupListIntoAlphabetComparator);
    }

    /**
     * Full (re)load. It refreshes the device and host-manager references and finishes the activity
     * when the app list is null or empty. Otherwise it builds the display list, fetches font and
     * IME lists for supported features, then creates or updates the adapter. Exceptions from the
     * adapter and list work are logged and swallowed. A launchWeatherProviderSetting extra is
     * cleared at the end.
     */
    public void loadMyAppsList() {
        Log.i(TAG, "loadMyAppsList()");

        mMyAppsSetupListener_flag = true;

        mHostManagerInterface = HostManagerInterface.getInstance();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        Log.i(TAG, "mDeviceName : " + mDeviceName);

        // Finishing here also leaves mWatchAppsListView unset, which onStart checks before
        // attaching its scroll listener.
        if (mHostManagerInterface == null) {
            Log.e(TAG, "onStart() mHostManagerInterface is Null");
            getActivity().finish();
            return;
        }

        mMyAppsSetupList = mHostManagerInterface.getMyAppsSetup(mDeviceId);

        if (mMyAppsSetupList == null || mMyAppsSetupList.size() == 0) {
            Log.e(TAG, "onStart() mMyAppsSetupList is null");
            getActivity().finish();
            return;
        }

        if (mMyAppsSetupList != null) {
            Log.i(TAG, "*** mMyAppsSetupList ***");
            for (MyAppsSetup setupData : mMyAppsSetupList) {
                Log.i(TAG, "getName : " + setupData.getName());
            }
        } else {
            Log.e(TAG, "mMyAppsSetupList is null!!!");
        }

        Log.i(TAG, "onStart() mMyAppsSetupList.size() = " + mMyAppsSetupList.size());

        ArrayList<MyAppsSetup> myAppsDisplayList = new ArrayList<MyAppsSetup>();
        int total = 0;
        for (int i = 0; i < mMyAppsSetupList.size(); i++) {
            if (!mMyAppsSetupList.get(i).isNotDisplayable()) {
                Log.i(TAG, "AppName: " + mMyAppsSetupList.get(i).getName() + " isNotDisplayable: "
                        + mMyAppsSetupList.get(i).isNotDisplayable() + " PackageName: "
                        + mMyAppsSetupList.get(i).getPackageName());

                myAppsDisplayList.add(total, mMyAppsSetupList.get(i));
                total++;
            } else {
                Log.i(TAG, "" + mMyAppsSetupList.get(i).getName() + " isNotDisplayable() :: "
                        + mMyAppsSetupList.get(i).isNotDisplayable());
            }
        }

        Log.i(TAG, "onStart() mMyAppsDisplayList.size() = " + myAppsDisplayList.size());

        ArrayList<MyAppsSetup> displayList = getDisplayAppList(myAppsDisplayList);

        sortMyAppsSetupListOnAppsOrderState();

        // A fresh uninstall list on every load.
        mMyAppsUninstallList = new ArrayList<MyAppsSetup>();

        try {
            // Empty lists are kept when font or IME support is missing, so the adapter receives
            // lists rather than null in those cases.
            mFontsDownloadedSetupList = new ArrayList<FontsSetup>();
            mIMEDownloadedSetupList = new ArrayList<IMESetup>();

            Log.i(TAG, "DEVICE_FEATURE_WEARABLE_FONT "
                    + Utilities.isSupportFeatureWearable(mDeviceId,
                            "support.font"));
            Log.i(TAG, "DEVICE_FEATURE_WEARABLE_IME "
                    + Utilities.isSupportFeatureWearable(mDeviceId,
                            "support.ime"));

            if (Utilities.isSupportFeatureWearable(mDeviceId, "support.font")) {
                    Log.i(TAG, "Fonts supported : Initializing fonts..");
                mFontsDownloadedSetupList = mHostManagerInterface.getFontsSetup(mDeviceId);
            }

            if (Utilities.isSupportFeatureWearable(mDeviceId, "support.ime")) {

                    Log.i(TAG, "IME supported : Initializing IME..");
                mIMEDownloadedSetupList = mHostManagerInterface.getIMESetup(mDeviceId);
            }

            mWatchAppsListView = (ListView) getActivity().findViewById(R.id.watchapp_listview);

            Log.i(TAG, "mManagerAppsAdapter is null: " + (mManagerAppsAdapter == null));
            // An existing adapter is kept and handed the new display list.
            if (mManagerAppsAdapter == null) {
                // The first build passes the hidden apps from the full list. The key listener is
                // installed before the adapter is attached. The update path below recomputes
                // calPreloadCount, because the new list can change that count.
                mManagerAppsAdapter = new HMAppsAdapter(
                        getActivity(), R.layout.item_watchapplist, displayList,
                        getHiddenMyAppList(mMyAppsSetupList),
                        mFontsDownloadedSetupList, mIMEDownloadedSetupList);
                mManagerAppsAdapter.setParams(false, mIsGearSupportHideApps);
                mManagerAppsAdapter.setListener(onAppChangeListener);
                HMSmartManagerRAM.setKeyListener(mWatchAppsListView, rootView);
                if (mWatchAppsListView != null) {
                    mWatchAppsListView
                            .setAdapter(mManagerAppsAdapter);
                    mWatchAppsListView.setVerticalScrollBarEnabled(false);
                    mWatchAppsListView.setItemsCanFocus(true);
                }
            } else {
                mManagerAppsAdapter.setMyAppsList(displayList);
                mManagerAppsAdapter.calPreloadCount();
                mManagerAppsAdapter.notifyDataSetChanged();
            }

            checkUninstallState();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception e = " + e);
        }

        // Writing false back into the activity intent means that later loads in this activity read
        // the flag as false.
        Intent i = getActivity().getIntent();
        if (i != null) {
            boolean weatherProviderFlag = i.getExtras().getBoolean(
                    "launchWeatherProviderSetting", false);
            Log.i(TAG, "launchWeatherProviderSetting :::::  " + weatherProviderFlag);
            if (weatherProviderFlag) {
                i.putExtra("launchWeatherProviderSetting", false);
            }
        }
    }

    /**
     * Makes the window turn the screen on, dismiss the keyguard, show over the lock screen and
     * stay on. It is called after the locale-change rebuild, and onStop removes the same flags.
     */
    private void unlockScreen() {
        Log.i(TAG, "unlockScreen()");
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The first item of the inflated menu becomes the remove action, with a delete icon and title.
     * Every title is recolored with a span, and each icon is mutated before tinting, so the color
     * filter does not change the drawable shared through resources.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.applications_more_menu, menu);
        mMenuItem = menu.getItem(0);
        mMenuItem.setIcon(R.drawable.gm_settings_ab_delete);
        mMenuItem.setTitle(R.string.menu_actionbar_remove);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString s = new SpannableString(menu.getItem(i).getTitle().toString());
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_title_text_color)), 0, s.length(), 0);
            item.setTitle(s);
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.text_template_background), PorterDuff.Mode.SRC_ATOP);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The first call only clears mFirstTime and skips both the log event and super. Every later
     * call logs the "More option" event.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if(!mFirstTime) {
            Log.i(TAG, "HMManagerAppsFragment: onPrepareOptionsMenu");
            SALogUtil.insertSALog("290", 1L, "More option");
            super.onPrepareOptionsMenu(menu);
        }
        if(mFirstTime){
            mFirstTime = false;
        }
    }

    /**
     * The uninstall item opens the uninstall page. The download-history item constructs a
     * GalaxyApps helper on the activity. Both log their own event before acting, and the call
     * always falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, "onOptionsItemSelected() selected item : " + item.getTitle());
        if (item.getItemId() == R.id.menu_uninstall_i) {
            Log.i(TAG, "enter applications menu :: onClick");
            SALogUtil.insertSALog("290",
                    2054L, "Uninstall");
            new LoggerUtil.Builder(getActivity().getApplicationContext(),
                    "A303")
                    .setExtra("Uninstall")
                    .buildAndSend();
            openUninstallListPage();
        } else if (item.getItemId() == R.id.menu_download_history_gear) {
            Log.i(TAG, "enter applications menu :: onClick");
            SALogUtil.insertSALog("290",
                    2058L, "Download history");
            new LoggerUtil.Builder(getActivity().getApplicationContext(),
                    "A303")
                    .setExtra("Downloaded history")
                    .buildAndSend();
            new GalaxyApps(getActivity(), 1);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by the adapter when an app's hidden state changes, so the list redraws with the new
     * state.
     */
    private OnAppChangeListener onAppChangeListener = new OnAppChangeListener() {
        @Override
        public void onSetHidenApp() {
            Log.i(TAG, "onSetHidenApp()");
             mManagerAppsAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Builds the list of removable, displayable apps from a fresh host-manager fetch, sorts it by
     * name and opens HMWatchAppsUninstallFragment for result 9001. A missing interface or list
     * gives size 0, so the page still opens with an empty list.
     */
    private void openUninstallListPage() {
        Log.i(TAG, "uninstall_app selected");

        // Returns only when the fragment is both detached and being removed.
        if (!isAdded() && isRemoving()) {
            return;
        }
        mHostManagerInterface = HostManagerInterface.getInstance();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());

        ArrayList<MyAppsSetup> myAppsSetupList = null;
        if (mHostManagerInterface == null) {
            Log.e(TAG, "onOptionsItemSelected() mHostManagerInterface is Null");
        }else {
            myAppsSetupList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
        }

        if (myAppsSetupList == null) {
            Log.e(TAG, "onOptionsItemSelected() myAppsUninstallSetupList is null");
        }

        ArrayList<MyAppsSetup> myAppsUninstallList;

        myAppsUninstallList = new ArrayList<MyAppsSetup>();

        int size = 0;
        int itemCount = 0;
        if (myAppsSetupList != null) {
            size = myAppsSetupList.size();
        }

        for (int i = 0; i < size; i++) {
            if (!myAppsSetupList.get(i).isNotDisplayable() && myAppsSetupList.get(i).isRemovable()) {
                myAppsUninstallList.add(itemCount, myAppsSetupList.get(i));
                itemCount++;
            }
        }

        myAppsUninstallList = sortMyAppsUninstallListOnAppsOrderState(myAppsUninstallList);

        if (myAppsUninstallList != null) {
            Log.i(TAG, "*** myAppsUninstallList After Sorting***");
            for (MyAppsSetup setupData : myAppsUninstallList) {
                Log.i(TAG, "onOptionsItemSelected()Deleteable app getName : "
                        + setupData.getName());
                Log.i(TAG, "onOptionsItemSelected()Deleteable app getClassName : "
                        + setupData.getClassName());
                Log.i(TAG, "onOptionsItemSelected()Deleteable app getImageName : "
                        + setupData.getImageName());
                Log.i(TAG, "===========================================");
            }
        } else {
            Log.e(TAG, "onOptionsItemSelected() myAppsUninstallList is null!!!");
        }
        if (myAppsUninstallList != null) {
            // The intent receives a copy, so clearing myAppsUninstallList after the launch leaves
            // the list handed to the uninstall page intact.
            final ArrayList<MyAppsSetup> watchAppList = new ArrayList<MyAppsSetup>(myAppsUninstallList);
            Navigator.startActivityFromResult(
                    getActivity(),
                    HMWatchAppsUninstallFragment.class,
                    new Navigator.IntentHandler() {
                            @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putParcelableArrayListExtra(
                                    "watch_app_uninstall_list",
                                    watchAppList);
                        }

                    },
                    9001);
            myAppsUninstallList.clear();
        }
    }

    /**
     * Sorts the given list in place by name and returns that same list, never a new one.
     */
    private ArrayList<MyAppsSetup> sortMyAppsUninstallListOnAppsOrderState(
            ArrayList<MyAppsSetup> myAppsUninstallList) {
        String appsOrderType = "alphabet";
        Log.i(TAG, "appsOrderType : " + appsOrderType);

        Collections.sort(myAppsUninstallList,
                HostManagerUtils.sortMyAppsSetupListIntoAlphabetComparator);
        return myAppsUninstallList;
    }

    /**
     * The labels are filled before the popup is built, because autoUpateOptionsPopUpWindow reads
     * mAutoUpdateOptins. Index order 0, 1, 2 matches the values stored under ConnectionOption.
     */
    private void createAutoUpdateOptinsPopUp() {
        List<String> autoUpdateOptinsList = new ArrayList<String>();
        autoUpdateOptinsList.add(getString(R.string.settings_autoupdate_turn_off));

        if (isChinaModel()) {
            autoUpdateOptinsList.add(getString(R.string.settings_autoupdate_wlan_only));
        } else {
            autoUpdateOptinsList.add(getString(R.string.settings_autoupdate_wifi_only));
        }
        autoUpdateOptinsList.add(getString(R.string.settings_autoupdate_always));
        mAutoUpdateOptins = new String[autoUpdateOptinsList.size()];
        autoUpdateOptinsList.toArray(mAutoUpdateOptins);

        mAutoUpdateOptionsPopUpWindow = autoUpateOptionsPopUpWindow();
    }

    /**
     * Devices that pass SharedCommonUtils' device check decide by comparing the ro.csc.sales_code
     * property against six fixed codes; a null property gives false. Other devices decide by the
     * mobile country code.
     */
    public boolean isChinaModel() {
        if (SharedCommonUtils.isSamsungDevice()) {
            String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
            if (salesCode != null && ("CHZ".equals(salesCode) || "CHN".equals(salesCode) ||
                "CHM".equals(salesCode) || "CHU".equals(salesCode) || "CTC".equals(salesCode) ||
                "CHC".equals(salesCode))) {
                return true;
            } else {
                return false;
            }
        } else {
            // If it is China sales device return true.
            if ("460".equals(SharedCommonUtils.getMCC(getActivity()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the notification preference and reports the raw string under detail "2060". When
     * parsed, an empty value counts as 0, which onClickAutoUpdateNotificationSetting writes when
     * notifications are on.
     */
    private void updateAutoUpdateNotificationStatus() {
        String autoUpdateNotificationSetting = HostManagerInterface.getInstance().getPreference(
                HostManagerUtils.getCurrentDeviceID(getActivity()),
                "AutoUpdateNotificationSetting");

        Log.i(TAG, "updateAutoUpdateNotificationStatus [" + autoUpdateNotificationSetting + "]");

        int notificationSettingStatus = TextUtils.isEmpty(autoUpdateNotificationSetting) ? 0 : Integer
                .valueOf(autoUpdateNotificationSetting);

        SALogUtil.registerPrefDetailSALog(getActivity(),
                "2060", autoUpdateNotificationSetting);
    }

    /**
     * The popup width is the widest measured row plus half the background's minimum width. For
     * example, a 300 px row with an 80 px minimum background gives 340. Being focusable and
     * outside-touchable with a background set lets a tap outside close it.
     */
    private PopupWindow autoUpateOptionsPopUpWindow() {
        Log.i(TAG, "autoUpateOptionsPopUpWindow");

        PopupWindow popUpWindow = new PopupWindow(getActivity());
        // the drop down list is a list view
        ListView listView = new ListView(getActivity());

        // set our adapter and pass our pop up window contents
        ArrayAdapter<String> autoUpateOptionsAdapter = autoUpdateOptionsAdapter(mAutoUpdateOptins);
        listView.setAdapter(autoUpateOptionsAdapter);
        listView.setDivider(null);

        // set on item selected
        listView.setOnItemClickListener(new AutoUpafteOptionsOnItemClickListener());

        int itemWidth = getWidestView(getActivity(), autoUpateOptionsAdapter);

        // some other visual settings for popup window
        popUpWindow.setFocusable(true);
        popUpWindow.setOutsideTouchable(true);
        popUpWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Drawable popUpWindowBackgroundDrawable = getActivity().getResources().getDrawable(
                R.drawable.popup_background);
        popUpWindow.setBackgroundDrawable(popUpWindowBackgroundDrawable);
        popUpWindow.setWidth(itemWidth + (popUpWindowBackgroundDrawable.getMinimumWidth() / 2));

        // set the list view as pop up window content
        popUpWindow.setContentView(listView);

        return popUpWindow;

    }

    /**
     * getView inflates a new row on every call and ignores convertView. It highlights the row at
     * mAutoUpdateDefaultIndex with a fixed accent color. Only position 2 shows a subtitle; its
     * padding is split between the title and subtitle, and all padding is in raw pixels.
     */
    private ArrayAdapter<String> autoUpdateOptionsAdapter(String[] autoUpdateArray) {
        ArrayAdapter<String> autoUpateOptionsAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, autoUpdateArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Log.i(TAG, "getView position:" + position);
                Log.i(TAG, "getView mAutoUpdateDefaultIndex:" + mAutoUpdateDefaultIndex);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = inflater.inflate(R.layout.popup_menu_item, null);
                TextView tv = (TextView) view.findViewById(R.id.title);
                TextView tv1 = (TextView) view.findViewById(R.id.sub_title);
                tv.setText(getItem(position));

                if (position == mAutoUpdateDefaultIndex) {
                    tv.setTextColor(Color.parseColor("#e09721"));

                } else {
                    tv.setTextColor(getResources().getColor(R.color.normal_text_color));
                }
                if (position == 2) {
                    tv1.setText(R.string.settings_autoupdate_always_subtitle);
                    tv1.setVisibility(View.VISIBLE);
                    tv.setPadding(40, 40, 40, 0);
                    tv1.setPadding(40, 0, 40, 40);
                } else {
                    tv.setPadding(40, 40, 40, 40);
                }

                return view;
            }
        };
        return autoUpateOptionsAdapter;
    }

    /**
     * Maps 0 to off and 1 to the WLAN or Wi-Fi-only text, depending on isChinaModel. Any other
     * index, for example 2 or 5, gets the always text.
     */
    private void updateAutoUpdateDescription(SettingDoubleTextItem autoUpdateSetting, int newIndex) {
        autoUpdateSetting
                .setSubText(newIndex == 0 ? R.string.settings_autoupdate_turn_off
                        : (newIndex == 1 ?
                                (isChinaModel()?
                                        R.string.settings_autoupdate_wlan_only
                                        : R.string.settings_autoupdate_wifi_only)
                                : R.string.settings_autoupdate_always));

    }

    /**
     * Each row is measured with measure(0, 0), which is an UNSPECIFIED spec, so getMeasuredWidth
     * is the row's natural width. The FrameLayout only supplies layout params to inflation, and
     * the largest width wins. An empty adapter gives 0.
     */
    private int getWidestView(Context _context, ArrayAdapter<String> adapter) {
        int maxWidth = 0;
        View view = null;
        FrameLayout fakeParent = new FrameLayout(_context);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            view = adapter.getView(i, view, fakeParent);
            view.measure(0, 0);
            int width = view.getMeasuredWidth();
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    /**
     * Handles a popup choice: the index is stored as ConnectionOption, logged, sent to the watch
     * under message 5045, the popup is dismissed and the highlight index is re-read.
     */
    private class AutoUpafteOptionsOnItemClickListener implements AdapterView.OnItemClickListener {

        String TAG = "DogsDropdownOnItemClickListener.java";

        /**
         * newIndex is the tapped row position, so tapping the always row stores "2", sends "2",
         * and re-reading the preference sets mAutoUpdateDefaultIndex to 2.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int newIndex, long id) {

            Log.i(TAG, "AutoUpafteOptionsOnItemClickListener onItemClick newIndex:"
                    + newIndex);

            HostManagerInterface.getInstance().updatePreference(
                    HostManagerUtils.getCurrentDeviceID(getActivity()),
                    "ConnectionOption", String.valueOf(newIndex));

            if(newIndex == 0){
                SALogUtil.insertSALog("290",
                        2050L, "Auto update apps","1");
                new LoggerUtil.Builder(getActivity().getApplicationContext(),
                        "PM06").setValue(0L).buildAndSend();
            } else if (newIndex == 1) {
                SALogUtil.insertSALog("290",
                        2050L, "Auto update apps","2");
                new LoggerUtil.Builder(getActivity().getApplicationContext(),
                        "PM06").setValue(1L).buildAndSend();
            } else if (newIndex == 2) {
                SALogUtil.insertSALog("290",
                        2050L, "Auto update apps","3");
                new LoggerUtil.Builder(getActivity().getApplicationContext(),
                        "PM06").setValue(2L).buildAndSend();
            }

            mHostManagerInterface.sendJSONDataFromApp(mDeviceId,
                    5045,
                    String.valueOf(newIndex));

            mAutoUpdateOptionsPopUpWindow.dismiss();

            String connectionOption = HostManagerInterface.getInstance().getPreference(
                    HostManagerUtils.getCurrentDeviceID(getActivity()),
                    "ConnectionOption");
            mAutoUpdateDefaultIndex = TextUtils.isEmpty(connectionOption) ? 1
                    : Integer.valueOf(connectionOption);

        }
    }

    /**
     * Scales by the horizontal physical dpi over the 160 dpi baseline rather than by the logical
     * density. For example, 10 dp at xdpi 320 gives round(10 * 2.0) = 20 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Flips the switch, then stores and sends the inverse encoding: switching off stores and sends
     * "1", and switching on stores and sends "0". The same string goes to the preference and to
     * the watch under message 5046.
     */
    private void onClickAutoUpdateNotificationSetting() {
        Log.i(TAG, "onClickAutoUpdateNotificationSetting()");

        String isChecked;
        if (mAutoUpdateNotificationSetting.isChecked()) {
            mAutoUpdateNotificationSetting.setChecked(false);
            isChecked = String.valueOf(1);
            SALogUtil.insertSALog("290",
                    2051L,
                    "App update notifications", "On->Off");
            new LoggerUtil.Builder(getActivity().getApplicationContext(),
                    "PM07")
                    .setOnOffValue(false)
                    .buildAndSend();
        } else {
            mAutoUpdateNotificationSetting.setChecked(true);
            isChecked = String.valueOf(0);
            SALogUtil.insertSALog("290",
                    2051L,
                    "App update notifications", " Off->On");
            new LoggerUtil.Builder(getActivity().getApplicationContext(),
                    "PM07")
                    .setOnOffValue(true)
                    .buildAndSend();
        }

        HostManagerInterface.getInstance().updatePreference(
                HostManagerUtils.getCurrentDeviceID(getActivity()),
                "AutoUpdateNotificationSetting", isChecked);

        mHostManagerInterface.sendJSONDataFromApp(mDeviceId,
                5046, isChecked);

    }

    /**
     * Routes host-manager messages back onto the fragment. The fragment reference is weak, and
     * handleMessage does nothing once the fragment is no longer added.
     */
    private class MyHandler extends Handler {
        private final WeakReference<HMManagerAppsFragment> mActivity;

        public MyHandler(HMManagerAppsFragment activity) {
            mActivity = new WeakReference<HMManagerAppsFragment>(activity);
        }

        /**
         * 4007 and 9101 refresh the existing adapter through myAppsHandler, and 5041 runs a full
         * loadMyAppsList. 4028 rebuilds the adapter and the font section, then wakes the screen.
         * 9002 only redraws the list. 1992, 1994 and 1999 report a successful uninstall and
         * reload, while 1993, 1995 and 2000 report a failure. Any other code is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "mMyAppsChangeHandler() handleMessage");

            if (!isAdded()) {
                Log.i(TAG, "return");
                return;
            }

            HMManagerAppsFragment activity = mActivity.get();

            if (msg.what == 4007) {
                    Log.i(TAG,
                        "JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                    activity.myAppsHandler();

            } else if (msg.what == 5041) {
                    Log.i(TAG,
                        "GlobalConst.JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE");

                    loadMyAppsList();
            } else if (msg.what == 4028) {
                    Log.i(TAG,
                        "GlobalConst.JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE");

                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }
                // The locale-change path always constructs a new adapter instead of updating the
                // old one, so every row is rebuilt from the freshly fetched data.
                mMyAppsSetupList = mHostManagerInterface.getMyAppsSetup(mDeviceId);

                if (mMyAppsSetupList == null) {
                    Log.e(TAG, "mMyAppsSetupList is Null");
                    return;
                }

                Log.i(TAG, "Size of apps list = " + mMyAppsSetupList.size());

                ArrayList<MyAppsSetup> myAppsDisplayList = new ArrayList<MyAppsSetup>();
                int total = 0;
                for (int i = 0; i < mMyAppsSetupList.size(); i++) {
                    Log.i(TAG, "mMyAppsSetupList.get(i).getName() :: "
                            + mMyAppsSetupList.get(i).getName()
                            + "   mMyAppsSetupList.get(i).isNotDisplayable() :: "
                            + mMyAppsSetupList.get(i).isNotDisplayable()
                            + "   mMyAppsSetupList.get(i).getPackageName() :: "
                            + mMyAppsSetupList.get(i).getPackageName());
                    if (!mMyAppsSetupList.get(i).isNotDisplayable()) {
                        myAppsDisplayList.add(total, mMyAppsSetupList.get(i));
                        total++;
                    }
                }

                ArrayList<MyAppsSetup> displayList = getDisplayAppList(myAppsDisplayList);
                sortMyAppsSetupListOnAppsOrderState();

                mMyAppsUninstallList = new ArrayList<MyAppsSetup>();

                // The my-apps and locale listeners are registered again here, so they stay bound
                // to this handler after the rebuild.
                mHostManagerInterface.setMyAppsSetupListener(mMyAppsChangeHandler);
                mHostManagerInterface.setLocaleChagnedSetupListener(mMyAppsChangeHandler);

                mWatchAppsListView = (ListView) getActivity().findViewById(R.id.watchapp_listview);
                mManagerAppsAdapter = new HMAppsAdapter(
                            getActivity(), R.layout.item_watchapplist,
                        displayList, getHiddenMyAppList(mMyAppsSetupList),
                        mFontsDownloadedSetupList, mIMEDownloadedSetupList);
                mManagerAppsAdapter.setParams(false, mIsGearSupportHideApps);
                mManagerAppsAdapter.setListener(onAppChangeListener);
                HMSmartManagerRAM.setKeyListener(mWatchAppsListView, rootView);
                if (mWatchAppsListView != null) {
                    mWatchAppsListView.setAdapter(mManagerAppsAdapter);
                    mWatchAppsListView.setVerticalScrollBarEnabled(false);
                    mWatchAppsListView.setItemsCanFocus(true);
                }

                // When launched from the setting screen, the font section is left untouched.
                if (mIsLaunchFromSettingActivity) {
                    Log.i(TAG,
                            "onStart()  Do not show Font list.  mIsLaunchFromSettingActivity = true");
                } else {


                    if (Utilities.isSupportFeatureWearable(mDeviceId,
                            "support.font")) {

                            ArrayList<FontsSetup> fontsDownloadedSetupList = mHostManagerInterface
                                    .getFontsSetup(mDeviceId);
                            mFontsDownloadedSetupList = new ArrayList<FontsSetup>();

                            // Keeps only non-null fonts that are not preloaded. The divider and
                            // font list view are shown when at least one remains and hidden
                            // otherwise, and the kept fonts are sorted with the Collator
                            // comparator.
                            for (FontsSetup mFontsSetupListData : fontsDownloadedSetupList) {
                                if (mFontsSetupListData != null
                                        && mFontsSetupListData.getPreloadState() != true) {
                                    mFontsDownloadedSetupList.add(mFontsSetupListData);
                                    Log.i(TAG,
                                            "mMyAppsChangeHandler() font name = "
                                                    + mFontsSetupListData.getName());
                                }
                            }

                            if (mFontsDownloadedSetupList != null
                                    && mFontsDownloadedSetupList.size() > 0) {
                                getActivity().findViewById(R.id.fontDivider).setVisibility(
                                        View.VISIBLE);
                                getActivity().findViewById(R.id.myapps_font_listview).setVisibility(
                                        View.VISIBLE);
                            } else {
                                getActivity().findViewById(R.id.fontDivider).setVisibility(
                                        View.GONE);
                                getActivity().findViewById(R.id.myapps_font_listview).setVisibility(
                                        View.GONE);
                            }

                            if (mFontsDownloadedSetupList != null) {
                                Collections.sort(mFontsDownloadedSetupList,
                                        sortFontsSetupListIntoAlphabetComparator);
                                Log.i(TAG,
                                        "mMyAppsChangeHandler() mFontsDownloadedSetupList.size() = "
                                                + mFontsDownloadedSetupList.size());
                            }
                            }
                    }

                checkUninstallState();

                unlockScreen();

            } else if (msg.what == 9002) {
                Log.i(TAG,
                    "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_INSTALLED_OR_UNINSTALL_APP_RES_FOR_APPPAGE");
                if (mManagerAppsAdapter != null) {
                            mManagerAppsAdapter.notifyDataSetChanged();
                        }

            } else if (msg.what == 1992
                        || msg.what == 1994
                        || msg.what == 1999) {

                Log.i(TAG,
                        "handleWappsUninstallResult() Uninstall success update UI Remove PackageName");
                // Success shows a message and then reloads the list, so removed apps disappear.
                // Failures from either step are printed, not rethrown.
                try {
                    showSnackbarAndToast(getActivity().getResources().getString(
                                R.string.clocks_uninstalled));
                    loadMyAppsList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 1993
                        || msg.what == 1995
                        || msg.what == 2000) {

                    Log.i(TAG, "handleWappsUninstallResult() Unistall failed");
                try {
                    showSnackbarAndToast(getActivity().getResources().getString(
                            R.string.clocks_uninstallation_failed));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 9101) {
                Log.i(TAG, "JSON_MESSAGE_GET_APP_ICON");
                activity.myAppsHandler();
            }
        }
    }

    /**
     * The toolbar up arrow logs its own event, then goes through onBackPressed, so it gets the
     * same save prompt as the back key.
     */
    @Override
    public void setUpButtonListener(String screenId) {
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("290", 1000L, "Up button");
                Log.i(TAG, "setUpButtonListener");
                onBackPressed();
            }
        });
    }

    /**
     * With unsaved hide changes, a three-button dialog offers Save (send to the watch, then
     * finish), Discard (clear the flag, then finish) and Cancel (close the dialog and stay).
     * Without changes the activity finishes at once. IllegalStateException, which getString throws
     * when the fragment is detached, is caught, and the method always returns false.
     */
    @Override
    public boolean onBackPressed() {
        Log.i(TAG,"onBackPressed ends");
        try {
            if (HMAppsAdapter.isChange) {
                final CommonDialog popup = new CommonDialog(getActivity(), 0, 0, 6);
                popup.createDialog();
                popup.setMessage(getString(R.string.popup_save_body));
                popup.setTextToCancelBtn(getString(R.string.cancel_dialog_button));
                popup.setTextToMidBtn(getString(R.string.discard));
                popup.setTextToOkBtn(getString(R.string.save));
                popup.setFocusToButtons();
                popup.setCanceledOnTouchOutside(true);
                popup.setOkBtnListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HMAppsAdapter.isChange = false;
                        try {
                            mManagerAppsAdapter.sendDataToGear();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getActivity().finish();
                    }

                });
                popup.setMidBtnListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        HMAppsAdapter.isChange = false;
                        getActivity().finish();
                    }

                });
                popup.setCancelBtnListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
            } else {
                getActivity().finish();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }
}
