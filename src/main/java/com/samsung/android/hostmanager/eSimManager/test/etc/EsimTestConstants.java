/*
 * Shared constants for the eSIM test mode: settings keys and on/off values, subscription tags,
 * operator and automatic-test lists, message identifiers, result codes and test action codes.
 * MsgGroup pairs each message identifier with the tag naming that message's section in the
 * subscription JSON, and its static getMsgTag turns an identifier into that tag.
 */
package com.samsung.android.hostmanager.eSimManager.test.etc;

public class EsimTestConstants {
    /**
     * Not final, unlike the other keys, so code can reassign it.
     */
    public static String KEY_ESIM_OPERATOR_LIST = "esim_operator_list";

    public static final String KEY_ESIM_TEST_MODE = "automatic_test_mode";
    public static final String KEY_ESIM_TEST_AUTOMATIC_MODE = "automatic_esim_subscription_test_mode";

    public static final String TEST_MODE_VALUE_ON = "on";
    public static final String TEST_MODE_VALUE_OFF = "off";

    public static final String TAG_ONLINE = "online";
    public static final String TAG_OFFLINE = "offline";
    public static final String TAG_QRCODE = "qrCode";
    public static final String TAG_NONE = "NONE";

    public static final String[] TAG_SUBSCRIPTION_LIST = {TAG_ONLINE, TAG_OFFLINE, TAG_QRCODE, TAG_NONE};

    /**
     * Each entry is an operator from ESIM_OPERATOR_LIST, a hyphen, and one of the subscription
     * tags; the six entries follow the operator list's order.
     */
    public static final String[] ESIM_AUTO_FULL_TEST_LIST = {
            "EE-online",
            "SKT-offline",
            "Telstra-online",
            "TMO-online",
            "VODA_DE-qrCode",
            "Orange-online",
    };

    /**
     * Same six operators, in the same order, as ESIM_AUTO_FULL_TEST_LIST without the subscription
     * suffix.
     */
    public static final String[] ESIM_OPERATOR_LIST = {
            "EE",
            "SKT",
            "Telstra",
            "TMO",
            "VODA_DE",
            "Orange",
    };

    // message tags
    private static final String TAG_MSG_LOOKUP_SERVER_RES = "lookupMsg";
    private static final String TAG_MSG_BATTERY_RES = "batteryMsg";
    private static final String TAG_MSG_MODIFY_PROFILE_RES = "modifyProfileMsg";
    private static final String TAG_MSG_ONENUMBER_INFO_SET_RES = "onnumberInfoSetMsg";
    private static final String TAG_MSG_PROFILE_INFO_ALLOW_RES = "profileInfoAllowMsg";
    private static final String TAG_MSG_PROFILE_DOWNLOAD_RES = "profileDownloadMsg";
    private static final String TAG_MSG_ACTIVATE_PROFILE_RES = "activateProfileMsg";
    private static final String TAG_MSG_FINISH_NETWORK_SETUP_RES = "finishNetworkSetupMsg";


    /**
     * Each identifier below is paired with exactly one message tag in MsgGroup; getMsgTag returns
     * null for any identifier not listed here.
     */
    public static final String MSGID_LOOKUP = "mgr_esim2SGCServer_res";
    public static final String MSGID_BATTERY = "mgr_watchBattery_res";
    public static final String MSGID_MODIFY_PROFILE= "mgr_esim2ModifyProfile_res";
    public static final String MSGID_ONENUMBERINFO= "mgr_onenumberInfoSet_res";
    public static final String MSGID_PROFILE_INFO_ALLOW = "mgr_esim2ProfileInfoAllow_req";
    public static final String MSGID_PROFILE_DOWNLOAD = "mgr_esim2ProfileDownload_res";
    public static final String MSGID_ACTIVATE_PROFILE = "mgr_esim2ActivateProfile_res";
    public static final String MSGID_FINISH_SETUP = "mgr_esim2FinishNetworkSetup_res";


    /**
     * Eight pairs linking a message identifier to the JSON key under which that message sits in
     * the converted subscription object.
     */
    public enum MsgGroup {
        MSG_LOOKUP_SERVER_RES(TAG_MSG_LOOKUP_SERVER_RES, MSGID_LOOKUP),
        MSG_BATTERY_RES(TAG_MSG_BATTERY_RES, MSGID_BATTERY),
        MSG_MODIFY_PROFILE_RES(TAG_MSG_MODIFY_PROFILE_RES, MSGID_MODIFY_PROFILE),
        MSG_ONENUMBER_INFO_SET_RES(TAG_MSG_ONENUMBER_INFO_SET_RES, MSGID_ONENUMBERINFO),
        MSG_PROFILE_INFO_ALLOW_REQ(TAG_MSG_PROFILE_INFO_ALLOW_RES, MSGID_PROFILE_INFO_ALLOW),
        MSG_PROFILE_DOWNLOAD_RES(TAG_MSG_PROFILE_DOWNLOAD_RES, MSGID_PROFILE_DOWNLOAD),
        MSG_ACTIVATE_PROFILE_RES(TAG_MSG_ACTIVATE_PROFILE_RES, MSGID_ACTIVATE_PROFILE),
        MSG_FINISH_NETWORK_SETUP_RES(TAG_MSG_FINISH_NETWORK_SETUP_RES, MSGID_FINISH_SETUP);

        private String msgTag;
        private String msgId;

        /**
         * Private instance getters, reachable only inside the enum; outside code goes through the
         * static getMsgTag.
         */
        private String getMsgTag() {
            return msgTag;
        }

        private String getMsgId() {
            return msgId;
        }

        MsgGroup(String msgTag, String msgId) {
            this.msgTag = msgTag;
            this.msgId = msgId;
        }

        /**
         * Scans every constant and returns the tag of the last one whose identifier equals msgId.
         * An unknown or null msgId yields null, which the convertor treats as "not found".
         */
        public static String getMsgTag(String msgId) {
            String msgTag = null;

            for (MsgGroup item : MsgGroup.values()) {
                if (item.getMsgId().equals(msgId)) {
                    msgTag = item.getMsgTag();
                }
            }
            return msgTag;
        }
    }

    public static final String TAG_ATTRIBUTE_DISABLE = "disable";
    public static final String TAG_ATTRIBUTE_ENABLE = "enable";


    /**
     * Result codes, 0 for success and 1 for failure.
     */
    public final static int ESIM_TEST_RESULT_SUCCESS = 0;
    public final static int ESIM_TEST_RESULT_FAIL = 1;

    //ODA
    public final static int ESIM_TEST_SCENARIO_ODA = 13;
    public final static int ESIM_TEST_ODA_INITIALIZE = 2;

    public final static int ESIM_TEST_LOAD_XML_DATA = 0;
    public final static int ESIM_TEST_DESTROY_XML_DATA = 1;
}
