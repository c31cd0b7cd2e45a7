/*
 * Entry points for requests received from the connected device, each mapped to a local action.
 * Removal, clear-all, action and block-app requests become ScheduleEvent or ActionEvent objects
 * posted on the default EventBus for subscribers. Additional-info and show-on-device requests go
 * to the ReceiveManager this class builds from the same context, device id and PendingManager.
 * receiveNotification posts a plain local notification itself.
 */
package com.samsung.accessory.goproviders.sanotificationservice.sap;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.data.NotificationData;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.ActionEvent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.ScheduleEvent;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.pending.PendingManager;
import com.samsung.accessory.goproviders.sanotificationservice.sap.util.ForwardUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.CommonUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.ConvertUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;

import org.greenrobot.eventbus.EventBus;

public class ReceiveScheduler {
    private static String TAG = "ReceiveScheduler";
    private Context mContext;
    private ReceiveManager mReceiveManager;
    private EventBus mEventBus;

    public ReceiveScheduler(Context context, String deviceId, PendingManager pendingManager) {
        this.mContext = context;
        this.mReceiveManager = new ReceiveManager(context, deviceId, pendingManager);
        this.mEventBus = EventBus.getDefault();
    }

    /**
     * Builds a notification from the unit's title, body, time and optional thumbnail, and posts it
     * under id 0. Each new one therefore replaces the last one posted this way.
     */
    void receiveNotification(NotificationUnit notificationUnit) {
        NSLog.d(TAG, "receiveNotification", notificationUnit.toString());
        Notification.Builder mBuilder = new Notification.Builder(this.mContext);
        mBuilder.setContentTitle(notificationUnit.getTitle());
        mBuilder.setContentText(notificationUnit.getBody());
        mBuilder.setWhen(notificationUnit.getTime());
        if (NotiUtil.isSupportNotificationChannel()) {
            // The channel id is set only where notification channels are supported.
            mBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }
        if (notificationUnit.getThumbnail() != null) {
            mBuilder.setLargeIcon(ConvertUtil.byteArrayToBitmap(notificationUnit.getThumbnail()));
        }
        NotificationManager mNotificationManager = (NotificationManager) this.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.notify(0, mBuilder.build());
        } else {
            NSLog.e(TAG, "receiveNotification", "notificationManager is null");
        }
    }

    void receiveRemoveNotification(int packageId, int sequenceNumber) {
        NSLog.d(TAG, "receiveRemoveNotification", packageId + ", " + sequenceNumber);
        // Only the package id and sequence number are passed on; the removal itself is left to the
        // event's subscribers.
        this.mEventBus.post(new ScheduleEvent(Constants.SchedulerEventType.RECEIVE_REMOVE_NOTIFICATION, packageId, sequenceNumber, null));
    }

    void receiveClearAll(String packageName, int type, int category) {
        NSLog.d(TAG, "receiveClearAll", "packageName: " + packageName + ", type: " + type + ", category: " + category);
        // The arguments are only logged. The posted event carries just the RECEIVE_CLEAR_ALL type.
        this.mEventBus.post(new ScheduleEvent(Constants.SchedulerEventType.RECEIVE_CLEAR_ALL));
    }

    void receiveAdditionalInfoRequest(int sequenceNumber) {
        NSLog.d(TAG, "receiveAdditionalInfoRequest", "sequenceNumber: " + sequenceNumber);
        // The counter is raised before the request is processed, so it counts every request
        // received, even when processing fails.
        NotificationData.getInstance().increaseReceiveAdditionalInfoCount();
        this.mReceiveManager.receiveAdditionalInfoRequest(sequenceNumber);
    }

    void receiveActionReq(NotificationUnit notificationUnit, int categoryId, Bundle bundle) {
        NSLog.d(TAG, "receiveActionReq", "categoryId: " + categoryId);
        // Only category 0 with a unit present is passed on; other categories are dropped silently.
        // The bundle is copied, so later changes by the caller do not reach the event.
        if (notificationUnit != null && categoryId == 0) {
            this.mEventBus.post(new ActionEvent(Constants.SchedulerActionType.ACTION_REQUEST, categoryId, notificationUnit, new Bundle(bundle)));
        }
    }

    void receiveBlockApp(NotificationUnit notificationUnit, int appId) {
        NSLog.d(TAG, "receiveBlockApp", "appId: " + appId);
        Bundle bundle = new Bundle();
        // The block request event carries only these two values: the unit's sequence number and
        // the app id.
        bundle.putInt("sequence_number", notificationUnit.getSequenceNumber());
        bundle.putInt("app_id", appId);
        this.mEventBus.post(new ActionEvent(Constants.SchedulerActionType.BLOCK_APP_REQUEST, bundle));
    }

    void receiveShowOnDevice(int appId, int sequenceNumber, NotificationUnit notificationUnit) {
        NSLog.d(TAG, "receiveShowOnDevice", "sequenceNumber: " + sequenceNumber + ", " + appId);
        // A unit naming a launch application is handled locally. Otherwise the manager looks the
        // notification up by sequence number.
        if (!TextUtils.isEmpty(notificationUnit.getLaunchApplication())) {
            showOnDevice(notificationUnit);
        } else {
            this.mReceiveManager.showOnDevice(appId, sequenceNumber);
        }
    }

    /**
     * The value "NO_LAUNCH" means wake the screen without starting an app. In both cases a
     * SHOW_ON_DEVICE broadcast follows, unless an exception is logged first.
     */
    private void showOnDevice(NotificationUnit notificationUnit) {
        NSLog.d(TAG, "showOnDevice", ">>> Enter <<<");
        if (notificationUnit != null) {
            String packageName = notificationUnit.getLaunchApplication();
            try {
                if (!packageName.equals("NO_LAUNCH")) {
                    CommonUtil.LaunchAppFromPackageName(this.mContext, packageName);
                    NSLog.d(TAG, "showOnDevice", "package: " + packageName);
                } else {
                    CommonUtil.wakeUpScreen(this.mContext);
                }
                ForwardUtil.sendBroadcastInfo(this.mContext, notificationUnit, Constants.NotificationType.SHOW_ON_DEVICE);
            } catch (Exception e) {
                NSLog.e(TAG, "showOnDevice", e.getMessage());
            }
        }
    }
}
