/*
 * Holds process-wide settings for reaching an email app's content providers: which of two provider
 * authorities to use, plus the SQL selections and projections for message, mailbox and attachment
 * queries, and the transport and wear flags. updateEmailType finds the installed app by package
 * lookups and caches the result in sEmailAppType. isNewEmail and the get...Uri methods read that
 * cache. Until detection succeeds the type stays INIT, which counts as new and routes queries to
 * the newer authority.
 */
package com.samsung.accessory.saproviders.saemail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.samsung.accessory.saproviders.saemail.backend.SAEmailNotiLogs;

import java.util.List;

/**
 * Refers to the class that manages configurable options - loaded messages 
 * handling and support for the legacy Email app.  
 *  
 */
public class SAEmailConfig {

    public static final String TAG = "SAEmailConfig";
    public static final String EMAIL_PERMISSION = "com.android.email.permission.ACCESS_PROVIDER";
    public static final String NEW_EMAIL_PERMISSION = "com.samsung.android.email.permission.ACCESS_PROVIDER";

    public static Uri EMAIL_CONTENT_URI = Uri.parse("content://com.android.email.provider");
    public static Uri NEW_EMAIL_CONTENT_URI = Uri.parse("content://com.samsung.android.email.provider");
    public static Uri NEW_EMAIL_NOTIFICATION_CONTENT_URI = Uri.parse("content://com.samsung.android.email.notification.provider");
    public static Uri NEW_EMAIL_NOTIFIER_CONTENT_URI = Uri.parse("content://com.samsung.android.email.notifier/");

    private static final String SAMSUNG = "SAMSUNG";
    private static final String MANUFACTURER = android.os.Build.MANUFACTURER;
	private static final String model = Build.MODEL;
    private static int sEmailAppType = EMAIL_APP.INIT.TYPE();
    /**
     * Defaults to BT; setTransportType stores any int without checking it against TRANSPORT.
     */
    private static int sTranportType = TRANSPORT.BT.TYPE();
    public static boolean isWearOn = false;
    /**
     * Computed once at class load, so it must stay declared below MANUFACTURER and model. Those
     * are not compile-time constants, so fields declared earlier would still see null and the
     * string calls would fail.
     */
    public static boolean isSamsungDevice = isSamsungDevice();

    /**
     * Gives each table a URI on the newer authority, plus three account-change URIs on the
     * notifier authority.
     */
    public enum NEW_EMAIL {
        ACCOUNT(createNewEmailContentUri("/account")),
        HOSTAUTH(createNewEmailContentUri("/hostauth")),
        POLICY(createNewEmailContentUri("/policies")),
        MESSAGE(createNewEmailContentUri("/message")),
        ATTACHMENT(createNewEmailContentUri("/attachment")),
        BODY(createNewEmailContentUri("/body")),
        VIP(createNewEmailContentUri("/viplist")),
        MAILBOX(createNewEmailContentUri("/mailbox")),
        ACCOUNT_INSERT(createNewEmailNotifierContentUri("/account/insert")),
        ACCOUNT_DELETE(createNewEmailNotifierContentUri("/account/delete")),
        ACCOUNT_UPDATE(createNewEmailNotifierContentUri("/account/update"));


        private Uri mContentUri;

        private NEW_EMAIL(Uri contentUri) {
            mContentUri = contentUri;
        }

        public Uri CONTENT_URI() {
            return mContentUri;
        }
    }

    /**
     * Covers the same tables on the older authority; it has no notifier entries, so notifier URIs
     * always come from NEW_EMAIL.
     */
    public enum EMAIL {
        ACCOUNT(createEmailContentUri("/account")),
        HOSTAUTH(createEmailContentUri("/hostauth")),
        POLICY(createEmailContentUri("/policies")),
        MESSAGE(createEmailContentUri("/message")),
        ATTACHMENT(createEmailContentUri("/attachment")),
        BODY(createEmailContentUri("/body")),
        VIP(createEmailContentUri("/viplist")),
        MAILBOX(createEmailContentUri("/mailbox"));

        private Uri mContentUri;

        private EMAIL(Uri contentUri) {
            mContentUri = contentUri;
        }

        public Uri CONTENT_URI() {
            return mContentUri;
        }
    }

