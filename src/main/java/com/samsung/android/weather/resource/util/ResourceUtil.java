/*
 * Turns weather and location data into text, icons and styled spans for display, choosing among
 * the branches by the region checks in DeviceUtil. Weather text is built in one of three ways:
 * from a string resource name made from the icon number (KOR, CMA, WCN), from an
 * icon-number-to-row lookup in two parallel tables (JPN), or from the text the weather record
 * already carries. getPrecipitationType picks one precipitation kind, and both
 * getPrecipitationText and getPrecipitationValue are built on it. The other helpers choose city
 * and state names by active language, build the consent and location-setting popup texts, format
 * temperatures and add a colored highlight to a search match.
 */
package com.samsung.android.weather.resource.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.samsung.accessory.saweather.R;
import com.samsung.android.weather.common.base.features.WeatherFloatingFeature;
import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;

/**
 * Holds only static helpers; the constructor is protected, so an instance can exist only through a
 * subclass.
 */
public class ResourceUtil {

    protected ResourceUtil() {
    }

    /**
     * Rows are indexed by the row number that convertIconNumJPN returns. Element 0 is the daytime
     * text and an optional element 1 is the night text, so row 0 reads "sunny" by day and "clear"
     * at night, while one-element rows read the same at any hour.
     */
    private static final int[][] JPN_TEXT_MAP = {
            {R.string.sunny, R.string.clear},
            {R.string.sunny_with_some_clouds, R.string.mainly_clear_with_patchy_cloud},
            {R.string.sunshine_followed_by_clouds, R.string.clear_then_cloudy},
            {R.string.cloudy_with_sunny_intervals},
            {R.string.cloudy_then_clearing},
            {R.string.cloudy},
            {R.string.cloudy_with_scattered_rain},
            {R.string.clouds_followed_by_rain},
            {R.string.rain_with_patchy_cloud},
            {R.string.rain_then_still_cloudy},
            {R.string.cloudy_with_scattered_heavy_rain},
            {R.string.clouds_followed_by_heavy_rain},
            {R.string.heavy_rain_with_patchy_cloud},
            {R.string.heavy_rain_then_still_cloudy},
            {R.string.sunny_with_some_rain, R.string.clear_with_occasional_showers},
            {R.string.sunshine_followed_by_rain, R.string.clear_then_rain},
            {R.string.rain_with_sunny_intervals},
            {R.string.rainy_then_clearing},
            {R.string.sunny_with_some_heavy_rain, R.string.clear_with_occasional_heavy_showers},
            {R.string.sunshine_followed_by_heavy_rain, R.string.clear_then_heavy_rain},
            {R.string.heavy_rain_with_sunny_intervals},
            {R.string.heavy_rain_followed_by_sunshine},
            {R.string.rain},
            {R.string.heavy_rain},
            {R.string.light_rain_with_some_heavy_rain},
            {R.string.light_rain_followed_by_heavy_rain},
            {R.string.heavy_rain_with_some_light_rain},
            {R.string.heavy_rain_followed_by_light_rain},
            {R.string.snow},
            {R.string.cloudy_with_scattered_snow},
            {R.string.cloud_followed_by_snow},
            {R.string.snow_with_some_cloud},
            {R.string.snow_followed_by_cloudy_skies},
            {R.string.rain_with_some_snow},
            {R.string.rain_followed_by_snow},
            {R.string.snow_with_some_rain},
            {R.string.snow_followed_by_rain},
            {R.string.snow_with_some_heavy_rain},
            {R.string.snow_followed_by_heavy_rain},
            {R.string.heavy_rain_with_some_snow},
            {R.string.heavy_rain_followed_by_snow},
            {R.string.sunny_with_some_snow, R.string.clear_with_occasional_snow_showers},
            {R.string.sunshine_followed_by_snow, R.string.clear_then_occasional_snow_showers},
            {R.string.snow_with_sunny_intervals, R.string.snow_with_clear_spells},
            {R.string.snow_then_clearing},
            {R.string.sleet},
            {R.string.hot},
            {R.string.intense_heat_with_patchy_cloud},
            {R.string.intense_heat_followed_by_clouds},
            {R.string.cloudy_with_hot_spells},
            {R.string.cloudy_followed_by_intense_heat},
            {R.string.intense_heat_with_some_rain},
            {R.string.intense_heat_with_some_heavy_rain},
            {R.string.intense_heat_followed_by_rain},
            {R.string.intense_heat_followed_by_heavy_rain},
            {R.string.rain_with_hot_spells},
            {R.string.rain_followed_by_intense_heat},
            {R.string.heavy_rain_with_hot_spells},
            {R.string.heavy_rain_followed_by_intense_heat},
    };

