/*
 * Stateless helpers for the sign-in flow: PKCE verifier and S256 challenge generation, random
 * strings, SIM classification by MCC+MNC, a connectivity check and a non-cancelable error dialog.
 * checkSimType walks the active subscriptions in list order and returns on the first one whose
 * code matches a known list, so with two SIMs the first match wins. The dialog helper requires the
 * context to be an AppCompatActivity.
 */
package com.att.cso.numbersync.MKapp.halo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.att.cso.numbersync.MKapp.halo.ui.ErrorAlertDialog;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

public class Utils {

    /**
     * 32 random bytes encode to 43 URL-safe characters with no padding or line breaks.
     */
    public static String generateCodeVerifier() {

        SecureRandom sr = new SecureRandom();
        byte[] codeVerifier = new byte[32];
        sr.nextBytes(codeVerifier);
        return Base64.encodeToString(codeVerifier, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Hashes the verifier's ASCII bytes with SHA-256 and encodes the 32-byte digest as unpadded
     * URL-safe Base64 of 43 characters; any failure, including a null verifier, is logged and an
     * empty string is returned.
     */
    public static String generateCodeChallenge(String code_verifier) {

        String code_challenge = "";
        byte[] bytes;
        try {
            bytes = code_verifier.getBytes("US-ASCII");
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(bytes, 0, bytes.length);
            byte[] digest = messageDigest.digest();
            code_challenge = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.log("generateCodeChallenge : catch exception:" + e.toString());
        }
        return code_challenge;
    }

    /**
     * Returns FirstNet or Consumer, or an empty string when the API level is below 23, there are
     * no active subscriptions, none match, or an exception is thrown.
     */
    public static String checkSimType(Context context) {
        String type = "";
        List<String> fn_mcc_mct_list = getFNMccMncList();
        List<String> att_mcc_mct_list = getConsumerMccMncList();

        try {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null) {
                    List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                    if (subscriptionInfoList == null || subscriptionInfoList.size() == 0) {
                        return type;
                    }

                    for (int k = 0; k < subscriptionInfoList.size(); k++) {
                        SubscriptionInfo subscriptionInfo = subscriptionInfoList.get(k);
                        if (subscriptionInfo != null) {
                            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                                    .createForSubscriptionId(subscriptionInfo.getSubscriptionId());
                            // The IMSI is read here only for logging and does not affect the
                            // result.
                            if (telephonyManager.hasCarrierPrivileges()) {
                                LogUtil.log(">>>>> IMSI >>>"+telephonyManager.getSubscriberId());
                            }
                            String mccMnc;
                            // From API 29 the MCC and MNC are strings; earlier versions give ints
                            // that are appended in turn, so MCC 310 and MNC 280 yield 310280.
                            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                LogUtil.log(">>>>>SIM MCCMNC >>>" + subscriptionInfo.getMccString() + subscriptionInfo.getMncString());
                                mccMnc = subscriptionInfo.getMccString() + subscriptionInfo.getMncString();
                            } else {
                                LogUtil.log(">>>>>SIM MCCMNC >>>" + subscriptionInfo.getMcc() + subscriptionInfo.getMnc());
                                mccMnc = "";
                                mccMnc += subscriptionInfo.getMcc();
                                mccMnc += subscriptionInfo.getMnc();
                            }

                            // The FirstNet list is checked first, so it would take precedence if a
                            // code appeared in both lists.
                            if (fn_mcc_mct_list != null && fn_mcc_mct_list.contains(mccMnc)) {
                                return "FirstNet";
                            } else if (att_mcc_mct_list != null && att_mcc_mct_list.contains(mccMnc)) {
                                return "Consumer";
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.log(">>>>>>>>> Exception"+e.getMessage());
        }

        return type;
    }

    private static List<String> getFNMccMncList() {
        return Arrays.asList( "313100", "313110", "313120", "312670");
    }

    private static List<String> getConsumerMccMncList() {
        return Arrays.asList("310280", "310380", "311180", "310950", "310560", "310410");
    }

    /**
     * Draws 10 characters uniformly from 62 alphanumerics, giving 62^10, about 8.4 × 10^17,
     * possible values.
     */
    public static String generateRandomString() {

        SecureRandom random = new SecureRandom();
        String characters = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            int index = random.nextInt(characters.length());
            char randomChar = characters.charAt(index);
            sb.append(randomChar);
        }
        return sb.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // A null result means no active network and reports false; any connected network type
        // counts, not only cellular.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The same context goes to the dialog, which casts it to Activity, and is cast here to
     * AppCompatActivity.
     */
    public static void showNoCellularNetworkErrorModal(Context context) {
        ErrorAlertDialog errorDialog = ErrorAlertDialog.newInstance(context,
                "Alert", "Turn on mobile data for this app in settings.");
        FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
        // Back press and outside touches are ignored, so only the Ok button dismisses the dialog.
        errorDialog.setCancelable(false);
        errorDialog.show(manager, "tag");

    }
}
