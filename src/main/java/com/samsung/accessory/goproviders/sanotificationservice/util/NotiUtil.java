/*
 * Helpers for the notification listener. The main one computes a two-bit alert value from the
 * notification's own vibration and sound fields, filling each missing bit from its channel's
 * settings, with grouping and package suspension forcing zero. Others build window ids and check
 * whether a stored NotificationUnit is being updated. The rest broadcast received-notification
 * history entries to a permission-guarded receiver and toggle listener hints to mute the phone's
 * own alerts.
 */
package com.samsung.accessory.goproviders.sanotificationservice.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.SBNInformation;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.NotificationListenerStorage;
import com.samsung.accessory.goproviders.sanotificationservice.voip.VoIPManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.notification.util.PredefineAppUtil;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationSharedUtil;

public class NotiUtil {
    private static final String TAG = "NotiUtil";

    /**
     * Matches the platform's NotificationManager.IMPORTANCE_DEFAULT. Channels below it contribute
     * no alert bits.
     */
    private static final int IMPORTANCE_DEFAULT = 3;

    /**
     * Example: a notification with no vibrate pattern, no sound and no defaults, on a channel with
     * importance 4, shouldVibrate true and a sound URI. The channel value is 3, and both bits are
     * taken from it, so the result is 3. Without a Ranking, only the notification's own fields
     * count.
     */
    static int getAlertType(SBNInformation sbnInformation) {
        StatusBarNotification sbn = sbnInformation.getSBN();
        int channelAlertVal = 0;
        if (isSupportNotificationChannel()) {
            NotificationListenerService.Ranking ranking = sbnInformation.getRanking();
            if (ranking != null) {
                channelAlertVal = getAlertTypeFromChannel(ranking);
                // The channel value is computed first, but both early returns discard it and also
                // override VoIP and the notification's own alert fields.
                if (suppressAlertingDueToGrouping(sbn.getNotification())) {
                    NSLog.d(TAG, "getAlertType", "suppressAlertingDueToGrouping, alert set to 0");
                    return 0;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ranking.isSuspended()) {
                    NSLog.d(TAG, "getAlertType", "isSuspended, alert set to 0");
                    return 0;
                }
            }
            NSLog.d(TAG, "getAlertType", "channelAlertVal : " + channelAlertVal);
        }

        boolean bVibrate = false;
        boolean bSound = false;

        if (VoIPManager.isVoIPInCommingCallNotification(sbnInformation.getSBN())) {
            NSLog.w(TAG, "getAlertType", "call category. set alert automatically");
            bVibrate = true;
        }

        // Any non-zero entry counts. A pattern {0, 0} gives no vibration, while {0, 300} does.
        if (sbn.getNotification().vibrate != null) {
            for (int i = 0; i < sbn.getNotification().vibrate.length; i++) {
                if (sbn.getNotification().vibrate[i] != 0L) {
                    NSLog.v(TAG, "getAlertType","vibrate pattern found");
                    bVibrate = true;
                    break;
                }
            }
        }
        // Flag 2 is Notification.DEFAULT_VIBRATE.
        if ((sbn.getNotification().defaults & 2) != 0) {
            NSLog.v(TAG, "getAlertType", "default vibration set");
            bVibrate = true;
        }

        if (sbn.getNotification().sound != null) {
            if (sbn.getNotification().sound.toString().length() > 0) {
                NSLog.v(TAG, "getAlertType", "sound URI found");
                bSound = true;
            }
        }
        // Flag 1 is Notification.DEFAULT_SOUND.
        if ((sbn.getNotification().defaults & 1) != 0) {
            NSLog.v(TAG, "getAlertType","default sound set");
            bSound = true;
        }

        int ret = 0;
        // bit 0x01: vibrate, bit 0x02: sound
        if (bVibrate) {
            ret += 0x01;
        } else {
            // Before API 26 channelAlertVal stays 0, so only the notification's own fields can set
            // bits there.
            if (isSupportNotificationChannel()) {
                ret += (channelAlertVal & 0x01);
                NSLog.d(TAG, "getAlertType", "added from channel alert. bVibrate : " + ret);
            }
        }

        if (bSound) {
            ret += 0x02;
        } else {
            if (isSupportNotificationChannel()) {
                ret += (channelAlertVal & 0x02);
                NSLog.d(TAG, "getAlertType", "added from channel alert. bSound : " + ret);
            }
        }

        NSLog.d(TAG, "getAlertType", "resultAlertVal: " + ret);
        return ret;
    }

