/*
 * Hides identifiers for log lines and reads the device id, subscriber id and ICCID from a
 * TelephonyManagerWrapper. Each getter catches a SecurityException, logs an error through
 * EsimManagerHMConnection and falls back to an empty string, so callers never receive null.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe;

import android.text.TextUtils;

import com.samsung.android.esimmanager.EsimManagerHMConnection;
import com.samsung.android.esimmanager.subscription.TelephonyManagerWrapper;

public class Util {
    // Masks a value for logging; optionally keeps its last four characters visible.
    public static String conceal(String Text, boolean last4visible) {
        // Null and empty input come back unchanged, so a log shows null or nothing instead of a
        // mask.
        if (Text == null || TextUtils.isEmpty(Text))
            return Text;

        // Only values longer than four characters keep a tail. Anything else, or any value when
        // the flag is false, becomes the fixed "xxxx", which also hides its length: "abc" gives
        // "xxxx".
        if (last4visible && Text.length() > 4) {
            // A new char array holds only '\0' characters, which are swapped for 'x' to build a
            // mask of the right length, so "8901234567" becomes "xxxxxx4567".
            String prefix = new String(new char[Text.length() - 4]).replace("\0", "x");
            String suffix = Text.substring(Text.length() - 4);
            return prefix + suffix;
        } else {
            return "xxxx";
        }
    }

    public static String getTerminalId(TelephonyManagerWrapper tmm) {
        String terminalId = null;
        try {
            terminalId = tmm.getDeviceId();
        } catch (SecurityException sex) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", "MNOE", "Device Id Security Exception");
        }
        if (terminalId == null)
            terminalId = "";

        return terminalId;
    }

    public static String getSubscriptionId(TelephonyManagerWrapper tmm) {
        String subscriptionId = null;
        try {
            subscriptionId = tmm.getSubscriberId();
        } catch (SecurityException sex) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", "MNOE", "Subscriber Id Security Exception");
        }
        if (subscriptionId == null)
            subscriptionId = "";

        return subscriptionId;
    }

    public static String getSimSerialNumber(TelephonyManagerWrapper tmm) {
        String iccid = null;
        try {
            iccid = tmm.getIccid();
        } catch (SecurityException sex) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", "MNOE", "ICCID Security Exception");
        }
        if (iccid == null)
            iccid = "";

        return iccid;
    }
}
