package com.samsung.android.hostmanager.pm.applicationtip;

import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;

/**
 * Decides on the phone, through the store app, whether the tip about watch applications can be
 * shown: the store needs the watch's model and OS version to offer its applications.
 */
public class ClientChecker {

    public ClientChecker(String modelNumber, String osVersion) {
        if (TextUtils.isEmpty(modelNumber) || TextUtils.isEmpty(osVersion)) {
            ApplicationTipSettings.setShow(HMApplication.getAppContext(), false);
        }
    }
}
