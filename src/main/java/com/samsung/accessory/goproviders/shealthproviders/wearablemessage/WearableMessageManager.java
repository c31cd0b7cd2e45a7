/*
 * Routes wearable messages in both directions between the wearable connection and the health
 * service. Outgoing headers go through sendMessageToSHealth, which uses the health connectivity
 * session when FunctionUtil reports support and otherwise falls back to the backward-compatibility
 * library's request and response calls. Incoming messages arrive either from health connectivity
 * as a WearableMessage, which is converted to a WearableMessageLibHeader, or from the library
 * through the listener installed by registerListener. Both incoming paths end in the private
 * onReceiveWearableMessage, which packs the header into an Intent and hands it to a
 * HealthServiceMessageActionContext strategy. serializeRequestWearableMessage reads that same
 * Intent layout back into a JSON header, and the class itself is a lazily created singleton that
 * the static listener reaches through sInstance.
 */
package com.samsung.accessory.goproviders.shealthproviders.wearablemessage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.samsung.accessory.goproviders.shealthproviders.constants.Constants;
import com.samsung.accessory.goproviders.shealthproviders.device.DeviceInfo;
import com.samsung.accessory.goproviders.shealthproviders.device.connection.ConnectionMonitorInternal;
import com.samsung.accessory.goproviders.shealthproviders.healthconnectivity.SessionManager;
import com.samsung.accessory.goproviders.shealthproviders.sync.protocolstrategy.HealthServiceMessageActionContext;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.GearTypeFinder;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.android.sdk.healthconnectivity.object.WearableMessage;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage.IResultLibListener;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage.WearableMessageLibHeader;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.wearablemessage.WearableMessageLibManager;

/**
 * Instances carry no fields of their own; all shared state is the static listener and sInstance,
 * so every caller of getInstance works on the same registration.
 */
public class WearableMessageManager {
    //region Constants
    private static final String TAG = "SHealth_Provider - WearableMessageManager";

    /**
     * Version 4.01 is matched with a 0.0001 tolerance so that its message field can be rewritten,
     * and 5.03 is the lowest version whose destination node is checked on receipt.
     */
    public static final double MESSAGE_VERSION_4_01 = 4.01;
    public static final double MESSAGE_VERSION_5_02 = 5.02;
    public static final double MESSAGE_VERSION_5_03 = 5.03;
    /**
     * Aliases MESSAGE_VERSION_5_03, so changing that constant moves this one as well.
     */
    public static final double LSAT_SUPPORT_VERSION = MESSAGE_VERSION_5_03;
    //endregion


    //region Fields
    private static WearableMessageListener mWearableMessageListener = new WearableMessageListener();
    /**
     * Set only by getInstance; the static listener dereferences it, which works because the
     * listener is only registered through registerListener, and that needs an instance obtained
     * from getInstance.
     */
    private static WearableMessageManager sInstance;
    //endregion


    //region private constructor
    private WearableMessageManager() {
    }
    //endregion


    //region Static methods
    public static synchronized WearableMessageManager getInstance() {
        // The method is synchronized, so two threads making the first call together still create
        // only one instance.
        if (sInstance == null) {
            sInstance = new WearableMessageManager();
        }
        return sInstance;
    }
    //endregion


    //region Public API

    public void registerListener() {
        // Registers the single shared listener with the library under a health device type string
        // chosen from the current wearable type. The nonce from the settings variables is passed
        // unchanged on every registration.
        WLOG.i(TAG, "[WEARABLEMSG_FLOW] registerListener()");
        int wearableType = GearTypeFinder.getInstance().getWearableType();
        // Entries are checked in enum declaration order, and the first match registers and
        // returns, so exactly one registration happens even if several entries share a manager
        // device type.
        for (Constants.DeviceInformation deviceInformation : Constants.DeviceInformation.values()) {
            if (wearableType == deviceInformation.getManagerDeviceType()) {
                WLOG.i(TAG, "registerListener() deviceInformation : "
                        + deviceInformation.getModelName());
                WearableMessageLibManager.getInstance().registerListener(ShealthProvidersApplication.getAppContext(),
                        ShealthProvidersSettingVariables.getNonceNumWearableMessage(), String.valueOf(deviceInformation.getHealthDeviceType()), mWearableMessageListener);
                return;
            }
        }
        // Fallback health device types for wearables not listed in DeviceInformation
        switch (wearableType) {
            case 1003:
                WearableMessageLibManager.getInstance().registerListener(ShealthProvidersApplication.getAppContext(),
                        ShealthProvidersSettingVariables.getNonceNumWearableMessage(), String.valueOf(10032), mWearableMessageListener);
                break;
            case 1005:
                WearableMessageLibManager.getInstance().registerListener(ShealthProvidersApplication.getAppContext(),
                        ShealthProvidersSettingVariables.getNonceNumWearableMessage(), String.valueOf(10035), mWearableMessageListener);
                break;
            case 1006:
                WearableMessageLibManager.getInstance().registerListener(ShealthProvidersApplication.getAppContext(),
                        ShealthProvidersSettingVariables.getNonceNumWearableMessage(), String.valueOf(10038), mWearableMessageListener);
                break;
            // A type outside 1003, 1005 and 1006 registers with the same value as 1003, so an
            // unknown wearable is never left without a listener.
            default:
                WearableMessageLibManager.getInstance().registerListener(ShealthProvidersApplication.getAppContext(),
                        ShealthProvidersSettingVariables.getNonceNumWearableMessage(), String.valueOf(10032), mWearableMessageListener);
                break;
        }
    }


