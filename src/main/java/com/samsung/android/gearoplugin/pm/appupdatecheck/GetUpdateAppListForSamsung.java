/*
 * Asks the device's app store service which watch apps have updates and records the answer in
 * preferences for the update tip and badge. The constructor binds to the store service at once. On
 * connection the watch's model name and OS version are sent along with the callback stub. The
 * stub's update-check methods store the result, notify the tips listeners and unbind. mContext and
 * mDeviceId are set before binding and are read later by both the connection and the callback, so
 * the instance must outlive the asynchronous round trip.
 */
package com.samsung.android.gearoplugin.pm.appupdatecheck;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.activity.tips.setting.TipsSetting;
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
    private static final String TAG = "PM:" + GetUpdateAppListForSamsung.class.getSimpleName();
    private String mDeviceId;
    private Context mContext;

    public GetUpdateAppListForSamsung(Context context, String strDeviceid) {
        Log.d(TAG, "GetUpdateAppListForSamsung");
        mContext = context;
        mDeviceId = strDeviceid;
        // Binding starts in the constructor, so creating an instance is what triggers a check. No
        // public method re-runs it.
        bindToSamsungStoreClient();
    }

    /* configure service connection */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");

            // Without a device id there is nothing to query, so the connection is released without
            // sending a request or notifying listeners.
            if (TextUtils.isEmpty(mDeviceId)) {
                unBindFromSamsungStoreClient();
            } else {
                IUpdateCheck samsungStoreService = IUpdateCheck.Stub.asInterface(service);
                try {
                    final String fakeName = HostManagerUtils.getGearFakeModel(
                            mDeviceId);
                    final String gearOSVersion = HostManagerUtils.getGearOSVersion(mDeviceId);
                    Log.d(TAG, "fakeName [" + fakeName + "], gearOSVersion [" + gearOSVersion + "]");
                    // The request is asynchronous. Results arrive on mUpdateCountReceiver, whose
                    // methods perform the unbinding.
                    samsungStoreService.updatecheckGearInfoList(fakeName, gearOSVersion, mUpdateCountReceiver);
                    Log.d(TAG, "update requested");

                } catch (RemoteException e) {
                    e.printStackTrace();
                    TipsSetting.notifyAllListener(false);
                    unBindFromSamsungStoreClient();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
        }
    };

    /**
     * Receives results from the store service. The purchased-app callbacks are empty and do not
     * unbind.
     */
    private IUpdateCheckResult.Stub mUpdateCountReceiver = new IUpdateCheckResult.Stub() {

        @Override
        public void onPurchasedAppCheckSuccess(int count) throws RemoteException {
        }

        @Override
        public void onPurchasedAppCheckFailed(int resultCode) throws RemoteException {
        }

        @Override
        public void onUpdateCheckSuccess(int count) throws RemoteException {
            Log.d(TAG, "onUpdateCheckSuccess, updateCount [" + count + "]");
            unBindFromSamsungStoreClient();
        }

        @Override
        public void onUpdateCheckFailed(int resultCode) throws RemoteException {
            HostManagerInterface.getInstance().HMlogging(TAG, "onUpdateCheckFailed, resultCode [" + resultCode + "]");
            // The device id is read from the context rather than mDeviceId, so it reflects the
            // currently selected device at result time.
            String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            TipsSetting.notifyAllListener(false);
            // Records the checking time with a false result under the same preference file that
            // the success path writes to.
            TipsSetting.changeCheckingTime(mContext, deviceId, false, "pmsharedprefernece", 1);
            unBindFromSamsungStoreClient();
        }

        @Override
        public void onUpdateCheckSuccessWithInfoList(int count, String values) throws RemoteException {
            BaseHostManagerInterface baseHostManagerInterface = BaseHostManagerInterface.getObject();
            // Preferences are written only while the host manager is available. Otherwise
            // listeners get false and nothing is stored.
            if (baseHostManagerInterface != null && baseHostManagerInterface.IsAvailable()) {
                String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
                TipsSetting.changeCheckingTime(mContext, deviceId, true, "pmsharedprefernece", 1);
                // Clears the per-app temp file before writing new entries, so apps from an earlier
                // check that no longer need updates do not linger.
                HostManagerInterface.getInstance().clearPreference("updateAppList_tempfile");

                SharedPreferences prefs = mContext.getSharedPreferences("pmsharedprefernece", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEdit = prefs.edit();

                // A zero count from the service clears the tip and badge flags. Here commit is
                // used synchronously so that the listener result can reflect whether the write
                // succeeded.
                if (0 == count) {
                    HostManagerInterface.getInstance().HMlogging(TAG, "onUpdateCheckSuccessWithInfoList , update List is empty.");
                    HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId, "bnr_hm_shared_preference", "app_update_tip_app_count_show", String.valueOf(0));
                    prefEdit.putBoolean("app_update_tip_show", false);
                    prefEdit.putBoolean("update_badge_flag", false);
                    if (prefEdit.commit()) {
                        TipsSetting.notifyAllListener(true);
                    } else {
                        TipsSetting.notifyAllListener(false);
                    }
                    unBindFromSamsungStoreClient();
                    return;
                } else {
                    Set<Map.Entry<String, WatchAppInfo>> appsSet = setUpdateAppList(values);
                    if (appsSet != null) {
                        Iterator iterator = appsSet.iterator();
                        // With exactly one app, its entry is consumed here and its package name is
                        // also saved as the tip's app name. The while loop below then finds
                        // nothing left and does not write it twice. With two or more apps, nothing
                        // is consumed here and the loop writes every entry.
                        if (appsSet.size() == 1 && iterator.hasNext()) {
                            WatchAppInfo tempWatchAppInfo;
                            Map.Entry entry = (Map.Entry) iterator.next();
                            tempWatchAppInfo = (WatchAppInfo) entry.getValue();
                            prefEdit.putString("app_update_app_name", tempWatchAppInfo.getmPackageName());
                            HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId, "updateAppList_tempfile", tempWatchAppInfo.getmPackageName(), tempWatchAppInfo.getVersionName());
                        }
                        // The stored count is the number of parsed, distinct package names, not
                        // the service's count. For example, a count of 3 whose list repeats one
                        // package stores 2.
                        HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId, "bnr_hm_shared_preference", "app_update_tip_app_count_show", String.valueOf(appsSet.size()));
                        prefEdit.putBoolean("app_update_tip_show", true);
                        prefEdit.putBoolean("update_badge_flag", true);
                        while (iterator.hasNext()) {
                            WatchAppInfo tempWatchAppInfo;
                            Map.Entry entry = (Map.Entry) iterator.next();
                            tempWatchAppInfo = (WatchAppInfo) entry.getValue();
                            HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId, "updateAppList_tempfile", tempWatchAppInfo.getmPackageName(), tempWatchAppInfo.getVersionName());
                            HostManagerInterface.getInstance().HMlogging(TAG, "onUpdateCheckSuccessWithInfoList :" + tempWatchAppInfo.getmPackageName());
                        }
                        // Unlike the empty-list path, apply is asynchronous, so listeners are
                        // notified true without knowing whether the write succeeded.
                        prefEdit.apply();
                        TipsSetting.notifyAllListener(true);
                    }
                }
            } else {
                TipsSetting.notifyAllListener(false);
            }
            // Reached after a non-empty result and after the unavailable-host branch. The
            // empty-list branch returns early after unbinding itself.
            unBindFromSamsungStoreClient();
        }

        @Override
        public void onPurchasedAppCheckSuccessWithInfoList(int count, String values)
                throws RemoteException {
        }
    };

    /* bind to SamsungStoreClient */
    private void bindToSamsungStoreClient() {
        Log.d(TAG, "bindToSamsungStoreClient");
        Intent ExplicitIntent = null;
        // The action is resolved within the store package only, then converted to an explicit
        // intent before binding.
        Intent i = new Intent("com.sec.android.app.samsungapps.UpdateCheckSVC");
        i.setPackage("com.sec.android.app.samsungapps");

        if (mContext != null) {
            ExplicitIntent = convertImplicitToExplicitIntent(mContext, i);
        } else {
            Log.d(TAG, "bindToSamsungStoreClient mContext is null");
        }

        // If no matching service is installed, the intent is null and no binding happens. In that
        // case no callback or listener notification follows.
        if (mContext != null && ExplicitIntent != null) {
            mContext.bindService(ExplicitIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /* unbind from SamsungStoreClient */
    private void unBindFromSamsungStoreClient() {
        Log.d(TAG, "unBindFromSamsungStoreClient");

        // This is called from the connection and callback paths once the exchange is over. It
        // assumes the bind above succeeded.
        mContext.unbindService(mServiceConnection);
    }

    /**
     * Looks up services handling the intent and returns null when none are found. When several
     * match, only the first is used; its package and class are set as the component on a copy of
     * the original intent.
     */
    private Intent convertImplicitToExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        Intent explicitIntent = null;
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);

        if (resolveInfo == null || resolveInfo.size() == 0) {
            return explicitIntent;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /* entries are separated by "||", fields by "@": [0] package name, [2] version name */
    private Set<Map.Entry<String, WatchAppInfo>> setUpdateAppList(String values) {
        HashMap<String, WatchAppInfo> ResultAppsCollection = new HashMap();
        if (values != null) {
            String[] tempValue1 = values.split("\\|\\|");
            if (tempValue1 != null) {
                Log.d(TAG, "add tempValue1 length : <" + tempValue1.length + ">");
                for (int i = 0; i < tempValue1.length; i++) {
                    String[] tempValue2 = tempValue1[i].split("@");
                    if (tempValue2 != null) {
                        WatchAppInfo tempWatchAppInfo = new WatchAppInfo(
                                null, tempValue2[2], tempValue2[0], false, null);
                        HostManagerInterface.getInstance().HMlogging(TAG, "add packageName : <" + tempValue2[0] + ">, VersionName : <" + tempValue2[2] + ">");
                        // The map is keyed by package name, so a package that appears twice keeps
                        // only its last version.
                        ResultAppsCollection.put(tempValue2[0], tempWatchAppInfo);
                    } else {
                        Log.d(TAG, "tempValue2 is null.");
                    }
                }
            } else {
                Log.d(TAG, "tempValue1 is null.");
            }
        } else {
            Log.d(TAG, "values is null.");
        }
        // The map is created at the start, so an entry set is returned even when values is null.
        // In that case it is empty.
        return ResultAppsCollection != null ? ResultAppsCollection.entrySet() : null;
    }
}
