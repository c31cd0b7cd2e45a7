/*
 * Drives a settings card with notification, apps and widget menu rows. Connection and power-mode
 * callbacks set each row's state through updateMenuStatus. Widget-row visibility comes from a
 * wearable capability check that is cached in the "widgets_pref_fota" preferences and can be
 * narrowed by a restriction preference. Tapping apps or widgets first checks that icon or widget
 * data is ready. If it is not, a waiting dialog is built, a request goes to the host manager, and
 * click flags remember the target row. A broadcast registered in onResume later closes the dialog
 * and opens that row's screen, and a weak-reference handler receives host manager messages that
 * toggle the widget row.
 */
package com.samsung.android.gearoplugin.cards.setting;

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

import com.samsung.android.gearoplugin.HostManagerApplication;
import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.infocards.model.GearCard;
import com.samsung.android.gearoplugin.activity.notification.NotificationMainFragment;
import com.samsung.android.gearoplugin.activity.watchapps.HMWatchAppsFragment;
import com.samsung.android.gearoplugin.activity.widgets.HMWidgetsLayout;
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

    private final static String TAG = SettingsCard1.class.getSimpleName();

    private CommonDialog mWaitingProgressDialog = null;

    private RelativeLayout mNotificationsMenu;

    private RelativeLayout mMyAppsMenu;

    private RelativeLayout mWidgetsMenu;

    /**
     * These flags record which row was tapped while data was still loading, so
     * closeWaitingProgress can open it afterwards. The waiting dialog's dismiss listener clears
     * both, and the apps flag is checked first.
     */
    private boolean isAppsmenuClicked;
    private boolean isWidgetmenuClicked;


    /**
     * Filled lazily by getmHostManagerInterface. isAppsIconResSaveCompleted and
     * isWidgetsDataAvailable read this field directly, so they rely on onResume or
     * setOnClickListenerForViews having called that getter first.
     */
    private com.samsung.android.gearoplugin.HostManagerInterface mHostManagerInterface;

    /**
     * Only the "MGR_APPS_ICON_RES" action, compared ignoring case, is acted on. It closes the
     * waiting dialog, which may then launch the pending menu.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String broadcastMessage = intent.getAction();
            if (broadcastMessage != null && broadcastMessage.equalsIgnoreCase("MGR_APPS_ICON_RES")) {
                Log.i(TAG, "broadcastMessage : MGR_APPS_ICON_RES intent");
                if (SharedCommonUtils.DEBUGGABLE()) {
                    Toast.makeText(mContext, "broadcastMessage : MGR_APPS_ICON_RES intent", Toast.LENGTH_LONG).show();
                }
                closeWaitingProgress();
            }
        }
    };

    private static int isShowWidget;

    private WidgetVisibilityHandler mWidgetVisibilityHandler;

    /**
     * Static, with a weak reference, so queued messages do not keep the card reachable. onResume
     * hands the same instance to the host manager as both the apps-setup listener and the widget
     * listener, so both message streams arrive here.
     */
    private static class WidgetVisibilityHandler extends Handler {

        private final WeakReference<SettingsCard1> mActivity;

        WidgetVisibilityHandler(SettingsCard1 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the card has been collected. Both a collected card and a
            // card that is still present but detached are caught by the check.
            SettingsCard1 activity = mActivity.get();
            if (activity == null || activity.getContext() == null) {
                Log.e(TAG, "WidgetVisibilityHandler handleMessage() activity is finishing...");
            } else {
                Log.i(TAG, "WidgetVisibilityHandler() - " + msg.what);
                // Message 0 hides the widget row and divider, and 1 shows them, directly. Message
                // 4007 recomputes visibility from capability and preferences through
                // hideWidgetsLayout. Any other value is ignored.
                switch (msg.what) {
                    case 0:
                        activity.showHideWidgetLayout(View.GONE);
                        break;
                    case 1:
                        activity.showHideWidgetLayout(View.VISIBLE);
                        break;
                    case 4007:
                        Log.d(TAG, "mMyAppsChangeHandler() JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE");
                        activity.hideWidgetsLayout();
                        break;
                }
            }
        }
    }

    /**
     * hideWidgetsLayout reads this to choose between querying the wearable live and reading the
     * cached per-device preference.
     */
    private boolean isDeviceConnected = false;

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();

        // Created once and reused across resumes. onDestroy sets it to null, so a later resume
        // builds a new one.
        if(mWidgetVisibilityHandler == null){
            mWidgetVisibilityHandler = new WidgetVisibilityHandler(this);
        }

        if(getmHostManagerInterface() != null) {
            mHostManagerInterface.setMyAppsSetupListener(mWidgetVisibilityHandler);
            mHostManagerInterface.setWidgetListener(mWidgetVisibilityHandler);
        }

        // Registered on every resume and unregistered in onPause, so registrations stay paired
        // with the visible lifetime.
        registerForBroadCast();

    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
        if(mWidgetVisibilityHandler != null){
            // Drops pending visibility messages so none reach a paused card. Both listeners are
            // cleared here and set again on resume.
            mWidgetVisibilityHandler.removeCallbacksAndMessages(null);
            if(getmHostManagerInterface() != null) {
                mHostManagerInterface.setWidgetListener(null);
                mHostManagerInterface.setMyAppsSetupListener(null);
            }


        }
        // Android throws when unregistering a receiver that is not registered, for example after
        // registerForBroadCast failed. The exception is logged and swallowed so pausing continues.
        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e){
            Log.d(TAG, "onPause: Error while un-registering broadcast rec. Error: "+e);
        }

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        if(mWidgetVisibilityHandler != null){
            mWidgetVisibilityHandler.removeCallbacksAndMessages(null);
            if(getmHostManagerInterface() != null) {
                mHostManagerInterface.setWidgetListener(null);
                mHostManagerInterface.setMyAppsSetupListener(null);
            }

            mWidgetVisibilityHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected: ");
        // The flag must be set before checkWidgetsLayoutVisibility runs, because hideWidgetsLayout
        // reads it to decide whether to ask the wearable.
        isDeviceConnected = true;
        updateMenuStatus(true,true,true);
        checkWidgetsLayoutVisibility();
    }

    @Override
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected: ");
        isDeviceConnected = false;
        // Each row's state on disconnect comes from its Settings entry's own flag. The widget
        // row's visibility is not recomputed here.
        updateMenuStatus(Settings.NOTIFICATIONS.shouldDisplayWhenDisconnected(),
                Settings.APPS.shouldDisplayWhenDisconnected(),
                Settings.WIDGETS.shouldDisplayWhenDisconnected());
    }

    @Override
    public void upsModeOn() {
        Log.d(TAG, "upsModeOn: ");
        updateMenuStatus(Settings.NOTIFICATIONS.shouldDisplayInUPSMode(),
                         Settings.APPS.shouldDisplayInUPSMode(),
                         Settings.WIDGETS.shouldDisplayInUPSMode());
    }

    @Override
    public void scsModeOn() {
        Log.d(TAG, "scsModeOn: ");
        updateMenuStatus(Settings.NOTIFICATIONS.shouldDisplayWhenRemotelyConnected(),
                Settings.APPS.shouldDisplayWhenRemotelyConnected(),
                Settings.WIDGETS.shouldDisplayWhenRemotelyConnected());
    }

    @Override
    public void handleClick(View v) {
        Log.d(TAG, "handleClick: ");
          // Notifications opens at once. Apps and widgets first need the icon check to pass;
          // otherwise they wait for the broadcast.
          if (v.getId() == R.id.menu_notifications) {
            Log.d(TAG, "Settings Tab Menu :: onClick");
              SALogUtil.insertSALog("102", 2002L, "SET_Notifications");
              Context context = HostManagerApplication.getAppContext();
              if("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())){
                    new LoggerUtil.Builder(context, "G303").setExtra("S3/Notifications").buildAndSend();
              }else if("Gear S2".equals(getDeviceType())){
                    new LoggerUtil.Builder(context, "G303").setExtra("S2/Notifications").buildAndSend();
              }else{
                    new LoggerUtil.Builder(context, "G303").setExtra("Notifications").buildAndSend();
              }

              Navigator.startSecondLvlFragment(getContext(), NotificationMainFragment.class);

        } else if (v.getId() == R.id.menu_widgets_layout) {
            Log.d(TAG, "Settings Tab Widget Menu :: onClick");
            // Setting the widget flag and clearing the apps flag makes closeWaitingProgress open
            // widgets rather than apps. If icons are ready but widget data is missing,
            // isWidgetsDataAvailable starts its own wait and requests a sync.
            isWidgetmenuClicked = true;
            isAppsmenuClicked = false;
            if(isAppsIconResSaveCompleted()) {
                isWidgetmenuClicked = true;
                if(isWidgetsDataAvailable()) {
                    launchWidgetsMenu();
                }
            }

        } else if (v.getId() == R.id.menu_myapps_layout) {
            Log.d(TAG, "Settings Tab Apps Menu :: onClick");
            // The widget flag is not cleared here. Because closeWaitingProgress checks the apps
            // flag first, apps still wins if both are set.
            isAppsmenuClicked = true;
            if (isAppsIconResSaveCompleted()) {

                launchMyAppsMenu();
            }
        }
    }

    @Override
    protected void supportCapabilityCheck() {
        checkWidgetsLayoutVisibility();
    }

    @Override
    protected GearCard getSettingCard() {
        return new GearCard(CardsName.SETTING_CARD1, 2100);
    }

    @Override
    protected int getCardLayoutRes() {
        return R.layout.card_settings1;
    }

    @Override
    protected void initView() {
        // settingsView must already be inflated, and these ids must exist in card_settings1. Later
        // code dereferences the three fields without null checks.
        mNotificationsMenu = settingsView.findViewById(R.id.menu_notifications);
        mMyAppsMenu = settingsView.findViewById(R.id.menu_myapps_layout);
        mWidgetsMenu = settingsView.findViewById(R.id.menu_widgets_layout);
    }

    @Override
    protected void setOnClickListenerForViews() {
        // Called only to cache the host manager instance that later methods read through the
        // field.
        getmHostManagerInterface();

        mNotificationsMenu.setOnClickListener(this);
        mWidgetsMenu.setOnClickListener(this);
        mMyAppsMenu.setOnClickListener(this);

        // The name labels are made non-focusable, so focus stays on the clickable row.
        mNotificationsMenu.findViewById(R.id.menu_notifications_name).setFocusable(false);
        mMyAppsMenu.findViewById(R.id.menu_myapps_layout_name).setFocusable(false);
        mWidgetsMenu.findViewById(R.id.menu_widgets_layout_name).setFocusable(false);
    }

    /**
     * Pushes the three flags to the three rows in the same order as the Settings entries passed
     * alongside them.
     */
    private void updateMenuStatus(boolean showNotifications, boolean showApps, boolean showWidgets) {
        CardUtils.updateMenuStatus(mNotificationsMenu, showNotifications, Settings.NOTIFICATIONS, mContext);
        CardUtils.updateMenuStatus(mMyAppsMenu, showApps, Settings.APPS, mContext);
        CardUtils.updateMenuStatus(mWidgetsMenu, showWidgets, Settings.WIDGETS, mContext);
    }

    private HostManagerInterface getmHostManagerInterface() {
        if(mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }

        return mHostManagerInterface;
    }

    /**
     * Reads the status stored under "<deviceId>_status" in "pref_app_icon_msg". An empty device id
     * returns true, since nothing can be checked. A null status returns false without a dialog.
     * "done" returns true. "none" starts the wait and requests icons. Any other value starts the
     * wait without a new request and returns false, leaving the click to the broadcast.
     */
    private boolean isAppsIconResSaveCompleted() {
        boolean result = false;
        String deviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        if (TextUtils.isEmpty(deviceId)) {
            mHostManagerInterface.HMlogging(TAG, "isAppsIconResSaveCompleted() deviceId is empty, can't receive the preference from HM");
            result = true;
        } else {
            String isAppsIconSaved = mHostManagerInterface.getPreferenceWithFilename(deviceId, "pref_app_icon_msg", deviceId + "_status");
            Log.d(TAG, "isAppsIconSaved = " + isAppsIconSaved);
            if (isAppsIconSaved != null) {
                if (!isAppsIconSaved.equalsIgnoreCase("done")) {
                    startWaitingProgress();
                    if (isAppsIconSaved.equalsIgnoreCase("none")) {
                        mHostManagerInterface.requestAppsIcon(deviceId);
                    }
                }
                result = isAppsIconSaved.equalsIgnoreCase("done");
            }
        }
        return result;
    }

    /**
     * Builds a fresh dialog on each call and replaces the field, and closeWaitingProgress acts
     * only on the instance held there. Dismissal by any route clears both click flags, dropping
     * any pending launch.
     */
    private void startWaitingProgress() {
        Log.i(TAG, "startWaitingProgress()");
        Context context = getContext();
        if(context != null) {
            mWaitingProgressDialog = new CommonDialog(context, 0, 4, 0);
            mWaitingProgressDialog.createDialog();
            mWaitingProgressDialog.setMessage(mContext.getString(R.string.progressdialog_please_wait));
            mWaitingProgressDialog.setOnDismissListener(dialog -> {
                Log.d(TAG, "mWaitingProgressDialog onDismissed");
                isAppsmenuClicked = false;
                isWidgetmenuClicked = false;
            });
        }else{
            Log.e(TAG, "context is null!!!");
        }
    }

    /**
     * The device-type string picks which extra is sent with the log event, and then the apps
     * screen opens. Runs either directly on tap or after the waiting dialog closes.
     */
    private void launchMyAppsMenu() {
        Context context = HostManagerApplication.getAppContext();
        SALogUtil.insertSALog("102", 2003L, "SET_Apps");
        if("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())) {
            new LoggerUtil.Builder(context, "G303").setExtra("S3/Applications").buildAndSend();
        } else if("Gear S2".equals(getDeviceType())) {
            new LoggerUtil.Builder(context, "G303").setExtra("S2Applications/").buildAndSend();
        } else {
            new LoggerUtil.Builder(context, "G303").setExtra("Applications").buildAndSend();
        }
        Navigator.startSecondLvlFragment(getContext(), HMWatchAppsFragment.class);
    }

    /**
     * Same pattern as launchMyAppsMenu, with widget-specific log values and the widgets screen.
     */
    private void launchWidgetsMenu() {
        SALogUtil.insertSALog("102", 2025L, "SET_Widgets");
        Context context = HostManagerApplication.getAppContext();
        if("Gear C".equals(getDeviceType()) || "Gear S3".equals(getDeviceType())) {
            new LoggerUtil.Builder(context, "G303").setExtra("S3/Widgets").buildAndSend();
        } else if("Gear S2".equals(getDeviceType())) {
            new LoggerUtil.Builder(context, "G303").setExtra("S2/Widgets").buildAndSend();
        } else {
            new LoggerUtil.Builder(context, "G303").setExtra("Widgets").buildAndSend();
        }
        Navigator.startSecondLvlFragment(getContext(), HMWidgetsLayout.class);
    }

    /**
     * Returns true when the device id is empty, or when the first setup entry has a non-empty app
     * name. A list whose single entry has an empty name counts as unavailable. In that case it
     * starts the wait and asks the host manager to sync apps info.
     */
    private boolean isWidgetsDataAvailable() {
        boolean result = false;

        ArrayList<MyWidgetsSetup> widgetsSetupList;

        if (TextUtils.isEmpty(getDeviceId())) {
            mHostManagerInterface.HMlogging(TAG, "isAppsIconResSaveCompleted() deviceId is empty, can't receive the preference from HM");
            result = true;
        }  else {

            widgetsSetupList = mHostManagerInterface.getMyWidgetsSetup(getDeviceId());
            Log.d(TAG,"isWidgetsDataAvailable widgetsSetupList: " + widgetsSetupList);


            if(widgetsSetupList != null && widgetsSetupList.size() > 0 && !TextUtils.isEmpty(widgetsSetupList.get(0).getmAppName())  ) {
                result = true;
            } else {
                startWaitingProgress();
                HostManagerInterface.getInstance().syncAppsInfoFromPlugin(getDeviceId(), 3);
            }

        }

        return result;
    }

    /**
     * Defaults to "1" (visible) when there is no host manager. Only the exact string "0" yields
     * GONE. Null or any other value, including "1", yields VISIBLE.
     */
    private int getRestrictWidgetValue() {
        String widgetEditEnabled = "1";
        if (mHostManagerInterface != null) {
           widgetEditEnabled = mHostManagerInterface.getPreferenceWithFilename(getDeviceId(), "bnr_hm_shared_preference", "widgetEditEnabled");
        }



        Log.d(TAG, "getRestrictWidgetValue widgetEditEnabled  = " + widgetEditEnabled);

        return widgetEditEnabled != null && widgetEditEnabled.equals("0") ? View.GONE : View.VISIBLE;
    }


    /**
     * The divider and the row always change together, so the divider never shows alone.
     */
    private void showHideWidgetLayout(int visibility) {
        settingsView.findViewById(R.id.widgets_layoutDivider).setVisibility(visibility);
        mWidgetsMenu.setVisibility(visibility);
    }

    /**
     * When connected, the wearable is asked about "support.widgets" and the answer is cached per
     * device. When disconnected, the cached answer is used, or false if none was stored. A
     * supported result is then forced hidden by a "0" restriction. For example, supported with
     * widgetEditEnabled "0" ends as GONE.
     */
    private void hideWidgetsLayout() {
        boolean showWidgetsValue ;
        if(isDeviceConnected) {
            showWidgetsValue = com.samsung.android.gearoplugin.activity.wearablesettings.Utilities.isSupportFeatureWearable(getDeviceId(), "support.widgets");
            setSPSupportWidget(showWidgetsValue);
        } else {
            showWidgetsValue = isSupportShowWidgetFromSP();
        }
       Log.d(TAG, "hideWidgetsLayout showWidgetsValue: "+ showWidgetsValue + " isDeviceConnected: "+ isDeviceConnected);
       if(showWidgetsValue) {
           int restrict = getRestrictWidgetValue();

           if(restrict != View.VISIBLE) {
               showWidgetsValue = false;
           }

           Log.d(TAG, "hideWidgetsLayout showWidgetsValue with Restrict: "+ showWidgetsValue);
       }

        // When connected with no handler (after onDestroy), the view is left untouched. When
        // disconnected, the row is updated regardless.
        if(mWidgetVisibilityHandler == null && isDeviceConnected){
            Log.d(TAG, "hideWidgetsLayout mWidgetVisibilityHandler is null");
        }else {
            showHideWidgetLayout(showWidgetsValue ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The capability refresh runs only when the host manager is available and either the refresh
     * flag is set or the saved device id differs from the current one (default "None"). Afterwards
     * it saves the id and clears the flag, so later calls skip the refresh until one of them
     * changes. hideWidgetsLayout runs on every call.
     */
    private void checkWidgetsLayoutVisibility() {
        Log.d(TAG, "checkWidgetsLayoutVisibility() called");
        boolean needToReadWidgetsCapability = false;
        SharedPreferences preference = getContext().getSharedPreferences("widgets_pref_fota", Context.MODE_PRIVATE);
        needToReadWidgetsCapability = preference.getBoolean("widgets_fota_refresh", false);

        if (!getDeviceId().equalsIgnoreCase(preference.getString("widget_saved_deviceid", "None"))) {
            needToReadWidgetsCapability = true;
        }

        if (HostManagerInterface.getInstance().IsAvailable() && needToReadWidgetsCapability) {
            boolean showWidgetsLayout = com.samsung.android.gearoplugin.activity.wearablesettings.Utilities.isSupportFeatureWearable(getDeviceId(), "support.widgets");
            Log.d(TAG, "After fetching the value of widgets re-order showWidgetsLayout: " + showWidgetsLayout);
            HostManagerUtils.updateCapabilityPreference(getContext(), "widgets_reorder", showWidgetsLayout);

            SharedPreferences sp = getContext().getSharedPreferences("widgets_pref_fota", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("widget_saved_deviceid", getDeviceId());
            editor.putBoolean("widgets_fota_refresh", false);
            editor.apply();
        }
        hideWidgetsLayout();
    }

    private void registerForBroadCast() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("MGR_APPS_ICON_RES");

            // Passing a permission limits delivery to broadcasters that hold it. A registration
            // failure is logged and leaves the receiver unregistered.
            mContext.registerReceiver(mBroadcastReceiver, filter, "com.samsung.accessory.permission.ACCESSORY_FRAMEWORK", null);
        } catch (Exception e) {
            Log.e(TAG, "Error while registering broadcast receiver! Error: " + e);
            e.printStackTrace();
        }
    }


    /**
     * Acts only when the dialog field is set and the dialog is showing. It dismisses the dialog
     * and clears the field, then opens apps if that flag is set, otherwise widgets if that flag is
     * set.
     */
    private void closeWaitingProgress() {
        Log.i(TAG, "closeWaitingProgress()");
        if (mWaitingProgressDialog != null) {
            if (mWaitingProgressDialog.isShowing()) {
                mWaitingProgressDialog.dismiss();
                mWaitingProgressDialog = null;
                if(isAppsmenuClicked) {
                    launchMyAppsMenu();
                } else  if(isWidgetmenuClicked) {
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
     * Per-device key "support_show_widget_menu_<deviceId>" in the same preference file as the
     * refresh data. It is written only while connected and read back while disconnected.
     */
    private void setSPSupportWidget(boolean value) {

        SharedPreferences preference = getContext().getSharedPreferences("widgets_pref_fota", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("support_show_widget_menu_"+getDeviceId(), value);
        editor.apply();
    }

    /**
     * Defaults to false, so a device never seen connected keeps the widget row hidden while
     * disconnected.
     */
    private boolean isSupportShowWidgetFromSP() {
        boolean supportWidgetFromSP ;
        SharedPreferences preference = getContext().getSharedPreferences("widgets_pref_fota", Context.MODE_PRIVATE);
        supportWidgetFromSP = preference.getBoolean("support_show_widget_menu_"+getDeviceId(), false);
        return supportWidgetFromSP;
    }
}
