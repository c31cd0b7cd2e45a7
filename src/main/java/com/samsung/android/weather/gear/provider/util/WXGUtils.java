/*
 * Static helpers that format a timestamp in a named time zone and convert temperatures between
 * Fahrenheit and Celsius. The rounding variant is built on the float conversion.
 */
package com.samsung.android.weather.gear.provider.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WXGUtils {

    /**
     * Creates a new SimpleDateFormat on each call, fixed to Locale.US. An unknown zone id falls
     * back to GMT, as TimeZone.getTimeZone does.
     */
    public static String getFormatTime(String format, long time, String timezone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(timezone));

        Date date =  new Date(time);

        return sdf.format(date);
    }

    public static int convertTempScaleRound(int inUnit, int outUnit, float temp) {
        return Math.round(convertTempScale(inUnit, outUnit, temp));
    }

    public static float convertTempScale(int inUnit, int outUnit, float temp) {
        // 999 is returned unchanged whatever the units.
        if(temp == 999) {
            return 999;
        }

        float res = temp;
        if(inUnit != outUnit) {
            // TempUnit: degreeF=0, degreeC=1
            switch(outUnit) {
                // Example: 212 to Celsius gives (212 - 32) / 1.8 = 100, and 100 to Fahrenheit
                // gives 212. inUnit is only compared with outUnit. When the two differ, an outUnit
                // other than 0 or 1 gives 0.
                case 1:
                    res = (float)((temp - 32)/1.8);
                    break;
                case 0:
                    res = (float)(temp * 1.8 + 32);
                    break;
                default:
                    res = 0;
                    break;
            }
        }
        return res;
    }
}
