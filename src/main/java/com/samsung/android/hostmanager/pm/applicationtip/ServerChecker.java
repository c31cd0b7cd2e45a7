package com.samsung.android.hostmanager.pm.applicationtip;

import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.contentfeed.ContentFeedManager;
import com.samsung.android.hostmanager.utils.CommonUtils;

/**
 * Decides, for phones without a recent store app, whether the tip about watch applications can be
 * shown: the store server is reached over the network and needs the watch's model.
 */
public class ServerChecker {

    public void checkServer(String deviceId) {
        boolean reachable = ContentFeedManager.isNetworkAvailable(HMApplication.getAppContext());
        if (!reachable || TextUtils.isEmpty(CommonUtils.getGearModelName(deviceId))) {
            ApplicationTipSettings.setShow(HMApplication.getAppContext(), false);
        }
    }
}
