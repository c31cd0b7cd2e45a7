/*
 * Tracks the last connection state reported for each wearable device and, when that state changes
 * to disconnected, posts one status-bar notification under a fixed id. It also publishes
 * connection details to the registry database, a broadcast and system settings.
 * initDeviceNameForNoti must run first to fill the display names and title, because
 * setNotification returns silently while either name is empty. setNotification calls
 * makingNotiContent to fill the shared title, ticker, subtitle and icon fields, then builds the
 * notification from them. Every device uses the same notification id, so a newer notification
 * replaces an older one, and a cancel removes whichever one is shown.
 */
package com.samsung.android.hostmanager.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.provider.WingTipSettings;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GearNotificationIconManager {
    private static final String TAG = GearNotificationIconManager.class.getSimpleName();

    /**
     * Lazily created singleton, built once by the synchronized getInstance.
     */
    private static volatile GearNotificationIconManager instance;

    /**
     * Holds the last state reported per device id. A device's first report only seeds this map, so
     * a notification needs a later report with a different state.
     */
    private HashMap<String, NotiType> mConnStateMap = new HashMap<>();
    /**
     * One id is used for posting, for cancelling and for the delayed unpaired check, so at most
     * one of these notifications is visible at a time.
     */
    private final int NOTI_ID = 721;

    // for gear
    private String mTitle;
    /**
     * Ticker, subtitle and icon are overwritten by makingNotiContent on each call that gets past
     * the early returns; the title comes from initDeviceNameForNoti.
     */
    private String mTicker;
    private String mSubTitle;
    private int mIcon;
    /**
     * These are the names of the device most recently passed to initDeviceNameForNoti. Both must
     * be non-empty for setNotification to post anything.
     */
    private String mSimpleName;
    private String mAliasName;
    private Context mContext;

    /**
     * This intent object is reused, and its flags are set on it in place each time the BT-off
     * action is added.
     */
    private Intent BLUETOOTH_CONTROL_HISTORY_ACTIVITY = new Intent("com.samsung.settings.BluetoothControlHistory");
    /**
     * Checked once in the constructor and never re-read afterwards.
     */
    private boolean mIsExistActivity;

    private GearNotificationIconManager() {
        mContext =  HMApplication.getAppContext();
        mIsExistActivity = SharedCommonUtils.isExistActivity(mContext, BLUETOOTH_CONTROL_HISTORY_ACTIVITY);
    }

    public static synchronized GearNotificationIconManager getInstance() {
        if (instance == null) {
            instance = new GearNotificationIconManager();
        }
        return instance;
    }

    /**
     * Records the state without posting anything, so a later setNotification with the same state
     * is treated as no change.
     */
    public void setNotiConnState(String deviceId, NotiType state) {
        HMLog.d(TAG, "setNotiConnState() state : " + state.toString());
        mConnStateMap.put(deviceId, state);
    }

    public void setNotification(final String deviceId, NotiType conState, boolean btOffFlag) {
        HMLog.d(TAG, "setNotification() state : " + conState.toString() + " btOffFlag : " + btOffFlag);

        boolean isDeviceRegisteredInUHM = true;
        if (conState == NotiType.NOTI_DISCONNECTION || btOffFlag) { // "btOffFlag" - for BT OFF case we should delete Noti even if there are lots of connected device.
            // Looks the device up in the registry. If it is absent, the notification is cancelled
            // and the method stops, whatever the reported state.
            RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
            ArrayList<DeviceRegistryData> data = (ArrayList<DeviceRegistryData>) dbManager.queryDevicebyDeviceIdRegistryData(deviceId,FileEncryptionUtils.getEncryptionContext(mContext));
            if (data == null || data.size() == 0) {
                HMLog.e(TAG, "setNotification() do not have this device in DB, so shall remove Notification");
                cancellAllNotifications();
                isDeviceRegisteredInUHM = false;
            }
        }

        if (!isDeviceRegisteredInUHM) {
            return;
        }

        // Example: a first NOTI_DISCONNECTION for a device is only stored. A later NOTI_CONNECTION
        // is stored and processing continues. A repeated NOTI_CONNECTION then returns at the
        // equality check.
        if (!mConnStateMap.containsKey(deviceId)) {
            setNotiConnState(deviceId, conState);
            return;
        } else {
            if (mConnStateMap.get(deviceId) == conState) {
                HMLog.e(TAG, "setNotification() previous state is same with current...don't show notification");
                return;
            }
        }

        // The new state is stored before the name check, so the change is used up even if no
        // notification follows.
        setNotiConnState(deviceId, conState);

        if(TextUtils.isEmpty(mSimpleName) || TextUtils.isEmpty(mAliasName)){
            return;
        }

        // Fills the ticker, title text, subtitle and icon fields that the builder below reads.
        makingNotiContent(deviceId, mContext, conState, btOffFlag);

        Intent intentForTuhmProcessRestart = null;
        try {
            // The app's launch intent opens when the notification is tapped and carries the device
            // id. If it is null the method stops, with the state already stored.
            intentForTuhmProcessRestart = mContext.getPackageManager().getLaunchIntentForPackage(HMApplication.getTuhmPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (intentForTuhmProcessRestart == null) {
            HMLog.d(TAG, "setNotification() content is null");
            return;
        }
        intentForTuhmProcessRestart.putExtra("connected_wearable_id", deviceId);

        // The request code is a random value from 0 to 99.
        Notification.Builder mBuilder = new Notification.Builder(mContext)
                .setContentIntent(PendingIntent.getActivity(mContext, (int) (Math.random() * 100), intentForTuhmProcessRestart, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setSmallIcon(mIcon)
                .setTicker(mTicker).setContentTitle(mTitle).setContentText(mSubTitle)
                .setOngoing(false).setAutoCancel(false)
                .setShowWhen(false)
                .setStyle(new Notification.BigTextStyle().bigText(mSubTitle));

        // On API 26 and later the notification is posted on the channel with this id. Below that,
        // visibility and minimum priority are set directly on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("e.DEVICE_DISCONNECTED_CHANNEL_ID");
        } else {
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            mBuilder.setPriority(Notification.PRIORITY_MIN);
        }

        // Only the disconnection branch posts anything; a connection state leaves the current
        // notification untouched.
        switch (conState) {
            case NOTI_CONNECTION:
                // Default case. we don't provide connection Noti anymore
                HMLog.d(TAG, "setNotification() we don't show connection noti anymore...");
                break;
            case NOTI_DISCONNECTION:
                if (btOffFlag) {   // add a button opening the Bluetooth control history screen for the BT OFF case
                    if (mIsExistActivity) {
                        // The history action is added only on API levels 24 to 27, and only when
                        // the history screen was found at construction.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                BLUETOOTH_CONTROL_HISTORY_ACTIVITY.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                PendingIntent btPairingPI = PendingIntent.getActivity(mContext, 0, BLUETOOTH_CONTROL_HISTORY_ACTIVITY, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                mBuilder.addAction(0, mContext.getString(R.string.indicator_noti_to_disconnect_bt_control_history), btPairingPI);
                            }
                        }
                    }
                }

                // Posting depends on the user's connection-notification setting. When the setting
                // is off, the built content is discarded, but the delayed check and the ticker
                // call below still run.
                if (CommonUtils.getGearConnectionNotiSetting()) {
                    Notification downloaddone = mBuilder.build();
                    // FLAG_ONLY_ALERT_ONCE stops a repost under the same id from sounding or
                    // vibrating again.
                    downloaddone.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                    NotificationManager mNotificationManager = (NotificationManager) HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(NOTI_ID, downloaddone);
                    break;
                }
                break;
        }

        // This check runs on the main thread 2000 ms later, whether or not anything was posted.
        // Cancelling an id with nothing shown has no effect.
        Handler mHandler = new Handler(Looper.getMainLooper());
        // remove the notification if the device got unpaired in the meantime
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if(SharedCommonUtils.isPaired(deviceId) == SharedCommonUtils.BT_UNPAIRED){
                            HMLog.d(TAG, deviceId + "[notiHandler]" + "setNotification() is unpaired. remove noti icon.");
                            NotificationManager mNotificationManager = (NotificationManager) HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotificationManager.cancel(NOTI_ID);
                        }
                    }
                }
                , 2000);

        try {
            // Any exception from the host manager call is printed and ignored.
            IUHostManager.getInstance().showNotiTickerToApp(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the names in order: Bluetooth name and alias first, then the first registry row's
     * fixed name and device name, then the alias falls back to the simple name. Example: with an
     * empty alias and a registry deviceName of "Watch", the alias becomes "Watch". If the registry
     * also returns nothing, the alias copies mSimpleName.
     */
    public void initDeviceNameForNoti(String deviceId) {
        Context context = HMApplication.getAppContext();

        mSimpleName = CommonUtils.getBTName(deviceId);
        mAliasName = SharedCommonUtils.getAliasName(deviceId);

        RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
        List<DeviceRegistryData> list = dbManager.queryDevicebyDeviceIdRegistryData(deviceId, context);
        if(list != null && !list.isEmpty()){
            if(TextUtils.isEmpty(mSimpleName)) {
                HMLog.d(TAG, "initDeviceNameForNoti() mSimpleName is empty, get from uhmDB");
                mSimpleName = SharedCommonUtils.getSimpleBTName(list.get(0).deviceFixedName);
            }
            if(TextUtils.isEmpty(mAliasName)) {
                HMLog.d(TAG, "initDeviceNameForNoti() aliasName is empty, get from uhmDB");
                mAliasName = list.get(0).deviceName;
            }
        }
        if(TextUtils.isEmpty(mAliasName)){
            mAliasName = mSimpleName;
        }
        // The title uses the simple name, not the alias, after the localized prefix.
        mTitle = context.getString(R.string.noti_title_prefix) + mSimpleName;
        // The alias is masked before logging.
        HMLog.d(TAG, "initDeviceNameForNoti() final mTitle : " + mTitle + ", aliasName : " + SharedCommonUtils.getMaskingText(mAliasName, 1));
    }

    private void makingNotiContent(String deviceId, Context context, NotiType conState, boolean btOffFlag) {
        // check rtl option
        String rtlAddon = "";
        Resources res = context.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            if (config != null) {
                int rtl = config.getLayoutDirection();
                if (rtl == View.LAYOUT_DIRECTION_RTL) {
                    HMLog.d(TAG, "makingNotiContent() it is rtl mode...");
                    rtlAddon = "\u202B";
                }
            }
        }

        if (conState == NotiType.NOTI_DISCONNECTION) {
            mSubTitle = rtlAddon + context.getString(R.string.indicator_noti_to_disconnect) + "\u202C"; // default case
            if (btOffFlag) {
                HMLog.d(TAG, "makingNotiContent() disconnection by BT off case");
                // In the BT-off case this subtitle replaces the default one.
                mSubTitle = context.getString(R.string.indicator_noti_to_disconnect_bt_off);
            }
            mTicker = context.getString(R.string.indicator_noti_to_disconnect);
            mIcon = R.drawable.indicator_wc1_disconnect;
        } else if (conState == NotiType.NOTI_CONNECTION) {
            mSubTitle = rtlAddon + context.getString(R.string.indicator_noti_subtitle, mAliasName) + "\u202C";
            mTicker = context.getString(R.string.indicator_noti_to, mTitle);
            mIcon = R.drawable.quickpanel_ic_gear01;

            // For devices with the "scs" feature, the subtitle names the link type. If
            // getConnectedType throws, connectedType stays -1 and the plain subtitle set above
            // remains.
            if (StatusUtils.isSupportFeatureWearable(deviceId, "scs")) {
                int connectedType = -1;
                try {
                    connectedType = IUHostManager.getInstance().getConnectedType(deviceId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // 1: connected over BT, 2: connected remotely
                if (connectedType == 1) {
                    mSubTitle = rtlAddon + context.getString(R.string.indicator_noti_to_connect_bt, mAliasName) + "\u202C";
                } else if (connectedType == 2) {
                    mSubTitle = rtlAddon + context.getString(R.string.indicator_noti_to_connect_remotely, mAliasName) + "\u202C";
                }
            }
        }
        HMLog.d(TAG, "makingNotiContent() : mTicker " + mTicker + ", mSubTitle : " + mSubTitle);
    }

    /**
     * Cancels only the shared id, which is enough to cover every device because all of them post
     * under it.
     */
    public void cancellAllNotifications() {
        NotificationManager mNotificationManager = (NotificationManager) HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTI_ID);
        HMLog.d(TAG, "cancellAllNotifications() ended..");
    }

    /**
     * Uses the name from the last initDeviceNameForNoti, so this does nothing but log until that
     * name is filled.
     */
    public void updateConnectionInfo(String deviceId) {
        updateConnectionInfo(deviceId, mSimpleName);
    }

    public void updateConnectionInfo(String deviceId, String simpleName) {
        // Does nothing but log unless both the device id and the name are non-empty.
        if(!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(simpleName)){
            Context context = HMApplication.getAppContext();
            int connetionType = -1;

            // update DB information
            try {
                // The database update sits in the same try block, so it is skipped when
                // getConnectedType throws. The broadcast and settings below still go out with
                // connetionType at -1.
                connetionType = IUHostManager.getInstance().getConnectedType(deviceId);
                RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
                dbManager.updateDeviceConnectionType(deviceId, connetionType, context);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // send broadcast
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED");
            intent.putExtra("device_address", deviceId);
            intent.putExtra("device_name", simpleName);
            intent.putExtra("device_connect_type", connetionType);

            // The "support.irs" feature decides both the boolean extra and whether the
            // type/subtype extra is added.
            boolean checkGearAsThing = StatusUtils.isSupportFeatureWearable(deviceId, "support.irs");

            intent.putExtra("support_gear_as_thing", checkGearAsThing);
            if (checkGearAsThing) {
                intent.putExtra("gear_as_thing_type_subtype", "gear/gear");
            }

            HMLog.d(TAG, "updateConnectionInfo() support gear_as_thing feature : " + checkGearAsThing);

            try {
                BroadcastHelper.sendBroadcast(context, intent);
                HMLog.d(TAG, "CM::updateConnectionInfo() sendBroadcast::com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // update content provider data
            // normal provider
            CommonUtils.writeSystemSettingString(context, "wmanager_connected", "1");
            CommonUtils.writeSystemSettingString(context, "connected_wearable", simpleName);
            // Only on API levels above 30 is the name also mirrored into WingTipSettings.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                WingTipSettings.putString(HMApplication.getAppNormalContext(), "connected_wearable", simpleName);
            }
            // Stored as deviceId#type. Example: device "dev" with type 1 gives "dev#1", and a
            // failed type lookup gives "dev#-1".
            CommonUtils.writeSystemSettingString(context, "wearable_connect_type", deviceId + "#" + connetionType);
            CommonUtils.writeSystemSettingString(context, "connected_wearable_id", deviceId);
        } else {
            HMLog.d(TAG, "updateConnectionInfo() null case ... deviceId : " + deviceId + " simpleName : " + simpleName);
        }
    }

    public enum NotiType {
        NOTI_CONNECTION, NOTI_DISCONNECTION
    }
}
