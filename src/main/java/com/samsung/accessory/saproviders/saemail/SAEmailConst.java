/*
 * Holds shared constants for the email provider: Android intent action strings, lowercase
 * hyphenated message names mostly paired as -req and -res, bit flags for an email's state, and a
 * few numeric settings. Nearly all of them are compile-time constants. Their values are therefore
 * copied into every class that uses them, and a change means rebuilding those classes. The
 * exception is the carrier block at the end, which reads a system property once when the class is
 * first initialized and derives boolean flags from it.
 */
package com.samsung.accessory.saproviders.saemail;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

public class SAEmailConst {
    /**
     * Intent actions are matched by exact string equality, so any change in spelling here stops
     * the match with the component on the other side.
     */
    public static final String ACTION_ACCESSORY_REMOTE_WIPE
            = "com.samsung.android.email.intent.action.ACTION_ACCESSORY_REMOTE_WIPE";
    public static final String ACTION_ACCESSORY_REMOTE_WIPE_WAS_SENT
            = "com.samsung.android.email.intent.action.ACTION_ACCESSORY_REMOTE_WIPE_WAS_SENT";
    public static final String ACTION_ACCOUNT_SYNC_ON_OFF_CHANGED
            = "com.samsung.android.email.intent.action.ACTION_ACCOUNT_SYNC_ON_OFF_CHANGED";
    public static final String ACTION_DELETE_EMAIL_ITEM_FROM_OTHER_DEVICE =
            "com.samsung.android.email.intent.action.DELETE_EMAIL_ITEM_FROM_OHTER_DEVICE";
    /**
     * Each _LEGACY action differs from the action just above it only in its leading package
     * prefix, so a receiver that should handle both forms has to list both strings.
     */
    public static final String ACTION_DELETE_EMAIL_ITEM_FROM_OTHER_DEVICE_LEGACY =
            "com.android.email.intent.action.DELETE_EMAIL_ITEM_FROM_OHTER_DEVICE";
    public static final String ACTION_DOWNLOAD_ATTACHMENT_FROM_OTHER_DEVICE =
            "com.samsung.android.email.intent.action.DOWNLOAD_ATTACHMENT_FROM_OTHER_DEVICE";
    public static final String ACTION_EMAIL_REPLY_BACKGROUND =
            "com.android.email.intent.action.REPLY_BACKGROUND";
    public static final String ACTION_EMAIL_REPLY_BACKGROUND_SENT =
            "com.android.email.intent.action.REPLY_BACKGROUND_SENT";
    public static final String ACTION_EMAIL_SEND_BACKGROUND =
            "com.android.email.intent.action.SEND_BACKGROUND";
    public static final String ACTION_EMAIL_SEND_BACKGROUND_SENT =
            "com.android.email.intent.action.SEND_BACKGROUND_SENT";
    public static final String ACTION_EMAIL_SYNC_OFF_RES_FROM_GEAR =
            "com.samsung.android.email.intent.action.ACTION_EMAIL_SYNC_OFF_RES_FROM_GEAR";
    public static final String ACTION_FAVORITE_EMAIL_ITEM_FROM_OTHER_DEVICE =
            "com.samsung.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
    public static final String ACTION_FAVORITE_EMAIL_ITEM_FROM_OTHER_DEVICE_LEGACY =
            "com.android.email.intent.action.FAVORITE_EMAIL_ITEM_FROM_OHTER_DEVICE";
    public static final String ACTION_NEW_EMAIL_COME_IN =
            "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM";
    /**
     * The NEW_ reply and send actions mirror the four older ones above and differ only in the
     * leading package prefix.
     */
    public static final String ACTION_NEW_EMAIL_REPLY_BACKGROUND
            = "com.samsung.android.email.intent.action.REPLY_BACKGROUND";
    public static final String ACTION_NEW_EMAIL_REPLY_BACKGROUND_SENT
            = "com.samsung.android.email.intent.action.REPLY_BACKGROUND_SENT";
    public static final String ACTION_NEW_EMAIL_SEND_BACKGROUND
            = "com.samsung.android.email.intent.action.SEND_BACKGROUND";
    public static final String ACTION_NEW_EMAIL_SEND_BACKGROUND_SENT
            = "com.samsung.android.email.intent.action.SEND_BACKGROUND_SENT";
    public static final String ACTION_NOTIFY_DOWNLOAD_ATTACHMENT_FAILED =
            "com.samsung.android.email.intent.action.NOTIFY_DOWNLOAD_ATTACHMENT_FAILED";
    public static final String ACTION_NOTIFY_DOWNLOAD_ATTACHMENT_SUCCESS =
            "com.samsung.android.email.intent.action.NOTIFY_DOWNLOAD_ATTACHMENT_SUCCESS";
    public static final String ACTION_READ_EMAIL_ITEM_FROM_OTHER_DEVICE =
            "com.samsung.android.email.intent.action.READ_EMAIL_ITEM_FROM_OHTER_DEVICE";
    public static final String ACTION_READ_EMAIL_ITEM_FROM_OTHER_DEVICE_LEGACY =
            "com.android.email.intent.action.READ_EMAIL_ITEM_FROM_OHTER_DEVICE";
    public static final String ACTION_UNREAD_EMAIL_ITEM_FROM_OTHER_DEVICE =
            "com.samsung.android.email.intent.action.UNREAD_EMAIL_ITEM_FROM_OHTER_DEVICE";
    public static final String ACTION_UNREAD_EMAIL_ITEM_FROM_OTHER_DEVICE_LEGACY =
            "com.android.email.intent.action.UNREAD_EMAIL_ITEM_FROM_OHTER_DEVICE";
    public static final int ALLOW_BLUETOOTH_MODE_VALUE_ALLOW = 2;

