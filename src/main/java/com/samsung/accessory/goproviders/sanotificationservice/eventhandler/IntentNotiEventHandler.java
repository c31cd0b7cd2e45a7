/*
 * Dispatches notification intents, delivered as the obj of a Message, by their action string to
 * one of three handlers. The clear handler asks the NotificationListener held in
 * NotificationListenerStorage to remove a notification from the panel. The alert handler builds a
 * NotificationUnit from the intent extras and posts a SEND_ALERT_NOTIFICATION ScheduleEvent on the
 * default EventBus. The check handler posts a SEND_REMOVE_ALERT_NOTIFICATION event instead. The
 * handlers share no state, and the alert and check handlers catch their exceptions and only log
 * them.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.NotificationListener;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.ScheduleEvent;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.NotificationListenerStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.ConvertUtil;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.android.hostmanager.notification.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class IntentNotiEventHandler implements EventCallback{
    private static final String TAG = "IntentNotiEventHandler";

    @Override
    public void onReceivedEvent(Message msg) {
        // The cast throws ClassCastException if obj is not an Intent, and a null obj fails at
        // getAction().
        Intent intent = (Intent)msg.obj;
        // Switching on a null String throws NullPointerException, which is why the action goes
        // through Utils.emptyIfNull before the switch.
        String action = Utils.emptyIfNull(intent.getAction());
        NSLog.d(TAG, "onReceivedEvent", "action: " + action);

        switch (action){
            case "com.samsung.accessory.goproviders.sanotificationservice.ACTION_CLEAR_NOTIFICATION_FROM_GEAR":
                process3rdPartyClearNoti(intent);
                break;
            case "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM":
                process3rdPartyIntentNotiAlert(intent);
                break;
            case "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM":
                process3rdPartyIntentNotiSync(intent);
                break;
            // Unknown actions, including an empty one, are only logged and nothing else happens.
            default:
                NSLog.e(TAG, "onReceivedEvent", "Intent api is not defined: " + action);
                break;
        }
    }

    private void process3rdPartyClearNoti(Intent intent){
        // getStringExtra() returns null when the intent has no extras or the key is missing; the
        // checks below treat null like an empty string.
        String packageName = intent.getStringExtra("packageName");

        String tag = intent.getStringExtra("tag");
        // The value -1 marks a missing id, and the check below then skips the clear.
        int notificationId = intent.getIntExtra("notificationId", -1);

        NSLog.d(TAG, "process3rdPartyClearNoti", "packageName: " + packageName +", tag : " + tag + ", notificationId : " + notificationId);

        // A missing or empty tag is replaced with the same sentinel string the alert handler
        // stores as the tag.
        if(TextUtils.isEmpty(tag)){
            tag = "#%_VALUE_NULL_%#";
        }

        NotificationListener notificationListener = NotificationListenerStorage.getInstance().getNotificationListener();
        // The else branch logs "NLS is null" even when the listener exists but the package name is
        // empty or the id is -1.
        if(notificationListener != null && !TextUtils.isEmpty(packageName) && notificationId !=-1){
            notificationListener.clearNotificationFromPanel(notificationId, packageName,tag);
        }
        else{
            NSLog.d(TAG, "process3rdPartyClearNoti", "NLS is null");
        }
    }

    private void process3rdPartyIntentNotiAlert(Intent intent){
        try{
            NotificationUnit mNotificationUnit = new NotificationUnit();
            // getExtras() returns null for an intent without extras, and the resulting
            // NullPointerException is caught by the outer catch, which drops the alert.
            int version = intent.getExtras().getInt("NOTIFICATION_VERSION",2); //if no version, assume version 2

            Bundle extras = intent.getExtras();
            String packageName = extras.getString("NOTIFICATION_PACKAGE_NAME", "");

            // Only package names without a dot are accepted; for example "a.b" is rejected, while
            // "ab" goes on.
            if(packageName.contains(".")){
                NSLog.e(TAG, "process3rdPartyIntentNotiAlert", "only support for virtual name");
                return;
            }

            mNotificationUnit.setPackageName(packageName);
            // A missing time falls back to the moment of handling.
            mNotificationUnit.setTime(extras.getLong("NOTIFICATION_TIME", System.currentTimeMillis()));
            mNotificationUnit.setTitle(extras.getString("NOTIFICATION_MAIN_TEXT", ""));
            mNotificationUnit.setBody(extras.getString("NOTIFICATION_TEXT_MESSAGE", ""));
            mNotificationUnit.setTag("#%_VALUE_NULL_%#");
            mNotificationUnit.setSourceType(version);

            NSLog.d(TAG, "process3rdPartyIntentNotiAlert", "sourceType: " + version);

            try{
                // Version 3 carries the icon as a byte array and version 2 carries it as a string
                // converted by ConvertUtil.stringToByte. Any other version leaves the thumbnail
                // unset, and the inner catch still lets the alert be sent if the conversion fails.
                switch (version){
                    case 3:
                        mNotificationUnit.setThumbnail(extras.getByteArray("NOTIFICATION_APP_ICON"));
                        break;
                    case 2:
                        String appIconPath = extras.getString("NOTIFICATION_APP_ICON", "");
                        mNotificationUnit.setThumbnail(ConvertUtil.stringToByte(appIconPath));
                        break;
                    default: break;
                }
                if(mNotificationUnit.getThumbnail() != null){
                    NSLog.v(TAG, "process3rdPartyIntentNotiAlert", "thumbnail size in bytes: " + mNotificationUnit.getThumbnail().length);
                }else{
                    NSLog.w(TAG, "process3rdPartyIntentNotiAlert", "thumbnail is null");
                }

            }catch (Exception e){
                NSLog.e(TAG, "process3rdPartyIntentNotiAlert", e.getMessage());
            }

            // A missing id stays -1 and still goes into the window id below.
            mNotificationUnit.setNotificationId(extras.getInt("NOTIFICATION_ID", -1));
            mNotificationUnit.setLaunchApplication(extras.getString("NOTIFICATION_LAUNCH_INTENT", ""));
            mNotificationUnit.setIsPopUp(true);
            String displayId = NotiUtil.generateWindowId(mNotificationUnit.getPackageName(), mNotificationUnit.getNotificationId(), null);
            mNotificationUnit.setWindowId(displayId);
            try {
                // The whole extras bundle is kept as JSON, and if the conversion fails the unit is
                // still posted without it.
                mNotificationUnit.setJsonString(ConvertUtil.ConvertBundleToJson(extras));
            } catch (Exception e) {
                NSLog.e(TAG, "process3rdPartyIntentNotiAlert", "Failed to put the bundle extra. " + e.getMessage());
            }

            // The alert is handed off through EventBus, so this method has no result and gets
            // nothing back.
            EventBus.getDefault().post(new ScheduleEvent(Constants.SchedulerEventType.SEND_ALERT_NOTIFICATION, mNotificationUnit));

        }catch (Exception e){
            NSLog.e(TAG, "process3rdPartyIntentNotiAlert", "External mNotificationUnit push failed. " + e.getMessage());
        }
    }

    private void process3rdPartyIntentNotiSync(Intent intent){
        try{
            // Only the package name and the id are carried to the remove event, and a missing
            // package name reaches the NotificationUnit constructor as null.
            int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);
            String packageName = intent.getStringExtra("NOTIFICATION_PACKAGE_NAME");

            NotificationUnit mRemoveNotificationUnit = new NotificationUnit(packageName);
            mRemoveNotificationUnit.setNotificationId(notificationId);
            EventBus.getDefault().post(new ScheduleEvent(Constants.SchedulerEventType.SEND_REMOVE_ALERT_NOTIFICATION, mRemoveNotificationUnit));
        }catch (Exception e){
            // Any failure here is logged at debug level with only its message, so the remove event
            // is silently skipped.
            NSLog.d(TAG, e.getMessage());
        }
    }
}
