/*
 * Routes capability messages, given as JSON payloads, to the session manager that matches the
 * payload's "sender" field, and holds the string keys and values used to build those payloads.
 * request and response parse the bytes as a JSON object, read "sender", and send the unchanged
 * bytes with message ID 203. The bytes go through HealthConnectivityApplicationSession for
 * "wearable_manager" or through HealthConnectivityDeviceSession for "wearable". A missing sender
 * key, JSON that does not parse, or any other sender value makes the call return false. The nested
 * classes only hold constants.
 */
package com.samsung.android.sdk.healthconnectivity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthConnectivityCapability {

    public enum ResultCode {
        SUCCESS,
        FAIL_DISCONNECT_SESSION
    }

    /**
     * Implemented by callers and passed to openSession, which sets it on the ClientSession.
     */
    public interface CapabilityListener {
        void onReceived(byte[] data, int extra);

        void onResponsed(int resultCode, byte[] data, int extra);
    }

    /**
     * A null sessionId throws; every other failure shown here is logged and returns false.
     */
    public static boolean request(String sessionId, byte[] data) throws IllegalArgumentException, IllegalStateException {
        if (sessionId == null) {
            throw new IllegalArgumentException("sessionId is null");
        }
        Log.i("[HealthConnectivity]", "HealthConnectivityCapability >> request(), sessionId : " + sessionId);

        String sender;
        try {
            // The bytes are decoded with the platform default charset, and the text must be a JSON
            // object at the top level, otherwise JSONException leads to false.
            JSONObject jObj = new JSONObject(new String(data));
            if (jObj.has("sender")) {
                sender = jObj.getString("sender");
            } else {
                Log.e("[HealthConnectivity]", "HealthConnectivityCapability >> request(), sender key is empty");
                return false;
            }
        } catch (JSONException e) {
            Log.e("[HealthConnectivity]", "HealthConnectivityCapability >> request(), JSONException : " + e.toString());
            return false;
        }

        // The string switch compares by equals against constants that Common.Sender inherits from
        // SenderReceiverValues; "shealth" has no case, so it falls into default and returns false.
        switch (sender) {
            case Common.Sender.WEARABLE_MANAGER:
                // The original bytes are forwarded, not the parsed JSON object.
                return HealthConnectivityApplicationSession.getInstance().sendData(sessionId, 203, data);
            case Common.Sender.WEARABLE:
                return HealthConnectivityDeviceSession.getInstance().sendData(sessionId, 203, data);
            default:
                Log.e("[HealthConnectivity]", "HealthConnectivityCapability >> request(), invalid sender : " + sender);
                return false;
        }
    }

    /**
     * Parses and routes exactly like request, with the same message ID 203; its later log texts
     * also say "request()", so only the first log line shows which of the two ran.
     */
    public static boolean response(String sessionId, byte[] data) throws IllegalArgumentException, IllegalStateException {
        if (sessionId == null) {
            throw new IllegalArgumentException("sessionId is null");
        }
        Log.i("[HealthConnectivity]", "HealthConnectivityCapability >> response(), sessionId : " + sessionId);

        String sender;
        try {
            JSONObject jObj = new JSONObject(new String(data));
            if (jObj.has("sender")) {
                sender = jObj.getString("sender");
            } else {
                Log.e("[HealthConnectivity]", "HealthConnectivityCapability >> request(), sender key is empty");
                return false;
            }
        } catch (JSONException e) {
            Log.e("[HealthConnectivity]", "HealthConnectivityCapability >> request(), JSONException : " + e.toString());
            return false;
        }

        switch (sender) {
            case Common.Sender.WEARABLE_MANAGER:
                return HealthConnectivityApplicationSession.getInstance().sendData(sessionId, 203, data);
            case Common.Sender.WEARABLE:
                return HealthConnectivityDeviceSession.getInstance().sendData(sessionId, 203, data);
            default:
                Log.e("[HealthConnectivity]", "HealthConnectivityCapability >> request(), invalid sender : " + sender);
                return false;
        }
    }

    /**
     * Keys for describing an application in a capability payload.
     */
    public static class Application {
        public Application() {
        }

        public static class HealthConnectivity {
            public static final String KEY = "health_connectivity";

            public HealthConnectivity() {
            }

            public static class Support {
                public static final String KEY = "support";

                public Support() {
                }
            }
        }

        public static class TrackerFeature {
            public static final String KEY = "tracker_feature";

            public TrackerFeature() {
            }
        }

        public static class ApplicationManufacturer {
            public static final String KEY = "application_manufacturer";

            public ApplicationManufacturer() {
            }
        }

        public static class ApplicationName {
            public static final String KEY = "application_name";

            public ApplicationName() {
            }
        }

        public static class ApplicationType {
            public static final String KEY = "application_type";

            public ApplicationType() {
            }
        }

        public static class PackageName {
            public static final String KEY = "package_name";

            public PackageName() {
            }
        }
    }

    /**
     * Older keys, kept but marked deprecated.
     */
    @Deprecated
    public static class Manager {
        public Manager() {
        }

        public static class CpAddress {
            public static final String KEY = "content_provider_name";

            public CpAddress() {
            }
        }

        public static class PackageName {
            public static final String KEY = "package_name";

            public PackageName() {
            }
        }
    }

    /**
     * Keys and values used in both request and response payloads.
     */
    public static class Common {
        public Common() {
        }

        /**
         * Allowed values for the sender and receiver keys; Receiver and Sender extend this class,
         * so names such as Common.Sender.WEARABLE resolve to these constants.
         */
        public static class SenderReceiverValues {
            public static final String SHEALTH = "shealth";
            public static final String WEARABLE = "wearable";
            public static final String WEARABLE_MANAGER = "wearable_manager";

            public SenderReceiverValues() {
            }
        }

        public static class Receiver extends SenderReceiverValues {
            public static final String KEY = "receiver";

            public Receiver() {
            }
        }

        public static class Sender extends SenderReceiverValues {
            public static final String KEY = "sender";

            public Sender() {
            }
        }

        public static class WearableMessage {
            public static final String KEY = "wearable_message";

            public WearableMessage() {
            }

            /**
             * Version values are plain double constants, for example 5.01 for VALUE_5_01.
             */
            public static class MessageVersion {
                public static final String KEY = "message_version";
                public static final double VALUE_5_01 = 5.01D;
                public static final double VALUE_5_02 = 5.02D;
                public static final double VALUE_5_03 = 5.03D;

                public MessageVersion() {
                }
            }

            public static class MessageSupport {
                public static final String KEY = "message_support";

                public MessageSupport() {
                }
            }

            public static class MessageCompression {
                public static final String KEY = "message_compression";

                public MessageCompression() {
                }
            }

            public static class MessageSize {
                public static final String KEY = "message_size";

                public MessageSize() {
                }
            }

            /**
             * VALUE_GZIP is the only format value defined for this key.
             */
            public static class MessageCompressionFormat {
                public static final String KEY = "message_compression_format";
                public static final String VALUE_GZIP = "gzip";

                public MessageCompressionFormat() {
                }
            }
        }

        public static class TrackerFeature {
            public static final String KEY = "tracker_feature";

            public TrackerFeature() {
            }

            public static class ActivityRecognition {
                public static final String KEY = "activity_recognition";

                public ActivityRecognition() {
                }
            }
        }

        /**
         * The two action strings are the values defined for the capability_type key, one for
         * requests and one for responses.
         */
        public static class CapabilityType {
            public static final String KEY = "capability_type";
            public static final String REQUEST_CAPABILITY = "com.samsung.shealth.REQUEST_CAPABILITY";
            public static final String RESPONSE_CAPABILITY = "com.samsung.shealth.RESPONSE_CAPABILITY";

            public CapabilityType() {
            }
        }
    }
}