    /**
     * CLEAR_ALL and NO_VALUE are both -1, so comparing a value against one of them cannot tell
     * which of the two was meant.
     */
    public static final long CLEAR_ALL = -1;
    /**
     * These lowercase hyphenated names differ from the dotted intent actions, and most come in
     * -req and -res pairs that share a stem.
     */
    public static final String EAS_REMOTE_WIPE = "eas-remote-wipe";
    public static final String EMAIL_ACCOUNT_INFO = "email-account-info";
    public static final String EMAIL_ACCOUNT_SETUP = "com.android.email.CREATE_ACCOUNT";
    public static final String EMAIL_ACK = "email-ack";
    public static final String EMAIL_ATTACHMENT_CHECK_REQ = "email-attachment-check-req";
    public static final String EMAIL_ATTACHMENT_CHECK_RES = "email-attachment-check-res";
    public static final String EMAIL_ATTACHMENT_DOWNLOAD_REQ = "email-attachment-download-req";
    public static final String EMAIL_ATTACHMENT_DOWNLOAD_RES = "email-attachment-download-res";
    public static final String EMAIL_CHECKED_IND = "email-checked-ind";
    public static final String EMAIL_EXIST_STATE_IND = "email-exist-state-ind";
    public static final String EMAIL_FETCH_MAILS_REQ = "email-fetch-mails-req";
    public static final String EMAIL_FETCH_MAILS_RES = "email-fetch-mails-res";
    public static final String EMAIL_GETRECIPIENTS_REQ = "email-recipients-req";
    public static final String EMAIL_GETRECIPIENTS_RES = "email-recipients-res";
    /**
     * These two dotted intent actions sit among the hyphenated names, so tell the two kinds apart
     * by their value, not by their position in the list.
     */
    public static final String EMAIL_HOSTMANAGER_CONNECT
            = "com.samsung.android.hostmanager.DEVICEINFO_CONNECTED";
    public static final String EMAIL_HOSTMANAGER_DISCONNECTED
            = "android.accessory.device.action.DETACHED";
    public static final String EMAIL_INIT_REQ = "email-init-req";
    public static final String EMAIL_INIT_RES = "email-init-req";
    public static final String EMAIL_INIT_RES_FOR_SOLIS = "email-init-res";
    public static final String EMAIL_INITIAL_SYNC = "com.samsung.android.email.intent.action.ACCESSORY_INITIAL_SYNC";
    public static final String EMAIL_INLINE_IMAGE_DOWNLOAD_RES = "email-inline-image-download-res";
    public static final String EMAIL_INLINE_IMAGE_DONWLOAD_REQ = "email-inline-image-download-req";
    public static final String EMAIL_IRM_REQ = "email-irm-req";
    public static final String EMAIL_IRM_RES = "email-irm-res";
    public static final String EMAIL_ITPOLICY_IND = "email-itpolicy-ind";
    public static final String EMAIL_LAUNCH_COMPSER_REQ = "email-launch-composer-req";
    public static final String EMAIL_LAUNCH_REQ = "email-launch-req";
    public static final String EMAIL_LAUNCH_RES = "email-launch-rsp";
    public static final String EMAIL_MAIL_STATE_IND = "email-mail-state-ind";
    public static final String EMAIL_LATEST_TIME_STAMP_REQ = "email-latest-timestamp-req";
    public static final String EMAIL_LATEST_TIME_STAMP_RES = "email-latest-timestamp-res";
    public static final String EMAIL_MOREOVER_REQ = "email-moreover-req";
    public static final String EMAIL_MULTI_REQ = "email-multi-req";
    public static final String EMAIL_MULTI_RES = "email-multi-res";
    public static final String EMAIL_NOTI_CHECK = "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM";
    public static final String EMAIL_NOTI_IND = "email-noti-ind";
    public static final String EMAIL_NOTI_UPDATE = "com.samsung.accessory.intent.action.UPDATE_NOTIFICATION_ITEM";
    public static final String EMAIL_ORIGINALMSG_REQ = "email-originalmsg-req";
    public static final String EMAIL_ORIGINALMSG_RES = "email-originalmsg-res";
    public static final String EMAIL_POLICY_STATUS_IND = "email-policy-status-ind";
    public static final String EMAIL_RECEIVED_IND = "email-received-ind";
    public static final String EMAIL_REPLY_REQ = "email-reply-req";
    public static final String EMAIL_REPLY_RES = "email-reply-res";
    public static final String EMAIL_SEND_REQ = "email-send-req";
    public static final String EMAIL_SEND_RES = "email-send-res";
    public static final String EMAIL_SHOWONDEVICE_IND = "email-showondevice-ind";
    /**
     * Each state flag is a single bit, one per power of two from 1 to 32. A state is stored as the
     * OR of its flags and tested with AND: unread plus flagged is 1 | 8 = 9, and 9 &
     * EMAIL_STATE_FLAG is non-zero.
     */
    public static final int EMAIL_STATE_COMPLETE = 1 << 4;
    public static final int EMAIL_STATE_IRM = 1 << 5;
    public static final int EMAIL_STATE_FLAG = 1 << 3;
    public static final int EMAIL_STATE_NORMAL = 1 << 2;
    public static final int EMAIL_STATE_READ = 1 << 1;
    /**
     * STAR reuses the FLAG bit instead of taking a new one, so setting either one sets both, and
     * they cannot be told apart.
     */
    public static final int EMAIL_STATE_STAR = EMAIL_STATE_FLAG;
    public static final int EMAIL_STATE_UNREAD = 1 << 0;
    public static final String EMAIL_SYNC_OFF_REQ = "email-sync-off-req";
    public static final String EMAIL_SYNC_OFF_RES = "email-sync-off-res";
    public static final String EMAIL_VIPLIST_IND = "email-viplist-ind";
    /**
     * BT is 2 and WIFI is 1, and ALLOW_BLUETOOTH_MODE_VALUE_ALLOW is also 2, so a bare 2 cannot
     * show which group it came from; compare a value only with constants of its own group.
     */
    public static final int FIND_PEER_REQUEST_MODE_BT = 2;
    public static final int FIND_PEER_REQUEST_MODE_WIFI = 1;
    public static final String GEAR_WEAR_ONOFF_SETTING_UPDATE
            = "android.intent.hostmanager.action.GEAR_WEAR_ONOFF_SETTING_UPDATE";
    public static final String INTENT_EXTRA_ACCOUNT_ID = "accountId";
    public static final String INTENT_EXTRA_SYNC_ON_OFF = "sync_on_off";
    public static final int MAX_FOR_ONCE = 50;
    public static final String NEW_EMAIL_ACCOUNT_SETUP
            = "com.samsung.android.email.ui.CREATE_ACCOUNT";
    public static final String NEW_EMAIL_ACCOUNT_SETUP_AFTER_O_OS_FROM_GEAR
            = "com.samsung.android.email.ui.CREATE_ACCOUNT_AFTER_O_OS_FROM_GEAR";
    public static final String NOTIFICATION_ACCOUNT_INFO_INTENT
            = "android.accounts.LOGIN_ACCOUNTS_CHANGED";
    /**
     * These are dotted package-style names rather than intent actions: NOTIFICATION_EMAIL uses the
     * older prefix, and the four NOTIFICATION_NEWEMAIL_ names share the newer one.
     */
    public static final String NOTIFICATION_EMAIL = "com.android.email";
    public static final String NOTIFICATION_NEWEMAIL_COMPOSER = "com.samsung.android.email.composer";
    public static final String NOTIFICATION_NEWEMAIL_PROVIDER = "com.samsung.android.email.provider";
    public static final String NOTIFICATION_NEWEMAIL_SYNC = "com.samsung.android.email.sync";
    public static final String NOTIFICATION_NEWEMAIL_UI = "com.samsung.android.email.ui";
    /**
     * Despite its NOTIFICATION_ prefix, this value is a hyphenated name like the message names,
     * not a package-style name.
     */
    public static final String NOTIFICATION_UPDATE_REQ = "email-update-ind";
    public static final int NO_VALUE = -1;
    public static final String PERMISSION_FOR_RETRY_ALGORITHM_ACTION =
            "com.samsung.accessory.saproviders.saemail.RETRY_ALGORITHM";
    /**
     * SYNC_OFF and SYNC_ON are the int values 0 and 1, not a boolean, so any other int matches
     * neither constant.
     */
    public static final int SYNC_OFF = 0;
    public static final int SYNC_ON = 1;

