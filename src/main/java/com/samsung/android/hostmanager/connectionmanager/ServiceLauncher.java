/*
 * Broadcast receiver that starts the ConnectionManager service, skipping Bluetooth state changes
 * other than turning on. The start runs in an AsyncTask through StartConnectionManagerService.
 * Boot-completed actions allow retries, which selfHandler schedules one second apart while no
 * ContentResolver can be had. The static isRunningthread is set after a successful start, so later
 * broadcasts in the process return at once.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.ServiceHelper;

public class ServiceLauncher extends BroadcastReceiver {

    private static String TAG = ServiceLauncher.class.getSimpleName();
    private ContentResolver mContentResolver = null;
    private Context mBootCompContext = null;
    /**
     * Static, so it lasts across receiver instances in the process. It is set only when
     * ServiceHelper.startService returns non-null.
     */
    private static boolean isRunningthread = false;
    private final static int MSG_CONTENT_RESOLVER_RETRY = 1;
    int mContentResolverRetryCount = 0;
    /**
     * Made with the Looper of the thread that builds the receiver, so retries run there and not on
     * the AsyncTask thread.
     */
    private Handler selfHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_CONTENT_RESOLVER_RETRY:
                    // The count rises before each retry is scheduled. The first call moves it from
                    // 0 to 1, and once it reaches 30 no more calls are made, so there are at most
                    // 30 attempts in all.
                    if (mContentResolverRetryCount < 30)
                        StartConnectionManagerService(true);
                    else
                        DLog.w(TAG, " failed to initialize CM as Content Resolver is not available");
                    break;
                default:
                    break;
            }
        }
    };

    private void StartConnectionManagerService(boolean isRetry) {
        DLog.v(TAG, "StartConnectionManagerService was called!!");

        if (mBootCompContext == null) {
            DLog.d(TAG, "mBootCompContext == null. so return");
            return;
        }

        // The resolver is fetched once and kept for later attempts.
        if (mContentResolver == null) {
            mContentResolver = mBootCompContext.getContentResolver();
        }

        if (mContentResolver == null) {
            // Only retry calls schedule another attempt. A call without retry gives up at once.
            if (isRetry) {
                DLog.d(TAG, " Unable to retrieve ContentResolver, Trying after 1 sec delay, trial count = " + mContentResolverRetryCount);
                mContentResolverRetryCount++;
                Message msg = selfHandler.obtainMessage(MSG_CONTENT_RESOLVER_RETRY);
                selfHandler.sendMessageDelayed(msg, 1000);
            }
            return;
        }

        ComponentName name = new ComponentName(mBootCompContext.getPackageName(), ConnectionManager.class.getName());
        // A null result is taken as failure. isRunningthread then stays false, so a later
        // broadcast can try again.
        if (ServiceHelper.startService(mBootCompContext, new Intent().setComponent(name)) == null) {
            DLog.w(TAG, "Could not start service " + name.toString());
        } else {
            DLog.d(TAG, "Connection Manager Started");
            isRunningthread = true;
        }
        // The context is released after either outcome of startService, so a late retry message
        // stops at the null check. On the no-resolver path it is kept so the retry can use it.
        mBootCompContext = null;
    }

    /**
     * Carries the broadcast intent into the task. clearVar drops the reference once the task is
     * done.
     */
    private static class ServiceLauncherObj {
        Intent intent = null;

        ServiceLauncherObj(Intent intent) {
            this.intent = intent;
        }

        public void clearVar() {
            intent = null;
        }

        Intent getIntent() {
            return intent;
        }
    }

    private class ServiceLauncherTask extends AsyncTask<ServiceLauncherObj, Void, Void> {

        @Override
        protected Void doInBackground(ServiceLauncherObj... arg) {
            Thread.currentThread().setName("AST:CM:ServiceLauncherTask");
            String message;
            if (arg[0] == null) {
                return null;
            }
            message = arg[0].getIntent().getAction();
            if (message == null) {
                return null;
            }
            // Both boot-completed actions enable retries. Every other action gets a single
            // attempt.
            switch (message) {
                case Intent.ACTION_LOCKED_BOOT_COMPLETED:
                case Intent.ACTION_BOOT_COMPLETED:
                    StartConnectionManagerService(true);
                    break;

                default:
                    StartConnectionManagerService(false);
                    break;
            }
            arg[0].clearVar();
            Thread.currentThread().setName("AST:CM");
            return null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            DLog.d(TAG, "onReceive, intent msg : " + action);
            // Once a start has succeeded in this process, every broadcast returns here.
            if (isRunningthread) {
                Log.d(TAG, "CM service was already started, so return.");
                return;
            }

            String intentAction = intent.getAction();

            if (intentAction == null) {
                DLog.w(TAG, "Intent action is null");
                return;
            }

            // only when bt is on, CM is started.
            if(intentAction.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra gives Integer.MIN_VALUE, which is not STATE_ON, so the broadcast
                // is ignored.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                if(bluetoothState != BluetoothAdapter.STATE_ON) {
                    return;
                }
            }

            // The context is stored for StartConnectionManagerService, which runs on the AsyncTask
            // thread.
            mBootCompContext = context;
            ServiceLauncherObj launcherObj = new ServiceLauncherObj(intent);
            new ServiceLauncherTask().execute(launcherObj);
        } else {
            DLog.w(TAG, "onReceive, intent is null");
        }
    }
}