    // Each row lists the icon numbers whose text is the JPN_TEXT_MAP entry at the same index.
    private static final int[][] WJP_ICON_MAP = {
            {100, 123, 123, 130, 131, 500, 600},
            {101, 132},
            {110, 111},
            {201, 223},
            {210, 211},
            {200, 209, 231},
            {202, 203, 206, 207, 208, 220, 221, 240},
            {212, 213, 214, 218, 219, 222, 224, 225, 226, 227},
            {302},
            {313, 317, 321},
            {872},
            {882},
            {852},
            {862},
            {102, 103, 106, 107, 108, 120, 121, 140},
            {112, 113, 114, 118, 119, 122, 125, 126, 127, 128, 129},
            {301},
            {311, 316, 320, 323, 324, 325},
            {871},
            {881},
            {851},
            {861},
            {300, 304, 306, 308, 328, 329, 350},
            {850},
            {873},
            {883},
            {853},
            {863},
            {340, 400, 405, 406, 407, 425, 426, 427, 450},
            {204, 205, 250, 260, 270},
            {215, 281, 216, 217, 228, 229, 230},
            {402},
            {371, 413, 421},
            {303, 309, 322},
            {314, 315, 326, 327},
            {403, 409},
            {414, 422, 423, 424},
            {874},
            {884},
            {854},
            {864},
            {104, 105, 160, 170},
            {115, 116, 117, 181},
            {401},
            {361, 411, 420},
            {430},
            {550},
            {552},
            {562},
            {572},
            {582},
            {553},
            {558},
            {563},
            {568},
            {573},
            {583},
            {855},
            {865},
    };

    /**
     * Indexed by the number IconNumConverter returns; each value is an index into the icon array a
     * caller passes to getWeatherInfoIcon, with an optional second value used at night. For
     * example, converted number 7 gives index 8 by day and 7 at night, while rows 5 and 6 both
     * give 7 at any hour.
     */
    private static final int[][] WEATHER_CONVERTED_ICONNUM_TO_RES_MAP = {
            {0, 1},
            {2, 3},
            {4},
            {5},
            {6},
            {7},
            {7},
            {8, 7},
            {9},
            {10, 9},
            {11},
            {11},
            {12, 11},
            {13},
            {13},
            {14},
            {15},
            {16, 1},
            {17},
            {18},
            {19},
            {20},
            {21},
            {22},
    };

