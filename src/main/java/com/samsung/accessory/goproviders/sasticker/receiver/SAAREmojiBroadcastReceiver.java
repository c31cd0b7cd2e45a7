/*
 * Handles four sticker-update notification actions: start a sync now, show the update
 * notification, postpone it ("later"), and lift the postponement. Starting a sync cancels the
 * notification, logs an event, asks SAAgentV2 for the sticker provider agent and hands it a JSON
 * message with msgId "sticker-start-provider-sync". Postponing cancels the notification, stores a
 * flag and timestamp in the "package_name_sticker_pref" preferences, and sets an alarm that sends
 * the stop action back to this receiver one day later. The stop action clears that flag and sets
 * the time to -1.
 */
package com.samsung.accessory.goproviders.sasticker.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.samsung.accessory.goproviders.sasticker.arutils.ArEmojiUtil;
import com.samsung.accessory.goproviders.sasticker.datamodel.SAStickerNotification;
import com.samsung.accessory.goproviders.sasticker.provider.SAStickerProvider;
import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.sdk.accessory.SAAgentV2;

import org.json.JSONException;
import org.json.JSONObject;

public class SAAREmojiBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = SAAREmojiBroadcastReceiver.class.getSimpleName();
    /**
     * Set when the notification is shown and reset to null after every cancel, so the cancel
     * branches must cope with it being null.
     */
    private SAStickerNotification mSaStickerNotification = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        SAEmojiStickerLog.wi(TAG, "onReceive() ");

        if (intent == null) {
            SAEmojiStickerLog.we(TAG, "onReceive() intent is null ");
            return;
        }
        if (intent.getAction() == null) {
            SAEmojiStickerLog.w(TAG, "onReceive() intent action is null");
        }
        // Each action test calls equals on the string literal, so a null action matches no branch
        // and onReceive returns after logging.
        final String action = intent.getAction();
        SAEmojiStickerLog.wi(TAG, "onReceive() action = " + action);

        if ("com.samsung.accessory.goproviders.sasticker.notification.stickerupdatestart".equals(action)) {
            SAEmojiStickerLog.wi(TAG, "onReceive() action is provider sync start");
            //cancel the notification
            if (mSaStickerNotification != null) {
                SAEmojiStickerLog.wi(TAG, "onReceive() SA Sticker notification cancel : not null");
            } else {
                SAEmojiStickerLog.wi(TAG, "onReceive() SA Sticker notification cancel : null");
                // When no instance is held, a new one is built from the application context just
                // so that onCancel can run.
                mSaStickerNotification = new SAStickerNotification(HMApplication.getAppContext());
            }
            mSaStickerNotification.onCancel();
            mSaStickerNotification = null;
            ArEmojiUtil.insertSALog("820", "8225", "Sticker_manualsync_Update");
            Intent tempIntent = new Intent(action);
            tempIntent.setComponent(new ComponentName(context, SAStickerProvider.class));
            // The agent is obtained asynchronously; the sync message is delivered only inside
            // onAgentAvailable, and a failure is only logged in onError.
            SAAgentV2.requestAgent(context.getApplicationContext(), SAStickerProvider.class.getName(),
                    new SAAgentV2.RequestAgentCallback() {
                        // implement the callback interface
                        @Override
                        public void onAgentAvailable(SAAgentV2 agent) {
                            SAEmojiStickerLog.wi(TAG, "onReceive() SAAgentV2::onAgentAvailable()");
                            SAStickerProvider stickerProvider = (SAStickerProvider) agent;
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // If put ever threw, the empty object "{}" would still be sent on
                                // the next step.
                                jsonObject.put("msgId", "sticker-start-provider-sync");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Passes the serialized message to the provider's channel-data handler
                            // directly rather than over a connection.
                            stickerProvider.onDataAvailableOnChannel(jsonObject.toString());
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            SAEmojiStickerLog.we(TAG, "onReceive() SAAgentV2::onError() ERROR _____" + message);
                        }
                    });

        } else if ("com.samsung.accessory.goproviders.sasticker.notification.notificationshow".equals(action)) {
            mSaStickerNotification = new SAStickerNotification(HMApplication.getAppContext());
            mSaStickerNotification.showStickerUpdateNotification();
        } else if ("com.samsung.accessory.goproviders.sasticker.notification.notificationblock".equals(action)) {
            SAEmojiStickerLog.wi(TAG, "onReceive() action is provider sync later");

            //cancel the notification
            if (mSaStickerNotification != null) {
                SAEmojiStickerLog.wi(TAG, "onReceive() SA Sticker notification cancel : not null");
            } else {
                SAEmojiStickerLog.wi(TAG, "onReceive() SA Sticker notification cancel : null");
                mSaStickerNotification = new SAStickerNotification(HMApplication.getAppContext());
            }
            mSaStickerNotification.onCancel();
            mSaStickerNotification = null;

            ArEmojiUtil.insertSALog("820", "8226", "Sticker_manualsync_Later");

            SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("package_name_sticker_pref", 0);
            SharedPreferences.Editor prefsEditor = prefs.edit();

            // Notification is blocked until the alarm below resets it
            prefsEditor.putBoolean("sticker_is_later_clicked", true);
            // Wall-clock time of the click; the stop action resets it to -1.
            prefsEditor.putLong("sticker_is_later_clicked_time", System.currentTimeMillis());
            prefsEditor.apply();

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentAlarm = new Intent(context, SAAREmojiBroadcastReceiver.class);
            intentAlarm.setAction("com.samsung.accessory.goproviders.sasticker.notification.stopnotificationblock");
            // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every
            // "later" click, and AlarmManager.set then replaces the earlier alarm, so the unblock
            // moves to one day after the latest click.
            PendingIntent pendingIntentAlarm = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int; elapsed realtime counts
            // time asleep too, and the WAKEUP type wakes the device to deliver it.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (1000 * 60 * 60 * 24) /* 1 Day */, pendingIntentAlarm);

        } else if ("com.samsung.accessory.goproviders.sasticker.notification.stopnotificationblock".equals(action)) {
            SAEmojiStickerLog.wi(TAG, "onReceive() action is provider sync later stop");
            SharedPreferences prefs = HMApplication.getAppContext().getSharedPreferences("package_name_sticker_pref", 0);
            SharedPreferences.Editor prefsEditor = prefs.edit();

            // Notification is not blocked
            prefsEditor.putBoolean("sticker_is_later_clicked", false);
            // -1 marks that no postponement time is pending.
            prefsEditor.putLong("sticker_is_later_clicked_time", -1);
            prefsEditor.apply();
        }
    }
}
