/*
 * Shows the apps installed on the connected watch, with its downloaded fonts and input methods,
 * and the auto update settings for those apps. onStart reads the current device id and feature
 * flags and calls loadMyAppsList, which fetches the app list from HostManagerInterface, filters
 * and sorts it, and builds HMWatchAppsListAdapter on the activity's list view. onResume registers
 * mMyAppsChangeHandler with HostManagerInterface for several events and onPause clears them again;
 * the handler either refreshes the adapter, rebuilds the list or shows uninstall result toasts.
 * The auto update choice is stored as the "ConnectionOption" preference (0, 1 or 2) and the
 * notification switch as "AutoUpdateNotificationSetting"; each change is also sent to the watch
 * through sendJSONDataFromApp.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import com.samsung.android.hostmanager.utils.CommonUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.setting.HMSmartManagerRAM;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AppsSetting;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lifecycle callbacks and mMyAppsChangeHandler share the list and settings fields below, so data
 * loaded in onStart is what the handler and onResume later work with.
 */
public class HMWatchApps extends AppsFragment {
    private static String TAG = HMWatchApps.class.getSimpleName();

    /**
     * As a non-static inner class it reads and writes the fragment's fields directly; only the
     * reorder branch goes through the weak reference.
     */
    private class MyHandler extends Handler {
        private final WeakReference<HMWatchApps> mActivity;

        public MyHandler(HMWatchApps activity) {
            mActivity = new WeakReference<HMWatchApps>(activity);
        }

        /**
         * Dispatches on msg.what. Each branch either reloads data, refreshes the adapter or shows
         * a toast, and all of them run on the looper the handler was created on.
         */
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "mMyAppsChangeHandler() handleMessage");
            // Drops every message once the fragment is no longer added, so the getActivity() calls
            // in the branches below always run with an attached activity.
            if (!isAdded()) {
                Log.d(TAG, "return");
                return;
            }
            HMWatchApps activity = mActivity.get();