    /**
     * Values of the flagLoaded column. FLAG_LOADED_SELECTION keeps COMPLETE, PARTIAL and LOADING
     * and leaves out UNLOADED and DELETED.
     */
    public enum MESSAGE_FLAG_LOADED {
        UNLOADED(0),
        COMPLETE(1),
        PARTIAL(2),
        DELETED(3),
        LOADING(4);

        private int mType;

        private MESSAGE_FLAG_LOADED(int type) {
            mType = type;
        }

        public int TYPE() {
            return mType;
        }
    }

    public enum EMAIL_APP {
        INIT(0),
        LEGACY(1),
        FIVE_APK(2),
        ONE_APK(3);

        private int mType;

        private EMAIL_APP(int appType) {
            mType = appType;
        }

        public int TYPE() {
            return mType;
        }
    }

    public enum TRANSPORT {
        BT(0),
        SCS(1),
        WIFI(2);

        private int mType;

        private TRANSPORT(int transport) {
            mType = transport;
        }

        public int TYPE() {
            return mType;
        }
    }

    public static final int TYPE_INBOX = 0;
    private static final String ACCOUNT_KEY_SELECTION = "accountKey=?";
    private static final String TIMESTMAP_UPPER_SELECTION = "timestamp>?";
    private static final String TIMESTMAP_RANGE_SELECTION = "timestamp<=? AND timestamp>=?";

    public static final String FLAG_LOADED = "flagLoaded";
    public static final String[] MSG_PROJECTION = {"_id", "subject", "toList", "fromList", "snippet", "timeStamp",
            "ccList", "messageType", "flagRead", "flagStatus", "flagFavorite", "IRMLicenseFlag", "accountKey"};
    private static final String FLAG_LOADED_SELECTION = FLAG_LOADED + " IN ("
            + MESSAGE_FLAG_LOADED.PARTIAL.TYPE() + ","
            + MESSAGE_FLAG_LOADED.LOADING.TYPE() + ","
            + MESSAGE_FLAG_LOADED.COMPLETE.TYPE() + ")";
    /**
     * Expands to "mailboxKey IN (SELECT _id FROM Mailbox WHERE type = 0) AND flagLoaded IN
     * (2,4,1)", which selects loaded messages whose mailbox has type 0.
     */
    private static final String INBOX_SELECTION = MAILBOX_COL.KEY.NAME() + " IN (SELECT " + MAILBOX_COL.ID.NAME() + " FROM "
            + MAILBOX_COL.TABLE_NAME.NAME() + " WHERE " + MAILBOX_COL.TYPE.NAME() + " = " + TYPE_INBOX + ") AND " + FLAG_LOADED_SELECTION;
    /**
     * Takes two selection args in this order: the account key, then a timestamp that rows must be
     * strictly greater than. For example, {"3", "1000"} matches inbox messages of account 3 newer
     * than 1000.
     */
    public static final String PER_ACCOUNT_INBOX_EMAIL_SELECTION = ACCOUNT_KEY_SELECTION + " AND "
            + TIMESTMAP_UPPER_SELECTION + " AND " + INBOX_SELECTION;

    public static final String[] MSG_STATE_PROJECTION = {"_id", "flagRead", "flagStatus", "flagFavorite", "IRMLicenseFlag"};
    /**
     * Takes three args: the account key, then the inclusive upper timestamp, then the inclusive
     * lower one. For example, {"3", "2000", "1000"} matches account 3 inbox messages stamped from
     * 1000 to 2000.
     */
    public static final String PER_ACCOUNT_INBOX_EMAIL_STATE_SELECTION = ACCOUNT_KEY_SELECTION + " AND "
            + TIMESTMAP_RANGE_SELECTION + " AND " + INBOX_SELECTION;

    public static Uri NEW_EMAIL_NOTIFICATION_NEW_MESSAGE_CONTENT_URI = Uri.parse(NEW_EMAIL_NOTIFICATION_CONTENT_URI +
            "/newMessage");
    public static final String[] NOTI_PROJECTION = {"accountId", "messageId", "type"};

    public static final String[] MSG_MAILBOX_KEY_PROJECTION = {"_id", "mailboxkey"};
    public static final String[] MAILBOX_TYPE_PROJECTION = {"_id", "type"};

