package com.samsung.accessory.saproviders.samessage.common;

/**
 * Holds CSC feature tag names, grouped by area. Each value is only a key string; these classes
 * hold no feature state and read nothing.
 */
public class SACscFeatureTag {

    public static final class Message {

        /**
         * If this value is TRUE, SMS group message is enabled.
         */
        public static final String TAG_CSCFEATURE_MESSAGE_CONFIGOPGROUPMSG = "CscFeature_Message_ConfigOpGroupMsg";

        /**
        * If this value is TRUE, Dual Number for Korea is enabled
        */
        public static final String TAG_CSCFEATURE_MESSAGE_ENABLEDUALNUMBER4KOREA = "CscFeature_Message_EnableDualNumber4Korea";

    /**
     * If this value is TRUE, Name for OMA MMS Image/Video is longer than 13 bytes.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLEOMA13NAMEENCODING = "CscFeature_Message_EnableOMA13NameEncoding";

    /**
     * Set this to TRUE to enable specific CMAS configuration.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_CMASOPERATOR = "CscFeature_Message_CMASOperator";

    /**
     * Key name only. The shown code does not say what value this tag expects.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_DISABLEMMS = "CscFeature_Message_DisableMMS";

    /**
     * This feature is to enable or disable info logs in Messaging.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_DISABLELOGS = "CscFeature_Message_DisableLogs";

    /**
     * Key name only. The shown code does not say what value this tag expects.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLEPHONENUMBERFORMATTINGINMSG = "CscFeature_Message_EnablePhoneNumberFormattingInMsg";

    /**
     * Set this to TRUE to create NULL for Empty Originator in Broadcast Messages
     */
    public static final String TAG_CSCFEATURE_MESSAGE_CREATENULLDB4EMPTYORIGINATOR = "CscFeature_Message_CreateNullDB4EmptyOriginator";

    /**
     * Set this TRUE to define specific shipping list menus for Backup restore
     */
    public static final String TAG_CSCFEATURE_MESSAGE_CONFIGOPBACKUPSYNC = "CscFeature_Message_ConfigOpBackupSync";

    /**
     * When the receipt of sms is incomplete, the error msg is displayed based on delivery_report.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_CONFIGDETAILERRORPOPUPWHENSENDING = "CscFeature_Message_ConfigDetailErrorPopupWhenSending";

    /**
     * Set this to TRUE to populate encoded filenames for MMS. Add this feature tag for supporting of Multi-Lingual language.
     */
    public static final String TAG_CSCFEATURE_MESSAGE_ENABLEMMSUNICODEFILENAMEENCODING = "CscFeature_Message_EnableMmsUnicodeFilenameEncoding";

    }

    /**
     * Contact-related feature tag names. The indentation differs from the other groups, but the
     * members are the same kind of constant.
     */
    public static final class Contact {
	/**
	 * Enable followings for Docomo (DCM/DCP)
	 */
	public static final String TAG_CSCFEATURE_CONTACT_ENABLEDOCOMOACCOUNTASDEFAULT = "CscFeature_Contact_EnableDocomoAccountAsDefault";

	/**
	 * Enables Dynamic Caller Id Matching by auto selecting digit count to match with
	 */
	public static final String TAG_CSCFEATURE_CONTACT_ENABLEDYNCALLERIDMATCHINGDIGITWITHAUTOSIM = "CscFeature_Contact_EnableDynCallerIdMatchingDigitWithAutoSim";
    }

    public static final class Common {

    /**
     * Key name only. The shown code does not say what value this tag expects.
     */
    public static final String TAG_CSCFEATURE_COMMON_ENABLEVIPMODE = "CscFeature_Common_EnableVIPMode";
    }

    public static final class Ims {

	    /**
	     * Key name only. The shown code does not say what value this tag expects.
	     */
	    public static final String TAG_CSCFEATURE_IMS_CONFIGMDMNTYPE = "CscFeature_IMS_ConfigMdmnType";

	    public static final String TAG_CSCFEATURE_IMS_SUPPORTJANSKY = "CscFeature_IMS_SupportJansky";
    }

    /**
     * The RIL caller ID key sits next to the Contact caller ID key, but the two are separate
     * strings and must not be merged.
     */
    public static final class RIL {
     /**
     * eSIM RSP/TSP
     */
	    public static final String TAG_CSCFEATURE_RIL_SUPPORTESIM = "CscFeature_RIL_SupportEsim";
	    /**
	     * Dynamically matches the digit count between starting and ending of PhoneNumber.
	     */
	    public static final String TAG_CSCFEATURE_RIL_CALLERIDMATCHINGDIGIT = "CscFeature_RIL_CallerIdMatchingDigit";
	}

}
