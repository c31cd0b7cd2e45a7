package com.samsung.android.sdk.healthconnectivity;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for message
 */
public class HealthConnectivityMessage {

    /**
     * Wearable message version 5.02
     */
    public static final double WEARABLE_MESSAGE_VERSION_5_02 = 5.02;

    /**
     * MAX message version of health connectivity library
     */
    public static final double WEARABLE_MESSAGE_MAX_VERSION = WEARABLE_MESSAGE_VERSION_5_02;

    /**
     * MIN message version of health connectivity library
     */
    public static final double WEARABLE_MESSAGE_MIN_VERSION = 4.01;

    /**
     * Listener for interacting data
     */
    public interface MessageListener {
        /**
         * callback which will be notified when data is received
         * @param data data received
         * @param command it is necessary to check whether it is REQUEST or RESPONSE
         */
        void onReceived(byte[] data, int command);
    }

    /**
     * Key for message - <b>message</b>
     * @deprecated Please use {@link HealthConnectivityMessage#requestMessage(String, int, String, String, String, String, double, String, String)} API or
     * {@link HealthConnectivityMessage#requestOnlyMessage(String, String, String, String, String, double, String, String)} API.
     */
    @Deprecated
    public static class Key {
        /**
         * Key for message
         */
        public final static String MESSAGE          = "message";

        /**
         * - Key for message - <b>sequence_num</b>
         */
        public final static String SEQUENCE_NUM     = "sequence_num";

        /**
         * - Key for message - <b>sender</b>
         */
        public final static String SENDER           = "sender";

        /**
         * - Key for message - <b>receiver</b>
         */
        public final static String RECEIVER         = "receiver";

        /**
         * - Key for message - <b>device</b>
         */
        public final static String DEVICE           = "device";

        /**
         * - Key for message - <b>version</b>
         */
        public final static String VERSION          = "version";

        /**
         * - Key for message - <b>type</b>
         */
        public final static String TYPE             = "type";

        /**
         * Key for message - <b>body</b>
         */
        public final static String BODY             = "body";

        /**
         * Key for message - <b>result</b>
         */
        public final static String RESULT           = "result";
    }

    /**
     * Value for message - <b>REQUEST</b>, <b>REQUEST_ONLY</b>, <b>RESPONSE</b>, <b>ERROR</b>
     */
    @Deprecated
    public static class MessageValue {

        /**
         * Value for message REQUEST
         */
        public final static String REQUEST          = "REQUEST";

        /**
         * Value for message REQUEST_ONLY
         */
        public  final static String REQUEST_ONLY    = "REQUEST_ONLY";

        /**
         * Value for message RESPONSE
         */
        public  final static String RESPONSE        = "RESPONSE";

        /**
         * Value for message ERROR
         */
        public final static String ERROR            = "ERROR";
    }

    /**
     * Message request with message type
     * @param sessionId session id
     * @param sequenceNum sequence number
     * @param sender package name of sender
     * @param receiver package name of receiver
     * @param sourceNode source node id
     * @param destinationNode destination node id
     * @param version message version of health connectivity library
     * @param type customized type
     * @param body customized body
     * @return true if success, otherwise false
     * @throws IllegalArgumentException This exception occurs when one of parameters is null, or invalid.
    */
    public static boolean requestMessage(String sessionId, int sequenceNum, String sender, String receiver,
                                         String sourceNode, String destinationNode,
                                         double version, String type, String body)
            throws IllegalArgumentException, IllegalStateException
    {
        // Validation runs before any JSON is built, so a null argument, a sequence number of zero
        // or less, or a version below WEARABLE_MESSAGE_MIN_VERSION throws IllegalArgumentException
        // and nothing is sent.
        validateMessageParams(sessionId, sequenceNum, sender, receiver, sourceNode, destinationNode, version, type, body);

        // These literal keys must match the receiving side. "source_node" and "destination_node"
        // replace the single "device" key used by the deprecated overloads.
        JSONObject messageJson = new JSONObject();
        try {
            messageJson.put("message", "REQUEST");
            messageJson.put("sequence_num", sequenceNum);
            messageJson.put("sender", sender);
            messageJson.put("receiver", receiver);
            messageJson.put("version", version);
            messageJson.put("source_node", sourceNode);
            messageJson.put("destination_node", destinationNode);
            messageJson.put("type", type);
            messageJson.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("[HealthConnectivity]", "HealthConnectivityMessage >> Exception : "+e.toString());
            return false;
        }

        // Command 401 marks a REQUEST. The receiver's MessageListener gets it as the command
        // argument and uses it to tell requests from responses.
        return sendToSession(sessionId, 401, messageJson, " requestMessage(), sequence : " + sequenceNum);
    }

