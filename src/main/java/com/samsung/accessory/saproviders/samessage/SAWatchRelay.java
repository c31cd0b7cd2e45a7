/*
 * Relays message read-state and report events between the accessory side and the phone's messaging
 * app. markAsRead takes an intent carrying a package name, an id array and a content uri string,
 * maps the uri to a type index in URI, and updates accessory DB events for some types. It then
 * either rebroadcasts the update to the messaging package or, on older API levels, marks rows read
 * itself. makeDdmTitle and makeDdmDescription build the text for delivery, read and
 * notification-indication reports, keyed by the REPORT_TYPE constants. The requestChange methods
 * choose which messaging app screen to open.
 */
package com.samsung.accessory.saproviders.samessage;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.samsung.accessory.saproviders.R;
import com.samsung.accessory.saproviders.samessage.db.SAAccessoryDbHelper;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.event.SAMsgItem;
import com.samsung.accessory.saproviders.samessage.utils.SADummyFramework;
import com.samsung.accessory.saproviders.samessage.utils.SAMessageDefaultChecker;
import com.samsung.accessory.saproviders.samessage.utils.SAMiniMsgUtils;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyDbUtils;

/**
 * Holds only static constants and static methods, so callers never need an instance.
 */
public class SAWatchRelay {
    public static final String NOTIFICATION_DELETED_ACTION = "com.android.mms.NOTIFICATION_DELETED_ACTION";

    public static final String NOTIFICATION_CLEAR_MESSAGE = "com.samsung.sms.action.SWEEP_NOTIFICATION";
    public static final String NOTIFICATION_CLEAR_ALL = "com.samsung.sms.action.CLEAR_ALL";

    public static final String UPDATE_NOTI_ACK = "com.samsung.accessory.intent.action.UPDATE_NOTI_ACK";
    public static final int NOTI_ID = 123;
    public static final int NOTIFICATION_CMAS_ID = 1052;
    public static final int NOTIFICATION_EMERGENCY_ID = 777;
    public static final int REPORT_NOTIFICATION_ID = 888;
    public static final String NOTIFICATION_PROVIDER_PACKAGE_NAME = "NOTIFICATION_PACKAGE_NAME";
    public static final String NOTIFICATION_PROVIDER_ITEM_ID = "NOTIFICATION_ITEM_ID";
    public static final String NOTIFICATION_PROVIDER_ITEM_URI = "NOTIFICATION_ITEM_URI";
    /**
     * Built by appending "wap-push-messages" to the MmsSms content uri; it is stored as URI[2].
     */
    public static final Uri WAP_PUSH_MESSAGE_BY_ID_CONTENT_URI = Uri.withAppendedPath(
            Telephony.MmsSms.CONTENT_URI, "wap-push-messages");

    private static final String TAG = "GM/WatchRelay";

    public static final int REPORT_TYPE_SMS_DELIVERY = 0;
    public static final int REPORT_TYPE_MMS_DELIVERY = 1;
    public static final int REPORT_TYPE_MMS_READ = 2;
    public static final int REPORT_TYPE_MMS_NOTIFICATION_IND = 3;
    public static final String EXTRA_MESSAGE_TYPE = "EXTRA_MESSAGE_TYPE";
    public static final String NOTIFICATION_PACKAGE_NAME = "NOTIFICATION_PACKAGE_NAME";
    public static final String UPDATE_READ_STATUS_FROM_NOTI_PROVIDER = "com.samsung.accessory.intent.action.UPDATE_NOTIFICATION_ITEM";
    public static final String UPDATE_READ_STATUS_FROM_GEAR = "com.samsung.accessory.intent.action.UPDATE_NOTIFICATION_ITEM_GEAR";
    public static final String URI_DDM = "directDisplayMessage";

    /**
     * Must equal the number of entries in URI (9), because markAsRead searches indices 0 to 8;
     * adding an entry to URI requires raising this too.
     */
    public static final int READ_MSG_TYPE_SIZE = 9;
    /**
     * Each entry's index is the readMsgType used by markAsRead: 0 Mms, 1 Sms, 2 wap push, 3 Cmas,
     * 4 Sms again, 5 URI_DDM, 6 null, 7 chat, 8 ft. The search stops at the first match, so an Sms
     * uri always resolves to 1 and never to 4. The null at 6 never matches, since equals(null) is
     * false.
     */
    public static final String[] URI = {
            Telephony.Mms.CONTENT_URI.toString(),
            Telephony.Sms.CONTENT_URI.toString(),
            WAP_PUSH_MESSAGE_BY_ID_CONTENT_URI.toString(),
            SADummyFramework.Cmas.CONTENT_URI.toString(),
            Telephony.Sms.CONTENT_URI.toString(),
            URI_DDM,
            null,
            Uri.parse("content://im/chat/").toString(),         //readMsgType : 7
            Uri.parse("content://im/ft/").toString(),           //readMsgType : 8
    };
    private static final String CHANGE_DEFAULT_SMS_APPLICATION = "com.samsung.accessory.intent.action.CHANGE_DEFAULT_SMS_APPLICATION";

