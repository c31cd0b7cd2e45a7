/*
 * Recognises call-forwarding replies in USSD text and turns them into a short result message.
 * parseUSSD handles null input and passes the text to displayUSSDInfo. That method checks the
 * whole string against sPatternResponseUSSD and accepts only the service code "120".
 * resultCallForwardingResponse then maps a fixed set of exact replies to "activate success" or
 * "deactivate success", and every other input gives null.
 */
package com.samsung.android.hostmanager.callforward;

import android.content.Context;

import com.samsung.android.hostmanager.log.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtilsJpn {

    private static final String              LOG_TAG                  = "HM_" + PhoneUtilsJpn.class.getSimpleName();
    private static final String              CF_USSD_CODE             = "120";

    /**
     * Two or three digits, then up to eight star-separated fields with no '*' or '#', ending in
     * '#'. For example, "120*1*7*1#" matches but "120*1*7*1" does not.
     */
    static Pattern                           sPatternResponseUSSD     = Pattern.compile(                         "((\\d{2,3})("
                                                                              + "\\*([^*#]*)" + "(\\*([^*#]*)" + "(\\*([^*#]*)"
                                                                              + "(\\*([^*#]*)" + "(\\*([^*#]*)" + "(\\*([^*#]*)"
                                                                              + "(\\*([^*#]*)" + "(\\*([^*#]*))?" + ")?" + ")?"
                                                                              + ")?" + ")?" + ")?" + ")?" + ")?" + "#)");

    private PhoneUtilsJpn() {
    }

    public static CharSequence parseUSSD(Context context, String receivedUssd) {
        CharSequence message = null;

        Log.d(LOG_TAG, "MMI code information" + " - receivedUssd : " + receivedUssd);

        if (receivedUssd != null) {
            message = displayUSSDInfo(receivedUssd, context);

            if (message != null) {

                return message;
            }

            Log.d(LOG_TAG, "MMI result message: " + message);

        }
        return message;
    }

    public static CharSequence displayUSSDInfo(CharSequence ussdMssg, Context context) {
        Matcher m;

        m = sPatternResponseUSSD.matcher(ussdMssg);

        // The pattern needs at least three characters ("12#"), so taking the first three is always
        // in range. For "12*5#" the code is "12*", which fails the "120" check and yields null.
        if (m.matches() && ussdMssg.toString().endsWith("#")) {
            CharSequence ussdCode = ussdMssg.subSequence(0, 3);
            if (ussdCode.equals(CF_USSD_CODE)) {

                return resultCallForwardingResponse(ussdMssg, context);

            }

        }
        return null;
    }

    private static CharSequence resultCallForwardingResponse(CharSequence ussdMssg, Context context) {
        String message = null;
        // Exact match only: "120*1*7*1#" gives "activate success", "120*1*6*0#" gives "deactivate
        // success", and "120*1*5*0#" gives null.
        if (ussdMssg.equals("120*1*7*1#") || ussdMssg.equals("120*1*7*3#")) {
            message = "activate success";
        } else if (ussdMssg.equals("120*1*6*0#") || ussdMssg.equals("120*1*6*2#") || ussdMssg.equals("120*1*4*0#")
                || ussdMssg.equals("120*1*4*2#")) {
            message = "deactivate success";
        }
        return message;
    }

}
