/*
 * Runs the reinstall stage of a restore. It reads the backed-up clock, watch-app and font lists,
 * decides for each entry whether to queue it for reinstall or drop it, and then installs the
 * queued entries one at a time on a background AsyncTask. RestoreStart creates a
 * RestoreInstallProgress task, which builds mReInstallList and mReInstallWatchFaceList in
 * onPreExecute, and registers this object for install results with PMResultSender and
 * WatchFaceModelHostLinker. doInBackground starts each install and waits on the task object until
 * a result callback calls notifyAsyncTask. Dropped entries are removed from the list XML files and
 * the preference stores, and their names are passed back as mDeletedPackageList. Progress,
 * completion and cancellation go to mListener; a failure goes to mHMHandler as message 6004.
 */
package com.samsung.android.hostmanager.br;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.br.define.BackupRestoreListener;
import com.samsung.android.hostmanager.br.define.ReinstallInfo;
import com.samsung.android.hostmanager.br.define.WatchAppsInfo;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.br.utils.RestoreUtils;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.homestyler.FontsInfo;
import com.samsung.android.hostmanager.homestyler.TTSAppsInfo;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.manager.ISetupManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.pm.autoupdate.InstallationQueue;
import com.samsung.android.hostmanager.pm.core.PMResultSender;
import com.samsung.android.hostmanager.pm.core.PMUninstallResponseManager;
import com.samsung.android.hostmanager.pm.model.IWearableApplication;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PMUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;
import com.samsung.android.hostmanager.watchface.messenger.WatchFaceModifyResultReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The BackupRestoreListener methods only forward events to mListener. Each PMResultSender receiver
 * method, and the watch-face receiver, records the outcome of one install and then wakes the
 * waiting background task.
 */
