/*
 * Recognises VoIP incoming-call notifications from SUPPORT_VOIP_PACKAGES and remembers, in one
 * process-wide static key, the last key passed to setKey, so that a later ongoing notification
 * with that key is reported once.
 */
package com.samsung.accessory.goproviders.sanotificationservice.voip;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

import com.samsung.accessory.goproviders.sanotificationservice.define.constant.PackageList;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;

public class VoIPManager {
    private static final String TAG = VoIPManager.class.getSimpleName();

    private static final String KEY_INIT = "";
    /**
     * Holds the key recorded by setKey and returns to KEY_INIT once
     * isOnGoingVoIPNotificationUpdated consumes it.
     */
    private static String sLastSentVoIPNotificationWindowID = KEY_INIT;


    /**
     * True only for an ongoing notification whose key equals the stored one; after the reset, a
     * second update with that key returns false until setKey is called again.
     */
    public static boolean isOnGoingVoIPNotificationUpdated(StatusBarNotification sbn) {
        if (CommonUtil.isOnGoingNotification(sbn) && sLastSentVoIPNotificationWindowID.equals(sbn.getKey())) {
            sLastSentVoIPNotificationWindowID = KEY_INIT;
            return true;
        }
        return false;
    }

    public static boolean isVoIPInCommingCallNotification(StatusBarNotification sbn) {
        // A VoIP notification counts as an incoming call only when it also carries a
        // fullScreenIntent.
        boolean isVoIPInCommingCallNoti = isVoIPNotification(sbn) && sbn.getNotification().fullScreenIntent != null;
        if (isVoIPInCommingCallNoti) {
            NSLog.d(TAG, "isVoIPInCommingCallNotification", "return : " + isVoIPInCommingCallNoti);
        }
        return isVoIPInCommingCallNoti;
    }

    public static void setKey(String key) {
        sLastSentVoIPNotificationWindowID = key;
    }

    private static boolean isVoIPNotification(StatusBarNotification sbn) {
        // Category CALL is required before the package is tested, so both call notifications from
        // other apps and non-call notifications from listed apps return false.
        if (Notification.CATEGORY_CALL.equals(sbn.getNotification().category)) {
            for (String pkg : PackageList.SUPPORT_VOIP_PACKAGES) {
                if (NotificationSharedUtil.isMatchedPackage(pkg, sbn.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
