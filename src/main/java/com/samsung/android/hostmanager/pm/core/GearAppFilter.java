/*
 * Sorts the watch's installed widget apps into preload and postload collections for an update
 * check. The installed-app map comes from the package manager's WGT parser. Each usable entry
 * becomes a WGTApplication and is added to one of the two collections, depending on its preload
 * status. Apps without a real version name are skipped.
 */
package com.samsung.android.hostmanager.pm.core;

import com.samsung.android.hostmanager.constant.PMConstant;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.IPackageManager;
import com.samsung.android.hostmanager.pm.model.IWearableAppsCollection;
import com.samsung.android.hostmanager.pm.model.WGTApplication;
import com.samsung.android.hostmanager.pm.model.WatchAppInfo;
import com.samsung.android.hostmanager.pm.model.WearableAppsCollection;
import com.samsung.android.hostmanager.utils.PMUtils;

import java.util.Map;
import java.util.Set;

public class GearAppFilter {
    private static final String TAG = "GPM::" + "GearAppFilter";
    /**
     * May be null. filter() then only logs an error and adds nothing.
     */
    private IPackageManager mPackageManager;

    public GearAppFilter(IPackageManager packageManager) {
        mPackageManager = packageManager;
    }

    public void filter(final IWearableAppsCollection preloadApps,
                              final IWearableAppsCollection postloadApps) {
        Log.d(TAG, "getAppsListToUpdateCheck starts");

        IWearableAppsCollection tempPreloadApps = preloadApps;
        IWearableAppsCollection tempPostloadApps = postloadApps;

        // A null argument is swapped for an empty local collection, so the adds and the closing
        // size log need no null checks. Apps added to that local collection are not visible to the
        // caller.
        if (tempPreloadApps == null) {
            tempPreloadApps = new WearableAppsCollection();
        }

        if (tempPostloadApps == null) {
            tempPostloadApps = new WearableAppsCollection();
        }

        if (mPackageManager != null) {
            // TYPE.ALL requests every installed app. The map keys are package ids and become each
            // WGTApplication's package field.
            Map<String, WatchAppInfo> appInfos = mPackageManager.getInstalledWGTParser().getInstalledAppInfo(PMConstant.TYPE.ALL);
            if (appInfos != null) {
                Set<String> pkgs = appInfos.keySet();
                for (String key : pkgs) {
                    WatchAppInfo info = appInfos.get(key);
                    // Entries flagged with a fake version name are skipped before any
                    // WGTApplication is built for them.
                    if (info.isFakeVersionName()) {
                        Log.w(TAG, "Ignoring that app because it does not have version_name ["
                                + info + "]");
                        continue;
                    }

                    // The raw version name is stored together with the form produced by
                    // PMUtils.changeWGTVersionFormat, so both are available later.
                    WGTApplication app = new WGTApplication(info.getAppName(), key, info
                            .getVersionName(), PMUtils.changeWGTVersionFormat(info
                            .getVersionName()));
                    if (info.getPreloadStatus()) {
                        Log.d(TAG, "Adding package wgt app to preload list [" + info + "]");
                        tempPreloadApps.add(app);
                    } else {
                        Log.d(TAG, "Adding package wgt app to postload list [" + info + "]");
                        tempPostloadApps.add(app);
                    }
                }
            } else {
                Log.e(TAG, "there is no installed apps");
            }
        } else {
            Log.e(TAG, "PackageManage instance is null");
        }

        Log.d(TAG, "getAppsListToUpdateCheck ends, preload size ["
                + tempPreloadApps.size() + "], postload size [" + tempPostloadApps.size()
                        + "]");
    }
}
