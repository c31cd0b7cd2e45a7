/*
 * Holds string keys and values for exchanging wearable capability information, grouped into nested
 * static classes so callers read them as, for example, Manager.PackageName.KEY or
 * Common.CapabilityType.REQUEST_CAPABILITY. There is no logic here: each group pairs a KEY with
 * the values allowed under it. CAPABILITY_INFO sits at the top level.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.capability;

public class WearableCapabilityConstants {

    public static class Manager{

        public static class PackageName{
            public static final String KEY = "package_name";
        }

        public static class CpAddress{
            public static final String KEY = "content_provider_name";
        }

    }

    public static class Common {

        /**
         * Sender and Receiver both extend SenderReceiverValues, so the same three role values can
         * be read through either class. For example, Common.Sender.WEARABLE equals
         * Common.Receiver.WEARABLE, while each class keeps its own KEY.
         */
        public static class Sender extends SenderReceiverValues{
            public static final String KEY = "sender";
        }
        public static class Receiver extends SenderReceiverValues{
            public static final String KEY = "receiver";
        }
        public static class SenderReceiverValues{
            public static final String WEARABLE = "wearable";
            public static final String SHEALTH = "shealth";
            public static final String WEARABLE_MANAGER = "wearable_manager";
        }

        public static class CapabilityType {
            public static final String KEY = "capability_type";
            public static final String REQUEST_CAPABILITY = "com.samsung.shealth.REQUEST_CAPABILITY";
            public static final String RESPONSE_CAPABILITY = "com.samsung.shealth.RESPONSE_CAPABILITY";
        }
    }

    public static final String CAPABILITY_INFO = "CAPABILITY_INFO";

}
