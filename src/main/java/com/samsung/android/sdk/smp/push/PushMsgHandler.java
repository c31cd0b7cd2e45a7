/*
 * Processes incoming FCM and SPP push payloads, routes SDK messages by their JSON type and decides
 * whether to acknowledge receipt. Each entry point extracts the SDK payload and a request id. It
 * passes SDK messages to handleSmpMessage and other messages to the app's
 * generalMessageReceivedImpl, then sends an ack when mNeedToSendAck is set. An ack is stored
 * through AckManager and a SEND_ACK task is dispatched, and only after init and push registration
 * are complete.
 */
package com.samsung.android.sdk.smp.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.SmpInterfaceImpl;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.gdpr.GDPRManager;
import com.samsung.android.sdk.smp.push.ack.AckManager;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PushMsgHandler {
    private static final String TAG = PushMsgHandler.class.getSimpleName();

    private static final String SMP_MSG_KEY = "ppmt";
    private static final String MSG_TYPE = "type";
    private static final String FCM_REQUESTID = "smp-requestID";

    /**
     * Shared across calls on one instance: handleSmpMessage sets it per message type and the entry
     * points read it afterwards. When handleSmpMessage returns early or fails to parse, the flag
     * keeps its previous value, so the ack decision then follows the last message this instance
     * handled.
     */
    private boolean mNeedToSendAck = true;

    /**
     * Callbacks into the host app: a display gate for marketing messages, a notice for each
     * marketing message and a notice for messages that are not SDK messages.
     */
    public interface ISmpPushInterface {
        boolean isMarketingDisplayEnabledImpl(String extra);
        void marketingMessageReceivedImpl(String message, String extra);
        void generalMessageReceivedImpl();
    }

    public void handleFcmMessage(Context context, Map<String, String> messageMap, ISmpPushInterface iSmpPushInterface){

        String message  = null;
        String requestId = null;

        // A null map is treated as a general message, so it is acked under "no-requestid".
        if(messageMap == null){
            requestId = getRequestId("fcm", null);
        }else {
            message = messageMap.get(SMP_MSG_KEY);
            requestId = getRequestId("fcm", messageMap.get(FCM_REQUESTID));
        }

        if(message != null) {
            handleSmpMessage(context, message, iSmpPushInterface);
        }else{
            iSmpPushInterface.generalMessageReceivedImpl();
            mNeedToSendAck = true;
        }

        if(mNeedToSendAck){
            sendMessageAck(context, "fcm", requestId);
        }
    }

    public void handleSPPMessage(Context context, Bundle extras, ISmpPushInterface iSmpPushInterface){
        String requestId = null;

        // Unlike the FCM path, null extras skip the general-message callback and leave the flag as
        // it was before the ack check.
        if(extras == null){
            requestId = getRequestId("spp", null);
        }else{
            requestId = getRequestId("spp", extras.getString("notificationId"));
            String msg = extras.getString("msg");

            // In SPP the SDK payload is marked by msg equal to "ppmt" and carried in appData,
            // whereas FCM carries it directly under the "ppmt" key.
            if(SMP_MSG_KEY.equals(msg)){
                String appData = extras.getString("appData");
                handleSmpMessage(context, appData, iSmpPushInterface);
            }else{
                iSmpPushInterface.generalMessageReceivedImpl();
                mNeedToSendAck = true;
            }
        }

        if(mNeedToSendAck){
            sendMessageAck(context, "spp", requestId);
        }
    }

    private interface MsgType {
        String MARKETING = "marketing";
        String PASSIVE = "passive";
        String TEST = "test";
        String SYSTEM_GDPR = "system_gdpr";
    }

    private void handleSmpMessage(Context context, String message, ISmpPushInterface iSmpPushInterface){
        // Before init and registration are complete, the message is dropped without any callback
        // and the ack flag is left unchanged.
        if(!SmpInterfaceImpl.checkInitCalledNPushRegSuccess(context)){
            SmpLog.h(TAG, "message received but initialize is not done");
            return;
        }

        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(message);
            // getString throws if type is missing; the catch below then handles it and every
            // callback is skipped.
            String type = jsonObject.getString(MSG_TYPE);

            switch(type){
                // Marketing, passive and test messages share one path: the app decides whether to
                // display, marketingMessageReceivedImpl is called whatever the decision, and no
                // ack is sent. For example, a test message with display disabled is still reported
                // but not acked.
                case MsgType.MARKETING:
                case MsgType.PASSIVE:
                case MsgType.TEST:
                    // With a null fallback, a missing extra is passed to the app as null rather
                    // than an empty string.
                    String extra = jsonObject.optString("extra", null);

                    if(iSmpPushInterface.isMarketingDisplayEnabledImpl(extra)){
                        Bundle appData = new Bundle();
                        appData.putString("appdata", message);
                        // Display work runs as a service task that carries the raw message under
                        // "appdata".
                        STaskDispatcher.dispatchOnService(context, new STask(STask.CommonAction.RECEIVE_MARKETING_MESSAGE, appData));
                    }else{
                        SmpLog.h(TAG, "display : disabled");
                    }

                    iSmpPushInterface.marketingMessageReceivedImpl(message, extra);
                    mNeedToSendAck = false;
                    break;
                // GDPR system messages go to GDPRManager and are acked; unknown types are acked
                // with no other action.
                case MsgType.SYSTEM_GDPR:
                    GDPRManager.handleGDPRMessage(context, jsonObject);
                    mNeedToSendAck = true;
                    break;
                default:
                    mNeedToSendAck = true;
                    break;
            }
        } catch (Exception e) {
            SmpLog.e(TAG, "Invalid message. " + e.toString());
        }
    }

    /**
     * Normalizes a push request id. A null or empty id becomes "no-requestid". An id starting with
     * smp-, letters or digits, a dash and digits is cut right after that prefix, e.g.
     * "smp-ab12-345@x" becomes "smp-ab12-345". Otherwise SPP ids lose everything from their last
     * '@', e.g. "a@b@c" becomes "a@b", and FCM ids pass through unchanged.
     */
    private String getRequestId(String pushType, String originRequestId){
        if(TextUtils.isEmpty(originRequestId)){
            return "no-requestid";
        }

        String requestId = originRequestId;

        Pattern pattern = Pattern.compile("^(smp)-[a-zA-Z0-9]*-[0-9]*");
        Matcher matcher = pattern.matcher(originRequestId);
        if(matcher.find()){
            requestId = requestId.substring(0, matcher.end());
        }else{
            if("spp".equals(pushType) && requestId.contains("@")){
                requestId = requestId.substring(0, requestId.lastIndexOf('@'));
            }
        }

        return requestId;
    }

    private void sendMessageAck(Context context, String pushType, String requestId){
        SmpLog.d(TAG, "message received [rid:"+requestId+"]");

        // Without completed init and registration, the ack is neither stored nor sent.
        if(SmpInterfaceImpl.checkInitCalledNPushRegSuccess(context)) {
            AckManager.saveAck(context, requestId, pushType);

            STask stask = new STask(STask.CommonAction.SEND_ACK, null);
            // An alarm-scheduled dispatch of the same task is cancelled before the task is
            // dispatched on the service right away.
            STaskDispatcher.cancelDispatchAlarm(context.getApplicationContext(), stask);
            STaskDispatcher.dispatchOnService(context.getApplicationContext(), stask);
        }else{
            SmpLog.h(TAG, "message received but initialize is not done");
        }
    }
}
