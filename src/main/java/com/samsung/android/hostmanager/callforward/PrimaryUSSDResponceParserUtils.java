/*
 * Decides whether a USSD reply confirms that a carrier accepted the phone as its preferred or
 * active handset. USSD_RESPONCE_MAP lists, per carrier name, the reply texts counted as success.
 * Callers can check a carrier with isExistKey, then call parseUSSD, which skips null replies and
 * goes through displayUSSDInfo to resultCallForwardingResponse. A reply equal to any listed text
 * for that carrier, ignoring case, produces "activate success". An unknown carrier or an unlisted
 * reply produces null.
 */
package com.samsung.android.hostmanager.callforward;

import android.content.Context;

import com.samsung.android.hostmanager.log.Log;

import java.util.HashMap;
import java.util.Map;

public class PrimaryUSSDResponceParserUtils {

    private static final String                              LOG_TAG             = "HM_"
                                                                                         + PrimaryUSSDResponceParserUtils.class.getSimpleName();
    /**
     * Keys must match the carrierName argument exactly, since lookup is a plain HashMap get. A
     * carrier may list several accepted texts, and any one of them counts.
     */
    private static final Map<String, String[]>               USSD_RESPONCE_MAP   = new HashMap<String, String[]>() {
                                                                                     {
                                                                                         put("SingTel", new String[] { "YOU HAVE SELECTED THIS AS YOUR PREFERRED SIM CARD TO RECEIVE SMS/MMS/CALLS." });
                                                                                         put("StarHub", new String[] { "PRIORITY: 1.", "PRIORITY: 1." });
                                                                                         put("M1", new String[] { "SET AS PHONE:1", "SET AS PHONE:1." });
                                                                                         put("Maxis", new String[] { "Handset activated successfully.", "Handset is already active." });
                                                                                     }
                                                                                 };

    private PrimaryUSSDResponceParserUtils() {
    }

    /**
     * Lets callers find out whether a carrier has known replies before parsing; an unknown carrier
     * would always give null.
     */
    public static boolean isExistKey(String key) {
        return (USSD_RESPONCE_MAP.containsKey(key));
    }

    public static CharSequence parseUSSD(Context context, String receivedUssd, String carrierName) {
        CharSequence message = null;

        Log.d(LOG_TAG, "MMI code information" + " - receivedUssd : [" + receivedUssd + "], carrier [" + carrierName + "]");

        if (receivedUssd != null) {
            message = displayUSSDInfo(receivedUssd, context, carrierName);

            if (message != null) {

                return message;
            }

            Log.d(LOG_TAG, "MMI result message: " + message);

        }
        return message;
    }

    public static CharSequence displayUSSDInfo(String ussdMssg, Context context, String carrierName) {
        Log.d(LOG_TAG, "displayUSSDInfo starts");
        CharSequence message = resultCallForwardingResponse(ussdMssg, context, carrierName);

        Log.d(LOG_TAG, "displayUSSDInfo ends [" + message + "]");

        return message;
    }

    private static CharSequence resultCallForwardingResponse(String ussdMssg, Context context, String carrierName) {
        Log.d(LOG_TAG, "resultCallForwardingResponse starts");

        String message = null;

        // A carrier name missing from the map, or null, returns no array, so the result stays
        // null.
        String[] possibleResponces = USSD_RESPONCE_MAP.get(carrierName);

        if (possibleResponces != null) {
            for (String responce : possibleResponces) {

                // Case is ignored, so "handset activated successfully." matches the Maxis entry,
                // but a trailing space or a missing period does not.
                if (ussdMssg.equalsIgnoreCase(responce)) {
                    message = "activate success";
                    break;
                }
            }
        } else {
            Log.d(LOG_TAG, "possibleResponces not exist");
        }

        Log.d(LOG_TAG, "resultCallForwardingResponse ends [" + message + "]");

        return message;
    }
}