    /**
     * Checks regions in the order KOR, CMA, WCN, JPN. For KOR, WCN and JPN the table text wins on
     * a Samsung device with the mass feature on, or when the forecast text is non-null but empty;
     * otherwise the forecast text is used only when the region's language (ko, zh, ja) is active,
     * so a null forecast text under that language is returned as null. CMA always uses its table,
     * and any other region returns the record's own weather text.
     */
    public static String getWeatherInfoText(Context context, WeatherInfo weather) {
        return DeviceUtil.isKOR() ? (DeviceUtil.isSamsungDevice(context) && WeatherFloatingFeature.getMassFeature() ? getWeatherInfoTextKOR(context, weather.getIconNum(), weather.isDay()) :
                ((weather.getForecastText() != null && weather.getForecastText().isEmpty()) ? getWeatherInfoTextKOR(context, weather.getIconNum(), weather.isDay()) :
                        (DeviceUtil.checkLanguage(context, "ko") ? weather.getForecastText() : getWeatherInfoTextKOR(context, weather.getIconNum(), weather.isDay()))))
                : DeviceUtil.isCMA() ? getWeatherInfoTextCMA(context, weather.getIconNum())
                : DeviceUtil.isWCN() ?
                (DeviceUtil.isSamsungDevice(context) && WeatherFloatingFeature.getMassFeature() ? getWeatherInfoTextWCN(context, weather.getIconNum()) :
                        ((weather.getForecastText() != null && weather.getForecastText().isEmpty()) ? getWeatherInfoTextWCN(context, weather.getIconNum()) :
                                (DeviceUtil.checkLanguage(context, "zh") ? weather.getForecastText() : getWeatherInfoTextWCN(context, weather.getIconNum()))))
                : DeviceUtil.isJPN() ? (DeviceUtil.isSamsungDevice(context) && WeatherFloatingFeature.getMassFeature() ? getWeatherInfoTextJPN(context, weather.getIconNum(), weather.isDay()) :
                ((weather.getForecastText() != null && weather.getForecastText().isEmpty()) ? getWeatherInfoTextJPN(context, weather.getIconNum(), weather.isDay()) :
                        (DeviceUtil.checkLanguage(context, "ja") ? weather.getForecastText() : getWeatherInfoTextJPN(context, weather.getIconNum(), weather.isDay()))))
                : weather.getWeatherText();
    }

    /**
     * getIdentifier yields 0 for a missing name, so a failed lookup ends here as an empty string
     * rather than a resource exception.
     */
    private static String getWeatherText(Context context, int id) {
        return id > 0 ? context.getString(id) : "";
    }

    /**
     * Only icon numbers 1 to 40 get a name; single digits are zero-padded, and icons 1 and 6 take
     * a "_night" suffix after dark. For example, 6 at night gives "weather_text_06_night" and 23
     * gives "weather_text_23"; 0, negatives and 41 and up give an empty string.
     */
    private static String getWeatherInfoTextKOR(Context context, int iconNum, boolean isDay) {
        int id = 0;
        String resName = "";
        if (iconNum > 0 && iconNum < 41) {
            if (iconNum < 10) {
                resName = "weather_text_0" + String.valueOf(iconNum);
                if ((iconNum == 1 || iconNum == 6) && !isDay) {
                    resName += "_night";
                }
            } else {
                resName = "weather_text_" + String.valueOf(iconNum);
            }
        }

        if (!TextUtils.isEmpty(resName)) {
            // The name is resolved at run time against this package's string resources, so a
            // number in range with no matching resource still yields id 0.
            id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        }
        return ResourceUtil.getWeatherText(context, id);
    }

    /**
     * The default id is kept only when the icon number falls outside the accepted sets; a number
     * inside them whose resource name is not found gives 0 and so an empty string. For example, 5
     * gives "weather_state_05", 55 gives "weather_state_55", and 40 falls back to the default.
     */
    private static String getWeatherInfoTextCMA(Context context, int iconNum) {
        int id = R.string.weather_state_99;
        String resName = "";
        if ((iconNum >= 0 && iconNum <= 33) ||
                (iconNum >= 53 && iconNum <= 58) ||
                (iconNum == 49) ||
                (iconNum == 99)) {
            resName = "weather_state_" + ((iconNum < 10) ? ("0" + iconNum) : iconNum);
        }

        if (!TextUtils.isEmpty(resName)) {
            id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        }
        return ResourceUtil.getWeatherText(context, id);
    }

    /**
     * Same as the CMA lookup but also accepts 301 and 302, which become "weather_state_301" and
     * "weather_state_302" since only numbers below 10 are padded.
     */
    private static String getWeatherInfoTextWCN(Context context, int iconNum) {
        int id = R.string.weather_state_99;
        String resName = "";
        if ((iconNum >= 0 && iconNum <= 33) ||
                (iconNum >= 53 && iconNum <= 58) ||
                (iconNum == 49) ||
                (iconNum == 99) ||
                (iconNum == 301) ||
                (iconNum == 302)) {
            resName = "weather_state_" + ((iconNum < 10) ? ("0" + iconNum) : iconNum);
        }

        if (!TextUtils.isEmpty(resName)) {
            id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        }
        return ResourceUtil.getWeatherText(context, id);
    }

