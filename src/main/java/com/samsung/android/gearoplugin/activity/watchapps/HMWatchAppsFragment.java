/*
 * Shows the connected watch's apps screen: a row of circular previews holding app icons, a list of
 * apps that have settings, and option rows for app order, view type, auto update, update
 * notifications and auto-open. onCreateView registers one handler as listener with
 * HostManagerInterface and initView builds the popups and rows. onStart reads feature flags and
 * the stored sort choice, then loadMyAppsList filters the apps, loads one icon per displayed app,
 * counts the circles and runs mRefreshCircularView to rebuild them. Counting and filling share
 * sizeOfApps, mAppIconsList, mNumberItemsPerPage and mCircularLayout, so the count must come
 * before any populate method runs. Option picks go back through HostManagerInterface as
 * preferences, setting syncs or JSON messages, and handler messages reload the list or reapply the
 * order.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.mirroring.common.SettingFragment;
import com.samsung.android.gearoplugin.activity.reorder.ReorderActivity;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.gearoplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.gearoplugin.activity.watchapps.featuredapps.HMFeaturedAppsFragment;
import com.samsung.android.gearoplugin.activity.watchapps.utils.CircularWatchLayout;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.cards.home.InlineCueCard;
import com.samsung.android.gearoplugin.service.GearPayPluginService;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.AppsSetting;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.WearableSmartManagerInfo;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Setting screen fragment; its rows are wired in initView and refreshed through the
 * SettingFragment hooks updateSettingValue and updateUI overridden below.
 */
public class HMWatchAppsFragment extends SettingFragment {
    private static final int SA_LOGIN_REQUEST_FOR_CUE = 2001;

    private static String TAG = "HMWatchAppsFragment";
    /**
     * Key under which saveStorageTotal writes the storage total into the "WearableInfo" shared
     * preferences.
     */
    private static final String LAST_STORAGE_TOTAL = "storage_total";
    public HostManagerInterface mHostManagerInterface = null;
    /**
     * One handler instance serves as the listener for app-list, smart-manager, locale and XML
     * updates (see onCreateView) and is removed and drained in onDestroy.
     */
    private final MyHandler mMyAppsChangeHandler = new MyHandler(this);
    private String mDeviceId = null;
    private HMAppsAdapter mAdapter;
    private Context mContext;
    private ListView mWatchAppsListView;
    private LinearLayout mAutoUpdateLayout;
    private LinearLayout mViewLayout;
    private LinearLayout mReorderLayout;
    /**
     * Set in onCreateView when getExtra returns a non-empty string; getWidgetOnlySupportMyAppList
     * then keeps only apps with a real settings file.
     */
    private boolean mIsLaunchFromSettingActivity = false;
    /**
     * Read from the wearable's "support.hide.apps" flag in onStart before loadMyAppsList, because
     * getDisplayAppList and both circle-count methods branch on it.
     */
    private boolean mIsGearSupportHideApps = false;
    private SettingDoubleTextItem mViewSetting;
    private SettingDoubleTextItem mAppOrderSetting;
    private String mDeviceName = null;
    /**
     * First holds the full list from HostManagerInterface, then is replaced by the filtered
     * display list; icons and circle counts are built from the replaced list.
     */
    private ArrayList<MyAppsSetup> mMyAppsList = null;
    private LinearLayout mCircleView;
    private NestedScrollView mContainerScrollview;
    private String[] mAppOrderOptions;
    private String[] mViewOptions;
    private String[] mAutoUpdateOptions;
    private PopupWindow mAppOrderOptionsPopUpWindows;
    private PopupWindow mViewOptionsPopUpWindows;
    /**
     * Number of circular previews; computed in loadMyAppsList and read by the populate methods
     * through their loops over mNumberOfCircles.
     */
    private int mNumberOfCircles;
    /**
     * Rebuilt on every refresh by whichever populate method runs; handleAppOrderChange and
     * mRefreshCircularView dim it through setAlpha.
     */
    private CircularWatchLayout[] mCircularLayout;
    private PopUpAdapter appsOrderAdapter;
    private PopUpAdapter autoUpdateAdapter;
    private PopUpAdapter viewOptionsAdapter;
    /**
     * Apps shown in the settings list: the message and logs apps, apps with a settings file, and
     * two apps added only when their visibility checks pass.
     */
    private ArrayList<MyAppsSetup> mAppsSetupList = null;

    /**
     * Value of the stored "itemsPerPage" preference; 10 selects the ten-per-page circle layout and
     * counting, any other value the eight-per-page variants.
     */
    private int mNumberItemsPerPage;
    /**
     * Clears mCircleView and repopulates it from the current count and icons; built in
     * onCreateView and run at the end of loadMyAppsList.
     */
    private Runnable mRefreshCircularView;

    private AppsSetting mAppsSetting;
    private SettingDoubleTextItem mAutoUpdateSetting = null;
    private PopupWindow mAutoUpdateOptionsPopUpWindow;
    /**
     * Icons in the same order as the display list, one per app, so index i always belongs to app
     * i; the populate methods index into it by that position.
     */
    private ArrayList<Drawable> mAppIconsList = null;
    private RelativeLayout mCardContainer;
    /**
     * True when the app order is "most recent first"; then the preview and reorder row are dimmed
     * and disabled because custom order does not apply.
     */
    private boolean isUserLastSelectedRecent = false;
    /**
     * 0.5 when sorted by recent, 1.0 for custom order, set in handleAppOrderChange and applied to
     * every circle and the reorder label.
     */
    private float mAlpha;
    /**
     * Picks populateLastIconInPeviousPage over populateLastIconInNextPage and changes how
     * calculateNumOfPage treats a remainder of one app.
     */
    private boolean isApplistHasGalaxyAppStore = false;
    /**
     * Size of the filtered display list, set before the circle count is computed; the populate
     * loops use it as their app bound.
     */
    private int sizeOfApps;
    /**
     * Unhidden displayable apps; the circle-count methods return 1 early when it has zero or one
     * entry and hide-apps support is on.
     */
    private ArrayList<MyAppsSetup> mUnhideAppsSetupList = null;
    /**
     * Index of the auto-update choice: 0 off, 1 Wi-Fi/WLAN only, 2 Wi-Fi or mobile data,
     * defaulting to 1 when the stored preference is empty.
     */
    private int mAutoUpdateDefaultIndex;
    private SettingDoubleTextWithSwitchItem mAutoUpdateNotificationSetting = null;
    private SettingDoubleTextWithSwitchItem mAutoOpenAppsSetting = null;
    private LinearLayout mAppOrderLayout;
    private LinearLayout autoOpenAppsLayout;

    private InlineCueView inlineCueView;

    private CardInlineCueManager inlineCueCardManager;

    /**
     * When every tip has been shown the card's manager is told to hide and its container is
     * removed from layout; plain visibility changes are only passed on to the manager.
     */
    private InlineCueCard.InlineCueVisibilityListener inlineCueVisibilityListener = new InlineCueCard.InlineCueVisibilityListener() {
        @Override
        public void onCompleted() {
            Log.i(TAG, "onCompleted: Destroying Tips Card since all the tips have been displayed.");
            inlineCueCardManager.setVisibility(false);
            mCardContainer.setVisibility(View.GONE);
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            Log.i(TAG, "onVisibilityChanged: " + isVisible);
            inlineCueCardManager.setVisibility(isVisible);
        }
    };

