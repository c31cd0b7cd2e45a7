/*
 * Applies the quick-reply and call-decline template lists sent by a connected device to the local
 * template providers. execute reads both JSON arrays and calls updateQuickMessagesDB only when
 * both are non-null. That method clears both providers, re-inserts every entry, and then posts
 * message 9197 with the device id to HMSetupHandler. An entry that matches a known default list is
 * stored as the local resource string at the matching index with an offset id; any other entry is
 * stored verbatim with id -1.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands.connectionexchange;

import android.os.Bundle;
import android.os.Message;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.jsoncontroller.commands.JSONCommand;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.HMSetupHandler;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.hostmanager.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandleTextTemplateUpdateRequest extends JSONCommand {

    private static final String TAG = HandleTextTemplateUpdateRequest.class.getSimpleName();

    private final String mDeviceId;
    private final JSONObject mData;

    public HandleTextTemplateUpdateRequest(String deviceId, JSONObject data) {
        mDeviceId = deviceId;
        mData = data;
    }

    @Override
    public boolean execute() {
        // Both lists come from the same MGR_TEXT_TEMPLATE_UPDATE_REQ_FROM_GEAR payload; if either
        // array comes back null, neither provider is touched and no handler message is posted.
        String[] quick_reply = JSONUtil.getStringArray((JSONArray) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_UPDATE_REQ_FROM_GEAR, mData,
                "quick_response"));
        String[] call_decline = JSONUtil.getStringArray((JSONArray) JSONUtil.fromJSON(JSONUtil.HMMessage.MGR_TEXT_TEMPLATE_UPDATE_REQ_FROM_GEAR, mData,
                "call_decline"));
        if (quick_reply != null && call_decline != null) {
            // Logs run from last to first, the same order in which the entries are inserted below.
            for (int i = quick_reply.length - 1; i >= 0; i--) {
                Log.d(TAG, quick_reply[i]);
            }
            for (int i = call_decline.length - 1; i >= 0; i--) {
                Log.d(TAG, call_decline[i]);
            }
            updateQuickMessagesDB(quick_reply, call_decline, mDeviceId);
        }
        // Always returns true, whether or not an update took place.
        return true;
    }

    /**
     * Update the SA App's DB with values recieved from gear.
     *
     * @param quick_response List of updated Quick Response received from gear
     * @param call_decline   List of updated Call Reject Response received from gear
     */
    private void updateQuickMessagesDB(String[] quick_response, String[] call_decline, String deviceId) {
        Log.d(TAG, "updateQuickMessagesDB");

        // Each provider gets a delete with no selection before any insert, so the incoming lists
        // replace the stored templates instead of being appended to them.
        SACallRejectTemplateProvider SACallRejectTemplateProvider = new SACallRejectTemplateProvider(HMApplication.getAppContext());
        SACallRejectTemplateProvider.delete(null, null, null);

        SATextTemplateProvider SATextTemplateProvider = new SATextTemplateProvider(HMApplication.getAppContext());
        SATextTemplateProvider.delete(null, null, null);

        Log.d(TAG, "db deleted...now adding updated values recieved from gear");

        // default template strings
        String[] wcn = HMApplication.getAppContext().getApplicationContext().getResources().getStringArray(R.array.templates_wc_new);
        // These resource arrays are indexed by position in the matching GlobalConst lists, so a
        // default entry is stored as the local resource text at that index; each array must be at
        // least as long as its list.
        String[] b3n = HMApplication.getAppContext().getApplicationContext().getResources().getStringArray(R.array.templates_b3_new);
        String[] wco = HMApplication.getAppContext().getApplicationContext().getResources().getStringArray(R.array.templates_wc);
        String[] b3o = HMApplication.getAppContext().getApplicationContext().getResources().getStringArray(R.array.templates_b3_old_for_s3);

        int i = 0;
        int id = 0;

        // Entries are inserted from the last array element to the first.
        for (i = quick_response.length - 1; i >= 0; i--) {
            // Decides per entry whether the new or the old default reply list is used to recognise
            // defaults.
            if (CommonUtils.isSupportNewQuickMessageList(HMApplication.getAppContext())) {
                if (GlobalConst.QUICK_MSG_REPLY_LIST.contains(quick_response[i])) {
                    id = GlobalConst.QUICK_MSG_REPLY_LIST.indexOf(quick_response[i]);
                    Log.d(TAG, "Default QuickResponse added from new list at : " + id);
                    // For example, an entry found at index 2 of QUICK_MSG_REPLY_LIST is stored as
                    // b3n[2] with id 12 + 2 = 14.
                    SATextTemplateProvider.createTemplate(b3n[id], 12 + id);
                } else {
                    Log.d(TAG, "Non-Default QuickResponse added");
                    SATextTemplateProvider.createTemplate(quick_response[i], -1);
                }
            } else { // old quick message list
                if (GlobalConst.QUICK_MSG_REPLY_LIST_FOR_S2S3.contains(quick_response[i])) {
                    Log.d(TAG, "Default QuickResponse added from S2, S3 list at : " + (id - 1));
                    // The index is looked up twice, and the same value picks both the b3o string
                    // and the id 12 + index.
                    SATextTemplateProvider.createTemplate(b3o[GlobalConst.QUICK_MSG_REPLY_LIST_FOR_S2S3.indexOf(quick_response[i])], 12
                            + GlobalConst.QUICK_MSG_REPLY_LIST_FOR_S2S3.indexOf(quick_response[i]));
                } else {
                    Log.d(TAG, "Non-Default QuickResponse added");
                    SATextTemplateProvider.createTemplate(quick_response[i], -1);
                }
            }
        }

        // id is reset before the call-decline pass because the loop below reads it.
        id = 0;
        for (i = call_decline.length - 1; i >= 0; i--) {

            // The new default list is checked first, and continue keeps a matched entry from also
            // being tested against the old list or stored verbatim; for example, index 1 gives
            // wcn[1] with id 5 + 1 = 6.
            if (GlobalConst.QUICK_MSG_CALL_REJECT_LIST.contains(call_decline[i])) {
                id = GlobalConst.QUICK_MSG_CALL_REJECT_LIST.indexOf(call_decline[i]);
                Log.d(TAG, "Default CallReject added from new list at : " + id);
                SACallRejectTemplateProvider.createTemplate(wcn[id], 5 + id);
                continue;
            }
            if (GlobalConst.QUICK_MSG_CALL_REJECT_LIST_OLD.contains(call_decline[i])) {
                Log.d(TAG, "Default CallReject added from old list at : " + (id - 1));
                SACallRejectTemplateProvider.createTemplate(wco[GlobalConst.QUICK_MSG_CALL_REJECT_LIST_OLD.indexOf(call_decline[i])],
                        (id - 1) + 5);
                continue;
            }
            Log.d(TAG, "Non-Default CallReject added");
            // Entries in neither default list are stored as received, with id -1.
            SACallRejectTemplateProvider.createTemplate(call_decline[i], -1);
        }

        // send message to HMSetupHandler
        Message msg = HMSetupHandler.getInstance().obtainMessage(9197);
        Bundle b = new Bundle();
        b.putString("deviceId", deviceId);
        msg.setData(b);
        msg.sendToTarget();

    }
}
