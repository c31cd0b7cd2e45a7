/*
 * Restores backed-up watch data into the app's private storage on a background task and reports
 * progress as a running step count. doInBackground picks one of three paths from the phase and CDR
 * flags. Each path lists the backup's device, preference and database folders and copies, converts
 * or skips their files in that fixed order, then may handle wallpaper history folders before it
 * sends a restore-start message and runs app-state checks. Every file seen raises the count and
 * publishes it, and onProgressUpdate forwards that number to the listener. A caught exception sets
 * bRestoreFail, which onPostExecute turns into an error or completion callback unless isCancel was
 * set first.
 */
package com.samsung.android.hostmanager.br;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.br.define.BackupRestoreListener;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.br.utils.RestoreUtils;
import com.samsung.android.hostmanager.jsoncontroller.AppsDataJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

class RestoreProgress extends AsyncTask<String, String, String> {
    /**
     * Appended to TAG in the log calls of the CDR path and of copyFile, so their lines carry a
     * distinct tag.
     */
    private static final String SUB_TAG = ":CDR";
    private static final String TAG = "RestoreProgress";
    /**
     * Receives progress, cancel, error and completion callbacks. It is called without a null check
     * in onProgressUpdate, onCancelled and onPostExecute, so setListener must run before the task
     * is executed or force-stopped.
     */
    private BackupRestoreListener mListener;
    /**
     * Read only in the full restore path. When true, four installed-app preference files are
     * parsed and saved through RestoreUtils like bnr_hm_shared_preference.xml. When false, they
     * fall through to the raw file copy.
     */
    private boolean mCopySharedPref;
    private Context mContext;
    /**
     * When true, the CDR path runs whatever the phase is. The flag is also handed to the clock and
     * watch preload checks.
     */
    private boolean mIsCDR;
    private IBackupRestoreManager mIBackupRestoreManager;
    /**
     * Only compared against 2 in doInBackground. A value of 2 or more without CDR selects the
     * reduced device-files path.
     */
    private int mBnRPhase;
    /**
     * Set only inside the catch blocks of the three restore paths. Early returns for a missing
     * folder leave it false, so such runs are reported as complete.
     */
    boolean bRestoreFail = false;
    /**
     * Set by onCancelled. While true, progress updates and the final error or completion callback
     * are dropped.
     */
    boolean isCancel = false;
    /**
     * Passed to the RestoreUtils save and verify calls, then cleared at the end of doInBackground.
     */
    private boolean mRestoreAfterReset;

    /**
     * Only stores its arguments; no file work starts until the task is executed. The listener is
     * not a constructor argument, so callers must also call setListener.
     */
    public RestoreProgress(Context context, IBackupRestoreManager manager, int phase, boolean bCDR, boolean bCopySharedPref, boolean bRestoreAfterReset) {
        mContext = context;
        mIBackupRestoreManager = manager;
        mBnRPhase = phase;
        mIsCDR = bCDR;
        mCopySharedPref = bCopySharedPref;
        mRestoreAfterReset = bRestoreAfterReset;
    }

    public void setListener(BackupRestoreListener listener) {
        this.mListener = listener;
    }

