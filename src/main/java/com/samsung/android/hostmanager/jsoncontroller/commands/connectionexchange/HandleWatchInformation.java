/*
 * Processes the watch information message that a wearable sends during connection exchange. For
 * SCS connections it only resets the initialised flag and asks the wearable for its status.
 * Otherwise it parses the JSON into a WatchInfo, logs a copy with the serial masked, and stores
 * the device details in encrypted preferences and system settings. It then decides whether a full
 * sync is needed, resets many settings when the watch reports it was freshly initialised, and
 * refreshes eSIM data. Last, it either opens a standalone setup dialog or continues or stops the
 * exchange, depending on the first-connection state. mDeviceId may be replaced by the reported
 * Bluetooth MAC partway through, and the static reconnect flag on ConnectionExchangeJSONReceiver
 * is read and then cleared.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.callforward.CallForwardManager;
import com.samsung.android.hostmanager.eSimManager.EsimUtil;
import com.samsung.android.hostmanager.eSimManager.notification.EsimNotification;
import com.samsung.android.hostmanager.eSimManager.profile.ProfileManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.fmm.FmmDataWatcher;
import com.samsung.android.hostmanager.jsoncontroller.CFJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.ConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.IConnectionExchangeJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.JSONControllerUtils;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.connectionexchange.WatchInfo;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.pm.applicationtip.ApplicationTipSettings;
import com.samsung.android.hostmanager.pm.applicationtip.ClientChecker;
import com.samsung.android.hostmanager.pm.applicationtip.ServerChecker;
import com.samsung.android.hostmanager.pm.autoupdate.AutoUpdateSettings;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.pushService.PushServicePrefUtil;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A one-shot command: the constructor captures the message, and execute does all the work in a
 * fixed order, later steps reading values that earlier steps wrote.
 */
public class HandleWatchInformation extends JSONCommand {

    private static final String TAG = HandleWatchInformation.class.getSimpleName();
    private final JSONObject mData;
    /**
     * Not final because execute replaces it with the watch's Bluetooth MAC when one is reported,
     * so every key written after that point uses the MAC.
     */
    private String mDeviceId;
    private final IConnectionExchangeJSONReceiver mConnectionExchangeJSONReceiver;

    /**
     * Stays -1 unless the message carries a standalone mode; only the value 1 triggers the setup
     * dialog at the end of execute.
     */
    private volatile int standalone_mode = -1;
    /**
     * Passed as the dialog_mode extra to the setup wizard dialog activity.
     */
    private static final int DIALOG_MODE_SHOW_ON_GEAR = 9001;

    public HandleWatchInformation(String deviceId, final JSONObject data, final IConnectionExchangeJSONReceiver connectionExchangeJSONReceiver) {
        mDeviceId = deviceId;
        mData = data;
        mConnectionExchangeJSONReceiver = connectionExchangeJSONReceiver;
    }

