/*
 * Turns host-manager broadcasts about alert settings, watch app blocking, wear state, device reset
 * and app-name changes into work for the rest of the service. onReceivedEvent takes the Intent
 * carried in a Message, switches on its action and hands it to one private process method. Most of
 * those methods build a NotificationUnit whose JSON string comes from JSONUtil, wrap it in a
 * ScheduleEvent and post it on the default EventBus for a subscriber of that scheduler type. The
 * wear-state and reset paths also change the shared DeviceStatus singleton, and reset clears
 * stored app data and then signals the Handler given at construction.
 */
package com.samsung.accessory.goproviders.sanotificationservice.eventhandler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.accessory.goproviders.sanotificationservice.data.DeviceStatus;
import com.samsung.accessory.goproviders.sanotificationservice.database.DBProvider;
import com.samsung.accessory.goproviders.sanotificationservice.define.constant.Constants;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.NotificationUnit;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.NotificationEvent;
import com.samsung.accessory.goproviders.sanotificationservice.define.structure.event.ScheduleEvent;
import com.samsung.accessory.goproviders.sanotificationservice.log.NSLog;
import com.samsung.accessory.goproviders.sanotificationservice.storage.DBProviderStorage;
import com.samsung.accessory.goproviders.sanotificationservice.util.NotiUtil;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.notification.define.NSConstants;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HMSAPEventHandler implements EventCallback {
    private static final String TAG = "HMSAPEventHandler";

    private Context mContext;
    /**
     * Handler supplied by the caller. Only the device-reset path uses it, and a null Handler just
     * skips that signal.
     */
    private Handler mHandler;
    private EventBus mEventBus;
    HMSAPEventHandler(Context context, Handler handler){
        mContext = context;
        mHandler = handler;
        // The process-wide default bus, so posted events reach every subscriber registered on it.
        mEventBus = EventBus.getDefault();
    }

    @Override
    public void onReceivedEvent(Message msg) {
        // msg.obj must hold an Intent; any other object makes this cast throw ClassCastException.
        Intent intent = (Intent)msg.obj;
        // A null action becomes empty because switching on a null String throws
        // NullPointerException; the empty string then falls to the default branch.
        String action = NotiUtil.emptyIfNull(intent.getAction());

        NSLog.v(TAG, "onReceivedEvent", "action: " + action);

        switch(action) {
            // common
            case "android.intent.action.ACTION_NOTIFICATION_ALERT_SETTINGS_DETAIL":
                processSendAlertSettingsDetail(intent);
                break;
            case "android.intent.action.ACTION_NOTIFICATION_ALERT_SETTINGS":
                processSendAlertSettings(intent);
                break;
            case "com.sec.android.app.MGR_B_SETUPWIZARD_FINISHED_MESSAGAE_REQ":
                processGearDeviceReset();
                break;
            case "android.intent.hostmanager.action.NOTIFICATION_APP_NAME_UPDATE":
                processNotificationAppNameUpdate();
                break;
            case "android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE":
                processGearWearingStateUpdate(intent);
                break;

            // applicationblock //
            case "android.intent.action.GEAR_APP_BLOCKED_FROM_GEAR":
                processGearAppBlockFromGear(intent);
                break;
            case "android.intent.action.GEAR_APP_UNBLOCKED_FROM_GM":
                processGearAppUnblockFromGM(intent);
                break;
            case "android.intent.action.GEAR_APP_BLOCKED_FROM_GM":
                processGearAppBlockFromGM(intent);
                break;
            default:
                // Unknown actions are only logged; nothing is posted or changed.
                NSLog.d(TAG, "onReceivedEvent", "must not enter here. Itent is not defined");
        }
    }

    private void processGearAppBlockFromGM(Intent intent) {
        String packageName = intent.getStringExtra("package_name");
        NSLog.d(TAG, "processGearAppBlockFromGM", SharedCommonUtils.getPrivacyName(intent.getStringExtra("application_name")) + " : " + packageName);

        // Block request from the manager side: the JSON carries only the package name, and the
        // unit is queued as SEND_WATCH_APP_BLOCKED.
        NotificationUnit packetStatus = new NotificationUnit(packageName);
        packetStatus.setJsonString(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NOTIFICATION_GEAR_APP_BLOCK_REQ, packageName).toString());

        ScheduleEvent scheduleEvent = new ScheduleEvent(Constants.SchedulerEventType.SEND_WATCH_APP_BLOCKED, packetStatus);
        mEventBus.post(scheduleEvent);
    }

    private void processGearAppUnblockFromGM(Intent intent) {
        String packageName = intent.getStringExtra("package_name");
        NSLog.d(TAG, "processGearAppUnblockFromGM", SharedCommonUtils.getPrivacyName(intent.getStringExtra("application_name"))+ " : " + packageName);

        // Mirror of the block request, with the unblock message and SEND_WATCH_APP_UNBLOCKED; the
        // application_name extra is read only for the log line.
        NotificationUnit packetStatus = new NotificationUnit(packageName);
        packetStatus.setJsonString(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NOTIFICATION_GEAR_APP_UNBLOCK_REQ, packageName).toString());

        ScheduleEvent scheduleEvent = new ScheduleEvent(Constants.SchedulerEventType.SEND_WATCH_APP_UNBLOCKED, packetStatus);
        mEventBus.post(scheduleEvent);
    }

    private void processGearAppBlockFromGear(Intent intent) {
        String packageName = intent.getStringExtra("package_name");
        NSLog.d(TAG, "processGearAppBlockFromGear", packageName);

        NotificationUnit packetStatus = new NotificationUnit(packageName);
        // Unlike the two manager-side requests, this builds a response message with an extra
        // argument 1 after the package name and queues it as SEND_WATCH_APP_BLOCK_ACK.
        packetStatus.setJsonString(JSONUtil.toJSON(JSONUtil.HMMessage.MGR_NOTIFICATION_GEAR_APP_BLOCK_RES, packageName, 1).toString());

        ScheduleEvent scheduleEvent = new ScheduleEvent(Constants.SchedulerEventType.SEND_WATCH_APP_BLOCK_ACK, packetStatus);
        mEventBus.post(scheduleEvent);
    }

    private void processGearWearingStateUpdate(Intent intent) {
        int value = intent.getIntExtra("value", 0);
        // Values 0 and 1 both map to true, anything else to false; a missing extra defaults to 0
        // and so also counts as worn. Example: value 2 gives false.
        boolean wearingState = (value == 0) ? true : (value == 1);
        NSLog.d(TAG, "processGearWearingStateUpdate", "wearingState: " + wearingState);

        // The new state is stored first, before any event is posted or the mute request is made.
        DeviceStatus.getInstance().setWatchWearStatus(wearingState);

        // Only the worn state asks for pending notifications to be forwarded; taking the watch off
        // posts nothing.
        if(wearingState) {
            NotificationEvent notificationEvent = new NotificationEvent(Constants.NotificationEventType.FORWARD_PENDING_NOTIFICATION);
            mEventBus.post(notificationEvent);
        }

        // The mute request runs for both states, tagged with the reason WEAR_STATE_CHANGE.
        DeviceStatus.getInstance().requestMutePhoneAlert(mContext, "WEAR_STATE_CHANGE");
    }

    private void processGearDeviceReset() {
        // The storage may hold no provider yet; then nothing is deleted, but the handler is still
        // signalled below.
        DBProvider db = DBProviderStorage.getInstance().getDbProvider();
        if(db != null) {
            String deviceId = DeviceStatus.getInstance().getLastConnectedDevice();
            // Deletion needs the last connected device id; a null or empty id skips both clearing
            // steps.
            if(!TextUtils.isEmpty(deviceId)) {
                // Removes this device's app data first, then clears the light database.
                db.deleteAppDataByDeviceId(deviceId);
                db.clearDataFromLightDB();

                NSLog.d(TAG, "processGearDeviceReset", "data cleared for device: " + deviceId);
            }
        }

        NSLog.d(TAG, "processGearDeviceReset", "DB cleared");

        if(mHandler != null) {
            // Signals the owning handler with message code 1001 once the clearing steps are done.
            mHandler.sendEmptyMessage(1001);
        }
    }

    private void processNotificationAppNameUpdate() {
        // An app-name update is answered by posting CLEAR_APP_DATA; this event carries no
        // NotificationUnit.
        ScheduleEvent scheduleEvent = new ScheduleEvent(Constants.SchedulerEventType.CLEAR_APP_DATA);
        mEventBus.post(scheduleEvent);
    }

    private void processSendAlertSettings(Intent intent) {
        AlertSettings settings = intent.getParcelableExtra("alertSettings");
        if (settings != null) {

            // The style stays Default unless the settings apply the notification style on the
            // watch; then the stored style code is mapped through AlertStyle.getItem.
            NSConstants.AlertStyle alertStyle = NSConstants.AlertStyle.Default;
            if (settings.isNotificationStyleOnWatch()) {
                alertStyle = NSConstants.AlertStyle.getItem(settings.getAlertStyle());
            }
            ArrayList<String> list = settings.getAllPackageNameList();
            // One SEND_ALERT_SETTINGS event per package, all with the same style, sound and
            // vibration values; an empty list posts nothing.
            for(String packageName : list) {
                NotificationUnit packetStatus = new NotificationUnit(packageName);
                packetStatus.setJsonString(JSONUtil.toJSON(
                        JSONUtil.HMMessage.MSG_NOTIFICATION_ALERT_SETTINGS_REQ, packageName, alertStyle.getName(), settings.getSound(), settings.getVibration()).toString());

                ScheduleEvent scheduleEvent = new ScheduleEvent(Constants.SchedulerEventType.SEND_ALERT_SETTINGS, packetStatus);
                mEventBus.post(scheduleEvent);
            }
        }else{
            NSLog.e(TAG, "processSendAlertSettings", "alertSettings is null");
        }
    }

    private void processSendAlertSettingsDetail(Intent intent) {
        AlertSettings settings = intent.getParcelableExtra("alertSettings");
        String type = intent.getStringExtra("type");
        // Both a settings object and a non-empty type are required; otherwise nothing is posted.
        if (settings != null && !TextUtils.isEmpty(type)) {
            ArrayList<String> list = settings.getAllPackageNameList();
            for(String packageName : list) {
                NotificationUnit packetStatus = new NotificationUnit(packageName);
                // typeValue stays -9 unless type matches sound or vibration, ignoring case; for
                // "Sound" it takes getSound(). Any other type still posts an event carrying -9.
                int typeValue = -9;
                if(type.equalsIgnoreCase("sound")){
                    typeValue = settings.getSound();
                }else if(type.equalsIgnoreCase("vibration")){
                    typeValue = settings.getVibration();
                }

                String isFirst = "false";
                // Only the entry equal to the list's first name is marked, as the string "true";
                // for the list [a, b], a is sent with "true" and b with "false".
                if(list.indexOf(packageName) == 0){
                    isFirst = "true";
                }

                packetStatus.setJsonString(JSONUtil.toJSON(
                        JSONUtil.HMMessage.MSG_NOTIFICATION_ALERT_SETTINGS_DETAIL_REQ, packageName, type, typeValue, isFirst).toString());

                ScheduleEvent scheduleEvent = new ScheduleEvent(Constants.SchedulerEventType.SEND_ALERT_SETTINGS_DETAIL, packetStatus);
                mEventBus.post(scheduleEvent);
            }
        }else{
            NSLog.e(TAG, "processSendAlertSettingsDetail", "alertSettings is null");
        }
    }
}
