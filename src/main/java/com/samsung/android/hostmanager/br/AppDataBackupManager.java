/*
 * Runs a backup request and reports it to a listener. initAppBackup records the request type,
 * registers a main-thread handler with the PMJSONReceiver singleton and reads the device's
 * backup_restore_mode preference. Any mode but 1 runs doBackup at once; mode 1 leaves it to the
 * handler, which unregisters itself, re-reads the mode and backs up if the request is still
 * active. setListenter must be called first, since doBackup calls the listener directly. Type 3
 * requests also send a completion broadcast, after which mBackupType goes back to -1.
 */
package com.samsung.android.hostmanager.br;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.android.hostmanager.br.define.BackupRestoreListener;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsoncontroller.PMJSONReceiver;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.util.ArrayList;

public class AppDataBackupManager implements BackupRestoreListener {
    /**
     * Static copy of the last request type, shared by all instances and read by the handler when
     * it backs up.
     */
    public static int BACKUP_TYPE = 0;
    private static final String TAG = "AppDataBackupManager";
    private Context mContext;
    private IBackupRestoreManager mIBackupRestoreManager;
    private BackupRestoreListener mListener;
    private int mAppListIndex = 0;
    private int mBackupType = -1;
    public boolean mIsBackupActive = false;
    private Handler mHMHandlerBR = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(AppDataBackupManager.TAG, "handleMessage msg:" + msg.what);
            PMJSONReceiver.getInstance().setListenerBR(null);
            AppDataBackupManager.this.mAppListIndex = 0;
            String ver_str = PrefUtils.getPreference(AppDataBackupManager.this.mContext, AppDataBackupManager.this.mIBackupRestoreManager.mDeviceId, "backup_restore_mode");
            // A missing or empty value gives -1, so null, "" or "2" all lead to a backup and only
            // "1" skips it.
            int ver = (ver_str == null || ver_str.length() == 0) ? -1 : Integer.valueOf(ver_str).intValue();
            if (ver != 1) {
                Log.d(AppDataBackupManager.TAG, "No more apps to back up " + AppDataBackupManager.this.mAppListIndex);
                try {
                    // The flag is cleared in finally, so a later message does not repeat the
                    // backup unless initAppBackup sets it again; exceptions from doBackup are only
                    // logged.
                    if (AppDataBackupManager.this.mIsBackupActive) {
                        Log.d(AppDataBackupManager.TAG, "Invoke System backup");
                        AppDataBackupManager.this.doBackup(false, AppDataBackupManager.BACKUP_TYPE);
                    }
                } catch (Exception e) {
                    Log.e(AppDataBackupManager.TAG, "Error: " + e);
                } finally {
                    AppDataBackupManager.this.mIsBackupActive = false;
                }
            }
            if (AppDataBackupManager.this.mBackupType == 3) {
                Intent intent = new Intent("com.samsung.android.app.watchmanager_BACKUP_COMPLETE");
                Log.d(AppDataBackupManager.TAG, "SCloud backup, sending broadcast");
                // Only receivers holding this permission get the broadcast; resetting mBackupType
                // to -1 stops initAppBackup and the handler from both sending it for one request.
                BroadcastHelper.sendBroadcast(AppDataBackupManager.this.mContext, intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
                AppDataBackupManager.this.mBackupType = -1;
            }
        }
    };

    @Override
    public void onProgressCancel(int what) {
    }

    @Override
    public void onProgressComplete(int what, ArrayList<String> arrayList) {
    }

    @Override
    public void onProgressError(int what, int error) {
    }

    @Override
    public void onProgressRetry(int what) {
    }

    @Override
    public void onUpdate(String packagename, int percentage) {
    }

    public AppDataBackupManager(Context context, IBackupRestoreManager IBackupRestoreManager) {
        this.mContext = context;
        this.mIBackupRestoreManager = IBackupRestoreManager;
    }

    public void setListenter(BackupRestoreListener listener) {
        this.mListener = listener;
    }

    public void initAppBackup(String deviceID, int msgId) throws RemoteException {
        this.mIsBackupActive = true;
        BACKUP_TYPE = msgId;
        this.mBackupType = msgId;
        this.mAppListIndex = 0;
        // The handler is registered before the mode check and stays registered even when the
        // backup then runs at once.
        PMJSONReceiver.getInstance().setListenerBR(this.mHMHandlerBR);
        String macid = this.mIBackupRestoreManager.mDeviceId;
        Log.d(TAG, "NewDeviceIdAPI:initAppBackup macid = " + macid);
        String ver_str = PrefUtils.getPreference(this.mContext, deviceID, "backup_restore_mode");
        // A stored value that is not a number makes Integer.valueOf throw NumberFormatException,
        // leaving this method with the handler registered and mIsBackupActive still true.
        int ver = (ver_str == null || ver_str.length() == 0) ? -1 : Integer.valueOf(ver_str).intValue();
        // Mode 1 defers the backup; any other mode backs up now and clears the active flag so the
        // handler will not run it again.
        if (ver != 1) {
            doBackup(false, msgId);
            this.mIsBackupActive = false;
        }
        if (this.mBackupType == 3) {
            Intent intent = new Intent("com.samsung.android.app.watchmanager_BACKUP_COMPLETE");
            Log.d(TAG, "SCloud backup, sending broadcast");
            BroadcastHelper.sendBroadcast(this.mContext, intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
            this.mBackupType = -1;
        }
    }

    /**
     * Sends the request type as the sole entry of a string list with code 5, e.g. msgID 3 becomes
     * onProgressComplete(5, ["3"]); mListener must already be set.
     */
    void doBackup(boolean isGearFit, int msgID) {
        ArrayList<String> applist = new ArrayList<>(1);
        applist.add(String.valueOf(msgID));
        this.mListener.onProgressComplete(5, applist);
    }
}
