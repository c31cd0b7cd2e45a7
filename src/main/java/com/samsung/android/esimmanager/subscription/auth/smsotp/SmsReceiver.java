/*
 * Listens for data SMS broadcasts sent to one port and forwards the first message body to the auth
 * handler. The constructor builds the filter that SmsReceiverManager registers. onReceive then
 * reads the message and posts code 54 with its text, or posts code 56 when reading fails with a
 * NullPointerException.
 */
package com.samsung.android.esimmanager.subscription.auth.smsotp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.nio.charset.Charset;

public class SmsReceiver extends BroadcastReceiver {
    private IntentFilter mIntentFilter = null;
    private Handler mAuthHandler;

    private static final String DATA_SMS_ACTION = "android.intent.action.DATA_SMS_RECEIVED";
    private static final String TEXT_SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private static final String SMS_DEST_PORT = "37273";

    public SmsReceiver(Handler authHandler) {
        SubsLog.d("SmsReceiver");
        mAuthHandler = authHandler;

        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(DATA_SMS_ACTION);
        mIntentFilter.addAction(TEXT_SMS_ACTION);
        mIntentFilter.addDataScheme("sms");
        // Data URI filter: a broadcast matches only when its data has scheme sms and authority
        // localhost on SMS_DEST_PORT.
        mIntentFilter.addDataAuthority("localhost", SMS_DEST_PORT);
    }

    public IntentFilter getIntentFilter() {
        return mIntentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DATA_SMS_ACTION.equals(intent.getAction())) {
            try {
                readMessageFromSMSIntent(intent);
            } catch (NullPointerException e) {
                SubsLog.d("SmsReceiver - OnReceive Fail : " + e.getMessage());
                mAuthHandler.sendEmptyMessage(56);
            }
        } else if (TEXT_SMS_ACTION.equals(intent.getAction())) {
            // Text SMS is not handled.
        }
    }

    private void readMessageFromSMSIntent(Intent intent) {
        // Below KitKat nothing is parsed or posted, so the handler gets no message at all.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final SmsMessage messages[] = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            // Only the first PDU is read, so later parts of a multipart message are ignored.
            if (messages != null && messages[0] != null) {
                SmsMessage message = messages[0];
                String text = message.getDisplayMessageBody();
                // When there is no displayable body, the raw user data is decoded as UTF-16. Null
                // user data throws a NullPointerException, which onReceive turns into code 56.
                if (text == null) {
                    text = new String(message.getUserData(),
                            Charset.forName("UTF-16"));
                }
                mAuthHandler.obtainMessage(54
                        , text).sendToTarget();
            }
        }
    }
}