    /**
     * The icon number is replaced by its row in JPN_TEXT_MAP. For example, 132 maps to row 1,
     * giving the sunny-with-some-clouds text by day and the mainly-clear one at night. An unknown
     * icon yields -1, which fails the range check and leaves the row 0 daytime text whatever isDay
     * is.
     */
    private static String getWeatherInfoTextJPN(Context context, int iconNum, boolean isDay) {
        iconNum = convertIconNumJPN(iconNum);

        int id = JPN_TEXT_MAP[0][0];
        if (iconNum >= 0 && iconNum < JPN_TEXT_MAP.length) {
            int[] ids = JPN_TEXT_MAP[iconNum];
            if (ids.length > 1 && !isDay) {
                id = ids[1];
            } else {
                id = ids[0];
            }
        }
        return ResourceUtil.getWeatherText(context, id);
    }

    /**
     * Scans the rows in order and returns the first row that contains the number, so if a number
     * sits in two rows, the earlier row wins; a miss is logged and returns -1.
     */
    private static int convertIconNumJPN(int iconNum) {
        for (int i = 0; i < WJP_ICON_MAP.length; i++) {
            for (int j = 0; j < WJP_ICON_MAP[i].length; j++) {
                if (WJP_ICON_MAP[i][j] == iconNum) {
                    return i;
                }
            }
        }

        SLog.e("", "convertIconNumJPN :: invaild icon number > " + iconNum);
        return -1;
    }

    /**
     * The type constants double as array indexes: RAIN, SNOW and HAIL pick the specific
     * probabilities, NONE holds the overall precipitation probability, and MAX is the array size.
     * The same indexes select the label in PRECIPITATION_ARRAY.
     */
    public static class PrecipitationValue {
        static final int PRECIPITATION_RAIN = 0;
        static final int PRECIPITATION_SNOW = 1;
        static final int PRECIPITATION_HAIL = 2;
        static final int PRECIPITATION_NONE = 3;
        static final int PRECIPITATION_MAX = 4;

        /**
         * Entry order must match the type constants, because getPrecipitationText indexes this
         * array by type.
         */
        static final ResData[] PRECIPITATION_ARRAY = new ResData[]{
                new ResData(R.string.index_state_chance_of_rain,
                        "index_state_chance_of_rain"),
                new ResData(R.string.index_state_chance_of_snow,
                        "index_state_chance_of_snow"),
                new ResData(R.string.index_state_chance_of_ice,
                        "index_state_chance_of_ice"),
                new ResData(R.string.index_state_precipitation_probability,
                        "index_state_precipitation_probability")

        };

        public int type;
        public int value;

        PrecipitationValue(int type, int value) {
            this.type = type;
            this.value = value;
        }
    }

    /**
     * Pairs a string resource id with its name; only resId is read in this class.
     */
    private static class ResData {
        int resId;
        String resIdStr;

        ResData(int resId, String resIdStr) {
            this.resId = resId;
            this.resIdStr = resIdStr;
        }
    }