    /**
     * Sends a wearable-to-mobile header onward, choosing the transport once per call from
     * FunctionUtil.isSupportHealthConnectivity.
     */
    public void sendMessageToSHealth(WearableMessageHeader wearableMessage) {

        WLOG.i(TAG, "[WEARABLEMSG_FLOW] sendMessageToSHealth() [W2M] WearableMessageHeader = " + wearableMessage.toString());


        if (FunctionUtil.isSupportHealthConnectivity()) {
            // The device field must parse as a decimal int, for example "3" becomes 3; that id is
            // then looked up among the currently connected devices.
            int deviceId = Integer.parseInt(wearableMessage.getDevice());
            DeviceInfo deviceInfo = ConnectionMonitorInternal.getInstance().getConnectedDevice(deviceId);
            // A device that is not connected drops the message after logging; nothing is queued or
            // retried.
            if (deviceInfo == null) {
                WLOG.e(TAG, "[WEARABLEMSG_FLOW] sendMessageToSHealth() [W2M] deviceInfo is null");
                return;
            }
            WLOG.i(TAG, "[WEARABLEMSG_FLOW]This S health is support HealthConnectivity. deviceInfo : " + deviceInfo);
            // The session is addressed by the id stored in the DeviceInfo, and the header is
            // passed through without any conversion.
            SessionManager.getInstance().sendWearableMessage(deviceInfo.getId(), wearableMessage);
        } else {
            // On the library path, the message field alone decides the call: both the
            // wearable-specific and the generic names map to a request or a response, and every
            // header field is passed through separately.
            String message = wearableMessage.getMessage();
            if (WearableConstants.MESSAGE.TYPE_REQUEST_WEARABLE.equals(message) || WearableConstants.MESSAGE.TYPE_REQUEST.equals(message)) {
                WLOG.i(TAG, "[WEARABLEMSG_FLOW] sendMessageToSHealth() : [W2M] Request");
                WearableMessageLibManager.getInstance().requestMessage(ShealthProvidersApplication.getAppContext(), wearableMessage.getSequence_num(), wearableMessage.getSender(),
                        wearableMessage.getReceiver(), wearableMessage.getDevice(), wearableMessage.getVersion(), wearableMessage.getType(),
                        wearableMessage.getBody());
            } else if (WearableConstants.MESSAGE.TYPE_RESPONSE_WEARABLE.equals(message) || WearableConstants.MESSAGE.TYPE_RESPONSE.equals(message)) {
                WLOG.i(TAG, "[WEARABLEMSG_FLOW] sendMessageToSHealth() : [W2M] Response");
                WearableMessageLibManager.getInstance().responseMessage(ShealthProvidersApplication.getAppContext(), wearableMessage.getSequence_num(), wearableMessage.getSender(),
                        wearableMessage.getReceiver(), wearableMessage.getDevice(), wearableMessage.getVersion(), wearableMessage.getType(),
                        wearableMessage.getBody());
            } else {
                // Any other message value, including null, only produces a warning and nothing is
                // sent, because equals on a constant returns false for null.
                WLOG.w(TAG, "[WEARABLEMSG_FLOW] sendMessageToSHealth() : [W2M] Message = " + message);
            }
        }
    }


