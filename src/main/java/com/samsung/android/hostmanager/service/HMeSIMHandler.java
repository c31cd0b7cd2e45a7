/*
 * Dispatches eSIM-related wearable messages on the main thread, sending each to HMeSIMManager or
 * IUHostManager according to msg.what. The device id comes from the "deviceId" entry, or, when
 * that is null or empty, from the connected device of type "Gear" reported by
 * WearableDeviceFactory. Some codes flatten the whole Bundle into a "key:value/" string for the
 * app, some forward only the code, and the rest hand the Bundle to a dedicated HMeSIMManager
 * method. After the switch, every message, matched or not, is also passed to
 * Handler.handleMessage.
 */
package com.samsung.android.hostmanager.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.hostmanager.eSimManager.HMeSIMManager;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

public class HMeSIMHandler extends Handler {
	private static final String TAG = "HMeSIMHandler";
	
	/**
	 * Holder class: INSTANCE is built when getInstance first touches this class, and class
	 * initialization runs only once, so concurrent first calls still share one handler.
	 */
	private static class InstanceHolder {
        private static final HMeSIMHandler INSTANCE = new HMeSIMHandler();
    }

    private HMeSIMHandler() {
        super(Looper.getMainLooper());
    }
    
    public static HMeSIMHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }
	
	@Override
    public void handleMessage(Message msg) {
        EsimLog.d(TAG, "handleMessage() - msg : " + msg);
        Bundle msgInfo = null;
        String deviceId = msg.getData().getString("deviceId");
        // TextUtils.isEmpty covers both null and "", so either case falls back to the connected
        // device of type "Gear", which is then used by every branch.
        if(TextUtils.isEmpty(deviceId)) {
        	deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		}
        switch(msg.what) {
        // These five codes flatten the whole Bundle, including "deviceId", into "key:value/" pairs
        // in unspecified order. Missing, null or non-String values become empty. Example:
        // {deviceId:"D1", state:"ok"} gives "deviceId:D1/state:ok/".
        case 6104:
        case 6134:
        case 7800:
        case 7801:
        case 7802:
            Bundle JSONBundle = msg.getData();
            String JSONstr = "";
            for (String key: JSONBundle.keySet()) {
                JSONstr += key + ":" + JSONBundle.getString(key,"") + "/";
            }
            IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, JSONstr);
            break;

        // No break: after onServiceConnected runs, control falls through into the next cases, so
        // this code is also forwarded to the app with no payload.
        case 6100:
            EsimLog.d(TAG, "MESSAGE_ON_SERVICE_CONNECTED");
            HMeSIMManager.getInstance().onServiceConnected();
        case 6102:
        case 6136:
        case 6139:
            IUHostManager.getInstance().sendWearableRequestToApp(deviceId, msg.what);
            break;
        // From here on, each branch hands the raw Bundle to one HMeSIMManager method together with
        // the resolved device id.
        case 6148:
            Log.d(TAG, "JSON_MSG_ESIM2_OPERATOR_INFO");
            msgInfo = msg.getData();
            HMeSIMManager.getInstance().handleOperatorInfoRes(deviceId, msgInfo);
            break;
        case 6111:
            Log.d(TAG, "JSON_MSG_ESIM2_PROFILE_DOWNLOAD_RES");
            msgInfo = msg.getData();
            HMeSIMManager.getInstance().handleDownloadProfile(deviceId, msgInfo);
            break;
        case 6125:
            Log.d(TAG, "JSON_MSG_ESIM2_PROFILE_LIST_RES");
            msgInfo = msg.getData();
            HMeSIMManager.getInstance().handleProfileListRes(deviceId, msgInfo);
            break;
        case 6131:
            Log.d(TAG, "JSON_MSG_MGR_WATCH_BATTERY_RES");
            msgInfo = msg.getData();
            HMeSIMManager.getInstance().handleGearBatteryResponse(deviceId, msgInfo);
            break;

        case 6113:
            Log.d(TAG, "JSON_MSG_ESIM2_MODIFY_PROFILE_RES");
            msgInfo = msg.getData();
            HMeSIMManager.getInstance().handleModifyProfile(deviceId, msgInfo);
            break;

        case 6127:
            Log.d(TAG, "JSON_MSG_ESIM_ONENUMBER_INFO_REQ");
            msgInfo = msg.getData();
            HMeSIMManager.getInstance().handleOneNumberInfoRequest(deviceId, msgInfo);
            break;

        // Unlike the other HMeSIMManager calls, this one receives only the Bundle, without the
        // device id.
        case 6115:
            Log.d(TAG, "JSON_MSG_ESIM_ONENUMBER_INFO_SET_RES");
            msgInfo = msg.getData();
            HMeSIMManager.getInstance().handleOnenumberInfoSetRes(msgInfo);
            break;

        case 6154:
            Log.d(TAG, "JSON_MSG_MGR_ESIM2_PROFILE_INSTALL_PROGRESS_RES");
            msgInfo = msg.getData();
            HMeSIMManager.getInstance().handleProfileInstallProgressRes(deviceId, msgInfo);
            break;

        case 6151:
            Log.d(TAG, "JSON_MSG_MGR_ESIM2_PROFILE_INSTALL_PROGRESS_IND");
            msgInfo = msg.getData();
            HMeSIMManager.getInstance().handleProfileInstallProgressNoti(deviceId, msgInfo);
            break;

        case 6155:
            Log.d(TAG, "JSON_MSG_MGR_ESIM2_PROFILE_INSTALL_PROGRESS_IND");
            msgInfo = msg.getData();
            HMeSIMManager.getInstance().handleProfileNicknameSetRes(deviceId, msgInfo);
            break;

            // This branch and the next flatten the Bundle exactly as the first group does; they
            // differ only in adding a log line.
            case 6117:
            Log.d(TAG, "JSON_MSG_ESIM2_FINISH_NETWORK_SETUP_RES");
            JSONBundle = msg.getData();
            JSONstr = "";
            for (String key: JSONBundle.keySet()) {
                JSONstr += key + ":" + JSONBundle.getString(key,"") + "/";
            }
            IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, JSONstr);
            break;

            case 6118:
            Log.d(TAG, "JSON_MSG_ESIM2_PROFILE_INFO_ALLOW_REQ");
            JSONBundle = msg.getData();
            JSONstr = "";
            for (String key: JSONBundle.keySet()) {
                JSONstr += key + ":" + JSONBundle.getString(key,"") + "/";
            }

            IUHostManager.getInstance().sendWearableRequestToAppWithStringData(deviceId, msg.what, JSONstr);
            break;

        // Unlisted codes are not forwarded anywhere; they reach only the base-class call below.
        default:
            break;
        }

        // Runs for every message after the switch, including those already handled; the base
        // Handler implementation does nothing.
        super.handleMessage(msg);
	}
}
