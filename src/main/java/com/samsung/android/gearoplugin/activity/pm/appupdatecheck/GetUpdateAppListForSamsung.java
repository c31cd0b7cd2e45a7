/*
 * Asks the app store's update-check service which apps for the given device have updates, then
 * records the answer. The constructor binds to the service. Once connected, StoreServiceConnection
 * sends the device's fake model and OS version together with UpdateCountReceiver, whose callbacks
 * arrive later from the store's process. On a listed result the receiver rewrites the updated-app
 * preferences and badge flags, schedules the next check and reports the outcome through
 * AppUpdateCheckListener. The update callbacks then unbind.
 */
package com.samsung.android.gearoplugin.activity.pm.appupdatecheck;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.inlinecue.setting.InlineCueUtils;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.util.WatchAppInfo;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.sec.android.app.samsungapps.updateCheck.aidl.IUpdateCheck;
import com.sec.android.app.samsungapps.updateCheck.aidl.IUpdateCheckResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetUpdateAppListForSamsung {
    private static final String TAG = ("PM:" + GetUpdateAppListForSamsung.class.getSimpleName());
    /**
     * One connection instance is kept so that unbindService gets the same object that bindService
     * was given.
     */
    private final ServiceConnection mServiceConnection = new StoreServiceConnection();
    private Context mContext;
    private String mDeviceId;
    /**
     * A binder stub handed to the store service. Its methods are invoked from another process, on
     * a binder thread rather than the main thread.
     */
    private IUpdateCheckResult.Stub mUpdateCountReceiver = new UpdateCountReceiver();

    class StoreServiceConnection implements ServiceConnection {
        StoreServiceConnection() {
        }

        /**
         * Without a device id there is nothing to query, so the binding is dropped at once and no
         * listener is notified.
         */
        public void onServiceConnected(ComponentName className, IBinder pService) {
            Log.i(GetUpdateAppListForSamsung.TAG, "onServiceConnected");
            if (TextUtils.isEmpty(GetUpdateAppListForSamsung.this.mDeviceId)) {
                GetUpdateAppListForSamsung.this.unBindFromSamsungStoreClient();
                return;
            }
            IUpdateCheck mUpdateCheck = IUpdateCheck.Stub.asInterface(pService);
            try {
                String fakeName = HostManagerUtils.getGearFakeModel(GetUpdateAppListForSamsung.this.mDeviceId);
                String gearOSVersion = HostManagerUtils.getGearOSVersion(GetUpdateAppListForSamsung.this.mDeviceId);
                Log.i(GetUpdateAppListForSamsung.TAG, "fakeName [" + fakeName + "], gearOSVersion [" + gearOSVersion + "]");
                // The result arrives later through mUpdateCountReceiver, which unbinds; if this
                // call throws, the catch below unbinds.
                mUpdateCheck.updatecheckGearInfoList(fakeName, gearOSVersion, GetUpdateAppListForSamsung.this.mUpdateCountReceiver);
                Log.i(GetUpdateAppListForSamsung.TAG, "update requested");
            } catch (RemoteException e) {
                e.printStackTrace();
                // A failed remote call counts as a failed check for the listeners.
                AppUpdateCheckListener.getInstance().notifyAllListener(false);
                GetUpdateAppListForSamsung.this.unBindFromSamsungStoreClient();
            }
        }

        /**
         * This only logs. A dropped connection neither unbinds nor notifies listeners.
         */
        public void onServiceDisconnected(ComponentName className) {
            Log.i(GetUpdateAppListForSamsung.TAG, "onServiceDisconnected");
        }
    }

    class UpdateCountReceiver extends IUpdateCheckResult.Stub {
        UpdateCountReceiver() {
        }

        /**
         * A count-only result ends the binding without touching preferences or notifying
         * listeners.
         */
        public void onUpdateCheckSuccess(int updateCount) throws RemoteException {
            Log.i(GetUpdateAppListForSamsung.TAG, "onUpdateCheckSuccess, updateCount [" + updateCount + "]");
            GetUpdateAppListForSamsung.this.unBindFromSamsungStoreClient();
        }

        /**
         * Listeners hear false only when the host interface is missing or unavailable, or when the
         * empty-list commit fails. Otherwise they hear true. The binding is dropped at the end
         * either way.
         */
        public void onUpdateCheckSuccessWithInfoList(int count, String filterdList) throws RemoteException {
            BaseHostManagerInterface mHost_Interface = BaseHostManagerInterface.getObject();
            if (mHost_Interface == null || !mHost_Interface.IsAvailable()) {
                AppUpdateCheckListener.getInstance().notifyAllListener(false);
            } else {
                String peerid = HostManagerUtils.getCurrentDeviceID(GetUpdateAppListForSamsung.this.mContext);
                // Schedules the next check, passing true for a successful check, where
                // onUpdateCheckFailed passes false.
                InlineCueUtils.setNextCheckingTime(GetUpdateAppListForSamsung.this.mContext, peerid, true, "pmsharedprefernece", 1);
                // The temporary package-to-version file is cleared first, so apps from an earlier
                // check do not remain beside the new list.
                HostManagerInterface.getInstance().clearPreference("updateAppList_tempfile");
                SharedPreferences.Editor mEditor = GetUpdateAppListForSamsung.this.mContext.getSharedPreferences("pmsharedprefernece", 0).edit();
                int setSize;
                // An empty result stores a count of 0 and clears the tip and badge flags. commit
                // is used here so that its result decides what the listeners hear.
                if (count == 0) {
                    HostManagerInterface.getInstance().HMlogging(GetUpdateAppListForSamsung.TAG, "onUpdateCheckSuccessWithInfoList , update List is empty.");
                    HostManagerInterface.getInstance().setPreferenceWithFilename(peerid, "bnr_hm_shared_preference", "app_update_tip_app_count_show", String.valueOf(0));
                    mEditor.putBoolean("app_update_tip_show", false);
                    mEditor.putBoolean("update_badge_flag", false);
                    if (mEditor.commit()) {
                        AppUpdateCheckListener.getInstance().notifyAllListener(true);
                    } else {
                        AppUpdateCheckListener.getInstance().notifyAllListener(false);
                    }
                } else {
                    Set<Map.Entry<String, WatchAppInfo>> setUpdateAppList = GetUpdateAppListForSamsung.this.setUpdateAppList(filterdList);
                    if (setUpdateAppList != null) {
                        Iterator<Map.Entry<String, WatchAppInfo>> entryIterator = setUpdateAppList.iterator();
                        setSize = setUpdateAppList.size();
                        // With exactly one app, its package is also saved as app_update_app_name
                        // and its entry is written here. The iterator has then moved past it, so
                        // the loop below writes nothing more. With two or more apps this block is
                        // skipped and the loop writes every entry.
                        if (setSize == 1 && entryIterator.hasNext()) {
                            Map.Entry<String, WatchAppInfo> tmp = (Map.Entry) entryIterator.next();
                            mEditor.putString("app_update_app_name", tmp.getValue().getmPackageName());
                            HostManagerInterface.getInstance().setPreferenceWithFilename(peerid, "updateAppList_tempfile", tmp.getValue().getmPackageName(), tmp.getValue().getVersionName());
                        }
                        // The stored count is the number of distinct package names after parsing,
                        // which can be lower than count when the list repeats a package.
                        HostManagerInterface.getInstance().setPreferenceWithFilename(peerid, "bnr_hm_shared_preference", "app_update_tip_app_count_show", String.valueOf(setSize));
                        mEditor.putBoolean("app_update_tip_show", true);
                        mEditor.putBoolean("update_badge_flag", true);
                        while (entryIterator.hasNext()) {
                            Map.Entry<String, WatchAppInfo> entry = (Map.Entry) entryIterator.next();
                            HostManagerInterface.getInstance().setPreferenceWithFilename(peerid, "updateAppList_tempfile", entry.getValue().getmPackageName(), entry.getValue().getVersionName());
                            HostManagerInterface.getInstance().HMlogging(GetUpdateAppListForSamsung.TAG, "onUpdateCheckSuccessWithInfoList :" + entry.getValue().getmPackageName());
                        }
                        // apply writes in the background, so the listeners are told true without
                        // waiting for the write to finish.
                        mEditor.apply();
                        AppUpdateCheckListener.getInstance().notifyAllListener(true);
                    }
                }
            }
            GetUpdateAppListForSamsung.this.unBindFromSamsungStoreClient();
        }

        /**
         * The purchased-app callbacks do nothing here and leave the binding in place.
         */
        public void onPurchasedAppCheckSuccess(int updateCount) throws RemoteException {
        }

        public void onPurchasedAppCheckSuccessWithInfoList(int updateCount, String appInfoStr) throws RemoteException {
        }

        /**
         * Reports failure, schedules the next check with false and unbinds, leaving the
         * preferences and the temporary file as they were.
         */
        public void onUpdateCheckFailed(int resultCode) throws RemoteException {
            HostManagerInterface.getInstance().HMlogging(GetUpdateAppListForSamsung.TAG, "onUpdateCheckFailed, resultCode [" + resultCode + "]");
            String mPeerId = HostManagerUtils.getCurrentDeviceID(GetUpdateAppListForSamsung.this.mContext);
            AppUpdateCheckListener.getInstance().notifyAllListener(false);
            InlineCueUtils.setNextCheckingTime(GetUpdateAppListForSamsung.this.mContext, mPeerId, false, "pmsharedprefernece", 1);
            GetUpdateAppListForSamsung.this.unBindFromSamsungStoreClient();
        }

        public void onPurchasedAppCheckFailed(int resultCode) throws RemoteException {
        }
    }

    /**
     * Binding starts right away, so all later work happens in the service callbacks, and results
     * reach callers only through AppUpdateCheckListener.
     */
    public GetUpdateAppListForSamsung(Context context, String peerId) {
        Log.i(TAG, "GetUpdateAppListForSamsung");
        this.mContext = context;
        this.mDeviceId = peerId;
        bindToSamsungStoreClient();
    }

    /**
     * If mContext is null or no service matches the intent, nothing is bound and no listener is
     * ever notified.
     */
    private void bindToSamsungStoreClient() {
        Log.i(TAG, "bindToSamsungStoreClient");
        Intent intent = new Intent("com.sec.android.app.samsungapps.UpdateCheckSVC");
        intent.setPackage("com.sec.android.app.samsungapps");
        Intent explicitIntent = null;
        if (this.mContext != null) {
            explicitIntent = convertImplicitToExplicitIntent(this.mContext, intent);
        } else {
            Log.i(TAG, "bindToSamsungStoreClient mContext is null");
        }
        if (!(this.mContext == null || explicitIntent == null)) {
            // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not already
            // running.
            this.mContext.bindService(explicitIntent, this.mServiceConnection, 1);
        }
    }

    private void unBindFromSamsungStoreClient() {
        Log.i(TAG, "unBindFromSamsungStoreClient");
        this.mContext.unbindService(this.mServiceConnection);
    }

    /**
     * Targets the first matching service by package and class name, and returns null when none
     * matches.
     */
    private Intent convertImplicitToExplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() == 0) {
            return null;
        }
        String packageName = resolveInfo.get(0).serviceInfo.packageName;
        return new Intent(implicitIntent).setComponent(new ComponentName(packageName, resolveInfo.get(0).serviceInfo.name));
    }

    // Entries are separated by "||", fields by "@": package name first, version name third.
    private Set<Map.Entry<String, WatchAppInfo>> setUpdateAppList(String updateAppList) {
        HashMap<String, WatchAppInfo> allupdate_Map = new HashMap();
        if (updateAppList != null) {
            // The pipes are escaped because split takes a regular expression.
            String[] tempValue1 = updateAppList.split("\\|\\|");
            if (tempValue1 != null) {
                Log.i(TAG, "add tempValue1 length : <" + tempValue1.length + ">");
                int i = 0;
                while (i < tempValue1.length) {
                    String[] tempValue2 = tempValue1[i].split("@");
                    if (tempValue2 != null) {
                        WatchAppInfo app = new WatchAppInfo(null, tempValue2[2], tempValue2[0], false, null);
                        HostManagerInterface.getInstance().HMlogging(TAG, "add packageName : <" + tempValue2[0] + ">, VersionName : <" + tempValue2[2] + ">");
                        allupdate_Map.put(tempValue2[0], app);
                    } else {
                        Log.i(TAG, "tempValue2 is null.");
                    }
                    i++;
                }
            } else {
                Log.i(TAG, "tempValue1 is null.");
            }
        } else {
            Log.i(TAG, "values is null.");
        }
        return allupdate_Map.entrySet();
    }
}
