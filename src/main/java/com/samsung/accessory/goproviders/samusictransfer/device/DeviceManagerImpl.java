/*
 * Works out whether the device counts as a Samsung device and whether a native music player
 * package is installed, using the installed package list and build properties. The constructor
 * calls updateManagerInfo once, which resets both flags and recomputes them. The getters only log
 * and return these cached values, so they stay stale until updateManagerInfo runs again.
 */
package com.samsung.accessory.goproviders.samusictransfer.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;

import java.util.Iterator;
import java.util.List;

public class DeviceManagerImpl {
    private static final String TAG = DeviceManagerImpl.class.getSimpleName();

    private boolean mIsSamsungDevice;
    private boolean mHasNativeMusicPlayer;

    private static final String NATIVE_MUSIC_PLAYER_PACKAGE_NAME = "com.sec.android.app.music";
    private static final String NATIVE_MUSIC_PLAYER_CHN_PACKAGE_NAME = "com.samsung.android.app.music.chn";

    public DeviceManagerImpl(Context context) {
        updateManagerInfo(context);
    }

    public boolean isSamsungDevice() {
        iLog.d(TAG, "isSamsungDevice " + mIsSamsungDevice);
        return mIsSamsungDevice;
    }

    private boolean isSamsungGEDModel() {
        boolean isGedModel = false;
        String model = Build.MODEL;

        if (model != null) {
            // This is a substring match, so any model string containing either code counts as a
            // GED model.
            if (model.contains("SM-G900FG") || model.contains("GT-I9505G")) {
                isGedModel = true;
            }
        }
        return isGedModel;
    }

    public boolean hasNativeMusicPlayer() {
        iLog.d(TAG, "hasNativeMusicPlayer " + mHasNativeMusicPlayer);
        return mHasNativeMusicPlayer;
    }

    public void updateManagerInfo(Context context) {
        iLog.d(TAG, "updateManagerInfo");
        mIsSamsungDevice = false;
        mHasNativeMusicPlayer = false;
        PackageInfo packageInfo;
        PackageManager packageManager;

        packageManager = context.getPackageManager();
        // The flag 128 equals PackageManager.GET_META_DATA.
        List<PackageInfo> list = packageManager.getInstalledPackages(128);

        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            packageInfo = (PackageInfo) iterator.next();
            // The match uses contains rather than equals, so longer package names that include
            // these names also count. The loop stops at the first match.
            if (packageInfo.packageName.contains(NATIVE_MUSIC_PLAYER_PACKAGE_NAME) ||
                    packageInfo.packageName.contains(NATIVE_MUSIC_PLAYER_CHN_PACKAGE_NAME)) {
                mHasNativeMusicPlayer = true;
                break;
            }
        }

        // GED models skip this check, so mIsSamsungDevice keeps the false set at the start of the
        // method.
        if (!isSamsungGEDModel()) {
            mIsSamsungDevice = Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
        }
    }
}