    /**
     * Just send message by request only
     * @param sessionId session id
     * @param sender package name of sender
     * @param receiver package name of receiver
     * @param sourceNode source node id
     * @param destinationNode destination node id
     * @param version message version of health connectivity library
     * @param type customized type
     * @param body customized body
     * @return true if success, otherwise false
     * @throws IllegalArgumentException This exception occurs when one of parameters is null, or invalid.
     */
    public static boolean requestOnlyMessage(String sessionId, String sender, String receiver,
                                             String sourceNode, String destinationNode,
                                             double version, String type, String body)
            throws IllegalArgumentException, IllegalStateException
    {
        // sequence number is not used in this function.
        final int SEQUENCE_NUM = 1;
        // A fixed value of 1 is passed only to satisfy the positive sequence check in
        // validateMessageParams. It never reaches the message.
        validateMessageParams(sessionId, SEQUENCE_NUM, sender, receiver, sourceNode, destinationNode, version, type, body);

        JSONObject messageJson = new JSONObject();
        try {
            messageJson.put("message", "REQUEST_ONLY");
            // REQUEST_ONLY always carries sequence_num 0. Since validation rejects 0 for the other
            // kinds, a receiver can tell this message apart by that value.
            messageJson.put("sequence_num", 0);
            messageJson.put("sender", sender);
            messageJson.put("receiver", receiver);
            messageJson.put("version", version);
            messageJson.put("source_node", sourceNode);
            messageJson.put("destination_node", destinationNode);
            messageJson.put("type", type);
            messageJson.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("[HealthConnectivity]", "HealthConnectivityMessage >> Exception : "+e.toString());
            return false;
        }

        // Command 402 marks REQUEST_ONLY. The log line reports sequence 0 to match the JSON.
        return sendToSession(sessionId, 402, messageJson, " requestOnlyMessage(), sequence : " + 0);
    }

    /**
     * Response as a reply of requested data with message type.
     * @param sessionId session id
     * @param sequenceNum sequence number
     * @param sender package name of sender
     * @param receiver package name of receiver
     * @param sourceNode source node id
     * @param destinationNode destination node id
     * @param version message version of health connectivity library
     * @param type customized type
     * @param body customized body
     * @return true if success, otherwise false
     * @throws IllegalArgumentException This exception occurs when one of parameters is null, or invalid.
     */
    public static boolean responseMessage(String sessionId, int sequenceNum,
                                          String sender, String receiver,
                                          String sourceNode, String destinationNode,
                                          double version, String type, String body)
            throws IllegalArgumentException, IllegalStateException
    {
        // A response reuses the caller's sequence number, which must be positive, so that it can
        // be matched to its request.
        validateMessageParams(sessionId, sequenceNum, sender, receiver, sourceNode, destinationNode, version, type, body);

        JSONObject messageJson = new JSONObject();
        try {
            messageJson.put("message", "RESPONSE");
            messageJson.put("sequence_num", sequenceNum);
            messageJson.put("sender", sender);
            messageJson.put("receiver", receiver);
            messageJson.put("version", version);
            messageJson.put("source_node", sourceNode);
            messageJson.put("destination_node", destinationNode);
            messageJson.put("type", type);
            messageJson.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("[HealthConnectivity]", "HealthConnectivityMessage >> Exception : "+e.toString());
            return false;
        }

        // Command 403 marks RESPONSE.
        return sendToSession(sessionId, 403, messageJson, " responseMessage(), sequence : " + sequenceNum);
    }

