/*
 * Backs up one connected watch's host-side data on the phone. It copies selected files,
 * preferences, databases and background images into a per-device backup folder, then broadcasts
 * the outcome. startBackupTask first writes a text-input setting and the SOS and fall-detection
 * settings into preferences, stores the requested mode, and runs a fresh BackUpProgress. That
 * task's main-thread start step may rebuild per-app result XML files and resolves the destination
 * paths. Its worker step copies data along one of two routes chosen by bnrPhase, and its
 * main-thread finish step records success and sends the completion broadcasts. The path fields,
 * mBackupMode and bnrPhase are instance state that the outer class and the task share.
 */
package com.samsung.android.hostmanager.br;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.define.BackupRestoreListener;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.provider.Settings;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.ProviderUtils;
import com.samsung.android.hostmanager.utils.SOSUtil;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Runs backups for the device whose id the given IBackupRestoreManager carries. Each run stores
 * its mode and paths in fields of this instance, so a later run on the same instance overwrites
 * the earlier run's values. The BackupRestoreListener callbacks implemented below have empty
 * bodies, so calls to them from BackUpProgress have no effect here.
 */
public class BackupManager implements BackupRestoreListener {
    /**
     * Preference file names, extension included, that both preference copy loops test by exact
     * match first and never copy, even when the name would pass the "bnr" prefix test. Both loops
     * check all 21 of these names.
     */
    private static final String dummyApkInstalled = "dummy_apk_installed.xml";
    private static final String unInstallFromBmanager = "uninstall_from_Bmanager.xml";
    private static final String unInstallFromWhere = "uninstall_from_where.xml";
    private static final String preparedInstallFromSamsungApps = "prepared_install_from_samsungapps.xml";
    private static final String bSideUnInstallFinishChecker = "bside_uninstall_finish_checker.xml";
    private static final String lastConnInfoaFile = "LastConnectedDeviceInfo.xml";
    private static final String appVerFile = "app_version.xml";
    private static final String connectedDevicesByType = "connectedDevicesByType.xml";
    private static final String hmStatus_timestamp = "hmStatus_timestamp.xml";
    private static final String hmStatus_deviceType = "hmStatus_deviceType.xml";
    private static final String preapkinstall = "preapkinstall.xml";
    private static final String appcesorryFile = "appcessoryservices.xml";
    private static final String updateFailCount = "update_fail_count.xml";
    private static final String CM_CONNECTED_WEARABLE_PREF = "PREF_NAME_CONNECTED_WEARABLE.xml";
    private static final String CM_CONNECTED_WEARABLE_BLEACS_PREF = "PREF_NAME_CONNECTED_WEARABLE_BLEACS.xml";
    private static final String CM_SCS_CONNECTED_WEARABLE_PREF = "PREF_NAME_SCS_CONNECTED_WEARABLE.xml";
    private static final String CM_DEVICE_FEATURE_PREF = "PREF_NAME_DEVICE_FEATURE.xml";
    private static final String GEAR_NUMBER_PREF = "gear_number_pref.xml";
    private static final String scsPref = "scs_pref_HM.xml";
    private static final String PREF_SAP_PROFILE_VERSION = "PREF_SAP_PROFILE_VERSION.xml";
    private static final String PREF_WEARABLE_ADVERTISE_MODE = "PREF_WEARABLE_ADVERTISE_MODE.xml";
    private static final String TAG = "[R]BackupManager";
    /**
     * Assigned by the constructor and replaced by the BackUpProgress constructor with the context
     * it receives; every copy and broadcast after that uses the newer value.
     */
    private Context mContext;
    /**
     * Source of the device id, the connected device type and the restore manager used for the
     * SCloud app count. It is dereferenced without a null check in the constructor and in most
     * task steps.
     */
    private IBackupRestoreManager mIBackupRestoreManager;

    /**
     * Sent with a receiver permission at the end of every run that reaches onPostExecute while the
     * manager is non-null, whether the backup failed or not.
     */
    public static final String ACTION_BROADCAST_HM_BACKUP_COMPLETE = "com.samsung.android.watchmanager.ACTION_BROADCAST_HM_BACKUP_COMPLETE";

    private String rootofSrc;
    /**
     * Root of this device's backup folder. prepareBackupDataDirectory deletes and recreates it,
     * onCancelled deletes it, and the successful completion intent reports it as the backup
     * location.
     */
    private String rootofDest;
    /**
     * Destination subfolders for device-type files, databases, the background list file, the three
     * background image folders and preferences. All are filled only by initBackupPath and stay
     * null on a fresh instance until it runs.
     */
    private String rootofDest_files;
    private String rootofDest_databases;
    private String rootofDest_historyBG_file;
    private String rootofDest_digital_historyBG;
    private String rootofDest_my_photo_historyBG;
    private String rootofDest_u1_historyBG;
    private String rootofDest_prefs;
    /**
     * Mode passed to startBackupTask. Modes 2 and 4 make onPreExecute resolve the destination
     * paths, mode 4 also triggers the SCloud local broadcast, and the value is sent as
     * BACKUP_LOCAL_OR_CLOUD on success.
     */
    int mBackupMode;
    /**
     * Static, so one value is shared by every instance; each constructor call overwrites it with
     * the flag of its own device.
     */
    private static boolean mSCloudBNRPHS2Supported;
    /**
     * Backup format phase. It is 0 by default, the parsed "support.scloudbackup.version" value
     * when that is present, and 2 when phase-2 support is reported. A value of 2 or more selects
     * doDeviceFilesBackup; lower values select the legacy full copy and the result-XML rebuild.
     */
    private int bnrPhase = 0;

    /**
     * Prefix a preference file name must start with to be copied; the legacy loop also accepts
     * "<model>_bnr".
     */
    private static final String BNR_FILE_PREFIX = "bnr";
    /**
     * Set by startBackupTask and cleared by onBackupComplete; it is never cancelled from this
     * class.
     */
    private BackUpProgress mBackUpProgress;

    public BackupManager(Context mContext, IBackupRestoreManager mIBackupRestoreManager) {
        this.mContext = mContext;
        this.mIBackupRestoreManager = mIBackupRestoreManager;
        // Integer.parseInt throws NumberFormatException for a non-numeric value, and nothing here
        // catches it, so the constructor would fail. Example: version "1" with phase-2 support off
        // gives bnrPhase 1, while the same version with phase-2 support on gives 2.
        String backupVersion = StatusUtils.getReleasFeatureWearable(mIBackupRestoreManager.mDeviceId, "support.scloudbackup.version");
        if (backupVersion != null) {
            bnrPhase = Integer.parseInt(backupVersion);
        }

        // Checked after the version string so that reported phase-2 support always overrides the
        // parsed number.
        mSCloudBNRPHS2Supported = StatusUtils.isSupportFeatureWearable(mIBackupRestoreManager.mDeviceId, "support.scloudbackup.phase2");
        if (mSCloudBNRPHS2Supported) {
            bnrPhase = 2;
        }
        Log.i(TAG, "inside BackupManager constructor mSCloudBNRPHS2Supported : " + mSCloudBNRPHS2Supported + " bnrPhase : " + bnrPhase);
    }