    /**
     * Handles a message received through health connectivity. Messages addressed to this plugin
     * are answered directly; others are converted to a WearableMessageLibHeader and dispatched.
     *
     * @param wearableMessageData the received message
     */
    public void onReceiveWearableMessage(WearableMessage wearableMessageData) {
        WLOG.i(TAG, "onReceiveWearableMessage()");
        // Only version 5.03 and later carry destination nodes; a message addressed to this plugin
        // is answered here and is not forwarded. A null version skips this check and is handled
        // by the null check below.
        if (wearableMessageData.getVersion() != null && wearableMessageData.getVersion() >= MESSAGE_VERSION_5_03) {
            String destinationNode = wearableMessageData.getDestinationNode();
            String currentPluginName = FunctionUtil.getCurrentPluginPackageName();
            // Only an exact match with this plugin's package name stops forwarding; a different
            // destination, or a null one, falls through to the normal conversion path.
            if (currentPluginName.equals(destinationNode)) {
                onReceiveCurrentNodeData(wearableMessageData);
                return;
            }
        }

        // The header is created before the version check, so a null version simply discards it and
        // returns.
        WearableMessageLibHeader receivedMessage = new WearableMessageLibHeader();

        Double versionValue = wearableMessageData.getVersion();
        if (versionValue == null) {
            WLOG.i(TAG, "onReceiveWearableMessage() version is null");
            return;
        } else {
            double versionNumber = versionValue;
            // 4.01 messages carry a plain REQUEST value. REQUEST becomes the mobile request type,
            // and every other value becomes the mobile response type; for example, version 4.01
            // with "ERROR" leaves as the mobile response type.
            if (Math.abs(versionNumber - MESSAGE_VERSION_4_01) < 0.0001) {
                WLOG.i(TAG, "onReceiveWearableMessage() wearableMessageData.getVersion() is 4.01. Change message field");
                if (wearableMessageData.getMessage().equals("REQUEST")) {
                    receivedMessage.setMessage(WearableConstants.MESSAGE.TYPE_REQUEST_MOBILE);
                } else {
                    receivedMessage.setMessage(WearableConstants.MESSAGE.TYPE_RESPONSE_MOBILE);
                }
            } else {
                // From other versions the message string is copied verbatim, so it must already be
                // one of the action names the dispatcher accepts.
                receivedMessage.setMessage(wearableMessageData.getMessage());
            }
            receivedMessage.setSender(wearableMessageData.getSender());
            receivedMessage.setReceiver(wearableMessageData.getReceiver());
            // The version has already been unboxed and checked for null above, so the header
            // always receives a concrete double.
            receivedMessage.setVersion(versionNumber);
            receivedMessage.setDevice(wearableMessageData.getDevice());
            receivedMessage.setSequence_num(wearableMessageData.getSequence_num());
            receivedMessage.setType(wearableMessageData.getType());
            receivedMessage.setBody(wearableMessageData.getBody());
        }

        // Overload resolution picks the private method that takes a WearableMessageLibHeader, so
        // this is a hand-off to the shared dispatcher and not recursion.
        onReceiveWearableMessage(receivedMessage);
    }

    /**
     * Handles a message addressed to this plugin by showing a short toast and echoing the payload
     * straight back to its source node as a 5.03 response.
     */
    private void onReceiveCurrentNodeData(WearableMessage wearableMessageData) {
        WLOG.i(TAG, "onReceiveCurrentNodeData()");
        String toastMessage = "Wearable message received. Source node : " + wearableMessageData.getSourceNode()
                + ", Sender : " + wearableMessageData.getSender() + ", SequenceNum : " + wearableMessageData.getSequence_num();

        Toast.makeText(ShealthProvidersApplication.getAppContext(), toastMessage, Toast.LENGTH_SHORT).show();

        // The reply is always a response, whatever type the incoming message had.
        String message = WearableConstants.MESSAGE.TYPE_RESPONSE;
        int sequenceNum = wearableMessageData.getSequence_num();
        // Sender and receiver are swapped here, and source and destination nodes are swapped
        // below, so the reply travels back to the origin. The sequence number, version, type and
        // body are kept so the origin can match the reply to its request.
        String sender = wearableMessageData.getReceiver();
        String receiver = wearableMessageData.getSender();
        String sourceUri = FunctionUtil.getCurrentPluginPackageName();
        String destinationUri = wearableMessageData.getSourceNode();
        // Unboxing is only reached after the caller has confirmed a non-null version of at least
        // 5.03.
        double version = wearableMessageData.getVersion();
        String type = wearableMessageData.getType();
        String body = wearableMessageData.getBody();

        // Send the data back to the source node as a response
        SessionManager.getInstance().sendDeviceWearableMessageV5_03(
                FunctionUtil.getCurrentPluginPackageName(), message, sequenceNum, sender, receiver, sourceUri, destinationUri, version, type, body);
    }