            // The reorder branch re-reads the setup list and hands it to the existing adapter,
            // without creating a new adapter or touching the font list.
            if (msg.what == 4007) {
                Log.i(TAG, "JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                activity.myAppsHandler();
            } else if (msg.what == 5041) {
                Log.i(TAG, "GlobalConst.JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE");
                loadMyAppsList();
            } else if (msg.what == 4028) {
                Log.i(TAG, "GlobalConst.JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE");

                // Fetches the singleton again only when the field was cleared, so the calls below
                // have an interface to use.
                if (mHostManagerInterface == null) {
                    mHostManagerInterface = HostManagerInterface.getInstance();
                }
                mMyAppsSetupList = mHostManagerInterface.getMyAppsSetup(mDeviceId);

                if (mMyAppsSetupList == null) {
                    Log.e(TAG, "mMyAppsSetupList is Null");
                } else {
                    Log.d(TAG, "Size of apps list = " + mMyAppsSetupList.size());
                    /* checking display state for selected Wearable App */
                    ArrayList<MyAppsSetup> mMyAppsDisplayList = new ArrayList<MyAppsSetup>();
                    // The counter always equals the size of the display list, so add(index, item)
                    // appends. For example, five entries with two marked not displayable give
                    // three items at indices 0, 1 and 2.
                    int MyappDisplayCnt = 0;
                    for (int i = 0; i < mMyAppsSetupList.size(); i++) {
                        Log.d(TAG, "mMyAppsSetupList.get(i).getName() :: "
                                + mMyAppsSetupList.get(i).getName()
                                + "   mMyAppsSetupList.get(i).isNotDisplayable() :: "
                                + mMyAppsSetupList.get(i).isNotDisplayable()
                                + "   mMyAppsSetupList.get(i).getPackageName() :: "
                                + mMyAppsSetupList.get(i).getPackageName());

                        if (!mMyAppsSetupList.get(i).isNotDisplayable()) {
                            mMyAppsDisplayList.add(MyappDisplayCnt, mMyAppsSetupList.get(i));
                            MyappDisplayCnt++;
                        }
                    }
                    // Filters further by hide state or by settings file, depending on
                    // mIsGearSupportHideApps and mIsLaunchFromSettingActivity.
                    mMyAppsDisplayList = getDisplayAppList(mMyAppsDisplayList);
                    // changing sortation for MyApps setup list
                    sortMyAppsSetupListOnAppsOrderState();

                    // make list for Uninstallable apps.
                    mMyAppsUninstallList = new ArrayList<MyAppsSetup>();
                    // Both listeners are registered again with the same handler, so later locale
                    // changes keep arriving here.
                    mHostManagerInterface.setMyAppsSetupListener(mMyAppsChangeHandler);
                    mHostManagerInterface.setLocaleChagnedSetupListener(mMyAppsChangeHandler);
                    // The list view is looked up through the activity, not rootView, so the
                    // fragment's layout must already be attached when this runs.
                    mWatchAppsListView = (ListView) getActivity().findViewById(
                            R.id.watchapp_listview);
                   
                    // When the page was opened with a fragment extra the font section is skipped,
                    // and mFontsDownloadedSetupList keeps whatever the last load stored.
                    if (mIsLaunchFromSettingActivity)
                        Log.d(TAG, "onStart()  Do not show Font list.  mIsLaunchFromSettingActivity = true");
                    else {
                        if (Utilities.isSupportFeatureWearable(mDeviceId,
                                "support.font")) {
                            ArrayList<FontsSetup> mFontsSetupList = mHostManagerInterface
                                    .getFontsSetup(mDeviceId);
                            mFontsDownloadedSetupList = new ArrayList<FontsSetup>();

                            for (FontsSetup font : mFontsSetupList) {
                                // Keeps only non-null fonts whose preload state is not true. For
                                // example, three fonts where one is preloaded leave two entries
                                // for the adapter.
                                if (font != null && font.getPreloadState() != true) {
                                    mFontsDownloadedSetupList.add(font);
                                    Log.d(TAG, "mMyAppsChangeHandler() font name = " + font.getName());
                                }
                            }

                            // The font divider and font list view are shown only when at least one
                            // downloaded font remains. Otherwise both are set to GONE so no empty
                            // section takes space.
                            if (mFontsDownloadedSetupList != null &&
                                    mFontsDownloadedSetupList.size() > 0) {
                                getActivity().findViewById(R.id.fontDivider).setVisibility(View.VISIBLE);
                                getActivity().findViewById(R.id.myapps_font_listview).setVisibility(View.VISIBLE);
                            } else {
                                getActivity().findViewById(R.id.fontDivider).setVisibility(View.GONE);
                                getActivity().findViewById(R.id.myapps_font_listview).setVisibility(View.GONE);
                            }

                            if (mFontsDownloadedSetupList != null) {
                                // The fonts are ordered with
                                // sortFontsSetupListIntoAlphabetComparator, so the collator's
                                // locale decides their order.
                                Collections.sort(mFontsDownloadedSetupList,
                                        sortFontsSetupListIntoAlphabetComparator);
                                Log.d(TAG, "mMyAppsChangeHandler() mFontsDownloadedSetupList.size() = " +
                                        mFontsDownloadedSetupList.size());
                            }
                        }
                    }

                    // The hidden list is taken from the full setup list. getHiddenMyAppList drops
                    // entries marked not displayable itself, and it returns an empty list when
                    // hiding is not supported.
                    ArrayList<MyAppsSetup> hiddenAppslist = getHiddenMyAppList(mMyAppsSetupList);
                    // A new adapter replaces the old one, so any earlier scroll position of the
                    // list view is not kept by this branch.
                    mWatchAppsListAdapter = new HMWatchAppsListAdapter(
                            getActivity(),
                            R.layout.item_watchapplist, mMyAppsDisplayList,hiddenAppslist,
                            mFontsDownloadedSetupList, mIMEDownloadedSetupList);
                    // The key listener is attached before the null check on the list view below.
                    HMSmartManagerRAM.setKeyListener(mWatchAppsListView, rootView);
                    if (mWatchAppsListView != null) {
                        mWatchAppsListView.setAdapter(mWatchAppsListAdapter);
                        mWatchAppsListView.setVerticalScrollBarEnabled(false);
                        mWatchAppsListView.setItemsCanFocus(true);
                    }

                    HMWatchApps.this.checkUninstallState();
                    // Adds the four window flags that onStop clears again.
                    unlockScreen();
                }
            } else if (msg.what == 9002) {

                Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_INSTALLED_OR_UNINSTALL_APP_RES_FOR_APPPAGE");

                // After an install or uninstall result the adapter only redraws from the lists it
                // already holds; no data is fetched here.
                if (mWatchAppsListAdapter != null) {
                    mWatchAppsListAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == 1992 || msg.what == 1994 || msg.what == 1999) {
                Log.d(TAG, "handleWappsUninstallResult() Uninstall success update UI Remove PackageName");

                // An exception from the toast or the reload is printed and otherwise ignored,
                // which leaves the list as it was before.
                try {
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.clocks_uninstalled),
                            Toast.LENGTH_LONG).show();
                    loadMyAppsList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 1993 ||
                    msg.what == 1995 ||
                    msg.what == 2000) {
                Log.d(TAG, "handleWappsUninstallResult() Unistall failed");

                try {
                    Toast.makeText(getActivity(),
                            getActivity().getResources()
                                    .getString(R.string.clocks_uninstallation_failed),
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Orders fonts by getName() with a Collator. Names must be non-null, because Collator.compare
     * throws on null strings.
     */
    public final Comparator<FontsSetup> sortFontsSetupListIntoAlphabetComparator = new Comparator<FontsSetup>() {
        // Collator.getInstance() takes the default locale at the time the fragment is constructed,
        // and this instance is kept for the fragment's lifetime.
        private final Collator collator = Collator.getInstance();

        public int compare(FontsSetup lhs, FontsSetup rhs) {
            return collator.compare(lhs.getName(), rhs.getName());
        }
    };

    /**
     * Handler's no-argument constructor binds it to the looper of the thread that constructs the
     * fragment, so handleMessage runs on that thread.
     */
    private final MyHandler mMyAppsChangeHandler = new MyHandler(this);
    /**
     * Reassigned from HostManagerInterface.getInstance() in several methods, since each entry
     * point fetches the singleton again before use.
     */
    public HostManagerInterface mHostManagerInterface = null;

    /**
     * Recreated by each full load and by the locale branch. myAppsHandler only updates it when it
     * is already non-null.
     */
    private HMWatchAppsListAdapter mWatchAppsListAdapter = null;
    private ListView mWatchAppsListView = null;
    /**
     * Holds the full app list from the host, including entries marked not displayable. It is
     * sorted in place by sortMyAppsSetupListOnAppsOrderState.
     */
    private ArrayList<MyAppsSetup> mMyAppsSetupList = null;
    /**
     * Set to an empty list before the feature checks in loadMyAppsList, so the adapter receives an
     * empty list rather than null when fonts are not supported.
     */
    private ArrayList<FontsSetup> mFontsDownloadedSetupList = null;
    private ArrayList<IMESetup> mIMEDownloadedSetupList = null;
    /**
     * Created empty on each load and cleared in onDestroy; the uninstall page builds its own list
     * instead.
     */
    private ArrayList<MyAppsSetup> mMyAppsUninstallList = null;

    private SettingDoubleTextItem mAutoUpdateSetting = null;
    private SettingDoubleTextWithSwitchItem mAutoUpdateNotificationSetting = null;

    /**
     * Holds the list view's scroll state, saved in onPause and restored in onResume.
     */
    private Parcelable mState = null;

    /**
     * Refreshed from HostManagerUtils in several methods, because the connected device can change
     * between calls.
     */
    private String mDeviceId = null;
    private String mDeviceName = null;

    /**
     * Labels for the popup rows. Index 0 is off, 1 is Wi-Fi or WLAN only, and 2 is always,
     * matching the values stored in "ConnectionOption".
     */
    private String[] mAutoUpdateOptins;
    private PopupWindow mAutoUpdateOptionsPopUpWindow;
    private AppsSetting mAppsSetting;
    /**
     * Index of the saved auto update option, 0 to 2. It defaults to 1 when the preference is
     * empty, and the popup colours this row.
     */
    private int mAutoUpdateDefaultIndex;
    /**
     * Set in onCreateView whenever the fragment extra is non-empty. It hides the font section and
     * limits the app list to entries with a usable settings file.
     */
    private boolean mIsLaunchFromSettingActivity = false;

    /**
     * onPause clears the setup listener only while this is true; within this class it is only ever
     * assigned true.
     */
    private boolean mMyAppsSetupListener_flag = true;
    private View rootView = null;

    private ImageButton mScrollToTopButton;

    /**
     * Read in onStart before loadMyAppsList, because getDisplayAppList and getHiddenMyAppList
     * choose their filters from it.
     */
    private boolean mIsGearSupportHideApps = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);

        // Any non-empty extra counts as a launch from the settings screen; its content is not
        // examined.
        String mFragmentExtra = getExtra();
        if (mFragmentExtra != null && mFragmentExtra.length() > 0) {
            mIsLaunchFromSettingActivity = true;
        }

        mHostManagerInterface = HostManagerInterface.getInstance();

        // Force the overflow menu by pretending there is no hardware menu key
        try {
            // getDeclaredField throws when the field is absent. The catch below prints the error
            // and the view is still inflated.
            ViewConfiguration config = ViewConfiguration
                    .get(getActivity().getApplicationContext());
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            Log.d(TAG, "onCreateView() menuKeyField : " + menuKeyField);
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_watchapp, container, false);

        return rootView;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();

        Log.i(TAG, "Call :: loadMyAppsList() :: onStart");

        // The device id is read first because the feature checks and the ordering call below are
        // keyed by it.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        // When sort by recents is supported, the stored choice is passed to orderMyAppsSetupData
        // before loading, so the list fetched afterwards is already in that order.
        if (Utilities.isSupportFeatureWearable(mDeviceId,
                "support.sortbyrecents")) {
            boolean isRecentsOptionSelected = mHostManagerInterface.getPreBooleanWithFilename(
                    mDeviceId, "isRecentsOptionSelected",
                    "isRecentsOptionSelected_key");

            Log.d(TAG, "onStart() isRecentsOptionSelected" + "  ::: " + isRecentsOptionSelected);
            mHostManagerInterface.orderMyAppsSetupData(mDeviceId, isRecentsOptionSelected);
        }

        // Must be set before loadMyAppsList, which filters the list through getDisplayAppList.
        mIsGearSupportHideApps = Utilities.isSupportFeatureWearable(mDeviceId,
                    "support.hide.apps");

        loadMyAppsList();

        // getting BT device name
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        Log.d(TAG, "mDeviceName : " + mDeviceName);

        //fetch scroll_to_top button
        mScrollToTopButton = (ImageButton) getActivity().findViewById(R.id.scroll_to_top);

        // mScrollToTopButton is used without a null check, so the layout must supply it; the
        // click listener assumes loadMyAppsList has found the list view.
        mScrollToTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mWatchAppsListView as loadMyAppsList left it.
                mWatchAppsListView.smoothScrollToPosition(0);
            }
        });

