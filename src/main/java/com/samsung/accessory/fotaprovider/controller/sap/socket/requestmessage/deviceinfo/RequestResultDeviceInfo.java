/*
 * Parses the device-info reply JSON and records either an error code or consumer details in the
 * inherited result fields. setContent checks the message id, then the result code, then an
 * optional sysscope status, and only then fills a new SAPConsumerInfo. bSuccess becomes true only
 * when every required field reads without error. Memory, battery level and notification-sync
 * support go through static setters, so they are shared state rather than per-result values.
 */
package com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.deviceinfo;

import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.accessory.fotaprovider.controller.SAPConsumerInfo;
import com.samsung.accessory.fotaprovider.controller.sap.SapEnvironments;
import com.samsung.accessory.fotaprovider.controller.sap.socket.requestmessage.RequestResult;
import com.samsung.accessory.fotaprovider.controller.status.NotificationSyncState;
import com.samsung.accessory.fotaprovider.controller.status.RunBgUpdateState;
import com.samsung.accessory.fotaprovider.controller.status.SysScopeState;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.fotaprovider.util.GeneralUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestResultDeviceInfo extends RequestResult {

    public void setContent(String SAMsgContent) {
        try {
            JSONObject responseJson = new JSONObject(SAMsgContent);
            String strMsgId = responseJson.getString("msgId");
            // A mismatched id stops parsing at once with ERROR_WRONG_MSGID, and nothing else is
            // read.
            if (!strMsgId.equals(SAMessageDeviceInfo.RSP_GET_DEVICEINFO)) {
                Log.W("receive wrong message ID:" + responseJson.getString("msgId"));
                mRequestError = RequestError.ERROR_WRONG_MSGID;
                return;
            }

            // Only 200 continues. 900 maps to ERROR_CONSUMER_MDM_BLOCKED, and any other code, such
            // as 500, maps to ERROR_CONSUMER_RESULT. A missing resultCode throws and ends in
            // ERROR_JSON_EXCEPTION.
            switch (responseJson.getInt("resultCode")) {
                case 200:
                    break;

                case 900:
                    mRequestError = RequestError.ERROR_CONSUMER_MDM_BLOCKED;
                    return;

                default:
                    mRequestError = RequestError.ERROR_CONSUMER_RESULT;
                    return;
            }

            Log.I("[GEARINFO]" + responseJson.getString("modelName") + "/" + responseJson.getString("customerCode"));
            Log.I("[GEARINFO]" + responseJson.getString("firmwareVersion"));
            Log.H("[GEARINFO]" + GeneralUtil.maskDeviceId(responseJson.getString("from")));

            // The info object is created before the sysscope check, so a scanning or modified
            // reply leaves mConsumerInfo set but unfilled.
            mConsumerInfo = new SAPConsumerInfo();

            // The raw reply text is searched for the key. When it is found, the value must read as
            // an int, or the JSONException path is taken. Status values other than SCANNING and
            // MODIFIED let parsing go on.
            if (SAMsgContent.contains("sysscopeStatus")) {
                int sysscopeStatus = responseJson.getInt("sysscopeStatus");
                if (sysscopeStatus == SysScopeState.SCANNING.getValue()) {
                    Log.W("not yet finish device scanning");
                    mRequestError = RequestError.ERROR_CONSUMER_SCANNING;
                    return;
                } else {
                    if (sysscopeStatus == SysScopeState.MODIFIED.getValue()) {
                        Log.W("modified device");
                        mRequestError = RequestError.ERROR_CONSUMER_MODIFIED;
                        return;
                    }
                }
            }

            // These keys are required. A missing one throws, which skips bSuccess and sets
            // ERROR_JSON_EXCEPTION, while setters that already ran keep their values.
            mConsumerInfo.setDeviceId(responseJson.getString("from"));
            mConsumerInfo.setModelNumber(responseJson.getString("modelName"));
            mConsumerInfo.setSalesCode(responseJson.getString("customerCode"));
            mConsumerInfo.setFirmwareVersion(responseJson.getString("firmwareVersion"));
            mConsumerInfo.setStatus(responseJson.getInt("status"));
            SAPConsumerInfo.setRemainedInternalMemory(responseJson.getLong(SAMessageDeviceInfo.INTERNAL_MEMORY_SIZE));
            SAPConsumerInfo.setBatteryLevel(responseJson.getInt(SAMessageDeviceInfo.BATTERY_LEVEL));
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // takes the default.
            if (!responseJson.isNull(SAMessageDeviceInfo.RUN_BG_UPDATE)) {
                mConsumerInfo.setRunBgUpdate(responseJson.getInt(SAMessageDeviceInfo.RUN_BG_UPDATE));
            } else {
                // absent field means no background update
                mConsumerInfo.setRunBgUpdate(RunBgUpdateState.NOT_EXIST_UPDATE.getValue());
            }
            Log.D("runBgUpdate: " + mConsumerInfo.isRunBgUpdate());
            // A missing or null flag likewise records NOT_SUPPORT in the shared SapEnvironments
            // state.
            if (!responseJson.isNull(SAMessageDeviceInfo.IS_SUPPORT_NOTIFICATION_SYNC)) {
                SapEnvironments.setSupportNotificationSync(responseJson.getInt(SAMessageDeviceInfo.IS_SUPPORT_NOTIFICATION_SYNC));
            } else {
                SapEnvironments.setSupportNotificationSync(NotificationSyncState.NOT_SUPPORT.getValue());
            }
            Log.D("isSupportNotificationSync: " + SapEnvironments.isSupportNotificationSync());

            bSuccess = true;
        } catch (JSONException ex) {
            Log.E("JSONException : " + ex.toString());
            mRequestError = RequestError.ERROR_JSON_EXCEPTION;
        }
    }
}