    /**
     * A null weather leaves all four slots at zero, which ends as NONE with value 0. Rain, snow
     * and hail are tested for non-zero values; exactly one non-zero gives that type, and any other
     * count falls back to NONE with the overall probability. For example, rain 30 with snow and
     * hail 0 gives RAIN/30, while rain 30 with snow 20 gives NONE and the overall value.
     */
    public static PrecipitationValue getPrecipitationType(WeatherInfo weather) {
        int type = PrecipitationValue.PRECIPITATION_NONE;
        int[] noti = new int[PrecipitationValue.PRECIPITATION_MAX];
        if (weather != null) {
            if (weather.isDay()) {
                noti[PrecipitationValue.PRECIPITATION_RAIN] = weather.getDayRainProbability();
                noti[PrecipitationValue.PRECIPITATION_SNOW] = weather.getDaySnowProbability();
                noti[PrecipitationValue.PRECIPITATION_HAIL] = weather.getDayHailProbability();
                noti[PrecipitationValue.PRECIPITATION_NONE] = weather.getDayPrecipitationProbability();
            } else {
                noti[PrecipitationValue.PRECIPITATION_RAIN] = weather.getNightRainProbability();
                noti[PrecipitationValue.PRECIPITATION_SNOW] = weather.getNightSnowProbability();
                noti[PrecipitationValue.PRECIPITATION_HAIL] = weather.getNightHailProbability();
                noti[PrecipitationValue.PRECIPITATION_NONE] = weather.getNightPrecipitationProbability();
            }
        }

        int count = 0;
        // The loop stops before the NONE slot, so the overall probability never counts toward the
        // single-kind test.
        for (int i = 0; i < PrecipitationValue.PRECIPITATION_NONE; i++) {
            if (noti[i] != 0) {
                type = i;
                count++;
            }
        }
        if (count != 1) {
            type = PrecipitationValue.PRECIPITATION_NONE;
        }

        // Because type is always one of the four slot indexes, the returned value is the
        // probability that belongs to the chosen label.
        return new PrecipitationValue(type, noti[type]);
    }

