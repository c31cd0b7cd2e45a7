/*
 * Turns call-state changes into JSON for an accessory, and carries out reject, answer and dial
 * requests that arrive as JSON messages. Each request method parses its message into a model
 * object from SACallHandlerCallModelImpl, prints any JSONException, and continues with whatever
 * the model holds. It then picks a route by SDK-level checks from SACallHandlerUtils, the device
 * flag and runtime permissions: TelecomManager, reflective TelephonyManager/ITelephony calls, or
 * an ACTION_CALL intent. A denied permission raises a notification through
 * SACallPermissionsNotification. All members are static and no state is kept between calls.
 */
package com.samsung.accessory.goproviders.sacallhandler.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerCallModelImpl;
import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerUtils;
import com.samsung.accessory.goproviders.sacallhandler.SACallPermissionsNotification;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;

public class SACallJSONForNoModem {

    private static final String TAG = "SACallJSONForNoModem";
    /**
     * Value stored under the EXTRA_CALL_DIRECTCALL key in every ACTION_CALL intent built by
     * getJsonForRequestCall.
     */
    private static final String EXTRA_CALL_DIRECTCALL_REQUESTER = "SACallHandlerService";
    private static final String EXTRA_CALL_DIRECTCALL = "android.phone.extra.CALL_DIRECTCALL";