        // The scroll listener is attached only when the list view was found. Without it the button
        // keeps its layout visibility.
        if (mWatchAppsListView != null)
        mWatchAppsListView.setOnScrollListener(new OnScrollListener() {
            // The same instance is kept so that removeCallbacks can cancel a pending hide.
            private final Runnable mHideScrollToTopRunnable = new Runnable() {
                @Override
                public void run() {
                    mScrollToTopButton.setVisibility(View.GONE);
                }
            };

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Each time scrolling stops, any pending hide is cancelled and a new one starts,
                // so the button disappears 7000 ms after the last scroll ends.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // Removing the stored hide runnable cancels an earlier hide timer before a
                    // new one starts.
                    view.removeCallbacks(mHideScrollToTopRunnable);
                    view.postDelayed(mHideScrollToTopRunnable, 7000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll shows the button whenever the first visible row is not row 0 and hides
                // it at the top. For example, scrolling down to row 3 shows it, and returning to
                // row 0 hides it at once.
                if(firstVisibleItem == 0) {
                    mScrollToTopButton.setVisibility(View.GONE);
                } else {
                    mScrollToTopButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // The action bar title is set only on phones; on tablets it is left as it is.
        if (!Utilities.isTablet())
            initActionBar(getString(R.string.settings_tab_apps));

        // "202" is the same screen code passed to every SALogUtil call in this class.
        setUpButtonListener("202");
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();

        // The singleton is fetched again on every resume, and all setup below is skipped when it
        // is null.
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface == null) {
            Log.e(TAG, "onResume() mHostManagerInterface is Null");
        } else {
            // Registered here and cleared in onPause, so install and uninstall results only reach
            // the handler while the page is resumed.
            mHostManagerInterface.setAppsPageListener(mMyAppsChangeHandler);

            mAutoUpdateSetting = (SettingDoubleTextItem) getActivity().findViewById(
                    R.id.AutoUpdateSetting_myApps);
            mAutoUpdateNotificationSetting = (SettingDoubleTextWithSwitchItem) getActivity()
                    .findViewById(R.id.AutoUpdateNotificationSetting_myApps);

            View autoUpdateSetDiv = getActivity().findViewById(R.id.AutoUpdateSettingDivider_myApps);
            View autoUpdateNtiDiv = getActivity().findViewById(R.id.AutoUpdateNotificationSettingDivider_myApps);
            
            // When the version check passes for 400000000, both settings rows and their dividers
            // are hidden. Their listeners are still attached below.
            if (CommonUtils.isAvailableSamsungAppsVersion(getActivity(), 400000000)) {
                mAutoUpdateSetting.setVisibility(View.GONE);
                mAutoUpdateNotificationSetting.setVisibility(View.GONE);
                autoUpdateSetDiv.setVisibility(View.GONE);
                autoUpdateNtiDiv.setVisibility(View.GONE);
            }
            
            // The popup is rebuilt on each click so it reflects the current
            // mAutoUpdateDefaultIndex. It is then shown 14 dp right of and 60 dp above the row's
            // bottom edge.
            mAutoUpdateSetting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    createAutoUpdateOptinsPopUp();
                    mAutoUpdateOptionsPopUpWindow.showAsDropDown(v, dpToPx(14), dpToPx(-60));
                }
            });
            mAutoUpdateSetting.setSubTextColor(getResources().getColor(
                    R.color.choosed_subtext_orange));

            // An empty preference falls back to 1. A non-numeric value would make Integer.valueOf
            // throw.
            String indexStr = HostManagerInterface.getInstance().getPreference(
                    HostManagerUtils.getCurrentDeviceID(this.getActivity()),
                    "ConnectionOption");
            mAutoUpdateDefaultIndex = TextUtils.isEmpty(indexStr) ? 1 : Integer.valueOf(indexStr);
            // Each known index is logged twice, and the SALog value is the index plus one. For
            // example, index 0 is sent as "1" and index 2 as "3"; any other index logs nothing.
            if(mAutoUpdateDefaultIndex == 0) {
                new LoggerUtil.Builder(getActivity().getApplicationContext(),
                    "PM11").setValue(
                    0L).buildAndSend();
                SALogUtil.insertSALog("202",
                    2059L,
                    "Auto update apps_Status", "1");
            }
            else if(mAutoUpdateDefaultIndex == 1) {
                new LoggerUtil.Builder(getActivity().getApplicationContext(),
                    "PM11").setValue(
                    1L).buildAndSend();
                SALogUtil.insertSALog("202",
                    2059L,
                    "Auto update apps_Status", "2");
            }
            else if(mAutoUpdateDefaultIndex == 2) {
                new LoggerUtil.Builder(getActivity().getApplicationContext(),
                    "PM11").setValue(
                    2L).buildAndSend();
                SALogUtil.insertSALog("202",
                    2059L,
                    "Auto update apps_Status", "3");
            }
            // Sets the row's subtext and enables or disables the notification row to match the
            // index.
            updateAutoUpdateDescription(mAutoUpdateSetting, mAutoUpdateDefaultIndex);

            // Must run after the notification row is found above, since it dereferences
            // mAutoUpdateNotificationSetting.
            updateAutoUpdateNotificationStatus();
            mAutoUpdateNotificationSetting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An exception from the toggle is only logged, so a failure leaves the
                        // preference unchanged.
                        onClickAutoUpdateNotificationSetting();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception e = " + e);
                    }
                }
            });

            // Restores the scroll position saved in onPause. This only works when loadMyAppsList
            // has set mWatchAppsListView.
            if (mState != null && mWatchAppsListView != null) {
                mWatchAppsListView.onRestoreInstanceState(mState);
            }

            // Registers the same handler for four event sources. An exception while registering is
            // logged, and any sources left unregistered simply do not update the page.
            try {
                mHostManagerInterface.setMyAppsSetupListener(mMyAppsChangeHandler);
                mHostManagerInterface.setLocaleChagnedSetupListener(mMyAppsChangeHandler);
                mHostManagerInterface.setMyAppsXMLSetupListener(mMyAppsChangeHandler);
                mHostManagerInterface.setUninstallHandler(mMyAppsChangeHandler);
            } catch (Exception e) {

                Log.d(TAG, "mHostManagerInterface SetupListener Error");
                Log.e(TAG, "Exception e = " + e);

            }
        }
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        if (mWatchAppsListView != null) {
            // Saves the scroll state before the listeners are cleared, so onResume can restore it.
            mState = mWatchAppsListView.onSaveInstanceState();
        }

        // Each listener is cleared by passing null, so no messages reach the handler while the
        // page is paused.
        if (mMyAppsSetupListener_flag)
            mHostManagerInterface.setMyAppsSetupListener(null);
        mHostManagerInterface.setLocaleChagnedSetupListener(null);
        mHostManagerInterface.setMyAppsXMLSetupListener(null);
        mHostManagerInterface.setAppsPageListener(null);
        mHostManagerInterface.setUninstallHandler(null);

        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();

        // Clears the four flags that unlockScreen adds, so the window stops turning on and showing
        // over the lock screen once the page is stopped.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");

        // Releases the adapter and detaches it from the list view before the lists it used are
        // cleared.
        if (mWatchAppsListAdapter != null) {
            mWatchAppsListAdapter.destroyAdapter();
            mWatchAppsListAdapter = null;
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

        super.onDestroy();

        // System.gc() only asks the runtime to collect; it does not guarantee that a collection
        // happens.
        System.gc();
    }

    @Override
    protected void updateSettingValue() {
        // updateUI runs only for a non-null setting, because it reads mAppsSetting without a
        // check.
        mAppsSetting = HostManagerInterface.getInstance().getAppsSetting();
        if (mAppsSetting != null) {
            updateUI();
        } else {
            Log.d(TAG, "AppsSetting is null");
        }
    }

    @Override
    protected void updateUI() {
        // Reads the two values and only logs them; no view changes here.
        int viewBy = mAppsSetting.getViewBy();
        boolean autoOpenApps = mAppsSetting.isAutoOpenApps();
        Log.d(TAG, "AppsSetting viewBy : " + viewBy + " // autoOpenApps : " + autoOpenApps);

    }

    /**
     * Refreshes the existing adapter in place after a reorder. If no adapter has been built yet,
     * the list is fetched and sorted but nothing is displayed.
     */
    private void myAppsHandler() {
        Log.i(TAG, "myAppsHandler()");
        mMyAppsSetupList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
        if (mMyAppsSetupList == null) {
            Log.e(TAG, "myAppsHandler() mMyAppsSetupList is null");
            return;
        }

        /* checking display state for selected Wearable App */
        ArrayList<MyAppsSetup> mMyAppsDisplayList = new ArrayList<MyAppsSetup>();
        mMyAppsDisplayList.clear();
        int MyappDisplayCnt = 0;
        // A null list from getMyAppsSetup has already returned above.
        for (int i = 0; i < mMyAppsSetupList.size(); i++) {

            // Applies the same displayable filter as loadMyAppsList before the display filters
            // run.
            if (!mMyAppsSetupList.get(i).isNotDisplayable()) {
                Log.d(TAG, "mMyAppsSetupList.get(i).getName() :: " + mMyAppsSetupList.get(i).getName()
                        + "   mMyAppsSetupList.get(i).isNotDisplayable() :: "
                        + mMyAppsSetupList.get(i).isNotDisplayable()
                        + "   mMyAppsSetupList.get(i).getPackageName() :: "
                        + mMyAppsSetupList.get(i).getPackageName());
                mMyAppsDisplayList.add(MyappDisplayCnt, mMyAppsSetupList.get(i));
                MyappDisplayCnt++;
            }
        }
        mMyAppsDisplayList = getDisplayAppList(mMyAppsDisplayList);
        // changing sortation for MyApps setup list
        sortMyAppsSetupListOnAppsOrderState();

        // setMyAppsList followed by notifyDataSetChanged redraws the rows without resetting the
        // list view's adapter.
        if (mWatchAppsListAdapter != null) {
            mWatchAppsListAdapter.setMyAppsList(mMyAppsDisplayList);
            mWatchAppsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both paths apply the settings file filter. When hiding is supported, hidden apps are removed
     * as well.
     */
    private ArrayList<MyAppsSetup> getDisplayAppList(ArrayList<MyAppsSetup> mMyAppsDisplayList) {
        if (mIsGearSupportHideApps) {
            return getUnHiddenMyAppList(mMyAppsDisplayList);
        } else {
            return getWidgetOnlySupportMyAppList(mMyAppsDisplayList);
        }
    }

    private void checkUninstallState() {
        Log.i(TAG, "checkUninstallState()");
        // Not implemented
    }

    /**
     * Keeps non-null entries that pass the settings file filter, are not hidden and are
     * displayable. For example, apps A (shown), B (hidden) and C (not displayable) give only A.
     */
    private ArrayList<MyAppsSetup> getUnHiddenMyAppList(ArrayList<MyAppsSetup> hiddenIncludingMyAppsList) {
        Log.i(TAG, "getUnHiddenMyAppList()");
        ArrayList<MyAppsSetup> widgetOnlySupportMyAppList = getWidgetOnlySupportMyAppList(hiddenIncludingMyAppsList);
        ArrayList<MyAppsSetup> unHiddenMyAppsListMyAppsList = new ArrayList<>();
        for (MyAppsSetup myApp : widgetOnlySupportMyAppList) {
            if (myApp != null) {
                if (myApp.getHideState()) {
                    Log.i(TAG, myApp.getName() + " is Hidden");
                } else {
                    if (!myApp.isNotDisplayable()) {
                        unHiddenMyAppsListMyAppsList.add(myApp);
                    }
                }
            }
        }
        return unHiddenMyAppsListMyAppsList;
    }

    /**
     * Returns an empty list when hiding is not supported. Otherwise it returns the hidden,
     * displayable entries that pass the settings file filter, which is the counterpart of
     * getUnHiddenMyAppList within that filtered list.
     */
    private ArrayList<MyAppsSetup> getHiddenMyAppList(ArrayList<MyAppsSetup> hiddenIncludingMyAppsList) {
        Log.i(TAG, "getHiddenMyAppList()");
        ArrayList<MyAppsSetup> hiddenMyAppsListMyAppsList = new ArrayList<>();
        if (mIsGearSupportHideApps) {
            ArrayList<MyAppsSetup> widgetOnlySupportMyAppList = getWidgetOnlySupportMyAppList(hiddenIncludingMyAppsList);

            for (MyAppsSetup myApp : widgetOnlySupportMyAppList) {
                if (myApp != null) {
                    if (myApp.getHideState()) {
                        if (!myApp.isNotDisplayable()) {
                            hiddenMyAppsListMyAppsList.add(myApp);
                        }
                    } else {
                        Log.i(TAG, myApp.getName() + " is not Hidden");
                    }
                }
            }
        }
        return hiddenMyAppsListMyAppsList;
    }

    /**
     * Outside the settings launch every non-null entry is kept. Inside it an entry is kept only
     * when its settings file name is non-null, is not the string "null" and is not one of the two
     * listed file names; for example, an entry named "foo_settings.xml" is kept and one with a
     * null name is dropped.
     */
    private ArrayList<MyAppsSetup> getWidgetOnlySupportMyAppList(ArrayList<MyAppsSetup> widgetIncludingMyAppsList) {
        Log.i(TAG, "getWidgetOnlySupportMyAppList()");
        ArrayList<MyAppsSetup> widgetOnlySupportMyAppsList = new ArrayList<>();
        for (MyAppsSetup myApp : widgetIncludingMyAppsList) {
            if (myApp != null) {
                if (!mIsLaunchFromSettingActivity || (myApp.getSettingFileName() != null &&
                        !myApp.getSettingFileName().equals("null") &&
                        !myApp.getSettingFileName().equals("com.samsung.w-music-player_settings.xml") &&
                        !myApp.getSettingFileName().equals("com.samsung.w-gallery_settings.xml"))) {
                    widgetOnlySupportMyAppsList.add(myApp);
                }
            }
        }
        return widgetOnlySupportMyAppsList;
    }

    /***
     * Change list order to new order state.
     */
    public void sortMyAppsSetupListOnAppsOrderState() {

        // The order type is fixed to "alphabet", so the first branch always runs and the second
        // only logs.
        String appsOrderType = "alphabet";
        Log.i(TAG, "appsOrderType : " + appsOrderType);
        if (appsOrderType.equals("alphabet")) {
            // case alphabet
            Log.i(TAG,
                    "Utilities.getSupportFeatureWearable() - GlobalConst.DEVICE_FEATURE_WEARABLE_MYAPPS_ORDER == GlobalConst.MYAPPS_ORDER_TYPE_ALPHABET");
            // Sorts mMyAppsSetupList in place; getHiddenMyAppList later reads this sorted list.
            Collections.sort(mMyAppsSetupList, HostManagerUtils.sortMyAppsSetupListIntoAlphabetComparator);
        } else if (appsOrderType.equals("appsOrderXml")) {
            // case DEVICE_FEATURE_WEARABLE_APPS_ORDER as orignal appsOrder
            Log.i(TAG,
                    "Utilities.getSupportFeatureWearable() - GlobalConst.DEVICE_FEATURE_WEARABLE_MYAPPS_ORDER == GlobalConst.MYAPPS_ORDER_TYPE_APPS_ORDER_XML");
        }
    }

    /**
     * Performs a full reload: it fetches the apps, fonts and input methods and installs a new
     * adapter on the list view.
     */
    public void loadMyAppsList() {
        Log.i(TAG, "loadMyAppsList()");

        mMyAppsSetupListener_flag = true;

        mHostManagerInterface = HostManagerInterface.getInstance();

        // getting BT device name
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        Log.d(TAG, "mDeviceName : " + mDeviceName);

        // A missing interface finishes the host activity, and the rest of the load is skipped.
        if (mHostManagerInterface == null) {
            Log.e(TAG, "onStart() mHostManagerInterface is Null");
            getActivity().finish();
        } else {
            mMyAppsSetupList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
            // A null or empty app list also finishes the host activity, so this page never shows
            // an empty app list.
            if (mMyAppsSetupList == null || mMyAppsSetupList.size() == 0) {
                Log.e(TAG, "onStart() mMyAppsSetupList is null");
                getActivity().finish();
            } else {

                if (mMyAppsSetupList != null) {
                    Log.d(TAG, "*** mMyAppsSetupList ***");
                    for (MyAppsSetup myAppsSetup : mMyAppsSetupList) {
                        Log.d(TAG, "getName : " + myAppsSetup.getName());
                    }
                } else {
                    Log.e(TAG, "mMyAppsSetupList is null!!!");
                }
                Log.d(TAG, "onStart() mMyAppsSetupList.size() = " + mMyAppsSetupList.size());
                /* checking display state for selected Wearable App */
                ArrayList<MyAppsSetup> mMyAppsDisplayList = new ArrayList<MyAppsSetup>();
                int MyappDisplayCnt = 0;
                // Entries marked not displayable are left out of the display list here and only
                // logged.
                for (int i = 0; i < mMyAppsSetupList.size(); i++) {

                    if (!mMyAppsSetupList.get(i).isNotDisplayable()) {
                        Log.d(TAG, "AppName: " + mMyAppsSetupList.get(i).getName() + " isNotDisplayable: "
                                + mMyAppsSetupList.get(i).isNotDisplayable() + " PackageName: "
                                + mMyAppsSetupList.get(i).getPackageName());
                        mMyAppsDisplayList.add(MyappDisplayCnt, mMyAppsSetupList.get(i));
                        MyappDisplayCnt++;
                    } else {
                        Log.d(TAG,
                                mMyAppsSetupList.get(i).getName() +
                                        " isNotDisplayable() :: "
                                        + mMyAppsSetupList.get(i).isNotDisplayable());
                    }
                }
                Log.d(TAG, "onStart() mMyAppsDisplayList.size() = " + mMyAppsDisplayList.size());
                mMyAppsDisplayList = getDisplayAppList(mMyAppsDisplayList);

                // changing sortation for MyApps setup list
                sortMyAppsSetupListOnAppsOrderState();

                // make list for Uninstallable apps.
                mMyAppsUninstallList = new ArrayList<MyAppsSetup>();
                try {
                    // Both lists start empty. When a feature is supported they are replaced by
                    // whatever the host returns, with no preload filter, unlike the locale branch
                    // of the handler.
                    mFontsDownloadedSetupList = new ArrayList<FontsSetup>();
                    mIMEDownloadedSetupList = new ArrayList<IMESetup>();

                    boolean mFontSupport = Utilities.isSupportFeatureWearable(mDeviceId,
                            "support.font");
                    boolean mIMESupport = Utilities.isSupportFeatureWearable(mDeviceId,
                            "support.ime");
                    Log.d(TAG, "DEVICE_FEATURE_WEARABLE_FONT " + mFontSupport);
                    Log.d(TAG, "DEVICE_FEATURE_WEARABLE_IME " + mIMESupport);

                    if (mFontSupport) {
                        Log.d(TAG, "Fonts supported : Initializing fonts..");
                        mFontsDownloadedSetupList = mHostManagerInterface
                                .getFontsSetup(mDeviceId);
                    }

                    if (mIMESupport) {
                        Log.d(TAG, "IME supported : Initializing IME..");

                        mIMEDownloadedSetupList = mHostManagerInterface
                                .getIMESetup(mDeviceId);

                    }

                    // The list view is looked up through the activity each time, so a recreated
                    // layout is picked up.
                    mWatchAppsListView = (ListView) getActivity().findViewById(
                            R.id.watchapp_listview);
                    // The hidden list is computed from the sorted full list, so hidden apps follow
                    // the sorted order.
                    mWatchAppsListAdapter = new HMWatchAppsListAdapter(getActivity(),
                            R.layout.item_watchapplist, mMyAppsDisplayList,getHiddenMyAppList(mMyAppsSetupList),
                            mFontsDownloadedSetupList, mIMEDownloadedSetupList);
                    HMSmartManagerRAM.setKeyListener(mWatchAppsListView, rootView);
                    if (mWatchAppsListView != null) {
                        mWatchAppsListView.setAdapter(mWatchAppsListAdapter);
                        mWatchAppsListView.setVerticalScrollBarEnabled(false);
                        mWatchAppsListView.setItemsCanFocus(true);
                    }

                    checkUninstallState();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception e = " + e);
                }

                // A true "launchWeatherProviderSetting" extra is reset to false on the activity's
                // intent, so later reloads read false.
                Intent activityIntent = getActivity().getIntent();
                if (activityIntent != null) {
                    String watchApp = "launchWeatherProviderSetting";
                    // getBooleanExtra() returns the default when the intent carries no extras.
                    boolean isWatchAppLaunchFromProviderFeeds = activityIntent
                            .getBooleanExtra(watchApp, false);
                    Log.d(TAG, "launchWeatherProviderSetting :::::  " + isWatchAppLaunchFromProviderFeeds);
                    if (isWatchAppLaunchFromProviderFeeds) {
                        activityIntent.putExtra(watchApp, false);
                    }
                }

            }
        }
    }



    /**
     * Lets the window turn the screen on, dismiss the keyguard, show over the lock screen and keep
     * the screen on. onStop removes the same four flags.
     */
    private void unlockScreen() {
        Log.d(TAG, "unlockScreen()");

        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.applications_more_menu, menu);
        // Every menu title is replaced by a SpannableString whose span covers the whole title in
        // white.
        for(int i=0;i<menu.size();i++) {
            MenuItem items = menu.getItem(i);
            SpannableString spanString = new SpannableString(menu.getItem(i).getTitle().toString());
            spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanString.length(), 0);
            items.setTitle(spanString);
        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Skips the first onPrepareOptionsMenu call. Later calls, such as opening the overflow menu,
     * log "More option" and call super.
     */
    private boolean mFirstTime = true;
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        if (!mFirstTime) {
            Log.d(TAG, "HMWatchApps: onPrepareOptionsMenu");
            SALogUtil.insertSALog("202", 1L, "More option");
            super.onPrepareOptionsMenu(menu);
        }

        if (mFirstTime) {
            mFirstTime = false;
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected() selected item : " + item.getTitle());
        boolean ret = true;
        // Only the uninstall item is handled here; every other item goes to super, and its result
        // is returned.
        switch (item.getItemId()) {
            case R.id.menu_uninstall_i:
                Log.d(TAG, "enter applications menu :: onClick");

                SALogUtil.insertSALog("202", 2054L, "Uninstall");
                new LoggerUtil.Builder(getActivity().getApplicationContext(), "A303").setExtra("Uninstall").buildAndSend();
                openUninstallListPage();

                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private void openUninstallListPage() {
        Log.d(TAG, "uninstall_app selected");
        // Returns early only when the fragment is both not added and being removed.
        if (!isAdded() && isRemoving()) {
            return;
        }

        mHostManagerInterface = HostManagerInterface.getInstance();

        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());

        ArrayList<MyAppsSetup> myAppsUninstallSetupList = null;
        if (mHostManagerInterface == null) {
            Log.e(TAG, "onOptionsItemSelected() mHostManagerInterface is Null");
        } else {
            myAppsUninstallSetupList = mHostManagerInterface.getMyAppsSetup(mDeviceId);
        }

        // A null list is only logged. The loop below then runs zero times and an empty list is
        // passed to the uninstall page.
        if (myAppsUninstallSetupList == null) {
            Log.e(TAG, "onOptionsItemSelected() myAppsUninstallSetupList is null");
        }

        /* checking display and deletable state for selected Wearable App */
        ArrayList<MyAppsSetup> myAppsUninstallList = new ArrayList<MyAppsSetup>();
        int uninstMyappallCnt = 0;
        int MyAppsSetupListSize = 0;

        if (myAppsUninstallSetupList != null) {
            MyAppsSetupListSize = myAppsUninstallSetupList.size();
        }

        // Keeps the entries that are displayable and removable. For example, four apps with one
        // not removable and one not displayable leave two.
        for (int i = 0; i < MyAppsSetupListSize; i++) {
            if (!myAppsUninstallSetupList.get(i).isNotDisplayable() &&
                    myAppsUninstallSetupList.get(i).isRemovable()) {
                myAppsUninstallList.add(uninstMyappallCnt, myAppsUninstallSetupList.get(i));
                uninstMyappallCnt++;
            }
        }

        // The list is sorted in place and the same list is returned.
        myAppsUninstallList = sortMyAppsUninstallListOnAppsOrderState(myAppsUninstallList);

        if (myAppsUninstallList != null) {
            Log.d(TAG, "*** myAppsUninstallList After Sorting***");
            for (MyAppsSetup myAppsSetup : myAppsUninstallList) {
                Log.d(TAG, "onOptionsItemSelected()Deleteable app getName : " +
                        myAppsSetup.getName());
                Log.d(TAG, "onOptionsItemSelected()Deleteable app getClassName : " +
                        myAppsSetup.getClassName());
                Log.d(TAG, "onOptionsItemSelected()Deleteable app getImageName : " +
                        myAppsSetup.getImageName());
                Log.d(TAG, "===========================================");
            }
        } else {
            Log.e(TAG, "onOptionsItemSelected() myAppsUninstallList is null!!!");
        }

        if (myAppsUninstallList != null) {
            // The intent receives a separate copy, so clearing myAppsUninstallList afterwards does
            // not empty the list the callback adds.
            final ArrayList<MyAppsSetup> copy = new ArrayList<>(myAppsUninstallList);
            Navigator.startSecondLvlFragment(
                    getActivity(),
                    HMWatchAppsUninstallFragment.class,
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            intent.putParcelableArrayListExtra(
                                    "watch_app_uninstall_list", copy
                            );
                        }
                    }
            );
            myAppsUninstallList.clear();
        }
    }

    /**
     * The order type is fixed to "alphabet", so the list is always sorted with the shared
     * HostManagerUtils comparator.
     */
    private ArrayList<MyAppsSetup> sortMyAppsUninstallListOnAppsOrderState(ArrayList<MyAppsSetup> myAppsUninstallList) {

        String appsOrderType = "alphabet";
        Log.i(TAG, "appsOrderType : " + appsOrderType);

        if (appsOrderType.equals("alphabet")) {
            Collections.sort(myAppsUninstallList,
                    HostManagerUtils.sortMyAppsSetupListIntoAlphabetComparator);
        }

        return myAppsUninstallList;
    }

    /**
     * The label order must match the stored index and updateAutoUpdateDescription: 0 is off, 1 is
     * Wi-Fi or WLAN only, and 2 is always.
     */
    private void createAutoUpdateOptinsPopUp() {
        List<String> autoUpdateOptions = new ArrayList<String>();
        autoUpdateOptions.add(this.getString(R.string.settings_autoupdate_turn_off));
        autoUpdateOptions.add(this.getString(isChinaModel() ? R.string.settings_autoupdate_wlan_only :
                R.string.settings_autoupdate_wifi_only));
        autoUpdateOptions.add(this.getString(R.string.settings_autoupdate_always));

        mAutoUpdateOptins = new String[autoUpdateOptions.size()];
        autoUpdateOptions.toArray(mAutoUpdateOptins);

        // Built after mAutoUpdateOptins is filled, because the popup's adapter reads that array.
        mAutoUpdateOptionsPopUpWindow = autoUpateOptionsPopUpWindow();
    }

    /**
     * Returns true when the device passes the check for its branch; every other case falls through
     * to false.
     */
    public boolean isChinaModel() {
        boolean chinaModel = false;
        if (SharedCommonUtils.isSamsungDevice()) {
            //Samsung China Model
            String salesCode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
            // On devices where isSamsungDevice() is true, the system property "ro.csc.sales_code"
            // must equal one of the six listed codes exactly.
            if (salesCode != null && ("CHZ".equals(salesCode) ||
                    "CHN".equals(salesCode) || "CHM".equals(salesCode) ||
                    "CHU".equals(salesCode) || "CTC".equals(salesCode) ||
                    "CHC".equals(salesCode))) {
                chinaModel = true;
            }
        } else {
            // On other devices the result depends only on the MCC string from SharedCommonUtils
            // being exactly "460".
            String mcc = SharedCommonUtils.getMCC(getActivity());
            if ("460".equals(mcc)) {
                chinaModel = true;
            }
        }
        return chinaModel;
    }

    private void updateAutoUpdateNotificationStatus() {
        // fetch autoupdate notification setting
        String autoUpdateNotificationStr = HostManagerInterface.getInstance().getPreference(
                HostManagerUtils.getCurrentDeviceID(this.getActivity()),
                "AutoUpdateNotificationSetting");
        Log.d(TAG, "updateAutoUpdateNotificationStatus [" + autoUpdateNotificationStr + "]");

        // An empty preference or "0" checks the switch, and any other number leaves it unchecked;
        // for example, "1" shows it off. The raw string is logged unchanged.
        int notiStatus = TextUtils.isEmpty(autoUpdateNotificationStr) ? 0 : Integer.valueOf(autoUpdateNotificationStr);
        mAutoUpdateNotificationSetting.setChecked(notiStatus == 0);
        SALogUtil.insertSALog("202", 2060L,
                "App update notifications_Status", autoUpdateNotificationStr);
    }

    /**
     * Builds the drop-down popup listing the auto update options.
     *
     * @return the configured popup window
     */
    private PopupWindow autoUpateOptionsPopUpWindow() {
        // Builds a focusable popup whose content is a list of the option labels, sized to the
        // widest row.
        Log.d(TAG, "autoUpateOptionsPopUpWindow");
        // initialize a pop up window type
        PopupWindow popupWindow = new PopupWindow(getActivity());

        // the drop down list is a list view
        ListView listViewautoUpdateOptions = new ListView(getActivity());

        // set our adapter and pass our pop up window contents
        ArrayAdapter<String> autoUpdateAdapter = autoUpdateOptionsAdapter(mAutoUpdateOptins);
        listViewautoUpdateOptions.setAdapter(autoUpdateAdapter);

        // remove divide
        listViewautoUpdateOptions.setDivider(null);

        // set the item click listener
        listViewautoUpdateOptions.setOnItemClickListener(new AutoUpafteOptionsOnItemClickListener());

        // The width is measured before the popup exists, because PopupWindow does not size itself
        // from a ListView's content.
        int width = getWidestView(getActivity(), autoUpdateAdapter);

        // some other visual settings
        popupWindow.setFocusable(true);
        // With focus, outside touch and a background drawable set, a tap outside the popup
        // dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.popup_background);
        popupWindow.setBackgroundDrawable(drawable);
        // The width is the widest row plus half the background's minimum width. For example, a 300
        // px row and a 40 px drawable give 320 px.
        popupWindow.setWidth(width + drawable.getMinimumWidth() / 2);

        // this is the popup window view inside the popup window
        popupWindow.setContentView(listViewautoUpdateOptions);

        return popupWindow;
    }

    private ArrayAdapter<String> autoUpdateOptionsAdapter(String[] autoUpdateOptionsArray) {

        ArrayAdapter<String> autoTestadapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, autoUpdateOptionsArray) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                Log.d(TAG, "getView position:" + position);
                Log.d(TAG, "getView mAutoUpdateDefaultIndex:" + mAutoUpdateDefaultIndex);
                // A new row is inflated on every call and convertView is ignored, so getWidestView
                // measures a fresh view for each position.
                View listItem = (View) LayoutInflater.from(getActivity()).inflate(
                        R.layout.popup_menu_item, null);

                TextView title = (TextView) listItem.findViewById(R.id.title);
                TextView subTitle = (TextView) listItem.findViewById(R.id.sub_title);

                title.setText(getItem(position));
                // The row matching the saved index gets the highlight colour; the others use the
                // normal text colour.
                if (position == mAutoUpdateDefaultIndex) {
                    title.setTextColor(Color.parseColor("#e09721"));
                } else {
                    title.setTextColor(getResources().getColor(R.color.normal_text_color));
                }

                // Only position 2 shows a subtitle. Its padding is split so that the title keeps
                // 40 px on top and the subtitle 40 px on the bottom; the padding values are
                // pixels, not dp.
                if (position == 2) {
                    subTitle.setText(R.string.settings_autoupdate_always_subtitle);
                    subTitle.setVisibility(View.VISIBLE);

                    title.setPadding(40, 40, 40, 0);
                    subTitle.setPadding(40, 0, 40, 40);
                } else {
                    title.setPadding(40, 40, 40, 40);
                }

                return listItem;
            }
        };
        return autoTestadapter;
    }

    /**
     * Handles a tap on a popup row: it saves the index, updates the description, logs, sends the
     * choice to the watch and closes the popup.
     */
    private class AutoUpafteOptionsOnItemClickListener implements AdapterView.OnItemClickListener {
        String TAG = "DogsDropdownOnItemClickListener.java";

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int newIndex, long id) {

            Log.d(TAG, "AutoUpafteOptionsOnItemClickListener onItemClick newIndex:" + newIndex);

            // The row position is stored as a string, which onResume and the re-read below parse
            // back to an int.
            HostManagerInterface.getInstance().updatePreference(
                    HostManagerUtils
                            .getCurrentDeviceID(HMWatchApps.this.getActivity()),
                    "ConnectionOption", String.valueOf(newIndex));

            updateAutoUpdateDescription(mAutoUpdateSetting, newIndex);

            // As in onResume, the SALog value is the index plus one, so position 1 is logged as
            // "2".
            if(newIndex == 0) {
                SALogUtil.insertSALog("202",
                        2050L, "Auto update apps", "1");
                new LoggerUtil.Builder(getActivity().getApplicationContext(),
                        "PM06").setValue(
                        0L).buildAndSend();
            }
            else if(newIndex == 1) {
                SALogUtil.insertSALog("202",
                        2050L, "Auto update apps", "2");
                new LoggerUtil.Builder(getActivity().getApplicationContext(),
                        "PM06").setValue(
                        1L).buildAndSend();
            }
            else if(newIndex == 2) {
                SALogUtil.insertSALog("202",
                        2050L, "Auto update apps", "3");
                new LoggerUtil.Builder(getActivity().getApplicationContext(),
                        "PM06").setValue(
                        2L).buildAndSend();
            }

            // Sends the new index to the watch using the mDeviceId field, while the preference
            // above uses a freshly read device id.
            mHostManagerInterface.sendJSONDataFromApp(mDeviceId,
                    5045,
                    String.valueOf(newIndex));

            mAutoUpdateOptionsPopUpWindow.dismiss();

            // Re-reads the stored value so the next popup highlights the new choice.
            String indexStr = HostManagerInterface.getInstance().getPreference(
                    HostManagerUtils.getCurrentDeviceID(HMWatchApps.this.getActivity()),
                    "ConnectionOption");
            mAutoUpdateDefaultIndex = TextUtils.isEmpty(indexStr) ? 1 : Integer.valueOf(indexStr);
        }
    }

    /**
     * Index 0 shows "off", index 1 shows Wi-Fi or WLAN only according to isChinaModel(), and any
     * other index shows "always". The notification row is disabled only when the index is exactly
     * 2.
     */
    private void updateAutoUpdateDescription(SettingDoubleTextItem AutoUpdateSetting, int index) {
        int id;

        if (index == 0) {
            id = R.string.settings_autoupdate_turn_off;
        } else if (index == 1) {
            id = isChinaModel() ? R.string.settings_autoupdate_wlan_only :
                    R.string.settings_autoupdate_wifi_only;
        } else {
            id = R.string.settings_autoupdate_always;
        }

        AutoUpdateSetting.setSubText(id);
        mAutoUpdateNotificationSetting.setEnabled(index == 2 ? false : true);
    }



    /**
     * Returns the largest unconstrained width among the adapter's rows, or 0 for an empty adapter.
     * measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its natural width.
     */
    private int getWidestView(Context context, ArrayAdapter<String> adapter) {
        int maxWidth = 0;
        View view = null;
        FrameLayout fakeParent = new FrameLayout(context);
        int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            view = adapter.getView(i, view, fakeParent);
            view.measure(0, 0);
            final int width = view.getMeasuredWidth();
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        return maxWidth;
    }

    private int dpToPx(final int dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Converts using xdpi divided by 160, not the display density, and rounds the result. For
        // example, an xdpi of 320 turns 14 dp into 28 px and -60 dp into -120 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    private void onClickAutoUpdateNotificationSetting() {
        Log.d(TAG, "onClickAutoUpdateNotificationSetting()");
        String logValue;
        // Toggles the switch. The stored value is inverted: turning it off stores "1" and turning
        // it on stores "0", which matches how updateAutoUpdateNotificationStatus reads it back.
        if (mAutoUpdateNotificationSetting.isChecked()) {
            mAutoUpdateNotificationSetting.setChecked(false);
            logValue = String.valueOf(1);
            SALogUtil.insertSALog("202", 2051L,
                    "App update notifications", "On->Off");
            new LoggerUtil.Builder(getActivity().getApplicationContext(),
                        "PM07").setOnOffValue(false).buildAndSend();
        } else {
            mAutoUpdateNotificationSetting.setChecked(true);
            logValue = String.valueOf(0);
            SALogUtil.insertSALog("202", 2051L,
                    "App update notifications", " Off->On");

            new LoggerUtil.Builder(getActivity().getApplicationContext(),
                    "PM07").setOnOffValue(true).buildAndSend();
        }

        // The preference is saved before the value is sent to the watch, so the page and the watch
        // receive the same string.
        HostManagerInterface.getInstance().updatePreference(
                HostManagerUtils.getCurrentDeviceID(getActivity()),
                "AutoUpdateNotificationSetting",
                logValue);

        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 5046, logValue);
    }
}