    public static String getPrecipitationText(Context context, WeatherInfo weather) {
        PrecipitationValue precipitationValue = getPrecipitationType(weather);
        String text = "";

        try {
            // The type picks the matching label, such as the chance-of-snow string for SNOW; an
            // index error is printed and leaves the empty string.
            text = context.getResources().getString(PrecipitationValue.PRECIPITATION_ARRAY[precipitationValue.type].resId);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Returns the same number the label from getPrecipitationText refers to, because both calls go
     * through getPrecipitationType.
     */
    public static int getPrecipitationValue(WeatherInfo weather) {
        PrecipitationValue precipitationValue = getPrecipitationType(weather);
        return precipitationValue.value;
    }

    /**
     * CHN is checked first, so a device that is also marked otherwise still gets the CHN wording;
     * JPN and the isVerizon check share one string, and every other region picks a Wi-Fi-only or
     * standard variant.
     */
    public static String getHighAccuracyText(Context context) {
        String locatingMethod;
        if (DeviceUtil.isCHN()) {
            if (DeviceUtil.isWifiOnly(context)) {
                locatingMethod = context.getString(R.string.high_accuracy_chn_wlan);
            } else {
                locatingMethod = context.getString(R.string.high_accuracy_chn);
            }
        } else if (DeviceUtil.isJPN() || DeviceUtil.isVerizon()) {
            locatingMethod = context.getString(R.string.high_accuracy_vzw);
        } else {
            if (DeviceUtil.isWifiOnly(context)) {
                locatingMethod = context.getString(R.string.high_accuracy_wifi);
            } else {
                locatingMethod = context.getString(R.string.high_accuracy);
            }
        }
        return locatingMethod;
    }

    /**
     * Nothing changes for TWC or ACC, or when no English name exists. Otherwise the English name
     * replaces the local one when the region's language is not active, for example a KOR city
     * shown on a device set to English. It also fills in for an empty local name.
     */
    public static String getCityName(Context context, BaseInfo weather) {
        String cityName = weather.getName();
        if (!DeviceUtil.isTWC() && !DeviceUtil.isACC() && !TextUtils.isEmpty(weather.getNameEng())) {
            if (DeviceUtil.isKOR() && !DeviceUtil.checkLanguage(context, "ko")) {
                cityName = weather.getNameEng();
            }
            if (DeviceUtil.isJPN() && !DeviceUtil.checkLanguage(context, "ja")) {
                cityName = weather.getNameEng();
            }
            if (DeviceUtil.isWCN() && !DeviceUtil.checkLanguage(context, "zh")) {
                cityName = weather.getNameEng();
            }
            if (TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(weather.getNameEng())) {
                cityName = weather.getNameEng();
            }
        }
        return cityName;
    }

    /**
     * Works like getCityName, but each swap also needs a non-empty English state, and an empty
     * local state is left empty.
     */
    public static String getStateName(Context context, BaseInfo weather) {
        String stateName = weather.getState();
        if (!DeviceUtil.isTWC() && !DeviceUtil.isACC()) {
            if (DeviceUtil.isKOR() && !DeviceUtil.checkLanguage(context, "ko") && !TextUtils.isEmpty(weather.getStateEng())) {
                stateName = weather.getStateEng();
            }
            if (DeviceUtil.isJPN() && !DeviceUtil.checkLanguage(context, "ja") && !TextUtils.isEmpty(weather.getStateEng())) {
                stateName = weather.getStateEng();
            }
            if (DeviceUtil.isWCN() && !DeviceUtil.checkLanguage(context, "zh") && !TextUtils.isEmpty(weather.getStateEng())) {
                stateName = weather.getStateEng();
            }
        }
        return stateName;
    }

    /**
     * From API level N on, the flags overload is used with 0, the legacy parsing mode; older
     * levels only have the one-argument form.
     */
    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String description) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(description, 0);
        } else {
            return Html.fromHtml(description);
        }
    }

    /**
     * The CHN text joins four string resources and has no link; other regions place the privacy
     * policy link from getPPLink into a single formatted string.
     */
    public static Spanned getEULADescription(Context ctx) {
        String viewLink = getPPLink(ctx);
        String description;

        if (DeviceUtil.isCHN()) {
            // These paragraphs are parsed as HTML, so the breaks between them are written as
            // <br> tags rather than plain newlines.
            description = ctx.getString(R.string.content_provider_mgs_legalphrase)+ "<br>" +
                    ctx.getString(R.string.setting_go_to_location_in_chn) + "<br><br>" +
                    ctx.getString(R.string.setup_wizard_chn_weather_forecast_p2) + "<br><br>" +
                    ctx.getString(R.string.setup_wizard_chn_weather_forecast_p3);
            return fromHtml(description);
        } else {
            // The two format arguments are the opening and closing anchor tags, so whatever text
            // the resource places between its two placeholders becomes the link once parsed.
            description = ctx.getString(R.string.use_current_location_agree_popup,
                    "<a href=\"" + viewLink + "\">", "</a>");
            return fromHtml(description);
        }
    }

    /**
     * Checks TWC, ACC, KOR, JPN and CHN in that order; TWC and the final fallback both insert the
     * API language code into the same path pattern.
     */
    public static String getPPLink(Context context) {
        return DeviceUtil.isTWC() ? String.format("https://weather.com/%1$s/twc/privacy-policy", DeviceUtil.getAPILanguage(context)) :
                DeviceUtil.isACC() ? "https://www.accuweather.com/en/privacy" :
                        DeviceUtil.isKOR() ? "http://weathernews.co.kr/c/privacy/":
                                DeviceUtil.isJPN() ? "http://jp-weathernews.com/v/wl/privacypolicy.html":
                                        DeviceUtil.isCHN() ? "https://global.weathernews.com/privacy-policy/":
                                                String.format("https://weather.com/%1$s/twc/privacy-policy", DeviceUtil.getAPILanguage(context));
    }

    /**
     * The high-accuracy wording from getHighAccuracyText fills the placeholder in the second
     * paragraph, and CHN adds two more paragraphs separated by blank lines.
     */
    public static String getLocationEnableDescription(Context ctx) {
        String highAccText = ResourceUtil.getHighAccuracyText(ctx);
        String backgroundLocationTermNeededPopup;

        String desc1 = ctx.getString(R.string.location_state_change_popup_desc);
        String desc2 = String.format(ctx.getString(R.string.location_method_will_be_enabled_and_the_locationg), highAccText);
        if (DeviceUtil.isCHN()) {
           String desc3 = ctx.getString(R.string.setting_go_to_locating_method_chn);
           String desc4 = ctx.getString(R.string.setup_wizard_chn_weather_forecast_p5);
           backgroundLocationTermNeededPopup = desc1 + "\n\n" + desc2 + "\n" + desc3 + "\n\n" + desc4;
        } else {
           backgroundLocationTermNeededPopup = desc1 + "\n\n" + desc2;
        }
        return backgroundLocationTermNeededPopup;
    }

    /**
     * Two paragraphs separated by a blank line, the second naming the high-accuracy mode picked
     * for the region.
     */
    public static String getGPSOnlyDescription(Context ctx) {
        String desc1 = ctx.getString(R.string.location_state_change_popup_desc2);
        String highAccText = ResourceUtil.getHighAccuracyText(ctx);
        String desc2 = String.format(ctx.getString(R.string.location_method_will_be_set_to_ps), highAccText);
        return desc1 + "\n\n" + desc2;
    }

    /**
     * A negative converted number is clamped to row 0, and a number past the table end is caught
     * and gives 0. For example, converted 9 at night reads row {10, 9} and returns 9.
     */
    private static int getWeatherInfoIconIndex(int iconNum, boolean isDay) {
        int convertedIconNum = IconNumConverter.getConvertedIconNum(iconNum);
        SLog.d("","getWeatherInfoIconIndex] iconNum=" + iconNum + ", converted icon number=" + convertedIconNum + ", isDay=" + isDay);
        int icNum = convertedIconNum < 0 ? 0 : convertedIconNum;
        try {
            int[] ids = WEATHER_CONVERTED_ICONNUM_TO_RES_MAP[icNum];
            return (ids.length > 1 && !isDay) ? ids[1] : ids[0];
        } catch (IndexOutOfBoundsException e) {
            SLog.d("", "getWeatherInfoIconIndex : " + e.toString());
        }
        return 0;
    }

    /**
     * Returns the icon array element at the table index; a null array or an index outside the
     * array both give 0.
     */
    public static int getWeatherInfoIcon(int[] iconList, int iconNum, boolean isDay) {
        int ret = 0;
        if (iconList == null) {
            SLog.e("", "iconList is null");
        } else {
            int iconIndex = ResourceUtil.getWeatherInfoIconIndex(iconNum, isDay);

            try {
                ret = iconList[iconIndex];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * A null context returns null. With a unit, Arabic uses unit string resources and other
     * languages use the single Unicode Celsius or Fahrenheit sign, scale 1 meaning Celsius;
     * without a unit only a degree sign is added. For example, 23 with scale 1 and a unit gives
     * "23℃". String.format uses the default locale, so the digits follow it.
     */
    public static String getTempText(Context ctx, int tempValue, int tempScale, boolean withUnit) {
        String ret = null;

        if (ctx == null) {
            return ret;
        }

        if (withUnit) {
            if (DeviceUtil.checkLanguage(ctx, "ar")) {
                ret = String.format("%d", tempValue) + (tempScale == 1 ?
                        ctx.getResources().getString(R.string.centigrade) : ctx.getResources().getString(R.string.farenheit));
            } else {
                ret = String.format("%d", tempValue) + (tempScale == 1 ? "\u2103" : "\u2109");
            }
        } else {
            ret = String.format("%d", tempValue) + "\u00B0";
        }

        return ret;
    }

    /**
     * Null search word or text returns null, and the listed languages get the text back unstyled.
     * Otherwise the first case-insensitive match is colored. For example, "par" in "Paris" colors
     * characters 0 to 3, and no match returns the plain text.
     */
    public static CharSequence insertHighlight(final String seacrchWord, final String originalText, final String language, final int color) {
        if (seacrchWord == null || originalText == null) {
            SLog.d("", "iH arg n");
            return null;
        } else if ("ar".equals(language) || "te".equals(language) || "kn".equals(language) ||
                   "bn".equals(language) || "ta".equals(language) || "mr".equals(language) ||
                   "pa".equals(language)) {
            return originalText;
        }

        String originalTextLowerCase = originalText.toLowerCase();
        String seacrchWordLowerCase = seacrchWord.toLowerCase();
        // Only the first occurrence is found; later matches stay unstyled.
        int index = originalTextLowerCase.indexOf(seacrchWordLowerCase);
        if (index < 0) {
            return originalText;
        }
        SpannableString highlightedStr = new SpannableString(originalText);
        int startIndex = -1;

        if (startIndex < index) {
            startIndex = Math.min(index, originalText.length());
            // The end is clamped to the text length, so the span can never run past the original
            // string.
            int endIndex = Math.min(seacrchWordLowerCase.length() + index, originalText.length());
            if (DeviceUtil.compareLanguage(language, "hi") || DeviceUtil.compareLanguage(language, "th") || DeviceUtil.compareLanguage(language, "gu")) {
                // For Hindi, Thai and Gujarati the span is extended over the combining characters
                // that follow the match, so marks attached to its last letter are colored with it.
                endIndex += countDependentChar(highlightedStr, endIndex, language);
            }
            highlightedStr.setSpan(new ForegroundColorSpan(color), startIndex, endIndex,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return highlightedStr;
    }

    // Counts the combining characters right after start, so a highlight does not cut a syllable apart.
    private static int countDependentChar(SpannableString text, int start, String lang) {
        // Tests only the characters from start onward and stops at the first one that is not in
        // the chosen table.
        int count = 0;
        boolean isFound = false;
        final int LOOKUP_HINDI_DEPCHARS[] = {
                0x0900,
                0x0901,
                0x0902,
                0x0903,
                0x093A,
                0x093B,
                0x093C,
                0x093E,
                0x093F,
                0x0940,
                0x0941,
                0x0942,
                0x0943,
                0x0944,
                0x0945,
                0x0946,
                0x0947,
                0x0948,
                0x0949,
                0x094A,
                0x094B,
                0x094C,
                0x094D,
                0x094E,
                0x094F,
                0x0953,
                0x0954,
                0x0955,
                0x0956,
                0x0957,
                0x0973,
                0x0974,
                0x0975,
                0x0976,
                0x0977,
                0x0978,
                0x0979,
                0x097A,
        };
        final int LOOKUP_THAI_DEPCHARS[] = {
                3633,
                3636,
                3637,
                3638,
                3639,
                3640,
                3641,
                3642,
                3643,
                3644,
                3645,
                3646,
                3655,
                3656,
                3657,
                3658,
                3659,
                3660,
                3661,
                3662,
        };
        final int LOOKUP_GUJARATI_DEPCHARS[] = {
                2765,
                2750,
                2751,
                2752,
                2753,
                2690,
                2759,
                2760,
                2763,
                2764,
                2690,
                2691,
                2755,
                2761,
                2757
        };
        int LOOKUP_DEPCHARS[];
        // Thai and Gujarati have their own tables; any other language passed here uses the Hindi
        // one.
        if ("th".equals(lang)) {
            LOOKUP_DEPCHARS = LOOKUP_THAI_DEPCHARS;
        } else if ("gu".equals(lang)) {
            LOOKUP_DEPCHARS = LOOKUP_GUJARATI_DEPCHARS;
        } else {
            LOOKUP_DEPCHARS = LOOKUP_HINDI_DEPCHARS;
        }
        int count_depchars = LOOKUP_DEPCHARS.length;
        int strLength = text.length();

        // Counts a run of consecutive table characters. For example, two matching characters
        // followed by an ordinary letter give 2, and a start equal to the text length gives 0.
        for (int i = start; i < strLength; i++) {
            for (int j = 0; j < count_depchars; j++) {
                if (text.charAt(i) == LOOKUP_DEPCHARS[j]) {
                    isFound = true;
                    break;
                }
            }
            if (isFound) {
                count++;
                isFound = false;
            } else {
                break;
            }
        }
        return count;
    }
}