    /**
     * Example: a channel with importance 2 returns 0 even if it vibrates and has a sound. A null
     * channel is treated as default importance with no vibration and no sound, which also gives 0.
     */
    private static int getAlertTypeFromChannel(NotificationListenerService.Ranking ranking) {
        int ret = 0;
        if (Build.VERSION.SDK_INT >= 26) {
            Uri uri = null;
            int nImportance = 0;
            int bShouldVibrate = 0;

            NotificationChannel channel = ranking.getChannel();

            if (channel != null) {
                uri = channel.getSound();
                bShouldVibrate = channel.shouldVibrate() ? 1 : 0;
                nImportance = channel.getImportance();
            } else {
                NSLog.w(TAG, "getAlertTypeFromChannel", "channel is null");
                bShouldVibrate = 0;
                nImportance = IMPORTANCE_DEFAULT;
            }

            NSLog.d(TAG, "getAlertTypeFromChannel", "bShouldVibrate : " + (bShouldVibrate != 0) + ", importance : " + nImportance);
            if (nImportance >= IMPORTANCE_DEFAULT) {
                // bShouldVibrate is 0 or 1, so it lands directly on bit 0x01.
                ret = ret + bShouldVibrate;
                if (uri != null) {
                    // An empty URI string counts as no sound, the same rule getAlertType applies
                    // to the notification's sound.
                    if (uri.toString().length() > 0) {
                        NSLog.v(TAG,"sound URI "+ uri.toString());
                        ret += 0x02;
                    }
                }
            }
        }
        return ret;
    }
    
    public static boolean isSupportNotificationChannel() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSupportActionImage() {
        return true;
    }