    /**
     * Shared sink for both incoming paths: library callbacks through the listener and converted
     * health connectivity messages.
     */
    private void onReceiveWearableMessage(WearableMessageLibHeader wearableMessageData) {
        try {
            if (wearableMessageData == null) {
                String error = "[WEARABLEMSG_FLOW] WearableMessageListener.onResult() : WearableMessageLibHeader is Null";
                WLOG.e(TAG, error);

                return;
            }
            // The message field serves as the Intent action below, so it selects how the strategy
            // treats the message.
            String action = wearableMessageData.getMessage();

            WLOG.i(TAG, "[WEARABLEMSG_FLOW] WearableMessageListener.onResult() : [M2W] Message = " + action + ", result : " + wearableMessageData.getResult());

            if (action == null) {
                WLOG.i(TAG, "[WEARABLEMSG_FLOW] WearableMessageListener.onResult() : Message is Null");

                return;
            }

            /**
             * receive : REQUEST, RESPONSE, ERROR
             */
            if (WearableConstants.MESSAGE.TYPE_REQUEST_MOBILE.equals(action) || WearableConstants.MESSAGE.TYPE_RESPONSE_MOBILE.equals(action) //mobile
                    || WearableConstants.MESSAGE.TYPE_REQUEST.equals(action) || WearableConstants.MESSAGE.TYPE_RESPONSE.equals(action)
                    || WearableConstants.MESSAGE.TYPE_ERROR.equals(action)) {
                // Only the five actions listed above get this far; any other action, including the
                // two extra error types that serializeRequestWearableMessage accepts, ends the
                // method without doing anything. The bundle keys are the same ones
                // serializeRequestWearableMessage reads, so an Intent built here can be turned
                // back into a header.
                Bundle bundle = new Bundle();
                bundle.putString(WearableConstants.MESSAGE.HEADER_SENDER, wearableMessageData.getSender());
                bundle.putString(WearableConstants.MESSAGE.HEADER_RECEIVER, wearableMessageData.getReceiver());
                bundle.putDouble(WearableConstants.MESSAGE.HEADER_VERSION, wearableMessageData.getVersion());
                bundle.putString(WearableConstants.MESSAGE.HEADER_DEVICE, wearableMessageData.getDevice());
                bundle.putInt(WearableConstants.MESSAGE.HEADER_SEQUENCE_NUM, wearableMessageData.getSequence_num());
                bundle.putString(WearableConstants.MESSAGE.HEADER_TYPE, wearableMessageData.getType());
                bundle.putString(WearableConstants.MESSAGE.HEADER_BODY, wearableMessageData.getBody());


                Intent intent = new Intent();
                intent.setAction(action);
                intent.putExtra(WearableConstants.MESSAGE.HEADER_MESSAGE, bundle);

                // A new context is made for each message, and createStrategy must run before
                // actionStrategy is read, because the null check relies on it.
                HealthServiceMessageActionContext healthServiceMessageActionContext = new HealthServiceMessageActionContext();
                healthServiceMessageActionContext.createStrategy();

                if (healthServiceMessageActionContext.actionStrategy == null) {
                    String error = "WearableMessageListener.onResult() : HealthServiceMessageStrategy is Null";
                    WLOG.e(TAG, error);

                    return;
                }

                // The strategy first receives the Intent through execute and is then asked to
                // forward it with sendMessageToProvider; both calls go to the same strategy
                // object.
                healthServiceMessageActionContext.actionStrategy.execute(intent, ShealthProvidersApplication.getAppContext());
                healthServiceMessageActionContext.actionStrategy.sendMessageToProvider();
            }
        } catch (Exception e) {
            String error = "WearableMessageListener.onResult() : Parsing Error in socket class";
            WLOG.e(TAG, error);
            e.printStackTrace();
        }
    }


