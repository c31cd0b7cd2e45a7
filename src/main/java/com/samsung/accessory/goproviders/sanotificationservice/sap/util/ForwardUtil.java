/*
 * Builds and sends broadcasts for read or launch actions on a notification, clears app data, and
 * forwards notifications by posting scheduler events on the default EventBus. The methods share no
 * fields of their own. They reach shared singletons instead: the database provider from
 * DBProviderStorage, HMinterface for package lookup, and the default EventBus. The actual sending
 * of app data and notifications is left to whatever subscribes to ScheduleEvent, so this class
 * only builds the payload components and the event.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.AppData;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotiComponent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.ScheduleEvent;
import com.samsung.accessory.goproviders.sanotificationservice.interfcae.HMinterface;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ForwardUtil {
    private static final String TAG = "ForwardUtil";

    //send broadcast info. like packageName, notiID..
    public static void sendBroadcastInfo(final Context context, NotificationUnit notiInfo, Constants.NotificationType notiType) {
        try {
            Intent broadcastIntentForDevice = null;

            // Only READ and SHOW_ON_DEVICE build an intent; every other type leaves it null, so
            // nothing is broadcast.
            switch (notiType) {
                case READ:
                    // A notification id of -999 skips building the intent, so no broadcast goes
                    // out for it.
                    if (notiInfo.getNotificationId() != -999) {
                        broadcastIntentForDevice = new Intent("com.samsung.accessory.intent.action.UPDATE_NOTIFICATION_ITEM");
                        // The package extra is added only when the package name is non-empty; the
                        // id extra is added either way.
                        if (notiInfo.getPackageName() != null && notiInfo.getPackageName().length() > 0) {
                            broadcastIntentForDevice.putExtra("NOTIFICATION_PACKAGE_NAME", notiInfo.getPackageName());
                        }
                        broadcastIntentForDevice.putExtra("NOTIFICATION_ID", notiInfo.getNotificationId());

                        NSLog.d(TAG, "Sync Broadcast param(packageName = " + notiInfo.getPackageName() + ", notiID = " + notiInfo.getNotificationId() + ")");
                    }
                    break;
                case SHOW_ON_DEVICE:
                    if (notiInfo.getNotificationId() != -999) {
                        broadcastIntentForDevice = new Intent("com.samsung.accessory.intent.action.LAUNCH_NOTIFICATION_ITEM");
                        if (notiInfo.getLaunchApplication() != null && notiInfo.getLaunchApplication().length() > 0) {
                            broadcastIntentForDevice.putExtra("NOTIFICATION_LAUNCH_INTENT", notiInfo.getLaunchApplication());
                        }

                        //we whould have a launch application or a packagename, packagename is preferenced
                        if (!TextUtils.isEmpty(notiInfo.getPackageName())) {
                            broadcastIntentForDevice.putExtra("NOTIFICATION_PACKAGE_NAME", notiInfo.getPackageName());
                            NSLog.d(TAG, "Launch Broadcast param(packageName: " + notiInfo.getPackageName() + ")");
                        } else {
                            // With no package name, the launch application string is sent under
                            // the package-name key as well, so receivers always find that key set.
                            broadcastIntentForDevice.putExtra("NOTIFICATION_PACKAGE_NAME", notiInfo.getLaunchApplication());
                            NSLog.d(TAG, "Launch Broadcast param(launchIntent / packageName: " + notiInfo.getLaunchApplication() + ")");
                        }
                        broadcastIntentForDevice.putExtra("NOTIFICATION_ID", notiInfo.getNotificationId());
                    }
                    break;
            }

            if (broadcastIntentForDevice != null) {
                BroadcastHelper.sendBroadcast(context, broadcastIntentForDevice);
            }
        } catch (Exception e) {
            NSLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Takes one of two paths. If either id is empty, it re-announces every stored app record by
     * posting a SEND_APP_DATA event for each. If both ids are present, it deletes only the
     * matching record.
     */
    public static void clearAppData(final Context context, String deviceID, String appID) {
        NSLog.d(TAG, "clearAppData", "deviceId: " + deviceID + ", appId: " + appID);

        DBProvider dbProvider = DBProviderStorage.getInstance().getDbProvider();
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(appID)) {
            NSLog.w(TAG, "clearAppData", "deviceId or appId is empty");
            List<AppData> appDataInfos = dbProvider.getAllAppData();
            for (int i = 0; appDataInfos != null && i < appDataInfos.size(); i++) {
                AppData appDatainfo = appDataInfos.get(i);
                NotificationUnit fakeNoti = new NotificationUnit();

                HMinterface hmInterface = HMinterface.getInstance(context);
                // The stored app id must be numeric: parseInt throws NumberFormatException
                // otherwise, and nothing here catches it, so the loop stops at that record.
                String pkgName = hmInterface.getPackageNameFromAppID(Integer.parseInt(appDatainfo.getAppId()));
                NSLog.d(TAG, "clearAppData", "appId: " + NotiUtil.emptyIfNull(appDatainfo.getAppId()) + ", packageName: " + NotiUtil.emptyIfNull(pkgName));
                // Apps whose id does not resolve to a package name are skipped, so no event is
                // posted for them.
                if (!TextUtils.isEmpty(pkgName)) {
                    fakeNoti.setPackageName(pkgName);
                    NotiComponent appDataComp = NotiConstructor.makeAppDataComponent(Integer.parseInt(appDatainfo.getAppId()));
                    // The placeholder notification carries only the package name; the app data
                    // itself travels in the component built from the app id.
                    EventBus.getDefault().post(new ScheduleEvent(Constants.SchedulerEventType.SEND_APP_DATA, fakeNoti, appDataComp, -1, -1, null));
                }
            }
            // The list is emptied after the loop. The posted events hold their own notification
            // and component objects, not this list.
            if (appDataInfos != null && appDataInfos.size() > 0) {
                appDataInfos.clear();
            }
        } else {
            dbProvider.deleteAppDataByDeviceIdAndAppId(deviceID, appID);
        }
    }

    /**
     * The component is built from both the platform notification info and the unit, and the same
     * unit then rides in the event for the scheduler.
     */
    public static void forwardNotification(Context context, NotificationInfo notiInfo, NotificationUnit unit, int flagNoti) {
        NotiComponent notiComponent = NotiConstructor.makeForwardNotificationComponent(context, notiInfo, flagNoti, unit);
        EventBus.getDefault().post(new ScheduleEvent(Constants.SchedulerEventType.SEND_NOTIFICATION, unit, notiComponent, -1, -1, null));
    }
}
