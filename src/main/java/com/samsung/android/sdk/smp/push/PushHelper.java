/*
 * Chooses and runs a push platform registration, records its result and keeps the stored FCM token
 * current. register picks SppRegister for a set of country codes and FcmRegister for all others,
 * and the registrar later calls handlePushRegistrationSuccess or handlePushRegistrationFail. On
 * success the token and type are stored in GlobalData, a broadcast goes out and an immediate
 * client upload starts. isPushRegComplete checks the stored type.
 */
package com.samsung.android.sdk.smp.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.android.sdk.smp.common.BroadcastUtil;
import com.samsung.android.sdk.smp.common.DeviceInfo;
import com.samsung.android.sdk.smp.common.GlobalData;
import com.samsung.android.sdk.smp.common.SmpLog;
import com.samsung.android.sdk.smp.data.DataManager;

public class PushHelper {
    private  static final String TAG = PushHelper.class.getSimpleName();

    public static void register(Context context){
        PushPlatformRegistrable register = getRegister();
        register.register(context);
    }

    public static void handlePushRegistrationSuccess(Context context, String pushType, String pushId) {
        // With a null context nothing is stored, broadcast or uploaded, and the outcome is dropped
        // silently.
        if(context != null) {
            // Storing happens first, so isPushRegComplete already returns true when broadcast
            // receivers and the upload run.
            saveToken(context, pushType, pushId);
            BroadcastUtil.broadcastPushRegSuccess(context, pushType, pushId);
            DataManager.triggerUploadClientsNow(context);
        }
    }

    public static void handlePushRegistrationFail(Context context, String pushType, String errorCode, String errorMsg) {
        if(context != null) {
            BroadcastUtil.broadcastPushRegFail(context, pushType, errorCode, errorMsg);
        }
    }

    public static boolean isPushRegComplete(Context context){
        // Completion depends only on a non-empty stored push type; the token itself is not
        // checked.
        String type = GlobalData.getInstance().getPushType(context);
        return !TextUtils.isEmpty(type);
    }

    private static PushPlatformRegistrable getRegister(){
        String countryISOCode = DeviceInfo.getCountryIsoCode();
        // A null or empty country code falls back to FCM. Both the three-letter and the two-letter
        // codes for mainland China, Hong Kong and Macao select SPP, e.g. "HKG" and "HK" both
        // return SppRegister. The string switch is case-sensitive, so "cn" goes to FCM.
        if(TextUtils.isEmpty(countryISOCode)){
            SmpLog.e(TAG, "country iso code is empty");
            SmpLog.d(TAG, "type : fcm");
            return new FcmRegister();
        }else {
            switch (countryISOCode) {
                case CountryISO.CHINA:
                case CountryISO.HONGKONG:
                case CountryISO.MACAO:
                case CountryISO.CN:
                case CountryISO.HK:
                case CountryISO.MO:
                    SmpLog.d(TAG, "type : spp");
                    return new SppRegister();
                default:
                    SmpLog.d(TAG, "type : fcm");
                    return new FcmRegister();
            }
        }
    }

    private static void saveToken(Context context, String pushType, String pushToken) {
        GlobalData store = GlobalData.getInstance();
        store.setPushToken(context, pushToken);
        store.setPushType(context, pushType);
    }

    /**
     * Lists the alpha-3 and alpha-2 forms side by side so that either form selects SPP.
     */
    private interface CountryISO {
        String CHINA = "CHN";
        String HONGKONG = "HKG";
        String MACAO = "MAC";

        String CN = "CN";
        String HK = "HK";
        String MO = "MO";
    }

    public static void updateFcmToken(final Context context) {
        GlobalData globalData = GlobalData.getInstance();
        // Acts only when the stored push type is "fcm"; for SPP or when nothing is registered it
        // returns at once.
        if(!"fcm".equals(globalData.getPushType(context))) {
            return;
        }

        final String currentToken = globalData.getPushToken(context);

        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult result) {
                    String newToken = result.getToken();
                    // The token is replaced only when one was already stored and the new one
                    // differs; if the stored token is null, the new one is not saved. The push
                    // type is never rewritten here.
                    if (currentToken != null && !currentToken.equals(newToken)) {
                        if (context != null) {
                            SmpLog.i(TAG, "fcm token is changed");
                            GlobalData.getInstance().setPushToken(context, newToken);
                        }
                    }
                }
            });
        }catch(Exception e){
            // Exceptions from obtaining the Firebase instance are logged and swallowed; unlike
            // FcmRegister, this method neither initializes FirebaseApp nor retries.
            SmpLog.e(TAG, "update token error. " + e.toString());
        }
    }

    /**
     * Turns off Firebase Messaging automatic initialization; SppRegister calls this before it
     * registers. Failures are only logged.
     */
    public static void disableFcmAutoInit(){
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
        }catch(Exception e){
            SmpLog.e(TAG, "Fail to disable fcm. " +e.toString());
        }
    }

}