    /**
     * Error message
     * @param sessionId session id
     * @param sequenceNum sequence number
     * @param sender package name of sender
     * @param receiver package name of receiver
     * @param sourceNode source node id
     * @param destinationNode destination node id
     * @param version message version of health connectivity library
     * @param type customized type
     * @param body customized body, please check the error code.
     * @return true if success, otherwise false
     * @throws IllegalArgumentException This exception occurs when one of parameters is null, or invalid.
     */
    public static boolean errorMessage(String sessionId, int sequenceNum, String sender, String receiver,
                                       String sourceNode, String destinationNode,
                                       double version, String type, String body)
            throws IllegalArgumentException, IllegalStateException
    {
        // Error messages follow the same rules as the other kinds. The body is required and must
        // not be null.
        validateMessageParams(sessionId, sequenceNum, sender, receiver, sourceNode, destinationNode, version, type, body);

        JSONObject messageJson = new JSONObject();
        try {
            // The key order differs from the other builders, with "type" before "sender".
            // JSONObject does not keep insertion order, so the wire content is the same.
            messageJson.put("message", "ERROR");
            messageJson.put("sequence_num", sequenceNum);
            messageJson.put("type", type);
            messageJson.put("sender", sender);
            messageJson.put("receiver", receiver);
            messageJson.put("version", version);
            messageJson.put("source_node", sourceNode);
            messageJson.put("destination_node", destinationNode);
            messageJson.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("[HealthConnectivity]", "HealthConnectivityMessage >> Exception : "+e.toString());
            return false;
        }

        // Command 404 marks ERROR.
        return sendToSession(sessionId, 404, messageJson, " errorMessage(), sequence : " + sequenceNum);
    }

    /**
     * This check is shared by all four current builders. Any change to the accepted range applies
     * to every message kind. Empty strings pass; only null is rejected.
     */
    private static void validateMessageParams(String sessionId, int sequenceNum, String sender, String receiver,
                                              String sourceNode, String destinationNode,
                                              double version, String type, String body) throws IllegalArgumentException
    {
        if (sessionId == null) {
            throw new IllegalArgumentException("sessionId is null");
        }
        // Zero is refused as well as negatives. This makes 0 free to mark REQUEST_ONLY messages.
        if (sequenceNum <= 0) {
            throw new IllegalArgumentException("sequence less than 0 or same as 0");
        }
        if (sender == null) {
            throw new IllegalArgumentException("sender is null");
        }
        if (receiver == null) {
            throw new IllegalArgumentException("receiver is null");
        }
        if (sourceNode == null) {
            throw new IllegalArgumentException("sourceNode is null");
        }
        if (destinationNode == null) {
            throw new IllegalArgumentException("destinationNode is null");
        }
        // There is only a lower bound. Versions above WEARABLE_MESSAGE_MAX_VERSION are accepted.
        // For example, 4.00 is rejected, while 4.01 and 9.0 both pass.
        if (version < WEARABLE_MESSAGE_MIN_VERSION) {
            throw new IllegalArgumentException("not support wearable message version");
        }
        if (type == null) {
            throw new IllegalArgumentException("type is null");
        }
        if (body == null) {
            throw new IllegalArgumentException("body is null");
        }
    }

    /**
     * Message request with message type
     * @param sessionId session id
     * @param sequenceNum sequence number
     * @param sender package name of sender
     * @param receiver package name of receiver
     * @param device device type
     * @param version message version of health connectivity library
     * @param type customized type
     * @param body customized body
     * @return true if success, otherwise false
     * @throws IllegalArgumentException {@link IllegalArgumentException} when one of parameters is null
     * @deprecated Please use {@link HealthConnectivityMessage#requestMessage(String, int, String, String, String, String, double, String, String)} API.
     */
    @Deprecated
    public static boolean requestMessage(String sessionId, int sequenceNum, String sender, String receiver,
                                         String device, double version, String type, String body)
            throws IllegalArgumentException, IllegalStateException
    {
        // The deprecated overloads put the single "device" key in place of source_node and
        // destination_node. Otherwise they use the same key strings through Key and MessageValue.
        validateDeprecatedParams(sessionId, sequenceNum, sender, receiver, device, version, type, body);

        JSONObject messageJson = new JSONObject();
        try {
            messageJson.put(Key.MESSAGE, MessageValue.REQUEST);
            messageJson.put(Key.SEQUENCE_NUM, sequenceNum);
            messageJson.put(Key.SENDER, sender);
            messageJson.put(Key.RECEIVER, receiver);
            messageJson.put(Key.VERSION, version);
            messageJson.put(Key.DEVICE, device);
            messageJson.put(Key.TYPE, type);
            messageJson.put(Key.BODY, body);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("[HealthConnectivity]", "HealthConnectivityMessage >> Exception : "+e.toString());
            return false;
        }

        return sendToSession(sessionId, 401, messageJson, " requestMessage(), sequence : " + sequenceNum);
    }

