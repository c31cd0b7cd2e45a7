/*
 * Runs on the AsyncTask background thread, installing the listed apks in order through
 * SpayPackageInstaller and blocking on a latch until each result arrives. Messages go to the
 * handler set with setHandler; with no handler, or after exit(), nothing is sent. The first
 * failure ends the run, so 202 is sent only when every package installed.
 */
package com.samsung.android.gearoplugin.esim.android.packagemanager;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.service.Util.SpayPackageInstaller;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Installs the packages one after another without asking the user (the app holds the install
 * permission). Reports to the handler: 201 per installed package (packageName, package_index),
 * 202 when all are installed, 317 with an InstallationError when one fails.
 */
public class InstallationAsyncTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "InstallationAsyncTask";
    private final Activity mContext;
    private final ArrayList<InstallPack> mPackageList;
    private Handler mHandler;
    /**
     * Volatile because exit() is called on a different thread from the loop that reads it.
     */
    private volatile boolean mExit = false;

    public InstallationAsyncTask(Activity context, ArrayList<InstallPack> packageList) {
        mContext = context;
        mPackageList = packageList;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /** Stops after the package being installed now. */
    public void exit() {
        mExit = true;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (int index = 0; index < mPackageList.size(); index++) {
            if (mExit || isCancelled()) {
                EsimLog.d(TAG, "installation stopped");
                return null;
            }
            InstallPack pack = mPackageList.get(index);
            File apkFile = new File(pack.getPath());
            // The size is taken before the file may be deleted, so a failure can still report it.
            int apkSize = (int) apkFile.length();
            InstallationUtils.changeFilePermission(pack.getPath(), 509);
            // One-element arrays let the listener, which may answer on another thread, pass its
            // result out; the latch's countDown and await make those writes visible after the
            // wait.
            final boolean[] success = new boolean[1];
            final int[] resultCode = new int[1];
            final CountDownLatch latch = new CountDownLatch(1);
            SpayPackageInstaller installer = new SpayPackageInstaller(mContext.getApplicationContext(), apkFile);
            installer.addListener(new SpayPackageInstaller.Listener() {
                @Override
                public void onResult(boolean isSuccess, int code) {
                    success[0] = isSuccess;
                    resultCode[0] = code;
                    latch.countDown();
                }
            });
            installer.installApk();
            try {
                // Blocks until the listener counts down; an interrupt, for example from
                // cancel(true), ends the run without any message.
                latch.await();
            } catch (InterruptedException e) {
                EsimLog.e(TAG, "installation interrupted");
                return null;
            }
            // The apk is removed before the result is checked, so unless it is kept it is gone
            // after a failure too.
            if (!pack.isKeepApk()) {
                apkFile.delete();
            }
            if (!success[0]) {
                EsimLog.e(TAG, "installation failed " + pack + " code " + resultCode[0]);
                sendMessage(obtainMessage(317, new InstallationError(pack.getPackName(), resultCode[0], apkSize)));
                return null;
            }
            // The message is null when there is no handler, so the bundle is only filled for a
            // real message.
            Message msg = obtainMessage(201, null);
            if (msg != null) {
                Bundle b = new Bundle();
                b.putString("packageName", pack.getPackName());
                b.putInt("package_index", index);
                msg.setData(b);
            }
            sendMessage(msg);
        }
        sendMessage(obtainMessage(202, null));
        return null;
    }

    private Message obtainMessage(int what, Object obj) {
        return mHandler == null ? null : mHandler.obtainMessage(what, obj);
    }

    private void sendMessage(Message msg) {
        if (msg != null && !mExit) {
            mHandler.sendMessage(msg);
        }
    }
}