    /**
     * Stores a timestamp string under the given key in the "bnr_backuprestorebackup_time"
     * preferences of the context returned by FileEncryptionUtils. sendBackupCompleteIntent uses
     * "<deviceType>_backup_time" as the key. apply() schedules the disk write asynchronously, so
     * the method can return before the file is written.
     */
    public static void createBackupTimePreference(final Context context,
            final String key, String value) {
        Log.i(TAG, "inside createBackupTimePreference");
        final SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context)
                .getSharedPreferences("bnr_backuprestorebackup_time",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(key, value);
        e.apply();
    }

    /**
     * Same pattern as createBackupTimePreference but for restore times, in
     * "backuprestoreRestore_time"; no method in this class calls it.
     */
    public static void createRestoreTimePreference(final Context context,
            final String key, String value) {
        Log.i(TAG, "inside createRestoreTimePreference");
        final SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(context)
                .getSharedPreferences("backuprestoreRestore_time",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(key, value);
        e.apply();
    }

    /**
     * Both setting snapshots are written before the task object is created. mBackupMode must be
     * set before execute, because AsyncTask.execute runs onPreExecute on the calling thread before
     * it returns, and onPreExecute reads the mode. A new BackUpProgress is built on every call
     * because an AsyncTask instance can execute only once.
     */
    public void startBackupTask(int flag) {
        Log.i(TAG, "startBackupTask mode =" + flag);
        backupTextInputMethods();
        prepareSOSBackup();

        HMLog.i(TAG, "startBackupTask: " + flag);
        mBackupMode = flag;
        mBackUpProgress = new BackUpProgress(mContext);
        mBackUpProgress.execute();
    }

    /**
     * Copies the SOS and fall-detection settings from the provider database and SOSUtil into the
     * "bnr_hm_shared_preference" file, whose name carries the "bnr" prefix that the preference
     * copy loops accept. Each value falls back to the default shown in its read when the key is
     * missing.
     */
    private void prepareSOSBackup() {
        Log.i(TAG, "prepareSOSBackup ");
        final SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
                .getSharedPreferences("bnr_hm_shared_preference",
                        Context.MODE_PRIVATE);
        boolean isCommited = true;
        SharedPreferences.Editor e = sp.edit();
        // The default of 0 applies when the key is absent, so a device that never stored the flag
        // is backed up as 0.
        int agreeDialogDoNotShow = ProviderUtils.getDBInt(HMApplication.getAppContext(), "PrefSafetyAgreementsDoNotAgain", 0);
        e.putInt("PrefSafetyAgreementsDoNotAgain", agreeDialogDoNotShow);
        // Boolean states are stored as ints: 1 for on and 0 for off.
        int safetyEnable = SOSUtil.isSOSTurnOn(HMApplication.getAppNormalContext()) ? 1 : 0;
        e.putInt("safety_enable", safetyEnable);
        // The delay is read as an int but stored as its decimal string, so 5 is saved as "5".
        int delayTime = ProviderUtils.getDBInt(HMApplication.getAppContext(), "send_help_delay_timer_pref", 0);
        e.putString("send_help_delay_timer_pref", Integer.toString(delayTime));
        String SOSSilentCall = ProviderUtils.getDBString(HMApplication.getAppContext(), "send_help_silent_call_pref", "none");
        e.putString("send_help_silent_call_pref", SOSSilentCall);
        Log.i(TAG, "prepareSOSBackup SOS Status:: agreeDialogDoNotShow:"+agreeDialogDoNotShow+"  safetyEnable:"+safetyEnable+
                "  delayTime:"+delayTime+"  SOSSilentCall:"+SOSSilentCall);
        // This one defaults to 1, unlike the other int settings read here.
        int firstDetectFallsAccess = ProviderUtils.getDBInt(HMApplication.getAppContext(), "pref_show_firt_access_fall_detection_dialog_popup", 1);
        e.putInt("pref_show_firt_access_fall_detection_dialog_popup", firstDetectFallsAccess);
        int detectFallsEnable = SOSUtil.isFallDetectTurnOn(HMApplication.getAppNormalContext()) ? 1 : 0;
        e.putInt("pref_fall_detection_enable", detectFallsEnable);
        String DetectFallsSilentCall = ProviderUtils.getDBString(HMApplication.getAppContext(), "pref_fall_detection_silent_call", "none");
        e.putString("pref_fall_detection_silent_call", DetectFallsSilentCall);
        int detectFallsSensitivity = ProviderUtils.getDBInt(HMApplication.getAppContext(), "fall_detection_sensitivity", 0);
        e.putInt("fall_detection_sensitivity", detectFallsSensitivity);
        String emergencyNumber = ProviderUtils.getDBString(HMApplication.getAppContext(), "send_help_emergency_contact_number_pref", "none");
        e.putString("send_help_emergency_contact_number_pref", emergencyNumber);
        // The default is null, and putString with a null value removes the key rather than storing
        // an entry.
        String emergencyCallName = ProviderUtils.getDBString(HMApplication.getAppContext(), "send_help_emergency_contact_name_pref", null);
        e.putString("send_help_emergency_contact_name_pref", emergencyCallName);
        Log.i(TAG, "prepareSOSBackup DetectFalls Status:: firstDetectFallsAccess:"+firstDetectFallsAccess+ "  detectFallsEnable:"+detectFallsEnable+
                "  DetectFallsSilentCall:"+DetectFallsSilentCall +" emergencyCallName:"+ emergencyCallName);

        // The raw List is stored as a JSON array string; Gson writes the text "null" when the list
        // itself is null.
        List contactList = SOSUtil.getContactInfos(HMApplication.getAppNormalContext());
        Log.i(TAG, "prepareSOSBackup SOS Contact:: "+ new Gson().toJson(contactList));
        e.putString("pref_sos_contact_infos", new Gson().toJson(contactList));

        // commit() writes synchronously and returns whether the write succeeded; the result is
        // only logged, and a false result does not stop the backup.
        isCommited = e.commit();
        HMLog.i(TAG, "prepareSOSBackup : agreeDialogDoNotShow:"+agreeDialogDoNotShow+" safetyEnable:"+safetyEnable+" delayTime:"+delayTime+
                "  SOSSilentCall:"+SOSSilentCall + " firstDetectFallsAccess:"+firstDetectFallsAccess + " detectFallsEnable:"+detectFallsEnable
                +" detectFallsSensitivity : "+ detectFallsSensitivity +" DetectFallsSilentCall:"+DetectFallsSilentCall +" emergencyCallName:"+ emergencyCallName
                +" SOS Contact:"+ new Gson().toJson(contactList) + "  isCommited :"+isCommited);
    }

    /**
     * Copies the system setting "reply_choice_value" (0 when absent) into the per-device
     * preferences as a decimal string, so 3 becomes "3".
     */
    private void backupTextInputMethods() {
        Log.i(TAG, "backing up text input methods...");
        int QVR = Settings.System.getInt(HMApplication.getAppContext(), "reply_choice_value", 0);
        PrefUtils.updatePreference(HMApplication.getAppContext(), mIBackupRestoreManager.mDeviceId, "reply_choice_value", String.valueOf(QVR));
        Log.i(TAG, "backed up text input method = " + QVR);
    }

    /**
     * Builds and sends the completion broadcasts. When onProgressError is false, the system intent
     * carries the backup location, the mode and the current time in milliseconds, and that time is
     * saved in two preferences. When it is true, those extras and saves are skipped and backupTime
     * stays "", while the broadcasts themselves are still sent.
     */
    public void sendBackupCompleteIntent(int flag, boolean onProgressError) {
        Intent i = new Intent("com.samsung.android.hostmanager.SYSTEM_BACKUP_COMPLETE");
        String backupTime = "";
        if (!onProgressError) {
            i.putExtra("EXTRAS_SYSTEM_BACKUP_LOCATION",
                    rootofDest);
            i.putExtra("BACKUP_LOCAL_OR_CLOUD", flag);
            backupTime = String.valueOf(System.currentTimeMillis());
            i.putExtra("LAST_BACKUP_TIME",
                    backupTime);
        }
        // Notify SCloud backup completion with the app count
        if (flag == 4) {
            // Stays 0 when either the manager or its restore manager is null, so the SCloud
            // broadcast still goes out with a zero count.
            int count = 0;
            if(mIBackupRestoreManager != null && mIBackupRestoreManager.getRestoreManager() != null)
                count = mIBackupRestoreManager.getRestoreManager().totalAppFile(6);
            Log.i(TAG, "sendBackupCompleteIntent " + onProgressError + " " + count);
            Intent scloudBackupIntent = new Intent("com.samsung.android.hostmanager.SYSTEM_BACKUP_FOR_SCLOUD_COMPLETE");
            // IsSuccess is the inverse of the error flag passed in.
            scloudBackupIntent.putExtra("IsSuccess", !onProgressError);
            scloudBackupIntent.putExtra("appsCount", count);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(scloudBackupIntent);
        }
        // The system intent is sent after the SCloud local broadcast, on both the success and the
        // error path.
        BroadcastHelper.sendBroadcast(mContext, i);
        Log.i(TAG, "sendBackupCompleteIntent: TIME: " + backupTime
                + " flag: " + flag + " backupFailed: " + onProgressError);
        // The timestamp is stored twice: once in the encrypted "bnr_backuprestorebackup_time" file
        // under "<deviceType>_backup_time" and once as "last_backup_time" in the per-device
        // preferences.
        if (mIBackupRestoreManager != null) {
            if (!onProgressError) {
                BackupManager.createBackupTimePreference(mContext,
                        mIBackupRestoreManager.getConnectedDeviceType()
                                + "_backup_time", backupTime);
                PrefUtils.updatePreference(mContext,
                        mIBackupRestoreManager.mDeviceId,
                        "last_backup_time",
                        backupTime);
            }
            Log.i(TAG, "inside mIBackupRestoreManager!=null");
            // This permission-guarded broadcast goes out whether or not the backup failed, as long
            // as the manager is non-null.
            Intent intent = new Intent(ACTION_BROADCAST_HM_BACKUP_COMPLETE);
            BroadcastHelper.sendBroadcast(mContext, intent,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
    }

    /**
     * Clears the task reference first and then broadcasts
     * "android.intent.watchmanager.action.BACKUP" with the device id. onPostExecute calls it right
     * after sendBackupCompleteIntent, so a cancelled run never reaches it.
     */
    private void sendWatchmanagerBackupComplete() {
        Log.i(TAG, "sendWatchmanagerBackupComplete() ACTION_WATCHMANAGER_BACKUP " + mIBackupRestoreManager.mDeviceId);
        onBackupComplete();
        Intent intent = new Intent("android.intent.watchmanager.action.BACKUP");
        intent.putExtra("deviceId", mIBackupRestoreManager.mDeviceId);
        BroadcastHelper.sendBroadcast(mContext, intent);
    }

    @Override
    public void onProgressError(int type, int object) {
    }

    @Override
    public void onProgressComplete(int type, ArrayList<String> object) {
    }

    @Override
    public void onUpdate(String name, int percentage) {
    }

    @Override
    public void onProgressRetry(int object) {
    }

    @Override
    public void onProgressCancel(int type) {
    }

    /**
     * Only drops the reference to the finished task; the AsyncTask itself is not cancelled or
     * touched.
     */
    public void onBackupComplete() {
        Log.i(TAG, "onBackupComplete:");
        if (mBackUpProgress != null) {
            Log.i(TAG, "onBackupComplete: is not null");
            mBackUpProgress = null;
        }
    }

    /**
     * Resolves the source root and the eight destination paths from the context and the manager.
     * It must run before prepareBackupDataDirectory or any copy step, and onPreExecute calls it
     * only for modes 2 and 4.
     */
    public void initBackupPath() {
        Log.i(TAG, "initBackupPath()");
        rootofSrc = BackupRestoreUtils.getInternalPath(mContext);

        rootofDest = BackupRestoreUtils.getInternalPathForDeviceTypeBackupSubFolder(mContext, mIBackupRestoreManager);

        rootofDest_files = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);

        rootofDest_databases = BackupRestoreUtils.getInternalPathForDatabaseTypeBackup(mContext, mIBackupRestoreManager);

        rootofDest_historyBG_file = BackupRestoreUtils
                .getInternalPathForBGListBackup(
                        mContext,
                        mIBackupRestoreManager);

        rootofDest_digital_historyBG = BackupRestoreUtils
                .getInternalPathForDigitalBGBackup(
                        mContext,
                        mIBackupRestoreManager);

        rootofDest_my_photo_historyBG = BackupRestoreUtils
                .getInternalPathForMyPhotoBGBackup(
                        mContext,
                        mIBackupRestoreManager);

        rootofDest_u1_historyBG = BackupRestoreUtils
                .getInternalPathForU1BGBackup(
                        mContext,
                        mIBackupRestoreManager);

        rootofDest_prefs = BackupRestoreUtils.getInternalPathForPrefTypeBackup(mContext, mIBackupRestoreManager);

    }

    /**
     * Reads clocklist.xml from the device-type folder and, for each <item>, asks
     * WatchFaceModelHostLinker to build "<package>_result.xml" from the package's settings XML
     * when every condition holds. A missing list file does nothing and raises no error.
     */
    private void createClockListResultXML() throws Exception {
        Log.i(TAG, "createClockListResultXML()");
        String path = BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager);
        final File clockListXML = new File(path + "clocklist.xml");

        if (clockListXML.exists()) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(
                    new FileInputStream(clockListXML));

                DocumentBuilderFactory domFactory = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder builder = null;

                builder = domFactory.newDocumentBuilder();
                final Document doc = builder.parse(bis);

                NodeList nodeList = doc
                        .getElementsByTagName("item");
                final int nodeList_count = nodeList.getLength();
                int i = 0;
                Log.i(TAG, "nodeList_count : " + nodeList_count);
                for (i = 0; i < nodeList_count; i++) {
                    // Each item needs PackageName and SettingFileName children. If one is missing,
                    // item(0) is null and getTextContent throws NullPointerException; the generic
                    // catch then ends the loop, and the remaining items are skipped.
                    final Element el = (Element) nodeList.item(i);
                    final String PackageName = el
                            .getElementsByTagName(
                                    "PackageName")
                            .item(0).getTextContent();
                    final String SettingsFile = el
                            .getElementsByTagName(
                                    "SettingFileName")
                            .item(0).getTextContent();
                    // Example: with path "/d/" and package "a.b.face", this checks that
                    // "/d/a.b.face_settings.xml" exists and that "/d/a.b.face_result.xml" does
                    // not.
                    File backupFile = new File(path + PackageName + "_settings.xml");
                    File installedClockFile = new File(path + PackageName + "_result.xml");
                    boolean isBackupFileExists = backupFile.exists();
                    boolean isInstalledClockFileNotExists = !installedClockFile.exists();

                    // A literal "null" file name is treated as no settings file. The && chain
                    // short-circuits, so isBnRAppSetting parses the settings XML in clock scope
                    // only after the cheaper checks pass. An item that fails any check is only
                    // logged.
                    if (!PackageName.isEmpty() && SettingsFile != null && !SettingsFile.equals("null") && isBackupFileExists
                            && isInstalledClockFileNotExists && isBnRAppSetting(path+SettingsFile, true)) {
                        // Create the "<package>_result.xml" file if it does not exist
                        WatchFaceModelHostLinker.getInstance().createClockResultFromSettingsXml(PackageName, mIBackupRestoreManager.mDeviceId);
                    } else {
                        Log.e(TAG, "Failed to create clock result XML.");
                    }

                }

            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    // close() in finally can throw IOException, which escapes through the method's
                    // throws clause to onPreExecute's catch.
                    bis.close();
                }
            }
        }
    }

    /**
     * Rebuilds result XMLs for the items in wapplist.xml, like createClockListResultXML. It uses
     * app scope in isBnRAppSetting and does not require a "<package>_settings.xml" backup file.
     * installedClockList is read only for its size in the final log line.
     */
    private void createWappListResultXML(ArrayList<String> installedClockList) throws Exception {
        final File wAppFile = new File(BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager) + "wapplist.xml");
        Log.i(TAG, "readWappListXML file = " + wAppFile);
        if (wAppFile.exists()) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(wAppFile));
                DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = null;
                builder = domFactory.newDocumentBuilder();
                Document doc = builder.parse(bis);

                NodeList nodeList = doc.getElementsByTagName("item");
                Log.i(TAG, "readWappListXML nodelist size = " + nodeList.getLength());
                int nodeList_count = nodeList.getLength();
                int i = 0;

                for (i = 0; i < nodeList_count; i++) {
                    final Element el = (Element) nodeList.item(i);
                    final String PackageName = el.getElementsByTagName("PackageName")
                            .item(0).getTextContent();
                    final String SettingsFile = el
                            .getElementsByTagName("SettingFileName")
                            .item(0).getTextContent();

                    // The folder is resolved with the application context here, while the list
                    // file above uses mContext.
                    File resultFile = new File(BackupRestoreUtils.getInternalPathForDeviceType(HMApplication.getAppContext(),
                            mIBackupRestoreManager) + PackageName + "_result.xml");
                    String deviceId = mIBackupRestoreManager.mDeviceId;

                    // A result is created only for a non-empty package with a real settings file
                    // name and no existing result file, and only when the settings XML is stored
                    // inline rather than linked.
                    if (!PackageName.equals("") && SettingsFile != null && !SettingsFile.equals("null") && !resultFile.exists() &&
                        isBnRAppSetting(BackupRestoreUtils.getInternalPathForDeviceType(HMApplication.getAppContext(), mIBackupRestoreManager) 
                        + SettingsFile, false)) {
                        WatchFaceModelHostLinker.getInstance().createResultFromSettingsXml(PackageName, deviceId);
                    } else {
                        Log.i(TAG, "packagename is empty for readWappListXML");
                    }
                }
                Log.i(TAG, "readWappListXML() installedClockList size = "
                    + installedClockList.size());
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    bis.close();
                }
            }
        }
    }

    /**
     * Returns true when the settings XML holds its settings inline and false when it points to
     * another package. The scope is the first <AppSetting> for app callers and the first
     * <ClockSetting> for clock callers, falling back to the whole document when that tag is
     * absent. The result is true only when that scope has no MotherPackageName element. A missing
     * file, a parse or I/O error, or a NullPointerException all give false.
     */
    public boolean isBnRAppSetting(String XMLFileName, boolean isFromClocks) {
        Log.i(TAG, "isBnRAppSetting() - XMLFileName : " + XMLFileName + " / isFromClocks : " + isFromClocks);

        File settingsFile = new File(XMLFileName);
        
        if (settingsFile.exists()) {
            InputStream iStream = null;

            try {
                iStream = new BufferedInputStream(new FileInputStream(settingsFile));
                Document doc = DocumentBuilderFactory.newInstance()
                            .newDocumentBuilder().parse(iStream, null);
                NodeList appSettingList = doc.getElementsByTagName("AppSetting");
                NodeList clockSettingList = doc.getElementsByTagName("ClockSetting");
                Log.i(TAG, "appSetting length : " + appSettingList.getLength() + ", clockSetting length : " + clockSettingList.getLength());

                // If the tag for the caller's kind is absent, the last branch searches the whole
                // document, including elements inside the other kind of tag. Example: a clock
                // caller given a file whose only section is <AppSetting>, holding
                // MotherPackageName, falls through to the document-wide branch and gets false.
                if (appSettingList.getLength() > 0 && !isFromClocks) {
                    Log.i(TAG, "____ Enter AppSetting Tag ___");
                    Element appSetting = (Element) appSettingList.item(0);

                    // Any MotherPackageName element gives false; the MotherPackageIntentAction and
                    // MotherActivity checks only change which line is logged.
                    if (appSetting.getElementsByTagName("MotherPackageName").getLength() > 0) {
                        Log.i(TAG, "____ LINK Method  ___");
                        NodeList motherActivityList = appSetting.getElementsByTagName("MotherActivity");
                        if (appSetting.getElementsByTagName("MotherPackageIntentAction").getLength() > 0){
                            Log.i(TAG, "____ LINK Method: MotherPackageIntentAction Method ___");
                            return false;
                        } else if (motherActivityList.getLength() > 0) {
                            Log.i(TAG, "____ LINK Method: MotherActivity Method ___");
                            return false;
                        } else {
                            return false;
                        }
                    } else {
                        Log.i(TAG, "____ XML Method  ___");
                        return true;
                    }
                } else if (clockSettingList.getLength() > 0 && isFromClocks) {
                    Log.i(TAG, "____ Enter ClockSetting Tag ___");
                    Element clockSetting = (Element) clockSettingList.item(0);

                    if (clockSetting.getElementsByTagName("MotherPackageName").getLength() > 0) {
                        Log.i(TAG, "____ LINK Method ___");
                        NodeList motherActivityList = clockSetting.getElementsByTagName("MotherActivity");
                        if (clockSetting.getElementsByTagName("MotherPackageIntentAction").getLength() > 0) {
                            Log.i(TAG, "____ LINK Method: MotherPackageIntentAction Method ___");
                            return false;
                        } else if (motherActivityList.getLength() > 0) {
                            Log.i(TAG, "____ LINK Method: MotherActivity Method ___");
                            return false;
                        } else {
                            return false;
                        }
                    } else {
                        Log.i(TAG, "____ XML Method  ___");
                        return true;
                    }
                } else {
                    Log.i(TAG, "____ Enter Normal Tag - There's no <AppSetting> or <ClockSetting> Tag ___");
                    // getElementsByTagName searches all descendants, so a MotherPackageName
                    // element nested at any depth counts here.
                    if (doc.getElementsByTagName("MotherPackageName").getLength() > 0) {
                        Log.i(TAG, "____ LINK Method ___");
                        NodeList motherActivityList = doc.getElementsByTagName("MotherActivity");
                        if (doc.getElementsByTagName("MotherPackageIntentAction").getLength() > 0) {
                            Log.i(TAG, "____ LINK Method: MotherPackageIntentAction Method ___");
                            return false;
                        } else if (motherActivityList.getLength() > 0) {
                            Log.i(TAG, "____ LINK Method: MotherActivity Method ___");
                            return false;
                        } else {
                            return false;
                        }
                    } else {
                        Log.i(TAG, "____ XML Method  ___");
                        return true;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                Log.i(TAG, "Settings file is not valid", e);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                android.util.Log.wtf(TAG, "Required element(s) is missing in " + settingsFile.getName(), e);
            } finally {
                // Closing happens after the result is already decided; a close failure is only
                // logged and does not change the returned value.
                try {
                    if (iStream != null) {
                        iStream.close();
                    }
                } catch (IOException e) {
                    android.util.Log.wtf(TAG, "I/O exception while trying to close XML file", e);
                }
            }
        } else {
            // A missing settings file counts as not inline, so neither list rebuild creates a
            // result for it.
            Log.e(TAG, "Settings file does not exist..  XMLFileName = " + XMLFileName);
            return false;
        }

        // Return false when exception occurs.
        return false;
    }

    /**
     * One backup run: onPreExecute and onPostExecute run on the main thread and doInBackground on
     * a worker thread. The three flags carry the outcome from the worker step and from onCancelled
     * to the finish step. The String type parameters are unused, and doInBackground always returns
     * null.
     */
    class BackUpProgress extends AsyncTask<String, String, String> {
        /**
         * Set only by the legacy route when clocklist.xml or wapplist.xml is missing; the
         * broadcasts then report it as an error.
         */
        boolean bEmptyFile = false;
        /**
         * Set when external storage is not mounted, when directory preparation reports failure, or
         * when any exception reaches a catch in either copy route.
         */
        boolean bBackupFail = false;
        /**
         * Set by onCancelled; if onPostExecute still runs, it returns at once without sending any
         * broadcast.
         */
        boolean isCancel = false;

        /**
         * Writes the outer class's mContext field, so the context given here replaces the one
         * given to the BackupManager constructor.
         */
        public BackUpProgress(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "inside onPreExecute");
            super.onPreExecute();

            // Only below phase 2 are missing result XMLs rebuilt before the worker copies the
            // device-type folder. Each rebuild has its own try, so a failure in the clock list
            // still lets the app list run.
            if (bnrPhase < 2) {
                try {
                    Log.i(TAG, "going to call createClockListResultXML");
                    createClockListResultXML();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList<String> installedClockList = new ArrayList<String>();

                try {
                    createWappListResultXML(installedClockList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Only modes 2 and 4 resolve the destination paths. With any other mode, the path
            // fields keep their earlier values, which are null on a fresh instance.
            if (mBackupMode == 2
                    || mBackupMode == 4) {
                initBackupPath();
            }
        }

        @Override
        protected String doInBackground(String... arg) {
            // Renames the worker thread for the duration of the copy; the generic name is restored
            // at the end of the normal path.
            Thread.currentThread().setName("AST:BNR:BackUpProgress");
            try {
                // Requires the external storage state to be MEDIA_MOUNTED; any other state fails
                // the run before anything is deleted or copied.
                if (!CheckwritableSDCard()) {
                    Log.i(TAG, "CheckwritableSDCard is false !!");
                    bBackupFail = true;
                    return null;
                }
                Log.i(TAG, "rootofDest = " + rootofDest);
                if(bnrPhase >= 2) {
                    doDeviceFilesBackup();
                } else {
                    // The legacy route refuses to run without both list files, and that check
                    // comes before the previous backup folder is deleted.
                    File ClockListFile = new File(
                            BackupRestoreUtils
                                    .getInternalPathByFileName(
                                            mContext,
                                            "clocklist.xml",
                                            mIBackupRestoreManager));
                    File WappListFile = new File(
                            BackupRestoreUtils
                                    .getInternalPathByFileName(
                                            mContext,
                                            "wapplist.xml",
                                            mIBackupRestoreManager));

                    if (!ClockListFile.exists() || !WappListFile.exists()) {
                        Log.i(TAG, "Impotant file empty.. Can not backup !!");
                        bEmptyFile = true;
                        return null;
                    }

                    // Deletes the previous backup at rootofDest and recreates the folder tree, so
                    // each run starts from an empty backup.
                    if (!prepareBackupDataDirectory()) {
                        Log.i(TAG, "backup fail !! reason : directory");
                        bBackupFail = true;
                        return null;
                    }

                    Log.i(TAG, "rootofSrc= " + rootofSrc);

                    File deviceTypeFileInter = new File(
                            BackupRestoreUtils
                                    .getInternalPathForDeviceType(mContext,
                                            mIBackupRestoreManager));

                    File prefInter = new File(BackupRestoreUtils
                            .getInternalPathForSharePref(mContext));

                    File databaseFileDir = new File(BackupRestoreUtils
                            .getInternalPathForDatabases(mContext));

                    File digitalHistoryBgFile = new File(
                            BackupRestoreUtils
                                    .getInternalPathForDigitalBG(
                                            mContext,
                                            mIBackupRestoreManager));

                    File myphotoHistoryBgFile = new File(
                            BackupRestoreUtils
                                    .getInternalPathForMyPhotoBG(
                                            mContext,
                                            mIBackupRestoreManager));

                    File u1HistoryBgFile = new File(
                            BackupRestoreUtils
                                    .getInternalPathForU1BG(
                                            mContext,
                                            mIBackupRestoreManager));

                    // listFiles returns null when the path is not a directory or cannot be read;
                    // that case is only logged, and the next category still runs.
                    File fileList[] = deviceTypeFileInter.listFiles();
                    if (null != fileList) {
                        Log.i(TAG, "file list count= " + fileList.length
                                + " rootofSrc= " + rootofSrc + " rootofDest= "
                                + rootofDest);
                        for (File resFile : fileList) {
                            File resDestFile = new File(rootofDest_files
                                    + File.separator + resFile.getName());
                            // A subdirectory is created in the backup but its contents are not
                            // copied; the mkdirs result is only logged.
                            if (resFile.isFile()) {
                                BackupRestoreUtils.createFile(resDestFile);
                                BackupRestoreUtils.copyFileToDestination(resFile,
                                        resDestFile, "files");
                            } else if (resFile.isDirectory()) {
                                boolean result = resDestFile.mkdirs();
                                Log.i(TAG, "resMkDir = " + result);
                            }
                        }

                    } else {
                        Log.i(TAG, "there is no files to backup");
                    }

                    File prefsFileList[] = prefInter.listFiles();
                    // The model name comes from the per-device preference file
                    // "bnr_wearableinfoforsamsungapps". With model "M1", "M1_bnr_x.xml" is copied
                    // through the second prefix, "bnr_y.xml" through the first, and "other.xml" is
                    // skipped.
                    String ModelName = PrefUtils.getPreferenceWithFilename(mContext, mIBackupRestoreManager.mDeviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
                    if (null != prefsFileList) {
                        Log.i(TAG, "prefs file list count= "+prefsFileList.length +" model= "+ModelName);
                        for (File prefsfile : prefsFileList) {
                            File prefsDestFile = new File(rootofDest_prefs
                                    + File.separator + prefsfile.getName());
                            if (prefsfile.getName().equals(appcesorryFile) || prefsfile.getName().equals(dummyApkInstalled) ||
                                prefsfile.getName().equals(unInstallFromBmanager) || prefsfile.getName().equals(unInstallFromWhere) ||
                                prefsfile.getName().equals(preparedInstallFromSamsungApps) || prefsfile.getName().equals(bSideUnInstallFinishChecker) ||
                                prefsfile.getName().equals(lastConnInfoaFile) || prefsfile.getName().equals(appVerFile) ||
                                prefsfile.getName().equals(connectedDevicesByType) || prefsfile.getName().equals(hmStatus_timestamp) ||
                                prefsfile.getName().equals(hmStatus_deviceType) || prefsfile.getName().equals(preapkinstall) ||
                                prefsfile.getName().equals(scsPref) || prefsfile.getName().equals(updateFailCount) ||
                                prefsfile.getName().equals(CM_CONNECTED_WEARABLE_PREF) || prefsfile.getName().equals(CM_CONNECTED_WEARABLE_BLEACS_PREF) ||
                                prefsfile.getName().equals(CM_SCS_CONNECTED_WEARABLE_PREF) || prefsfile.getName().equals(CM_DEVICE_FEATURE_PREF) ||
                                prefsfile.getName().equals(GEAR_NUMBER_PREF) || prefsfile.getName().equals(PREF_SAP_PROFILE_VERSION) ||
                                prefsfile.getName().equals(PREF_WEARABLE_ADVERTISE_MODE)) {
                                // Not Allowed to Restore
                            } else if (prefsfile.getName().startsWith(BNR_FILE_PREFIX) ||
                                       prefsfile.getName().startsWith(ModelName + "_" + BNR_FILE_PREFIX)) {
                                BackupRestoreUtils.createFile(prefsDestFile);
                                BackupRestoreUtils.copyFileToDestination(prefsfile,
                                        prefsDestFile, "preferences");
                            }
                            Log.i(TAG, "prefs file name= " + prefsfile.getName()+" path= "+prefsfile.getPath());
                        }
                    } else {
                        Log.i(TAG, "there is no prefs to backup");
                    }

                    File dataBaseFiles[] = databaseFileDir.listFiles();
                    Log.i(TAG, "databaseFileDir " +databaseFileDir);
                    if (dataBaseFiles != null) {
                        Log.i(TAG, "dataBaseFiles list count = "
                                + dataBaseFiles.length + "rootofSrc = "
                                + rootofSrc + " rootofDest = " + rootofDest);
                        for (File databaseFiles : dataBaseFiles) {
                            Log.i(TAG, " file name data base:: " + databaseFiles.getName());

                            // The check is case-insensitive on both ends. "BNR_Apps.DB" and
                            // "bnr_apps.db-journal" are copied, while "bnr_apps.db-wal" and
                            // "apps.db" are not.
                            if ((databaseFiles.getName().toLowerCase().endsWith(".db") || databaseFiles.getName().toLowerCase().endsWith(".db-journal"))
                                     && databaseFiles.getName().toLowerCase().startsWith("bnr_")) {
                                File databaseDestFile = new File(
                                        rootofDest_databases + File.separator
                                                + databaseFiles.getName());
                                BackupRestoreUtils.createFile(databaseDestFile);
                                BackupRestoreUtils.copyFileToDestination(databaseFiles,
                                        databaseDestFile, "databases");
                                Log.i(TAG, "dataBase file name= "
                                        + databaseFiles.getName() + " path= "
                                        + databaseFiles.getPath());
                            }
                        }
                    } else {
                        Log.i(TAG, "there is no files to backup");
                    }

                    // The digital, my-photo and u1 background folders are each copied in full with
                    // no name filter and tagged "wallpaper"; a null listing skips only that
                    // folder.
                    File digitalHistoryFiles[] = digitalHistoryBgFile
                            .listFiles();
                    if (digitalHistoryFiles != null) {
                        Log.i(TAG, "digitalFiles list count= "
                                + digitalHistoryFiles.length + " rootofSrc= "
                                + rootofSrc + " rootofDest= " + rootofDest);
                        for (File digitalHistoryFile : digitalHistoryFiles) {

                            File dataBaseDestFile = new File(
                                    rootofDest_digital_historyBG + File.separator
                                            + digitalHistoryFile.getName());
                            BackupRestoreUtils.createFile(dataBaseDestFile);
                            BackupRestoreUtils.copyFileToDestination(digitalHistoryFile,
                                    dataBaseDestFile, "wallpaper");
                            Log.i(TAG, "dataBase file name= "
                                    + digitalHistoryFile.getName() + " path= "
                                    + digitalHistoryFile.getPath());
                        }
                    } else {
                        Log.i(TAG, "there is no files to backup");
                    }

                    File myphotoHistoryFiles[] = myphotoHistoryBgFile
                            .listFiles();
                    if (myphotoHistoryFiles != null) {
                        Log.i(TAG, "myphtoFiles list count= "
                                + myphotoHistoryFiles.length + " rootofSrc= "
                                + rootofSrc + " rootofDest= " + rootofDest);
                        for (File myphotoHistoryFile : myphotoHistoryFiles) {

                            File dataBaseDestFile = new File(
                                    rootofDest_my_photo_historyBG + File.separator
                                            + myphotoHistoryFile.getName());
                            BackupRestoreUtils.createFile(dataBaseDestFile);
                            BackupRestoreUtils.copyFileToDestination(myphotoHistoryFile,
                                    dataBaseDestFile, "wallpaper");
                            Log.i(TAG, "dataBase file name= "
                                    + myphotoHistoryFile.getName() + " path= "
                                    + myphotoHistoryFile.getPath());
                        }
                    } else {
                        Log.i(TAG, "there is no files to backup");
                    }

                    File u1HistoryFiles[] = u1HistoryBgFile.listFiles();
                    if (u1HistoryFiles != null) {
                        Log.i(TAG, "u1Files list count= "
                                + u1HistoryFiles.length + " rootofSrc= "
                                + rootofSrc + " rootofDest= " + rootofDest);
                        for (File u1HistoryFile : u1HistoryFiles) {

                            File dataBaseDestFile = new File(
                                    rootofDest_u1_historyBG + File.separator
                                            + u1HistoryFile.getName());
                            BackupRestoreUtils.createFile(dataBaseDestFile);
                            BackupRestoreUtils.copyFileToDestination(u1HistoryFile,
                                    dataBaseDestFile, "wallpaper");
                            Log.i(TAG, "dataBase file name= "
                                    + u1HistoryFile.getName() + " path= "
                                    + u1HistoryFile.getPath());
                        }
                    } else {
                        Log.i(TAG, "there is no files to backup");
                    }

                    // The gallery background list is a single file, copied into the history
                    // background folder only when it exists.
                    String strHistoryBGListFile = BackupRestoreUtils
                            .getInternalPathForBGList(mContext,
                                    mIBackupRestoreManager)
                            +
                            "HomeBackground_Gallery.xml";
                    if (FileUtils.isExistedFile(strHistoryBGListFile)) {
                        File historyBGListFile = new File(strHistoryBGListFile);
                        File filesDestFile2 = new File(rootofDest_historyBG_file
                                + File.separator + historyBGListFile.getName());
                        BackupRestoreUtils.createFile(filesDestFile2);
                        BackupRestoreUtils.copyFileToDestination(historyBGListFile,
                                filesDestFile2, "files");
                    }
                }
            }catch (RuntimeException e) {
                // Any exception in either route marks the run as failed; files already copied stay
                // in the backup folder.
                bBackupFail = true;
                e.printStackTrace();
            } catch (Exception e) {
                bBackupFail = true;
                Log.e("Error: ", e.getMessage());
            }
            Thread.currentThread().setName("AST:BNR");
            return null;
        }

        /**
         * Phase-2 route, narrower than the legacy copy. It backs up only device-type files whose
         * names start with "notification" or "settings", preferences with the plain "bnr" prefix
         * (no model-name form), and bnr_ databases. It copies no background images and does not
         * require the list files. Its own try/catch sets bBackupFail, and doInBackground returns
         * normally afterwards.
         */
        private void doDeviceFilesBackup() {
            try {
                if (!prepareBackupDataDirectory()) {
                    Log.i(TAG, "backup fail !! reason : directory");
                    bBackupFail = true;
                    return;
                }
                Log.i(TAG, "rootofSrc= " + rootofSrc);
                File deviceTypeFileInter = new File(BackupRestoreUtils
                        .getInternalPathForDeviceType(mContext, mIBackupRestoreManager));
                File prefInter = new File(BackupRestoreUtils
                        .getInternalPathForSharePref(mContext));
                File databaseFileDir = new File(BackupRestoreUtils
                        .getInternalPathForDatabases(mContext));

                File fileList[] = deviceTypeFileInter.listFiles();
                if (null != fileList) {
                    Log.i(TAG, "file list count= " + fileList.length
                            + " rootofSrc= " + rootofSrc + " rootofDest= "
                            + rootofDest);
                    for (File resFile : fileList) {
                        File resDestFile = new File(rootofDest_files
                                + File.separator + resFile.getName());
                        // Directories are ignored here. Example: "settings_a.xml" and
                        // "notification_b.xml" are copied, while "clocklist.xml" is not.
                        if ((resFile.isFile())
                                && (resFile.getName().startsWith("notification")
                                || resFile.getName().startsWith("settings"))){
                            BackupRestoreUtils.createFile(resDestFile);
                            BackupRestoreUtils.copyFileToDestination(resFile, resDestFile, "files");
                            Log.i(TAG, "file backed up=" + resFile.getName());
                        }
                    }
                } else {
                    Log.i(TAG, "there is no files to backup");
                }

                File prefsFileList[] = prefInter.listFiles();
                String ModelName = PrefUtils.getPreferenceWithFilename(mContext, mIBackupRestoreManager.mDeviceId, "bnr_wearableinfoforsamsungapps", "MODELNAME");
                if (null != prefsFileList) {
                    Log.i(TAG, "prefs file list count= "+prefsFileList.length +" model= "+ModelName);
                    for (File prefsfile : prefsFileList) {
                        File prefsDestFile = new File(rootofDest_prefs
                                + File.separator + prefsfile.getName());
                        if (prefsfile.getName().equals(appcesorryFile) || prefsfile.getName().equals(dummyApkInstalled) ||
                            prefsfile.getName().equals(unInstallFromBmanager) || prefsfile.getName().equals(unInstallFromWhere) ||
                            prefsfile.getName().equals(bSideUnInstallFinishChecker) || prefsfile.getName().equals(preparedInstallFromSamsungApps) || 
                            prefsfile.getName().equals(lastConnInfoaFile) || prefsfile.getName().equals(appVerFile) ||
                            prefsfile.getName().equals(connectedDevicesByType) || prefsfile.getName().equals(hmStatus_timestamp) ||
                            prefsfile.getName().equals(hmStatus_deviceType) || prefsfile.getName().equals(preapkinstall) ||
                            prefsfile.getName().equals(updateFailCount) || prefsfile.getName().equals(scsPref) ||
                            prefsfile.getName().equals(CM_CONNECTED_WEARABLE_PREF) || prefsfile.getName().equals(CM_CONNECTED_WEARABLE_BLEACS_PREF) ||
                            prefsfile.getName().equals(CM_SCS_CONNECTED_WEARABLE_PREF) || prefsfile.getName().equals(CM_DEVICE_FEATURE_PREF) ||
                            prefsfile.getName().equals(GEAR_NUMBER_PREF) || prefsfile.getName().equals(PREF_SAP_PROFILE_VERSION) ||
                            prefsfile.getName().equals(PREF_WEARABLE_ADVERTISE_MODE)) {
                            // Not Allowed to Restore
                        } else if (prefsfile.getName().startsWith(BNR_FILE_PREFIX)) {
                            BackupRestoreUtils.createFile(prefsDestFile);
                            BackupRestoreUtils.copyFileToDestination(prefsfile,
                                    prefsDestFile, "preferences");
                        }
                        Log.i(TAG, "prefs file name= "+prefsfile.getName()+" path= "+prefsfile.getPath());
                    }
                } else {
                    Log.i(TAG, "there is no prefs to backup");
                }

                File dataBaseFiles[] = databaseFileDir.listFiles();
                Log.i(TAG, "databaseFileDir " +databaseFileDir);
                if (dataBaseFiles != null) {
                    Log.i(TAG, "dataBaseFiles list count = "
                            + dataBaseFiles.length + "rootofSrc = "
                            + rootofSrc + " rootofDest = " + rootofDest);
                    for (File databaseFiles : dataBaseFiles) {
                        Log.i(TAG, " file name data base:: " + databaseFiles.getName());
                        // The match is on the lowercased name and the ".db" part may be followed
                        // by anything. So "BNR_x.db", "bnr_x.db-journal" and "bnr_x.db-wal" all
                        // match, while "x_bnr.db" does not.
                        boolean isDb = databaseFiles.getName().toLowerCase().matches("bnr_.*\\.db.*");
                        Log.i(TAG, " isDb :: " + isDb);
                        if (isDb) {
                            File databaseDestFile = new File(
                                    rootofDest_databases + File.separator
                                            + databaseFiles.getName());
                            BackupRestoreUtils.createFile(databaseDestFile);
                            BackupRestoreUtils.copyFileToDestination(databaseFiles,
                                    databaseDestFile, "databases");
                            Log.i(TAG, "dataBase file name= "
                                    + databaseFiles.getName() + " path= "
                                    + databaseFiles.getPath());
                        }
                    }
                } else {
                    Log.i(TAG, "there is no files to backup");
                }

            } catch (RuntimeException e) {
                bBackupFail = true;
                e.printStackTrace();
            } catch (Exception e) {
                bBackupFail = true;
                Log.e("Error: ", e.getMessage());
            }
        }

        @Override
        protected void onCancelled() {
            isCancel = true;
            DeleteDir(rootofDest);
            onProgressCancel(1);
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            HMLog.i(TAG, "onPostExecute file_url : ["+file_url+"]");
            if (isCancel) {
                HMLog.i(TAG, "onPostExecute isCancel : ["+isCancel+"]");
                return;
            } else if (bBackupFail) {
                HMLog.i(TAG, "onPostExecute bBackupFail : ["+bBackupFail+"]");
            } else if (bEmptyFile) {
                HMLog.i(TAG, "Backup Fail.. Empty Impotant file..");
            } else {
                HMLog.i(TAG, "onPostExecute onProgressComplete : Start");
                onProgressComplete(1, null);
                Log.i(TAG, "onPostExecute onProgressComplete : End");
            }

            // "backup_was_done" is set to "true" only when the local backup path exists and
            // neither flag is set. The path check does not depend on the mode, so a cloud run can
            // set it too if that folder exists.
            String internalPath  = BackupRestoreUtils.getIntCardPathForLocalBR(mContext, mIBackupRestoreManager);
            File backupFileLocal = new File(internalPath);

            if (backupFileLocal.exists()) {
                if (!bEmptyFile && !bBackupFail) {
                    PrefUtils.updatePreference(mContext, mIBackupRestoreManager.mDeviceId, "backup_was_done", "true");
                }
            }
            // The error flag passed on is bEmptyFile || bBackupFail. The watch-manager broadcast
            // follows and also clears the outer task reference.
            sendBackupCompleteIntent(mBackupMode, (bEmptyFile || bBackupFail));
            sendWatchmanagerBackupComplete();
        }

        /**
         * Wipes rootofDest and then recreates it and its seven subfolders. mkdirs also returns
         * false when a folder already exists, for example a subfolder created earlier in the same
         * pass. Those results are only logged, and the method returns true in every case. A null
         * rootofDest makes the File constructor throw NullPointerException, which the callers'
         * catch blocks turn into a failed run.
         */
        private boolean prepareBackupDataDirectory() {
            DeleteDir(rootofDest);

            File backupRoot = new File(rootofDest);
            if (!backupRoot.mkdirs()) {
                Log.i(TAG, "backupRoot make Dir fail!!");
            }

            File backupFiles = new File(rootofDest_files);
            if (!backupFiles.mkdirs()) {
                Log.i(TAG, "backupFiles make Dir fail!!");
            }

            File backupPrefs = new File(rootofDest_prefs);
            if (!backupPrefs.mkdirs()) {
                Log.i(TAG, "backupPrefs make Dir fail!!");
            }
            File backupdatabases = new File(rootofDest_databases);
            if (!backupdatabases.mkdirs()) {
                Log.i(TAG, "backupDatabases make Dir fail!!");
            }
            File backupHistoryBgList = new File(
                    rootofDest_historyBG_file);
            if (!backupHistoryBgList.mkdirs()) {
                Log.i(TAG, "backupHistoryBGList make Dir fail!!");
            }

            File backupDigitalBG = new File(rootofDest_digital_historyBG);
            if (!backupDigitalBG.mkdirs()) {
                Log.i(TAG, "backupDigitalBG make Dir fail!!");
            }

            File backupMyPhotoBG = new File(rootofDest_my_photo_historyBG);
            if (!backupMyPhotoBG.mkdirs()) {
                Log.i(TAG, "backupMyPhotoBG make Dir fail!!");
            }

            File backupU1BG = new File(rootofDest_u1_historyBG);
            if (!backupU1BG.mkdirs()) {
                Log.i(TAG, "backupU1BG make Dir fail!!");
            }

            return true;
        }

        /**
         * Deletes depth-first, so children go before their parent; File.delete removes only empty
         * directories. When listFiles returns null, because the path is a plain file or
         * unreadable, the method returns without deleting anything. Each delete result is ignored.
         */
        void DeleteDir(String FName) {
            File file = new File(FName);
            if (file.exists()) {
                File childFileList[] = file.listFiles();
                if (childFileList == null)
                    return;
                Log.i(TAG, "DeleteDir childFileList len = "
                        + childFileList.length);

                for (File childFile : childFileList) {
                    if (childFile.isDirectory()) {
                        DeleteDir(childFile.getAbsolutePath());
                    } else {
                        childFile.delete();
                    }
                }
                file.delete();
            } else {
                Log.i(TAG, "DeleteDir path not exist!!");
            }
        }

        /**
         * Returns true only for MEDIA_MOUNTED; read-only media and every other state give false.
         */
        private boolean CheckwritableSDCard() {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return false;
            } else
                return false;
        }
    }

}
