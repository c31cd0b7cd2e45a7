/*
 * Drives a settings card with three menu rows (notifications, apps and widgets) and adapts each
 * row to the watch's connection state. Clicks on the apps or widgets rows first check through
 * HostManagerInterface that app icons, and for widgets the widget setup list, are ready. If they
 * are not, a waiting dialog is shown and data is requested, and the MGR_APPS_ICON_RES broadcast
 * later closes the dialog and opens the pending screen. Widget row visibility comes from the
 * wearable feature flag, or a per-device cached copy when disconnected, combined with a
 * restriction preference. A handler registered as the host listener can also switch the row on or
 * off. The listener and receiver are attached in onResume and detached in onPause.
 */
package com.samsung.android.gearoplugin.cards.home.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.util.CollectionUtils;
import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.notification.main.NotificationMainFragment;
import com.samsung.android.gearoplugin.activity.watchapps.HMWatchAppsFragment;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.activity.widgets.HMWidgetsFragment;
import com.samsung.android.gearoplugin.cards.CardUtils;
import com.samsung.android.gearoplugin.cards.CardsName;
import com.samsung.android.gearoplugin.commonui.CommonDialog;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SettingsCard1 extends AbstractSettingsCard {
    private static final String TAG = SettingsCard1.class.getSimpleName();

    private RelativeLayout mNotificationsMenu;
    private RelativeLayout mMyAppsMenu;
    private RelativeLayout mWidgetsMenu;
    private CommonDialog mWaitingProgressDialog;
    private HostManagerInterface mHostManagerInterface;

    private WidgetVisibilityHandler mWidgetVisibilityHandler;

    /**
     * Remembers which menu is waiting for the icon broadcast, so closeWaitingProgress can open it
     * once the dialog closes; the dialog's dismiss listener clears both flags.
     */
    private boolean isAppsmenuClicked;
    private boolean isWidgetmenuClicked;

    /**
     * if it is not equal to current deviceId, widgetmenu visibility will be checked
     */
    private String prevDeviceId;

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings1;
    }

    /**
     * Builds the handler lazily and registers it as both the apps-setup and the widget listener.
     * On the first resume prevDeviceId is null, so the device-change check is skipped. On later
     * resumes a different device id makes the widget row be re-evaluated.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();
        if (mWidgetVisibilityHandler == null) {
            mWidgetVisibilityHandler = new WidgetVisibilityHandler(this);
        }
        // The getter fills mHostManagerInterface, so the direct field use on the next lines only
        // runs once it is set.
        if (getmHostManagerInterface() != null) {
            mHostManagerInterface.setMyAppsSetupListener(mWidgetVisibilityHandler);
            mHostManagerInterface.setWidgetListener(mWidgetVisibilityHandler);
        }

        if (prevDeviceId != null && !prevDeviceId.equalsIgnoreCase(getDeviceId())) {
            hideWidgetsLayout();
        }
        prevDeviceId = getDeviceId();

        registerForBroadCast();
    }

    /**
     * Pending handler messages are dropped and the listeners unhooked so a paused card is not
     * updated. Unregistering is wrapped because the receiver may not be registered, for example if
     * registration failed in onResume.
     */
    @Override
    public void onPause() {
        Log.i(TAG, "onPause: ");
        super.onPause();
        if (mWidgetVisibilityHandler != null) {
            mWidgetVisibilityHandler.removeCallbacksAndMessages(null);
            if (getmHostManagerInterface() != null) {
                mHostManagerInterface.setWidgetListener(null);
                mHostManagerInterface.setMyAppsSetupListener(null);
            }
        }

        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            Log.i(TAG, "onPause: Error while un-registering broadcast rec. Error: " + e);
        }
    }

    /**
     * Clearing the handler here matters to hideWidgetsLayout, which skips the view update when the
     * handler is null while a device is connected.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        if (mWidgetVisibilityHandler != null) {
            mWidgetVisibilityHandler.removeCallbacksAndMessages(null);
            if (getmHostManagerInterface() != null) {
                mHostManagerInterface.setWidgetListener(null);
                mHostManagerInterface.setMyAppsSetupListener(null);
            }
            mWidgetVisibilityHandler = null;
        }
        super.onDestroy();
    }

    /**
     * On connect all three rows are enabled, then the widget row visibility is recomputed, since
     * the feature flags can now be read from the watch.
     */
    @Override
    public void deviceConnected() {
        Log.i(TAG, "deviceConnected: ");
        updateMenuStatus(true, true, true);
        checkWidgetsLayoutVisibility();
    }

    /**
     * Each row's state when disconnected comes from its own Settings flag rather than one shared
     * value; the UPS and remote-connection modes below follow the same pattern.
     */
    @Override
    public void deviceDisconnected() {
        Log.i(TAG, "deviceDisconnected: ");
        updateMenuStatus(Settings.NOTIFICATIONS.shouldDisplayWhenDisconnected(),
                Settings.APPS.shouldDisplayWhenDisconnected(), Settings.WIDGETS.shouldDisplayWhenDisconnected());
    }

    @Override
    public void upsModeOn() {
        Log.i(TAG, "upsModeOn: ");
        updateMenuStatus(Settings.NOTIFICATIONS.shouldDisplayInUPSMode(), Settings.APPS.shouldDisplayInUPSMode(),
                Settings.WIDGETS.shouldDisplayInUPSMode());
    }

    @Override
    public void scsModeOn() {
        Log.i(TAG, "scsModeOn: ");
        updateMenuStatus(Settings.NOTIFICATIONS.shouldDisplayWhenRemotelyConnected(),
                Settings.APPS.shouldDisplayWhenRemotelyConnected(), Settings.WIDGETS.shouldDisplayWhenRemotelyConnected());
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD1, 2100);
    }

    /**
     * The notifications row navigates at once. The apps and widgets rows only navigate directly
     * when their data is ready; otherwise a waiting dialog is shown and the click flags leave the
     * navigation to closeWaitingProgress.
     */
    @Override
    public void handleClick(View v) {
        Log.i(TAG, "handleClick: ");
        if (v.getId() == R.id.menu_notifications) {
            Log.i(TAG, "Settings Tab Menu :: onClick");
            SALogUtil.insertSALog("102", 2002L, "SET_Notifications");
            Context context = HostManagerApplication.getAppContext();
            LoggerUtil.Builder builder = new LoggerUtil.Builder(context, "G303")
                    .setExtra("Notifications");
            builder.buildAndSend();
            Navigator.startSecondLvlFragment(getContext(), NotificationMainFragment.class);
        } else if (v.getId() == R.id.menu_widgets_layout) {
            Log.i(TAG, "Settings Tab Widget Menu :: onClick");
            // Clearing the apps flag matters because closeWaitingProgress checks it first, so a
            // stale apps click would open the wrong screen.
            isWidgetmenuClicked = true;
            isAppsmenuClicked = false;
            if (isAppsIconResSaveCompleted()) {
                isWidgetmenuClicked = true;
                if (isWidgetsDataAvailable()) {
                    launchWidgetsMenu();
                }
            }
        } else if (v.getId() == R.id.menu_myapps_layout) {
            Log.i(TAG, "Settings Tab Apps Menu :: onClick");
            // Unlike the widgets branch, the widgets flag is not cleared here;
            // closeWaitingProgress still prefers the apps screen when both flags are set.
            isAppsmenuClicked = true;
            if (isAppsIconResSaveCompleted()) {
                launchMyAppsMenu();
            }
        }
    }

    @Override
    protected void onBackendConnected() {
        Log.i(TAG, "onBackendConnected: ");
        checkWidgetsLayoutVisibility();
    }

    /**
     * The inherited isBackendUpdateDone flag is only ever set to true here, never reset. The
     * widget row is rechecked either way.
     */
    @Override
    protected void supportCapabilityCheck() {
        if (CardUtils.isBackendAvailable()) {
            isBackendUpdateDone = true;
        }
        checkWidgetsLayoutVisibility();
    }

    @Override
    protected void initView() {
        mNotificationsMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_notifications);
        mMyAppsMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_myapps_layout);
        mWidgetsMenu = (RelativeLayout) settingsView.findViewById(R.id.menu_widgets_layout);
    }

    /**
     * The getter call with its result ignored fills mHostManagerInterface, which
     * isAppsIconResSaveCompleted and isWidgetsDataAvailable read without a null check. The name
     * labels are made non-focusable so focus lands on the whole row.
     */
    @Override
    protected void setOnClickListenerForViews() {
        getmHostManagerInterface();
        mNotificationsMenu.setOnClickListener(this);
        mWidgetsMenu.setOnClickListener(this);
        mMyAppsMenu.setOnClickListener(this);
        mNotificationsMenu
                .findViewById(R.id.menu_notifications_name).setFocusable(false);
        mMyAppsMenu
                .findViewById(R.id.menu_myapps_layout_name).setFocusable(false);
        mWidgetsMenu
                .findViewById(R.id.menu_widgets_layout_name).setFocusable(false);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Each row is updated through CardUtils with its own Settings entry and the card's context.
     */
    private void updateMenuStatus(boolean isNotifyMenuEnabled, boolean isAppMenuEnabled, boolean isWidgetMenuEnabled) {
        Context context = mContext;
        CardUtils.updateMenuStatus(mNotificationsMenu, isNotifyMenuEnabled, Settings.NOTIFICATIONS, context);
        CardUtils.updateMenuStatus(mMyAppsMenu, isAppMenuEnabled, Settings.APPS, context);
        CardUtils.updateMenuStatus(mWidgetsMenu, isWidgetMenuEnabled, Settings.WIDGETS, context);
    }

    /**
     * Lazily caches the HostManagerInterface singleton in the field; later calls return the cached
     * instance.
     */
    private HostManagerInterface getmHostManagerInterface() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    /**
     * Reads a per-device status string from the "pref_app_icon_msg" preference file, keyed
     * "<deviceId>_status". An empty device id returns true so the click proceeds. "done", compared
     * case-insensitively, returns true. Any other non-null value shows the waiting dialog and
     * returns false, and "none" also requests the icons. A null status returns false without a
     * dialog.
     */
    private boolean isAppsIconResSaveCompleted() {
        String deviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        boolean completed = false;
        if (TextUtils.isEmpty(deviceId)) {
            mHostManagerInterface.HMlogging(TAG, "isAppsIconResSaveCompleted() deviceId is empty, can't receive the preference from HM");
            completed = true;
        } else {
            String status = mHostManagerInterface.getPreferenceWithFilename(deviceId, "pref_app_icon_msg", deviceId + "_status");
            Log.i(TAG, "isAppsIconSaved = " + status);
            if (status != null) {
                if (!status.equalsIgnoreCase("done")) {
                    startWaitingProgress();
                    if (status.equalsIgnoreCase("none")) {
                        mHostManagerInterface.requestAppsIcon(deviceId);
                    }
                }
                completed = status.equalsIgnoreCase("done");
            }
        }
        return completed;
    }

    /**
     * A new dialog is created on each call. Its dismiss listener clears both click flags, so a
     * wait that ends without the broadcast does not open a screen later.
     */
    private void startWaitingProgress() {
        Log.i(TAG, "startWaitingProgress()");
        Context context = getContext();
        if (context != null) {
            mWaitingProgressDialog = new CommonDialog(context, 0, 4, 0);
            mWaitingProgressDialog.createDialog();
            mWaitingProgressDialog.setMessage(mContext.getString(R.string.progressdialog_please_wait));
            mWaitingProgressDialog.setOnDismissListener(dialog -> {
                Log.i(TAG, "mWaitingProgressDialog onDismissed");
                isAppsmenuClicked = false;
                isWidgetmenuClicked = false;
            });
        } else {
            Log.e(TAG, "context is null!!!");
        }
    }

    /**
     * Logs the apps-menu event to both analytics helpers, then opens the watch apps fragment as a
     * second-level screen; launchWidgetsMenu mirrors this for the widgets fragment.
     */
    private void launchMyAppsMenu() {
        Context context = HostManagerApplication.getAppContext();
        SALogUtil.insertSALog("102", 2003L, "SET_Apps");
        LoggerUtil.Builder builder = new LoggerUtil.Builder(context, "G303")
                .setExtra("Applications");
        builder.buildAndSend();
        Navigator.startSecondLvlFragment(getContext(), HMWatchAppsFragment.class);
    }

    private void launchWidgetsMenu() {
        SALogUtil.insertSALog("102", 2025L, "SET_Widgets");
        Context context = HostManagerApplication.getAppContext();
        LoggerUtil.Builder builder = new LoggerUtil.Builder(context, "G303")
                .setExtra("Widgets");
        builder.buildAndSend();
        Navigator.startSecondLvlFragment(getContext(), HMWidgetsFragment.class);
    }

    /**
     * Widget data counts as available when the setup list is non-empty and its first entry has an
     * app name. Otherwise the waiting dialog is shown and a sync is requested. An empty device id
     * returns true, as in the icon check.
     */
    private boolean isWidgetsDataAvailable() {
        boolean isAvailable = false;
        if (TextUtils.isEmpty(getDeviceId())) {
            mHostManagerInterface.HMlogging(TAG, "isAppsIconResSaveCompleted() deviceId is empty, can't receive the preference from HM");
            isAvailable = true;
        } else {
            ArrayList<MyWidgetsSetup> widgetsSetupList = mHostManagerInterface.getMyWidgetsSetup(getDeviceId());
            Log.i(TAG, "isWidgetsDataAvailable widgetsSetupList: " + widgetsSetupList);
            if (CollectionUtils.isEmpty(widgetsSetupList) ||
                    TextUtils.isEmpty(widgetsSetupList.get(0).getmAppName())) {
                startWaitingProgress();
                HostManagerInterface.getInstance().syncAppsInfoFromPlugin(getDeviceId(), 3);
            } else {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    /**
     * Get Widget restrict policy is enable or not
     *
     * @return 8 for restrictive. 0 for non restrictive
     */
    private int getRestrictWidgetValue() {
        // If the interface is null the default "1" keeps the row visible. Only an exact "0" hides
        // it, and a null or empty preference also leaves it VISIBLE.
        int val = View.VISIBLE;
        String widgetEditEnabled = "1";
        if (mHostManagerInterface != null) {
            widgetEditEnabled = mHostManagerInterface.getPreferenceWithFilename(getDeviceId(), "bnr_hm_shared_preference", "widgetEditEnabled");
        }
        Log.i(TAG, "getRestrictWidgetValue widgetEditEnabled  = " + widgetEditEnabled);
        if (!TextUtils.isEmpty(widgetEditEnabled)) {
            if (widgetEditEnabled.equals("0")) {
                val = View.GONE;
            } else {
                val = View.VISIBLE;
            }
        }
        return val;
    }

    /**
     * The divider is toggled with the row so no stray separator remains when the widgets row is
     * hidden.
     */
    private void showHideWidgetLayout(int support) {
        settingsView.findViewById(R.id.widgets_layoutDivider).setVisibility(support);
        mWidgetsMenu.setVisibility(support);
    }

    /**
     * Holds the card through a WeakReference so queued messages do not keep a destroyed card
     * alive, and drops messages once the card or its context is gone.
     */
    private static class WidgetVisibilityHandler extends Handler {
        private final WeakReference<SettingsCard1> mActivity;

        WidgetVisibilityHandler(SettingsCard1 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingsCard1 activity = mActivity.get();
            if (activity == null || activity.getContext() == null) {
                Log.e(TAG, "WidgetVisibilityHandler handleMessage() activity is finishing...");
                return;
            }
            Log.i(TAG, "WidgetVisibilityHandler() - " + msg.what);
            // Messages 1 and 0 force the row visible or gone without checking support. Message
            // 4007 re-runs the full check in hideWidgetsLayout. Any other code is ignored.
            switch (msg.what) {
                case MSG_APPS_VISIBLE:
                    activity.showHideWidgetLayout(View.VISIBLE);
                    break;
                case MSG_APPS_INVISIBLE:
                    activity.showHideWidgetLayout(View.GONE);
                    break;
                case 4007:
                    Log.i(TAG, "mMyAppsChangeHandler() JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                    activity.hideWidgetsLayout();
                    break;
            }
        }
    }

    private static final int MSG_APPS_VISIBLE = 1;
    private static final int MSG_APPS_INVISIBLE = 0;

    /**
     * Despite its name this can also show the row. When connected, the wearable's
     * "support.widgets" flag is read and cached per device. When disconnected the cached value is
     * used, defaulting to false. A supported row is still hidden when the restriction preference
     * is "0". For example: connected, support true, widgetEditEnabled "0" gives restrict GONE, so
     * the row is hidden.
     */
    private void hideWidgetsLayout() {
        boolean showWidgetsValue;
        if (getSettingsCardPresenter().isConnectedWithDevice()) {
            showWidgetsValue = Utilities.isSupportFeatureWearable(getDeviceId(), "support.widgets");
            setSPSupportWidget(showWidgetsValue);
        } else {
            showWidgetsValue = isSupportShowWidgetFromSP();
        }

        Log.i(TAG, "hideWidgetsLayout showWidgetsValue: " + showWidgetsValue + " connected: " + getSettingsCardPresenter().isConnectedWithDevice());
        if (showWidgetsValue) {
            int restrict = getRestrictWidgetValue();
            showWidgetsValue = restrict == View.VISIBLE;
            Log.i(TAG, "hideWidgetsLayout showWidgetsValue with Restrict: " + showWidgetsValue);
        }
        // While connected, no visibility change is made once onDestroy has nulled the handler;
        // when disconnected the update happens regardless.
        if (mWidgetVisibilityHandler == null && getSettingsCardPresenter().isConnectedWithDevice()) {
            Log.i(TAG, "hideWidgetsLayout mWidgetVisibilityHandler is null");
        } else {
            showHideWidgetLayout(showWidgetsValue ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A refresh is done when the "widgets_fota_refresh" flag is set or the saved device id differs
     * from the current one. For example, on first use the saved id defaults to "None", which never
     * equals a real id, so a refresh runs. The refresh only happens while the host interface is
     * available. It stores the capability, records the device id and clears the flag, so it does
     * not repeat for the same device. The row visibility is recomputed in every case.
     */
    private void checkWidgetsLayoutVisibility() {
        Log.i(TAG, "checkWidgetsLayoutVisibility() called");
        boolean refreshFOTA = false;
        SharedPreferences sp = getContext().getSharedPreferences("widgets_pref_fota", Context.MODE_PRIVATE);
        refreshFOTA = sp.getBoolean("widgets_fota_refresh", refreshFOTA);
        String widget_saved_deviceid = sp.getString("widget_saved_deviceid", "None");
        if (!widget_saved_deviceid.equalsIgnoreCase(getDeviceId())) refreshFOTA = true;
        if (HostManagerInterface.getInstance().IsAvailable() && refreshFOTA) {
            boolean showWidgetsLayout = Utilities.isSupportFeatureWearable(getDeviceId(), "support.widgets");
            Log.i(TAG, "After fetching the value of widgets re-order showWidgetsLayout: " + showWidgetsLayout);
            HostManagerUtils.updateCapabilityPreference(getContext(), "widgets_reorder", showWidgetsLayout);
            sp = getContext().getSharedPreferences("widgets_pref_fota", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("widget_saved_deviceid", getDeviceId());
            editor.putBoolean("widgets_fota_refresh", false);
            editor.apply();
        }
        hideWidgetsLayout();
    }

    /**
     * Only the MGR_APPS_ICON_RES action has an effect: it closes the waiting dialog, which in turn
     * may open the pending menu. A toast is shown only on debuggable builds.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String messageAction = intent.getAction();

            if (!TextUtils.isEmpty(messageAction)) {
                if (messageAction.equalsIgnoreCase("MGR_APPS_ICON_RES")) {
                    Log.i(TAG, "broadcastMessage : MGR_APPS_ICON_RES intent");
                    if (SharedCommonUtils.DEBUGGABLE()) {
                        Toast.makeText(mContext, "broadcastMessage : MGR_APPS_ICON_RES intent", Toast.LENGTH_LONG).show();
                    }
                    closeWaitingProgress();
                }
            }
        }
    };

    /**
     * The permission argument means only senders holding that permission can deliver the
     * broadcast. Registration failures are logged, not thrown, leaving the card without the icon
     * callback.
     */
    private void registerForBroadCast() {
        try {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("MGR_APPS_ICON_RES");
            mContext.registerReceiver(mBroadcastReceiver, mFilter, "com.samsung.accessory.permission.ACCESSORY_FRAMEWORK", null);
        } catch (Exception e) {
            Log.e(TAG, "Error while registering broadcast receiver! Error: " + e);
        }
    }

    /**
     * Only a dialog that is still showing triggers navigation, so a broadcast after the user
     * dismissed the dialog, or with no dialog, opens nothing. The field is cleared so a second
     * broadcast finds it null.
     */
    private void closeWaitingProgress() {
        Log.i(TAG, "closeWaitingProgress()");
        if (mWaitingProgressDialog != null) {
                if (mWaitingProgressDialog.isShowing()) {
                    mWaitingProgressDialog.dismiss();
                    mWaitingProgressDialog = null;

                    if (isAppsmenuClicked) {
                        launchMyAppsMenu();
                    } else if (isWidgetmenuClicked) {
                        launchWidgetsMenu();
                    }
                } else {
                    Log.e(TAG, "closeWaitingProgress() - mWaitingProgressDialog is not showing!!!");
                }
        } else {
            Log.e(TAG, "closeWaitingProgress() - mWaitingProgressDialog is null!!!");
        }
    }

    /**
     * The key includes the device id, so each watch keeps its own cached support value for use
     * while disconnected.
     */
    private void setSPSupportWidget(boolean support) {
       SharedPreferences.Editor  editor = getContext().getSharedPreferences("widgets_pref_fota", Context.MODE_PRIVATE).edit();
       editor.putBoolean("support_show_widget_menu_" + getDeviceId(), support);
       editor.apply();
    }

    /**
     * Returns false when nothing has been cached for this device yet, which keeps the row hidden
     * until a connected check has run.
     */
    private boolean isSupportShowWidgetFromSP() {
        SharedPreferences sp = getContext().getSharedPreferences("widgets_pref_fota", Context.MODE_PRIVATE);
        return  sp.getBoolean("support_show_widget_menu_" + getDeviceId(), false);
    }
}