    /**
     * Returns false only on the SCS early exit and true after the full path.
     */
    @Override
    public boolean execute() {

        // Cleared on every call, before the SCS check, so the SCS path resets it too.
        JSONControllerUtils.writePrefIsSendedReadyForRestoreReq(false);

        // SCS::request read host state from wearable as soon as first major message is received
        if (ICHostManager.getInstance().isSCSConnection(mDeviceId)) {
            Log.i(TAG, "SCS::HandleWatchInformation()::SAP:: TransportType is TRANSPORT_SCS");
            CommonUtils.writeSystemSettingString(HMApplication.getAppContext(), mDeviceId + "_is_initialed_watch", String.valueOf(false));
            mConnectionExchangeJSONReceiver.setWearableInitialConnection(mDeviceId, false);
            mConnectionExchangeJSONReceiver.requestGetWearableStatus("connect", mDeviceId);
            // The SCS path stops here, so nothing below runs for that transport.
            return false;
        }

        WatchInfo watchInfo = WatchInfo.fromJson(mData);

        // This happens before mDeviceId may be swapped for the MAC, so the FMM watcher receives
        // the id the command was created with.
        watchInfo.setDeviceId(mDeviceId);

        String watchInfoStr = watchInfo.toString();

        //Masking serial if exist
        if(!TextUtils.isEmpty(watchInfoStr)){
            try {
                // The text after the 8-character "[SERIAL]" tag, up to "[PEER_ID]", is replaced
                // with eight asterisks. For example "[SERIAL]R58N12[PEER_ID]" logs as
                // "[SERIAL]********[PEER_ID]". String.replace also masks any other copy of that
                // text elsewhere in the string.
                int serialStart = watchInfoStr.indexOf("[SERIAL]");
                if(serialStart != -1){
                    int serialEnd = serialStart + 8;
                    int peerIdStart = watchInfoStr.indexOf("[PEER_ID]");
                    // Masking needs "[PEER_ID]" to come after the serial tag; otherwise the string
                    // is logged unchanged.
                    if(peerIdStart > serialEnd){
                        String maskedStr = watchInfoStr.substring(serialEnd, peerIdStart);
                        watchInfoStr = watchInfoStr.replace(maskedStr, "********");
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        Log.i(TAG, "handleWatchInformation:: jsonmodel - " + watchInfoStr);

        // pass data to manager
        FmmDataWatcher.getInstance(HMApplication.getAppContext()).onWatchInfoChange(watchInfo);

        // write to bnr_deviceinfo
        SharedPreferences devicePref =
                FileEncryptionUtils
                        .getEncryptionContext(HMApplication.getAppContext())
                        .getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        // Writes through this editor only take effect at pref.apply() further down, after the
        // full-sync comparison has read the old values.
        SharedPreferences.Editor pref = devicePref.edit();

        if (watchInfo.getBTMacAddress() != null) {
            // From here on, mDeviceId is the reported MAC for all preferences, system settings and
            // messages.
            mDeviceId = watchInfo.getBTMacAddress();
            Log.w(TAG, "deviceId from WMS = " + mDeviceId);
        }

        pref.putString("DEVICE_ADDRESS", mDeviceId);
        pref.putString("MODEL", watchInfo.getModelNumber());
        pref.putString("ONE_UI", watchInfo.getOneUiVersion());
        pref.putString("KNOX", watchInfo.getKnoxVersion());
        pref.putString("KNOX_SDK", watchInfo.getKnoxSdkVersion());
        pref.putString("KNOX_TIMA", watchInfo.getKnoxTimaVersion());
        pref.putString("KNOX_SETIZEN", watchInfo.getKnoxSetizenVersion());
        pref.putString("BATTERY_CAPACITY", watchInfo.getBatteryCapacity());
        pref.putString("BATTERY_RATED_CURRENT", watchInfo.getBatteryRatedCurrent());
        pref.putString("BATTERY_RATED_VOLTAGE", watchInfo.getBatteryRatedVoltage());
        pref.putString("MODEL_NAME", watchInfo.getModelName());
        pref.putString("ANDROID_VERSION", watchInfo.getAndroidVersion());
        pref.putString("SOFTWARE_VERSION", watchInfo.getSoftwareVersion());
        pref.putString("SALES_CODE", watchInfo.getSalesCode());
        pref.putString("DEFAULT_PD_CLASSNAME", watchInfo.getDefaultPDClassName());
        pref.putString("DEFAULT_CLOCK_PKGNAME", watchInfo.getDefaultClockPKGName());

        if (mDeviceId != null && !mDeviceId.isEmpty()) {
            // The watch face version is keyed per device; with no id, the key is just
            // "_WATCHFACE_VERSION".
            pref.putString(mDeviceId + "_WATCHFACE_VERSION", watchInfo.getWatchFace());
        } else {
            Log.w(TAG, "deviceId is null");
            pref.putString("_WATCHFACE_VERSION", watchInfo.getWatchFace());
        }

        if (watchInfo.getDeviceContactCount() != null) {
            // Written only when reported, so a missing count keeps the previously stored value.
            pref.putInt("NUMBER_OF_CONTACTS", watchInfo.getDeviceContactCount());
        }
        Log.i(TAG, "CM::number_of_contacts = " + watchInfo.getDeviceContactCount());
        // -1 is stored when the watch sends no sync-required value.
        pref.putInt("sync_required", watchInfo.getSyncRequired() != null ? watchInfo.getSyncRequired() : -1);

        // read battery information
        pref.putString("gear_battery_level", watchInfo.getBatteryLevel() != null ? watchInfo.getBatteryLevel().toString() : null);

        if (watchInfo.getStandAloneMode() != null) {
            standalone_mode = watchInfo.getStandAloneMode();
        }

        // For connect Wearable Device Name
        if (watchInfo.getModelName() != null) {
            String connectedWearableDeviceName = watchInfo.getModelName();
            try {
                // Removes a bracketed suffix and the single space before it. For example "Galaxy
                // Watch (ABCD)" becomes "Galaxy Watch". A '(' at index 0 is ignored, and the name
                // is stored unchanged.
                int startBrace = connectedWearableDeviceName.indexOf('(');
                if (startBrace > 0) {
                    int endCutting = startBrace;
                    if (watchInfo.getModelName().charAt(startBrace - 1) == ' ')
                        endCutting = startBrace - 1;
                    connectedWearableDeviceName = connectedWearableDeviceName.substring(0, endCutting);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CommonUtils.writeSystemSettingString(HMApplication.getAppContext(), "connected_wearable_device_name", connectedWearableDeviceName);
        }

        // getSyncRequired() never returns null (an absent value reads as -1), so the unboxing is
        // safe.
        if (watchInfo.getSyncRequired() == 2) {
            // The message list goes to WMS only when sync-required is 2 and the Android version's
            // major part is above 2.
            if (versionCheckForQMFota(watchInfo.getAndroidVersion())) {
                try {
                    IUHostManager.getInstance().sendMessageListToWMS(mDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Motion support is set to 1 whenever the watch reports a non-empty sales code, and to 0
        // otherwise.
        CommonUtils.writeSystemSettingInt(HMApplication.getAppContext(), "db_motion_support", !TextUtils.isEmpty(watchInfo.getSalesCode()) ? 1 : 0);

        //Reactivation Lock
        HMLog.d(TAG, "RL::HandleWatchInformation() isReactivationlocked= " + watchInfo.getIsReactivationLocked());
        // Both reactivation lock keys receive the same reported value.
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), mDeviceId, "scs_pref_RL", "isReactivationlocked", String.valueOf(watchInfo.getIsReactivationLocked()));
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), mDeviceId, "scs_pref_RL", "reactivation_lock_setting_value", String.valueOf(watchInfo.getIsReactivationLocked()));

        if (watchInfo.getSoftwareVersion() != null) {
            // Both settings are written only when a software version is reported.
            CommonUtils.writeSystemSettingInt(HMApplication.getAppContext(), "wmanager_support_more_notification", 1);
            CommonUtils.writeSystemSettingString(HMApplication.getAppContext(), "wmanager_connected_gear_version", watchInfo.getSoftwareVersion());
        }

        HMLog.i(TAG, "HandleWatchInformation() isInitialed = " + watchInfo.getIsInitialedWatch() + ", standalone_mode = " + standalone_mode);


        // previously stored values (the editor above is not applied yet)
        String modelName = devicePref.getString("MODEL", "empty");
        String softwareVersion = devicePref.getString("SOFTWARE_VERSION", "empty");


        // A full sync is flagged when the watch was not freshly initialised, its model number
        // matches the stored MODEL, and its software version differs from the stored one, which is
        // the firmware-update case. On first contact the stored values default to "empty", so the
        // model check fails and the else branch runs.
        if (!watchInfo.getIsInitialedWatch() && (modelName.equals(watchInfo.getModelNumber())) && !(softwareVersion.equals((watchInfo.getSoftwareVersion())))) {

            // full sync check
            HMLog.i(TAG, "HandleWatchInformation()is_fullsync_needed");
            pref.putString("is_fullsync_needed", "true");
            CommonUtils.increaseAppRatingCount(mDeviceId, 2, false);
            sendFullSyncNeededBroadcast(mDeviceId);
            // firmware update -> show eSIM Notification
            if (watchInfo.getProfileCount() == 0) {
                showeSIMNotificationAfterFOTA(mDeviceId);
            }
            // SoS agreement & setting status
            SettingsJSONReceiver.getInstance().syncAgreementSOSStatus(mDeviceId);
            // After a firmware change, the SOS agreement, safety status and safety parameters are
            // pushed to the watch again.
            SettingsJSONReceiver.getInstance().syncSafetyStatusToWatchViaWMSMessageDelivery(mDeviceId);
            SettingsJSONReceiver.getInstance().syncSafetyParameterToWatchViaWMSMessageDelivery(mDeviceId);
        } else {
            HMLog.i(TAG, "HandleWatchInformation() not _fullsync_needed isReconected: " + ConnectionExchangeJSONReceiver.isReConnected);

            // reconnect case - sync get safety settings required
            if (ConnectionExchangeJSONReceiver.isReConnected) {
                HMLog.i(TAG, "onWearableConnected reconnected ");
                // On a reconnect with a non-initialised watch, the SOS settings are requested from
                // the watch.
                if (!watchInfo.getIsInitialedWatch()) {
                    HMLog.i(TAG, "HandleWatchInformation" + " sendGetSoSSettingRequestViaWMSMessageDelivery");
                    SettingsJSONReceiver.getInstance().sendGetSoSSettingRequestViaWMSMessageDelivery(mDeviceId);
                }
            }

            pref.putString("is_fullsync_needed", "false");
        }
        // The reconnect flag is consumed here on every non-SCS message, so only the first message
        // after a reconnect sees it set.
        ConnectionExchangeJSONReceiver.isReConnected = false;
        // This commits all device info plus the is_fullsync_needed decision in one asynchronous
        // apply.
        pref.apply();

        CommonUtils.writeSystemSettingString(HMApplication.getAppContext(), mDeviceId + "_is_initialed_watch", String.valueOf(watchInfo.getIsInitialedWatch()));
        // Both the system setting and the receiver learn whether the watch was initialised; the
        // branch below resets the related state.
        mConnectionExchangeJSONReceiver.setWearableInitialConnection(mDeviceId, watchInfo.getIsInitialedWatch());

        if (watchInfo.getIsInitialedWatch()) {
            HMLog.d("[PUSH]" + TAG, "HandleWatchInformation() Gear is initialed, clear push preference values, and retry register process");
            // A freshly initialised watch clears the push registration data and resets auto
            // switch, call forwarding, auto update, app tips and gear-as-thing, and sets the app
            // icon status to "none".
            PushServicePrefUtil.clearPushServicePreference(HMApplication.getAppContext());

            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), mDeviceId, "HOSTMANAGER_GLOBAL_PREFERENCE", "auto_switch_setting_value", "false");

            if (StatusUtils.isSupportFeatureWearable(mDeviceId, "voicecall")) {
                // Call forwarding state is reset only when the wearable supports the voicecall
                // feature.
                initCallForwardingPref(mDeviceId);
            }

            //ALR reset
            AutoUpdateSettings.firstAutoUpdateTime(HMApplication.getAppContext());

            ApplicationTipSettings.setShow(HMApplication.getAppContext(), false);
            ApplicationTipSettings.setShow(HMApplication.getAppContext(), true);

            // Chooses between building a ClientChecker from the model number and Android version,
            // or asking ServerChecker to check the server for this device, depending on the Galaxy
            // Store availability check.
            if (SharedCommonUtils.isGalaxyStoreAvailable(HMApplication.getAppContext(), 421000000)) {
                new ClientChecker(watchInfo.getModelNumber(), watchInfo.getAndroidVersion());
            } else {
                new ServerChecker().checkServer(mDeviceId);
            }

            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), mDeviceId, "gear_as_thing_pref", mDeviceId + "_gear_as_thing_setting", false);
            PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), mDeviceId, "pref_app_icon_msg", mDeviceId + "_status", "none");
        }

        //reset need to show flag of eSIM Notification
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), mDeviceId, "pref_app_icon_msg", "need_to_show_esim", String.valueOf(false));

        // for samsung apps
        String serial = watchInfo.getSerial();
        // Serials longer than 9 characters are logged as seven '#' plus their last four
        // characters. For example an 11-character serial ending in "EFGH" logs as "#######EFGH".
        String logSerial = serial;

        if (!TextUtils.isEmpty(serial) && serial.length() > 9) {
            logSerial = "#######" + watchInfo.getSerial().substring(watchInfo.getSerial().length() - 4, watchInfo.getSerial().length());
        }

        HMLog.d(TAG, "HandleWatchInformation() " + watchInfo.getSalesCode() + " / " + watchInfo.getModelNumber() + " / " + watchInfo.getSoftwareVersion() + " / " + logSerial);

        SharedPreferences samsungAppsPref =
                FileEncryptionUtils
                        .getEncryptionContext(HMApplication.getAppContext())
                        .getSharedPreferences("bnr_wearableinfoforsamsungapps", Context.MODE_PRIVATE);

        SharedPreferences.Editor samsungAppsPrefEditor = samsungAppsPref.edit();
        samsungAppsPrefEditor.putString("CSC", watchInfo.getSalesCode());
        samsungAppsPrefEditor.putString("MODELNAME", watchInfo.getModelNumber());
        samsungAppsPrefEditor.putString("SWVERSION", watchInfo.getSoftwareVersion());
        // The full serial is stored unmasked in this encrypted preference file.
        samsungAppsPrefEditor.putString("SERIAL", watchInfo.getSerial());
        samsungAppsPrefEditor.putString("gearOSVersion", watchInfo.getAndroidVersion());
        samsungAppsPrefEditor.apply();

        if (watchInfo.getSerial() != null) {
            CommonUtils.writeSystemSettingString(HMApplication.getAppContext(), "wmanager_connected_gear_serial", watchInfo.getSerial());
        }

        // The profile list is read here and used only when the watch was initialised.
        JSONArray profileJsonArray = ProfileManager.getInstance().getProfileListJsonArray();

        // Mode 0 is Context.MODE_PRIVATE. The file name comes from the device id and
        // "esim_activation". An initialised watch loses all earlier eSIM activation values before
        // EID and IMEI are rewritten.
        SharedPreferences.Editor esimPrefEditor = HMApplication.getAppContext().getSharedPreferences(EsimUtil.getSharedPreferenceFileName(this.mDeviceId, "esim_activation"), 0).edit();
        if (watchInfo.getIsInitialedWatch()) {
            esimPrefEditor.clear();
        }
        // A missing EID or IMEI is stored as an empty string rather than null.
        esimPrefEditor.putString("esim_eid", TextUtils.isEmpty(watchInfo.getEID()) ? "" : watchInfo.getEID());
        esimPrefEditor.putString("esim_imei", !TextUtils.isEmpty(watchInfo.getIMEI()) ? watchInfo.getIMEI() : "");
        esimPrefEditor.apply();


        if (watchInfo.getIsInitialedWatch()) {

            // The profile count is converted to an int through its string form.
            int profileCount = Integer.valueOf(watchInfo.getProfileCount().toString());
            ProfileManager.getInstance().updateList(mDeviceId, profileCount, profileJsonArray);

        }

        if (standalone_mode == 1) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the setup wizard alert dialog in the plugin package in a new task, passing the
            // device id and the show-on-gear dialog mode. A failed launch is only printed.
            intent.setComponent(new ComponentName("com.samsung.android.gearrplugin", "com.samsung.android.gearoplugin.activity.setupwizard.SetupWizardAlertDialogActivity"));
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("dialog_mode", DIALOG_MODE_SHOW_ON_GEAR);

            try {
                HMApplication.getAppContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // When isGearFirstConnection returns true, the exchange continues: the
            // first-connection flag is set if the gear is initialised, the wearable status is
            // requested, and the host status is requested through the device's status manager.
            if (ICHostManager.getInstance().isGearFirstConnection(mDeviceId)) {

                if (ICHostManager.getInstance().isGearInitialed(mDeviceId)) {
                    try {
                        IUHostManager.getInstance().setIsFirstConnection(true);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                mConnectionExchangeJSONReceiver.requestGetWearableStatus("connect", mDeviceId);

                IStatusManager statusManager = null;
                try {
                    // An unsupported device leaves statusManager null, so the host status request
                    // is skipped.
                    statusManager = ManagerUtils.getStatusManager(mDeviceId);
                } catch (DeviceNotSupportedException e) {
                    e.printStackTrace();
                }

                if (statusManager != null) {
                    statusManager.getHostDevice().requestGetHostStatus();
                }
            } else {
                HMLog.d(TAG, "CM::Gear is first connection!!Stop Json Message");

                // Otherwise the JSON exchange stops here: the restore timer is reset and the
                // first-connection flag is set.
                ICHostManager.getInstance().resetReadyForRestoreTimer(mDeviceId);

                try {
                    IUHostManager.getInstance().setIsFirstConnection(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // The plugin runs as a separate process named after this package with the
                // ":plugin" suffix.
                String pluginProcessName = HMApplication.getAppContext().getPackageName() + ":plugin";

                if (CommonUtils.isProcessRunning(HMApplication.getAppContext(), pluginProcessName)) {
                    // The reset-reconnect broadcast and toast happen only when the plugin process
                    // is running and one of these two activities is running.
                    if (CommonUtils.isActivityRunning(HMApplication.getAppContext(), "MainInfoActivity") ||
                            CommonUtils.isActivityRunning(HMApplication.getAppContext(), "HMSecondFragmentActivity")) {

                        HMLog.d(TAG, "CM::GearOPlugin is running");
                        CommonUtils.showToast("RESET Gear Reconnecting...");
                        Intent intent = new Intent("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
                        intent.putExtra("BTAddress", mDeviceId);
                        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
                    } else {
                        HMLog.d(TAG, "CM::need activity (GearOPlugin) is not topactivity");
                    }
                }
            }
        }

        return true;
    }

    /**
     * Splits on dots and returns true only when there are at least two parts and the major part is
     * above 2. For example "3.0" gives true, "2.9" gives false, and "10" gives false because it
     * has only one part. A non-numeric major part makes Integer.parseInt throw.
     */
    static boolean versionCheckForQMFota(String androidVersion) {
        String androidVersionPrefix[] = androidVersion.split("\\.");
        boolean result = androidVersionPrefix.length > 1
                && Integer.parseInt(androidVersionPrefix[0]) > 2;
        Log.i(TAG, "versionCheckForQMFota result: " + result);
        return result;
    }

    /**
     * Sends the full-sync broadcast with the device address and its Bluetooth name. Nothing is
     * sent when the application context is null.
     */
    private void sendFullSyncNeededBroadcast(String deviceId) {

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");
        intent.putExtra("device_address", deviceId);
        intent.putExtra("device_name", CommonUtils.getBTName(deviceId));
        if (HMApplication.getAppContext() != null) {
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
            HMLog.d(TAG, "CM::sendFullSyncNeededBroadcast()::com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");
        }
    }

    /**
     * Shows the network setup eSIM notification at most once per stored flag. The flag is read
     * from credential-encrypted preferences and cleared right after showing, and nothing happens
     * unless the device supports eSIM2 activation.
     */
    private void showeSIMNotificationAfterFOTA(String gearAddress) {
        if (EsimUtil.isSupportESIM2Activation(gearAddress)) {
            String preferenceName = EsimUtil.getSharedPreferenceFileName(gearAddress, "esim_activation");
            if (PrefUtils.getPreferenceBooleanFromCe(HMApplication.getAppContext(), preferenceName, "show_esim_notification")) {

                EsimNotification setupfailedNoti = EsimNotification.getInstance(EsimNotification.Type.SETUP_NETWORK).create(gearAddress);
                setupfailedNoti.show();

                // reset need to show flag of eSIM Notification
                PrefUtils.setPreferenceToCe(HMApplication.getAppContext(), preferenceName, "show_esim_notification", false);
            }
        }
    }

    /**
     * Resets the T-share login state to 0. On Android M and later it goes through the app's
     * Settings provider and also notifies T-share and the gear; earlier versions only write the
     * platform system setting. It then clears the multi-SIM check and the number sync preferences
     * and tells the watch that number sync registration and on/off are both false.
     */
    private void initCallForwardingPref(String deviceId) {
        Log.i(TAG, "clear Tshare login state");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.putInt(HMApplication.getAppContext().getApplicationContext(), "tshare_login_state", 0);
            CallForwardManager.sendLoginStateToTshare(HMApplication.getAppContext(), 0);
            CFJSONReceiver.getInstance().sendLoginStateToGear(0);
        } else {
            android.provider.Settings.System.putInt(HMApplication.getAppContext().getApplicationContext().getContentResolver(), "tshare_login_state", 0);
        }

        //reset support multi sim when connection gear to start new setup
        StatusUtils.setMultiSimChecked(HMApplication.getAppContext(), deviceId, "false");

        //reset register and ONOFF local preference
        Log.i(TAG, "clear numbersync state");
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "PrefSettings", "support.callforward.numbersync", "");
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "PrefSettings", "number_sync_register", "false");
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "PrefSettings", "number_sync_state", "false");
        // The register message is sent before the on/off message, after both local preferences are
        // cleared.
        IUHostManager.getInstance().sendNumberSyncRegister(deviceId, false);
        IUHostManager.getInstance().sendNumberSyncOnOff(deviceId, false);
    }
}
