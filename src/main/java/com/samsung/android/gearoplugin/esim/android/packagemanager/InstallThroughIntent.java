/*
 * Installs a list of InstallPack entries one at a time by opening each APK with an ACTION_VIEW
 * intent through startActivityForResult. onInstallationResult judges each outcome and, on success,
 * launches the next pack. It reaches this object when the activity is a
 * MobileNetworkMnoAppHandleActivity, which registers it in the constructor. Progress goes to the
 * Handler: 201 for each installed pack with its name and index, 202 when all are done or the list
 * is empty, and 317 on failure, which stops the chain. setHandler has to be called before start,
 * because both start and the result path send messages with no null check.
 */
package com.samsung.android.gearoplugin.esim.android.packagemanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.samsung.android.gearoplugin.esim.android.MobileNetworkMnoAppHandleActivity;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.io.File;
import java.util.List;

public class InstallThroughIntent implements InstallationCallback {

    /**
     * This activity opens the installer screen and receives its result.
     */
    private Activity mContext;

    private List<InstallPack> list;
    private final static String TAG = "tUHM:" + "InstallThroughIntent";
    private boolean update = false;
    private int mVersionCode = 0;
    /**
     * Set when an installer is launched and cleared when its result arrives.
     */
    private boolean installInProgress = false;
    private Handler mHandler;

    /**
     * mCounter is the list size taken at construction; mCompleted is both the index of the pack in
     * progress and the number of packs that have succeeded.
     */
    private int mCounter, mCompleted;
    private static final String AUTHORITY = "com.samsung.android.app.watchmanager.fileprovider";

    public InstallThroughIntent(Activity context, List<InstallPack> packages, boolean update) {

        mCounter = packages.size();
        list = packages;
        mContext = context;

        if (mContext instanceof MobileNetworkMnoAppHandleActivity) {
            MobileNetworkMnoAppHandleActivity activity = (MobileNetworkMnoAppHandleActivity) mContext;
            activity.setInstallationCallback(this);
        }
        this.update = update;
    }

    /**
     * mCompleted is reset, so calling start again begins at the first pack.
     */
    public void start() {
        mCompleted = 0;
        if (mCounter > 0) {
            EsimLog.d(TAG, "start NS installation , path" + list.get(mCompleted).getPath());
            makeAndThrowIntent(list.get(mCompleted));
        } else {
            mHandler.sendEmptyMessage(202);
        }
    }

    public void makeAndThrowIntent(InstallPack pack) {
        String path = pack.getPath();
        // An empty path is only logged; the code still goes on to build the intent.
        if (TextUtils.isEmpty(path)) {
            EsimLog.e(TAG, "Path is NULL, Something fishy!!!");
        }
        // The file's permissions are changed before the installer is asked to read it.
        InstallationUtils.changeFilePermission(path, 509);
        if (update) {
            // For an update, the installed version code is saved now so onInstallationResult can
            // tell whether it changed.
            mVersionCode = InstallationUtils.getVersionCode(pack.getPackName());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file;
        // Before Android N a file Uri is passed directly; from N onward, a file Uri in an intent
        // is rejected, so a FileProvider content Uri is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        } else {
            EsimLog.d(TAG, "Android N install via file provider");
            file = new File(path);
            intent.setDataAndType(FileProvider.getUriForFile(mContext,
                    "com.samsung.android.gearrplugin.fileprovider", file), "application/vnd.android.package-archive");
            // The read grant lets the installer open the content Uri; setFlags replaces any flags
            // set earlier.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The activity receives the result under request code 3520.
        mContext.startActivityForResult(intent, 3520);
        installInProgress = true;
    }

    @Override
    public void onInstallationResult(int reason) {

        installInProgress = false;
        // The result code is only a first guess; the package checks below can override it.
        boolean isCancelled = reason != Activity.RESULT_OK;
        InstallPack pack = list.get(mCompleted);

        int newVersionCode;

        // a changed version or a present package counts as installed
        if (update) {
            // For example, if the version code was 10 before and is 11 now, the install counts as
            // a success even when the result was RESULT_CANCELED; if it is still 10, the result
            // code decides.
            newVersionCode = InstallationUtils.getVersionCode(pack.getPackName());

            EsimLog.d(TAG, "mVersionCode [" + mVersionCode + "], newVersionCode [" + newVersionCode + "]");

            if (mVersionCode != newVersionCode) {
                isCancelled = false;
            }
        } else {
            // For a fresh install, the package being present afterwards counts as success,
            // whatever result code came back.
            if (SharedCommonUtils.isExistPackage(mContext, pack.getPackName())) {
                isCancelled = false;
            }
        }

        if (isCancelled == false) {
            Bundle b = new Bundle();
            b.putString("packageName", pack.getPackName());
            // The index tells the handler which pack in the list finished.
            b.putInt("package_index", mCompleted);

            Message msg = mHandler.obtainMessage(201);

            msg.setData(b);
            mHandler.sendMessage(msg);
            EsimLog.d(TAG, "Installation successful.");

            // mCompleted is incremented before the comparison: with two packs, the first success
            // makes it 1, which is less than 2, so the second pack starts; the next success makes
            // it 2 and sends 202.
            if (++mCompleted < mCounter) {
                EsimLog.d(TAG, "Already completed: " + mCompleted + " Total to be installed: " + mCounter + " Start another installation, path : " + list.get(mCompleted).getPath());
                makeAndThrowIntent(list.get(mCompleted));
            } else {
                EsimLog.d(TAG, "Already completed: " + mCompleted + " Total to be installed: " + mCounter + " Installation finished, sending message ");
                mHandler.sendEmptyMessage(202);
            }
        } else {
            // A failure stops the chain and sends 317. Codes other than RESULT_CANCELED are also
            // logged as errors.
            if (reason == Activity.RESULT_CANCELED) {
                EsimLog.d(TAG, "Installation cancelled");
                mHandler.sendEmptyMessage(317);
            } else {
                EsimLog.e(TAG, "Something wrong, please check!");
                mHandler.sendEmptyMessage(317);
            }
        }
    }


    /**
     * This handler receives the 201, 202 and 317 messages and must be set before start.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Returns true only while an installer screen has been launched and its result has not yet
     * come back.
     */
    public boolean isInstallationInProgress() {
        return installInProgress;
    }
}