    public static final String[] ATTACHMENT_CHECK_PROJ = {"_id", "contentUri", "messageKey"};
    public static final String[] INLINE_DOWNLOAD_RES_PROJ = {"_id", "contentId", "messageKey"};
    public static final String[] ATTACHMENT_DOWNLOAD_PROJ = {"_id", "fileName", "contentUri", "messageKey", "mimeType", "size"};
    public static final String[] INLINE_DOWNLOAD_REQ_PROJ = {"_id", "fileName", "contentUri", "messageKey"};

    private static Uri createEmailContentUri(String contentUriStr) {
        return Uri.parse(EMAIL_CONTENT_URI + contentUriStr);
    }

    private static Uri createNewEmailContentUri(String contentUriStr) {
        return Uri.parse(NEW_EMAIL_CONTENT_URI + contentUriStr);
    }

    private static Uri createNewEmailNotifierContentUri(String contentUriStr) {
        return Uri.parse(NEW_EMAIL_NOTIFIER_CONTENT_URI + contentUriStr);
    }

    /**
     * Returns false for the models matched by isSamsungGEDModel whatever their manufacturer.
     * Otherwise it compares Build.MANUFACTURER case-insensitively with the manufacturer constant.
     */
    private static boolean isSamsungDevice() {
        if (isSamsungGEDModel()) {
            return false;

        } else {
            return MANUFACTURER.equalsIgnoreCase(SAMSUNG);
        }
    }
    
    /**
     * Uses a substring match on Build.MODEL, so longer model strings that contain either value
     * also count; a null model gives false.
     */
    private static boolean isSamsungGEDModel() {
    	if(model != null && 
    		(model.contains("SM-G900FG") || model.contains("GT-I9505G"))) { // GED
    		return true;
    	}

    	return false;
	}    
    
    public static void setTransportType(int transport) {
        sTranportType = transport;
    }

    public static int getTransportType() {
        return sTranportType;
    }

    /**
     * Only 0 and 1 turn the flag on. For example, 2 or -1 turn it off, and each call replaces the
     * previous value.
     */
    public static void setWearOn(int master) {
        if (master == 0 || master == 1) {
            isWearOn = true;
        } else {
            isWearOn = false;
        }
    }

    public static void setEmailAppType(int appType) {
        sEmailAppType = appType;
    }

    public static int getEmailAppType() {
        return sEmailAppType;
    }

    /**
     * Reads the cache without detecting. It returns true for INIT, FIVE_APK and ONE_APK, and false
     * only for LEGACY.
     */
    public static boolean isNewEmail() {
        return getEmailAppType() != EMAIL_APP.LEGACY.TYPE();
    }

    /**
     * Runs detection first. Detection only does package lookups while the cache is still INIT.
     */
    public static boolean isNewEmail(Context context) {
        updateEmailType(context, false);
        return getEmailAppType() != EMAIL_APP.LEGACY.TYPE();
    }

    /**
     * Asks the package manager for activities that handle the given action. Returns true only if
     * one of them belongs to the provider package, and false when the list is empty.
     */
    public static boolean isAfterOOSEmail(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean containEmailProvider = false;
        Intent intent = new Intent("com.samsung.android.email.ui.CREATE_ACCOUNT_AFTER_O_OS_FROM_GEAR", null);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

        for (ResolveInfo info : list) {
            final String packageName = info.activityInfo.packageName;
            if ("com.samsung.android.email.provider".equals(packageName)) {
                containEmailProvider = true;
                break;
            }
        }

        return containEmailProvider;
    }