    /**
     * Builds a multi-line log summary of a header. The body is reduced to its length, so "abc"
     * shows as "body : 3" and a null body shows as "0", while a null version prints as "null".
     */
    private static String getMessageHeader(String message, String sender, String receiver, Double version, String device, int sequenceNumber, String type, String body) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder append = stringBuilder.append("message : ").append(message);
        append = append.append("\nsender : ").append(sender);
        append = append.append("\nreceive : ").append(receiver);
        append = append.append("\nversion : ").append(version);
        append = append.append("\ndevice : ").append(device);
        append = append.append("\nsequence_num : ").append(sequenceNumber);
        append = append.append("\ntype : ").append(type);
        append = append.append("\nbody : ").append(body != null ? String.valueOf(body.length()) : "0");
        return append.toString();
    }


    /**
     * Serializes a wearable message intent into a JSON WearableMessageHeader.
     *
     * @return the JSON string, or null if the intent is not a wearable message
     */
    public String serializeRequestWearableMessage(Intent receivedIntent) {
        WLOG.i(TAG, "serializeRequestWearableMessage()");
        if (receivedIntent == null) {
            WLOG.e(TAG, "[WEARABLEMSG_FLOW] serializeRequestWearableMessage() : Intent is Null");

            return null;
        }

        // The action may be null; each equals below then returns false and the method falls
        // through to return null.
        String action = receivedIntent.getAction();
        // Seven actions are accepted here: the five the dispatcher handles plus the mobile and
        // health error types.
        if (WearableConstants.MESSAGE.TYPE_REQUEST_MOBILE.equals(action) || WearableConstants.MESSAGE.TYPE_RESPONSE_MOBILE.equals(action) /*mobile*/
                || WearableConstants.MESSAGE.TYPE_REQUEST.equals(action) || WearableConstants.MESSAGE.TYPE_RESPONSE.equals(action)
                || WearableConstants.MESSAGE.TYPE_ERROR.equals(action) || WearableConstants.MESSAGE.TYPE_ERROR_MOBILE.equals(action)
                || WearableConstants.MESSAGE.TYPE_ERROR_SHEALTH.equals(action)) {
            WLOG.i(TAG, "serializeRequestWearableMessage() : Action = " + action);
            Bundle receivedMessageBundle = receivedIntent.getBundleExtra(WearableConstants.MESSAGE.HEADER_MESSAGE);
            if (receivedMessageBundle == null) {
                WLOG.e(TAG, "[WEARABLEMSG_FLOW] serializeRequestWearableMessage() : BundleExtra is Null");

                return null;
            }

            // The action string is reused as the header's message field, so the JSON keeps the
            // exact action name.
            String message = action.toString();
            String sender = receivedMessageBundle.getString(WearableConstants.MESSAGE.HEADER_SENDER);
            String receiver = receivedMessageBundle.getString(WearableConstants.MESSAGE.HEADER_RECEIVER);

            // Bundle.getDouble and getInt return 0 when a key is missing, so an absent version or
            // sequence number serializes as zero rather than null. getString returns null for an
            // absent key instead.
            Double version = receivedMessageBundle.getDouble(WearableConstants.MESSAGE.HEADER_VERSION);

            String device = receivedMessageBundle.getString(WearableConstants.MESSAGE.HEADER_DEVICE);
            int sequenceNum = receivedMessageBundle.getInt(WearableConstants.MESSAGE.HEADER_SEQUENCE_NUM);
            String type = receivedMessageBundle.getString(WearableConstants.MESSAGE.HEADER_TYPE);
            String body = receivedMessageBundle.getString(WearableConstants.MESSAGE.HEADER_BODY);

            WLOG.i(TAG, "serializeRequestWearableMessage() : receivedRequestString = "
                    + getMessageHeader(message, sender, receiver, version, device, sequenceNum, type, body));

            WearableMessageHeader requestHeader = new WearableMessageHeader();
            requestHeader.setMessage(message);
            requestHeader.setSender(sender);
            requestHeader.setReceiver(receiver);
            requestHeader.setVersion(version);
            requestHeader.setDevice(device);
            requestHeader.setSequence_num(sequenceNum);
            requestHeader.setType(type);
            requestHeader.setBody(body);

            // Gson in its default setup leaves out null fields, so headers with a missing sender,
            // type or body produce JSON without those keys.
            String requestMessage = new Gson().toJson(requestHeader);
            WLOG.i(TAG, "[WEARABLEMSG_FLOW] serializeRequestWearableMessage() : WearableMessageHeader = " + requestHeader.toString());

            return requestMessage;
        }

        // Reached for a null action or any action outside the seven accepted ones.
        WLOG.e(TAG, "[WEARABLEMSG_FLOW] serializeRequestWearableMessage() : Action are not WearableMessage");

        return null;
    }

    /**
     * This class is special listener for WearableMessage.
     * WearableMessageListener has result when S-Health receives data from SSDK.
     */
    private static class WearableMessageListener implements IResultLibListener {
        /**
         * The library calls this for each message it delivers; the call goes straight to the
         * singleton, and the instance method handles a null header by logging it.
         */
        @Override
        public void onResult(WearableMessageLibHeader wearableMessageData) {
            WLOG.i(TAG, "WearableMessageListener.onResult()");

            sInstance.onReceiveWearableMessage(wearableMessageData);
        }
    }
    //endregion
}