    /**
     * Extracts the three extras, validates them, resolves the uri to a type index and updates
     * accessory events. It then forwards the read state to the messaging package or writes it
     * directly.
     */
    public static void markAsRead(Context context, Intent intent) {
        if(intent == null) {
            Log.d(TAG, "markAsRead() intent is null");
            return;
        }

        String packageName = intent.getStringExtra(NOTIFICATION_PACKAGE_NAME);
        int[] msgIdArray = intent.getIntArrayExtra(NOTIFICATION_PROVIDER_ITEM_ID);
        String readMsgUri = intent.getStringExtra(NOTIFICATION_PROVIDER_ITEM_URI);
        // All three extras must be present; if any one is missing, the method returns without
        // changing anything.
        if ((packageName == null) || (msgIdArray == null) || (readMsgUri == null)) {
            Log.v(TAG, "UPDATE_READ_STATUS_FROM_NOTI_PROVIDER extra is packageName msgIdArray readMsgUri");
            return;
        }

        // Only requests naming the configured messaging package are handled; any other package
        // ends here.
        if (packageName.equals(SAPackageInfo.getMessagePackageName()) != true) {
            Log.v(TAG, "UPDATE_READ_STATUS_FROM_NOTI_PROVIDER extra is packageName msgIdArray readMsgUri");
            return;
        }

        // The URI_DDM marker stands for the report notification posted under
        // REPORT_NOTIFICATION_ID, so it is cancelled and no read marking happens.
        if (readMsgUri.equals(URI[5])) {
            NotificationManager notiManager =
                    (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notiManager.cancel(SAWatchRelay.REPORT_NOTIFICATION_ID);
            return;
        }

        // falls back to the Sms type when the uri is unknown
        int readMsgType = 1;
        for (int type = 0; type < SAWatchRelay.READ_MSG_TYPE_SIZE; type++) {
            if (readMsgUri.equals(URI[type])) {
                readMsgType = type;
                Log.d(TAG, "msgType = " + type);
                break;
            }
        }

        // For Mms, only stored items whose mMmsType is 130 get their accessory event updated; 130
        // is the value getDdmMmsType gives for a notification indication. Ids with no stored item
        // are skipped.
        if(readMsgType == 0){
            for(int id : msgIdArray){
                SAMsgItem item = SAAccessoryDbHelper.getMsgItem(context, 0, id);
                if((item != null) && (item.mMmsType == 130)) {
                    SAAccessoryDbHelper.updateEvent(context,readMsgType,id,true,true);
                }
            }
        }else if(readMsgType == 8){
            for(int id : msgIdArray){
                SAMsgItem item = SAAccessoryDbHelper.getMsgItem(context, 8, id);
                if((item != null) && (item.mMmsType != 3)) {
                    SAAccessoryDbHelper.updateEvent(context, readMsgType, id, true, true);
                }
            }
        }


        if (SAAccessoryConfig.isSecDevice()) {
            // Rebroadcasts the same ids and uri under the same extras; setPackage limits delivery
            // to the messaging package, so that app applies the read state itself.
            Intent newIntent = new Intent(UPDATE_READ_STATUS_FROM_NOTI_PROVIDER);
            newIntent.putExtra(NOTIFICATION_PACKAGE_NAME, SAPackageInfo.getMessagePackageName());
            newIntent.putExtra(NOTIFICATION_PROVIDER_ITEM_ID, msgIdArray);
            newIntent.putExtra(NOTIFICATION_PROVIDER_ITEM_URI, readMsgUri);
            newIntent.setPackage(SAPackageInfo.getMessagePackageName());
            context.sendBroadcast(newIntent);
        } else {
            // Direct writes happen only below API 19; on API 19 and later a non-Sec device marks
            // nothing here.
            if (Build.VERSION.SDK_INT < 19) {
                for (int i = 0; i < msgIdArray.length; i++) {
                    switch (readMsgType) {
                        case 0: { // msg item1 - Mms
                            // An Mms id may belong to a file-transfer row, so that is checked
                            // first and marked through markFtAsRead instead of markMmsAsRead.
                            if (SATelephonyDbUtils.isMessageFt(context, msgIdArray[i])) {
                                SATelephonyDbUtils.markFtAsRead(context, msgIdArray[i]);
                                break;
                            }
                            SATelephonyDbUtils.markMmsAsRead(context, msgIdArray[i]);
                            break;
                        }
                        // The empty block has no break, so Sms falls through into the Cmas case: a
                        // chat row is marked as chat, otherwise as Sms.
                        case 1: { // msg item1 - Sms
                        }
                        case 3: { //msg item1 - Cmas
                            if (SATelephonyDbUtils.isMessageChat(context, msgIdArray[i])) {
                                SATelephonyDbUtils.markChatAsRead(context, msgIdArray[i]);
                                break;
                            }
                            SATelephonyDbUtils.markSmsAsRead(context, msgIdArray[i]);
                            break;
                        }
                        case 2: { //msg item1 - Wpush
                            SATelephonyDbUtils.markWpmAsRead(context, msgIdArray[i]);
                            break;
                        }
                        case 5: {
                            break;
                        }
                        case 8: { // msg item2 - Ft
                            SATelephonyDbUtils.markFtAsRead(context, msgIdArray[i]);
                            break;
                        }
                        // Types 4, 6 and 7 land here and write nothing.
                        default:
                    }
                }
            }
        }
    }

    /**
     * Passes a null carrier, so a notification-indication report gets a null title, while other
     * report types get their label or "".
     */
    public static String makeDdmTitle(Context context, int reportType) {
        return makeDdmTitle(context, reportType, null);
    }

    /**
     * optCarrier is returned unchanged only for REPORT_TYPE_MMS_NOTIFICATION_IND; the three other
     * known types replace it with a localized label, and unknown types return "".
     */
    public static String makeDdmTitle(Context context, int reportType, String optCarrier) {
        switch (reportType) {
            case REPORT_TYPE_SMS_DELIVERY:
                optCarrier = context.getString(R.string.delivery_report_label);
                break;
            case REPORT_TYPE_MMS_DELIVERY:
                optCarrier = context.getString(R.string.delivery_report_label);
                break;
            case REPORT_TYPE_MMS_READ:
                optCarrier = context.getString(R.string.read_report_label);
                break;
            case REPORT_TYPE_MMS_NOTIFICATION_IND:
                break;
            default:
                optCarrier = "";
                break;
        }

        return optCarrier;
    }

    /**
     * Supplies zero expiry and size, which only affect REPORT_TYPE_MMS_NOTIFICATION_IND text.
     */
    public static String makeDdmDescription(Context context, int reportType, int status, String optCarrier) {
        return SAWatchRelay.makeDdmDescription(context, reportType, status, 0, 0, optCarrier);
    }

    /**
     * Returns optCarrier + " : " + description. For example, carrier "X" with an SMS
     * STATUS_COMPLETE gives "X : " followed by the delivered string. Unknown report types return
     * "" with no separator. A null description from a helper is rendered by string concatenation
     * as the text null.
     */
    public static String makeDdmDescription(Context context, int reportType, int status, long expiry, long mMmsSize, String optCarrier) {
        String mMmsDescription;
        switch (reportType) {
            case REPORT_TYPE_SMS_DELIVERY:
                mMmsDescription = getSmsDeliveryReportText(context, status);
                break;
            case REPORT_TYPE_MMS_DELIVERY:
                mMmsDescription = getMmsDeliveryReportText(context, status);
                break;
            case REPORT_TYPE_MMS_READ:
                mMmsDescription = getMmsReadReportText(context, status);
                break;
            case REPORT_TYPE_MMS_NOTIFICATION_IND:
                mMmsDescription = getMmsNotiIndText(context, expiry, mMmsSize);
                break;
            default:
                return "";
        }
        return optCarrier + " : " + mMmsDescription;
    }

    /**
     * Statuses other than the four listed leave statusText null.
     */
    private static String getSmsDeliveryReportText(Context context, int status) {
        String statusText = null;
        // Status is a delivery report for a Sms.
        switch (status) {
            case Telephony.Sms.STATUS_COMPLETE:
                statusText = context.getString(R.string.status_report_delivered);
                break;

            case Telephony.Sms.STATUS_FAILED:
                statusText = context.getString(R.string.status_failed);
                break;

            case Telephony.Sms.STATUS_PENDING:
                statusText = context.getString(R.string.status_pending);
                break;

            case 70: // expired
                statusText = context.getString(R.string.status_expired);
                break;
        }
        return statusText;
    }

    /**
     * Any status not listed falls to the failed label, so this helper never returns null.
     */
    private static String getMmsDeliveryReportText(Context context, int reportStatus) {
        String mmsDeliveryStatus = null;
        switch (reportStatus) {
            case 128: // expired
                mmsDeliveryStatus = context.getString(R.string.status_expired);
                break;
            case 129: // retrieved
            case 134: // forwarded
                mmsDeliveryStatus = context.getString(R.string.status_report_delivered);
                break;
            case 130: // rejected
                mmsDeliveryStatus = context.getString(R.string.status_rejected);
                break;
            default:
                mmsDeliveryStatus = context.getString(R.string.status_failed);
                break;
        }
        return mmsDeliveryStatus;
    }

    /**
     * Only 128 and 129 give text; any other status returns null.
     */
    private static String getMmsReadReportText(Context context, int status) {
        String statusText = null;
        if (status == 128) { // read
            statusText = context.getString(R.string.status_read);
        } else if (status == 129) { // deleted without being read
            statusText = context.getString(R.string.status_unread);
        }
        return statusText;
    }

    private static String getMmsNotiIndText(Context context, long expiry, long mMmsSize) {
        String res;
        res = context.getString(R.string.message_size_label) + " " + String.format("%d", (mMmsSize + 1023) / 1024) + "\u200e" + context.getString(R.string.kilobyte);
        long expirationDate = expiry;
        // Expiry is multiplied by 1000, treating the stored value as seconds and passing
        // milliseconds to the formatter.
        res += "\n" + context.getString(R.string.expire_on, SAMiniMsgUtils.formatTimeStampString(context, expirationDate * 1000, true));
        return res;
    }

    /**
     * Reads the ids as a long array, unlike markAsRead's int array. A missing type becomes -1 and
     * a missing array stays null; both go to updateEvents as they are, with false as the state.
     */
    public static void updateSyncState(Context context, Intent intent) {
        if(intent == null) {
            return;
        }
        long[] msgIdArray = intent.getLongArrayExtra(NOTIFICATION_PROVIDER_ITEM_ID);
        int msgType = intent.getIntExtra(EXTRA_MESSAGE_TYPE, -1);
        SAAccessoryDbHelper.updateEvents(context,msgType,msgIdArray,false);
    }

    /**
     * When the AM app is preloaded, its path is taken; otherwise the configured messaging
     * package's composer is opened.
     */
    public static void requestChangeDefaultSmsApp(Context context){
        if(context == null){
            return;
        }
        if (SAPackageInfo.isAmPreloaded()) {
            requestChangeDefaultAM(context);
        } else {
            requestChangeDefaultSM(context);
        }
    }

    private static final String EXTRA_ANDROMEDA_SETTINGS_CLASS_NAME = "EXTRA_ANDROMEDA_SETTINGS_CLASS_NAME";
    private static final String ANDROMEDA_SETTING_DEEP_LINK =
            "com.google.android.apps.messaging.samsung.settings.AndromedaSettingsDeeplink";
    private static final String CMC_USER_SETTINGS_ACTIVITY = "CmcUserConsentSettingsActivity";

    /**
     * If the preloaded app is already the default, its settings deep link is opened; otherwise its
     * launch activity is started.
     */
    private static void requestChangeDefaultAM(Context context) {
        if (SAMessageDefaultChecker.getInstance(context).isPreloadAndroidMessageDefault()) {
            requestOpenContent(context);
        } else {
            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package has no launch activity, and
            // then nothing is started.
            Intent amIntent = pm.getLaunchIntentForPackage("com.google.android.apps.messaging");
            if (amIntent == null) {
                Log.e(TAG, "requestChangeDefaultAM no launch intent");
                return;
            }
            context.startActivity(amIntent);
        }
    }

    /**
     * Starts the messaging package's ConversationComposer. FLAG_ACTIVITY_NEW_TASK is required when
     * the context is not an Activity, and CLEAR_TOP reuses an existing instance. Any exception,
     * including a missing activity, is only logged.
     */
    public static void requestChangeDefaultSM(Context context){
        try {
            Intent smIntent = new Intent(Intent.ACTION_MAIN);
            smIntent.setClassName(SAPackageInfo.getMessagePackageName(),
                    "com.android.mms.ui.ConversationComposer"
            );
            smIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(smIntent);
        } catch (Exception e) {
            Log.e(TAG, "requestChangeDefaultSM fail : "  + e.toString());
        }
    }

    /**
     * Opens the deep-link activity with an extra naming the CmcUserConsentSettingsActivity screen.
     * Only ActivityNotFoundException is caught, so other start failures reach the caller.
     */
    public static void requestOpenContent(Context context){
        try {
            final Intent intent = new Intent();
            intent.putExtra(EXTRA_ANDROMEDA_SETTINGS_CLASS_NAME, CMC_USER_SETTINGS_ACTIVITY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.google.android.apps.messaging",
                    ANDROMEDA_SETTING_DEEP_LINK));
            context.startActivity(intent);
            Log.i(TAG, "requestOpenContent");
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "requestOpenContent " + e.getMessage());
        }
    }

    /**
     * Returns 130 for REPORT_TYPE_MMS_NOTIFICATION_IND and 0 for every other report type;
     * markAsRead checks Mms items against the same 130.
     */
    public static int getDdmMmsType(int reportType){
        // 130: notification indication
        return (reportType == REPORT_TYPE_MMS_NOTIFICATION_IND) ?
                130 : 0;
    }

}
