/*
 * Drives a phone-side restore for a connected watch, using handlers on the main looper.
 * startRestoreTask registers a per-app handler with PMJSONReceiver and then calls
 * initAppDataRestore, which reapplies setup info and queues the settings restore 500 ms later. The
 * per-app handler, driven by incoming messages, walks the app list, skips packages not found in
 * the downloaded wapplist.xml, and queues the same settings step once the list is used up. The
 * settings restore replays device, SOS, smart-reply and app settings from the backup and reports
 * stages to the listener. A timed chain then reports progress 99 and 100 three seconds apart and,
 * three seconds later, records the restore time and broadcasts completion.
 */
package com.samsung.android.hostmanager.br;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.br.define.BackupRestoreListener;
import com.samsung.android.hostmanager.br.define.WatchAppsInfo;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsoncontroller.PMJSONReceiver;
import com.samsung.android.hostmanager.jsoncontroller.SettingsJSONReceiver;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.autoupdate.AutoUpdateControllerFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.ProviderUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Of the BackupRestoreListener callbacks, only onUpdate does anything here; it forwards to
 * mListener.
 */
public class AppDataRestoreManager implements BackupRestoreListener {
    private static final String TAG = "AppDataRestoreManager";
    /**
     * Static, so each constructor call replaces it for every instance; the static RestoreHandler
     * reads it directly because it has no outer instance.
     */
    static Context mContext = null;
    private final IBackupRestoreManager mIBackupRestoreManager;
    /**
     * Receives stage updates through onUpdate; when it is null, updates are only logged.
     */
    private BackupRestoreListener mListener = null;
    /**
     * Caller-supplied handler that receives message 6004 with progress and 6002 on completion;
     * when it is null, both are skipped.
     */
    private Handler mHandler;
    /**
     * Created in startRestoreTask; initAppDataRestore and BnRHandler's completion branch both post
     * to it, so startRestoreTask has to run before either of them.
     */
    private RestoreHandler mRestoreHandler;
    /**
     * RestoreHandler chains these codes: RESTORE_SETTINGS posts RESTORE_PROGRESS_UPDATE, which
     * posts RESTORE_COMPLETE.
     */
    private static final int RESTORE_SETTINGS = 1;
    private static final int RESTORE_COMPLETE = 2;
    private static final int RESTORE_PROGRESS_UPDATE = 3;
    /**
     * Static and shared by all instances; it stays -1 until setInstallFailureType is called and is
     * copied into the completion broadcast as installFailureType.
     */
    private static int mInstallFailureType = -1;

    private List<BackupInfo> mAppList;
    /**
     * Position of the next mAppList entry to try; BnRHandler moves it forward past skipped and
     * restored entries, and nothing in this class resets it.
     */
    private int appListIndex = 0;
    /**
     * Clock package passed to changeIdleClock before each settings restore; it is null if
     * setIdleClock was never called, and it is passed on as is.
     */
    private String backupIdleClockPackage;
    /**
     * Refreshed on each restoreSettings call from the watch's support.scloudbackup.phase1 feature;
     * it decides whether app settings are restored through SetupManager.
     */
    private boolean mSCloudBNRPHS1Supported = true;

    public static int getInstallFailureType() {
        return mInstallFailureType;
    }

    /**
     * Writes the static value, so it affects every instance and every later completion broadcast.
     */
    public void setInstallFailureType(int installFailureType) {
        mInstallFailureType = installFailureType;
    }

    public void setIdleClock(String clockpackage) {
        backupIdleClockPackage = clockpackage;
    }

    /**
     * Also stores the context in the static field, replacing any context set by an earlier
     * instance.
     */
    public AppDataRestoreManager(Context context, IBackupRestoreManager IBackupRestoreManager) {
        mContext = context;
        mIBackupRestoreManager = IBackupRestoreManager;
    }