    /**
     * Just send message by request only
     * @param sessionId session id
     * @param sender package name of sender
     * @param receiver package name of receiver
     * @param device device type
     * @param version message version of health connectivity library
     * @param type customized type
     * @param body customized body
     * @return true if success, otherwise false
     * @throws IllegalArgumentException {@link IllegalArgumentException} when one of parameters is null
     * @deprecated Please use {@link HealthConnectivityMessage#requestOnlyMessage(String, String, String, String, String, double, String, String)} API.
     */
    @Deprecated
    public static boolean requestOnlyMessage(String sessionId, String sender, String receiver,
                                             String device, double version, String type, String body)
            throws IllegalArgumentException, IllegalStateException
    {
        // sequence number is not used in this function.
        final int SEQUENCE_NUM = 1;
        // As in the current API, 1 only passes validation. The JSON still gets sequence_num 0.
        validateDeprecatedParams(sessionId, SEQUENCE_NUM, sender, receiver, device, version, type, body);

        JSONObject messageJson = new JSONObject();
        try {
            messageJson.put(Key.MESSAGE, MessageValue.REQUEST_ONLY);
            messageJson.put(Key.SEQUENCE_NUM, 0);
            messageJson.put(Key.SENDER, sender);
            messageJson.put(Key.RECEIVER, receiver);
            messageJson.put(Key.VERSION, version);
            messageJson.put(Key.DEVICE, device);
            messageJson.put(Key.TYPE, type);
            messageJson.put(Key.BODY, body);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("[HealthConnectivity]", "HealthConnectivityMessage >> Exception : "+e.toString());
            return false;
        }

        // The same command 402 is used as the current API, so receivers cannot tell the old and
        // new formats apart by command.
        return sendToSession(sessionId, 402, messageJson, " requestOnlyMessage(), sequence : N/A");
    }

    /**
     * Response as a reply of requested data with message type.
     * @param sessionId onConnected Session id to send as a reply
     * @param sequenceNum sequence number
     * @param sender package name of sender
     * @param receiver package name of receiver
     * @param device device type
     * @param version message version
     * @param type customized type
     * @param body customized body
     * @return true if success, otherwise false
     * @throws IllegalArgumentException {@link IllegalArgumentException} when one of parameters is null
     * @deprecated Please use {@link HealthConnectivityMessage#responseMessage(String, int, String, String, String, String, double, String, String)} API.
     */
    @Deprecated
    public static boolean responseMessage(String sessionId, int sequenceNum, String sender, String receiver,
                                          String device, double version, String type, String body)
            throws IllegalArgumentException, IllegalStateException
    {
        validateDeprecatedParams(sessionId, sequenceNum, sender, receiver, device, version, type, body);

        JSONObject messageJson = new JSONObject();
        try {
            messageJson.put(Key.MESSAGE, MessageValue.RESPONSE);
            messageJson.put(Key.SEQUENCE_NUM, sequenceNum);
            messageJson.put(Key.SENDER, sender);
            messageJson.put(Key.RECEIVER, receiver);
            messageJson.put(Key.VERSION, version);
            messageJson.put(Key.DEVICE, device);
            messageJson.put(Key.TYPE, type);
            messageJson.put(Key.BODY, body);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("[HealthConnectivity]", "HealthConnectivityMessage >> Exception : "+e.toString());
            return false;
        }

        return sendToSession(sessionId, 403, messageJson, " responseMessage(), sequence : " + sequenceNum);
    }