    /**
     * Returns true only for the phone app while the user is still locked, that is, during direct
     * boot before the first unlock.
     */
    public static boolean isMessageSupport4DirectBoot(String pkgName, Context context) {
        if("com.android.phone".equals(pkgName) && !FileEncryptionUtils.isUserUnlocked(context)) {
            NSLog.d(TAG, "isMessageSupport4DirectBoot", "[FBE] Support " + pkgName);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the group's alert behavior hands alerting to the other side. That is a
     * summary whose behavior is GROUP_ALERT_CHILDREN, or a child whose behavior is
     * GROUP_ALERT_SUMMARY. Ungrouped notifications and GROUP_ALERT_ALL are never suppressed.
     */
    private static boolean suppressAlertingDueToGrouping(Notification notification) {
        boolean isGroupChild = false;
        if (isSupportNotificationChannel() && notification != null) {
            if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 &&
                    notification.getGroupAlertBehavior() == Notification.GROUP_ALERT_CHILDREN) {
                isGroupChild = true;
            } else if (notification.getGroup() != null && ((notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0) &&
                    notification.getGroupAlertBehavior() == Notification.GROUP_ALERT_SUMMARY) {
                isGroupChild = true;
            }
        }

        return isGroupChild;
    }

    public static void insertNotificationHistoryData(Context context, int userId, String source, long time) {
        // Delegates with an empty reason.
        insertNotificationHistoryData(context, userId, source, time, "");
    }

    /**
     * Calls equals on source, so source must be non-null. Notifications from this app itself are
     * skipped. The source is replaced by its virtual package name when PredefineAppUtil returns a
     * non-empty one, otherwise it is kept as is.
     */
    public static void insertNotificationHistoryData(Context context, int userId, String source, long time, String reason) {
        if (!source.equals(context.getPackageName())) {
            String virtualPackageName = emptyIfNull(PredefineAppUtil.getVirtualPackageName(context, source));
            if(TextUtils.isEmpty(virtualPackageName)) {
                virtualPackageName = source;
            }
            Intent intent = new Intent("com.samsung.android.hostmanager.notification.ACTION_INSERT_RECEIVED_NOTIFICATION_HISTORY");
            intent.putExtra("userId", userId);
            intent.putExtra("packageName", virtualPackageName);
            intent.putExtra("postTime", time);
            intent.putExtra("reason", reason);
            BroadcastHelper.sendBroadcast(context, intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
    }

    /**
     * Unlike the overload above, this sends the raw source package without virtual-name mapping
     * and adds the deviceId extra.
     */
    public static void insertWatchNotificationHistoryData(Context context, int userId, String source, long time, String reason, String deviceId) {
        if (!source.equals(context.getPackageName())) {
            Intent intent = new Intent("com.samsung.android.hostmanager.notification.ACTION_INSERT_RECEIVED_NOTIFICATION_HISTORY");
            intent.putExtra("userId", userId);
            intent.putExtra("packageName", source);
            intent.putExtra("postTime", time);
            intent.putExtra("reason", reason);
            intent.putExtra("deviceId", deviceId);
            BroadcastHelper.sendBroadcast(context, intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
    }

    /**
     * Hint value 2 is the platform's HINT_HOST_DISABLE_NOTIFICATION_EFFECTS. It is requested only
     * when no hints are active, so an existing non-zero hint set is left untouched. Turning mute
     * off requests 0, which clears every hint.
     */
    public static void setMutePhoneAlert(NotificationListenerService service, boolean value) {
        if(NotificationSharedUtil.isSupportMuteConnectedPhone()) {
            int currentStatus = service.getCurrentListenerHints();
            NSLog.d(TAG, "setMutePhoneAlert", "value: " + value + ", currentStatus: " + currentStatus);
            if (value) {
                if (currentStatus == 0) {
                    service.requestListenerHints(2);
                }
            } else if (currentStatus != 0) {
                service.requestListenerHints(0);
            }
        }
    }

    /**
     * Does nothing when no listener has been stored in NotificationListenerStorage or no hints are
     * active.
     */
    public static void disableMutePhoneAlert() {
        if(NotificationSharedUtil.isSupportMuteConnectedPhone()) {
            NotificationListenerService service = NotificationListenerStorage.getInstance().getNotificationListener();
            if (service != null && service.getCurrentListenerHints() != 0) {
                service.requestListenerHints(0);
                NSLog.d(TAG, "disableMutePhoneAlert", "Disabled");
            }
        }
    }

    /**
     * Returns true when the keys match ignoring case and the notification's when is not older than
     * the stored time. With a stored time of 1000, when=1000 gives true and when=999 gives false.
     */
    public static boolean isExistOrUpdatedNoti(StatusBarNotification sbn, NotificationUnit notificationUnit) {
        String key = sbn.getKey();
        if( (key != null) && (sbn.getKey().equalsIgnoreCase(notificationUnit.getWindowId())) ) {
            Notification sbnNoti = sbn.getNotification();
            if( (sbnNoti != null) && (sbnNoti.when >= notificationUnit.getTime()) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: ("com.a", 5, null) gives "com.a#5", and ("com.a", 5, "chat") gives "com.a#5#chat".
     * An empty tag or the sentinel string compared here is left out, the same as null.
     */
    public static String generateWindowId(String pkgName, int id, String tag) {
        StringBuilder builder = new StringBuilder();
        builder.append(pkgName);
        builder.append("#");
        builder.append(id);
        if(tag != null && !tag.equals("#%_VALUE_NULL_%#") && !tag.isEmpty()) {
            builder.append("#");
            builder.append(tag);
        }
        return builder.toString();
    }

    /**
     * Two overloads exist so that String callers get a String back rather than a CharSequence.
     */
    public static CharSequence emptyIfNull(CharSequence c) {
        return c == null ? "" : c;
    }

    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }
}