    public void setListenter(BackupRestoreListener listener) {
        this.mListener = listener;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Registered with PMJSONReceiver on the main looper; each message it handles restores at most
     * one app, so incoming messages move the list forward one entry at a time.
     */
    private class BnRHandler extends Handler {

        public BnRHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "handleMessage msg:" + msg.what);

            // mDeviceId is read again on each message, so the latest value is used for the next
            // entry.
            String macid = mIBackupRestoreManager.mDeviceId;
            Log.i(TAG, "NewDeviceIdAPI:handleMessage macid=" + macid);

            int count = mAppList.size();

            // Skips entries whose package is not listed in wapplist.xml. bPkgPresent reads and
            // parses the file again on every call, so skipping k entries parses it k+1 times.
            // Example: list [A, B, C], file lists B and C, index 0: A is not found, so the index
            // becomes 1; B is found and the loop stops.
            while(count > 0 && count > appListIndex && !bPkgPresent()){
                appListIndex++;
            }
            // When the index is still inside the list, it points at a package found in the file;
            // restoring it and then advancing means the next message starts at the entry after it.
            if (count > appListIndex) {
                Log.i(TAG, "Value of appListIndex: " + appListIndex);
                // The two trailing "1" arguments are passed to restoreWearable unchanged.
                mIBackupRestoreManager.restoreWearable(mAppList.get(appListIndex), macid, "1", "1");
                Log.i(TAG, "name: " + mAppList.get(appListIndex).getPkgName());
                // Reports the package name with its list index as the stage; for example, the
                // entry at index 1 is reported as stage 1.
                onUpdate(mAppList.get(appListIndex).getPkgName(), appListIndex);
                // In the A, B, C example, restoring B leaves the index at 2. The next message
                // restores C and leaves 3, and the message after that reaches completion because 3
                // is not less than the count.
                appListIndex++;
            } else {
                Log.i(TAG, "App Data Restore Completed");
                // Reached when no entries remain, including when the list is empty; the intent is
                // sent with the unified host manager permission, so only holders of that
                // permission receive it.
                Intent intent = new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_COMPLETE");
                String time = String.valueOf(System.currentTimeMillis());
                Log.i(TAG, "createRestoreTimePreference1" +
                        mIBackupRestoreManager.getConnectedDeviceType());
                // Stores the same millisecond time that goes into LAST_RESTORE_TIME, under the
                // device type plus "_restore_time"; RestoreHandler writes this key again with a
                // later time at RESTORE_COMPLETE.
                BackupManager.createRestoreTimePreference(mContext, mIBackupRestoreManager.getConnectedDeviceType() + "_restore_time", time);
                intent.putExtra("LAST_RESTORE_TIME", time);
                BroadcastHelper.sendBroadcast(mContext, intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
                // Clears the PMJSONReceiver registration, so no further messages reach this
                // handler once the app list is done.
                RestoreStop();
                Log.i(TAG, "sendRestoreCompleteIntent: " +
                        "TIME: " + time);

                // From here on it repeats initAppDataRestore's steps: the idle clock, setup info
                // types 1 to 6, then the settings restore after 500 ms.
                SetupManager mSetupMgr = ManagerUtils.getSetupMgr(macid);
                mSetupMgr.changeIdleClock(backupIdleClockPackage, false);
                for (int index = 1; index <= 6; index++) {
                    mSetupMgr.manageSetupInfo(index);
                }

                mRestoreHandler.sendEmptyMessageDelayed(RESTORE_SETTINGS, 500);
            }
        }
    }

