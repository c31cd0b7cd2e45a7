/*
 * Converts values read from the legacy weather database into the forms the current weather storage
 * uses. It turns temperatures between a given scale and scale 1, clock strings with AM/PM markers
 * into epoch milliseconds, and wind direction codes into numeric strings. All methods are static
 * and share no state.
 */
package com.samsung.accessory.saweather.convertdb;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v1.response.ParserUtil;

class ConvertInfoUtil {
    private ConvertInfoUtil() {
    }

    // scale 1 is centigrade
    static float convertTempToCentigrade(int tempType, double temp) {
        // Converts from the record's own scale to scale 1, narrowing the double to float first.
        return Util.convertTempScale(tempType, 1, (float) temp);
    }

    static double convertTempScale(int tempType, float temp) {
        // Reverse of convertTempToCentigrade: from scale 1 back to tempType, widening the float
        // result to double.
        return Util.convertTempScale(1, tempType, temp);
    }

    /**
     * Empty or null input gives 0. A PM marker moves the hour to the afternoon, e.g. "3:30 PM" becomes
     * "15:30"; "12:10 PM" becomes "12:10". Only the hour and minute parts survive the PM rewrite.
     */
    static long convertToEpochTime(String formatType, String time, String timeZone) {
        long timeMill = 0;
        if (TextUtils.isEmpty(time)) {
            timeMill = 0;
        } else {
            // Only the uppercase copy is checked for markers; when neither marker is present, time
            // keeps its original case.
            String timeStr1 = time.toUpperCase();
            if (timeStr1.contains("AM")) {
                time = timeStr1.replace("AM","");
            } else if (timeStr1.contains("PM")) {
                time = timeStr1.replace("PM","");
                String[] targetArr = time.split(":");
                // A PM string without a colon skips the hour shift and is parsed with only the
                // marker removed.
                if(targetArr.length > 1) {
                    try {
                        int temp = Integer.parseInt(targetArr[0]);
                        temp = temp % 12 + 12;
                        time = temp + ":" + targetArr[1];
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        SLog.d("", "convertToEpochTime] time NumberFormatException, target :" + time);
                    }
                }
            }
            // Removes the space left where the marker was, e.g. "3:30 PM" splits into "3" and "30
            // ", so the rewritten "15:30 " trims to "15:30".
            time = time.trim();
            timeMill = ParserUtil.getEpochTime(formatType, time, timeZone);
        }
        return timeMill;
    }

    static String convertWindDirectionOld(String direction_String) {
        if("NO".equals(direction_String)) {
            return "0";
        }
        if ("NE".equals(direction_String)) {
            return "1";
        }
        if ("E".equals(direction_String)) {
            return "2";
        }
        if ("SE".equals(direction_String)) {
            return "3";
        }
        if ("S".equals(direction_String)) {
            return "4";
        }
        if ("SW".equals(direction_String)) {
            return "5";
        }
        if ("W".equals(direction_String)) {
            return "6";
        }
        if ("NW".equals(direction_String)) {
            return "7";
        }
        if ("N".equals(direction_String)) {
            return "8";
        }
        if ("WHIRL".equals(direction_String)) {
            return "9";
        }
        // Null or unrecognised directions fall back to "0", the same value as "NO".
        return "0";
    }
}