    // Check Current Email Version
    public static void updateEmailType(Context context, boolean isUpdate) {
        // With isUpdate the cache is reset to INIT and detection always runs. Without it,
        // detection runs only while the cache is INIT, so a type once found is kept until a forced
        // update.
        if (isUpdate) {
            sEmailAppType = EMAIL_APP.INIT.TYPE();

        } else if (getEmailAppType() != EMAIL_APP.INIT.TYPE()) {
            return;
        }

        // The order of checks matters: the sync package means FIVE_APK even when the provider
        // package is also present, and the provider package alone means ONE_APK.
        try {
            context.getPackageManager().getPackageInfo("com.samsung.android.email.sync", PackageManager.GET_META_DATA);
            SAEmailNotiLogs.LogI(TAG, "Email is 5APK type.");
            setEmailAppType(EMAIL_APP.FIVE_APK.TYPE());

        } catch (PackageManager.NameNotFoundException e) {
            try {
                context.getPackageManager().getPackageInfo("com.samsung.android.email.provider", PackageManager.GET_META_DATA);
                SAEmailNotiLogs.LogI(TAG, "Email is one apk type.");
                setEmailAppType(EMAIL_APP.ONE_APK.TYPE());

            } catch (PackageManager.NameNotFoundException e1) {
                // When neither package is found, SDK levels below 24 fall back to LEGACY. On 24
                // and above the cache stays INIT, so later calls repeat the lookups and isNewEmail
                // still returns true.
                if (android.os.Build.VERSION.SDK_INT < 24) {  //Before 7.0, all devices checking LEGACY email version.
                    SAEmailNotiLogs.LogI(TAG, "Email is legacy type.");
                    setEmailAppType(EMAIL_APP.LEGACY.TYPE());

                } else {
                    SAEmailNotiLogs.LogI(TAG, "Email is not installed.");
                }

            }
        }
    }

    public static boolean isOneApkEmail() {
        return getEmailAppType() == EMAIL_APP.ONE_APK.TYPE();
    }

    /**
     * Each get...Uri method chooses its authority through isNewEmail() without detecting. Called
     * before updateEmailType, they return the newer authority.
     */
    public static Uri getAccountUri() {
        if (SAEmailConfig.isNewEmail()) {
            return NEW_EMAIL.ACCOUNT.CONTENT_URI();

        } else {
            return EMAIL.ACCOUNT.CONTENT_URI();
        }
    }

    public static Uri getMessageUri() {
        if (SAEmailConfig.isNewEmail()) {
            return NEW_EMAIL.MESSAGE.CONTENT_URI();

        } else {
            return EMAIL.MESSAGE.CONTENT_URI();
        }
    }

    public static Uri getBodyUri() {
        if (SAEmailConfig.isNewEmail()) {
            return NEW_EMAIL.BODY.CONTENT_URI();

        } else {
            return EMAIL.BODY.CONTENT_URI();
        }
    }

    public static Uri getAttachmentUri() {
        if (SAEmailConfig.isNewEmail()) {
            return NEW_EMAIL.ATTACHMENT.CONTENT_URI();

        } else {
            return EMAIL.ATTACHMENT.CONTENT_URI();
        }
    }

    public static Uri getHostauthUri() {
        if (SAEmailConfig.isNewEmail()) {
            return NEW_EMAIL.HOSTAUTH.CONTENT_URI();

        } else {
            return EMAIL.HOSTAUTH.CONTENT_URI();
        }
    }

    public static Uri getPolicyUri() {
        if (SAEmailConfig.isNewEmail()) {
            return NEW_EMAIL.POLICY.CONTENT_URI();

        } else {
            return EMAIL.POLICY.CONTENT_URI();
        }
    }

    public static Uri getVipListUri() {
        if (SAEmailConfig.isNewEmail()) {
            return NEW_EMAIL.VIP.CONTENT_URI();

        } else {
            return EMAIL.VIP.CONTENT_URI();
        }
    }

    public static Uri getMailboxUri() {
        if (SAEmailConfig.isNewEmail()) {
            return NEW_EMAIL.MAILBOX.CONTENT_URI();

        } else {
            return EMAIL.MAILBOX.CONTENT_URI();
        }
    }

    /**
     * Always returns a NEW_EMAIL notifier URI, whatever the app type. Any type other than "insert"
     * or "delete", null included, gives the update URI.
     */
    public static Uri getNotifierAccountUri(String type) {
        if ("insert".equals(type)) {
            return NEW_EMAIL.ACCOUNT_INSERT.CONTENT_URI();

        } else if ("delete".equals(type)) {
            return NEW_EMAIL.ACCOUNT_DELETE.CONTENT_URI();

        } else {
            return NEW_EMAIL.ACCOUNT_UPDATE.CONTENT_URI();
        }
    }

    /**
     * Supplies the Mailbox table name and the column names that INBOX_SELECTION is built from.
     */
    private enum MAILBOX_COL {
        KEY("mailboxKey"),
        ID("_id"),
        TABLE_NAME("Mailbox"),
        TYPE("type");

        private String mColName;

        private MAILBOX_COL(String colName) {
            mColName = colName;
        }

        public String NAME() {
            return mColName;
        }
    }
}
