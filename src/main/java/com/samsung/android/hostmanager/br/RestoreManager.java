/*
 * Runs one restore of a wearable's settings and apps, and counts the backup items that a restore
 * will process. The constructor reads the device's backup phase from its release features.
 * startRestoreTask derives two flags from the restore type and from whether the device is
 * initialised, then builds and executes a RestoreProgress with this object as its listener.
 * Progress, completion and error callbacks come back here and are forwarded to the listener set
 * through setListenter, or to the Handler set through setHandler. mIsRestoreRunning is set when a
 * task starts and cleared on completion or cancel.
 */
package com.samsung.android.hostmanager.br;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.br.define.BackupRestoreListener;
import com.samsung.android.hostmanager.br.utils.BackupRestoreUtils;
import com.samsung.android.hostmanager.br.utils.RestoreUtils;
import com.samsung.android.hostmanager.homestyler.FontsInfo;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RestoreManager implements BackupRestoreListener{
    private static final String TAG = "[R]" + "RestoreManager";
    private static final String SUB_TAG = ":CDR";
    private RestoreProgress mRestoreProgress;
    private Context mContext;
    private IBackupRestoreManager mIBackupRestoreManager;
    private BackupRestoreListener mListener;
    /**
     * Phase stays 0 unless the release feature value is present; the phase-2 feature check in the
     * constructor can raise it to 2.
     */
    private int bnrPhase = 0;
    private boolean mRestoreAfterReset = false;
    private boolean copySharedPref = false;
    /**
     * Static, so the value written by the most recently constructed instance is the one every
     * instance sees.
     */
    private static boolean mSCloudBNRPHS2Supported=false;
    private boolean isCDR= false;
    public static final String SEND_HELP_DELAY_TIMER_PREF="send_help_delay_timer_pref";
    private String mBackUpIdleClock;
    private boolean mIsRestoreRunning = false;
    private Handler mHMHandler = null;
    public RestoreManager(Context context, IBackupRestoreManager mIBackupRestoreManager) {
        this.mContext = context;
        this.mIBackupRestoreManager = mIBackupRestoreManager;
        // A non-null value goes through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException out of the constructor.
        String value = StatusUtils.getReleasFeatureWearable(mIBackupRestoreManager.mDeviceId, "support.scloudbackup.version");
        if (value != null) {
            bnrPhase = Integer.parseInt(value);
        }
        mSCloudBNRPHS2Supported = StatusUtils.isSupportFeatureWearable(mIBackupRestoreManager.mDeviceId, "support.scloudbackup.phase2");
        // Phase-2 support overrides any parsed value; for example, a feature value of "1" with
        // phase 2 supported gives bnrPhase 2.
        if(mSCloudBNRPHS2Supported){
            bnrPhase=2;
        }
        // Computed here so getBackUpIdleClock has a value before any restore starts;
        // startRestoreTask recomputes it for each run.
        isCDR= SCloudBNRManager.getInstance().checkCrossDeviceRestorationFromPhase1To2AndHigher();
        Log.i(TAG,"inside RestoreManager constructor mSCloudBNRPHS2Supported : "+mSCloudBNRPHS2Supported
                + " isCDR : "+isCDR+ " bnrPhase : "+bnrPhase);
    }

    public void setListenter(BackupRestoreListener listener) {
        this.mListener = listener;
    }

    /**
     * Reads the idle clock from the backup XML, using whichever cross-device flag was computed
     * last (constructor or latest startRestoreTask).
     */
    public String getBackUpIdleClock() {
        return RestoreUtils.getBackUpIdleClockFromXml(mContext, mIBackupRestoreManager, isCDR);
    }
    
    public void startRestoreTask(int type) {
        
        HMLog.i(TAG, "startRestoreTask~ " + type);
        mRestoreAfterReset=false;
        isCDR=SCloudBNRManager.getInstance().checkCrossDeviceRestorationFromPhase1To2AndHigher();
        Log.i(TAG,"inside RestoreManager startRestoreTask isCDR : "+isCDR);
        // Initialisation state is read on every start because both flags below depend on it.
        boolean isInitialedGear=ICHostManager.getInstance().isGearInitialed(mIBackupRestoreManager.mDeviceId);
        mIsRestoreRunning = true;
        // Restore-after-reset needs an initialised device and type 99 or 6; for example, type 99
        // on a device that is not initialised gives false.
        mRestoreAfterReset = isInitialedGear&&((type == 99 ) || type == 6) ? true : false;
        // Type 99 copies shared preferences only on an initialised device, while types 6, 5 and 7
        // always do; so type 6 on an uninitialised device gives copySharedPref true but
        // mRestoreAfterReset false.
        copySharedPref=(isInitialedGear&&(type == 99 )) || (type == 6 )
                || (type==5) || (type==7) ?
                true : false;
        // A new RestoreProgress is built on each call and replaces the previous reference, so
        // onForceStop only reaches the latest task.
        mRestoreProgress = new RestoreProgress(mContext,mIBackupRestoreManager, bnrPhase, isCDR, copySharedPref, mRestoreAfterReset);
        // The listener is attached before execute so that every callback from the task arrives
        // here.
        mRestoreProgress.setListener(this);
        mRestoreProgress.execute();
    }


    /**
     * Does nothing if no restore has been started yet.
     */
    public void onForceStop() {
        Log.i(TAG,"onForceStop~");
        if (mRestoreProgress != null) {
            mRestoreProgress.onForceStop();
        }
    }

    /**
     * Returns 0 when the local backup root cannot be listed. Otherwise it adds the entry count of
     * each backup subfolder, counting directories as single entries because listFiles does not
     * recurse. For example, 4 device-type entries, 10 preferences, 2 databases and the gallery XML
     * with no background folders give 7 + 10 + 2 + 1 = 20.
     */
    public int totalSettingsFile() {
        Log.i(TAG,"totalSettingsFile()");
        File backupFile = new File(BackupRestoreUtils.getIntCardPathForLocalBR(mContext, mIBackupRestoreManager));
        File[] totalFileList = backupFile.listFiles();
        int lenghtOfTotalFile = 0;
        if (totalFileList != null) {
            // deviceType listFile(3) + clocklist.xml + wapplist.xml + fontlist.xml
            String mDeviceTypePath = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(mContext, mIBackupRestoreManager);
            // dir: shared_prefs
            String mPreferencePath = BackupRestoreUtils.getInternalPathForPrefTypeBackup(mContext, mIBackupRestoreManager);
            // dir: databases
            String mDatabasePath = BackupRestoreUtils.getInternalPathForDatabaseTypeBackup(mContext, mIBackupRestoreManager);

            // xml: HomeBackground_Gallery.xml
            String mHomeBackgroundListPath = BackupRestoreUtils.getInternalPathForBGListBackup(mContext, mIBackupRestoreManager);
            // dir: Digital
            String mHomeDigitalBackgroundPath = BackupRestoreUtils.getInternalPathForDigitalBGBackup(mContext, mIBackupRestoreManager);

            // dir: MyPhoto
            String mHomeMyPhotoBackgroundPath = BackupRestoreUtils.getInternalPathForMyPhotoBGBackup(mContext, mIBackupRestoreManager);
            // dir: U1
            String mDownloadedBackgroundPath = BackupRestoreUtils.getInternalPathForU1BGBackup(mContext, mIBackupRestoreManager);

            // listFiles returns null for a missing path or a path that is not a directory, and the
            // null checks below skip those folders.
            File[] deviceTypeFiles = new File(mDeviceTypePath).listFiles();
            File[] preferenceFiles = new File(mPreferencePath).listFiles();
            File[] databaseFiles = new File(mDatabasePath).listFiles();

            File[] digitalBGFiles = null;
            if( new File(mHomeDigitalBackgroundPath).exists() ){
                digitalBGFiles = new File(mHomeDigitalBackgroundPath).listFiles();
            }

            File[] myPhotoBGFiles = null;
            if( new File(mHomeMyPhotoBackgroundPath).exists() ){
                myPhotoBGFiles = new File(mHomeMyPhotoBackgroundPath).listFiles();
            }
            File[] downloadedBGFiles = null;
            if( new File(mDownloadedBackgroundPath).exists() ) {
                downloadedBGFiles = new File(mDownloadedBackgroundPath).listFiles();
            }

            // deviceType
            if (deviceTypeFiles != null) {
                // Three extra items are added on top of the folder entries for the clock, app and
                // font list files noted above.
                lenghtOfTotalFile += deviceTypeFiles.length + 3;
                Log.i(TAG, " File: " + ( deviceTypeFiles.length + 3) );
            }

            // shared_prefs
            if (preferenceFiles != null) {
                lenghtOfTotalFile += preferenceFiles.length;
                Log.i(TAG, " Pref: " + preferenceFiles.length );
            }

            // databases file
            if (databaseFiles != null) {
                lenghtOfTotalFile += databaseFiles.length;
                Log.i(TAG, " DB: " + databaseFiles.length );
            }

            // background
            if( FileUtils.isExistedFile(mHomeBackgroundListPath + "HomeBackground_Gallery.xml" )) {
                lenghtOfTotalFile += 1;

                Log.i(TAG, "historyBG List: 1");
            }

            // digital background
            if(digitalBGFiles != null) {
                lenghtOfTotalFile += digitalBGFiles.length;
                Log.i(TAG, " digitalBG: " + digitalBGFiles.length);
            }

            if( myPhotoBGFiles != null) {
                lenghtOfTotalFile += myPhotoBGFiles.length;
                Log.i(TAG, " myphotoBG: " + myPhotoBGFiles.length);
            }

            // U1 background
            if( downloadedBGFiles != null) {
                lenghtOfTotalFile += downloadedBGFiles.length;
                Log.i(TAG, " u1BG: " + downloadedBGFiles.length);
            }
        }
        Log.i(TAG,"totalSettingsFile()  lenghtOfTotalFile:" + lenghtOfTotalFile);

        return lenghtOfTotalFile;
    }

    /**
     * Counts restorable app items: clocks that are not preloaded, removable apps, and fonts that
     * are not preloaded, taken from the three list XMLs. An initialised device with type 99, 6 or
     * 5 reads the backup copy of the device-type folder; any other case, such as type 7, reads the
     * live device-type folder.
     */
    public int totalAppFile(int type) {
        boolean isInitialedGear=ICHostManager.getInstance().isGearInitialed(mIBackupRestoreManager.mDeviceId);
        Log.i(TAG,"totalAppFile isInitialedGear:"+isInitialedGear);
        ArrayList<ClocksSetup> getClockList = null;
        // Pre-allocated because readWappListXML fills the list it is given, so the app loop needs
        // no null check, unlike the clock and font lists.
        ArrayList<MyAppsSetup> getWappList = new ArrayList<>();
        List<FontsInfo> getFontList = null;
        String filePath = null;
        int lenghtOfTotalFile = 0;

        try {
            // Initialised gear with these modes: count from the backup copy of the device type folder
            if (isInitialedGear && ( (type == 99 ) || (type == 6)|| (type == 5)) ) {
                filePath = BackupRestoreUtils.getInternalPathForDeviceTypeBackup(mContext,
                        mIBackupRestoreManager);
                getClockList = ClockUtils.readClockListXML(filePath + "clocklist.xml");
                RestoreUtils.readWappListXML(filePath + "wapplist.xml", getWappList);
                getFontList = BackupRestoreUtils.parseFontList(filePath + "fontlist.xml");
            }else {
                filePath = BackupRestoreUtils.getInternalPathForDeviceType(mContext,mIBackupRestoreManager);
                getClockList = ClockUtils.readClockListXML(filePath + "clocklist.xml");
                RestoreUtils.readWappListXML(filePath + "wapplist.xml", getWappList);
                getFontList = BackupRestoreUtils.parseFontList(filePath + "fontlist.xml");
            }
            if (getClockList != null) {
                for (ClocksSetup s : getClockList) {
                    if( !s.getPreloadedState()) {
                        lenghtOfTotalFile++;
                    }
                }
            }
            for (MyAppsSetup s : getWappList) {
                if( s.isRemovable() ) {
                    lenghtOfTotalFile++;
                }
            }
            if (getFontList != null) {
                for (FontsInfo s : getFontList) {
                    if( !s.getPreloadState()) {
                        lenghtOfTotalFile++;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG,"totalAppFile lenghtOfTotalFile:"+lenghtOfTotalFile);

        return lenghtOfTotalFile;
    }


    /**
     * The running flag is cleared before the outer listener is told that the restore finished.
     */
    @Override
    public void onProgressComplete(int bnrType,ArrayList<String> deletedPackageArray) {
        mIsRestoreRunning = false;
        mListener.onProgressComplete(bnrType,deletedPackageArray);
    }

    @Override
    public void onProgressRetry(int taskType) {
        
    }

    /**
     * True from startRestoreTask until onProgressComplete or onProgressCancel; onProgressError
     * does not change it.
     */
    public boolean isRunning() {
        return mIsRestoreRunning;
    }


    /**
     * Treats a package as preloaded when it carries the system flag or the updated-system-app
     * flag; a package that is not installed gives false.
     */
    private boolean isPreloadedApplication(String uid){
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(uid, PackageManager.GET_META_DATA);
            boolean applicationInfo =( ( appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ) ||
                    ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) ;
            if (SharedCommonUtils.DEBUGGABLE()) {
                Log.i(TAG,uid+"= isSystemApp = "+applicationInfo);
            }
            return applicationInfo;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Progress is forwarded only when a listener has been set; it is logged either way.
     */
    @Override
    public void onUpdate(String descriptionRes, int progress) {
        Log.i(TAG, "RestoreManager onProgressUpdate: " + descriptionRes+ " progress: "+progress);
        if (mListener != null) {
            mListener.onUpdate(descriptionRes, progress);
        }
    }

    /**
     * Posts message 6004 with desc "Error" and progress -1 to the registered handler, then drops
     * the handler, so only the first error is reported until setHandler is called again. bnrType
     * and taskType are not passed on.
     */
    @Override
    public void onProgressError(int bnrType, int taskType) {
        if(mHMHandler != null) {
            Message msg = Message.obtain(mHMHandler, 6004);
            Bundle bundle = new Bundle();
            bundle.putString("desc", "Error");
            bundle.putInt("progress", -1);
            msg.setData(bundle);
            msg.sendToTarget();

            mHMHandler = null;
        }
    }

    /**
     * Only clears the running flag; the outer listener is not notified of a cancel.
     */
    @Override
    public void onProgressCancel(int bnrType) {
        mIsRestoreRunning = false;
    }

    public void setHandler(Handler mHMHandler) {
        this.mHMHandler = mHMHandler;
    }
}
