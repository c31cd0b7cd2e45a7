/*
 * Builds eSIM-related protocol messages and sends each one as a JSON string through JSONSender's
 * not-secure channel. Most methods pass a message id and their arguments to JSONUtil.toJSON and
 * send the result. The install-progress and nickname requests instead build an inner envelope with
 * request, dataObject and timeStamp and wrap it in MGR_ESIM2_MESSAGE_REQ. getInstance chooses
 * between the normal singleton and a test sender.
 */
package com.samsung.android.hostmanager.eSimManager;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.eSimManager.test.ESimJSONTestSender;
import com.samsung.android.hostmanager.eSimManager.test.EsimTestInfo;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.service.JSONSender;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESimJSONSender {

    private static final String TAG = ESimJSONSender.class.getSimpleName();

    /**
     * The holder class is loaded, and INSTANCE created, only on the first getInstance call that
     * reaches the normal path; JVM class initialization makes this happen at most once.
     */
    private static class SingleTonHolder {
        public static final ESimJSONSender INSTANCE = new ESimJSONSender();
    }

    /**
     * Protected rather than private, so a subclass such as the test sender, which getInstance
     * returns as this type, can be constructed.
     */
    protected ESimJSONSender() {}

    public static ESimJSONSender getInstance() {
        // Checked on every call, so switching automatic test mode on or setting an operator name
        // changes which sender later calls get.
        String operatorName = EsimTestInfo.getInstance().getOperatorName();
        // The test sender is used only when both conditions hold; with test mode on but no
        // operator name, the normal singleton is returned.
        if (EsimUtil.isAutomaticTestModeOn(HMApplication.getAppContext()) && operatorName != null) {
            return ESimJSONTestSender.getInstance();
        }
        return SingleTonHolder.INSTANCE;
    }

    public void sendJsonSGCServerReqMessage(String deviceId, int slotId, String mcc, String mnc) {
        EsimLog.d(TAG, "sendJsonSGCServerReqMessage() - simSlot : " + slotId + " / hostMCC : " + mcc + " / hostMNC : " + mnc);

        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM2SGCSERVER_REQ, deviceId, slotId, mcc, mnc);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public void sendJsonProfileDownloadReqMessage(String deviceId , String type, String[] datas) {
        // Arrays.asList needs a non-null array, so a null datas throws here before any message is
        // built.
        EsimLog.d(TAG, "sendJsonProfileDownloadReqMessage() - type : " + type + " / dataList : " + Arrays.asList(datas).toString());

        // The string array is converted to a JSONArray before it is passed to the message builder.
        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM2_PROFILE_DOWNLOAD_REQ, deviceId, type, JSONUtil.getJSONArray(datas));
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public void sendJsonProfileAgreeDownloadReqMessage(String deviceId, String type, String confirmationCode, boolean isOOBE) {
        EsimLog.d(TAG, "sendJsonProfileAgreeDownloadReqMessage() - result : " + type + " / confirmationCode : " + confirmationCode + " / isOOBE : " + isOOBE);

        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM2_PROFILE_INFO_ALLOW_RES, deviceId, type, confirmationCode, isOOBE);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public void sendFinishNetworkSetupReqMessage(final String deviceId, String result) {
        EsimLog.d(TAG, "sendFinishNetworkSetupReqMessage() - result : " + result);

        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM2_FINISH_NETWORK_SETUP_REQ, deviceId, result);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public void sendModifyProfileReqMessage(String deviceId , String iccid, String nickName, boolean oobe) {
        // The iccid goes through EsimUtil.convertLog for the log line only; the message itself
        // carries the raw iccid.
        EsimLog.d(TAG, "sendModifyProfileReqMessage() - profileId : " + EsimUtil.convertLog(iccid) + " / type : " + nickName + " / isOOBE : " + oobe);

        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM2_MODIFY_PROFILE_REQ, deviceId, iccid, nickName, oobe);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public void sendOneNumberStatusReqMessage(String deviceId , boolean state, String iccid) {
        EsimLog.d(TAG, "sendOneNumberStatusReqMessage() - profileId : " + EsimUtil.convertLog(iccid) + " / state : " + state);

        JSONObject msgJSON = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM_ONENUMBER_INFO_SET_REQ, deviceId, state, iccid);
        JSONSender.getInstance().sendNotSecureMessage(msgJSON.toString());
    }

    public void sendOneNumberStatusResMessage(String deviceId, boolean isEnabled) {
        EsimLog.d(TAG, "sendOneNumberStatusResMessage() - state : " + isEnabled);

        JSONObject msgJSON = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM_ONENUMBER_INFO_RES, deviceId, isEnabled);
        JSONSender.getInstance().sendNotSecureMessage(msgJSON.toString());
    }

    public void sendProfileActivateReqMessage(String deviceId, String iccid, String state) {
        EsimLog.d(TAG, "sendProfileActivateReqMessage() - profileId : " +
                EsimUtil.convertLog(iccid) + " / state : " + state);

        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM2_ACTIVATE_PROFILE_REQ, deviceId, iccid, state);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    /**
     * Sends the caller's string exactly as given, with no message id or device id added, so the
     * caller must supply a complete message.
     */
    public void sendJSONMessageAppGearMediator(String msgJSON) {
        EsimLog.d(TAG, "sendJSONMessageAppGearMediator() - msgJSON : " + msgJSON);
        JSONSender.getInstance().sendNotSecureMessage(msgJSON);
    }

    public void sendWatchBatteryRequestMessage(String deviceId) {
        EsimLog.d(TAG, "sendWatchBatteryRequestMessage()");
        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WATCH_BATTERY_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public void sendESIMBackgroundRequestMessage(String deviceId) {
        EsimLog.d(TAG, "sendESIMBackgroundRequestMessage()");
        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM2_BACKGROUND_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public void sendProfileInstallProgressRequestMessage() {
        EsimLog.d(TAG, "sendProfileInstallProgressRequestMessage()");
        // The inner envelope carries the request id, an empty dataObject and a timestamp; a
        // JSONException while filling it returns without sending anything.
        JSONObject data = new JSONObject();
        try {
            data.put("request", JSONUtil.HMMessage.MGR_ESIM2_INSTALL_PROGRESS_REQ.getMsgId());
            data.put("dataObject", new JSONObject());
            data.put("timeStamp", EsimUtil.getStringTime());
        } catch (JSONException e) {
            EsimLog.e(TAG, "sendProfileInstallProgressRequestMessage() -  send MGR_ESIM2_INSTALL_PROGRESS_REQ occurs exception.");
            e.printStackTrace();
            return;
        }

        // The outer message wraps the whole inner envelope under the generic MGR_ESIM2_MESSAGE_REQ
        // id; no device id is added.
        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM2_MESSAGE_REQ, data);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public void sendProfileNicknameSetRequestMessage(String iccid, String customName) {
        EsimLog.d(TAG, "sendProfileNicknameSetRequestMessage()");
        // data2 holds the iccid and nickname and becomes the dataObject of the envelope in data,
        // which is then wrapped like the install-progress request.
        JSONObject data = new JSONObject();
        JSONObject data2 = new JSONObject();
        try {
            data2.put("iccid", iccid);
            data2.put("nickname", customName);

            data.put("request", JSONUtil.HMMessage.MGR_ESIM2_PROFILE_NICKNAME_SET_REQ.getMsgId());
            data.put("dataObject", data2);
            data.put("timeStamp", EsimUtil.getStringTime());

        } catch (JSONException e) {
            EsimLog.e(TAG, "sendProfileNicknameSetRequestMessage() - send MGR_ESIM2_PROFILE_NICKNAME_SET_REQ occurs exception.");
            e.printStackTrace();
            return;
        }

        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM2_MESSAGE_REQ, data);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public void sendEsCheckServiceStatusReqMessage(final String deviceId, final JSONArray gmFeature, final String checkServiceRoute, final int status, final JSONArray data, final int rdsScenario) {
        EsimLog.d(TAG, "sendEsCheckServiceStatusReqMessage() - gmFeature : " + gmFeature + ", result : " + checkServiceRoute + ", resultCode : " + status + ", phoneScenario : " + rdsScenario);

        // Every argument is passed in order to JSONUtil.toJSON, with the literal 1 placed directly
        // after the device id.
        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM2_ES_CHECK_SERVICE_STATUS_REQ, deviceId, 1, gmFeature, checkServiceRoute, status, data, rdsScenario);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }

    public void sendProfileListRequestMessage(String deviceId) {
        EsimLog.d(TAG, "sendProfileListRequestMessage()");

        JSONObject msg = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_ESIM2_PROFILE_LIST_REQ, deviceId);
        JSONSender.getInstance().sendNotSecureMessage(msg.toString());
    }
}