    /**
     * Returns true only when the package of the entry at appListIndex appears in the downloaded
     * wapplist.xml. A missing or unreadable file gives an empty parsed list, so the result is
     * false. The result is also false when mAppList is empty or the index is past its end.
     */
    public boolean bPkgPresent() {
        String devicetype = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        // Read from the Gear device's preferences and used only as the prefix of the encrypted
        // preference file name below.
        String bmacid = PrefUtils.getPreferenceWithFilename(mContext, devicetype, "bnr_wearableinfoforsamsungapps", "MODELNAME");
        // The list file is in the device-type internal directory resolved through the backup
        // manager, for example <dir>/wapplist.xml.
        String mDownloadDirectory = BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager);
        String mFileName = "wapplist.xml";
        String filePath = mDownloadDirectory + File.separator + mFileName;
        ArrayList<WatchAppsInfo> installedWApp = new ArrayList<WatchAppsInfo>();
        // readWappListXML catches its own parse errors; this catch covers what gets past it, such
        // as a failure while closing the stream, and keeps any entries already added.
        try {
            readWappListXML(filePath, installedWApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int count = installedWApp.size();
        boolean bhtrue = false;
        Log.i(TAG, "FileName: " + mFileName + " filePath: " + filePath + " count:" + count);

        // Linear scan over the parsed rows; the two bounds checks run again on each row and stop
        // the scan before mAppList.get could go out of range, and the first match ends it.
        for (int i = 0; i < count; i++) {
            if(mAppList.size() <=0)
            {
                Log.i(TAG,"Exit 1");
                break;
            }
            if (mAppList.size() <= appListIndex) {
                Log.i(TAG, "Exit 2");
                break;
            }
            String bPkg = installedWApp.get(i).getPackageName();
            // The installed-app preference value is only logged and has no effect on the result;
            // when the package has no entry the value falls back to "empty".
            SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(bmacid + "_bnr_installed_wapp_app", 0);
            String hPkg = pref.getString(bPkg, "empty");
            Log.i(TAG, " bPkg: " + bPkg + " hPkg:" + hPkg + " value of array: " + mAppList.get(appListIndex));

            // Exact, case-sensitive match on the package name.
            if (mAppList.get(appListIndex).getPkgName().equals(bPkg)) {
                Log.i(TAG, "Exit 3  -->" + bPkg);
                bhtrue = true;
                break;
            } else
                Log.i(TAG, "Count++  -->" + bPkg);
        }
        return bhtrue;

    }

    /**
     * Entry point of the restore; it builds both handlers on the main looper, so every restore
     * step runs on the main thread in message order.
     */
    public void startRestoreTask() {
        Log.i(TAG, "startRestoreTask");
        Looper mLooper = Looper.getMainLooper();
        // This handler is not kept in a field; the PMJSONReceiver registration is its only
        // reference outside this method.
        BnRHandler mBnRHandler = new BnRHandler(mLooper);
        mRestoreHandler = new RestoreHandler(this, mLooper);
        //Register the handler for restore messages from the wearable
        PMJSONReceiver.getInstance().setRestoreAppDataHandler(mBnRHandler);
        try {
            // A RemoteException here is only printed; in that case the settings restore is not
            // queued, because posting it is the last step of initAppDataRestore.
            initAppDataRestore();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the settings phase directly, without waiting for any per-app restore.
     */
    public void initAppDataRestore() throws RemoteException {
        // Clears the PMJSONReceiver registration, including the BnRHandler that startRestoreTask
        // has just registered.
        RestoreStop();
        String deviceID = mIBackupRestoreManager.mDeviceId;
        Log.i(TAG, "NewDeviceIdAPI:initAutomaticBackup deviceID=" + deviceID);
        SetupManager mSetupMgr = ManagerUtils.getSetupMgr(deviceID);
        mSetupMgr.changeIdleClock(backupIdleClockPackage, false);
        // Setup info types 1 to 6 are applied in ascending order; BnRHandler's completion branch
        // runs the same sequence.
        for (int type = 1; type <= 6; type++) {
            mSetupMgr.manageSetupInfo(type);
        }
        // restoreSettings runs 500 ms later on the main looper instead of inline; this needs
        // mRestoreHandler from startRestoreTask.
        mRestoreHandler.sendEmptyMessageDelayed(RESTORE_SETTINGS, 500);
    }

    /**
     * Replays backed-up settings to the watch in a fixed order and reports "Sync" stages 1, 2, 4,
     * 5, 6, 7, 8 and 9 to the listener; stage 3 is never sent. Any of the four null guards ends
     * the method before the first stage, and RestoreHandler still goes on to progress 99 in every
     * case.
     */
    public void restoreSettings() {
        String deviceID = mIBackupRestoreManager.mDeviceId;
        if (deviceID == null) {
            HMLog.e(TAG, "restoreSettings() deviceID is null");
            return;
        }
        SetupManager mSetupMgr = ManagerUtils.getSetupMgr(deviceID);
        if (mSetupMgr == null) {
            HMLog.e(TAG, "restoreSettings() setupMgr is null");
            return;
        }
        SettingsSetup settingsSetup = mSetupMgr.getSettingsSetup();
        if (settingsSetup == null) {
            HMLog.e(TAG, "restoreSettings() settingsSetup is null");
            return;
        }
        IUHostManager mIUHostManager = IUHostManager.getInstance();
        if (mIUHostManager == null) {
            HMLog.e(TAG, "restoreSettings() mIUHostManager is null");
            return;
        }
        onUpdate("Sync", 1);
        HMLog.i(TAG, "restoreSettings() deviceID: " + deviceID);

        Log.i(TAG, "restore Settings result");
        // Setup type 5 is always applied; type 6 is added only when the watch reports
        // support.font.
        mSetupMgr.setDeviceSetupFromXML(5);

        if (StatusUtils.isSupportFeatureWearable(deviceID, "support.font")) {
            HMLog.i(TAG, "restore Font");
            mSetupMgr.setDeviceSetupFromXML(6);
        }

        onUpdate("Sync", 2);
        // Smart relay is read from the setup object and sent as the string "true" or "false"; a
        // RemoteException is printed and the restore goes on.
        boolean isOn = settingsSetup.getSmart();
        try {
            HMLog.i(TAG, "restore Smart Relay : " + isOn);
            mIUHostManager.setSettingsSetup(deviceID, "smartrelay", String.valueOf(isOn));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        onUpdate("Sync", 4);
      //Restoring SOS contact and SOS Agreement status .
        Log.i(TAG,"Restore SOS Contact and Agreement Status");
        // The SOS values below are read from this encrypted backup preference file and copied into
        // the provider database, and each group is then sent to the watch.
        SharedPreferences sharedPreferences = FileEncryptionUtils.getEncryptionContext
                (HMApplication.getAppContext()).getSharedPreferences ("bnr_hm_shared_preference",
                Context.MODE_PRIVATE);
        //Contact List
        String preferredCaregiversJson = sharedPreferences.getString ("pref_sos_contact_infos", null);
        Log.i (TAG, "Restore SOS Contact :" + preferredCaregiversJson);
        // Decodes the saved contact-list JSON; when none was saved the key defaults to null, Gson
        // returns null, and that null is passed to restoreSOSContacts as is.
        List<SOSUtil.ContactInfo> preferredCaregiver = new Gson ().fromJson
                (preferredCaregiversJson, new TypeToken <List <SOSUtil.ContactInfo>> () {
                }.getType ());
        SOSUtil.restoreSOSContacts (HMApplication.getAppNormalContext (), preferredCaregiver);
        SettingsJSONReceiver.getInstance ().sendPrimaryContactsToGear (deviceID, false);

        //Agreement Status
        int agreeDialogDoNotShow = sharedPreferences.getInt ("PrefSafetyAgreementsDoNotAgain", 0);
        // Defaults to 0 when absent, while the fall-detection first-access flag below defaults to
        // 1.
        ProviderUtils.putDBInt(HMApplication.getAppContext(), "PrefSafetyAgreementsDoNotAgain", agreeDialogDoNotShow);
        SettingsJSONReceiver.getInstance ().sendAgreementSendSOSRequestViaWMSMessageDelivery (deviceID);

        int firstDetectFallsAccess = sharedPreferences.getInt ("pref_show_firt_access_fall_detection_dialog_popup", 1);
        ProviderUtils.putDBInt(HMApplication.getAppContext(), "pref_show_firt_access_fall_detection_dialog_popup", firstDetectFallsAccess);
        SettingsJSONReceiver.getInstance ().sendAgreementFallDetectionViaWMSMessageDelivery (deviceID);

        Log.i(TAG,"Restore SOS Agreement Status agreeDialogDoNotShow:"+agreeDialogDoNotShow + " firstDetectFallsAccess:" + firstDetectFallsAccess);
        onUpdate("Sync", 5);

        //SOS Status  Info
        Log.i(TAG,"Restore SOS Status");
        String delayTimeStr = sharedPreferences.getString ("send_help_delay_timer_pref", "0");
        // Only "1", in any letter case, maps to 1; the default "0" and any other text map to 0.
        int delayTimeVal = "1".equalsIgnoreCase(delayTimeStr) ?1:0;
        ProviderUtils.putDBInt(HMApplication.getAppContext(), "send_help_delay_timer_pref", delayTimeVal);
        String SOSSilentCall = sharedPreferences.getString("send_help_silent_call_pref", "none");
        ProviderUtils.putDBString(HMApplication.getAppContext(), "send_help_silent_call_pref", SOSSilentCall);

        Log.i(TAG,"Restore SOS Status delayTimeStr:"+delayTimeStr+" SOSSilentCall:" + SOSSilentCall);

        int safetyEnableStatus = sharedPreferences.getInt ("safety_enable", 0);
        Log.i(TAG, "Restore SOS Status Soser status :" + safetyEnableStatus);
        // Any nonzero value turns SOS on, so 2 also counts as on; the same raw value is also
        // stored as the location-service agreement and as the emergency-message flag.
        SOSUtil.setSOSOnOff (HMApplication.getAppNormalContext (), safetyEnableStatus != 0);
        ProviderUtils.putDBInt(HMApplication.getAppContext(), "user_agree_to_use_location_service", safetyEnableStatus);
        ProviderUtils.putDBInt(HMApplication.getAppContext(), "send_b_emergency_message", safetyEnableStatus);
        SettingsJSONReceiver.getInstance ().sendSafetyRequestToWatchViaWMSMessageDelivery (deviceID, 0, true," ");

        String DetectFallsSilentCall = sharedPreferences.getString ("pref_fall_detection_silent_call", "none");
        ProviderUtils.putDBString(HMApplication.getAppContext(), "pref_fall_detection_silent_call", DetectFallsSilentCall);
        int DetectFallsStatus = sharedPreferences.getInt ("pref_fall_detection_enable", 0);
        int DetectFallsSensitivityValue = sharedPreferences.getInt ("fall_detection_sensitivity", 0);
        ProviderUtils.putDBInt(HMApplication.getAppContext(), "fall_detection_sensitivity", DetectFallsSensitivityValue);
        Log.i(TAG, "Restore SOS Status detect Falls status :" + DetectFallsStatus);
        // Unlike the SOS switch, fall detection turns on only for exactly 1; a stored 2 leaves it
        // off.
        SOSUtil.setFallDetectOnOff (HMApplication.getAppNormalContext (), DetectFallsStatus ==1 );
        SettingsJSONReceiver.getInstance ().sendSafetyRequestToWatchViaWMSMessageDelivery (deviceID, 1, true," ");

        // The number defaults to "none" while the name defaults to null; both are written to the
        // provider as read.
        String emergencyCallNumber1 = sharedPreferences.getString ("send_help_emergency_contact_number_pref", "none");
        ProviderUtils.putDBString(HMApplication.getAppContext(), "send_help_emergency_contact_number_pref", emergencyCallNumber1);
        String emergencyCallName = sharedPreferences.getString ("send_help_emergency_contact_name_pref", null);
        ProviderUtils.putDBString(HMApplication.getAppContext(), "send_help_emergency_contact_name_pref", emergencyCallName);
        Log.i(TAG, "Restore SOS Status emergencyCallName:" + emergencyCallName);
        // If either silent-call setting is "silent" in any letter case, 1 is stored; otherwise 0,
        // which includes both being at their "none" default.
        if ("silent".equalsIgnoreCase(SOSSilentCall) || "silent".equalsIgnoreCase(DetectFallsSilentCall)) {
            ProviderUtils.putDBInt(HMApplication.getAppContext(), "pref_make_sos_calls_to", 1);
        } else {
            ProviderUtils.putDBInt(HMApplication.getAppContext(), "pref_make_sos_calls_to", 0);
        }
        // Read from the provider database, not from the backup preferences; a stored 1 sends "0",
        // and any other value, including the default 0, sends "1".
        int voiceRecordDB = ProviderUtils.getDBInt(HMApplication.getAppContext(), "send_vocrec", 0);
        String onOff = voiceRecordDB == 1 ? "0" : "1";
        SettingsJSONReceiver.getInstance().jsonSendSafetyOnOff(onOff, deviceID, true);
        HMLog.i(TAG, "Restore SOS Status : agreeDialogDoNotShow:" + agreeDialogDoNotShow + " safetyEnable:" + safetyEnableStatus +
            " delayTime:" + delayTimeStr + "  SOSSilentCall:" + SOSSilentCall + " firstDetectFallsAccess:" + firstDetectFallsAccess + " detectFallsEnable:" +
                DetectFallsStatus + " DetectFallsSilentCall:" + DetectFallsSilentCall + " DetectFallsSensitivity: " + DetectFallsSensitivityValue +
                " emergencyCallName:" + emergencyCallName +" SOS Contact:"+preferredCaregiversJson);
        onUpdate("Sync", 6);


        /**
         * Restore Smart Reply Setting
         */
        String smartReply = mIUHostManager.getPreference(deviceID, "setting_smart_reply_pref");
        // A null or empty preference falls back to "true", so smart reply is sent as enabled when
        // nothing was stored.
        if (TextUtils.isEmpty(smartReply)) {
            smartReply = "true";
        }
        HMLog.i(TAG, "restore Smart Reply : " + smartReply);
        SettingsJSONReceiver.getInstance().sendJsonSettingSmartReply(deviceID, smartReply);
        onUpdate("Sync", 7);

        // Checked again on every restore instead of cached; without phase 1 support, app settings
        // are not restored here.
        mSCloudBNRPHS1Supported = StatusUtils.isSupportFeatureWearable (mIBackupRestoreManager.mDeviceId, "support.scloudbackup.phase1");
        Log.i(TAG, "restoreSettings mSCloudBNRPHS1Supported = "+mSCloudBNRPHS1Supported);
        if (mSCloudBNRPHS1Supported) {
            mSetupMgr.startRestoreAppSettings(mIBackupRestoreManager.mDeviceId);
        } else {
            Log.i(TAG, "CDR Case: startRestoreAppSettings is not needed");
        }
        onUpdate("Sync", 8);

        // A RemoteException from sending the message lists is printed, and stage 9 is still
        // reported.
        if (mIUHostManager != null) {
            try {
                HMLog.i(TAG, "restore Text Template and Call Reject message");
                mIUHostManager.sendMessageListToWMS(deviceID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        onUpdate("Sync", 9);

        //Notify Auto Update settings changed or not (on or off).
        AutoUpdateControllerFactory.getInstance().notifyAutoUpdateSettingChanged();

    }

    /**
     * Used by both initAppDataRestore and BnRHandler's completion to stop message delivery;
     * calling it again just sets null again.
     */
    public void RestoreStop() {
        //De-register the wearable message handler.
        PMJSONReceiver.getInstance().setRestoreAppDataHandler(null);
    }

    /**
     * Adds one WatchAppsInfo per item element to wAppList; a missing file leaves the list
     * unchanged and raises no error. If an item lacks a required child such as AppName or
     * IsRemovable, item(0) is null, and the exception that follows is logged, keeping only the
     * items added before it.
     */
    private void readWappListXML(String fileName, ArrayList<WatchAppsInfo> wAppList) throws Exception {
        File file = new File(fileName);
        Log.i(TAG, "readXML file = " + file);
        if (file.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // Asks the parser to reject DOCTYPE declarations; if the parser does not
                    // support that feature, this is logged and parsing goes on without it.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    Log.i(TAG, "disallow-doctype-decl not supported");
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(inputStream);
                NodeList nodeList = doc.getElementsByTagName("item");
                Log.i(TAG, "nodelist size = " + nodeList.getLength());
                for (int i = 0, size = nodeList.getLength(); i < size; i++) {
                    Element element = (Element) nodeList.item(i);
                    String appName = element.getElementsByTagName("AppName").item(0).getTextContent();
                    String className = element.getElementsByTagName("ClassName").item(0).getTextContent();
                    String packageName = element.getElementsByTagName("PackageName").item(0).getTextContent();
                    String imageURL = element.getElementsByTagName("ImageFileName").item(0).getTextContent();
                    String tizenPackageID = element.getElementsByTagName("SettingFileName").item(0).getTextContent();
                    String preLoad = element.getElementsByTagName("PreLoad").item(0).getTextContent();
                    String version = element.getElementsByTagName("Version").item(0).getTextContent();
                    // Boolean fields are true only for the text "true" in any letter case; "yes",
                    // "1" or blank give false.
                    boolean preloadState = preLoad.equalsIgnoreCase("true") ? true : false;
                    String isAppWidget = element.getElementsByTagName("IsAppWidget").item(0).getTextContent();
                    boolean appWidgetState = isAppWidget.equalsIgnoreCase("true") ? true : false;
                    // Optional child; when it is missing the condition stays false.
                    NodeList nodeWhichHasPreCheckSettingsConditionData = element.getElementsByTagName("PreCheckSettingsCondition");
                    boolean preCheckSettingConditionState = false;
                    if (nodeWhichHasPreCheckSettingsConditionData.getLength() > 0) {
                        String preCheckSettingSatisfied = nodeWhichHasPreCheckSettingsConditionData.item(0).getTextContent();
                        preCheckSettingConditionState = "true".equalsIgnoreCase(preCheckSettingSatisfied) ? true : false;
                        Log.i(TAG, "preCheckSettingConditionState" + preCheckSettingConditionState);
                    }
                    // AppCategory is optional, unlike the other children read with item(0).
                    String appCategory = "unused"; // default when AppCategory is absent
                    NodeList appCategoryNodeList = element.getElementsByTagName("AppCategory");
                    if (appCategoryNodeList != null && appCategoryNodeList.getLength() > 0 && appCategoryNodeList.item(0) != null) {
                        appCategory = element.getElementsByTagName("AppCategory").item(0).getTextContent();
                    }
                    String removable = element.getElementsByTagName("IsRemovable").item(0).getTextContent();
                    boolean removableState = removable.equalsIgnoreCase("true") ? true : false;
                    wAppList.add(new WatchAppsInfo(appName, packageName, className, imageURL, tizenPackageID, appWidgetState, preloadState, preCheckSettingConditionState, version, appCategory, removableState));
                }
                Log.i(TAG, "readWappListXML() - installedClockList size = " + wAppList.size());
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e, e);
            } finally {
                // The stream is closed even after a parse error; an exception from close is passed
                // on to the caller.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
    }

    /**
     * Both BnRHandler and restoreSettings report their stages through this method.
     */
    @Override
    public void onUpdate(String desc, int stage) {
        if (mListener != null) {
            Log.i(TAG, "mListener is  NOT NULL");
            mListener.onUpdate(desc, stage);
        } else {
            Log.i(TAG, "mListener is NULL");
        }
    }

    /**
     * The remaining listener callbacks are empty, so retry, completion, cancel and error calls on
     * this object have no effect.
     */
    @Override
    public void onProgressRetry(int stage) {
    }

    @Override
    public void onProgressComplete(int stage, ArrayList<String> mSelectedItemList) {
    }

    @Override
    public void onProgressCancel(int stage) {
    }

    @Override
    public void onProgressError(int stage, int errorCode) {

    }

    /**
     * Static nested handler that holds an explicit reference to the manager and runs the end of
     * the restore as a chain of delayed messages: settings and 99%, then 100% after 3 s, then
     * completion after 3 s more.
     */
    private static class RestoreHandler extends Handler {
        private final AppDataRestoreManager mAppDataRestoreManager;

        public RestoreHandler(AppDataRestoreManager appDataRestoreManager, Looper mainLooper) {
            super(mainLooper);
            mAppDataRestoreManager = appDataRestoreManager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception from restoreSettings is printed and the chain continues, so progress
            // 99 and completion are reported even when the settings restore fails or returns
            // early.
            if (msg.what == RESTORE_SETTINGS) {
                try {
                    Log.i(TAG, "entered in the try of RESTORE_SETTINGS");
                    if (mAppDataRestoreManager != null) {
                        mAppDataRestoreManager.restoreSettings();
                    } else {
                        Log.i(TAG, "mAppDataRestoreManager is null!!!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mAppDataRestoreManager != null) {
                    mAppDataRestoreManager.sendProgressUpdate(99);
                } else {
                    Log.i(TAG, "mAppDataRestoreManager is null!!!");
                }
                // If RESTORE_SETTINGS is handled at time t, the 100% update follows no earlier
                // than t+3 s and completion no earlier than t+6 s.
                sendEmptyMessageDelayed(RESTORE_PROGRESS_UPDATE, 3000);
            } else if (msg.what == RESTORE_COMPLETE) {

                if(mAppDataRestoreManager != null) {
                    String time = String.valueOf(System.currentTimeMillis());
                    Log.i(TAG, "createRestoreTimePreference2" +
                            mAppDataRestoreManager.mIBackupRestoreManager.getConnectedDeviceType());
                    // The restore time is written twice here: once per device type, as in
                    // BnRHandler, and once per device id under last_restore_time.
                    BackupManager.createRestoreTimePreference(mContext, mAppDataRestoreManager.mIBackupRestoreManager.getConnectedDeviceType() + "_restore_time", time);
                    PrefUtils.updatePreference(mContext,mAppDataRestoreManager.mIBackupRestoreManager.mDeviceId,"last_restore_time", time);
                    if(mAppDataRestoreManager.mHandler != null) {
                        // Message 6002 carries no data; the receiving handler gets only the code.
                        Message.obtain(mAppDataRestoreManager.mHandler, 6002).sendToTarget();
                    }
                    //Send Success to SCloud local broadcastreceiver
                    Intent intent = new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_FOR_SCLOUD_COMPLETE");
                    // IsSuccess is always true at this point, and installFailureType carries the
                    // static value, which is -1 if it was never set; the broadcast is local, so it
                    // reaches only receivers inside this app process.
                    intent.putExtra("IsSuccess",true);
                    intent.putExtra("installFailureType",getInstallFailureType());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                    Log.i(TAG, "RESTORE_COMPLETE: " + "TIME: " + time);

                } else {
                    Log.i(TAG, "mAppDataRestoreManager is null!!!");
                }
            } else if (msg.what == RESTORE_PROGRESS_UPDATE) {
                if (mAppDataRestoreManager != null) {
                    mAppDataRestoreManager.sendProgressUpdate(100);
                } else {
                    Log.i(TAG, "mAppDataRestoreManager is null!!!");
                }
                // Completion is scheduled 3 seconds after the 100% update.
                sendEmptyMessageDelayed(RESTORE_COMPLETE, 3000);
            }
        }
    }
    /**
     * Posts 6004 to mHandler with an empty description, the given progress and stage 2; nothing is
     * sent when mHandler is null. RestoreHandler calls it with 99 and then 100.
     */
    private void sendProgressUpdate(int progress) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, 6004);
            Bundle bundle = new Bundle();
            bundle.putString("desc", "");
            bundle.putInt("progress",progress);
            Log.i(TAG, "sendProgressUpdate : " + progress);
            bundle.putInt("stage", 2);
            message.setData(bundle);
            message.sendToTarget();
        }
    }

}
