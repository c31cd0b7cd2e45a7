/*
 * Builds a text dump of notification-forwarding state and sends it to a PrintWriter or, without
 * one, to the log. writeDumpString calls getDumpString, which gathers settings, counters and
 * pending notifications. getDumpString then passes its list to getNotificationPermissionString,
 * which copies it and appends listener and permission lines. Finally the database provider prints
 * its records using the same writer.
 */
package com.samsung.accessory.goproviders.sanotificationservice.util;

import android.content.Context;

import com.samsung.accessory.goproviders.sanotificationservice.NotificationListener;
import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.data.NotificationData;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.SBNInformation;
import com.samsung.accessory.goproviders.sanotificationservice.interfcae.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.pending.PendingManager;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.storage.NotificationListenerStorage;
import com.samsung.android.hostmanager.sharedlib.notification.NotificationPermissionUtil;

import java.io.PrintWriter;
import java.util.ArrayList;

public class DumpUtil {

    private static final String TAG = "DumpUtil";

    public static ArrayList<String> getDumpString(PendingManager pendingManager, Context context) {
        ArrayList<String> dumpString = new ArrayList<String>();
        // Any exception from the settings queries ends this section early. Lines added before the
        // failure stay in the list and the dump carries on.
        try {
            dumpString.add("[Settings]");
            dumpString.add(HMinterface.getInstance(context).getNotificationSettingsDebugInfo());
            // Wearing state prints true only when the reported status equals 1; any other value
            // prints false.
            dumpString.add("*WearingState : " + (HMinterface.getInstance(context).getWatchWearOnOffStatus() == 1));
            dumpString.add("*Device active : " + CommonUtil.isDeviceActive(context));
        } catch (Exception e) {
        }

        dumpString.add("\nMutePendingCount : " + NotificationData.getInstance().getTotalCount());
        dumpString.add("ReceivedAdditionalInfoCount : " + NotificationData.getInstance().getReceiveAdditionalInfoCount());

        // With no pending manager, a single placeholder line replaces the whole pending section.
        if (null != pendingManager) {
            dumpString.add("\n[Pending Notifications]");
            dumpString.add("last sync time : " + CommonUtil.getTimeToStringFormat(pendingManager.getLastSyncTime()));
            dumpString.add("pending notification size : " + pendingManager.size());
            // Each entry shows the notification's formatted post time and its key, in the order
            // values() returns them.
            for (SBNInformation sbnInfo : pendingManager.values()) {
                dumpString.add(CommonUtil.getTimeToStringFormat(sbnInfo.getSBN().getNotification().when) + " : " + sbnInfo.getSBN().getKey());
            }

        } else {
            dumpString.add("[pendingManager object is null]");
        }

        return getNotificationPermissionString(dumpString, context);
    }

    public static ArrayList<String> getNotificationPermissionString(ArrayList<String> inputString, Context context) {
        ArrayList<String> dumpString = null;
        if (null != inputString) {
            // The input is shallow-copied, so appending here leaves the caller's list unchanged;
            // null input starts from an empty list.
            dumpString = (ArrayList<String>) inputString.clone();
        } else {
            dumpString = new ArrayList<String>();
        }
        NotificationListener notificationListener = null;

        notificationListener = NotificationListenerStorage.getInstance()
                .getNotificationListener();

        // "Binded" here only means a listener instance is stored; whether it is actually connected
        // is checked separately below.
        boolean isServiceBinded = (null != notificationListener) ? true : false;

        dumpString.add("\n[NotificationListener info]");
        dumpString.add("NLS binded- " + isServiceBinded);
        // Connection flag and connect/disconnect times are added only when a listener instance
        // exists.
        if (isServiceBinded) {
            dumpString.add("NLS connected - " + notificationListener.isListenerConnected());
            dumpString.add("NLS Connected Time - " + CommonUtil.getTimeToStringFormat(DeviceStatus.getInstance().getLastConnectedTime()));
            dumpString.add("NLS Disconnected Time - " + CommonUtil.getTimeToStringFormat(DeviceStatus.getInstance().getLastDisconnectedTime()));
        }

        dumpString.add("NotiPermissionManager - " + NotificationPermissionUtil.hasNotificationAccessPermission(context));
        return dumpString;
    }

    public static void writeDumpString(PendingManager pendingManager, Context context, PrintWriter writer) {
        ArrayList<String> dumpString = null;
        // A null writer routes every dump line to the log as a warning instead of printing it.
        if (null != writer) {
            dumpString = getDumpString(pendingManager, context);
            for (String line : dumpString) {
                writer.println(line);
            }
        } else {
            dumpString = getDumpString(pendingManager, context);
            for (String line : dumpString) {
                NSLog.w(TAG, line);
            }
        }

        // Runs after either branch and always receives the same writer argument.
        DBProviderStorage.getInstance().getDbProvider().printRecords(writer);
    }
}
