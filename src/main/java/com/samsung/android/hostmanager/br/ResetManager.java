/*
 * Resets the phone-side backup state for a connected wearable. It picks which watch apps to
 * uninstall, removes them, deletes backup files and clears the preferences tied to backup and
 * restore. ResetStart either finishes at once with progress code 4, when the device is not
 * initialised, or runs the inner AsyncTask. That task's onPreExecute builds the removal list from
 * the backed-up clocklist and wapplist XML files, and its doInBackground does the uninstalling and
 * cleanup. Every listener callback this class receives is passed on unchanged to the listener from
 * setListener, so that listener must be set before ResetStart.
 */
package com.samsung.android.hostmanager.br;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageInstallerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.OnstatusReturned;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PackageInstallerInterface;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.br.define.BackupRestoreListener;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.autoupdate.AutoUpdateControllerFactory;
import com.samsung.android.hostmanager.pm.autoupdate.AutoUpdateSettings;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.wallpaper.WallpaperManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ResetManager implements BackupRestoreListener {
    private static final String TAG = ResetManager.class.getSimpleName();
    /**
     * Assigned in doInBackground before the uninstall loop and then used by
     * uninstallByPackageName; it stays null until the background step runs.
     */
    private PackageInstallerInterface mPackageController;

    private Context mContext = null;
    /**
     * Created once in the constructor. An AsyncTask can execute only once, so each ResetManager
     * can start a reset a single time; a second executeOnExecutor on the same instance throws
     * IllegalStateException.
     */
    private ResetProgress mResetProgress;
    /**
     * Device-type backup subfolder, resolved once at construction and removed with its folder in
     * step 3 of the task.
     */
    private String  mBackupPath = null;
    private IBackupRestoreManager mIBackupRestoreManager = null;
    private BackupRestoreListener mListener = null;

    public  ResetManager(Context context, IBackupRestoreManager ibnr) {
        mContext = context;
        mIBackupRestoreManager = ibnr;
        mBackupPath = BackupRestoreUtils.getInternalPathForDeviceTypeBackupSubFolder(context, ibnr);
        mResetProgress = new ResetProgress();
    }

    public void setListener(BackupRestoreListener listener) {
        mListener = listener;
    }

    /**
     * Entry point of a reset. It must be called on the thread allowed to start AsyncTasks, because
     * the task's onPreExecute runs synchronously inside executeOnExecutor.
     */
    public void ResetStart() {
        Log.i(TAG, "ResetStart");

        boolean isInitialedGear = ICHostManager.getInstance().
                        isGearInitialed(mIBackupRestoreManager.mDeviceId);
        // Read from the global preferences before branching; an absent key counts as true.
        boolean wifiProfileExists = PrefUtils.getPreferenceDefaultTrue(
                mContext, "sync_wifi_profiles_available");
        Log.i(TAG, "ResetStart isInitialedGear:" + isInitialedGear);
        if (isInitialedGear) {
            // Keep the current wifi profile flag for this device
            PrefUtils.updatePreferenceBoolean(mContext, mIBackupRestoreManager.mDeviceId,
                    "sync_wifi_profiles_available", wifiProfileExists);

            PrefUtils.setPreferenceWithFilename(mContext, mIBackupRestoreManager.mDeviceId,
                    "PrefSettings", "isWatchInvalidImagePatched", false);
            Log.i(TAG, "initial sharedpreference of Numbersync and auto call forwarding");
            // The thread-pool executor lets doInBackground run without queueing behind other
            // AsyncTasks on the default serial executor.
            mResetProgress.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Uses the same code 4 that onPostExecute reports, so the listener cannot tell this
            // skip from a finished reset; mListener must be non-null here.
            mListener.onProgressComplete(4, null);
        }
    }

    /**
     * Deletes every file under the path recursively, except files whose names contain either
     * template-provider marker. For example, a folder holding a.xml and texttemplateprovider.xml
     * loses a.xml and keeps the other. Its own delete then fails because the folder is not empty.
     * A missing path only logs.
     */
    private void deleteDir(String deleteFile, boolean isRemoveFolder) {
        Log.i(TAG,"DeleteDir path = " + deleteFile);
        File delFile = new File(deleteFile);
        if (delFile.exists()) {
            File[] childFileList = delFile.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read; the child
            // loop is then skipped.
            if (childFileList != null) {
                Log.i(TAG,"deleteDir childFileList len = " + childFileList.length);
                for (File childFile : childFileList) {
                    if (childFile.isDirectory()) {
                        deleteDir(childFile.getAbsolutePath(), true);
                    } else {
                        if((childFile.getName().contains("callrejecttemplateprovider3")) ||
                                (childFile.getName().contains("texttemplateprovider"))){
                            Log.i(TAG,"found the file!");
                        } else {
                            childFile.delete();
                        }
                    }
                }
            }

            // File.delete removes only empty directories, so any folder that still holds a kept
            // file survives.
            if (isRemoveFolder) {
                delFile.delete();
            }
        } else {
            Log.i(TAG,"deleteDir path not exist!!");
        }
    }

    /**
     * Runs the reset in two phases. onPreExecute fills removeAppList from the backup XML files,
     * and doInBackground uninstalls those packages and clears the backup files and preferences.
     * Completion is reported through the outer onProgressComplete.
     */
    private class ResetProgress extends AsyncTask<String, String, String> {
        /**
         * Filled on the starting thread in onPreExecute and read in doInBackground; entries may
         * repeat and may be the literal fallback "empty".
         */
        private ArrayList<String> removeAppList = new ArrayList<>();
        boolean isCancel = false;

        @Override
        protected void onPreExecute() {
            try {
                // Clock apps are collected before web apps. Any exception, including one from
                // closing a stream, stops collection, and the reset still goes on with whatever
                // entries were added.
                addClockListToRemove();
                addWappListToRemove();
            } catch (Exception e) {
                Log.i(TAG, "ResetProgress onPreExecute Exception e = " + e);
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            // The thread is renamed for the duration of the work and given another name at the
            // end, before the pooled thread is returned.
            Thread.currentThread().setName("AST:ResetProgress");

            try {

                Log.i(TAG, "step 1. send reset message");

                //2. remove  these apps
                int removeAppSize = removeAppList.size();
                Log.i(TAG, "step 2. remove apps " + removeAppSize);
                mPackageController = PackageInstallerFactory.get(mContext);
                // Install and uninstall results arrive through this callback and are only logged,
                // so a failed uninstall does not stop the reset or change its reported outcome.
                mPackageController.SetOnStatusReturned(new OnstatusReturned() {
                    @Override
                    public void packageInstalled(String packageName, int returnCode) {
                        Log.i(TAG, packageName + " install result " + returnCode);
                    }

                    @Override
                    public void packageUninstalled(String packageName, int returnCode) {
                        Log.i(TAG, packageName + " uninstall result " + returnCode);
                    }
                });
                // Uninstalls run in list order. An unchecked exception other than the ones
                // uninstallByPackageName catches reaches the handler below, which skips the
                // remaining uninstalls and all cleanup steps.
                for (int i = 0; i < removeAppSize; i++) {
                    uninstallByPackageName(removeAppList.get(i));
                }


                //3. delete file
                Log.i(TAG, "step 3. delete backup folder");
                String prefDirectory = BackupRestoreUtils.getInternalPathForPrefTypeBackup(mContext, mIBackupRestoreManager);
                CommonUtils.getPackageManager(mIBackupRestoreManager.mDeviceId);
                // Deletes the files listed in the pref-type backup's installed-widget signature
                // XML and resets the auto-update settings before the backup folder itself is
                // removed.
                deletePMBackup(prefDirectory);
                Thread.sleep(100);
                deleteDir(mBackupPath, true);

                SharedPreferences mResetSettings_Backuptime = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("bnr_backuprestorebackup_time", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefs_Backuptime = mResetSettings_Backuptime.edit();
                // The key combines the connected device type with a suffix, so only this device
                // type's backup timestamp is removed and other types keep theirs.
                prefs_Backuptime.remove(mIBackupRestoreManager.getConnectedDeviceType() + "_backup_time");
                prefs_Backuptime.apply();

                SharedPreferences mResetSettings_Restoretime = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("backuprestoreRestore_time", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefs_Restoretime = mResetSettings_Restoretime.edit();
                prefs_Restoretime.remove(mIBackupRestoreManager.getConnectedDeviceType() + "_restore_time");
                prefs_Restoretime.apply();

                // Stored as the string "false", not as a boolean.
                PrefUtils.updatePreference(mContext, mIBackupRestoreManager.mDeviceId, "backup_was_done", "false");
                // Clear history based background images
                WallpaperManager.getInstance().clearAllHistoryBGFolder(mIBackupRestoreManager.mDeviceId, false);
                // clear SCloud related data
                Log.i(TAG, "Clear scloud backup data cache backupSCloudSettings");
                SharedPreferences preference = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("backupSCloudSettings",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = preference.edit();
                // clear removes every key in this preference file, not only the ones for the
                // current device.
                prefsEditor.clear();
                prefsEditor.apply();

                Log.i(TAG, "step 4. complete");

                removeAppList.clear();
            } catch (RuntimeException re) {
                re.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Thread.currentThread().setName("AST:BNR");

            return null;
        }

        /**
         * Parses the XML whose root children each hold a file path and deletes each path that
         * exists, then resets auto-update settings. It returns early, skipping that reset too,
         * when the application context is null or the XML file is missing.
         */
        public void deletePMBackup(String deletedFilePath) {
            Document doc = null;
            InputStream in = null;
            Context context = HMApplication.getAppContext();
            if (null == context) {
                return;
            }
            String xmlFileName = deletedFilePath + PMUtils.getPrefFile("bnr_installed_wgt_sign_data") + ".xml";
            File readXML = new File(xmlFileName);
            if(!readXML.exists()){
                return;
            }
            try {
                in = new FileInputStream(readXML);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                doc = db.parse(in);
                Element rootElement = doc.getDocumentElement();
                if (rootElement != null) {
                    // getChildNodes includes whitespace text nodes between elements; their text
                    // names no existing file, so the exists check skips them.
                    NodeList stringNodes = rootElement.getChildNodes();
                    if (stringNodes != null) {
                        int stringLength = stringNodes.getLength();
                        for (int j = 0; j < stringLength; j++) {
                            Node node = stringNodes.item(j);
                            String content = node.getTextContent();
                            File wgtpath = new File(content);
                            if (wgtpath.exists()){
                                wgtpath.delete();
                            }
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached after parsing even if it failed, as long as the early returns above were not
            // taken.
            resetAutoUpdateGearAppsSetting();
        }

        /**
         * Sets the connection setting to 1 and the notification setting to 0 in the application
         * context, then notifies the auto-update controller so it reloads them.
         */
        private void resetAutoUpdateGearAppsSetting() {
            AutoUpdateSettings.changeAutoUpdateConnectionSetting
                    (HMApplication.getAppContext(), 1);
            AutoUpdateSettings.changeAutoUpdateNotificationSetting
                    (HMApplication.getAppContext(), 0);
            AutoUpdateControllerFactory.getInstance().notifyAutoUpdateSettingChanged();
        }
        @Override
        protected void onProgressUpdate(String... values) {}

        @Override
        protected void onCancelled() {
            isCancel = true;
            super.cancel(true);
        }

        @Override
        protected void onPostExecute(String file_url) {
            if(isCancel) {
                return;
            }
            onProgressComplete(4, null);
        }

        /**
         * Queues every clock app from clocklist.xml that is not marked preloaded. Host package
         * names are looked up in the installed-clock-app preferences, which are first refilled
         * from their backed-up XML copy and emptied once the list is built. Nothing happens if
         * clocklist.xml is absent.
         */
        private void addClockListToRemove() throws Exception{
            InputStream in = null;
            String hClocklistPrefFile=null;

            Log.i(TAG, "addClockListToRemove()");
            WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            hClocklistPrefFile = "clocklist";
            String prefDirectory  = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
            String bClocklistInputFileName   = prefDirectory + hClocklistPrefFile + ".xml";
            File bClocklistfile = new File(bClocklistInputFileName);

            if(bClocklistfile.exists()) {
                try {
                    in = new BufferedInputStream(new FileInputStream(bClocklistfile));
                    Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(in);
                    NodeList dataSetLists = dom.getElementsByTagName("item");
                    int nodeListCount = dataSetLists.getLength();

                    SharedPreferences bInstalledClockApps = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"), Context.MODE_PRIVATE);
                    Log.i(TAG, "pref_log addClockListToRemove() check pref installed_clock_app");

                    String xmlFileName = prefDirectory + PMUtils.getPrefFile("bnr_installed_clock_app") + ".xml";
                    File readXML = new File(xmlFileName);
                    if(readXML.exists()){
                        HashMap<String,String> tmp = new HashMap<String,String>();
                        tmp.clear();
                        // Restores the backed-up mapping into the live preference file.
                        // templateType equals PMUtils.getPrefFile("bnr_installed_clock_app") once
                        // the ".xml" suffix is stripped. apply updates the in-memory values at
                        // once, so the lookups below through the same named preferences see the
                        // restored entries.
                        parseXML(readXML, tmp);
                        String templateType = readXML.getName().replace(".xml", "");
                        saveSharedPreference(templateType, tmp);
                    }

                    String bclockCountStr = String.valueOf(nodeListCount);
                    Log.i(TAG, "clock list count " + bclockCountStr);

                    for(int i=0;i< nodeListCount;i++) {
                        Element dataSetElement = (Element) dataSetLists.item(i);
                        NodeList packageNameNode = dataSetElement.getElementsByTagName("PackageName");
                        // An item without a PackageName or PreLoad child makes item(0) null and
                        // throws here. That ends the scan, keeps the entries added so far and
                        // skips clearing the preferences.
                        Element forPackageName = (Element) packageNameNode.item(0);
                        String bPackageName = forPackageName.getTextContent();

                        NodeList PreloadNode = dataSetElement.getElementsByTagName("PreLoad");
                        Element forPreload = (Element) PreloadNode.item(0);
                        String bPreloadStr = forPreload.getTextContent();
                        Log.i(TAG, "clock package " + bPackageName + " " + bPreloadStr);
                        // For example, PreLoad "TRUE" or "true" skips the item, while "false" or
                        // any other text queues the mapped host name; an unmapped name queues the
                        // fallback "empty".
                        if (!(bPreloadStr.equalsIgnoreCase("true"))) {
                            String hPackageName = bInstalledClockApps.getString(bPackageName,"empty");
                            removeAppList.add(hPackageName);
                            Log.i(TAG, "package added to remove list");
                        }
                    }

                    // Emptied after the lookups so the restored mapping does not stay in the live
                    // preferences.
                    SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_clock_app"), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.clear();
                    editor.apply();
                } catch(Exception e) {
                    Log.i(TAG, "addClockListToRemove Exception e = "+e);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
        }

        /**
         * Queues web apps from wapplist.xml. Non-preloaded items are always queued. Preloaded
         * items are queued only when they have a host mapping, are eligible for restore and are
         * installed on the phone. The installed-web-app mapping is restored before the scan and
         * cleared afterwards, as for clock apps.
         */
        private void addWappListToRemove() throws Exception{
            InputStream in = null;
            String hWapplistPrefFile=null;

            Log.i(TAG, "addWappListToRemove start");
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            hWapplistPrefFile = "wapplist";
            // The package manager is looked up for the connected device of type "Gear" and only
            // checked for null below.
            IPackageManager pm = CommonUtils.getPackageManager(deviceId);
            String prefDirectory  = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
            String bWapplistInputFileName   = prefDirectory + hWapplistPrefFile + ".xml";
            File bWapplistfile = new File(bWapplistInputFileName);

            if(bWapplistfile.exists()) {
                try {
                    in = new BufferedInputStream(new FileInputStream(bWapplistfile));
                    Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(in);
                    NodeList dataSetLists = dom.getElementsByTagName("item");
                    int nodeListCount = dataSetLists.getLength();

                    SharedPreferences bInstalledWappApps = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"), Context.MODE_PRIVATE);

                    // Unlike the clock case, this backup copy is read from the pref-type backup
                    // path, not from the device-type folder that holds wapplist.xml.
                    String xmlFileName = BackupRestoreUtils.getInternalPathForPrefTypeBackup(mContext, mIBackupRestoreManager)
                            + PMUtils.getPrefFile("bnr_installed_wapp_app") + ".xml";
                    File readXML = new File(xmlFileName);
                    if(readXML.exists()){
                        HashMap<String,String> tmp = new HashMap<String,String>();
                        tmp.clear();
                        parseXML(readXML, tmp);
                        String templateType = readXML.getName().replace(".xml", "");
                        saveSharedPreference(templateType, tmp);
                    }
                    Log.i(TAG, "pref_log addWappListToRemove() check pref installed_wapp_app");

                    String wappCountStr = String.valueOf(nodeListCount);
                    Log.i(TAG, "wapp list count " + wappCountStr);

                    for(int i=0;i< nodeListCount;i++) {
                        Element dataSetElement = (Element) dataSetLists.item(i);
                        NodeList packageNameNode = dataSetElement.getElementsByTagName("PackageName");
                        Element forPackageName = (Element) packageNameNode.item(0);
                        String bPackageName = forPackageName.getTextContent();

                        NodeList PreloadNode = dataSetElement.getElementsByTagName("PreLoad");
                        Element forPreload = (Element) PreloadNode.item(0);
                        String bPreloadStr = forPreload.getTextContent();
                        Log.i(TAG, "wapp package " + bPackageName + " " + bPreloadStr);

                        String hPackageName = bInstalledWappApps.getString(bPackageName,"empty");
                        boolean isWappwgtappinstalled = true;
                        // For example, a preloaded item with no stored mapping gets "empty" and is
                        // not queued. One with a mapping, a non-null pm, eligibility and an
                        // installed host package is queued as an updated preload.
                        if(bPreloadStr.equalsIgnoreCase("true")){
                            Log.i(TAG, "addWappListToRemove check for preloaded updated case!!! bPackageName = " + bPackageName);
                            if(null==pm){
                                Log.i(TAG, "addWappListToRemove Restore WApp getPreloadState() != true pm object is null");
                                isWappwgtappinstalled = false;
                            } else {
                                isWappwgtappinstalled = PMUtils.isEligibleForRestore(hPackageName, bPackageName);
                            }
                            Log.i(TAG, "addWappListToRemove hPackageName = " + hPackageName + ", isWappwgtappinstalled = " + isWappwgtappinstalled);
                            if (!hPackageName.equals("empty") && isWappwgtappinstalled
                                    && SharedCommonUtils.isInstalledApplication(mContext, hPackageName)){
                                Log.i(TAG, "addWappListToRemove wapp:reInstallCount bPackageName = " + bPackageName + " is preloaded but updated");
                                removeAppList.add(hPackageName);
                            } else {
                                Log.i(TAG, "addWappListToRemove wapp:reInstallCount bPackageName = " + bPackageName + " is preloaded but not updated");
                            }
                        } else {
                            // Non-preloaded items are queued even when the lookup fell back to
                            // "empty".
                            removeAppList.add(hPackageName);
                            Log.i(TAG, "package added to remove list");
                        }
                    }
                    SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PMUtils.getPrefFile("bnr_installed_wapp_app"), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.clear();
                    editor.apply();
                } catch(Exception e) {
                    Log.i(TAG, "addWappListToRemove Exception e = "+e);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
        }

        /**
         * The caught exceptions are reflection failures from the installer call; each is printed
         * and the caller moves on to the next package. The outcome is reported asynchronously
         * through the callback set in doInBackground.
         */
        private void uninstallByPackageName(String packageName) {

            try {
                mPackageController.uninstallPackage(packageName);
            }catch ( IllegalArgumentException e){
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        /**
         * Writes every map entry as a string into the named preference file without clearing it
         * first, so existing keys not in the map remain; apply commits asynchronously.
         */
        private void saveSharedPreference(final String templateType, Map<String,String> emotions) {
            if (SharedCommonUtils.DEBUGGABLE()) {Log.i(TAG, "saveSharedPreference: prefName file = " + templateType);}

            SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(templateType, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<String,String> entry : emotions.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
        /**
         * Reads a SharedPreferences-style XML file and adds each string element's name attribute
         * and text to tmp; a repeated name keeps the last value. Other value types are ignored.
         */
        private void parseXML(File readXML, Map<String, String> tmp) throws Exception {
            if (SharedCommonUtils.DEBUGGABLE()) {Log.i(TAG, "parseXML: readXML file = " + readXML);}

            if(!readXML.exists()){
                return;
            }
            InputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(readXML));


                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(in);
                // The first map element is taken as root. If there is none, the null root throws
                // below and is only logged, leaving tmp as it was.
                Element rootElement = (Element) doc.getElementsByTagName("map").item(0);

                NodeList stringNodes = rootElement.getElementsByTagName("string");
                int stringLength = stringNodes.getLength();
                Log.i(TAG, "parseXML: length " + stringLength);
                for(int j = 0 ; j < stringLength ; j++){
                    Element nodetmp = (Element) stringNodes.item(j);
                    String attibuteName = nodetmp.getAttribute("name");
                    String packageName = nodetmp.getTextContent();
                    if (SharedCommonUtils.DEBUGGABLE()) {Log.i(TAG, "parseXML: appname:" + attibuteName + ", packageName:" + packageName);}
                    tmp.put(attibuteName, packageName);
                }

                in.close();
            } catch (ParserConfigurationException e) {
                Log.e(TAG, "ParserConfigurationException e = "+e);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = "+e);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
    }

    /**
     * This and the following overrides pass each callback straight to mListener, which must have
     * been set through setListener.
     */
    @Override
    public void onProgressComplete(int where, ArrayList<String> sentEnabledDuoApps) {
        mListener.onProgressComplete(where, sentEnabledDuoApps);
    }
    @Override
    public void onProgressRetry(int where) {
        mListener.onProgressRetry(where);
    }
    @Override
    public void onProgressError(int where, int error) {
        mListener.onProgressError(where, error);
    }
    @Override
    public void onProgressCancel(int where) {
        mListener.onProgressCancel(where);
    }
    @Override
    public void onUpdate(String title, int type) {
        mListener.onUpdate(title, type);
    }
}