    /**
     * @param callState         SHALL be 0 ~ 2
     * @param incomingNumber    incoming number
     * @param isNotLastCall     true to report a ringing call as waiting
     * @param context           context
     */
    public static String makeJsonForCallStateChange(int callState, String incomingNumber, boolean isNotLastCall,
            Context context, boolean isSamsungDevice) {

        // Stays null if toJSON throws, so callers receive null rather than a partial string on
        // failure.
        String jsonString = null;
        String callStateStr = "idle";
        // Samsung devices keep their flag. Non-Samsung devices where overOos is true get it
        // replaced by whether ANSWER_PHONE_CALLS is granted. Non-Samsung devices below that level
        // keep false.
        boolean acceptable = isSamsungDevice;
        if (!isSamsungDevice && SACallHandlerUtils.overOos()) {
            int granted = context.checkSelfPermission(android.Manifest.permission.ANSWER_PHONE_CALLS);
            if (granted == PackageManager.PERMISSION_DENIED) {
                CSLog.i(TAG, "makeJsonForCallStateChange, no permission for ANSWER_PHONE_CALLS");
                acceptable = false;
                // Raised on every state change built while the permission is denied, not only
                // once.
                SACallPermissionsNotification.showPermissionNotification(context, android.Manifest.permission.ANSWER_PHONE_CALLS);
            } else {
                acceptable = true;
            }
        }

        // Maps the TelephonyManager constant to a label, e.g. CALL_STATE_RINGING with
        // isNotLastCall true gives "waiting" and with false gives "ringing". Any value outside the
        // three constants falls to default and keeps "idle".
        switch (callState) {
            case TelephonyManager.CALL_STATE_IDLE:
                callStateStr = "idle";
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (isNotLastCall) {
                    callStateStr = "waiting";
                } else {
                    callStateStr = "ringing";
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callStateStr = "offhook";
                break;
            default:
                break;
        }

        CSLog.i(TAG, "makeJsonForCallStateChange - callState: " + callStateStr +
                ", number: " + CSLog.pii(incomingNumber) + ", acceptable: " + acceptable + ", isSamsungDevice: " + isSamsungDevice);

        // The label, raw number and acceptable flag are serialized by toJSON; the number is masked
        // only in the log line above.
        SACallHandlerCallModelImpl.JsonCallStateChange jsonCallStateChange = new SACallHandlerCallModelImpl.JsonCallStateChange(
                callStateStr, incomingNumber, acceptable);

        try {
            jsonString = jsonCallStateChange.toJSON().toString();
        } catch (JSONException e) {
            CSLog.e(TAG, "makeJsonForCallStateChange - Exception : " + e + " / cause : " + e.getCause());
            e.printStackTrace();
        }

        return jsonString;
    }

    /**
     * Ends the current call by one of two routes, then falls back to a reflective
     * TelephonyManager.endCall when the first route did not report success. Nothing is returned to
     * the caller.
     */
    public static void getJsonForRejectCall(Context context, String message, TelephonyManager telephonyManager , boolean isSamsungDevice) {

        SACallHandlerCallModelImpl.JsonRejectCall jsonRejectCall= new SACallHandlerCallModelImpl.JsonRejectCall();

        // Becomes true only when the chosen route returns true; staying false triggers the retry
        // block below.
        boolean endCallResult = false;

        CSLog.i(TAG, "getJsonForRejectCall, sdk version: " + Build.VERSION.SDK_INT);

        try {
            jsonRejectCall.fromJSON(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // TelecomManager is used when overQos is true for any device, or when overPos is true on a
        // non-Samsung device. Example: a Samsung device with overPos true but overQos false takes
        // the ITelephony route instead.
        if ((SACallHandlerUtils.overPos() && !isSamsungDevice) || SACallHandlerUtils.overQos()) {
            int granted = context.checkSelfPermission(android.Manifest.permission.ANSWER_PHONE_CALLS);
            // A denial only raises the notification; the endCall attempt below still runs, and any
            // of the three caught exceptions leaves endCallResult false.
            if (granted == PackageManager.PERMISSION_DENIED) {
                CSLog.i(TAG, "getJsonForRejectCall, no permission for ANSWER_PHONE_CALLS");
                SACallPermissionsNotification.showPermissionNotification(context, android.Manifest.permission.ANSWER_PHONE_CALLS);
            }

            try {
                CSLog.i(TAG, "getJsonForRejectCall, Reject by using TelecomManager");
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                // endCall is looked up by reflection on TelecomManager and its return value is
                // unboxed from Boolean.
                Method m = TelecomManager.class.getMethod("endCall");
                endCallResult = (Boolean) m.invoke(telecomManager);
                CSLog.d(TAG, "getJsonForRejectCall, endCall : " + endCallResult);

            } catch (NoSuchMethodException e) {
                CSLog.e(TAG, "getJsonForRejectCall - Exception : " + e + " / cause : " + e.getCause());
            } catch (IllegalAccessException e) {
                CSLog.e(TAG, "getJsonForRejectCall - Exception : " + e + " / cause : " + e.getCause());
            } catch (InvocationTargetException e) {
                CSLog.e(TAG, "getJsonForRejectCall - Exception : " + e + " / cause : " + e.getCause());
            }

        } else {
            try {
                CSLog.i(TAG, "getJsonForRejectCall, Reject by using TelephonyManager");
                // getDeclaredMethod finds getITelephony on the runtime class of telephonyManager,
                // and setAccessible lets a non-public method be invoked. Any exception here is
                // caught and leaves endCallResult false.
                Class clazz = telephonyManager.getClass();
                Method methodGetITelephony = clazz.forName(clazz.getName()).getDeclaredMethod("getITelephony");
                methodGetITelephony.setAccessible(true);
                Object objectITelephony = methodGetITelephony.invoke(telephonyManager);
                ITelephony iTelephony = (ITelephony) objectITelephony;
                endCallResult = iTelephony.endCall();

            } catch (Exception e) {
                CSLog.e(TAG, "getJsonForRejectCall - Exception : " + e + " / cause : " + e.getCause());
                e.printStackTrace();
            }
        }

        // The retry invokes endCall declared directly on the TelephonyManager runtime class. Its
        // return value is ignored, so no further attempt follows.
        if (!endCallResult) {
            try {
                CSLog.i(TAG, "getJsonForRejectCall, End call try again");
                Class clazz = telephonyManager.getClass();
                Method methodGetITelephony = clazz.forName(clazz.getName()).getDeclaredMethod("endCall");
                methodGetITelephony.setAccessible(true);
                methodGetITelephony.invoke(telephonyManager);
            } catch (Exception e) {
                CSLog.e(TAG, "getJsonForRejectCall - Exception : " + e + " / cause : " + e.getCause());
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides canAnswer first: Samsung devices need overPos, non-Samsung devices need overOos plus
     * ANSWER_PHONE_CALLS. A non-Samsung device below the overOos level returns early without any
     * answer attempt.
     */
    private static void answerCallForNoModem(Context context, TelephonyManager telephonyManager,
                boolean isSamsungDevice, boolean isVoiceCall) {
        boolean canAnswer = false;

        CSLog.i(TAG, "answerCallForNoModem - isSamsungDevice: " + isSamsungDevice
                + ", sdk version: " + Build.VERSION.SDK_INT);

        if (isSamsungDevice) {
            canAnswer = SACallHandlerUtils.overPos();
        } else {
            // delegate for non samsung device
            if (SACallHandlerUtils.overOos()) {
                int granted = context.checkSelfPermission(android.Manifest.permission.ANSWER_PHONE_CALLS);
                if (granted == PackageManager.PERMISSION_DENIED) {
                    CSLog.i(TAG, "answerCallForNoModem, no permission for ANSWER_PHONE_CALLS");
                    SACallPermissionsNotification.showPermissionNotification(context, android.Manifest.permission.ANSWER_PHONE_CALLS);
                    // canAnswer will be false
                } else {
                    CSLog.i(TAG, "answerCallForNoModem, can use TelecomManager");
                    canAnswer = true;
                }
            } else {
                CSLog.i(TAG, "answerCallForNoModem, can not support answer function on non samsung device under O os");
                return;
            }
        }

        // When true, TelecomManager accepts the call; otherwise the reflective
        // ITelephony.answerRingingCall path runs. The reflective path is reached by Samsung
        // devices below overPos and by non-Samsung devices whose permission is denied.
        if (canAnswer) {
            try {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (isVoiceCall) {
                    CSLog.i(TAG, "answerCallForNoModem, Answer as voice call by using TelecomManager");
                    // Passing 0 as the video state, VideoProfile.STATE_AUDIO_ONLY, accepts the
                    // ringing call as audio only.
                    telecomManager.acceptRingingCall(0);
                } else {
                    CSLog.i(TAG, "answerCallForNoModem, Answer by using TelecomManager");
                    telecomManager.acceptRingingCall();
                }
            } catch (Exception e) {
                CSLog.e(TAG, "answerCallForNoModem - Exception : " + e + " / cause : " + e.getCause());
                e.printStackTrace();
            }
        } else {
            try {
                CSLog.i(TAG, "answerCallForNoModem, Answer by using TelephonyManager");
                Class clazz = telephonyManager.getClass();
                Method methodGetITelephony = clazz.forName(clazz.getName()).getDeclaredMethod("getITelephony");
                methodGetITelephony.setAccessible(true);
                Object objectITelephony = methodGetITelephony.invoke(telephonyManager);
                ITelephony iTelephony = (ITelephony) objectITelephony;
                iTelephony.answerRingingCall();
            } catch (Exception e) {
                CSLog.e(TAG, "answerCallForNoModem - Exception : " + e + " / cause : " + e.getCause());
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite its name, mode is the JSON request message, and the number to dial is read from the
     * parsed JsonRequestCall.
     */
    public static void getJsonForRequestCall(Context context, String mode) {

        CSLog.i(TAG, "getJsonForRequestCall, sdk version: " + Build.VERSION.SDK_INT);

        SACallHandlerCallModelImpl.JsonRequestCall jsonRequestCall = new SACallHandlerCallModelImpl.JsonRequestCall();
        String number = "";
        try {
            jsonRequestCall.fromJSON(mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        number = jsonRequestCall.getNumber();

        // A message equal to the literal "test" replaces the parsed number with a fixed one.
        if (mode.equals("test")) {
            number = "01000000000";
        }

        // When overMos is true, the call is placed only if CALL_PHONE is granted; otherwise a
        // notification is shown and nothing is dialed. Below that level, the intent is sent
        // without a check.
        if (SACallHandlerUtils.overMos()) {
            int granted = context.checkSelfPermission(android.Manifest.permission.CALL_PHONE);
            if (granted == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The number is trimmed and then escaped by Uri.encode, e.g. " *31#0100 " becomes
                // tel:*31%230100, because '#' is encoded while digits and '*' are kept.
                callIntent.setData(Uri.parse("tel:" + Uri.encode(number.trim())));
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that
                // is not an Activity.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callIntent.putExtra(EXTRA_CALL_DIRECTCALL, EXTRA_CALL_DIRECTCALL_REQUESTER);
                try {
                    // If no activity handles ACTION_CALL, the failure is only logged and the
                    // request is dropped.
                    context.startActivity(callIntent);
                } catch (ActivityNotFoundException anf) {
                    CSLog.i(TAG, "ActivityNotFoundException: " + anf);
                }
            } else {
                CSLog.i(TAG, "no permission for CALL_PHONE");
                SACallPermissionsNotification.showPermissionNotification(context, android.Manifest.permission.CALL_PHONE);
            }
        } else {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + Uri.encode(number.trim())));
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.putExtra(EXTRA_CALL_DIRECTCALL, EXTRA_CALL_DIRECTCALL_REQUESTER);
            try {
                context.startActivity(callIntent);
            } catch (ActivityNotFoundException anf) {
                CSLog.i(TAG, "ActivityNotFoundException: " + anf);
            }
        }
    }


    /**
     * Dispatches a parsed control command: "answer_call" does a plain accept and
     * "answer_as_voice_call" accepts as audio only. Any other command is logged and ignored.
     */
    public static void getJsonForCallControlCommand(Context context, String message, TelephonyManager telephonyManager, boolean isSamsungDevice) {

        SACallHandlerCallModelImpl.JsonCallControlCommand jsonCallControlCommand = new SACallHandlerCallModelImpl.JsonCallControlCommand();

        try {
            jsonCallControlCommand.fromJSON(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String command = jsonCallControlCommand.getCommand();
        CSLog.i(TAG, "getJsonForCallControlCommand - command: " + command);

        if (command.equals("answer_call")) {
            // executed by TelecomManager or TelephonyManager
            answerCallForNoModem(context, telephonyManager, isSamsungDevice, false);
        } else if (command.equals("answer_as_voice_call")) {
            answerCallForNoModem(context, telephonyManager, isSamsungDevice, true);
        }
    }
}
