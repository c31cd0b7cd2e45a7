/*
 * Stores, checks and matches user PINs held through SPHelper under a per-user key. Saved PINs are
 * written as given. For matching, the stored value is decrypted with the HaloXRSA instance and
 * compared with the first comma-separated part. isStringAllowed looks for three consecutive
 * characters that form a run.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.rsa.HaloXRSA;
import com.att.halox.common.rsa.HaloXSecurityAgent;
import com.att.halox.common.utils.inits.PinInitializer;

public class CorePINHelper implements PinInitializer {
    private SPHelper sharedPreferences;
    private Context context;
    private static CorePINHelper pinHelper;
    private HaloXRSA haloXRSA;

    private CorePINHelper(Context context, String keyValue) {
        this.context = context;
        sharedPreferences = new SPHelper(context, keyValue);
        haloXRSA = HaloXSecurityAgent.getHaloXRSAInstance(context);
    }

    /**
     * Returns pinHelper when it is set; otherwise it builds and returns a new helper with the
     * given context and key value.
     */
    public static CorePINHelper getInstance(Context context, String keyValue) {
        if (pinHelper == null) {
            return new CorePINHelper(context, keyValue);
        }
        return pinHelper;
    }

    @Override
    public boolean doesPINExistForUserKey(String userKey) {
        // A PIN counts as existing whenever the stored value for the user key is not empty.
        return !sharedPreferences.getFNUserPin(userKey).equals("");
    }

    @Override
    public void setupPINForNewUser(String userKey, String pin) {
        sharedPreferences.saveFNUserPin(userKey, pin);
    }

    @Override
    public boolean isStringAllowed(String number) {
        // The loop checks every window of three characters, so strings shorter than three return
        // false. It returns true for an ascending run ("123", "abc" by numeric value), three equal
        // characters ("777"), or a descending run ("4321" at "432"), and false for "1357".
        for (int i = 0; i < number.length() - 2; i++) {
            //code for number
            if (Character.getNumericValue(number.charAt(i)) == Character.getNumericValue(number.charAt(i + 1) - 1) && Character.getNumericValue(number.charAt(i + 1)) == Character.getNumericValue(number.charAt(i + 2) - 1)) {
                return true;
            } else if (number.charAt(i) == number.charAt(i + 1) && number.charAt(i + 1) == number.charAt(i + 2)) {  //code for string
                return true;
            } else if (number.charAt(i) == number.charAt(i + 1) + 1 && number.charAt(i + 1) == number.charAt(i + 2) + 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setNewPINForUserKey(String userKey, String pin) {
        sharedPreferences.saveFNUserPin(userKey, pin);
    }

    @Override
    public boolean doesPINMatchForUserKey(String userKey, String pin) {
        String pinValue = sharedPreferences.getFNUserPin(userKey);
        // An empty PIN never matches, even if the stored value decrypts to an empty first part.
        if (pin.equals("")) {
            return false;
        } else if (pinValue != null) {
            pinValue = haloXRSA.decrypt(pinValue, context);
            // The decrypted value may hold extra comma-separated data; only the part before the
            // first comma is compared, so a stored "1234,x" matches "1234".
            if (pinValue != null && pin.equals(pinValue.split(",")[0])) {
                return true;
            }
        }
        return false;
    }
}