    /**
     * Unlike the fields above, this is not a compile-time constant, so it and the flags below are
     * computed once at class initialization, in the order written; a property change later in the
     * process is not seen.
     */
    public static final String CSC_SALES_CODE =
            SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.sales_code");
    /**
     * The literal sits on the left of equals, so a null sales code makes every flag false instead
     * of throwing. Each flag is true only for an exact, case-sensitive match.
     */
    public static final boolean IS_CARRIER_ATT = "ATT".equals(CSC_SALES_CODE);
    public static final boolean IS_CARRIER_DCM = "DCM".equals(CSC_SALES_CODE);
    public static final boolean IS_CARRIER_KDI = "KDI".equals(CSC_SALES_CODE);
    public static final boolean IS_CARRIER_SBM = "SBM".equals(CSC_SALES_CODE);
    public static final boolean IS_CARRIER_XJP = "XJP".equals(CSC_SALES_CODE);
    public static final boolean IS_CARRIER_PNG = "PNG".equals(CSC_SALES_CODE);
    public static final boolean IS_CARRIER_VFJ = "VFJ".equals(CSC_SALES_CODE);
    /**
     * This field must stay below the six flags it combines, because static fields initialize in
     * textual order; moved above them, it would read each one as its default false. A code of KDI
     * makes IS_CARRIER_KDI and so IS_CARRIER_JPN true, while ATT leaves IS_CARRIER_JPN false.
     */
    public static final boolean IS_CARRIER_JPN = IS_CARRIER_DCM || IS_CARRIER_KDI || IS_CARRIER_SBM
            || IS_CARRIER_XJP || IS_CARRIER_PNG || IS_CARRIER_VFJ;

}
