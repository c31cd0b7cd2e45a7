/*
 * Uninstalls a list of apps one at a time and reports the combined outcome. A caller sets the
 * device id and queue, then calls startUninstallApps; the inner listener removes each finished
 * app, records successes, starts the next one and, once the queue is empty or the device
 * disconnects, posts message 9201 with success and failure arrays and then empties all lists.
 */
package com.samsung.android.hostmanager.pm.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.samsung.android.hostmanager.aidl.UninstallApp;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class UninstallQueue {
    private static final String TAG = "GPM::" + UninstallQueue.class.getSimpleName();
    Context mContext;
    /**
     * Lazily created by getInstance without synchronisation, and it keeps the context from the
     * first call only.
     */
    private static UninstallQueue instance;
    /**
     * The working queue shrinks as results arrive, while the full list keeps every requested app
     * so that failures can be computed at the end.
     */
    private ArrayList<UninstallApp> mUninstallQueue, mAllList;
    private ArrayList<String> mSuccessList, mFailuerList;
    private String mDeviceId;
    /**
     * Reports every result with 1 as success. For example, a queue A, B, C with results 1, 0, 1
     * gives successes [A, C] and failures [B].
     */
    private IUninstallListener mUninstallListener = new IUninstallListener() {

        @Override
        public void onUninstallResultReceived(String packageName, int result) {
            Log.d(TAG, "onUninstallResultReceived : " + packageName + "// result :" + result);
            if (mUninstallQueue != null) {
                // Removes the entry that equals a new UninstallApp built from the package name
                // with 0 as its second argument.
                mUninstallQueue.remove(new UninstallApp(packageName, 0));
                if (result == 1 && mSuccessList != null)
                    mSuccessList.add(packageName);
                if (mUninstallQueue.size() != 0) {
                    startUninstallApps();
                } else {
                    sendMultipleUninstallResult();
                    Log.d(TAG, "finish all.");
                }
            }
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "onDisconnected()");
            // On disconnect, every app that has not succeeded so far, including ones never
            // attempted, is reported as a failure.
            sendMultipleUninstallResult();
        }

    };

    public interface IUninstallListener {
        void onUninstallResultReceived(String packageName, int result);

        void onDisconnected();

    }

    public UninstallQueue(Context context) {
        mContext = context;
    }

    public static UninstallQueue getInstance(Context context) {
        if (instance == null)
            instance = new UninstallQueue(context);
        return instance;
    }

    /**
     * Copies the list into fresh lists and resets the results, so calling it again starts a new
     * batch, and later changes to the caller's list have no effect.
     */
    public void setQueue(List<UninstallApp> list) {
        mUninstallQueue = new ArrayList<UninstallApp>();
        mAllList = new ArrayList<UninstallApp>();
        mSuccessList = new ArrayList<String>();
        mFailuerList = new ArrayList<String>();
        mAllList.addAll(list);
        mUninstallQueue.addAll(list);
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * Starts only the head of the queue. The next app is started from the listener once this
     * result arrives.
     */
    public void startUninstallApps() {
        Log.d(TAG, "startUninstallApps");
        IPackageManager pm = CommonUtils.getPackageManager(mDeviceId);
        if (pm != null) {
            if (mUninstallQueue != null && mUninstallQueue.size() != 0) {
                pm.uninstallApp(mDeviceId, mUninstallQueue.get(0).getPackageName(), mUninstallQueue.get(0).getFromWhere(), false);
                pm.setUninstallListener(mUninstallListener);
            } else {
                Log.d(TAG, "list is null or size 0");
            }
        } else
            Log.d(TAG, "pm is null.");

    }


    /**
     * Returns the number of apps still waiting, or 0 before setQueue.
     */
    public int getUnisntallCount() {
        if (mUninstallQueue != null)
            return mUninstallQueue.size();
        return 0;
    }

    private void clearQueue() {
        if (mUninstallQueue != null)
            mUninstallQueue.clear();
        if (mAllList != null)
            mAllList.clear();
        if (mSuccessList != null)
            mSuccessList.clear();
        if (mFailuerList != null)
            mFailuerList.clear();
    }

    private String[] getSuccessList() {
        String[] bPackageNames = null;
        if (mSuccessList != null) {
            bPackageNames = new String[mSuccessList.size()];
            for (int i = 0; i < mSuccessList.size(); i++)
                bPackageNames[i] = mSuccessList.get(i);
        }

        return bPackageNames;
    }

    /**
     * Changes the full list by removing every success, so it must run after getSuccessList and
     * before clearQueue, as sendMultipleUninstallResult does.
     */
    private String[] getFailureList() {
        String[] bPackageNames = null;

        if (mSuccessList != null && mAllList != null && mFailuerList != null) {
            for (String removing : mSuccessList) {
                mAllList.remove(new UninstallApp(removing, 0));
            }
            for (int i = 0; i < mAllList.size(); i++) {
                mFailuerList.add(mAllList.get(i).getPackageName());
                Log.d(TAG, "getFailureList : " + mAllList.get(i).getPackageName());
            }
            bPackageNames = new String[mFailuerList.size()];
            for (int i = 0; i < mFailuerList.size(); i++)
                bPackageNames[i] = mFailuerList.get(i);
        }
        return bPackageNames;
    }

    /**
     * The lists are cleared only after the message has been posted.
     */
    private void sendMultipleUninstallResult() {
        Message m = HMSetupHandler.getInstance().obtainMessage(9201);
        Bundle b = new Bundle();
        b.putString("deviceId", mDeviceId);
        b.putStringArray("successList", getSuccessList());
        b.putStringArray("failureList", getFailureList());
        m.setData(b);
        m.sendToTarget();
        clearQueue();
    }

}
