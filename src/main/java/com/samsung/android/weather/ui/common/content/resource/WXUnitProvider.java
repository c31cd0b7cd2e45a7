/*
 * Turns temperatures, speeds, distances and other measurements into display strings by filling
 * localized format resources from the given Context. Temperatures arrive in Celsius and go through
 * getTemp, which converts them to the requested unit and rounds. The value 999 passes through
 * unchanged as a missing value, which the formatters turn into "--". Sign is handled by choosing a
 * minus or plus format resource and passing the absolute value. All members are static and hold no
 * state.
 */
package com.samsung.android.weather.ui.common.content.resource;

import android.content.Context;

import com.samsung.android.weather.ui.common.R;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public final class WXUnitProvider {
    public static final String ABNORMAL_TEMP = "--";
    public static final int SPEED_UNIT_MS = 1;
    public static final int SPEED_UNIT_KM = 2;

    /**
     * Rounds after conversion and picks the minus format for negatives, so -3.6 °C shown in
     * Celsius becomes -4 and is printed with the minus format and 4.
     */
    public static String getTempPd(final Context context, final int tempUnit, final float tempC) {
        final int temp = getTemp(tempUnit, tempC);
        if (999 == temp) {
            return ABNORMAL_TEMP;
        }
        return String.format(context.getString((temp < 0) ? R.string.pd_minus_temp : R.string.pd_temp), Math.abs(temp));
    }

    /**
     * Chooses between real-feel and feels-like format resources by WeatherContext.isAccuWeather(),
     * then by sign, and prints the absolute value; a missing value returns "--" even though a
     * resource was already picked.
     */
    public static String getFeelsLikeTempPd(final Context context, final int tempUnit, final float feelsLikeTempC) {

        boolean useRealFeel = WeatherContext.isAccuWeather();

        final int temp = getTemp(tempUnit, feelsLikeTempC);

        int feelsLikeTemStrRes;

        if (temp < 0) {
            if (useRealFeel) {
                feelsLikeTemStrRes = R.string.real_feel_pd_minus_temp;
            } else {
                feelsLikeTemStrRes = R.string.feel_like_pd_minus_temp;
            }
        } else {
            if (useRealFeel) {
                feelsLikeTemStrRes = R.string.real_feel_pd_temp;
            } else {
                feelsLikeTemStrRes = R.string.feel_like_pd_temp;
            }
        }

        if (999 == temp) {
            return ABNORMAL_TEMP;
        }

        return String.format(context.getString(feelsLikeTemStrRes), Math.abs(temp));
    }

    /**
     * Passes the signed value to one of two formats: temp_f_c when tempUnit is 1, and temp_f_m for
     * every other unit.
     */
    public static String getTempOpt(final Context context, final int tempUnit, final float tempC) {
        final int temp = getTemp(tempUnit, tempC);
        if (999 == temp) {
            return ABNORMAL_TEMP;
        }
        String temperature;
        if (1 == tempUnit) {
            temperature = String.format(context.getString(R.string.temp_f_c), temp);
        } else {
            temperature = String.format(context.getString(R.string.temp_f_m), temp);
        }
        return temperature;
    }

    /**
     * If either day is missing, the whole result is the fixed text with "--" for both values, even
     * when one of them is known. For example, today 5 and yesterday -2 take the second format with
     * 5 and 2.
     */
    public static String getYesterdayTempPd(final Context context, final int tempUnit, final float todayTempC, final float yesterdayTempC) {
        final int todayTemperature = getTemp(tempUnit, todayTempC);
        final int yesterdayTemperature = getTemp(tempUnit, yesterdayTempC);
        if (999 == todayTemperature || 999 == yesterdayTemperature) {
            return context.getString(R.string.yesterday) + " : " + ABNORMAL_TEMP + context.getString(R.string.temp_unit)
                    + "/" + ABNORMAL_TEMP + context.getString(R.string.temp_unit);
        }
        String temperature;
        // Three formats cover the sign combinations. Today negative with yesterday non-negative
        // shares the last format with the all-positive case, and today's value is passed signed.
        if (todayTemperature < 0 && yesterdayTemperature < 0) {
            temperature = String.format(context.getString(R.string.yesterday_c_minus_p1sd_p2sd), Math.abs(todayTemperature), Math.abs(yesterdayTemperature));
        } else if (todayTemperature >= 0 && yesterdayTemperature < 0) {
            temperature = String.format(context.getString(R.string.yesterday_c_p1sd__p2sd), Math.abs(todayTemperature), Math.abs(yesterdayTemperature));
        } else {
            temperature = String.format(context.getString(R.string.yesterday_c_p1sd_p2sd), todayTemperature, Math.abs(yesterdayTemperature));
        }
        return temperature;
    }

    public static String getKM(final Context context, final float km) {
        return String.format(context.getString(R.string.pd_km), km);
    }

    /**
     * When displayUnit is 1 the value is formatted unchanged as a decimal string; otherwise it is
     * divided by 1.609 and rounded, so 10 becomes 6.
     */
    public static String getKMH(final Context context, final int mph, int displayUnit) {
        if (1 == displayUnit) {
            return String.format(context.getString(R.string.format_km_per_hour), String.format("%d", mph));
        } else {
            // 1.609 km per mile
            long mileTokilo = Math.round(mph / 1.609);
            return String.format(context.getString(R.string.format_m_per_hour), mileTokilo);
        }
    }

    public static String getMM(final Context context, final int centimeter) {
        return String.format(context.getString(R.string.pd_mm), centimeter);
    }

    public static String getProp(final Context context, final int prop) {
        return String.format(context.getString(R.string.pdp), prop);
    }


    /**
     * Only speedUnit 2 routes to getKMH; SPEED_UNIT_MS and any other value go to the m/s format.
     */
    public static String getSpeed(final Context context, final int speed, final int speedUnit, int displayUnit) {
        if (SPEED_UNIT_KM == speedUnit) {
            return getKMH(context, speed, displayUnit);
        }
        return getMS(context, speed);
    }

    public static String getMS(Context context, final int speed) {
        return String.format(context.getString(R.string.pd_m_s), speed);
    }

    public static String getMgM3(final Context context, int value) {
        return String.format(context.getString(R.string.pd_mg_m3), value);
    }

    /**
     * Converts from Celsius to tempUnit and rounds to the nearest int, so 20 °C requested in
     * Fahrenheit gives 68.
     */
    public static int getTemp(final int tempUnit, final float tempC) {
        final float temp = getTemp(1, tempUnit, tempC);
        if (999 == temp) {
            return 999;
        }
        return Math.round(temp);
    }

    // temperature unit: 1 = Celsius, 0 = Fahrenheit; 999 marks missing data
    public static float getTemp(final int srcTempUnit, final int destTempUnit, float temp) {
        if (999 == temp) {
            return 999;
        }
        // Matching units return the input untouched; otherwise, for example, 68 converted from
        // unit 0 to unit 1 gives (68 - 32) / 1.8 = 20.
        if (srcTempUnit != destTempUnit) {
            if (1 == destTempUnit) {
                temp = (float) ((temp - 32) / 1.8);
            } else if (0 == destTempUnit) {
                temp = (float) ((temp * 1.8) + 32);
            } else {
                // A destination unit other than 0 or 1 yields 0 rather than the input.
                temp = 0.0F;
            }
        }
        return temp;
    }
}
