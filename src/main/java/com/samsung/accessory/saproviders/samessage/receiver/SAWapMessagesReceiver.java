/*
 * Inspects incoming WAP push broadcasts carrying MMS PDUs while the messaging package is, or may
 * be, the default SMS app. onReceive parses the push data with PduParser and picks one of two
 * paths: delivery reports, read-origin reports and, from M on, notification indications go to
 * checkMmsDdm, which pulls number, status, time and notification details from the typed PDU and
 * sends them through SADdmEvent; every other parsed PDU starts SATelephonyChangedService with
 * ACTION_DATA_CHANGED. Pushes of other content types are only logged.
 */
package com.samsung.accessory.saproviders.samessage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.BlockedNumberContract;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;
import com.samsung.accessory.saproviders.samessage.SASyncStateManager;
import com.samsung.accessory.saproviders.samessage.SATelephonyChangedService;
import com.samsung.accessory.saproviders.samessage.debug.Log;
import com.samsung.accessory.saproviders.samessage.event.SADdmEvent;
import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.ReadOrigInd;
import com.samsung.accessory.saproviders.samessage.setting.SAMessageSetting;
import com.samsung.accessory.saproviders.samessage.sync.SATelephonyChangedServiceHandler;
import com.samsung.accessory.saproviders.samessage.utils.SAMessageDefaultChecker;
import com.samsung.accessory.saproviders.samessage.utils.SAPackageInfo;
import com.samsung.accessory.saproviders.samessage.utils.SASyncUtils;
import com.samsung.accessory.saproviders.samessage.utils.SATelephonyDbUtils;

public class SAWapMessagesReceiver extends BroadcastReceiver {
    private static final String TAG = "GM/WapMessagesReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive() " + intent.getAction());
        if ("android.provider.Telephony.WAP_PUSH_RECEIVED".equals(intent.getAction())) {
            // A null default package lets processing continue; only a known, different default
            // package stops it.
            String defaultSmsApp = SAMessageDefaultChecker.getInstance(context).getDefaultSmsPackage();
            // Do nothing if another application is the default SMS application.
            if (defaultSmsApp != null && !defaultSmsApp.equals (SAPackageInfo.getMessagePackageName())) {
                return;
            }
            String type = intent.getType();
            if ("application/vnd.wap.mms-message".equals(type)) {
                byte[] pushData = intent.getByteArrayExtra("data");
                PduParser parser = new PduParser(pushData);
                GenericPdu pdu = parser.parse();
                // The raw bytes come from the "data" extra; a null parse result ends the call with
                // an error log.
                if (pdu == null) {
                    Log.e(TAG, "Invalid PUSH data");
                    return;
                }
                int type2 = pdu.getMessageType();
                // Below M, a notification indication (130) fails this test and falls through to
                // the data-change path.
                boolean isMos = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? true : false;

                boolean autoMmsRetrieve = SAMessageSetting.getAutoRetreive(context, defaultSmsApp, false);
                // Delivery report (134), read-origin report (136) and, from M on,
                // notification indication (130) are handled as DDM or notification;
                // anything else triggers a sync.
                if (type2 == 134
                        || type2 == 136
                        || (type2 == 130 && isMos)) {
                    // Example: a 130 on M with auto retrieve on returns here, so neither the DDM
                    // path nor the data-change path runs.
                    if (type2 == 130 && autoMmsRetrieve) {
                        // Don't handle the notification when auto retrieve is on.
                        return;
                    }
                    // On other devices these three types are dropped, not passed on as a data
                    // change.
                    if (!SAAccessoryConfig.isSecDevice()) {
                        Log.d(TAG, "onReceive() mms ddm or noti.. but just return. it is not a sec device");
                        return;
                    }
                    // DDM details are built only while the gear wear state is true; otherwise the
                    // PDU is logged and dropped.
                    if (SASyncStateManager.getGearWearState(context)) {
                        checkMmsDdm(context, pdu, type2);
                    } else {
                        Log.d(TAG, "onReceive() gearWear is false");
                    }
                    return;
                }

                Intent dataChangeIntent = new Intent();
                dataChangeIntent.setAction(SAOtherIntentReceiver.ACTION_DATA_CHANGED);
                dataChangeIntent.setClass(context, SATelephonyChangedService.class);
                SATelephonyChangedServiceHandler.beginStartingService(context, dataChangeIntent);
            }
        }
    }

    /**
     * Builds one DDM record from the PDU; the only call passes 134, 136 or 130, and ddmMsgType
     * becomes 1, 2 or 3 in that order. Fields a type does not fill keep their defaults: null
     * number and location, 0 for status, expiration and size.
     */
    private void checkMmsDdm(Context context, GenericPdu pdu, int type) {
        long threadId;
        String number = null;
        int status = 0;
        long expiration = 0;
        long messageSize = 0;
        long timestamp = 0;
        String subject = null;  // notification msg, subject
        boolean bNotification = false;
        String contentLocation = null;
        int ddmMsgType = -1;
        threadId = SATelephonyDbUtils.findMmsThreadId(context, pdu, type);

        if (type == 134) {
            ddmMsgType = 1;
            DeliveryInd delivery = (DeliveryInd) pdu;


            EncodedStringValue[] values = delivery.getTo();
            if (values != null && values.length > 0) {
                // Several recipients are merged into one string; an empty or missing list leaves
                // number null.
                number = EncodedStringValue.concat(values);
            }

            status = delivery.getStatus();

            // seconds to milliseconds
            timestamp = delivery.getDate() * 1000L;

        } else if (type == 136) {
            ddmMsgType = 2;

            EncodedStringValue representativeEncodeStr = pdu.getFrom();
            if (representativeEncodeStr != null) {
                number = representativeEncodeStr.getString();
            }
            ReadOrigInd readOrg = (ReadOrigInd) pdu;
            status = readOrg.getReadStatus();

            // seconds to milliseconds
            timestamp = readOrg.getDate() * 1000L;

        } else if (type == 130) {
            // The local clock supplies the time for notification indications.
            timestamp =  System.currentTimeMillis();

            ddmMsgType = 3;
            bNotification = true;

            EncodedStringValue representativeEncodeStr = pdu.getFrom();
            if (representativeEncodeStr != null) {
                number = representativeEncodeStr.getString();
            }

            NotificationInd notificationInd = (NotificationInd) pdu;
            expiration = notificationInd.getExpiry();
            messageSize = notificationInd.getMessageSize();

            EncodedStringValue subjectValue = notificationInd.getSubject();
            if (subjectValue == null) {
                // An absent subject is sent as an empty string rather than null.
                subject = "";
            } else {
                subject = subjectValue.getString();
            }

            byte[] location = notificationInd.getContentLocation();
            if (null != location) {
                // Decoded with the platform default charset; a missing location stays null.
                contentLocation = new String(location);
            }
            status = 0;
        }

        // The blocked-number check runs only where the provider is supported; a blocked number
        // ends the call before any event is sent.
        if (SASyncUtils.isBlockNumberProviderSupported(context)) {
            if (BlockedNumberContract.isBlocked(context, number)) {
                Log.d(TAG, "Spam number, MMS blocked");
                return;
            }
        }

        // bNotification is true only for type 130, and it goes into the event's constructor.
        SADdmEvent ddmEvent = new SADdmEvent(context, 5, bNotification);
        ddmEvent.sendDdmMsg(context, threadId, status, expiration, messageSize, subject,
                number, timestamp, contentLocation, ddmMsgType, false, 0);
    }
}
