/*
 * Installs packages for the eSIM flow and relays progress to the caller's handler. The constructor
 * starts a HandlerThread that hosts a local handler. installPackages gives that handler to an
 * InstallationAsyncTask when InstallationUtils reports install permission, and otherwise to an
 * InstallThroughIntent that opens the system installer one package at a time. The local handler
 * turns codes 201, 202 and 317 into 310 (with the package index in arg1), 316 and 317 on the
 * caller's handler. stopInstallation tears down the task, local handler and thread; after that,
 * installPackages would pass a null handler.
 */
package com.samsung.android.gearoplugin.esim.android.packagemanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;

import java.util.ArrayList;

public class EsimInstallationManager {

    private static final String TAG = "EsimInstallationManager";

    private Activity mContext;
    private Handler mHandler;
    private Handler mlocalInstallHandler;
    private InstallationAsyncTask installationAsyncTask;

    private HandlerThread installationThread;

    public EsimInstallationManager(Activity context, Handler handler) {
        mContext = context;
        mHandler = handler;
        installationThread = new HandlerThread("INSTALLATION_THREAD", 5);
        // The thread must be started before getLooper, which otherwise has no looper to return.
        installationThread.start();
        mlocalInstallHandler = new LocalHandler(installationThread.getLooper());
    }

    /**
     * Runs on the installation thread, not the caller's; each message it handles is re-posted to
     * mHandler so the caller processes it on its own looper.
     */
    private final class LocalHandler extends Handler {

        public LocalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            EsimLog.d(TAG, "mlocalInstallHandler  : " + msg.what);
            switch (msg.what) {
                // all packages installed
                case 202:
                    mHandler.sendEmptyMessage(316);
                    break;

                // one package installed
                case 201:
                    Bundle b = msg.getData();
                    String lastProcessedpackageName = b.getString("packageName");
                    // Only the index reaches the caller, in arg1; the package name is used just
                    // for logging.
                    int package_index = b.getInt("package_index");

                    EsimLog.d(TAG, "INSTALLATION_TYPE_ESSENTIAL - lastProcessedpackageName : " + lastProcessedpackageName);

                    Message msgg = mHandler.obtainMessage();
                    msgg.what = 310;
                    msgg.arg1 = package_index;
                    mHandler.sendMessage(msgg);

                    break;
                // cancelled by the user
                case 317:
                    // The incoming obj is passed through unchanged; InstallThroughIntent sends 317
                    // as an empty message, so obj is null on that path.
                    mHandler.sendMessage(mHandler.obtainMessage(317, msg.obj));
                    break;
                default:
                    break;
            }
        }
    }


    public void installPackages(ArrayList<InstallPack> packageList) {
        EsimLog.d(TAG, " installPackages() :" + packageList);
        // Either installer reports through mlocalInstallHandler with the same codes, so the caller
        // sees one protocol.
        if (InstallationUtils.hasInstallPermission(mContext)) {
            installationAsyncTask = new InstallationAsyncTask(mContext, packageList);
            installationAsyncTask.setHandler(mlocalInstallHandler);
            installationAsyncTask.execute();
        } else {
            EsimLog.e(TAG, "Doesnt have silent install permission ");
            InstallThroughIntent throughIntent = new InstallThroughIntent(mContext, packageList, false);
            throughIntent.setHandler(mlocalInstallHandler);
            throughIntent.start();
        }
    }

    public void stopInstallation() {
        EsimLog.d(TAG, " stopInstallation()");

        // Drops any queued 315 on the caller's handler so a pending completion is not delivered
        // after stopping.
        if (mHandler != null && mHandler.hasMessages(315)) {
            EsimLog.d(TAG, " remove MSG_FULL_INSTALLATION_COMPLETE message");
            mHandler.removeMessages(315);
        }


        if (installationAsyncTask != null) {
            // exit is called before cancel(true), which may also interrupt the task's worker
            // thread.
            installationAsyncTask.exit();
            installationAsyncTask.cancel(true);
        }

        if (mlocalInstallHandler != null) {
            // Pending relays are discarded first, so nothing queued is forwarded to mHandler once
            // stopping begins.
            mlocalInstallHandler.removeCallbacksAndMessages(null);
            mlocalInstallHandler = null;
        }
        close(installationThread);
        installationThread = null;
    }

    private void close(HandlerThread handlerThread) {
        if (handlerThread != null && handlerThread.isAlive()) {
            // quitSafely stops the looper after messages already due are handled; those were
            // removed just above.
            handlerThread.quitSafely();
        }

    }

}
