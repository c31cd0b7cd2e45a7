/*
 * Gives callers an IUHostManagerInterface binder asynchronously, in the same way as the
 * CHostManager helper but on the looper from TransferService.ServiceThread. getHostManagerAsync
 * queues a listener and posts a lookup. The handler hands over a connected binder at once, or
 * binds the host manager service in this app's package through the application context.
 * onServiceConnected stores the binder and posts a notify message. Queued listeners are called
 * together and the queue is then emptied; they receive null when the bind fails. release clears
 * listeners and messages, unbinds from the context used for binding and forgets the binder.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.samsung.accessory.goproviders.GoProviderApplication;
import com.samsung.accessory.goproviders.samusictransfer.basics.debug.LogDumpUtil;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HostManagerHelper implements TransferService.Releasable {
    private static final int MSG_FIND_HOST_MANAGER = 0;
    private static final int MSG_ON_GET_HOST_MANAGER = 1;

    private static final String TAG = HostManagerHelper.class.getSimpleName();

    private final Context mContext;
    private final WorkerHandler mWorkerHandler;

    private final List<OnGetHostManagerListener> mOnGetHostManagerListeners = new CopyOnWriteArrayList<>();
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iLog.d(TAG, "mServiceConnection connected" +
                    " - name:" + name +
                    ", service:" + service);
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
            // Posts the notify message so listeners run on the service looper, not on the thread
            // that delivers this callback.
            mWorkerHandler.sendEmptyMessage(MSG_ON_GET_HOST_MANAGER);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iLog.d(TAG, "mServiceConnection disconnected");
            mIUHostManager = null;
        }
    };
    /**
     * Written by the connection callbacks and read on the handler thread; non-null means a lookup
     * can notify without binding.
     */
    private IUHostManagerInterface mIUHostManager;
    /**
     * The context bindService was called on, kept so release unbinds through the same one; it is
     * set even when the bind returns false.
     */
    private Context mBindContext;

    public HostManagerHelper(Context context) {
        mContext = context;
        // Every lookup, bind and listener callback runs on this looper, not on the caller's
        // thread.
        mWorkerHandler = new WorkerHandler(TransferService.ServiceThread.getLooper());
    }

    @Override
    public void release() {
        iLog.d(TAG, "release mIUHostManager:" + mIUHostManager + ", mBindContext:" + mBindContext);

        mOnGetHostManagerListeners.clear();
        mWorkerHandler.removeCallbacksAndMessages(null);

        // mBindContext is set before bindService, so it is non-null whenever a binding may exist.
        if(mBindContext != null) {
            try {
                mBindContext.unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                iLog.w(TAG, "release unbindService - " + e);
            }
            mBindContext = null;
        }
        mIUHostManager = null;
    }

    //-----------------------------------------------------------
    public void getHostManagerAsync(OnGetHostManagerListener listener) {
        mOnGetHostManagerListeners.add(listener);
        // Dropping a pending lookup before posting a new one merges rapid requests into a single
        // lookup that serves every queued listener.
        mWorkerHandler.removeMessages(MSG_FIND_HOST_MANAGER);
        mWorkerHandler.sendEmptyMessage(MSG_FIND_HOST_MANAGER);
    }

    //-----------------------------------------------------------
    interface OnGetHostManagerListener {
        void onResult(IUHostManagerInterface hostManager);
    }

    //-----------------------------------------------------------
    private final class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FIND_HOST_MANAGER:
                    iLog.d(TAG, "MSG_FIND_HOST_MANAGER - mIUHostManager:" + mIUHostManager);
                    if (mIUHostManager != null) {
                        notifyGetHostManager();
                        return;
                    }
                    Intent intent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
                    intent.putExtra("binderName", "com.samsung.android.hostmanager.service.IUHostManager");
                    intent.setPackage(mContext.getPackageName());

                    // bind through the application context, falling back to mContext
                    mBindContext = GoProviderApplication.getAppContext();
                    if(mBindContext == null) {
                        mBindContext = mContext;
                    }

                    Boolean bool = mBindContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                    String message = "MSG_FIND_HOST_MANAGER - mServiceConnection: " + String.valueOf(mServiceConnection)
                            + ", bind: " + bool
                            + ", mBindContext:" + String.valueOf(mBindContext)
                            + ", mContext:" + String.valueOf(mContext);
                    iLog.d(TAG, message);
                    // A failed bind gets no connection callback, so listeners are notified now
                    // with a null binder.
                    if (!bool) {
                        LogDumpUtil.errorLog(mContext, message);
                        iLog.e(TAG, "MSG_FIND_HOST_MANAGER bind is false");
                        notifyGetHostManager();
                    }
                    break;
                case MSG_ON_GET_HOST_MANAGER:
                    iLog.d(TAG, "MSG_ON_GET_HOST_MANAGER - mIUHostManager:" + mIUHostManager);
                    notifyGetHostManager();
                    break;
                default:
                    iLog.w(TAG, "invalid what : " + msg.what);
                    break;
            }
        }

        private void notifyGetHostManager() {
            for (OnGetHostManagerListener listener : mOnGetHostManagerListeners) {
                listener.onResult(mIUHostManager);
            }
            // The loop runs over a snapshot of the list, and the whole list is emptied afterwards
            // instead of one entry at a time.
            mOnGetHostManagerListeners.clear();
        }
    }
}