    /**
     * The return value is always null, so onPostExecute learns the outcome only from bRestoreFail
     * and isCancel. The first test excludes CDR, so a CDR run always reaches
     * doDeviceFilesRestoreCDR whatever the phase. Phase 2 or more without CDR runs
     * doDeviceFilesRestore, and every other case runs the full restore inline below.
     */
    @Override
    protected String doInBackground(String... arg) {
        // The worker thread keeps this name while the restore runs. Each exit, early returns
        // included, sets it back to "AST:BNR".
        Thread.currentThread().setName("AST:RestoreProgress");
        if (mBnRPhase >= 2 && !mIsCDR) {
            doDeviceFilesRestore();
        } else if (mIsCDR) {
            doDeviceFilesRestoreCDR();
        } else {
            // These three maps are shared by every preference file that gets parsed. They are
            // cleared before each parse so values from one file cannot leak into the next saved
            // preference.
            HashMap<String, String> mapString = new HashMap<String, String>();
            HashMap<String, Integer> mapInteger = new HashMap<String, Integer>();
            HashMap<String, Boolean> mapBoolean = new HashMap<String, Boolean>();

            // Looks up the connected device id for the given type string and reads the model name
            // preference stored under it.
            WearableDeviceFactory df = WearableDeviceFactory.getInstance();
            String successId = df.getConnectedDeviceIdByType("Gear");
            PrefUtils.getPreferenceWithFilename(mContext, successId, "bnr_wearableinfoforsamsungapps", "MODELNAME");

            try {
                // The restore needs the backup root to be a listable folder. listFiles returns
                // null when the path is missing or is not a directory, and then nothing is
                // restored and no failure is flagged.
                File intCardFile = new File(BackupRestoreUtils.getIntCardPathForLocalBR(mContext, mIBackupRestoreManager));
                File[] intCardFileList = intCardFile.listFiles();
                if (intCardFileList == null) {
                    Log.i(TAG, "there is no Backup Folder to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return null;
                }
                // Each backup path below has a matching destination path in the next group. The
                // files of one backup folder are written into its partner: device files, shared
                // preferences, databases, the gallery list and three wallpaper history folders.
                String internalPathForDeviceTypeBackup = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
                String internalPathForPrefTypeBackup = BackupRestoreUtils.getInternalPathForPrefTypeBackup(mContext, mIBackupRestoreManager);
                String internalPathForDatabaseTypeBackup = BackupRestoreUtils.getInternalPathForDatabaseTypeBackup(mContext, mIBackupRestoreManager);
                String internalPathForBGListBackup = BackupRestoreUtils.getInternalPathForBGListBackup(mContext, mIBackupRestoreManager);
                String internalPathForDigitalBGBackup = BackupRestoreUtils.getInternalPathForDigitalBGBackup(mContext, mIBackupRestoreManager);
                String internalPathForMyPhotoBGBackup = BackupRestoreUtils.getInternalPathForMyPhotoBGBackup(mContext, mIBackupRestoreManager);
                String internalPathForU1BGBackup = BackupRestoreUtils.getInternalPathForU1BGBackup(mContext, mIBackupRestoreManager);

                String internalPathForDeviceType = BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager);
                // The shared-preference and database destinations depend only on the context. The
                // device-type and wallpaper destinations also depend on the manager.
                String internalPathForSharePref = BackupRestoreUtils.getInternalPathForSharePref(mContext);
                String internalPathForDatabases = BackupRestoreUtils.getInternalPathForDatabases(mContext);
                String internalPathForBGList = BackupRestoreUtils.getInternalPathForBGList(mContext, mIBackupRestoreManager);
                String internalPathForDigitalBG = BackupRestoreUtils.getInternalPathForDigitalBG(mContext, mIBackupRestoreManager);
                String internalPathForMyPhotoBG = BackupRestoreUtils.getInternalPathForMyPhotoBG(mContext, mIBackupRestoreManager);
                String internalPathForU1BG = BackupRestoreUtils.getInternalPathForU1BG(mContext, mIBackupRestoreManager);

                File deviceTypeFile = new File(internalPathForDeviceTypeBackup);
                File prefTypeFile = new File(internalPathForPrefTypeBackup);
                File databaseTypeFile = new File(internalPathForDatabaseTypeBackup);
                // Unlike the others, the gallery list is a single file rather than a folder, so it
                // adds at most one to the total.
                File bgListFile = new File(internalPathForBGListBackup + "HomeBackground_Gallery.xml");
                File digitalBGListFile = new File(internalPathForDigitalBGBackup);
                File myphotoBGListFile = new File(internalPathForMyPhotoBGBackup);
                File u1BGListFile = new File(internalPathForU1BGBackup);

                // A null list stands for an absent folder. The device, preference and database
                // lists are required further down, while the three wallpaper lists are only listed
                // when their folder exists and stay null otherwise.
                File[] deviceTypeList = deviceTypeFile.listFiles();
                File[] prefTypeList = prefTypeFile.listFiles();
                File[] databaseTypeList = databaseTypeFile.listFiles();
                File[] digitalBGList = null;
                File[] myphotoBGList = null;
                File[] u1BGList = null;
                if (digitalBGListFile.exists())
                    digitalBGList = digitalBGListFile.listFiles();
                if (myphotoBGListFile.exists())
                    myphotoBGList = myphotoBGListFile.listFiles();
                if (u1BGListFile.exists())
                    u1BGList = u1BGListFile.listFiles();

                // The total counts every listed entry once, plus 3 for the device folder and 1 for
                // the gallery list. Example: 10 device entries, 20 prefs, 2 databases, the gallery
                // file and 3 digital images give 13 + 20 + 2 + 1 + 3 = 39. The 3 lines up with the
                // three fixed steps counted after the loops: the start request, the preload checks
                // and the TTS removal.
                long lenghtOfTotalFile = 0;
                if (deviceTypeList != null)
                    lenghtOfTotalFile += (deviceTypeList.length + 3);
                if (prefTypeList != null)
                    lenghtOfTotalFile += prefTypeList.length;
                if (databaseTypeList != null)
                    lenghtOfTotalFile += databaseTypeList.length;
                if (bgListFile.exists())
                    lenghtOfTotalFile += 1;
                if (digitalBGList != null)
                    lenghtOfTotalFile += digitalBGList.length;
                if (myphotoBGList != null)
                    lenghtOfTotalFile += myphotoBGList.length;
                if (u1BGList != null)
                    lenghtOfTotalFile += u1BGList.length;

                Log.i(TAG, "doInBackground  lenghtOfTotalFile:" + lenghtOfTotalFile);
                // Raised once for every listed entry, whether it is copied, converted or skipped,
                // so it stays in the same units as the total.
                long count = 0;

                if (deviceTypeList != null) {
                    // The destination device folder is cleared before copying. DeleteDir keeps
                    // images, the list files, the gallery list and names ending in _settings.xml
                    // or _result.xml, and removes other files.
                    DeleteDir(internalPathForDeviceType);

                    File deviceFileDir = new File(internalPathForDeviceType);
                    if (!deviceFileDir.exists()) {
                        boolean resMkDir = deviceFileDir.mkdir();
                        Log.i(TAG, "filemkCheck : " + resMkDir);
                    }

                    for (File listFile : deviceTypeList) {
                        if (listFile.isFile()) {
                            // Takes the part after the last '/'. For the '/'-separated paths used
                            // here this equals listFile.getName().
                            String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                            String saveFileName = internalPathForDeviceType + File.separator + fileName;
                            File saveFile = new File(saveFileName);
                            // App list files are only counted, not copied
                            if (fileName.equals("clocklist.xml") || fileName.equals("wapplist.xml")
                                    || fileName.equals("fontlist.xml") || fileName.equals("ttslist.xml")) {
                                // Skipped list files still count one, so the count can reach the
                                // total, which includes every listed entry.
                                count += 1;
                                publishProgress("" + count);
                                continue;
                            }

                            // The read and write flags are requested around createFile. A false
                            // result is only logged, and the copy still runs.
                            boolean writable = saveFile.setReadable(true);
                            BackupRestoreUtils.createFile(saveFile);
                            if (!writable) {
                                Log.i(TAG, "permission denied---");
                            }

                            if (!saveFile.setWritable(true)) {
                                Log.i(TAG, "permission denied---");
                            }
                            // The "files" tag passes straight to copyFileToDestination, which
                            // overwrites the file created just above.
                            BackupRestoreUtils.copyFileToDestination(listFile, saveFile, "files");

                        } else if (listFile.isDirectory()) {
                            // A backup subfolder is only recreated at the destination. Its
                            // contents are not copied by this loop, but it still counts as one
                            // step.
                            Log.i(TAG, "resMkDir = " + new File(internalPathForDeviceType + File.separator + listFile.getName()).mkdirs());
                        }
                        count += 1;
                        publishProgress("" + count);
                        Log.i(TAG, "files file name= " + listFile.getName() + " path= " + listFile.getPath());
                    }

                } else {
                    // Without a device folder the restore stops here. No preferences, databases or
                    // wallpapers are restored, no start message is sent, and the flag reset at the
                    // end of doInBackground is skipped.
                    Log.i(TAG, "there is no files to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return null;
                }
                if (prefTypeList != null) {
                    Log.i(TAG, "Restore Prefs !!");
                    // Created with mkdir, not mkdirs, so the parent folder must already exist for
                    // this to succeed. The result is only logged.
                    File shardPrefDir = new File(internalPathForSharePref);
                    if (!shardPrefDir.exists()) {
                        boolean resMkDir = shardPrefDir.mkdir();
                        Log.i(TAG, "resMkDir = " + resMkDir);
                    }

                    for (File listFile : prefTypeList) {
                        String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                        // Every name in this chain is skipped but counted. Whatever the
                        // destination already holds under that name is left untouched.
                        if ("app_version.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("connectedDevicesByType.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("hmStatus_deviceType.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("hmStatus_timestamp.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("preapkinstall.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("scs_pref_HM.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("PREF_NAME_CONNECTED_WEARABLE.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("PREF_NAME_CONNECTED_WEARABLE_BLEACS.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("PREF_NAME_SCS_CONNECTED_WEARABLE.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("PREF_NAME_DEVICE_FEATURE.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("PREF_WEARABLE_ADVERTISE_MODE.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("PREF_SAP_PROFILE_VERSION.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("gear_number_pref.xml".equals(fileName)) {
                            count += 1;
                            publishProgress("" + count);
                            continue;
                        } else if ("bnr_hm_shared_preference.xml".equals(fileName)
                                || (mCopySharedPref
                                && ((PMUtils.getPrefFile("bnr_installed_clock_app") + ".xml").equals(fileName)
                                || (PMUtils.getPrefFile("bnr_installed_wapp_app") + ".xml").equals(fileName)
                                || (PMUtils.getPrefFile("bnr_installed_wgt_only_app") + ".xml").equals(fileName)
                                || (PMUtils.getPrefFile("bnr_installed_wgt_sign_data") + ".xml").equals(fileName)))) {
                            // save in new xml file
                            Log.i(TAG, "pref_log doInBackground() check pref " + fileName);
                            // Clearing happens before each parse, so the preference saved below
                            // holds only this file's entries.
                            mapString.clear();
                            mapInteger.clear();
                            mapBoolean.clear();
                            RestoreUtils.parseXML(listFile, mapString, mapInteger, mapBoolean);

                            // The preference name is the file name with ".xml" removed; for
                            // example, "bnr_hm_shared_preference.xml" becomes
                            // "bnr_hm_shared_preference".
                            RestoreUtils.saveSharedPreference(mContext, listFile.getName().replace(".xml", ""), mapString,
                                    mapInteger, mapBoolean, mRestoreAfterReset);
                            count += 1;
                            publishProgress("" + count);
                        } else {
                            // Every other preference file replaces its destination. An existing
                            // file is deleted first, then recreated, given read and write flags,
                            // and filled from the backup.
                            String saveFileName = internalPathForSharePref + File.separator + fileName;

                            File saveFile = new File(saveFileName);

                            if (saveFile.exists()) {
                                saveFile.delete();
                            }

                            BackupRestoreUtils.createFile(saveFile);
                            if (!saveFile.setReadable(true)) {
                                Log.e(TAG, "permission denied---");
                            }
                            if (!saveFile.setWritable(true)) {
                                Log.i(TAG, "permission denied---");
                            }
                            BackupRestoreUtils.copyFileToDestination(listFile, saveFile, "preferences");
                            count += 1;
                            publishProgress("" + count);
                        }
                    }
                } else {
                    Log.i(TAG, "there is no prefs to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return null;
                }
                // A missing database folder ends the restore before wallpapers and the start
                // message. Existing databases with the same name are not deleted first; createFile
                // runs and the copy writes over them.
                if (databaseTypeList != null) {
                    Log.i(TAG, "listDatabases Files !!");
                    File databaseDestFolder = new File(internalPathForDatabases);
                    if (!databaseDestFolder.exists()) {
                        boolean closckDirRes = databaseDestFolder.mkdir();
                        Log.i(TAG, "databaseDestFolder : " + closckDirRes);
                    }
                    for (File listFile : databaseTypeList) {
                        String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                        String saveFileName = internalPathForDatabases + File.separator + fileName;
                        File saveFile = new File(saveFileName);
                        BackupRestoreUtils.createFile(saveFile);

                        if (!saveFile.setReadable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        if (!saveFile.setWritable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        BackupRestoreUtils.copyFileToDestination(listFile, saveFile, "databases");

                        count += 1;
                        publishProgress("" + count);
                    }
                } else {
                    Log.i(TAG, "there is no Databases to restore");
                    Thread.currentThread().setName("AST:BNR");
                    return null;
                }
                // The wallpaper history folders are optional. A missing one only logs, and the
                // restore continues with the next category.
                if (digitalBGList != null) {
                    Log.i(TAG, "listdigitalBG Files !!");
                    File digitalDestFolder = new File(internalPathForDigitalBG);
                    if (!digitalDestFolder.exists()) {
                        boolean dirRes = digitalDestFolder.mkdirs();
                        Log.i(TAG, "listdigitalBGDestFolder : " + dirRes);
                    } else {
                        Log.i(TAG, "Clean up the destination folder");
                        // When the destination already exists, WallpaperManager's
                        // deleteAllHistoryBG is asked to clear the digital history before any
                        // backed-up image is copied in.
                        WallpaperManager.getInstance().deleteAllHistoryBG(mIBackupRestoreManager.mDeviceId,
                                "digital", internalPathForDigitalBG, true);
                    }
                    for (File listFile : digitalBGList) {
                        String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);

                        // No separator is inserted here, so the joined path is only right when the
                        // destination path already ends with one.
                        String saveFileName = internalPathForDigitalBG + fileName;
                        Log.i(TAG, "filename : " + fileName + ", filepath : " + saveFileName);
                        File saveFile = new File(saveFileName);
                        BackupRestoreUtils.createFile(saveFile);
                        if (!saveFile.setReadable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        if (!saveFile.setWritable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        BackupRestoreUtils.copyFileToDestination(listFile, saveFile, "wallpaper");
                        // Registered only after its file has been copied, under the "digital"
                        // category and the bare file name.
                        WallpaperManager.getInstance().restoreHistoryBGToWMS(mIBackupRestoreManager.mDeviceId, "digital", fileName);

                        count += 1;
                        publishProgress("" + count);
                    }
                } else {
                    Log.i(TAG, "there is no HistoryBG for digital to restore");
                }
                // Same steps as the digital folder, using the "photo" category for clean-up and
                // registration.
                if (myphotoBGList != null) {
                    Log.i(TAG, "listmyphotoBG Files !!");
                    File myphotoDestFolder = new File(internalPathForMyPhotoBG);
                    if (!myphotoDestFolder.exists()) {
                        boolean dirRes = myphotoDestFolder.mkdirs();
                        Log.i(TAG, "myphotoBGDestFolder : " + dirRes);
                    } else {
                        Log.i(TAG, "Clean up the destination folder");
                        WallpaperManager.getInstance().deleteAllHistoryBG(mIBackupRestoreManager.mDeviceId,
                                "photo", internalPathForMyPhotoBG, true);
                    }
                    for (File listFile : myphotoBGList) {
                        String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                        Log.i(TAG, "filename : " + fileName);

                        String saveFileName = internalPathForMyPhotoBG + fileName;
                        Log.i(TAG, "filepath : " + saveFileName);
                        File saveFile = new File(saveFileName);
                        BackupRestoreUtils.createFile(saveFile);
                        if (!saveFile.setReadable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        if (!saveFile.setWritable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        BackupRestoreUtils.copyFileToDestination(listFile, saveFile, "wallpaper");
                        WallpaperManager.getInstance().restoreHistoryBGToWMS(mIBackupRestoreManager.mDeviceId, "photo", fileName);
                        count += 1;
                        publishProgress("" + count);
                    }
                } else {
                    Log.i(TAG, "there is no HistoryBG for my photo to restore");
                }
                // Same steps as the digital folder, using the "u1" category for clean-up and
                // registration.
                if (u1BGList != null) {
                    Log.i(TAG, "listU1BG Files !!");
                    File u1DestFolder = new File(internalPathForU1BG);
                    if (!u1DestFolder.exists()) {
                        boolean dirRes = u1DestFolder.mkdirs();
                        Log.i(TAG, "u1BGDestFolder : " + dirRes);
                    } else {
                        Log.i(TAG, "Clean up the destination folder");
                        WallpaperManager.getInstance().deleteAllHistoryBG(mIBackupRestoreManager.mDeviceId,
                                "u1", internalPathForU1BG, true);
                    }
                    for (File listFile : u1BGList) {
                        String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                        Log.i(TAG, "filename : " + fileName);

                        String saveFileName = internalPathForU1BG + fileName;
                        Log.i(TAG, "filepath : " + saveFileName);
                        File saveFile = new File(saveFileName);
                        BackupRestoreUtils.createFile(saveFile);
                        if (!saveFile.setReadable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        if (!saveFile.setWritable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        BackupRestoreUtils.copyFileToDestination(listFile, saveFile, "wallpaper");
                        WallpaperManager.getInstance().restoreHistoryBGToWMS(mIBackupRestoreManager.mDeviceId, "u1", fileName);
                        count += 1;
                        publishProgress("" + count);
                    }
                } else {
                    Log.i(TAG, "there is no HistoryBG for u1 to restore");
                }
                // Four cases. If both lists exist, they are passed to restoreBackgroudXML. If only
                // the destination exists, it is deleted. If only the backup exists, it is copied.
                // If neither exists, only a log line is written.
                if (FileUtils.isExistedFile(internalPathForBGList + "HomeBackground_Gallery.xml")) {
                    if (bgListFile.exists()) {
                        Log.i(TAG, "need parsing : " + "HomeBackground_Gallery.xml");
                        // Receives the destination path first and the backup path second, then
                        // counts one step.
                        WallpaperManager.getInstance().restoreBackgroudXML(
                                internalPathForBGList + "HomeBackground_Gallery.xml",
                                internalPathForBGListBackup + "HomeBackground_Gallery.xml", mIBackupRestoreManager);
                        count += 1;
                        publishProgress("" + count);
                    } else {
                        // This case adds nothing to the count, which matches the total, since the
                        // total adds one only when the backup file exists.
                        FileUtils.deleteFileInFolder(internalPathForBGList, "HomeBackground_Gallery.xml");
                    }
                } else {
                    Log.i(TAG, "no parsing : " + "HomeBackground_Gallery.xml");
                    if (bgListFile.exists()) {
                        // The backup list is copied across as-is with the "files" tag.
                        File bgXmlFile = new File(internalPathForBGList + "HomeBackground_Gallery.xml");
                        BackupRestoreUtils.createFile(bgXmlFile);
                        if (!bgXmlFile.setReadable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        if (!bgXmlFile.setWritable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        BackupRestoreUtils.copyFileToDestination(bgListFile, bgXmlFile, "files");
                        count += 1;
                        publishProgress("" + count);
                    } else {
                        Log.i(TAG, "there is no HistoryBG list to restore");
                    }
                }
                // Reached only when the device, preference and database folders were all listed. A
                // send failure is caught inside restoreStartRequest and does not set bRestoreFail.
                restoreStartRequest();
                count += 1;
                publishProgress("" + count);

                // restore the order of apps on paired device
                AppsDataJSONReceiver.getInstance().appOrderRestoreSync(mIBackupRestoreManager.mDeviceId);

                // The clock and watch preload checks share one progress step. The font check that
                // follows adds none.
                RestoreUtils.verifyClockAppPreloadState(mContext, mIBackupRestoreManager, mIsCDR, mRestoreAfterReset);
                RestoreUtils.verifyWatchAppPreloadState(mContext, mIBackupRestoreManager, mIsCDR, mRestoreAfterReset);
                count += 1;
                publishProgress("" + count);

                // Verify the font app preload state
                RestoreUtils.verifyFontAppPreloadState(mContext, mIBackupRestoreManager, mRestoreAfterReset);

                // The TTS removal is the third fixed step after the loops.
                RestoreUtils.removeTTSAppDuringRestore(mContext, mIBackupRestoreManager, mRestoreAfterReset);
                count += 1;
                publishProgress("" + count);
                Log.i(TAG, "After Restore lenghtOfTotalFile:" + lenghtOfTotalFile + ", count: " + count);
                // Progress is snapped to the total when the count ends below it, so the listener
                // sees the full value.
                if (count < lenghtOfTotalFile) {
                    publishProgress("" + lenghtOfTotalFile);
                }
            } catch (RuntimeException e) {
                bRestoreFail = true;
                e.printStackTrace();
            } catch (Exception e) {
                bRestoreFail = true;
                e.printStackTrace();
            }
        }
        // Reached after either helper path and after the full path finishes or throws. The full
        // path's early returns leave the method before this reset.
        mRestoreAfterReset = false;
        Thread.currentThread().setName("AST:BNR");
        return null;
    }


    /**
     * A selective restore. It copies only settings files, acts on two named preferences, copies
     * all databases and copies wallpaper images that are missing at the destination. Nothing is
     * cleared with DeleteDir, and there is no gallery list step. The required folders are checked
     * in the same order as the full path, each ending the method when absent.
     */
    private void doDeviceFilesRestoreCDR() {
        boolean isNeedRestore = false;
        WearableDeviceFactory df = WearableDeviceFactory.getInstance();
        String successId = df.getConnectedDeviceIdByType("Gear");

        // Filled from the backup's wapplist.xml by readWappListXML. Within this method only its
        // size is read, for a log line.
        ArrayList<com.samsung.android.hostmanager.aidl.MyAppsSetup> wapplist = new ArrayList<>();
        try {
            File intCardFile = new File(BackupRestoreUtils.getIntCardPathForLocalBR(mContext, mIBackupRestoreManager));
            File[] intCardFileList = intCardFile.listFiles();
            if (intCardFileList == null) {
                Log.i(TAG + SUB_TAG, "there is no Backup Folder to restore");
                Thread.currentThread().setName("AST:BNR");
                return;
            }
            String internalPathForDeviceTypeBackup = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
            String internalPathForPrefTypeBackup = BackupRestoreUtils.getInternalPathForPrefTypeBackup(mContext, mIBackupRestoreManager);
            String internalPathForDatabaseTypeBackup = BackupRestoreUtils.getInternalPathForDatabaseTypeBackup(mContext, mIBackupRestoreManager);
            String internalPathForDigitalBGBackup = BackupRestoreUtils.getInternalPathForDigitalBGBackup(mContext, mIBackupRestoreManager);
            String internalPathForMyPhotoBGBackup = BackupRestoreUtils.getInternalPathForMyPhotoBGBackup(mContext, mIBackupRestoreManager);
            String internalPathForU1BGBackup = BackupRestoreUtils.getInternalPathForU1BGBackup(mContext, mIBackupRestoreManager);

            String internalPathForDeviceType = BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager);
            String internalPathForSharePref = BackupRestoreUtils.getInternalPathForSharePref(mContext);
            String internalPathForDatabases = BackupRestoreUtils.getInternalPathForDatabases(mContext);
            String internalPathForDigitalBG = BackupRestoreUtils
                    .getInternalPathForDigitalBG(mContext, mIBackupRestoreManager);
            String internalPathForMyPhotoBG = BackupRestoreUtils
                    .getInternalPathForMyPhotoBG(mContext, mIBackupRestoreManager);
            String internalPathForU1BG = BackupRestoreUtils.getInternalPathForU1BG(mContext, mIBackupRestoreManager);

            File deviceTypeFile = new File(internalPathForDeviceTypeBackup);
            File prefTypeFile = new File(internalPathForPrefTypeBackup);
            File databaseTypeFile = new File(internalPathForDatabaseTypeBackup);

            File digitalBGListFile = new File(internalPathForDigitalBGBackup);
            File myphotoBGListFile = new File(internalPathForMyPhotoBGBackup);
            File u1BGListFile = new File(internalPathForU1BGBackup);

            File[] deviceTypeList = deviceTypeFile.listFiles();
            File[] prefTypeList = prefTypeFile.listFiles();
            File[] databaseTypeList = databaseTypeFile.listFiles();

            File[] digitalBGList = null;
            File[] myphotoBGList = null;
            File[] u1BGList = null;
            if (digitalBGListFile.exists())
                digitalBGList = digitalBGListFile.listFiles();
            if (myphotoBGListFile.exists())
                myphotoBGList = myphotoBGListFile.listFiles();
            if (u1BGListFile.exists())
                u1BGList = u1BGListFile.listFiles();

            // Same counting rule as the full path, but with no gallery entry. Example: 4 device
            // files, 5 prefs, 1 database and 2 photo images give 7 + 5 + 1 + 2 = 15.
            long lenghtOfTotalFile = 0;
            if (deviceTypeList != null)
                lenghtOfTotalFile += (deviceTypeList.length + 3);
            if (prefTypeList != null)
                lenghtOfTotalFile += prefTypeList.length;
            if (databaseTypeList != null)
                lenghtOfTotalFile += databaseTypeList.length;
            if (digitalBGList != null)
                lenghtOfTotalFile += digitalBGList.length;
            if (myphotoBGList != null)
                lenghtOfTotalFile += myphotoBGList.length;
            if (u1BGList != null)
                lenghtOfTotalFile += u1BGList.length;

            Log.i(TAG + SUB_TAG, "doInBackground  lenghtOfTotalFile:" + lenghtOfTotalFile);
            long countFile = 0;

            RestoreUtils.readWappListXML(internalPathForDeviceTypeBackup + "wapplist.xml", wapplist);
            Log.i(TAG + SUB_TAG, "doInBackground  WapplistSize:" + wapplist.size());
            if (deviceTypeList != null) {
                for (File listFile : deviceTypeList) {
                    // Reset for every entry so the log line below reports only this file's
                    // outcome.
                    isNeedRestore = false;
                    if (listFile.isFile()) {
                        String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                        String saveFileName = internalPathForDeviceType + File.separator + fileName;
                        File saveFile = new File(saveFileName);
                        String watchFilePath = listFile.getName();
                        Log.i(TAG + SUB_TAG, "doInBackground ListFile: FileName :" + watchFilePath);
                        // Only settings_result.xml and names ending in _settings.xml are restored.
                        // For example, "alarm_settings.xml" is copied, while "clocklist.xml" is
                        // counted but left alone. An existing destination file is deleted first so
                        // the copy writes a fresh file.
                        if (watchFilePath.equals("settings_result.xml") || watchFilePath.endsWith("_settings.xml")) {
                            isNeedRestore = true;

                            Log.i(TAG + SUB_TAG, "doDeviceFilesRestore : " + "isNeedRestore :" + isNeedRestore);
                            if (saveFile.exists()) {
                                saveFile.delete();
                            }
                            copyFile(listFile, saveFile, "files");
                        }
                    }
                    countFile += 1;
                    publishProgress("" + countFile);
                    Log.i(TAG + SUB_TAG,
                            "files file name= " + listFile.getName() + " path= " + listFile.getPath()
                                    + ", " + "isRestoredOrCopied:" + isNeedRestore);
                }
            } else {
                Log.i(TAG + SUB_TAG, "there is no files to restore");
                Thread.currentThread().setName("AST:BNR");
                return;
            }
            if (prefTypeList != null) {
                Log.i(TAG, "Restore Prefs !!");
                File shardPrefDir = new File(internalPathForSharePref);
                if (!shardPrefDir.exists()) {
                    boolean resMkDir = shardPrefDir.mkdir();
                    Log.i(TAG + SUB_TAG, "resMkDir = " + resMkDir);
                }

                for (File listFile : prefTypeList) {
                    isNeedRestore = false;
                    String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                    String watchFilePath = listFile.getName();
                    Log.i(TAG + SUB_TAG, "doInBackground ListPref: FileName :" + watchFilePath);
                    String saveFileName = internalPathForSharePref + File.separator + fileName;
                    File saveFile = new File(saveFileName);
                    // Only two preference names trigger any work. Every other preference file is
                    // counted and left as it is.
                    if (watchFilePath.equals("bnr_dual_clock_city_pref.xml")) {
                        isNeedRestore = true;
                        if (saveFile.exists()) {
                            saveFile.delete();
                        }
                        copyFile(listFile, saveFile, "preferences");
                    } else if (watchFilePath.equals("bnr_hm_shared_preference.xml")) {

                        /*
                         * Only the send help and Wi-Fi profile sync values are taken over from the backed-up
                         * preference through a temporary copy; the other fields are discarded.
                         */
                        String saveTempFileName = internalPathForSharePref + File.separator + "temp_" + fileName;
                        // The temporary file sits beside the real preferences, so the live
                        // bnr_hm_shared_preference is not replaced.
                        File saveTempFile = new File(saveTempFileName);

                        copyFile(listFile, saveTempFile, "preferences");

                        // The name passed here matches the temporary file's name without its .xml
                        // extension, which is how the copied values are read back.
                        SharedPreferences saveTemppref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("temp_bnr_hm_shared_preference",
                                mContext.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                        // A missing key falls back to the string "0", or "false" for the Wi-Fi
                        // flag. Each value is written into the preferences of the device id found
                        // at the start of this method.
                        String send_help_pref_status = saveTemppref.getString("send_help_pref", String.valueOf(0));
                        PrefUtils.updatePreference(mContext, successId, "send_help_pref", send_help_pref_status);

                        String send_help_pref_delay = saveTemppref.getString("send_help_delay_timer_pref", String.valueOf(0));
                        PrefUtils.updatePreference(mContext, successId, "send_help_delay_timer_pref", send_help_pref_delay);
                        String prefSyncWifiProfiles = saveTemppref.getString("sync_wifi_profiles_available", String.valueOf(false));
                        PrefUtils.updatePreference(mContext, successId, "sync_wifi_profiles_available", prefSyncWifiProfiles);
                        // Delete temp file, as it is not needed.
                        if (saveTempFile.exists()) {
                            saveTempFile.delete();
                        }
                    }

                    Log.i(TAG + SUB_TAG,
                            "files file name= " + listFile.getName() + " path= " + listFile.getPath()
                                    + ", " + "isRestoredOrCopied:" + isNeedRestore);
                    countFile += 1;
                    publishProgress("" + countFile);
                }
            } else {
                Log.i(TAG + SUB_TAG, "there is no prefs to restore");
                Thread.currentThread().setName("AST:BNR");
                return;
            }
            if (databaseTypeList != null) {
                Log.i(TAG + SUB_TAG, "listDatabases Files !!");
                File databaseDestFolder = new File(internalPathForDatabases);
                if (!databaseDestFolder.exists()) {
                    boolean closckDirRes = databaseDestFolder.mkdir();
                    Log.i(TAG + SUB_TAG, "databaseDestFolder : " + closckDirRes);
                }
                for (File listFile : databaseTypeList) {
                    String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                    String saveFileName = internalPathForDatabases + File.separator + fileName;
                    File saveFile = new File(saveFileName);
                    // Same database copy as the full path: create the file, request flags, then
                    // copy over any existing file.
                    BackupRestoreUtils.createFile(saveFile);
                    if (!saveFile.setReadable(true)) {
                        Log.i(TAG + SUB_TAG, "permission denied---");
                    }
                    if (!saveFile.setWritable(true)) {
                        Log.i(TAG + SUB_TAG, "permission denied---");
                    }
                    BackupRestoreUtils.copyFileToDestination(listFile, saveFile, "databases");
                    countFile += 1;
                    publishProgress("" + countFile);
                }
            } else {
                Log.i(TAG + SUB_TAG, "there is no Databases to restore");
                Thread.currentThread().setName("AST:BNR");
                return;
            }
            if (digitalBGList != null) {
                Log.i(TAG + SUB_TAG, "listdigitalBG Files !!");
                for (File listFile : digitalBGList) {
                    String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                    Log.i(TAG + SUB_TAG, "filename : " + fileName);

                    String saveFileName = internalPathForDigitalBG + fileName;
                    Log.i(TAG + SUB_TAG, "filepath : " + saveFileName);
                    File saveFile = new File(saveFileName);
                    // Existing destination images are kept. The copy and the registration happen
                    // only when the file is absent, and the entry is counted either way. The
                    // destination folder is not cleared first.
                    if (!saveFile.exists()) {
                        copyFile(listFile, saveFile, "wallpaper");
                        WallpaperManager.getInstance().restoreHistoryBGToWMS(mIBackupRestoreManager.mDeviceId, "digital", fileName);
                    }
                    countFile += 1;
                    publishProgress("" + countFile);
                }
            } else {
                Log.i(TAG + SUB_TAG, "there is no HistoryBG for digital to restore");
            }
            if (myphotoBGList != null) {
                Log.i(TAG + SUB_TAG, "listmyphotoBG Files !!");
                for (File listFile : myphotoBGList) {
                    String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                    Log.i(TAG + SUB_TAG, "filename : " + fileName);

                    String saveFileName = internalPathForMyPhotoBG + fileName;
                    Log.i(TAG + SUB_TAG, "filepath : " + saveFileName);
                    File saveFile = new File(saveFileName);
                    if (!saveFile.exists()) {
                        copyFile(listFile, saveFile, "wallpaper");
                        WallpaperManager.getInstance().restoreHistoryBGToWMS(mIBackupRestoreManager.mDeviceId, "photo", fileName);
                    }
                    countFile += 1;
                    publishProgress("" + countFile);
                }
            } else {
                Log.i(TAG, "there is no HistoryBG for my photo to restore");
            }
            if (u1BGList != null) {
                Log.i(TAG + SUB_TAG, "listU1BG Files !!");
                for (File listFile : u1BGList) {
                    String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                    Log.i(TAG + SUB_TAG, "filename : " + fileName);

                    String saveFileName = internalPathForU1BG + fileName;
                    Log.i(TAG + SUB_TAG, "filepath : " + saveFileName);
                    File saveFile = new File(saveFileName);
                    if (!saveFile.exists()) {
                        copyFile(listFile, saveFile, "wallpaper");
                        WallpaperManager.getInstance().restoreHistoryBGToWMS(mIBackupRestoreManager.mDeviceId, "u1", fileName);
                    }
                    countFile += 1;
                    publishProgress("" + countFile);
                }
            } else {
                Log.i(TAG + SUB_TAG, "there is no HistoryBG for u1 to restore");
            }

            // Fixed steps follow in the same order as the full path: the start message, the app
            // order sync, the preload checks and the TTS removal.
            restoreStartRequest();
            countFile += 1;
            publishProgress("" + countFile);

            // restore the order of apps on paired device
            AppsDataJSONReceiver.getInstance().appOrderRestoreSync(mIBackupRestoreManager.mDeviceId);

            RestoreUtils.verifyClockAppPreloadState(mContext, mIBackupRestoreManager, mIsCDR, mRestoreAfterReset);
            RestoreUtils.verifyWatchAppPreloadState(mContext, mIBackupRestoreManager, mIsCDR, mRestoreAfterReset);
            countFile += 1;
            publishProgress("" + countFile);

            // Verify the font app preload state
            RestoreUtils.verifyFontAppPreloadState(mContext, mIBackupRestoreManager, mRestoreAfterReset);

            RestoreUtils.removeTTSAppDuringRestore(mContext, mIBackupRestoreManager, mRestoreAfterReset);
            countFile += 1;
            publishProgress("" + countFile);

            Log.i(TAG + SUB_TAG, "After Restore lenghtOfTotalFile:" + lenghtOfTotalFile);
            Log.i(TAG + SUB_TAG, "After Restore count:" + countFile);
            // Here a shortfall is only logged. Unlike the full path, no final publish jumps
            // progress to the total.
            if (countFile < lenghtOfTotalFile) {
                Log.i(TAG + SUB_TAG, "count < lenghtOfTotalFile After Restore count:" + countFile);
            }
        } catch (RuntimeException e) {
            bRestoreFail = true;
            e.printStackTrace();
        } catch (Exception e) {
            bRestoreFail = true;
            e.printStackTrace();
        }
    }

    /**
     * Shared copy step. It creates the destination, requests read and write flags with failures
     * only logged, then copies with the given type tag. Despite the parameter's name, callers pass
     * "files", "preferences" or "wallpaper".
     */
    private void copyFile(File listFile, File saveFile, String typeWallpaper) {
        BackupRestoreUtils.createFile(saveFile);
        if (!saveFile.setReadable(true)) {
            Log.i(TAG + SUB_TAG, "permission denied---");
        }
        if (!saveFile.setWritable(true)) {
            Log.i(TAG + SUB_TAG, "permission denied---");
        }
        BackupRestoreUtils.copyFileToDestination(listFile, saveFile, typeWallpaper);
    }

    /**
     * Restore used for phase 2 and later without CDR. Every device file is copied without clearing
     * the destination or skipping list files, and the preferences follow the full path's skip
     * list. bnr_hm_shared_preference.xml is the only one rebuilt through RestoreUtils. Databases
     * follow, with no wallpaper or gallery handling.
     */
    private void doDeviceFilesRestore() {
        HashMap<String, String> mapString = new HashMap<String, String>();
        HashMap<String, Integer> mapInteger = new HashMap<String, Integer>();
        HashMap<String, Boolean> mapBoolean = new HashMap<String, Boolean>();

        try {
            File intCardFile = new File(BackupRestoreUtils.getIntCardPathForLocalBR(mContext, mIBackupRestoreManager));
            File[] intCardFileList = intCardFile.listFiles();
            if (intCardFileList == null) {
                Log.i(TAG, "there is no Backup Folder to restore");
                Thread.currentThread().setName("AST:BNR");
                return;
            }
            String internalPathForDeviceTypeBackup = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
            String internalPathForPrefTypeBackup = BackupRestoreUtils.getInternalPathForPrefTypeBackup(mContext, mIBackupRestoreManager);
            String internalPathForDatabaseTypeBackup = BackupRestoreUtils.getInternalPathForDatabaseTypeBackup(mContext, mIBackupRestoreManager);

            String internalPathForDeviceType = BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager);
            String internalPathForSharePref = BackupRestoreUtils.getInternalPathForSharePref(mContext);
            String internalPathForDatabases = BackupRestoreUtils.getInternalPathForDatabases(mContext);

            File deviceTypeFile = new File(internalPathForDeviceTypeBackup);
            File prefTypeFile = new File(internalPathForPrefTypeBackup);
            File databaseTypeFile = new File(internalPathForDatabaseTypeBackup);

            File[] deviceTypeList = deviceTypeFile.listFiles();
            File[] prefTypeList = prefTypeFile.listFiles();
            File[] databaseTypeList = databaseTypeFile.listFiles();

            // Once the device folder is listed, the total is at least 3. For example, 0 device
            // files give 0 + 3.
            long lenghtOfTotalFile = 0;
            if (deviceTypeList != null)
                lenghtOfTotalFile += (deviceTypeList.length + 3);
            if (prefTypeList != null)
                lenghtOfTotalFile += prefTypeList.length;
            if (databaseTypeList != null)
                lenghtOfTotalFile += databaseTypeList.length;

            Log.i(TAG, "doInBackground  lenghtOfTotalFile:" + lenghtOfTotalFile);
            // Raised once per listed entry and twice after the loops, for the start request and
            // the app order sync.
            long countFile = 0;

            // Unlike the full path, the destination is not cleared, and clocklist.xml and the
            // other list files are copied like any other file.
            if (deviceTypeList != null) {
                File deviceFileDir = new File(internalPathForDeviceType);
                if (!deviceFileDir.exists()) {
                    boolean resMkDir = deviceFileDir.mkdir();
                    Log.i(TAG, "filemkCheck : " + resMkDir);
                }

                for (File listFile : deviceTypeList) {
                    if (listFile.isFile()) {
                        String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                        String saveFileName = internalPathForDeviceType + File.separator + fileName;
                        File saveFile = new File(saveFileName);

                        boolean writable = saveFile.setReadable(true);
                        BackupRestoreUtils.createFile(saveFile);
                        if (!writable) {
                            Log.i(TAG, "permission denied---");
                        }

                        if (!saveFile.setWritable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        BackupRestoreUtils.copyFileToDestination(listFile, saveFile, "files");

                    }
                    countFile += 1;
                    publishProgress("" + countFile);
                    Log.i(TAG, "files file name= " + listFile.getName() + " path= " + listFile.getPath());
                }

            } else {
                Log.i(TAG, "there is no files to restore");
                Thread.currentThread().setName("AST:BNR");
                return;
            }
            if (prefTypeList != null) {
                Log.i(TAG, "Restore Prefs !!");
                File shardPrefDir = new File(internalPathForSharePref);
                if (!shardPrefDir.exists()) {
                    boolean resMkDir = shardPrefDir.mkdir();
                    Log.i(TAG, "resMkDir = " + resMkDir);
                }
                // Same skip names as the full path, checked in a slightly different order. Order
                // does not matter, since each name matches only one branch.
                for (File listFile : prefTypeList) {
                    String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);

                    if ("app_version.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("connectedDevicesByType.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("hmStatus_timestamp.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("hmStatus_deviceType.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("preapkinstall.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("scs_pref_HM.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("PREF_NAME_CONNECTED_WEARABLE.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("PREF_NAME_CONNECTED_WEARABLE_BLEACS.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("PREF_NAME_SCS_CONNECTED_WEARABLE.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("PREF_NAME_DEVICE_FEATURE.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("PREF_SAP_PROFILE_VERSION.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("PREF_WEARABLE_ADVERTISE_MODE.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("gear_number_pref.xml".equals(fileName)) {
                        countFile += 1;
                        publishProgress("" + countFile);
                        continue;
                    } else if ("bnr_hm_shared_preference.xml".equals(fileName)) {
                        // save in new xml file
                        Log.i(TAG, "pref_log doInBackground() check pref " + fileName);
                        mapString.clear();
                        mapInteger.clear();
                        mapBoolean.clear();
                        RestoreUtils.parseXML(listFile, mapString, mapInteger, mapBoolean);
                        RestoreUtils.saveSharedPreference(mContext, listFile.getName().replace(".xml", ""), mapString, mapInteger,
                                mapBoolean, mRestoreAfterReset);
                        countFile += 1;
                        publishProgress("" + countFile);
                    } else {
                        String saveFileName = internalPathForSharePref + File.separator + fileName;

                        File saveFile = new File(saveFileName);

                        if (saveFile.exists()) {
                            saveFile.delete();
                        }

                        BackupRestoreUtils.createFile(saveFile);
                        if (!saveFile.setReadable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        if (!saveFile.setWritable(true)) {
                            Log.i(TAG, "permission denied---");
                        }
                        BackupRestoreUtils.copyFileToDestination(listFile, saveFile, "preferences");
                        countFile += 1;
                        // This branch publishes the raw count, like the skip branches above.
                        publishProgress("" + countFile);
                    }
                }
            } else {
                Log.i(TAG, "there is no prefs to restore");
                Thread.currentThread().setName("AST:BNR");
                return;
            }
            if (databaseTypeList != null) {
                Log.i(TAG, "listDatabases Files !!");
                File databaseDestFolder = new File(internalPathForDatabases);
                if (!databaseDestFolder.exists()) {
                    boolean closckDirRes = databaseDestFolder.mkdir();
                    Log.i(TAG, "databaseDestFolder : " + closckDirRes);
                }
                for (File listFile : databaseTypeList) {
                    String fileName = listFile.toString().substring(listFile.toString().lastIndexOf('/') + 1);
                    String saveFileName = internalPathForDatabases + File.separator + fileName;
                    File saveFile = new File(saveFileName);
                    BackupRestoreUtils.createFile(saveFile);

                    if (!saveFile.setReadable(true)) {
                        Log.i(TAG, "permission denied---");
                    }
                    if (!saveFile.setWritable(true)) {
                        Log.i(TAG, "permission denied---");
                    }
                    BackupRestoreUtils.copyFileToDestination(listFile, saveFile, "databases");

                    countFile += 1;
                    // The raw count is published for every database file.
                    publishProgress("" + countFile);
                }
            } else {
                Log.i(TAG, "there is no Databases to restore");
                Thread.currentThread().setName("AST:BNR");
                return;
            }


            // Two fixed steps close this path: the start request, then the app order sync, each
            // counted once.
            restoreStartRequest();
            countFile += 1;
            publishProgress("" + countFile);

            // restore the order of apps on paired device
            AppsDataJSONReceiver.getInstance().appOrderRestoreSync(mIBackupRestoreManager.mDeviceId);
            countFile += 1;
            publishProgress("" + countFile);

            Log.i(TAG, "After Restore lenghtOfTotalFile:" + lenghtOfTotalFile);
            Log.i(TAG, "After Restore count:" + countFile);
            // With 2 device files, 3 prefs and 1 database the total is 5 + 3 + 1 = 9, and the
            // count ends at 2 + 3 + 1 + 2 = 8. The gap is only logged.
            if (countFile < lenghtOfTotalFile) {
                Log.i(TAG, "count < lenghtOfTotalFile After Restore count:" + countFile);

            }
        } catch (RuntimeException e) {
            bRestoreFail = true;
            e.printStackTrace();
        } catch (Exception e) {
            bRestoreFail = true;
            e.printStackTrace();
        }

    }

    /**
     * Runs on the main thread for each publishProgress call. Every string sent is a decimal count,
     * so parseInt recovers the absolute step number, which is forwarded with the restoring label.
     * Updates that arrive after a cancel are dropped.
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        if (!isCancel) {
            mListener.onUpdate(mContext.getString(R.string.indicator_noti_restoring),
                    Integer.parseInt(progress[0]));
        }
    }

    /**
     * The framework calls this after cancellation instead of onPostExecute, and onForceStop also
     * calls it directly. isCancel is set before the listener is told, so later progress and final
     * callbacks are suppressed.
     */
    @Override
    protected void onCancelled() {
        Log.i(TAG, "onCancelled");
        isCancel = true;
        mListener.onProgressCancel(3);
        cancel(true);
        super.cancel(true);
    }

    /**
     * Reports an error when any path caught an exception and completion otherwise, including runs
     * that returned early because a folder was missing. Nothing is reported after a cancel.
     */
    @Override
    protected void onPostExecute(String file_url) {
        HMLog.i(TAG, "onPostExecute  bRestoreFail = " + bRestoreFail + " isCancel = " + isCancel);
        if (!isCancel) {
            if (bRestoreFail) {
                Log.i(TAG, "bRestoreFail = true");
                mListener.onProgressError(3, 0);
            } else {
                mListener.onProgressComplete(3, null);
            }
        }
    }

    /**
     * Matches only this exact name. DeleteDir passes the parent folder's name, so nothing inside a
     * folder with this name is deleted or recursed into.
     */
    boolean isPathExcludedFromDeleteDuringRestore(String path) {
        if (path.equals("create_clock_settings_xml")) {
            // return true if clock settings file shouldnt be deleted else false.
            return true;
        }
        return false;
    }

    /**
     * Clears a folder's contents, recursing into subfolders, but never deletes a folder itself. It
     * keeps .png images, the four list files, the gallery list, names ending in _settings.xml or
     * _result.xml, and anything whose parent is excluded. For example, "foo.xml" is deleted, while
     * "alarm_settings.xml" and "bg.png" stay.
     */
    void DeleteDir(String path) {
        Log.i(TAG, "DeleteDir path = " + path);

        File file = new File(path);
        if (file.exists()) {
            // listFiles returns null when the path is not a readable directory; in that case only
            // a log line is written.
            File[] childFileList = file.listFiles();
            if (childFileList != null) {
                Log.i(TAG, "DeleteDir childFileList len = " + childFileList.length);
                for (File childFile : childFileList) {
                    if (childFile != null) {
                        // A subfolder is entered only when its parent is not excluded. A subfolder
                        // inside an excluded parent falls through to the last branch, where it is
                        // only logged.
                        if (childFile.isDirectory()
                                && childFile.getParentFile() != null
                                && !isPathExcludedFromDeleteDuringRestore(childFile.getParentFile().getName())) {
                            DeleteDir(childFile.getAbsolutePath());
                        } else if (childFile.getName().endsWith(".png")
                                || childFile.getName().equals("clocklist.xml")
                                || childFile.getName().equals("wapplist.xml")
                                || childFile.getName().equals("fontlist.xml")
                                || childFile.getName().equals("ttslist.xml")
                                || childFile.getName().equals("HomeBackground_Gallery.xml")) {
                            continue;
                        } else {
                            // The same-named file in the backup device folder, checked only for
                            // the two list names below.
                            File f = new File(BackupRestoreUtils.getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager) + File.separator + childFile.getName());
                            if (childFile.getParentFile() != null
                                    && !isPathExcludedFromDeleteDuringRestore(childFile.getParentFile().getName())) {
                                Log.i(TAG, "getParentFile = " + childFile.getParentFile().getName());
                                Log.i(TAG, "childFile.getName() = " + childFile.getName());

                                // Settings and result files are kept; list files only go when the backup holds the same file
                                String backupFileName = childFile.getName();
                                if (backupFileName.equals("clocklist.xml") || "wapplist.xml".equals(backupFileName)) {
                                    if (f.exists()) {
                                        childFile.delete();
                                    }
                                } else if (!backupFileName.endsWith("_settings.xml") && !backupFileName.endsWith("_result.xml")) {
                                    Log.i(TAG, "This file is not settings.xml or result.xml");
                                    childFile.delete();
                                }
                            } else {
                                // Inside an excluded parent nothing is deleted; the folder's name
                                // is only logged.
                                if (childFile.getParentFile() != null) {
                                    Log.i(TAG, "Don't delete clock list =  "
                                            + childFile.getParentFile().getName());
                                } else {
                                    Log.i(TAG, "Don't delete clock list = ParentFile is null");
                                }
                            }
                        }
                    }
                }
            } else {
                Log.i(TAG, "DeleteDir path not exist!!");
            }
        }
    }

    /**
     * Calls onCancelled on the caller's thread. isCancel and the listener's cancel callback take
     * effect at once, even while the worker may still be copying.
     */
    public void onForceStop() {
        onCancelled();
    }

    /**
     * Builds the restore-start message for the manager's device id and sends it through
     * JSONSender's non-secure channel. Any exception is printed and swallowed, so the restore goes
     * on, and the method always returns 1.
     */
    private int restoreStartRequest() {
        try {
            Log.i(TAG, " Send Restore Start...");
            JSONObject jsonResp = JSONUtil.toJSON(JSONUtil.HMMessage.MSG_RESTORE_START, mIBackupRestoreManager.mDeviceId);
            JSONSender.getInstance().sendNotSecureMessage(jsonResp.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }
}
