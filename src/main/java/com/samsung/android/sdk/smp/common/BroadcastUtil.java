/*
 * Sends app-local broadcasts about push registration results, SDK initialization results, and
 * marketing display, click and clear events. Each method builds an Intent with a fixed action,
 * limits it to the caller's own package with setPackage, adds extras and calls sendBroadcast. The
 * registration pair shares one action, and so does the initialization pair; within each pair the
 * boolean "is_success" extra tells the outcomes apart. The three marketing methods share the
 * "smpEvent" action and differ only in their extras. The marketing methods do nothing when context
 * is null, while the other four call context.getPackageName() directly, so a null context throws
 * NullPointerException there.
 */
package com.samsung.android.sdk.smp.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class BroadcastUtil {
    private static final String TAG = BroadcastUtil.class.getSimpleName();

    public static void broadcastPushRegSuccess(Context context, String pushType, String pushToken) {
        SmpLog.h(TAG, "push registration success");

        Intent intent = new Intent("com.samsung.android.sdk.smp.pushRegistrationResult");
        // setPackage makes the broadcast explicit to this app's package; without it, receivers in
        // other packages registered for the same action would also get the token.
        intent.setPackage(context.getPackageName());
        intent.putExtra("is_success", true);
        intent.putExtra("push_type", pushType);
        intent.putExtra("push_token", pushToken);

        context.sendBroadcast(intent);
    }

    public static void broadcastPushRegFail(Context context, String pushType, String errorCode, String errorMessage) {
        // The message is appended only when it is non-empty. For example, code "E1" with an empty
        // message logs "push registration fail - E1".
        SmpLog.h(TAG, "push registration fail - " + errorCode
                + (TextUtils.isEmpty(errorMessage) ? "" : ", " + errorMessage));

        Intent intent = new Intent("com.samsung.android.sdk.smp.pushRegistrationResult");
        intent.setPackage(context.getPackageName());
        intent.putExtra("is_success", false);
        intent.putExtra("push_type", pushType);
        intent.putExtra("error_code", errorCode);
        intent.putExtra("error_message", errorMessage);

        context.sendBroadcast(intent);
    }

    public static void broadcastSmpInitSuccess(Context context){
        SmpLog.h(TAG, "smp init success");

        Intent intent = new Intent("com.samsung.android.sdk.smp.smpInitializeResult");
        intent.setPackage(context.getPackageName());
        intent.putExtra("is_success", true);

        context.sendBroadcast(intent);
    }

    public static void broadcastSmpInitFail(Context context, String errorCode, String errorMessage) {
        // The code goes to the h log, while the full message is logged separately at debug level.
        SmpLog.h(TAG, "smp init fail - " + errorCode);
        SmpLog.d(TAG, errorMessage);

        Intent intent = new Intent("com.samsung.android.sdk.smp.smpInitializeResult");
        intent.setPackage(context.getPackageName());
        intent.putExtra("is_success", false);
        intent.putExtra("error_code", errorCode);
        intent.putExtra("error_message", errorMessage);

        context.sendBroadcast(intent);
    }


    public static void broadcastMarketingDisplay(
            Context context, String event, String type, String mid,
            boolean initialDisplay, String notiTitle, CharSequence contents, String[] links) {
        // A null context drops the event silently instead of throwing.
        if (context != null) {
            SmpLog.d(TAG, mid, "send intent : display");

            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("com.samsung.android.sdk.smp.smpEvent");
            intent.putExtra("event", event);
            intent.putExtra("type", type);
            intent.putExtra("mid", mid);
            intent.putExtra("initial_display", initialDisplay);
            if (notiTitle != null) {
                notiTitle = notiTitle.replace("\u200e", "");
                intent.putExtra("noti_title", notiTitle);
            }
            if (contents != null) {
                // toString() flattens the CharSequence to plain text, so any styling spans in
                // contents are not carried into the broadcast.
                String trime = contents.toString().replace("\u200e", "");
                // The cast selects the CharSequence overload of putExtra for the flattened text.
                intent.putExtra("contents", (CharSequence) trime);
            }
            if (links != null) {
                // Display sends "link" as a String[], whereas broadcastMarketingClick uses the
                // same key for a single String, so a receiver must read the type that matches the
                // event.
                intent.putExtra("link", links);
            }
            context.sendBroadcast(intent);
        }
    }
    public static void broadcastMarketingClick(
            Context context, String event, String type, String mid, String link) {
        if (context != null) {
            SmpLog.d(TAG, mid, "send intent : click");

            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("com.samsung.android.sdk.smp.smpEvent");
            intent.putExtra("event", event);
            intent.putExtra("type", type);
            intent.putExtra("mid", mid);
            // A null or empty link is left out entirely rather than sent as an empty extra.
            if (!TextUtils.isEmpty(link)) {
                intent.putExtra("link", link);
            }
            context.sendBroadcast(intent);
        }
    }

    public static void broadcastMarketingClear(
            Context context, String event, String type, String mid) {
        if (context != null) {
            SmpLog.d(TAG, mid, "send intent : clear");

            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("com.samsung.android.sdk.smp.smpEvent");
            intent.putExtra("event", event);
            intent.putExtra("type", type);
            // A clear event carries only event, type and mid, with no display or link extras.
            intent.putExtra("mid", mid);
            context.sendBroadcast(intent);
        }
    }
}