    /**
     * Uses a ddMMyy stamp kept in Settings.System so the calendar icon request goes to the watch
     * at most once per calendar day, e.g. a second open on the same day finds the stamp equal and
     * sends nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());

        String nowDate = new SimpleDateFormat("ddMMyy").format(new Date());
        String prevDate = Settings.System.getString(mContext, "CalendarLastUpdate", "");

        // On the first run the stored value is the empty default, so the dates differ and the
        // request is sent.
        if (!nowDate.equals(prevDate)) {
            JSONObject request = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_GET_APP_ICON_REQ, "com.samsung.w-calendar2", "com.samsung.w-calendar2");
            HostManagerInterface.getInstance().sendJSONDataFromApp(mDeviceId, 9101, request.toString());
            Settings.System.putString(mContext, "CalendarLastUpdate", nowDate);
        }
    }

    /**
     * Registers the handler as listener before initView, and builds the refresh runnable here
     * because it needs mNumberItemsPerPage, which getItemsPerPage reads from a preference.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String extra = getExtra();
        // Any non-empty extra marks a launch from another settings screen, which later narrows the
        // displayed apps to ones with a settings file.
        if (extra != null && extra.length() > 0) {
            mIsLaunchFromSettingActivity = true;
        }

        View rootView = inflater.inflate(R.layout.fragment_watch_apps, container, false);
        mHostManagerInterface = HostManagerInterface.getInstance();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mDeviceName = SharedCommonUtils.getBTName(mDeviceId);
        // The same handler receives all four kinds of updates; MyHandler tells them apart by
        // message code.
        mHostManagerInterface.setMyAppsSetupListener(mMyAppsChangeHandler);
        mHostManagerInterface.setSmartManagerSetupListener(mMyAppsChangeHandler);
        mHostManagerInterface.setLocaleChagnedSetupListener(mMyAppsChangeHandler);
        mHostManagerInterface.setMyAppsXMLSetupListener(mMyAppsChangeHandler);
        Log.i(TAG, "mDeviceName : " + mDeviceName + " mDeviceId: " + mDeviceId);
        mNumberItemsPerPage = getItemsPerPage();
        // The runnable clears old circles first so repeated refreshes do not stack views, then
        // dims and disables the preview when order is by recent.
        mRefreshCircularView = () -> {
            mCircleView.removeAllViews();
            if (mNumberItemsPerPage == 10) {
                populateIconInGearPulse(mNumberOfCircles, sizeOfApps);
            } else {
                populate(mNumberOfCircles, sizeOfApps);
            }
            // Reapplies mAlpha to the new circles, since the views built by populate start
            // undimmed.
            for (int i = 0; i < mCircularLayout.length; i++) {
                mCircularLayout[i].setAlpha(mAlpha);
                mCircleView.setEnabled(!isUserLastSelectedRecent);
            }
        };
        initView(rootView);
        return rootView;
    }

    /**
     * Scrolls the outer scroll view back to the top and re-enables the reorder row, which its
     * click handler disables to stop a second tap while navigation starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        mContainerScrollview.scrollTo(0, 0);
        if (mReorderLayout != null) {
            mReorderLayout.setClickable(true);
        }
    }

    /**
     * Finds each row, builds the popups before any updateDescription call that needs their
     * adapters, reads the stored auto-update choice, and attaches the tips card and the
     * featured-apps child fragment.
     */
    private void initView(View rootView) {

        mContainerScrollview = rootView.findViewById(R.id.aboutactivity_scrollview);
        mCircleView = rootView.findViewById(R.id.circleview);
        mViewLayout = rootView.findViewById(R.id.view_container);
        mReorderLayout = rootView.findViewById(R.id.reorder_layout);
        // Disabling the row before navigating blocks a double tap from starting the screen twice;
        // onResume restores it.
        mReorderLayout.setOnClickListener(v -> {
            mReorderLayout.setClickable(false);
            SALogUtil.insertSALog("202", 2055L, "Reorder");
            Navigator.startSecondLvlFragment(getContext(), ReorderActivity.class);

        });

        mAutoUpdateSetting = rootView.findViewById(R.id.AutoUpdateSetting_watchApps);
        mAutoUpdateLayout = rootView.findViewById(R.id.AutoUpdateSettingContainer);
        // When the store-availability check returns true the auto-update row is hidden, though its
        // popup and description are still set up.
        if (SharedCommonUtils.isGalaxyStoreAvailable(getActivity(), 400000000) == true) {
            mAutoUpdateLayout.setVisibility(View.GONE);
        }
        // Must run before the click listeners and updateDescription, which use the popup windows
        // and the adapters it creates.
        createOptionsPopUps();
        mAutoUpdateSetting.setOnClickListener(v -> {
            // The negative y offset equal to the row's height makes the popup open over the row
            // instead of below it.
            mAutoUpdateOptionsPopUpWindow.showAsDropDown(v, 5, -v.getHeight());
        });

        mAutoUpdateSetting.setSubTextColor(getResources().getColor(R.color.choosed_subtext_orange));

        String valueStr = HostManagerInterface.getInstance().getPreference(HostManagerUtils.getCurrentDeviceID(getActivity()), "ConnectionOption");
        // An empty preference maps to 1; a non-numeric value would make Integer.valueOf throw
        // here.
        mAutoUpdateDefaultIndex = TextUtils.isEmpty(valueStr) ? 1 : Integer.valueOf(valueStr).intValue();
        // Logs the current choice on open, with the detail value one higher than the index, e.g.
        // index 2 logs "3".
        if (mAutoUpdateDefaultIndex == 0) {
            new LoggerUtil
                    .Builder(getActivity().getApplicationContext(), "PM11")
                    .setValue(0L)
                    .buildAndSend();
            SALogUtil.registerPrefDetailSALog(getActivity(), "2059", "1");
        } else if (mAutoUpdateDefaultIndex == 1) {
            new LoggerUtil
                    .Builder(getActivity().getApplicationContext(), "PM11")
                    .setValue(1L)
                    .buildAndSend();
            SALogUtil.registerPrefDetailSALog(getActivity(), "2059", "2");
        } else if (mAutoUpdateDefaultIndex == 2) {
            new LoggerUtil
                    .Builder(getActivity().getApplicationContext(), "PM11")
                    .setValue(2L)
                    .buildAndSend();
            SALogUtil.registerPrefDetailSALog(getActivity(), "2059", "3");
        }
        mAutoUpdateNotificationSetting = rootView.findViewById(R.id.AutoUpdateNotificationSetting_watchApps);
        // Shows the stored choice; for index 2 updateDescription also disables the notification
        // switch, so it runs after that switch is found.
        updateDescription(mAutoUpdateSetting, mAutoUpdateDefaultIndex);
        updateAutoUpdateNotificationStatus();

        // Exceptions from the toggle are logged here so a failed preference write or send does not
        // escape the click handler.
        mAutoUpdateNotificationSetting.setOnClickListener(v ->{
            try {
                Log.i(TAG, "Auto update Notification Setting: " + !mAutoUpdateNotificationSetting.isChecked());
                onClickAutoUpdateNotificationSetting();
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            }
        });
        mViewSetting = rootView.findViewById(R.id.viewTypeSetting_watchApps);
        mViewSetting.setOnClickListener(v -> {
            mViewOptionsPopUpWindows.showAsDropDown(v, 5, -v.getHeight());
        });

        mAppOrderSetting = rootView.findViewById(R.id.appOrderSetting_watchApps);
        mAppOrderSetting.setOnClickListener(v -> {
            mAppOrderOptionsPopUpWindows.showAsDropDown(v, 5, -v.getHeight());
        });

        mWatchAppsListView = rootView.findViewById(R.id.setting_apps_list);

        mAutoOpenAppsSetting = rootView.findViewById(R.id.autoOpenAppsSetting_watchApps);
        // Syncs the negation of the current state first, then flips the switch, so the log
        // afterwards reads the new state: an unchecked switch sends "true" and logs "Off->On".
        mAutoOpenAppsSetting.setOnClickListener(v -> {
            Log.i(TAG, "Auto open Apps onclick: " + !mAutoOpenAppsSetting.isChecked());
            HostManagerInterface.getInstance().settingSync(
                    101, "autoOpenApps",
                    "appSetting",
                    String.valueOf(!mAutoOpenAppsSetting.isChecked()));
            mAutoOpenAppsSetting.setChecked(!mAutoOpenAppsSetting.isChecked());
            SALogUtil.insertSALog("202", 2300L, "auto open apps",
                    mAutoOpenAppsSetting.isChecked() ? "Off->On" : "On->Off");
        });
        autoOpenAppsLayout = rootView.findViewById(R.id.auto_open_app_container);
        mAppOrderLayout = rootView.findViewById(R.id.app_order_container);
        mCardContainer = rootView.findViewById(R.id.inline_cue_card_layout);
        inlineCueView = rootView.findViewById(R.id.inlinecue);
        // The manager is given the inline cue view and shown immediately; the listener lets it
        // hide the card once all tips are done.
        inlineCueCardManager = new CardInlineCueManager(getContext(),inlineCueView);
        inlineCueView.setInlineCueVisibilityListener(inlineCueVisibilityListener);
        inlineCueCardManager.show();

        // Replaces whatever sits in the featured-apps container with a new child fragment each
        // time the view is built.
        HMFeaturedAppsFragment fragment = new HMFeaturedAppsFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.feature_apps, fragment);
        transaction.commit();
    }


    /**
     * Applies the saved sort order (or forces custom order and hides the order row when
     * unsupported), reads the hide-apps flag, loads the apps, then asks the host for wearable
     * storage information.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Only a wearable with the "support.sortbyrecents" feature can use order by recent;
        // getSortByRecentValue makes the same check.
        if (Utilities.isSupportFeatureWearable(mDeviceId, "support.sortbyrecents")) {
            isUserLastSelectedRecent = getSortByRecentValue();
            handleAppOrderChange(isUserLastSelectedRecent);
        } else {
            handleAppOrderChange(false);
            mAppOrderLayout.setVisibility(View.GONE);
        }

        // Has to be set before loadMyAppsList, which decides filtering and counting from it.
        mIsGearSupportHideApps = Utilities.isSupportFeatureWearable(mDeviceId, "support.hide.apps");
        loadMyAppsList();

        if (!Utilities.isTablet()) {
            initActionBar(getString(R.string.settings_tab_apps));
        }
        // Hooks the SettingFragment handling for the "appSetting" group, whose values
        // updateSettingValue reads.
        addSettingHandler("appSetting");

        HostManagerInterface hostManagerInterface = this.mHostManagerInterface;
        if (hostManagerInterface == null) {
            Log.i(TAG, "mHostManagerInterface is null, cant get storage toltal");
            return;
        }
        // The handler branch that reads a WearableSmartManagerInfo from a message bundle is where
        // the storage total gets saved.
        hostManagerInterface.getWearableSmartManagerInfo();
    }

    /**
     * apply writes the preference in the background without blocking the UI thread.
     */
    private void saveStorageTotal(String storageTotal) {
        Log.i(TAG, "saveStorageTotal : " + storageTotal);
        SharedPreferences wearableInfo = mContext.getSharedPreferences("WearableInfo", 0);
        SharedPreferences.Editor editorSaveWearInfo = wearableInfo.edit();
        editorSaveWearInfo.putString(LAST_STORAGE_TOTAL, storageTotal);
        editorSaveWearInfo.apply();
    }

    /**
     * Visible when either the per-watch opt-in flag, keyed by the watch device id, or the force
     * flag is true in the multi-process preferences file; both default to false.
     */
    private boolean checkSamsungPaySettingVisible() {
        boolean optinMenuVisible = false;
        boolean forceMenuVisible = false;
        SharedPreferences samsungPayPref = mContext.getSharedPreferences("PrefSamsungPay", Context.MODE_MULTI_PROCESS);
        optinMenuVisible = samsungPayPref.getBoolean(GearPayPluginService.getWatchdeviceId(mContext, ""), false);
        forceMenuVisible = samsungPayPref.getBoolean("forceMenuVisible", false);

        return forceMenuVisible || optinMenuVisible;
    }

    /**
     * Reads the current device id each call rather than mDeviceId and returns the wearable's
     * "support.bixby" feature flag.
     */
    boolean isSupportedBixby() {
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        return Utilities.isSupportFeatureWearable(deviceId, "support.bixby");

    }

    /**
     * Removing the handler from ConnectionManager and dropping its queued messages keeps late
     * messages from reloading a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectionManager.getInstance().removeCMHandler(mMyAppsChangeHandler);
        this.mMyAppsChangeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the settings list and the circle preview from the host's app list; finishes the
     * activity when the host interface is missing or the list is null or empty.
     */
    private void loadMyAppsList() {
        Log.i(TAG, "loadMyAppsList()");
        // Returns quietly when detached, since the rest needs the activity for adapters, icons and
        // views.
        if (getActivity() == null) {
            Log.i(TAG, "activity closed");
            return;
        }
        if (mHostManagerInterface == null) {
            Log.e(TAG, "onStart() mHostManagerInterface is Null");
            getActivity().finish();
            return;
        }

        mMyAppsList = mHostManagerInterface.getMyAppsSetup(mDeviceId);

        if (mMyAppsList == null || mMyAppsList.size() == 0) {
            Log.e(TAG, "onStart() mMyAppsList is null");
            getActivity().finish();
            return;
        }
        Log.i(TAG, "*** mMyAppsList ***");
        Log.i(TAG, "onStart() mMyAppsList.size() = " + mMyAppsList.size());
        for (MyAppsSetup appsItem : mMyAppsList) {
            Log.i(TAG, "getName : " + appsItem.getName());
        }

        // only get my apps having settings
        mAppsSetupList = new ArrayList<MyAppsSetup>();
        // Each app is checked in order; the first two checks end with continue, so an app lands in
        // the list at most once through them.
        for (int i = 0; i < mMyAppsList.size(); i++) {
            if (mMyAppsList.get(i).getPackageName().equalsIgnoreCase("com.samsung.message") ||
                    mMyAppsList.get(i).getPackageName().equalsIgnoreCase("com.samsung.w-logs2")) {
                Log.i(TAG, mMyAppsList.get(i).getPackageName());
                mAppsSetupList.add(mMyAppsList.get(i));  // HardCoding to display SAMSUNG_MESSAGE APP Setting on HM UI
                continue;
            }
            // The setting file name is compared with the text "null", not with a null reference.
            // An app that matches the message or logs check above is not added again.
            if (!"null".equals(mMyAppsList.get(i).getSettingFileName()) && !mMyAppsList.get(i).getClassName().equals("com.samsung.w-music-player")
                    && !mMyAppsList.get(i).getClassName().equals("com.samsung.w-gallery")) {
                Log.i(TAG, mMyAppsList.get(i).getPackageName());
                mAppsSetupList.add(mMyAppsList.get(i));
                continue;
            }

            // These two apps are added only when they fell through the earlier checks and their
            // visibility check passes.
            if (mMyAppsList.get(i).getPackageName().equalsIgnoreCase("com.samsung.samsung-pay-guide-app")
                    && checkSamsungPaySettingVisible()) {
                Log.i(TAG, "Add Samsung Pay Setting");
                mAppsSetupList.add(mMyAppsList.get(i));
            }
            if(mMyAppsList.get(i).getPackageName().equalsIgnoreCase("com.samsung.tizen.bixby-voice")
                    && isSupportedBixby()) {
                Log.i(TAG, "Add Bixby");
                mAppsSetupList.add(mMyAppsList.get(i));
            }
        }
        // Computed from the full list before it is replaced, because the circle-count methods read
        // it to detect zero or one visible app.
        mUnhideAppsSetupList = getUnHiddenMyAppList(mMyAppsList);

        Log.i(TAG, "Size of Apps with setup: " + mAppsSetupList.size());

        // setListViewHeightBasedOnChildren must run after setAdapter, because it measures rows
        // through the list's adapter.
        if (getActivity() != null) {
            mAdapter = new HMAppsAdapter(getActivity(), R.layout.item_watchapplist, mAppsSetupList, null, null, null);
            mAdapter.setParams(true, false);
            mWatchAppsListView.setAdapter(mAdapter);
            setListViewHeightBasedOnChildren(mWatchAppsListView);
        }
        // Replaces the field with the display list; loadCircularIconList and sizeOfApps both
        // depend on this filtered version.
        mMyAppsList = getDisplayAppList(mMyAppsList);
        sizeOfApps = mMyAppsList.size();
        // Ten per page gives the first circle nine apps plus the recent slot and later circles ten
        // each; otherwise eight apps per circle.
        if (mNumberItemsPerPage == 10) {
            mNumberOfCircles = calculateNumOfPageinGearPulse(sizeOfApps);
        } else {
            mNumberOfCircles = calculateNumOfPage(sizeOfApps);
        }
        // Icons must be loaded before the refresh, since the populate methods index mAppIconsList
        // by app position.
        loadCircularIconList();
        mRefreshCircularView.run();
    }

    /**
     * With hide-apps support hidden apps are removed too; otherwise only the settings-file and
     * displayability filter applies.
     */
    private ArrayList<MyAppsSetup> getDisplayAppList(ArrayList<MyAppsSetup> myAppsList) {
        ArrayList<MyAppsSetup> displayAppsList;
        if (mIsGearSupportHideApps) {
            displayAppsList = getUnHiddenMyAppList(myAppsList);
        } else {
            displayAppsList = getWidgetOnlySupportMyAppList(myAppsList);
        }
        return displayAppsList;
    }

    /**
     * Applies the settings-file filter first, then drops null entries, apps whose hide state is
     * true and apps marked not displayable.
     */
    private ArrayList<MyAppsSetup> getUnHiddenMyAppList(ArrayList<MyAppsSetup> myAppsList) {
        Log.i(TAG, "getUnHiddenMyAppList()");

        ArrayList<MyAppsSetup> allMyAppsList = getWidgetOnlySupportMyAppList(myAppsList);
        ArrayList<MyAppsSetup> unHiddenList = new ArrayList<>();

        for (MyAppsSetup appsItem : allMyAppsList) {
            if (appsItem != null) {
                if (!appsItem.getHideState()) {
                    Log.i(TAG,"getUnHiddenMyAppList:"+appsItem.getPackageName()+" isNotDisplayable() :: "+ appsItem.isNotDisplayable());
                    if (!appsItem.isNotDisplayable()) {
                            unHiddenList.add(appsItem);
                        }

                } else {
                    Log.i(TAG, appsItem.getName() + " is Hidden");
                }
            }
        }

        return unHiddenList;
    }

    /**
     * Null entries are always skipped; the settings-file conditions only apply when the screen was
     * opened from another settings screen.
     */
    private ArrayList<MyAppsSetup> getWidgetOnlySupportMyAppList(ArrayList<MyAppsSetup> myAppsList) {
        Log.i(TAG, "getWidgetOnlySupportMyAppList()");

        ArrayList<MyAppsSetup> widgetOnlySupportAppsList = new ArrayList<>();

        for (MyAppsSetup appsItem : myAppsList) {
            // With that flag set, an app needs a non-null settings file name that is not the text
            // "null" and not the music player or gallery settings file.
            if (appsItem != null && (!mIsLaunchFromSettingActivity || (appsItem.getSettingFileName() != null && !appsItem.getSettingFileName().equals("null") && !appsItem.getSettingFileName().equals("com.samsung.w-music-player_settings.xml") && !appsItem.getSettingFileName().equals("com.samsung.w-gallery_settings.xml")))) {
                Log.i(TAG,"getWidgetOnlySupportMyAppList:"+appsItem.getPackageName()+" isNotDisplayable() :: "+ appsItem.isNotDisplayable());
                if (!appsItem.isNotDisplayable())
                        widgetOnlySupportAppsList.add(appsItem);


            }
        }
        return widgetOnlySupportAppsList;
    }

    /**
     * Reuses the list if present, then adds exactly one drawable per display app so positions
     * match mMyAppsList.
     */
    private void loadCircularIconList() {
        if (mAppIconsList != null) {
            mAppIconsList.clear();
        } else {
            mAppIconsList = new ArrayList<>();
        }
        // With a null display list the icon list is left empty.
        if (mMyAppsList != null) {
            int appCount = mMyAppsList.size();
            for (int i = 0; i < appCount; i++) {
                String imageName = mMyAppsList.get(i).getImageName();
                // An app with no image name gets the default icon, so icons stay at their apps'
                // positions.
                if (imageName != null) {
                    byte[] imgData = HostManagerInterface.getInstance().getImageByteArray(
                            HostManagerUtils.getCurrentDeviceID(getActivity().getApplicationContext()), imageName);
                    // Image bytes found for the app are saved as a file through copyAppImageFile
                    // and decoded into a bitmap drawable; missing bytes fall back to the default
                    // icon.
                    if (imgData != null) {
                        HostManagerUtils.copyAppImageFile(getActivity().getApplicationContext(), imageName, imgData);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                        BitmapDrawable iconDrawable = new BitmapDrawable(getActivity().getApplicationContext().getResources(), bitmap);
                        mAppIconsList.add(iconDrawable);
                    } else {
                        Log.i(TAG, "imgData is null, Adding dummy drawable icon");
                        mAppIconsList.add(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.galaxy_wearable));
                    }
                } else {
                    mAppIconsList.add(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.galaxy_wearable));
                }
            }
        }
    }

    /**
     * Converts dp to pixels with the current display metrics, e.g. 126 dp on a density-2.0 screen
     * gives 252.0; fills mContext from the activity if it is still null.
     */
    private float convert(int size) {
        if (mContext == null) {
            mContext = getActivity();
        }
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, mContext.getResources().getDisplayMetrics()));
    }

    /**
     * Both variants fill eight apps per circle; they differ in where a single leftover app goes.
     */
    private void populate(int numberOfViews, int appCount) {
        if (isApplistHasGalaxyAppStore) {
            populateLastIconInPeviousPage(numberOfViews, appCount);
        } else {
            populateLastIconInNextPage(numberOfViews, appCount);
        }
    }

    /**
     * Ten-per-page layout: slot 0 of the first circle shows the recent icon, the first circle
     * holds apps 0–8 in slots 1–9, and each later circle holds ten apps in slots 0–9.
     */
    private void populateIconInGearPulse(int numberOfCircles, int appCount) {
        if (getActivity() == null) {
            return;
        }
        Log.i(TAG, "populateIconInGearPulse number cir :" + numberOfCircles);
        // One circle holds at most nine apps, filled into slots 1 to sizeOfApps.
        if (numberOfCircles == 1) {
            mCircularLayout = new CircularWatchLayout[numberOfCircles];
            mCircularLayout[0] = new CircularWatchLayout(getActivity(), 1);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
            lparams.leftMargin = (int) convert(8);
            mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
            mCircleView.addView(mCircularLayout[0], lparams);
            mCircularLayout[0].imageViews[0].setBackgroundResource(R.drawable.recent);

            for (int i = 0; i < mNumberOfCircles; i++) {
                for (int j = 1; j <= 9; j++) {
                    mCircularLayout[i].imageViews[j].setBackground(null);
                }
            }
            int k = 1;
            for (int l = 0; l < sizeOfApps; l++, k++) {
                mCircularLayout[0].imageViews[k].setBackground(mAppIconsList.get(l));
            }
        } else if (numberOfCircles == 2) {
            mCircularLayout = new CircularWatchLayout[numberOfCircles];

            mCircularLayout[0] = new CircularWatchLayout(getActivity(), 1);
            mCircularLayout[1] = new CircularWatchLayout(getActivity(), 2);

            mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
            mCircularLayout[1].setBackgroundResource(R.drawable.gm_app_reorder_bg);

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
            lparams.leftMargin = (int) convert(8);
            lparams.rightMargin = (int) convert(36);

            mCircleView.addView(mCircularLayout[0], lparams);

            LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));

            for (int i = 0; i < mNumberOfCircles; i++) {
                for (int j = 0; j < 10; j++) {
                    mCircularLayout[i].imageViews[j].setBackground(null);
                }
            }
            mCircularLayout[0].imageViews[0].setBackgroundResource(R.drawable.recent);
            int l = 0;
            // This loop reads indexes 0–8 without a size bound, so it relies on the two-circle
            // count meaning at least ten apps.
            for (int k = 1; k < 10; k++, l++) {
                mCircularLayout[0].imageViews[k].setBackground(mAppIconsList.get(l));
            }

            int m = 0;
            for (int n = 9; n < sizeOfApps && m < 10; n++, m++) {
                mCircularLayout[1].imageViews[m].setBackground(mAppIconsList.get(n));
            }
            mCircleView.addView(mCircularLayout[1], lparams2);
        } else {
            mCircularLayout = new CircularWatchLayout[numberOfCircles];
            for (int i = 0; i < numberOfCircles; i++) {
                mCircularLayout[i] = new CircularWatchLayout(getActivity(), i + 1);

                mCircularLayout[i].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));

                for (int j = 0; j < 10; j++) {
                    mCircularLayout[i].imageViews[j].setBackground(null);
                }
                if (i == 0) {
                    mCircularLayout[i].imageViews[0].setBackgroundResource(R.drawable.recent);
                    lparams.leftMargin = (int) convert(12);
                }

                if (mAppIconsList != null) {
                    int drawableCount = 0;
                    if (i == 0) {
                        for (int k = 1; k < 10 && drawableCount < mAppIconsList.size(); k++, drawableCount++) {
                            mCircularLayout[0].imageViews[k].setBackground(mAppIconsList.get(drawableCount));
                        }
                    } else {
                        // Circle i starts at app i*10-1 because the first circle holds only nine;
                        // e.g. circle 1 starts at app 9 and circle 2 at app 19.
                        drawableCount = i * 10 - 1;
                        for (int l = 0; drawableCount < mAppIconsList.size() && l < 10; l++, drawableCount++) {
                            try {
                                mCircularLayout[i].imageViews[l].setBackground(mAppIconsList.get(drawableCount));
                            } catch (ArrayIndexOutOfBoundsException exception) {
                                Log.i(TAG, "ArrayIndexOutOfBounds in populate()");
                                exception.printStackTrace();
                            }
                        }
                    }
                }
                // Every circle but the last gets the 23 dp gap on its right; the last gets the 12
                // dp end margin.
                if (i != numberOfCircles - 1) {
                    lparams.rightMargin = (int) convert(23);
                } else {
                    lparams.rightMargin = (int) convert(12);
                }
                mCircleView.addView(mCircularLayout[i], lparams);
            }
        }
    }

    /**
     * Eight-per-page layout where one app left over after full circles goes into slot 9 of the
     * last circle instead of opening a new circle.
     */
    private void populateLastIconInPeviousPage(int numberOfCircles, int appCount) {
        if (getActivity() == null) {
            return;
        }

        // One circle: apps fill slots 1 onward, so with nine apps (9 % 8 == 1) the ninth app lands
        // in slot 9 after that slot is cleared.
        if (numberOfCircles == 1) {
            mCircularLayout = new CircularWatchLayout[numberOfCircles];
            mCircularLayout[0] = new CircularWatchLayout(getActivity(), 1);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
            lparams.leftMargin = (int) convert(8);
            mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
            mCircleView.addView(mCircularLayout[0], lparams);
            mCircularLayout[0].imageViews[0].setBackgroundResource(R.drawable.recent);

            for (int i = 0; i < mNumberOfCircles; i++) {
                for (int j = 1; j < 9; j++) {
                    mCircularLayout[i].imageViews[j].setBackground(null);
                }
            }

            if (((appCount % 8) == 1) && (appCount != 1)) {
                mCircularLayout[0].imageViews[9].setBackground(null);
            }

            int k = 1;
            for (int l = 0; l < sizeOfApps; l++, k++) {
                mCircularLayout[0].imageViews[k].setBackground(mAppIconsList.get(l));
            }
        } else if (numberOfCircles == 2) {
            mCircularLayout = new CircularWatchLayout[numberOfCircles];

            mCircularLayout[0] = new CircularWatchLayout(getActivity(), 1);
            mCircularLayout[1] = new CircularWatchLayout(getActivity(), 2);

            mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
            mCircularLayout[1].setBackgroundResource(R.drawable.gm_app_reorder_bg);

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
            lparams.leftMargin = (int) convert(8);
            lparams.rightMargin = (int) convert(36);
            mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
            mCircleView.addView(mCircularLayout[0], lparams);
            LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
            mCircularLayout[0].imageViews[0].setBackgroundResource(R.drawable.recent);

            for (int i = 0; i < mNumberOfCircles; i++) {
                for (int k = 1; k < 9; k++) {
                    mCircularLayout[i].imageViews[k].setBackground(null);
                }
            }

            // Reads indexes 0–7 without a size bound, relying on at least eight apps whenever two
            // circles are counted.
            int m = 0;
            for (int n = 1; n < 9; n++, m++) {
                mCircularLayout[0].imageViews[n].setBackground(mAppIconsList.get(m));
            }

            if ((appCount % 8) == 1) {
                mCircularLayout[1].imageViews[9].setBackground(null);
            }

            int l = 1;
            for (int n = 8; n < sizeOfApps; n++, l++) {
                mCircularLayout[1].imageViews[l].setBackground(mAppIconsList.get(n));
            }
            mCircleView.addView(mCircularLayout[1], lparams2);
        } else {
            mCircularLayout = new CircularWatchLayout[numberOfCircles];
            for (int i = 0; i < numberOfCircles; i++) {
                mCircularLayout[i] = new CircularWatchLayout(getActivity(), i + 1);

                mCircularLayout[i].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));

                for (int j = 1; j < 9; j++) {
                    mCircularLayout[i].imageViews[j].setBackground(null);
                }
                if (i == 0) {
                    mCircularLayout[i].imageViews[0].setBackgroundResource(R.drawable.recent);
                    lparams.leftMargin = (int) convert(12);
                }

                if (mAppIconsList != null) {
                    // E.g. with 25 apps and three circles, circle 2 starts at app 16 and fills
                    // slots 1–8 with apps 16–23.
                    int drawableCount = i * 8;
                    for (int k = 1; drawableCount < mAppIconsList.size() && k < 9; k++, drawableCount++) {
                        try {
                            mCircularLayout[i].imageViews[k].setBackground(mAppIconsList.get(drawableCount));
                        } catch (ArrayIndexOutOfBoundsException exception) {
                            Log.i(TAG, "ArrayIndexOutOfBounds in populate()");
                            exception.printStackTrace();
                        }
                    }

                    // A single leftover app goes into the ninth slot of the last circle
                    if (((appCount % 8) == 1) && (i == numberOfCircles - 1)) {
                        mCircularLayout[i].imageViews[9].setBackground(null);
                        // Continuing that example, 25 % 8 == 1, so app 24 is placed in slot 9 of
                        // circle 2.
                        mCircularLayout[i].imageViews[9].setBackground(mAppIconsList.get(appCount - 1));
                    }
                }
                if (i != numberOfCircles - 1) {
                    lparams.rightMargin = (int) convert(23);
                } else {
                    lparams.rightMargin = (int) convert(12);
                }
                mCircleView.addView(mCircularLayout[i], lparams);
            }
        }
    }

    /**
     * Direction comes from the default locale, not from the view, so it follows the device
     * language.
     */
    private boolean isRightToLeft() {
        boolean isRtl = (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL);
        Log.i(TAG, "rtl " + isRtl);
        return isRtl;
    }

    /**
     * Eight-per-page layout where leftover apps always open another circle; only slots 1–8 hold
     * apps, and margins in the many-circle case follow layout direction.
     */
    private void populateLastIconInNextPage(int numberOfCircles, int appCount) {
        if (getActivity() == null) {
            return;
        }

        // One circle with slot 0 as the recent icon and apps in slots 1 to sizeOfApps, which is at
        // most eight when eight per page gives one circle.
        if (numberOfCircles == 1) {
            mCircularLayout = new CircularWatchLayout[numberOfCircles];
            mCircularLayout[0] = new CircularWatchLayout(getActivity(), 1);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
            lparams.leftMargin = (int) convert(8);
            mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
            mCircleView.addView(mCircularLayout[0], lparams);
            mCircularLayout[0].imageViews[0].setBackgroundResource(R.drawable.recent);

            for (int i = 0; i < mNumberOfCircles; i++) {
                for (int j = 1; j < 9; j++) {
                    mCircularLayout[i].imageViews[j].setBackground(null);
                }
            }

            int k = 1;

            for (int l = 0; l < sizeOfApps; l++, k++) {
                mCircularLayout[0].imageViews[k].setBackground(mAppIconsList.get(l));
            }
        } else if (numberOfCircles == 2) {
            mCircularLayout = new CircularWatchLayout[numberOfCircles];

            mCircularLayout[0] = new CircularWatchLayout(getActivity(), 1);
            mCircularLayout[1] = new CircularWatchLayout(getActivity(), 2);

            mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
            mCircularLayout[1].setBackgroundResource(R.drawable.gm_app_reorder_bg);

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
            lparams.leftMargin = (int) convert(8);

            // Whichever branch runs, the right margin is then set to 36 dp by the line after it,
            // and in right-to-left layout the left margin is also 36 dp.
            if (!isRightToLeft()) {
                lparams.rightMargin = (int) convert(36);
                Log.i(TAG, " populateLastIconInNextPage1  rightMargin" + lparams.rightMargin);
            } else {
                lparams.leftMargin = (int) convert(36);
                Log.i(TAG, " populateLastIconInNextPage2  leftMargin" + lparams.leftMargin);
            }
            lparams.rightMargin = (int) convert(36);
            mCircularLayout[0].setBackgroundResource(R.drawable.gm_app_reorder_bg);
            mCircleView.addView(mCircularLayout[0], lparams);
            LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));
            mCircularLayout[0].imageViews[0].setBackgroundResource(R.drawable.recent);

            for (int i = 0; i < mNumberOfCircles; i++) {
                for (int k = 1; k < 9; k++) {
                    mCircularLayout[i].imageViews[k].setBackground(null);
                }
            }

            int m = 0;
            for (int n = 1; n < 9; n++, m++) {
                mCircularLayout[0].imageViews[n].setBackground(mAppIconsList.get(m));
            }

            // The second circle shows up to eight apps starting at index 8, e.g. 13 apps put apps
            // 8–12 into slots 1–5.
            int l = 1;
            for (int n = 8; n < sizeOfApps && l < 9; n++, l++) {
                mCircularLayout[1].imageViews[l].setBackground(mAppIconsList.get(n));
            }
            mCircleView.addView(mCircularLayout[1], lparams2);
        } else {
            mCircularLayout = new CircularWatchLayout[numberOfCircles];
            for (int i = 0; i < numberOfCircles; i++) {
                mCircularLayout[i] = new CircularWatchLayout(getActivity(), i + 1);

                mCircularLayout[i].setBackgroundResource(R.drawable.gm_app_reorder_bg);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) convert(126), (int) convert(126));

                for (int j = 1; j < 9; j++) {
                    mCircularLayout[i].imageViews[j].setBackground(null);
                }

                if (i == 0) {
                    mCircularLayout[i].imageViews[0].setBackgroundResource(R.drawable.recent);
                    if (!isRightToLeft()) {
                        lparams.rightMargin = (int) convert(12);
                        Log.i(TAG, " populateLastIconInNextPage3  rightMargin" + lparams.rightMargin);
                    } else {
                        lparams.leftMargin = (int) convert(12);
                        Log.i(TAG, " populateLastIconInNextPage4  leftMargin" + lparams.leftMargin);
                    }
                }
                // The loop stops at the end of the icon list, so the last circle may show fewer
                // than eight apps, e.g. 20 apps leave apps 16–19 in slots 1–4 of circle 2.
                if (mAppIconsList != null) {
                    int drawableCount = i * 8;
                    for (int k = 1; drawableCount < mAppIconsList.size() && k < 9; k++, drawableCount++) {
                        try {
                            mCircularLayout[i].imageViews[k].setBackground(mAppIconsList.get(drawableCount));
                        } catch (ArrayIndexOutOfBoundsException exception) {
                            Log.i(TAG, "ArrayIndexOutOfBounds in populate()");
                            exception.printStackTrace();
                        }
                    }
                }
                if (i != numberOfCircles - 1) {
                    if (!isRightToLeft()) {
                        lparams.rightMargin = (int) convert(23);
                        Log.i(TAG, " populateLastIconInNextPage5  rightMargin" + lparams.rightMargin);
                    } else {
                        lparams.leftMargin = (int) convert(23);
                        Log.i(TAG, " populateLastIconInNextPage6  leftMargin" + lparams.leftMargin);
                    }
                } else {
                    if (!isRightToLeft()) {
                        lparams.rightMargin = (int) convert(12);
                        Log.i(TAG, " populateLastIconInNextPage7  rightMargin" + lparams.rightMargin);
                    } else {
                        lparams.leftMargin = (int) convert(12);
                        Log.i(TAG, " populateLastIconInNextPage8  leftMargin" + lparams.leftMargin);
                    }
                }
                mCircleView.addView(mCircularLayout[i], lparams);
            }
        }
    }

    /**
     * Counts eight-app circles, rounding up, e.g. 17 apps give 3 and 16 give 2; with the leftover
     * flag, a remainder of one is folded into the last circle when the count equals sizeOfApps, so
     * 17 gives 2.
     */
    public int calculateNumOfPage(int appsPlusItems) {
        int numberOfCircles = 1;
        if (mIsGearSupportHideApps) {
            Log.i(TAG, "mUnhideAppsSetupList.size :: " + mUnhideAppsSetupList.size());
            // With hide-apps support and at most one unhidden app, one circle is shown whatever
            // the argument is.
            if ((mUnhideAppsSetupList.size() == 0) || (mUnhideAppsSetupList.size() == 1)) {
                numberOfCircles = 1;
                return 1;
            }
        }

        if (isApplistHasGalaxyAppStore) {
            int remainder = appsPlusItems % 8;
            if (remainder == 0) {
                numberOfCircles = appsPlusItems / 8;
            } else if (remainder == 1) {
                // The fold only applies when the argument equals sizeOfApps; any other count with
                // remainder one gets an extra circle.
                if (appsPlusItems == sizeOfApps) {
                    Log.i(TAG, "calculate num of circles :: applist has Only one extra icon for next tray add it to previous tray");
                    numberOfCircles = appsPlusItems / 8;
                } else {
                    numberOfCircles = (appsPlusItems / 8) + 1;
                }
            } else {
                numberOfCircles = (appsPlusItems / 8) + 1;
            }
        } else {
            // Plain ceiling division by eight, e.g. 8 → 1, 9 → 2, 24 → 3.
            if ((appsPlusItems % 8) == 0) {
                numberOfCircles = appsPlusItems / 8;
            } else {
                numberOfCircles = (appsPlusItems / 8) + 1;
            }
        }
        return numberOfCircles;
    }

    /**
     * Counts circles when the first holds nine apps and later ones ten: 9 or fewer → 1, 19 → 2
     * because (19-9) % 10 == 0, and 25 → 3 from 16/10 + 2.
     */
    public int calculateNumOfPageinGearPulse(int appsPlusItems) {
        if (mIsGearSupportHideApps) {
            Log.i(TAG, "mUnhideAppsSetupList.size :: " + mUnhideAppsSetupList.size());
            if ((mUnhideAppsSetupList.size() == 0) || (mUnhideAppsSetupList.size() == 1)) {
                return 1;
            }
        }

        // Zero apps also return 1 here, so the recent icon circle is always drawn.
        if (appsPlusItems <= 9) {
            return 1;
        } else if ((appsPlusItems - 9) % 10 == 0) {
            return (((appsPlusItems - 9) / 10) + 1);
        } else {
            return (((appsPlusItems - 9) / 10) + 2);

        }
    }

    /**
     * Builds the option strings in a fixed order, because list positions are the stored values:
     * order 0 recent and 1 custom, auto update 0 off, 1 Wi-Fi only and 2 Wi-Fi or mobile data,
     * view 0 rotary and 1 list.
     */
    private void createOptionsPopUps() {
        // AppOrder popup
        List<String> allAppOrderOption = new ArrayList<>();
        allAppOrderOption.add(getString(R.string.clocks_sort_by_recent));
        allAppOrderOption.add(getString(R.string.clocks_sort_by_custom));
        mAppOrderOptions = new String[allAppOrderOption.size()];
        allAppOrderOption.toArray(mAppOrderOptions);
        // setting auto update options
        List<String> allAutoUpdateOption = new ArrayList<String>();
        allAutoUpdateOption.add(getString(R.string.settings_autoupdate_turn_off));

        // Only the label for index 1 changes by region check; the index meaning stays the same.
        allAutoUpdateOption.add(getString(SharedCommonUtils.isChinaModel(getActivity()) ? R.string.settings_autoupdate_wlan_only : R.string.settings_autoupdate_wifi_only));
        allAutoUpdateOption.add(getString(R.string.settings_autoupdate_wifi_or_mobile_data));
        mAutoUpdateOptions = new String[allAutoUpdateOption.size()];
        allAutoUpdateOption.toArray(mAutoUpdateOptions);
        // setting ViewType popup
        String viewByRotaryStr = getString(R.string.setting_view_type_rotary);
        String viewByListStr = getString(R.string.setting_view_type_list);
        List<String> allOptions = new ArrayList<>();
        allOptions.add(viewByRotaryStr);
        allOptions.add(viewByListStr);
        mViewOptions = new String[allOptions.size()];
        allOptions.toArray(mViewOptions);
        // Called last so the popups are built from the filled arrays.
        initPopUpWindows();
    }

    /**
     * Creates the three focusable, outside-touchable popups, each a divider-less list, sized to
     * the widest option but never narrower than 168 dp.
     */
    private void initPopUpWindows() {
        Log.i(TAG, "initPopUpWindows");
        Drawable defaultBack = this.getActivity().getResources().getDrawable(R.drawable.popup_background);
        // Minimum popup width in pixels, used as a floor for all three popups.
        int itemMaxWidth = SharedCommonUtils.convertDpToPixel(168.0f, mContext);

        //-- setting auto update popup
        mAutoUpdateOptionsPopUpWindow = new PopupWindow(this.getActivity());
        ListView autoUpdateOptionsListView = new ListView(this.getActivity());

        autoUpdateAdapter = optionsAdapter(mAutoUpdateOptions);
        autoUpdateOptionsListView.setAdapter(autoUpdateAdapter);
        autoUpdateOptionsListView.setDivider(null);
        autoUpdateOptionsListView.setOnItemClickListener(new AutoUpdateOptionsOnItemClickListener());

        // Only the auto-update popup adds half the background's minimum width to the measured text
        // width before the floor is applied.
        int w = getWidestView(getActivity(), autoUpdateAdapter);
        w += (defaultBack.getMinimumWidth() / 2);
        if (w < itemMaxWidth) {
            w = itemMaxWidth;
        }

        mAutoUpdateOptionsPopUpWindow.setFocusable(true);
        mAutoUpdateOptionsPopUpWindow.setOutsideTouchable(true);
        mAutoUpdateOptionsPopUpWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mAutoUpdateOptionsPopUpWindow.setBackgroundDrawable(defaultBack);
        mAutoUpdateOptionsPopUpWindow.setWidth(w);
        mAutoUpdateOptionsPopUpWindow.setContentView(autoUpdateOptionsListView);

        //-- view type popup
        mViewOptionsPopUpWindows = new PopupWindow(this.getActivity());
        ListView viewOptionsListView = new ListView(this.getActivity());

        viewOptionsAdapter = optionsAdapter(mViewOptions);
        viewOptionsListView.setAdapter(viewOptionsAdapter);
        viewOptionsListView.setDivider(null);
        viewOptionsListView.setOnItemClickListener(new ViewOptionsOnItemClickListener());

        w = getWidestView(getActivity(), viewOptionsAdapter);
        if (w < itemMaxWidth) {
            w = itemMaxWidth;
        }

        mViewOptionsPopUpWindows.setFocusable(true);
        mViewOptionsPopUpWindows.setOutsideTouchable(true);
        mViewOptionsPopUpWindows.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewOptionsPopUpWindows.setBackgroundDrawable(defaultBack);
        mViewOptionsPopUpWindows.setWidth(w);
        mViewOptionsPopUpWindows.setContentView(viewOptionsListView);

        //--  app setting order popup
        mAppOrderOptionsPopUpWindows = new PopupWindow(this.getActivity());
        ListView listView = new ListView(this.getActivity());

        appsOrderAdapter = optionsAdapter(mAppOrderOptions);
        // Padding is given in pixels, so the vertical space it adds varies with screen density.
        listView.setPadding(0, 20, 0, 20);
        listView.setAdapter(appsOrderAdapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AppOrderOnItemClickListener());

        w = getWidestView(getActivity(), appsOrderAdapter);
        if (w < itemMaxWidth) {
            w = itemMaxWidth;
        }

        mAppOrderOptionsPopUpWindows.setFocusable(true);
        mAppOrderOptionsPopUpWindows.setOutsideTouchable(true);
        mAppOrderOptionsPopUpWindows.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppOrderOptionsPopUpWindows.setBackgroundDrawable(defaultBack);
        mAppOrderOptionsPopUpWindows.setWidth(w);
        mAppOrderOptionsPopUpWindows.setContentView(listView);
    }

    /**
     * Every popup uses PopUpAdapter, whose rows show a check mark on the selected position.
     */
    private PopUpAdapter optionsAdapter(String[] objects) {
        PopUpAdapter adapter = new PopUpAdapter(getActivity(), android.R.layout.simple_list_item_1, objects);
        return adapter;
    }

    /**
     * Shows the view-type row and auto-open row only when the host returns an AppsSetting;
     * otherwise both are hidden and the order row is restyled because it becomes the last visible
     * row.
     */
    @Override
    protected void updateSettingValue() {
        mAppsSetting = HostManagerInterface.getInstance().getAppsSetting();

        if (mAppsSetting != null) {
            mViewSetting.setVisibility(View.VISIBLE);
            autoOpenAppsLayout.setVisibility(View.VISIBLE);

            updateUI();

        } else {
            Log.i(TAG, "AppsSetting is null. Hide related menu");
            mViewSetting.setVisibility(View.GONE);
            autoOpenAppsLayout.setVisibility(View.GONE);
            mAppOrderSetting.setBackgroundWithRoundedCorner(1);
        }
    }

    /**
     * Expects mAppsSetting to be non-null; in this class it is called only after
     * updateSettingValue checks that.
     */
    @Override
    protected void updateUI() {
        int viewBy = mAppsSetting.getViewBy();
        boolean autoOpenApps = mAppsSetting.isAutoOpenApps();
        Log.i(TAG, "AppsSetting viewBy : " + viewBy + " // autoOpenApps : " + autoOpenApps);

        updateDescription(mViewSetting, viewBy);
        mAutoOpenAppsSetting.setChecked(autoOpenApps);
        SALogUtil.registerPrefDetailSALog(getActivity(), "2350", mAutoOpenAppsSetting.isChecked() ? "1":"0");

    }

    /**
     * Measures every option without size limits and returns the widest, reusing one view through
     * the adapter's convertView argument.
     */
    private int getWidestView(Context context, ArrayAdapter<String> adapter) {

        FrameLayout layout = new FrameLayout(context);
        int width = 0;
        int count = adapter.getCount();
        View itemView = null;

        for (int i = 0; i < count; ++i) {
            itemView = adapter.getView(i, itemView, layout);
            itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth > width) {
                width = itemWidth;
            }
        }
        return width;
    }

    /**
     * Logs the up-button event and then defers to the base class behavior.
     */
    @Override
    public void setUpButtonListener(String title) {
        SALogUtil.insertSALog("202", 1000L, "Up button");
        Log.i(TAG, "setUpButtonListener");
        super.setUpButtonListener(title);
    }

    /**
     * Holds the fragment weakly and stops when it is gone; otherwise dispatches by message code to
     * reload the app list, reapply the sort order or save the storage total.
     */
    private class MyHandler extends Handler {
        private final WeakReference<HMWatchAppsFragment> mActivity;

        public MyHandler(HMWatchAppsFragment activity) {
            mActivity = new WeakReference<HMWatchAppsFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HMWatchAppsFragment activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // For this code the list is reloaded only while the fragment is added, since
            // loadMyAppsList needs the activity and views.
            if (msg.what == 4007) {
                Log.i(TAG, "mMyAppsChangeHandler() JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                if(HMWatchAppsFragment.this.isAdded()) {
                    loadMyAppsList();
                }
            } else if (msg.what == 5041) {
                Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE");
                loadMyAppsList();
            } else if (msg.what == 4028) {
                Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE");
                loadMyAppsList();
            } else if (msg.what == 4048) {
                Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_MGR_SETTING_APPS_ORDER_TYPE_REQ");
                boolean isGearSortByRecentValue = getSortByRecentValue();
                Log.i(TAG, "Gear change app order sorting: Sort by recent = " + isGearSortByRecentValue);
                if (activity.getActivity() != null) {
                    isUserLastSelectedRecent = isGearSortByRecentValue;
                    handleAppOrderChange(isUserLastSelectedRecent);
                }
            }else if(msg.what == 5052) {
                Log.i(TAG, "mMyAppsChangeHandler() GlobalConst.JSON_MESSAGE_SETTING_GEAR_SMART_MANAGER_RESPONSE");
                Bundle data = new Bundle();
                data = msg.getData();
                WearableSmartManagerInfo smartManagerInfo = data.getParcelable("WearableSmartManagerInfo");
                String total = smartManagerInfo.getStorageTotal();
                saveStorageTotal(total);
            }
        }
    }

    /**
     * Position 0 means order by recent and any other position custom order; the choice is applied
     * locally, sent to the watch and saved as a preference.
     */
    private class AppOrderOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int newIndex, long id) {
            Log.i(TAG, "AppOrderOnItemClickListener onItemClick newIndex:" + newIndex);
            if(newIndex == 0){
                Log.i(TAG, "Sort by recent");
                isUserLastSelectedRecent = true;
                SALogUtil.insertSALog("202", 2301L, "App order");
            } else {
                Log.i(TAG, "Custom sort");
                isUserLastSelectedRecent = false;
                SALogUtil.insertSALog("202", 2301L, "Apps order");
            }

            // handleAppOrderChange updates the screen and dimming; the host data is then reordered
            // and the watch told through a JSON request.
            handleAppOrderChange(isUserLastSelectedRecent);
            mHostManagerInterface.orderMyAppsSetupData(mDeviceId, isUserLastSelectedRecent);

            JSONObject request = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_SETTING_APPS_ORDER_TYPE_REQ, isUserLastSelectedRecent);
            mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 4048, request.toString());
            // The saved flag is what getSortByRecentValue reads back in onStart and in the
            // handler.
            mHostManagerInterface.setPreferenceBooleanWithFilename(
                    mDeviceId, "isRecentsOptionSelected", "isRecentsOptionSelected_key", isUserLastSelectedRecent);
            mAppOrderOptionsPopUpWindows.dismiss();
        }
    }

    /**
     * Updates the view-type row and check mark, then syncs the index as the "viewBy" value so 0 is
     * rotary and 1 is list.
     */
    private class ViewOptionsOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int newIndex, long id) {
            Log.i(TAG, "ViewOptionsOnItemClickListener onItemClick newIndex:" + newIndex);

            updateDescription(mViewSetting, newIndex);
            viewOptionsAdapter.setCurrentSelected(newIndex);

            HostManagerInterface.getInstance().settingSync(101, "viewBy", "appSetting", String.valueOf(newIndex));
            mViewOptionsPopUpWindows.dismiss();
        }
    }

    /**
     * Saves the chosen index as the "ConnectionOption" preference, refreshes the row, logs it,
     * sends the index to the watch and then reloads mAutoUpdateDefaultIndex from the stored
     * preference.
     */
    private class AutoUpdateOptionsOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int newIndex, long id) {
            Log.i(TAG, "AutoUpdateOptionsOnItemClickListener onItemClick newIndex:" + newIndex);
            String autoUpdateConnectionType;
            HostManagerInterface.getInstance()
                    .updatePreference(HostManagerUtils.getCurrentDeviceID(getActivity()), "ConnectionOption", String.valueOf(newIndex));
            autoUpdateAdapter.setCurrentSelected(newIndex);
            updateDescription(mAutoUpdateSetting, newIndex);
            // The logged connection type is the index plus one as text, e.g. index 1 logs "2".
            if (newIndex == 0) {
                autoUpdateConnectionType = "1";
                SALogUtil.insertSALog("202", 2050L, "Auto update apps", autoUpdateConnectionType);
                new LoggerUtil
                        .Builder(getActivity().getApplicationContext(), "PM06")
                        .setValue(0L)
                        .buildAndSend();
            } else if (newIndex == 1) {
                autoUpdateConnectionType = "2";
                SALogUtil.insertSALog("202", 2050L, "Auto update apps", autoUpdateConnectionType);
                new LoggerUtil
                        .Builder(getActivity().getApplicationContext(), "PM06")
                        .setValue(1L)
                        .buildAndSend();
            } else if (newIndex == 2) {
                autoUpdateConnectionType = "3";
                SALogUtil.insertSALog("202", 2050L, "Auto update apps", autoUpdateConnectionType);
                new LoggerUtil
                        .Builder(getActivity().getApplicationContext(), "PM06")
                        .setValue(2L)
                        .buildAndSend();
            }

            mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 5045, String.valueOf(newIndex));
            mAutoUpdateOptionsPopUpWindow.dismiss();
            // Reading the preference back keeps the field equal to what was stored rather than to
            // the raw click position.
            String valueStrNew = HostManagerInterface.getInstance().getPreference(HostManagerUtils.getCurrentDeviceID(getActivity()), "ConnectionOption");
            mAutoUpdateDefaultIndex = TextUtils.isEmpty(valueStrNew) ? 1 : Integer.valueOf(valueStrNew).intValue();
        }
    }

    /**
     * Chooses the row by view id: the auto-update row, then the view-type row, and any other row
     * is treated as the app order row, which needs appsOrderAdapter to exist.
     */
    private void updateDescription(SettingDoubleTextItem settingItem, int newIndex) {
        int idxAutoUpdateSetting = mAutoUpdateSetting.getId();
        if (settingItem.getId() == idxAutoUpdateSetting) {
            settingItem.setSubText(newIndex == 0 ? R.string.settings_autoupdate_turn_off :
                    (newIndex == 1 ? (SharedCommonUtils.isChinaModel(mContext) ? R.string.settings_autoupdate_wlan_only : R.string.settings_autoupdate_wifi_only) :
                            R.string.settings_autoupdate_wifi_or_mobile_data));
            // Notifications can only be toggled when auto update is not set to Wi-Fi or mobile
            // data (index 2).
            mAutoUpdateNotificationSetting.setEnabled(newIndex != 2);
            if (autoUpdateAdapter != null) {
                autoUpdateAdapter.setCurrentSelected(newIndex);
                autoUpdateAdapter.notifyDataSetChanged();
            }
        } else if (settingItem.getId() == mViewSetting.getId()) {
            viewOptionsAdapter.setCurrentSelected(newIndex);
            if (newIndex == 0) {
                SALogUtil.insertSALog("202", 2302L, "App Layout");
                SALogUtil.registerPrefDetailSALog(getActivity(), "2352", "Rotary view");
                Log.i(TAG, "Set view type: Rotary view");
                settingItem.setSubText(R.string.setting_view_type_rotary);
                mViewLayout.setVisibility(View.VISIBLE);
                mViewSetting.setBackgroundWithRoundedCorner(1);
            } else {
                SALogUtil.insertSALog("202", 2302L, "App Layout");
                SALogUtil.registerPrefDetailSALog(getActivity(), "2352", "List view");
                Log.i(TAG, "Set view type: List view");
                settingItem.setSubText(R.string.setting_view_type_list);
                mViewLayout.setVisibility(View.GONE);
                mViewSetting.setBackgroundWithRoundedCorner(3);
            }
        } else {
            // The app order branch also reapplies mAlpha to the reorder label and disables the row
            // when ordering by recent, so mAlpha must be set before this call.
            appsOrderAdapter.setCurrentSelected(newIndex);
            if (newIndex == 0) {
                settingItem.setSubText(R.string.clocks_sort_by_recent);
                SALogUtil.registerPrefDetailSALog(getActivity(), "2351", "Most recent first");
            } else {
                settingItem.setSubText(R.string.clocks_sort_by_custom);
                SALogUtil.registerPrefDetailSALog(getActivity(), "2351", "Custom");
            }
            mReorderLayout.findViewById(R.id.reorder_text).setAlpha(mAlpha);
            mReorderLayout.setEnabled(!isUserLastSelectedRecent);
        }
    }

    /**
     * Popup option adapter that inflates a fresh row for each position, marks the current
     * selection and adds a subtitle at position 2.
     */
    public class PopUpAdapter extends ArrayAdapter<String> {
        private int optionCount;
        /**
         * Defaults to 0, so the first option is marked until setCurrentSelected is called.
         */
        private int currentSelected;

        public PopUpAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            optionCount = objects.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            android.util.Log.d(TAG, "getView: position: " + position);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View optionView = inflater.inflate(R.layout.popup_menu_item, null);

            TextView titleView = optionView.findViewById(R.id.title);
            TextView subTitleView = optionView.findViewById(R.id.sub_title);
            ImageView checkImage = optionView.findViewById(R.id.check_image);

            titleView.setText(getItem(position));

            if (position == currentSelected) {
                titleView.setTextColor(getResources().getColor(R.color.gm_color_primary));
                checkImage.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(getResources().getColor(R.color.normal_text_color));
                checkImage.setVisibility(View.INVISIBLE);
            }

            // Position 2 gets the subtitle in every popup, but only the auto-update list has three
            // options, so only its last entry shows one.
            if (position == 2) {
                subTitleView.setText(R.string.settings_autoupdate_always_subtitle);
                subTitleView.setVisibility(View.VISIBLE);
                titleView.setPadding(40, 20, 40, 0); //left, top, right, bottom
                subTitleView.setPadding(40, 0, 40, 20);

            } else {
                titleView.setPadding(40, 20, 40, 20); //left, top, right, bottom
            }
            return optionView;
        }

        public void setCurrentSelected(int currentSelected) {
            this.currentSelected = currentSelected;
        }
    }

    /**
     * Returns false without reading the preference when the wearable lacks
     * "support.sortbyrecents".
     */
    private boolean getSortByRecentValue() {
        boolean isGearSortByRecentValue = false;
        if (Utilities.isSupportFeatureWearable(mDeviceId, "support.sortbyrecents")) {
            isGearSortByRecentValue = mHostManagerInterface.getPreBooleanWithFilename(mDeviceId, "isRecentsOptionSelected", "isRecentsOptionSelected_key");
        }
        return isGearSortByRecentValue;
    }

    /**
     * Sets mAlpha first and then calls updateDescription with the order row, which reads mAlpha
     * for the reorder label; circles are dimmed only if they already exist.
     */
    private void handleAppOrderChange(boolean sortByRecentVal) {
        Log.i(TAG, "Handler App Order changed: " + sortByRecentVal);
        mHostManagerInterface.orderMyAppsSetupData(mDeviceId, sortByRecentVal);
        if (sortByRecentVal) {
            mAlpha = (float) 0.5;
            appsOrderAdapter.setCurrentSelected(0);
            updateDescription(mAppOrderSetting, 0);
        } else {
            mAlpha = (float) 1.0;
            appsOrderAdapter.setCurrentSelected(1);
            updateDescription(mAppOrderSetting, 1);
        }
        // On the first call from onStart the circles are not built yet, so the refresh runnable
        // applies mAlpha later instead.
        if (mCircularLayout != null && mCircleView != null) {
            for (int i = 0; i < mCircularLayout.length; i++) {
                mCircularLayout[i].setAlpha(mAlpha);
                mCircleView.setEnabled(!sortByRecentVal);
            }
        }
    }

    /**
     * Sets the list's height to the sum of all row heights plus the dividers between them, e.g.
     * three 60 px rows with 2 px dividers give 184 px, so every row shows inside the outer scroll
     * view.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }

        int totalHeight = 0;

        // Every row's height is added to the total.
        for (int i = 0; i < adapter.getCount(); i++) {

            View listItem = adapter.getView(i, null, listView);

            // Both zero arguments are UNSPECIFIED measure specs, so each row reports its natural
            // height.
            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalHeight + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));

        listView.setLayoutParams(params);

        listView.requestLayout();

    }

    /**
     * The stored value "0" means notifications on and "1" off; an empty value counts as 0, so the
     * switch starts checked.
     */
    private void updateAutoUpdateNotificationStatus() {
        String autoUpdateNotification = HostManagerInterface.getInstance().getPreference(HostManagerUtils.getCurrentDeviceID(getActivity()), "AutoUpdateNotificationSetting");
        Log.i(TAG, "updateAutoUpdateNotificationStatus [" + autoUpdateNotification + "]");
        int status = !TextUtils.isEmpty(autoUpdateNotification) ? Integer.valueOf(autoUpdateNotification).intValue() : 0;
        mAutoUpdateNotificationSetting.setChecked(status == 0);
        SALogUtil.registerPrefDetailSALog(getActivity(), "2060", autoUpdateNotification);
    }

    /**
     * Flips the switch and stores the inverse encoding: turning it off stores "1", turning it on
     * stores "0", and the same value goes to the watch.
     */
    private void onClickAutoUpdateNotificationSetting() {
        Log.i(TAG, "onClickAutoUpdateNotificationSetting()");
        String setNotificationPref;
        if (mAutoUpdateNotificationSetting.isChecked()) {
            mAutoUpdateNotificationSetting.setChecked(false);
            setNotificationPref = String.valueOf(1);
            SALogUtil.insertSALog("202", 2051L, "App update notifications", "On->Off");
            new LoggerUtil
                    .Builder(getActivity().getApplicationContext(), "PM07")
                    .setOnOffValue(false)
                    .buildAndSend();
        } else {
            mAutoUpdateNotificationSetting.setChecked(true);
            setNotificationPref = String.valueOf(0);
            SALogUtil.insertSALog("202", 2051L, "App update notifications", " Off->On");
            new LoggerUtil
                    .Builder(getActivity().getApplicationContext(), "PM07")
                    .setOnOffValue(true)
                    .buildAndSend();
        }
        HostManagerInterface.getInstance()
                .updatePreference(HostManagerUtils.getCurrentDeviceID(getActivity()), "AutoUpdateNotificationSetting", setNotificationPref);
        mHostManagerInterface.sendJSONDataFromApp(mDeviceId, 5046, setNotificationPref);
    }

    /**
     * Parses the stored items-per-page value; a null or non-numeric value throws
     * NumberFormatException and leaves the default of 8.
     */
    private int getItemsPerPage() {
        String itemsPerPage = mHostManagerInterface.getPreferenceWithFilename(mDeviceId, "bnr_hm_shared_preference", "itemsPerPage");
        Log.i(TAG, "itemsPerPage  = " + itemsPerPage);
        int number = 8;
        try {
            number = Integer.parseInt(itemsPerPage);
        } catch (NumberFormatException ex) {
            System.out.println("NumberFormatException: " + ex.getMessage());
        }
        return number;
    }
}
