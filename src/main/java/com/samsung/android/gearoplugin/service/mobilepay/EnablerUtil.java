package com.samsung.android.gearoplugin.service.mobilepay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;

import com.samsung.android.gearoplugin.service.IBundleResultListener;
import com.samsung.android.gearoplugin.service.IResultListener;
import com.samsung.android.gearoplugin.service.Log;
import com.samsung.android.gearoplugin.service.galaxyapps.AppStoreVersionManager;
import com.samsung.android.gearoplugin.service.galaxyapps.AppType;
import com.samsung.android.gearoplugin.service.galaxyapps.DownloadAndInstallServiceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Work of the pay-enabling services: checks that a binding caller is signed like this app, and
 * answers the version checks and update requests for the Samsung Pay apps (one role is the name
 * of an AppType, e.g. "CA").
 */
public class EnablerUtil {
    private static final String TAG = "EnablerUtil";
    public static final String KEY_ENABLER_AVAILABLE = "enabler_available";
    public static final String KEY_HAS_UPDATE = "has_update";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;
    private static EnablerUtil sInstance;
    /** Set once a caller passed the signature check; onBind resets it for the next client. */
    private static volatile boolean sSignatureMatched = false;
    private final Context mContext;

    private EnablerUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized EnablerUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EnablerUtil(context);
        }
        return sInstance;
    }

    /** The binder caller must be this app or an app signed with the same certificate. */
    public static boolean validateCallerSignature(Context context) {
        if (sSignatureMatched) {
            return true;
        }
        int callingUid = Binder.getCallingUid();
        boolean matched = callingUid == Process.myUid()
                || context.getPackageManager().checkSignatures(Process.myUid(), callingUid) == PackageManager.SIGNATURE_MATCH;
        Log.d(TAG, "validateCallerSignature uid " + callingUid + " : " + matched);
        sSignatureMatched = matched;
        return matched;
    }

    public static void resetSignatureMatchedStatus() {
        sSignatureMatched = false;
    }

    /** Answers whether the plug-in can enable Samsung Pay on the watch (its CA app is known). */
    public void checkEnablerService(Context context, IBundleResultListener callback) {
        Bundle result = new Bundle();
        result.putBoolean(KEY_ENABLER_AVAILABLE, AppStoreVersionManager.getInstance().getAppInfo(AppType.CA) != null);
        sendResult(callback, result);
    }

    /** Answers, per role, whether the store has a newer version; KEY_HAS_UPDATE tells if any has. */
    public void checkAppsVersion(String[] roleList, final IBundleResultListener callback) {
        AppType[] appTypes = toAppTypes(roleList);
        if (appTypes.length == 0) {
            Bundle result = new Bundle();
            result.putBoolean(KEY_HAS_UPDATE, false);
            sendResult(callback, result);
            return;
        }
        AppStoreVersionManager.getInstance().getLatestVersion(appTypes, new AppStoreVersionManager.ResultsListener() {
            @Override
            public void onDone(Boolean hasUpdate, AppStoreVersionManager.AppInfo[] appInfos) {
                Bundle result = new Bundle();
                result.putBoolean(KEY_HAS_UPDATE, hasUpdate);
                for (AppStoreVersionManager.AppInfo appInfo : appInfos) {
                    result.putBoolean(appInfo.getAppType().name(), appInfo.hasUpdate());
                }
                sendResult(callback, result);
            }
        });
    }

    /** Starts the download and install of each role's app that the store has a newer version of. */
    public void updateApps(final Context context, String[] appList, final IResultListener listener) {
        AppType[] appTypes = toAppTypes(appList);
        if (appTypes.length == 0) {
            sendResult(listener, RESULT_FAILED);
            return;
        }
        AppStoreVersionManager.getInstance().getLatestVersion(appTypes, new AppStoreVersionManager.ResultsListener() {
            @Override
            public void onDone(Boolean hasUpdate, AppStoreVersionManager.AppInfo[] appInfos) {
                for (AppStoreVersionManager.AppInfo appInfo : appInfos) {
                    DownloadAndInstallServiceHelper.startDownload(context, appInfo);
                }
                sendResult(listener, hasUpdate ? RESULT_SUCCESS : RESULT_FAILED);
            }
        });
    }

    private static AppType[] toAppTypes(String[] roles) {
        List<AppType> appTypes = new ArrayList<>();
        if (roles != null) {
            for (String role : roles) {
                try {
                    appTypes.add(AppType.valueOf(role));
                } catch (IllegalArgumentException | NullPointerException e) {
                    Log.w(TAG, "unknown role " + role);
                }
            }
        }
        return appTypes.toArray(new AppType[0]);
    }

    private static void sendResult(IBundleResultListener callback, Bundle result) {
        if (callback == null) {
            return;
        }
        try {
            callback.onResult(result);
        } catch (RemoteException e) {
            Log.e(TAG, "sendResult: " + e);
        }
    }

    private static void sendResult(IResultListener listener, int resultCode) {
        if (listener == null) {
            return;
        }
        try {
            listener.onResult(resultCode);
        } catch (RemoteException e) {
            Log.e(TAG, "sendResult: " + e);
        }
    }
}