    /**
     * Error message
     * @param sessionId onConnected session id
     * @param sequenceNum sequence number
     * @param sender package name of sender
     * @param receiver package name of receiver
     * @param device device type
     * @param version message version
     * @param type customized type
     * @param body customized body, please check the error code.
     * @return true if success, otherwise false
     * @throws IllegalArgumentException {@link IllegalArgumentException} when one of parameters is null
     * @deprecated Please use {@link HealthConnectivityMessage#errorMessage(String, int, String, String, String, String, double, String, String)} API.
     */
    @Deprecated
    public static boolean errorMessage(String sessionId, int sequenceNum, String sender, String receiver,
                                       String device, double version, String type, String body)
            throws IllegalArgumentException, IllegalStateException
    {
        validateDeprecatedParams(sessionId, sequenceNum, sender, receiver, device, version, type, body);

        JSONObject messageJson = new JSONObject();
        try {
            messageJson.put(Key.MESSAGE, MessageValue.ERROR);
            messageJson.put(Key.SEQUENCE_NUM, sequenceNum);
            messageJson.put(Key.TYPE, type);
            messageJson.put(Key.SENDER, sender);
            messageJson.put(Key.RECEIVER, receiver);
            messageJson.put(Key.VERSION, version);
            messageJson.put(Key.DEVICE, device);
            messageJson.put(Key.BODY, body);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("[HealthConnectivity]", "HealthConnectivityMessage >> Exception : "+e.toString());
            return false;
        }

        // The log text leaves out the sequence number here, but the JSON still carries it.
        return sendToSession(sessionId, 404, messageJson, " errorMessage(), sequence N/A");
    }

    /**
     * This mirrors validateMessageParams, with one device check in place of the two node checks.
     * Keep the two in step when the rules change.
     */
    @Deprecated
    private static void validateDeprecatedParams(String sessionId, int sequenceNum, String sender, String receiver,
                                                 String device, double version, String type, String body)
            throws IllegalArgumentException
    {
        if (sessionId == null) {
            throw new IllegalArgumentException("sessionId is null");
        }

        if (sequenceNum <= 0) {
            throw new IllegalArgumentException("sequence less than 0 or same as 0");
        }

        if (sender == null) {
            throw new IllegalArgumentException("sender is null");
        }

        if (receiver == null) {
            throw new IllegalArgumentException("receiver is null");
        }

        if (device == null) {
            throw new IllegalArgumentException("deviceType is null");
        }

        if (version < WEARABLE_MESSAGE_MIN_VERSION) {
            throw new IllegalArgumentException("not support wearable message version");
        }

        if (type == null) {
            throw new IllegalArgumentException("type is null");
        }

        if (body == null) {
            throw new IllegalArgumentException("body is null");
        }
    }

    /**
     * The device session registry is checked before the application registry. If one id were
     * present in both, it would go to the device session. An unknown id returns false and does not
     * throw.
     */
    private static boolean sendToSession(String sessionId, int command, JSONObject json, String funcName) {
        // The payload is UTF-8 bytes of the JSON text.
        byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);

        if (HealthConnectivityDeviceSession.getInstance().isSessionId(sessionId)) {
            // json.length() is the number of JSON keys, not the byte size of data.
            Log.i("[HealthConnectivity]", "HealthConnectivityMessage >> " + funcName + ", [Device Session] message size : " + json.length());
            return HealthConnectivityDeviceSession.getInstance().sendData(sessionId, command, data);
        } else if (HealthConnectivityApplicationSession.getInstance().isSessionId(sessionId)) {
            Log.i("[HealthConnectivity]", "HealthConnectivityMessage >> " + funcName + ", [Application Session] message size : " + json.length());
            return HealthConnectivityApplicationSession.getInstance().sendData(sessionId, command, data);
        } else {
            Log.w("[HealthConnectivity]", "HealthConnectivityMessage >> " + funcName + ", session is not found.");
            return false;
        }
    }
}