public class RestoreInstallManager implements BackupRestoreListener, PMResultSender.ClockInstallResultReceiver, PMResultSender.WappsInstallResultReceiver
    , PMResultSender.FontInstallResultReceiver, PMResultSender.TTSInstallResultReceiver, WatchFaceModifyResultReceiver {
  private static final String TAG = "RestoreInstallManager";
  /**
   * Static, so every instance and other classes share the same value. doInBackground sets it true,
   * and it is cleared at the normal end and in onPostExecute. If a wait ends while it is false,
   * the run stops as a failure.
   */
  public static boolean mRestoreInstallProgress = false;
  /**
   * Set only by setRestoreMode and cleared at the normal end of doInBackground. While true,
   * preloaded removable watch apps are neither queued nor deleted, and onWappsInstallFailed clears
   * the stored data of the failed package.
   */
  public static boolean mRestoreAfterReset = false;
  private BackupRestoreListener mListener;
  private Context mContext = null;
  private IBackupRestoreManager mIBackupRestoreManager = null;
  private Handler mHMHandler = null;
  /**
   * Starts as the parsed "support.scloudbackup.version" value and is forced to 2 when phase 2 is
   * supported. onPreExecute skips building the lists when it is 2 or more and isCDR is false.
   */
  private int bnrPhase = 0;
  private static boolean mSCloudBNRPHS2Supported = false;
  /**
   * Sent as the second progress value. It starts at 1, so the first item is reported as "1". It
   * grows by one after each mReInstallList entry and after each pre-type watch face.
   */
  private long mInstalledPackage_count = 1; // including watch face & apps
  /**
   * Set in onPreExecute to the sum of both list sizes, and only when both lists exist. For
   * example, 3 reinstall entries and 2 watch faces give 5. A value of 0 or less marks the run as
   * having nothing to install.
   */
  private int mLenghOfTotalFile = 0;
  /**
   * Filled by reInstallCount and updateFontAppList, then consumed in order by doInBackground. Each
   * ReinstallInfo holds a display name, a host package name and a buddy package name.
   */
  private ArrayList<ReinstallInfo> mReInstallList;
  private ArrayList<DetailedSetting> mReInstallWatchFaceList;
  /**
   * Buddy names found through getBPackageName after successful results. Cleared at the start of
   * each run.
   */
  private ArrayList<String> mInstalledBPackageList = new ArrayList<>();
  /**
   * Pairs of host and buddy package names recorded after each success. getBPackageName searches
   * them in insertion order.
   */
  private ArrayList<PackageNameInfo> mPackageNameInfo = new ArrayList<>();
  private RestoreInstallProgress mRestoreProgress;
  /**
   * Names, not package names, of clocks and apps dropped in reInstallCount. It is recreated on
   * each count and handed to onProgressComplete.
   */
  private ArrayList<String> mDeletedPackageList = null;
  private boolean mIsRestoreRunning = false;
  /**
   * Host package of the entry now waited on. The result callbacks pair it with the package name
   * they report.
   */
  private String mCurInstallingPackageName;
  private String mCurBInstallingPackageName;
  private ArrayList<WatchAppsInfo> mRestoreAppsList;
  private int mRestoreMode = 0;
  /**
   * Set whenever a missing package file is treated as present because the restore mode is 5, 6 or
   * 7.
   */
  private boolean mDownloadGearPackages = false;
  private boolean isCDR = false;
  /**
   * Set by mInstallListener when a download fails for a package that is not in the watch-face
   * list. It selects completion code 7 or 8 in onPostExecute.
   */
  private boolean isFailedApps = false;
  /**
   * Set by mInstallListener when the failed package is in the watch-face list. It selects
   * completion code 6 or 8.
   */
  private boolean isFailedWatch = false;
  /**
   * Guarded by the monitor of mRestoreProgress. doInBackground clears it before starting each
   * install, and notifyAsyncTask sets it. A result that arrives before wait() is called is
   * therefore kept, and a result left over from an earlier entry does not end the next wait.
   */
  private boolean mInstallResultPending = false;

  /**
   * Reads the feature version and phase-2 support for the device of iBackupRestoreManager, then
   * reads isCDR once. The feature value must be a decimal integer, because Integer.parseInt throws
   * otherwise.
   */
  public RestoreInstallManager(Context context, IBackupRestoreManager iBackupRestoreManager) {
    mContext = context;
    mIBackupRestoreManager = iBackupRestoreManager;
    String scloudBackupRestoreVer = StatusUtils.getReleasFeatureWearable(iBackupRestoreManager.mDeviceId, "support.scloudbackup.version");
    if (scloudBackupRestoreVer != null)
      bnrPhase = Integer.parseInt(scloudBackupRestoreVer);
    mSCloudBNRPHS2Supported = StatusUtils.isSupportFeatureWearable(mIBackupRestoreManager.mDeviceId, "support.scloudbackup.phase2");
    if(mSCloudBNRPHS2Supported) {
      bnrPhase = 2;
    }

    isCDR = SCloudBNRManager.getInstance().checkCrossDeviceRestorationFromPhase1To2AndHigher();
    Log.i(TAG, "reInstallCount : isCDR: "+isCDR+" bnrPhase : "+bnrPhase);
  }

  public void setListener(BackupRestoreListener l) {
    mListener = l;
  }

  public void setHandler(Handler handler) {
    mHMHandler = handler;
  }

  /**
   * Must run before RestoreStart, because onPreExecute reads mRestoreMode. Traced: an initialised
   * device with mode 6 or 99 sets mRestoreAfterReset to true; mode 5 sets it to false; a device
   * that is not initialised gives false for every mode.
   */
  public void setRestoreMode(int mode) {
    Log.i(TAG, "setRestoreMode mode: " + mode);
    mRestoreAfterReset = false;
    boolean isInitialedGear = ICHostManager.getInstance().isGearInitialed(mIBackupRestoreManager.mDeviceId);
    Log.i(TAG, "ResetStart isInitialedGear:" + isInitialedGear);
    mRestoreAfterReset = (isInitialedGear && (mode == 99 || mode == 6));
    mRestoreMode = mode;
  }

  /**
   * Each call creates a new task and replaces mRestoreProgress. executeOnExecutor runs
   * onPreExecute on the calling thread before it returns, so the lists are built before the result
   * receivers below are registered.
   */
  public void RestoreStart() {
    Log.i(TAG, "RestoreStart");
    mIsRestoreRunning = true;
    mRestoreProgress = new RestoreInstallProgress(mContext);
    mRestoreProgress.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    // With no package manager for the connected device, only the watch-face receiver is
    // registered. Install waits then end only through mInstallListener, onWappsInstallFailed or a
    // watch-face result.
    IPackageManager iPackageManager = CommonUtils.getPackageManager(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(DEVICE_TYPE_GEAR));
    if(iPackageManager != null){
        PMResultSender.getInstance(iPackageManager).registerClockInstallResultReceiver(RestoreInstallManager.this);
        PMResultSender.getInstance(iPackageManager).registerWappsInstallResultReceiver(RestoreInstallManager.this);
        PMResultSender.getInstance(iPackageManager).registerFontInstallResultReceiver(RestoreInstallManager.this);
        PMResultSender.getInstance(iPackageManager).registerTTSInstallResultReceiver(RestoreInstallManager.this);
      }
    WatchFaceModelHostLinker.getInstance().registerWatchFaceModifyResultReceiver(RestoreInstallManager.this);
  }

  /**
   * Registers null with each result source so that late results no longer reach this object, then
   * cancels the running task through its own onForceStop.
   */
  public void onForceStop() {
    Log.i(TAG, "onForceStop");
    IPackageManager iPackageManager = CommonUtils.getPackageManager(WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(DEVICE_TYPE_GEAR));
    if(iPackageManager != null){
      PMResultSender.getInstance(iPackageManager).registerClockInstallResultReceiver(null);
      PMResultSender.getInstance(iPackageManager).registerWappsInstallResultReceiver(null);
      PMResultSender.getInstance(iPackageManager).registerFontInstallResultReceiver(null);
      PMResultSender.getInstance(iPackageManager).registerTTSInstallResultReceiver(null);
    }
    WatchFaceModelHostLinker.getInstance().registerWatchFaceModifyResultReceiver(null);
    if(mRestoreProgress != null)
      mRestoreProgress.onForceStop();
  }

  /**
   * This method and the three below forward to mListener unchanged, so setListener must be called
   * before the task reports anything.
   */
  @Override
  public void onProgressComplete(int where, ArrayList<String> deletedPackageList) {
    mListener.onProgressComplete(where, deletedPackageList);
  }

  @Override
  public void onProgressError(int where, int errorcode) {
    mListener.onProgressError(where, errorcode);
  }

  @Override
  public void onProgressRetry(int where) {
    mListener.onProgressRetry(where);
  }

  @Override
  public void onProgressCancel(int where) {
    Log.i(TAG, "onProgressCancel");
    mListener.onProgressCancel(where);
  }

  public boolean isRunning() {
    return mIsRestoreRunning;
  }

  /**
   * Builds mReInstallList and mDeletedPackageList from the clock list and the watch-app list, and
   * rewrites each list file without the entries it drops. Host package names come from encrypted
   * preference stores named wlmfileName plus a suffix, keyed by buddy package name. The value
   * EMPTY_PREF means no host is stored. Any exception ends the count, and entries added up to that
   * point stay queued.
   */
  private void reInstallCount() {
    InputStream instream = null;
    try {
      Log.i(TAG, "reInstallCount()");
      final String fileLocationClock = BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager)
          + File.separator
          + CLOCKLIST_FILENAME;
      // Reads the clock list from the internal restore path. The same file is reparsed and
      // rewritten below each time an entry is dropped.
      ArrayList<ClocksSetup> modifiedIndexList = ClockUtils.readClockListXML(fileLocationClock);
      String watchDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(DEVICE_TYPE_GEAR);
      String wlmfileName = PrefUtils.getPreferenceWithFilename(mContext, watchDeviceId, BNR_WAERABLEINFOFORSAMSUNGAPPS, BNR_MODELNAME);
      String deviceType = getDeviceType(mIBackupRestoreManager.mDeviceId);
      Log.i(TAG, "reInstallCount : isCDR: "+isCDR);

      IPackageManager iPackageManager = CommonUtils.getPackageManager(watchDeviceId);
      if (mReInstallList == null) {
        mReInstallList = new ArrayList<>();
      }
      mDeletedPackageList = new ArrayList<>();
      // Tracks the live size of modifiedIndexList, because entries are removed while the loop
      // runs.
      int avalidModifiedListSize = modifiedIndexList.size();
      for (int indexCount = 0; indexCount < avalidModifiedListSize; indexCount++) {
        // Preloaded clocks and clocks whose type is not "3rd" are never deleted. Such a clock is
        // queued only when a host name is stored and PMUtils.isEligibleForRestore agrees. Without
        // a package manager, isUpdated stays false, so the clock is skipped.
        if (modifiedIndexList.get(indexCount).getPreloadedState() || !modifiedIndexList.get(indexCount).getClockType().equals("3rd")) {  // to check if it's preloaded and updated
          String bPackageName = modifiedIndexList.get(indexCount).getPackageName();
          Log.i(TAG, "clk:reInstallCount check for preloaded updated case!!! bPackageName = " + bPackageName);
          String hPackageName = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(wlmfileName + BACKUPEDFILE_CLOCK, Context.MODE_PRIVATE).getString(bPackageName, EMPTY_PREF);
          boolean isUpdated = false;
          if(iPackageManager == null){
            Log.i(TAG, "Restore ClockList getPreloadState() != true pm object is null");
          }
          else{
            isUpdated = PMUtils.isEligibleForRestore(hPackageName, bPackageName);
          }
          if (!hPackageName.equals(EMPTY_PREF) && isUpdated) {
            Log.i(TAG, "clk:reInstallCount bPackageName = " + bPackageName + " is preloaded but updated");
            ReinstallInfo ri = new ReinstallInfo(modifiedIndexList.get(indexCount).getClockName(), hPackageName, bPackageName);
            mReInstallList.add(ri);
          } else {
            Log.i(TAG, "clk:reInstallCount bPackageName = " + bPackageName + " is preloaded but not updated");
          }
          continue;
        }
        final SharedPreferences sharedPref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(wlmfileName + BACKUPEDFILE_CLOCK, Context.MODE_PRIVATE);
        final String bPackageName = modifiedIndexList.get(indexCount).getPackageName();
        final String hPackageName = sharedPref.getString(bPackageName, EMPTY_PREF);
        Log.i(TAG, "pref_log reInstallCount() check pref installed_clock_app " + bPackageName + " " + hPackageName);
        // Restore modes 5, 6 and 7 treat a missing package file as present, so the entry can still
        // pass the wgt test below.
        boolean wgtFile = isWgtFileExists(bPackageName, deviceType);
        if (!wgtFile && (mRestoreMode == 5
                || mRestoreMode == 6
                || mRestoreMode == 7)) {
          wgtFile = true;
          mDownloadGearPackages = true;
        }
        boolean isWgtApp = false;
        boolean isWgtAppIntsall = false;
        if (iPackageManager != null) {
          isWgtApp = iPackageManager.isWgtOnlyApp(bPackageName);
          isWgtAppIntsall = iPackageManager.isWgtOnlyAppInstalled(bPackageName);
        }
        Log.i(TAG, "reInstallCount() isWgtOnlyApp: " + isWgtApp + ", isWgtOnlyAppInstalled: " + isWgtAppIntsall + ", isWgtFileExists: " + wgtFile);
        // A third-party clock is queued when its host package is installed on the phone, when it
        // is an installed wgt-only app with a package file, or always when isCDR is true.
        // Otherwise it is dropped.
        if ((isInstalledApplication(hPackageName))
                || (isWgtApp && isWgtAppIntsall && wgtFile) || isCDR) {
          Log.i(TAG, "reInstallCount() downloaded_App_onGear size = 0 or initialed Gear, new clock need to install on Gear");
          ReinstallInfo ri = new ReinstallInfo(modifiedIndexList.get(indexCount).getClockName(), hPackageName, bPackageName);
          mReInstallList.add(ri);
        } else {
          // Removing the entry and stepping the index back keeps the loop on the element that
          // moved into the freed slot. For example, removing index 2 of 5 leaves the old index 3
          // at index 2, with a size of 4.
          String removedPackageName = modifiedIndexList.get(indexCount).getPackageName();
          String removedClockName = modifiedIndexList.get(indexCount).getClockName();
          modifiedIndexList.remove(indexCount);
          indexCount = indexCount - 1;
          avalidModifiedListSize = avalidModifiedListSize - 1;
          mDeletedPackageList.add(removedClockName);
          Log.i(TAG, "mDeletedPackageList size " + mDeletedPackageList.size());


        // Rewrites clocklist.xml without the dropped clock. The file is parsed, the first item
        // whose PackageName matches is found, the host and buddy keys are removed from the store
        // when a host is known, the element and the wgt preferences are removed, and the whole
        // document is written back over the same file.
        final String fileLocationClockUpdate = BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager)
          + File.separator
          + CLOCKLIST_FILENAME;
        try {
          instream = new BufferedInputStream(new FileInputStream(fileLocationClockUpdate));
          DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
          DocumentBuilder db = dbf.newDocumentBuilder();
          Document doc = db.parse(instream);
          NodeList item = doc.getElementsByTagName("item");
          for (int itemIndex = 0, itemSize = item.getLength(); itemIndex < itemSize; itemIndex++) {
            Element elem = (Element)item.item(itemIndex);
            // Every item must contain a PackageName element; otherwise item(0) is null and the
            // exception caught below abandons the rewrite.
            String packageName = elem.getElementsByTagName("PackageName").item(0).getTextContent();
            if(packageName.equals(removedPackageName)) {
              Editor editor = sharedPref.edit();
              if(!hPackageName.equals(EMPTY_PREF)) {
                editor.remove(hPackageName);
                editor.remove(bPackageName);
                editor.apply();
                Log.i(TAG, "pref_log reInstallCount() edit pref installed_clock_app");
              }
              Node parent = elem.getParentNode();
              parent.removeChild(elem);
              removeWGTApp(bPackageName);
              // Stops at the first match, so only one item per dropped clock is removed.
              break;
            }
          }
          TransformerFactory transformerFactory = TransformerFactory.newInstance();
          try {
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource domSource = new DOMSource(doc);
            StreamResult streamResult = new StreamResult(new File(fileLocationClockUpdate));
            transformer.transform(domSource, streamResult);
          } catch (RuntimeException e) {
              e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
        } catch (ParserConfigurationException e) {
          Log.e(TAG, "ParserConfigurationException e = " + e);
          e.printStackTrace();
        } catch (Exception e) {
          Log.e(TAG, "Exception e = " + e);
          e.printStackTrace();
        } finally {
          // An IOException from close is not caught here. It reaches the outer catch and ends the
          // whole count.
          if (instream != null) {
              instream.close();
          }
        }
        }
      }
      // Second pass, over watch apps. The parsed list is also kept in mRestoreAppsList.
      ArrayList<WatchAppsInfo> restoreAppsList = new ArrayList<>();
      final String fileLocationApps = BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager)
          + File.separator
          + WAPPLIST_FILENAME;
      RestoreUtils.readWatchWappListXML(fileLocationApps, restoreAppsList);
      mRestoreAppsList =restoreAppsList;
      int avalidWatchModifiedListSize = restoreAppsList.size();
      HMLog.i(TAG, "restoreAppsList_count =" + avalidWatchModifiedListSize);
      for (int watchIndexCount = 0; watchIndexCount < avalidWatchModifiedListSize; watchIndexCount++) {
        // Removable apps can be queued, skipped or dropped. Non-removable apps take the
        // preloaded-updated path in the else branch.
        if(restoreAppsList.get(watchIndexCount).getIsRemovable()) {	//Removable app
          Log.i(TAG, "reInstallCount() not preload app");
          final SharedPreferences sharedPref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(wlmfileName + BACKUPEDFILE_WATCHAPP, Context.MODE_PRIVATE);
          String bPackageName = restoreAppsList.get(watchIndexCount).getPackageName();
          String hPackageName = sharedPref.getString(bPackageName, EMPTY_PREF);
          Log.i(TAG, "pref_log reInstallCount() check pref installed_wapp_app " + bPackageName + " " + hPackageName);

          boolean wgtFile = isWgtFileExists(bPackageName, deviceType);
          if (!wgtFile && (mRestoreMode == 5
                  || mRestoreMode == 6
                  || mRestoreMode == 7)) {
            wgtFile = true;
            mDownloadGearPackages = true;
          }
          boolean isWgtApp = false;
          boolean isWgtAppIntsall = false;
          if (iPackageManager != null) {
            isWgtApp = iPackageManager.isWgtOnlyApp(bPackageName);
            isWgtAppIntsall = iPackageManager.isWgtOnlyAppInstalled(bPackageName);
          }
          Log.i(TAG, "reInstallCount() isWgtOnlyApp: " + isWgtApp + ", isWgtOnlyAppInstalled: " + isWgtAppIntsall + ", isWgtFileExists: " + wgtFile);
          // A removable watch app is queued when it is preloaded and this is not a restore after
          // reset, when its host package is installed on the phone, when it is an installed
          // widget-only app with a package file, or on a cross-device restore of a non-preloaded
          // app.
          if ( (restoreAppsList.get(watchIndexCount).getPreloadState() && !mRestoreAfterReset )
                || ( (isInstalledApplication(hPackageName))
                  || (isWgtApp && isWgtAppIntsall && wgtFile) || (isCDR && !restoreAppsList.get(watchIndexCount).getPreloadState())) ) {
            Log.i(TAG, "reInstallCount() downloaded_App_onGear size = 0 or initialed Gear, new wapp need to install on Gear");
            ReinstallInfo ri = new ReinstallInfo(restoreAppsList.get(watchIndexCount).getName(), hPackageName, bPackageName);
            mReInstallList.add(ri);
          } else if (restoreAppsList.get(watchIndexCount).getPreloadState() && mRestoreAfterReset) {
            Log.i(TAG, "reInstallCount() reset case for preloaded+ removable apps");
          } else {
            Log.i(TAG, "reInstallCount() provider app absent");
            String removedPackageName = restoreAppsList.get(watchIndexCount).getPackageName();
            String removedappName = restoreAppsList.get(watchIndexCount).getName();

            restoreAppsList.remove(watchIndexCount);
            watchIndexCount = watchIndexCount - 1;
            avalidWatchModifiedListSize = avalidWatchModifiedListSize - 1;
            mDeletedPackageList.add(removedappName);
            Log.i(TAG, "mDeletedPackageList size "+mDeletedPackageList.size());


          // Same file rewrite as for clocks, applied to wapplist.xml, except that every item with
          // the dropped package name is removed.
          final String fileLocationWappsUpdate = BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager)
              + File.separator
              + WAPPLIST_FILENAME;
          try {
            instream = new BufferedInputStream(new FileInputStream(fileLocationWappsUpdate));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(instream);
            NodeList item = doc.getElementsByTagName("item");
            for (int itemIndex1 = 0, itemSize1 = item.getLength(); itemIndex1 < itemSize1; itemIndex1++) {
              Element elem = (Element) item.item(itemIndex1);
              String packageName = elem.getElementsByTagName("PackageName").item(0)
                  .getTextContent();
              if (packageName.equals(removedPackageName)) {
                Editor editor = sharedPref.edit();
                if (!hPackageName.equals(EMPTY_PREF)) {
                  editor.remove(hPackageName);
                  editor.remove(bPackageName);
                  editor.apply();
                  Log.i(TAG, "pref_log reInstallCount() edit pref installed_wapp_app");
                }
                Node parent = elem.getParentNode();
                parent.removeChild(elem);
                removeWGTApp(bPackageName);
                // getElementsByTagName returns a live NodeList, so removing an element shifts the
                // later items down by one. Stepping the index and size back rechecks the same
                // position. For example, removing item 1 of 4 moves the old item 2 into index 1.
                itemIndex1--;
                itemSize1--;
              }
            }
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                try {
                  Transformer transformer = transformerFactory.newTransformer();
                  DOMSource domSource = new DOMSource(doc);
                  StreamResult streamResult = new StreamResult(new File(fileLocationWappsUpdate));
                  transformer.transform(domSource, streamResult);
                  instream.close();
                } catch (RuntimeException e) {
                  e.printStackTrace();
                } catch (Exception e) {
                  Log.i("Settings", "XML file Close FAIL!!!");
                }
              } catch (ParserConfigurationException e) {
                Log.e(TAG, "ParserConfigurationException e = " + e);
                e.printStackTrace();
              } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
                e.printStackTrace();
              } finally {
                if (instream != null) {
                  instream.close();
                }
              }
            }
          } else {
            String bPackageName = restoreAppsList.get(watchIndexCount).getPackageName();
            Log.i(TAG, "wapp:reInstallCount check for preloaded updated case!!! bPackageName = " + bPackageName);
            String hPackageName = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(wlmfileName + BACKUPEDFILE_WATCHAPP, Context.MODE_PRIVATE).getString(bPackageName, EMPTY_PREF);
            boolean isUpdated = false;
            if(iPackageManager == null){
              Log.i(TAG, "WappList getPreloadState() != true else part pm object is null");
            }
            else{
              isUpdated = PMUtils.isEligibleForRestore(hPackageName, bPackageName);
            }
            if (!hPackageName.equals(EMPTY_PREF) && isUpdated) {
              Log.i(TAG, "wapp:reInstallCount bPackageName = " + bPackageName + " is preloaded but updated");
              ReinstallInfo ri = new ReinstallInfo(restoreAppsList.get(watchIndexCount).getName(), hPackageName, bPackageName);
              mReInstallList.add(ri);
            } else {
              Log.v(TAG, "wapp:reInstallCount bPackageName = " + bPackageName + " is preloaded but not updated");
            }
          }
        }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies every clock from the backup-path list into mReInstallWatchFaceList without filtering.
   * doInBackground later acts only on the pre-watchface types. A failure while reading leaves the
   * list with the entries copied so far.
   */
  private void reInstallWatchFaceCount() {
    try {
      String filePath = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager)
          + CLOCKLIST_FILENAME;
      Log.i(TAG, "reInstallWatchFaceCount() " + "- filePath : " + filePath);

      if(mReInstallWatchFaceList == null) {
        mReInstallWatchFaceList = new ArrayList<>();
      }
      ArrayList<ClocksSetup> clockList = ClockUtils.readClockListXML(filePath);
      int reInstallClockList_count = clockList.size();
      HMLog.i(TAG, "reInstallClockList_count =" + reInstallClockList_count);

      for (int index = 0; index < reInstallClockList_count; index++) {
        DetailedSetting ds = new DetailedSetting();
        ds.PackageName = clockList.get(index).getPackageName();
        ds.settingFileName=clockList.get(index).getSettingFileName();
        ds.appName=clockList.get(index).getClockName();
        ds.clockType=clockList.get(index).getClockType();
        mReInstallWatchFaceList.add(ds);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks the phone's PackageManager for the application info. The package counts as installed
   * unless it throws NameNotFoundException.
   */
  private boolean isInstalledApplication(String packageName) {
    PackageManager pManager = mContext.getPackageManager();
    try {
      pManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
    } catch (NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  /**
   * On success, pairs the current host package with the reported clock package and records the
   * buddy name. Success and failure both wake the task, so a failed install still moves on to the
   * next entry.
   */
  @Override
  public void onClockInstallResultReceived(boolean result, ClocksSetup clocksSetup) {
    if(result) {
      HMLog.i(TAG, "onClockInstallResultReceived --> clocksSetup.getPackageName():" + clocksSetup.getPackageName());
      PackageNameInfo pn = new PackageNameInfo(mCurInstallingPackageName, clocksSetup.getPackageName());
      mPackageNameInfo.add(pn);
      addBPackageList(mCurInstallingPackageName);
    } else {
      HMLog.i(TAG, "Clock app installation failed.");
    }
    notifyAsyncTask();


  }

  private void notifyAsyncTask(){
    Log.i(TAG, "notifyAsyncTask()");
    // A callback that arrives before doInBackground reaches wait() is kept in
    // mInstallResultPending. Throws if mRestoreProgress is null, that is before
    // RestoreStart.
    synchronized(mRestoreProgress){
      mInstallResultPending = true;
      // Wakes the single waiter in doInBackground. Its while loop rechecks mInstallResultPending
      // after every wake-up.
      mRestoreProgress.notify();
    }
  }


  /**
   * Immutable pair of host and buddy package names, used by getBPackageName.
   */
  private static class PackageNameInfo {

    private String mHPkgName;
    private String mBPkgName;

    public PackageNameInfo(String host, String buddy) {
        this.mHPkgName = host;
        this.mBPkgName = buddy;
    }

    public String getHPackageName() {
        return mHPkgName;
    }

    public String getBPackageName() {
        return mBPkgName;
    }
  }

  /**
   * Runs one restore. onPreExecute builds the lists, doInBackground installs the mReInstallList
   * entries and then restores settings for pre-type watch faces, and onPostExecute or onCancelled
   * reports the outcome. The task object itself is the monitor for the install wait.
   */
  class RestoreInstallProgress extends AsyncTask<String, String, String> {

    boolean bRestoreFail = false;
    boolean isNoInstallApp = false;
    /**
     * Overwrites the outer mContext with the given context.
     */
    public RestoreInstallProgress(Context mContext) {
        RestoreInstallManager.this.mContext = mContext;
    }

    /**
     * Clears the lists from any earlier run. In phase 2 or higher without isCDR, no list is
     * rebuilt, so the total is 0 and the run reports completion with nothing to install.
     */
    @Override
    protected void onPreExecute() {
      mInstalledBPackageList.clear();
      mPackageNameInfo.clear();
      if(mReInstallList != null){
        mReInstallList.clear();
      }
      if(mReInstallWatchFaceList != null){
        mReInstallWatchFaceList.clear();
      }
      // Read again here, so each run uses the current value rather than the one read at
      // construction.
      isCDR  = SCloudBNRManager.getInstance().checkCrossDeviceRestorationFromPhase1To2AndHigher();
      if(bnrPhase >= 2 && !isCDR){
        Log.i(TAG, "No restore in case or GM side restore in Phase 2!!");
      } else {
        reInstallCount();
        reInstallWatchFaceCount();
        updateFontAppList();
      }
      if(mReInstallList != null && mReInstallWatchFaceList != null) {
        mLenghOfTotalFile = mReInstallList.size()
            + mReInstallWatchFaceList.size();
      }
      Log.i(TAG, "Total Reinstall = " + mLenghOfTotalFile);
      if(mLenghOfTotalFile <= 0) {
          isNoInstallApp = true;
      }
      super.onPreExecute();
    }

    /**
     * Each entry either finishes at once (result 1) or is handed to InstallationQueue, after which
     * the thread waits for a callback. After each entry the counter advances and cancellation is
     * checked. Cancellation or a wake-up while mRestoreInstallProgress is false returns early.
     */
    @Override
    protected String doInBackground(String... arg0) {
      Thread.currentThread().setName("AST:RestoreInstallProgress");
      mRestoreInstallProgress = true;
      if(mLenghOfTotalFile > 0){
        // common code for clock, wapp & font
        int cReInstallSize = mReInstallList.size();
        for (int index = 0; index < cReInstallSize; index++) {
          HMLog.i(TAG, "Reinstall Start = " + mReInstallList.get(index).getName());
          mCurInstallingPackageName = mReInstallList.get(index).getPackageName();
          mCurBInstallingPackageName = mReInstallList.get(index).getbPackageName();
          Log.i(TAG, "HPackage " + mCurInstallingPackageName + " BPackage =" + mCurBInstallingPackageName);
          int result = -1;
          // The RIGHTBRAIN_BPKG and retail entries are not downloaded. Their pairs are recorded
          // directly, and result 1 skips the wait.
          if (mCurInstallingPackageName.equals(RIGHTBRAIN_BPKG)) {
            PackageNameInfo pn = new PackageNameInfo(mCurInstallingPackageName, RBRAIN_BPKG);
            mPackageNameInfo.add(pn);
            addBPackageList(RIGHTBRAIN_BPKG);
            result = 1;
          } else if(mCurInstallingPackageName.equals(CommonUtils.getRetailPackageName())) {
            PackageNameInfo pn = new PackageNameInfo(mCurInstallingPackageName, RETAILMODE_BPKG);
            mPackageNameInfo.add(pn);
            addBPackageList(CommonUtils.getRetailPackageName());
            result = 1;
          } else {
            Log.i(TAG, "Add app to download");
            InstallationQueue installQueue = InstallationQueue.getInstance(HMApplication.getAppContext());
            installQueue.setRestoreListener(mInstallListener);
            IWearableApplication app = installQueue.getApplicationStubInstance();
            app.setAppName(mCurBInstallingPackageName);
            app.setPackageName(mCurBInstallingPackageName);
            app.setFromWhere(4);
            // The pending flag is cleared before addApp, so a result for this app that arrives
            // before the wait below is still seen.
            synchronized(mRestoreProgress){
              mInstallResultPending = false;
            }
            installQueue.addApp(app);
          }

          Log.i(TAG, "Result of Restore App Case " + result);
          // Progress is published before waiting, so the listener sees the item now being
          // installed. The first entry reports (name, "1").
          publishProgress(mReInstallList.get(index).getName(), "" + mInstalledPackage_count);

          if(result != 1){
            synchronized(mRestoreProgress){
              try {
                Log.i(TAG, "doInBackground() Wait for install response");
                // Loops on the flag so that a notify sent before the wait, or a spurious wake-up,
                // is handled correctly.
                while (!mInstallResultPending) {
                  mRestoreProgress.wait();
                }
                mInstallResultPending = false;
                if(!mRestoreInstallProgress){
                  bRestoreFail = true;
                  Log.i(TAG, "STOP Install");
                  Thread.currentThread().setName("AST:BNR");
                  return null;
                }
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
          }
          Log.i(TAG, "doInBackground() proceed to install next app");
          mInstalledPackage_count = mInstalledPackage_count + 1;
          // Cancellation is checked only between entries, so an install that is already queued is
          // not withdrawn.
          if (isCancelled()) {
            Log.i(TAG, "Cancelled. Exit the DoInBackground method");
            Thread.currentThread().setName("AST:BNR");
            return null;
          }
       }
      }
      if (mReInstallWatchFaceList != null) {
        int watchfaceReInstallListSize = mReInstallWatchFaceList.size();
        Log.i(TAG, "reInstallWatchFaceList_count" + " : " + watchfaceReInstallListSize);
        for (int watchindex = 0; watchindex < watchfaceReInstallListSize; watchindex++) {
          // restore settings for pre-type watch faces
          if ((PRE_WATCHFACE).equals(mReInstallWatchFaceList.get(watchindex).clockType) || (PRE_WATCHFACE_SINGLE).equals(mReInstallWatchFaceList.get(watchindex).clockType)) {
            int res = -1;
            ISetupManager settingManager = null;
            try {
              settingManager = WearableDeviceFactory.getInstance().getDeviceManager(mIBackupRestoreManager.mDeviceId).getSetupManager();
            } catch (DeviceNotSupportedException e) {
              e.printStackTrace();
            }
            // A face whose settings file has no settings tag advances the counter without any
            // restore call.
            boolean clockHasSettings = ClockUtils.hasSettingsTag(BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager) + File.separator + mReInstallWatchFaceList.get(watchindex).settingFileName);
            if (clockHasSettings) {
              synchronized (mRestoreProgress) {
                mInstallResultPending = false;
              }
              // A result of 1 means the settings were restored at once. Any other value, including
              // -1 when no setup manager was found, waits for a callback such as
              // onWatchFaceModifyResultReceived.
              res = settingManager != null ? settingManager.restoreClockSettingsForPreType(mIBackupRestoreManager.mDeviceId, mReInstallWatchFaceList.get(watchindex).appName, mReInstallWatchFaceList.get(watchindex).PackageName, mReInstallWatchFaceList.get(watchindex).settingFileName, mReInstallWatchFaceList.get(watchindex).clockType) : -1;
              // Uses the app name as the progress label when it is non-empty; otherwise it uses
              // the package name.
              publishProgress(((mReInstallWatchFaceList.get(watchindex).appName != null) && !(mReInstallWatchFaceList.get(watchindex).appName.isEmpty())) ? mReInstallWatchFaceList.get(watchindex).appName : mReInstallWatchFaceList.get(watchindex).PackageName,
                      "" + mInstalledPackage_count);
              if (res != 1) {
                synchronized (mRestoreProgress) {
                  try {
                    Log.i(TAG, "doInBackground() Wait for install response");
                    while (!mInstallResultPending) {
                      mRestoreProgress.wait();
                    }
                    mInstallResultPending = false;
                    if (!mRestoreInstallProgress) {
                      Log.i(TAG, "STOP Install");
                      bRestoreFail = true;
                      Thread.currentThread().setName("AST:BNR");
                      return null;
                    }
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  }
                }
              }
              Log.i(TAG, "doInBackground() proceed to install next app");
            }

            mInstalledPackage_count = mInstalledPackage_count + 1;
            if (isCancelled()) {
              Log.i(TAG, "Cancelled. Exit the DoInBackground");
              Thread.currentThread().setName("AST:BNR");
              return null;
            }
          }
        }
      }
      // Reached only when both phases finish without stopping early.
      mRestoreAfterReset = false;
      mRestoreInstallProgress = false;
      Thread.currentThread().setName("AST:BNR");
      return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
      // The count is sent as text and parsed back to an int before it is forwarded.
      Log.i(TAG, "onProgressUpdate() - progress[0] : " + progress[0] + " / progress[1] : " + Integer.parseInt(progress[1]));
      onUpdate(progress[0], Integer.parseInt(progress[1]));

    }

    /**
     * Runs through AsyncTask after cancellation, and is also called directly from onForceStop.
     * super.cancel(true) marks the task cancelled and interrupts any wait. Cancel code 2 is then
     * reported, the failure flags are cleared, and mInstallListener is set to null.
     */
    @Override
    protected void onCancelled() {
      super.cancel(true);
      Log.i(TAG, "onCancelled()");
      onProgressCancel(2);
      mIsRestoreRunning = false;
      isFailedWatch = false;
      isFailedApps = false;
      mInstallListener = null;
    }

    /**
     * Maps the outcome to the listener. Cancelled gives a cancel with code 2; a failure sends
     * message 6004; nothing to install completes with code 2. Otherwise the code is 8 if both
     * kinds failed, 7 if only apps failed, 6 if only watch faces failed, and 2 if neither did.
     */
    @Override
    protected void onPostExecute(String result) {
      mIsRestoreRunning = false;
      mRestoreInstallProgress = false;
      HMLog.i(TAG, "onPostExecute bRestoreFail = " + bRestoreFail + " isCancelled() = " + isCancelled()+"isNoInstallApp : "+isNoInstallApp);
      if (isCancelled()) {
     // When user cancel in progress, it will go this part.
        onProgressCancel(2);
      } else if (bRestoreFail) {
        Log.i(TAG, "bRestoreFail = true");
        sendRestoreFail();
      } else if(isNoInstallApp) {
        // Passes null rather than an empty list when nothing was dropped.
        if (mDeletedPackageList != null && mDeletedPackageList.size() > 0) {
          onProgressComplete(2, mDeletedPackageList);
        } else {
          onProgressComplete(2, null);
        }
      } else {
        HMLog.i(TAG, "onPostExecute isFailedApps = " + isFailedApps + " isFailedWatch = " + isFailedWatch);
        if(isFailedApps && isFailedWatch) {
          onProgressComplete(8, mDeletedPackageList);
        } else if (isFailedApps && !isFailedWatch) {
          // complete with pending apps list
          onProgressComplete(7, mDeletedPackageList);
        } else if (!isFailedApps && isFailedWatch) {
          onProgressComplete(6, mDeletedPackageList);
        } else {
          onProgressComplete(2, mDeletedPackageList);
        }
      }
    }

    /**
     * Cancels the current task, mRestoreProgress, by calling onCancelled directly.
     */
    public void onForceStop() {
      mRestoreProgress.onCancelled();
    }

    /**
     * Decides which failure flag a failed download sets, by matching the package name against the
     * watch-face list.
     */
    private boolean isWatchApps(String pkgName) {
      if(mReInstallWatchFaceList != null){
        for(int indexCount =0; indexCount < mReInstallWatchFaceList.size(); indexCount++) {
          if (pkgName.equals(mReInstallWatchFaceList.get(indexCount).PackageName)) {
            return true;
          }
        }
      }
      return false;
    }

    /**
     * Posts message 6004 with desc "Error" and progress -1, then clears mHMHandler, so it is sent
     * at most once until setHandler is called again.
     */
    private void sendRestoreFail() {
      Log.i(TAG, "sendRestoreFail()");
      if (mHMHandler != null) {
        Message msg = Message.obtain(mHMHandler, 6004);
        Bundle b = new Bundle();
        b.putString("desc", "Error");
        b.putInt("progress", -1);
        msg.setData(b);
        msg.sendToTarget();
        mHMHandler = null;
      }
    }

    /**
     * Set on InstallationQueue for every queued app. Only errorCode DOWNLOAD_FAILURE or a missing
     * download URL counts as a failure: the package is uninstalled from the watch, a failure flag
     * is set and the task is woken. Other codes leave the wait to the result callbacks.
     */
    private RestoreInstallListener mInstallListener = new RestoreInstallListener() {
      private static final int DOWNLOAD_FAILURE = 3;

      @Override
      public void downloadResult(final String packageName, int arg1, final int errorCode) {
        if(errorCode == DOWNLOAD_FAILURE) {
          HMLog.i(TAG, "InstallationQueue download has failed! [" + packageName + "]");
          uninstallApp(packageName);
          if(isWatchApps(packageName)) {
            isFailedWatch = true;
          }else {
            isFailedApps = true;
          }
          notifyAsyncTask();
        }
      }

      @Override
      public void downloadUrlResult(final String packageName, final boolean isExists) {
        Log.i(TAG,"downloadUrlResult packageName :"+packageName+",downloadUrlExists:"+isExists );
        if(!isExists){
          uninstallApp(packageName);
          if(isWatchApps(packageName)) {
            isFailedWatch = true;
          }else {
            isFailedApps = true;
          }
          notifyAsyncTask();
        }
      }
    };
  }

  /**
   * Uninstalls only packages that are not preloaded on the watch, and only when a package manager
   * is found for the connected device.
   */
  private void uninstallApp(String packageName) {
    String watchDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(DEVICE_TYPE_GEAR);
    if(!StatusUtils.isPreloadedPackageWearable(watchDeviceId, packageName)) {
      IPackageManager mIPackageManager = CommonUtils.getPackageManager(watchDeviceId);
      if (mIPackageManager != null) {
        mIPackageManager.uninstallApp(watchDeviceId, packageName, 2, false);
      }
    }
  }

  /**
   * Fields copied from each ClocksSetup by reInstallWatchFaceCount.
   */
  private static class DetailedSetting{
    public String PackageName;
    public String appName;
    public String clockType;
    public String settingFileName;
  }

  /**
   * Implemented by mInstallListener and handed to InstallationQueue, which reports download and
   * download-URL outcomes through it.
   */
  public interface RestoreInstallListener {
    void downloadResult(String packageName, int status, int result);

    void downloadUrlResult(String packageName, boolean downloadUrlExists);
  }

  /**
   * Same as onClockInstallResultReceived, for watch apps: a success records the pair, and the task
   * is woken either way.
   */
  @Override
  public void onWappsInstallResultReceived(boolean result, WatchAppsInfo wappInfo) {
    if(result) {
      HMLog.i(TAG, "onWappsInstallResultReceived --> wappInfo.getPackageName():" + wappInfo.getPackageName());
      PackageNameInfo pn = new PackageNameInfo(mCurInstallingPackageName, wappInfo.getPackageName());
      mPackageNameInfo.add(pn);
      addBPackageList(mCurInstallingPackageName);
    } else {
      HMLog.i(TAG, "Watch app installation failed.");
    }
    notifyAsyncTask();
  }

  /**
   * Same pattern for fonts: a success records the pair, and the task is woken either way.
   */
  @Override
  public void onFontInstallResultReceived(boolean result, FontsInfo fontInfo) {

    if(result) {
      HMLog.i(TAG, "onFontInstallResultReceived()-->fontInfo.getPackageName():" +fontInfo.getPackageName());
      PackageNameInfo pn = new PackageNameInfo(mCurInstallingPackageName, fontInfo.getPackageName());
      mPackageNameInfo.add(pn);
      addBPackageList(mCurInstallingPackageName);
    } else {
      HMLog.i(TAG, "Font app installation failed.");
    }
    notifyAsyncTask();
  }

  /**
   * Same pattern for TTS apps.
   */
  @Override
  public void onTTSInstallResultReceived(boolean result, TTSAppsInfo ttsInfo) {
    if(result) {
      HMLog.i(TAG, "onTTSInstallResultReceived()-->ttsInfo.getPackageName():" + ttsInfo.getPackageName());
      PackageNameInfo pn = new PackageNameInfo(mCurInstallingPackageName, ttsInfo.getPackageName());
      mPackageNameInfo.add(pn);
      addBPackageList(mCurInstallingPackageName);
    } else {
      HMLog.i(TAG, "TTS app installation failed.");
    }
    notifyAsyncTask();
  }

  @Override
  public void onWatchFaceModifyResultReceived(ClocksSetup details) {
    if(details != null)
      Log.i(TAG, "onWatchFaceModifyResultReceived() - getPackageName() : " + details.getPackageName());
    notifyAsyncTask();
  }

  /**
   * Adds the buddy name paired with hPackageName, if any, to mInstalledBPackageList.
   */
  private void addBPackageList(String hPackageName) {
    String bPackageName = getBPackageName(hPackageName);
    if(bPackageName != null) {
      mInstalledBPackageList.add(bPackageName);
    }
  }

  /**
   * Linear search in insertion order. For example, with pairs (A, x) and (A, y), looking up A
   * returns x. It returns null when no pair has that host.
   */
  private String getBPackageName(String hPackageName) {
    int index = 0;
    int size = mPackageNameInfo.size();
    for (index = 0; index < size; index++) {
      if (hPackageName.equals(mPackageNameInfo.get(index).getHPackageName())) {
        return mPackageNameInfo.get(index).getBPackageName();
      }
    }
    return null;
  }

  @Override
  public void onUpdate(String appName, int progress) {
    mListener.onUpdate(appName, progress);
  }

  /**
   * Acts only on wgt-only apps. It removes each key formed from the package name and a suffix, if
   * present, from the wgt-only preference file, and applies all removals together.
   */
  private void removeWGTApp(String pkgName){
    String watchDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(DEVICE_TYPE_GEAR);
    final SharedPreferences sharedPref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(PMUtils.getPrefFile(BNR_BACKUPEDWGT_ONLY_APP), Context.MODE_PRIVATE);
    IPackageManager iPackageManager = CommonUtils.getPackageManager(watchDeviceId);
    boolean isWGT = false;
    if(iPackageManager != null){
      isWGT = iPackageManager.isWgtOnlyApp(pkgName);
    }
    if(isWGT) {
      SharedPreferences.Editor editor = sharedPref.edit();
      String pkg = pkgName + "_appId";
      String pkg_i = pkgName + "_appVersion";
      String pkg_isNew = pkgName + "_isNew";
      String pkg_APP_UPDATE_VERSION = pkgName + "_appUpdateVersion";
      String pkg_APP_UPDATE_VERSION_NAME = pkgName + "_appUpdateVersionName";
      String pkg_appVersion = pkgName + "_appVersion";
      String pkg_INSTALLED_APP_NAME = pkgName + "_installedAppName";
      if (sharedPref.contains(pkg)) {
        Log.i(TAG, "removeWGTApp removed: " + pkg);
        editor.remove(pkg);
      }

      if (sharedPref.contains(pkg_i)) {
        Log.i(TAG, "removeWGTApp removed: " + pkg_i);
        editor.remove(pkg_i);
      }

      if (sharedPref.contains(pkg_appVersion)) {
        Log.i(TAG, "removeWGTApp removed: "+pkg_appVersion);
        editor.remove(pkg_appVersion);
      }
      if (sharedPref.contains(pkg_isNew)) {
        Log.i(TAG, "removeWGTApp removed: "+pkg_isNew);
        editor.remove(pkg_isNew);
      }
      if (sharedPref.contains(pkg_APP_UPDATE_VERSION)) {
        Log.i(TAG, "removeWGTApp removed: "+pkg_APP_UPDATE_VERSION);
        editor.remove(pkg_APP_UPDATE_VERSION);
      }
      if (sharedPref.contains(pkg_APP_UPDATE_VERSION_NAME)) {
        Log.i(TAG, "removeWGTApp removed: "+pkg_APP_UPDATE_VERSION_NAME);
        editor.remove(pkg_APP_UPDATE_VERSION_NAME);
      }
      if (sharedPref.contains(pkg_INSTALLED_APP_NAME)) {
        Log.i(TAG, "removeWGTApp removed: "+pkg_INSTALLED_APP_NAME);
        editor.remove(pkg_INSTALLED_APP_NAME);
      }
      editor.apply();
    }
  }

  /**
   * Returns "" instead of null, so the null check in isWgtFileExists always passes. It also fills
   * mContext from the application when mContext is null.
   */
  private String getDeviceType(String deviceId) {
    Log.i(TAG, "getDeviceType(" + deviceId + ")");
    if (mContext == null) {
      mContext = HMApplication.getAppContext();
    }
    String deviceType = StatusUtils.getDeviceType(deviceId);
    if (deviceType == null) {
      deviceType = "";
    }
    Log.i(TAG, "getDeviceType()-->" + deviceType);
    return deviceType;
  }

  /**
   * True only when the package manager for mIBackupRestoreManager.mDeviceId gives a path and a
   * file exists at that path. No manager or no path gives false.
   */
  private boolean isWgtFileExists(String pkgName, String deviceType){
    Log.i(TAG, "isWgtFileExists bPackageName : "+pkgName);
    Log.i(TAG, "isWgtFileExists deviceType : "+deviceType);
    String wgtpath=null;
    File wgtfile = null;
    if(deviceType != null) {
      IPackageManager iPackageManager = CommonUtils.getPackageManager(mIBackupRestoreManager.mDeviceId);
      if (iPackageManager != null){
        wgtpath = iPackageManager.getWgtFilePath(pkgName, deviceType);
      }
      if(wgtpath != null){
        Log.i(TAG, "isWgtFileExists wgtpath : "+wgtpath);
        wgtfile = new File(wgtpath);
      }else{
        Log.i(TAG, "isWgtFileExists wgtpath null!!!");
      }
      if(wgtfile != null && wgtfile.exists()){
        return true;
      }
    }
    return false;
  }

  /**
   * Queues font packages for reinstall. The host name is the font package name itself, not a
   * preference value, so the EMPTY_PREF test passes unless the package name is "empty". A font is
   * queued when it is wgt-only, has a file and is not preloaded, or when isCDR is true and it is
   * not wgt-only, has a file and is not preloaded.
   */
  private void updateFontAppList() {
    Log.i(TAG, "updateFontAppList()");
    final String fileLocationFont = BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager)
        + File.separator
        + FONTLISTFILE;

    final List<FontsInfo> fontList = BackupRestoreUtils.parseFontList(fileLocationFont);
    System.gc();

    String deviceType = getDeviceType(mIBackupRestoreManager.mDeviceId);
    String watchDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(DEVICE_TYPE_GEAR);
    PrefUtils.getPreferenceWithFilename(mContext, watchDeviceId, BNR_WAERABLEINFOFORSAMSUNGAPPS, BNR_MODELNAME);

    boolean isCDR  = SCloudBNRManager.getInstance().checkCrossDeviceRestorationFromPhase1To2AndHigher();
    Log.i(TAG, "updateFontAppList isCDR:"+isCDR);

    IPackageManager iPackageManager = CommonUtils.getPackageManager(watchDeviceId);
    // Returns without queuing anything when the list is null or empty, or when no package manager
    // exists for the connected device.
    if (fontList == null || fontList.size() <= 0 || iPackageManager == null) {
      Log.e(TAG, "updateFontAppList FONT APP LIST IS EMPTY!!!");
      return;
    }
    int nCount = fontList.size();
    Log.i(TAG, "updateFontAppList Font app count: " + nCount);
    for (int i = 0; i < nCount; i++) {
      boolean isWgtFile = isWgtFileExists(fontList.get(i).getPackageName(), deviceType);
      if (!isWgtFile && (mRestoreMode == 5
              || mRestoreMode == 6
              || mRestoreMode == 7)) {
        isWgtFile = true;
        mDownloadGearPackages = true;
      }
      String hPackageName = fontList.get(i).getPackageName();

      boolean isWgtOnlyApp = iPackageManager.isWgtOnlyApp(fontList.get(i).getPackageName());
      Log.i(TAG, "updateFontAppList isWgtOnlyAppInstalled<" + isWgtOnlyApp + ">  isWgtFileExists<" + isWgtFile + ">  ProviderPackageName<" + hPackageName + ">  ConsumerPackageName<" + fontList.get(i).getPackageName() + ">  getPreloadState<" + fontList.get(i).getPreloadState() + ">");
      if ((isWgtOnlyApp && isWgtFile && !hPackageName.equals(EMPTY_PREF) && !fontList.get(i).getPreloadState())
            || (isCDR && !isWgtOnlyApp && isWgtFile && !hPackageName.equals(EMPTY_PREF) && !fontList.get(i).getPreloadState())) {
            Log.i(TAG, "inside reinstall updatefont ");
            ReinstallInfo ri = new ReinstallInfo(fontList.get(i).getName(), hPackageName, fontList.get(i).getPackageName());
            mReInstallList.add(ri);
       }
    }
  }

  /**
   * Like updateFontAppList, but the host name comes from the TTS preference store, and the wgt
   * test uses isWgtOnlyAppInstalled. Entries are queued only when wgt-only and installed, with a
   * file, a stored host and no preload state.
   */
  private void updateTTSAppList() {
    Log.i(TAG, "updateTTSAppList()");
    final String fileLocationFont = BackupRestoreUtils.getInternalPathForDeviceType(mContext, mIBackupRestoreManager)
        + File.separator
        + TTSLISTFILE;

    final List<TTSAppsInfo> fontList = BackupRestoreUtils.parseTTSAPPList(fileLocationFont);
    System.gc();

    String deviceType = getDeviceType(mIBackupRestoreManager.mDeviceId);
    IPackageManager iPackageManager = CommonUtils.getPackageManager(mIBackupRestoreManager.mDeviceId);
    if (fontList == null || fontList.size() <= 0 || iPackageManager == null) {
      Log.e(TAG, "updateTTSAppList FONT APP LIST IS EMPTY!!!");
      return;
    }
    int nCount = fontList.size();
    Log.i(TAG, "updateTTSAppList Font app count: " + nCount);
    String watchDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType(DEVICE_TYPE_GEAR);
    String wlmfileName = PrefUtils.getPreferenceWithFilename(mContext, watchDeviceId, BNR_WAERABLEINFOFORSAMSUNGAPPS, BNR_MODELNAME);
    for (int i = 0; i < nCount; i++) {
      boolean isWgtFile = isWgtFileExists(fontList.get(i).getPackageName(), deviceType);
      if (!isWgtFile && (mRestoreMode == 5
              || mRestoreMode == 6
              || mRestoreMode == 7)) {
        isWgtFile = true;
        mDownloadGearPackages = true;
      }
      final SharedPreferences sharedPref = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences(wlmfileName + BACKUPEDFILE_TTS, Context.MODE_PRIVATE);
      String hPackageName = sharedPref.getString(fontList.get(i).getPackageName(), EMPTY_PREF);
      boolean isWgtOnlyApp = iPackageManager.isWgtOnlyAppInstalled(fontList.get(i).getPackageName());
      Log.i(TAG, "updateTTSAppList isWgtOnlyAppInstalled<" + isWgtOnlyApp + ">  isWgtFileExists<" + isWgtFile + ">  ProviderPackageName<" + hPackageName + ">  ConsumerPackageName<" + fontList.get(i).getPackageName() + ">");
      if (isWgtOnlyApp && isWgtFile && !hPackageName.equals(EMPTY_PREF) && !fontList.get(i).getPreloadState()) {
        ReinstallInfo ri = new ReinstallInfo(fontList.get(i).getName(), hPackageName, fontList.get(i).getPackageName());
        mReInstallList.add(ri);
      }
    }
  }

  /**
   * Runs only after a reset. For each of the four stores (clock, watch app, font, TTS) that holds
   * a host for bPackageName, it removes the wgt data and updates the uninstalled list, with type
   * arguments 1 to 4 in that order. It then removes the wgt-only data. The task is woken in every
   * case.
   */
  @Override
  public void onWappsInstallFailed(String bPackageName, String device) {
    Log.e(TAG, "onWappsInstallFailed(" + bPackageName + ", " + device + ")");
    String wlmfileName = PrefUtils.getPreferenceWithFilename(mContext, device, BNR_WAERABLEINFOFORSAMSUNGAPPS, BNR_MODELNAME);
    if(mRestoreAfterReset) {
      Log.e(TAG, "onWappsInstallFailed(), Remove failed app entry");
      SharedPreferences sharedPrefClock = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(wlmfileName + BACKUPEDFILE_CLOCK, Context.MODE_PRIVATE);
      SharedPreferences sharedPrefWapp = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(wlmfileName + BACKUPEDFILE_WATCHAPP, Context.MODE_PRIVATE);
      SharedPreferences sharedPrefFont = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(wlmfileName + BACKUPEDFILE_FONT, Context.MODE_PRIVATE);
      SharedPreferences sharedPrefTTS = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(wlmfileName + BACKUPEDFILE_TTS, Context.MODE_PRIVATE);
      String bClock = sharedPrefClock.getString(bPackageName, EMPTY_PREF);
      String bWapp = sharedPrefWapp.getString(bPackageName, EMPTY_PREF);
      String bFont = sharedPrefFont.getString(bPackageName, EMPTY_PREF);
      String bTts = sharedPrefTTS.getString(bPackageName, EMPTY_PREF);
      if (!bClock.equals(EMPTY_PREF)) {
        PMUtils.removeWgtData(device, bClock, false);
        PMUninstallResponseManager.getInstance().updateAppListOnUninstalled(7, bPackageName, 1, device);
      }
      if (!bWapp.equals(EMPTY_PREF)) {
        PMUtils.removeWgtData(device, bWapp, false);
        PMUninstallResponseManager.getInstance().updateAppListOnUninstalled(7, bPackageName, 2, device);
      }
      if (!bFont.equals(EMPTY_PREF)) {
        PMUtils.removeWgtData(device, bFont, false);
        PMUninstallResponseManager.getInstance().updateAppListOnUninstalled(7, bPackageName, 3, device);
      }
      if (!bTts.equals(EMPTY_PREF)) {
        PMUtils.removeWgtData(device, bTts, false);
        PMUninstallResponseManager.getInstance().updateAppListOnUninstalled(7, bPackageName, 4, device);
      }
      IPackageManager iPackageManager = CommonUtils.getPackageManager(device);
      if (iPackageManager != null) {
        boolean result = iPackageManager.removeWgtOnlyAppData(bPackageName);
        Log.i(TAG, "onWappsInstallFailed(), Removing wgtOnly data, result = " + result);
      } else {
        Log.i(TAG, "onWappsInstallFailed(), PackageManager instance is null.");
      }
    }
    notifyAsyncTask();
  }

  /**
   * Suffixes added to wlmfileName to name the encrypted stores that map buddy package names to
   * host package names.
   */
  private static final String BACKUPEDFILE_CLOCK = "_bnr_installed_clock_app";
  private static final String BACKUPEDFILE_WATCHAPP = "_bnr_installed_wapp_app";
  private static final String BACKUPEDFILE_FONT = "_bnr_installed_font_app";
  private static final String BACKUPEDFILE_TTS = "_bnr_installed_tts_app";
  private static final String BNR_MODELNAME = "MODELNAME";
  private static final String BNR_WAERABLEINFOFORSAMSUNGAPPS = "bnr_wearableinfoforsamsungapps";
  private static final String BNR_BACKUPEDWGT_ONLY_APP = "bnr_installed_wgt_only_app";
  private static final String DEVICE_TYPE_GEAR = "Gear";
  private static final String CLOCKLIST_FILENAME = "clocklist.xml";
  private static final String WAPPLIST_FILENAME = "wapplist.xml";
  private static final String FONTLISTFILE = "fontlist.xml";
  private static final String TTSLISTFILE = "ttslist.xml";
  /**
   * Default returned by getString when no host is stored. The code compares against it instead of
   * checking for null.
   */
  private static final String EMPTY_PREF = "empty";
  /**
   * Clock types whose settings doInBackground restores through restoreClockSettingsForPreType.
   */
  private static final String PRE_WATCHFACE = "pre-watchface";
  private static final String PRE_WATCHFACE_SINGLE = "pre-watchface-single";
  private static final String RIGHTBRAIN_BPKG = "kr.co.rightbrain.RetailModeB2Provider";
  private static final String RBRAIN_BPKG = "E7ySa6930D";
  private static final String RETAILMODE_BPKG = "com.samsung.retailmodeplayer";

}
