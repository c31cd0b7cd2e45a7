/*
 * Maps weather index type codes, level codes, alert levels and wind direction strings to Android
 * string, drawable and color resource ids. All of these are held in static tables that the class's
 * static initializer fills once. Instance methods look up these tables by the code they are given
 * and fall back to a default entry or 0 when the code is absent. Fine dust colors and level
 * positions come from one of three level-to-color tables, chosen by a provider id of 0, 1 or 2, so
 * the level code passed in must belong to that provider's table.
 */
package com.samsung.android.weather.ui.common.content.resource;

import android.content.Context;

import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.R;
import com.samsung.android.weather.ui.common.content.resource.index.WXIndexColorItem;
import com.samsung.android.weather.ui.common.content.resource.index.WXIndexResourceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every method reads only the shared static maps, which are public and
 * mutable, so any write to them changes the results for every caller.
 */
public class WXIndexProvider {

    /**
     * Keyed by index type as returned by WXIndex.getType(); several types can share one resource
     * set, as 0, 46, 47 and 48 all map to the precipitation title and icon.
     */
    public static final HashMap<Integer, WXIndexResourceItem> INDEX_RES_TABLE = new HashMap<>();

    /**
     * Keyed by level code to a string resource, in blocks 111 to 116, 121 to 126, 131 to 136 and
     * 191 to 193 plus 0 for no data; one string can serve several codes, as 113, 124 and 132 all
     * map to the same moderate label.
     */
    public static final HashMap<Integer, Integer> INDEX_LEVEL_MAP;

    /**
     * Only levels 121, 122, 124 and 125 have colors here, so 123 and 126, though labelled in
     * INDEX_LEVEL_MAP, get no Korea color and the color getters fall back to the Good entry for
     * them.
     */
    public static final HashMap<Integer, WXIndexColorItem> INDEX_LEVEL_COLOR_TABLE_KOR;
    /**
     * Covers all six levels 131 to 136, one color per level.
     */
    public static final HashMap<Integer, WXIndexColorItem> INDEX_LEVEL_COLOR_TABLE_CHN;
    /**
     * Covers levels 191 to 193 only.
     */
    public static final HashMap<Integer, WXIndexColorItem> INDEX_LEVEL_COLOR_TABLE_JPN;

    /**
     * Keyed by alert level 1 to 5; levels 4 and 5 share the yellow drawable, and there is no entry
     * for 0.
     */
    public static final HashMap<Integer, Integer> ALERT;

    /**
     * Keys are exact, case-sensitive direction codes: the sixteen compass points plus "NO" and
     * "WHIRL", eighteen in all.
     */
    public static final HashMap<String, Integer> WIND;

    protected static final String STR_NO_DATA = "--";

    static {

        // Precipitation is registered under four type codes with identical items; each item is
        // built with its own map key as its first argument.
        INDEX_RES_TABLE.put(0
                , new WXIndexResourceItem(0, R.string.precipitation, "precipitation"
                , R.drawable.wx_precipitation_icons));

        INDEX_RES_TABLE.put(46
                , new WXIndexResourceItem(46, R.string.precipitation, "precipitation"
                , R.drawable.wx_precipitation_icons));

        INDEX_RES_TABLE.put(47
                , new WXIndexResourceItem(47, R.string.precipitation, "precipitation"
                , R.drawable.wx_precipitation_icons));

        INDEX_RES_TABLE.put(48
                , new WXIndexResourceItem(48, R.string.precipitation, "precipitation"
                , R.drawable.wx_precipitation_icons));

        //UV
        INDEX_RES_TABLE.put(1, new WXIndexResourceItem(
                1, R.string.life_index_uv, "life_index_uv",
                R.drawable.weather_detail_ic_uv_mtrl));


        //Wind
        INDEX_RES_TABLE.put(18, new WXIndexResourceItem(
                18, R.string.life_index_wind, "life_index_wind",
                R.drawable.weather_detail_ic_windy_mtrl));

        //Visibility
        INDEX_RES_TABLE.put(24, new WXIndexResourceItem(
                24, R.string.life_index_visibility, "life_index_visibility",
                R.drawable.weather_detail_ic_visual_range_mtrl));

        //Humidity
        INDEX_RES_TABLE.put(27, new WXIndexResourceItem(
                27, R.string.life_index_humidity, "life_index_humidity",
                R.drawable.weather_detail_ic_humidity_mtrl));

        //Sunrise
        INDEX_RES_TABLE.put(13, new WXIndexResourceItem(
                13, R.string.life_index_sunrise, "life_index_sunrise",
                R.drawable.weather_detail_ic_sunrise_mtrl));

        //Sunset
        INDEX_RES_TABLE.put(14, new WXIndexResourceItem(
                14, R.string.life_index_senset, "life_index_senset",
                R.drawable.weather_detail_ic_sunset_mtrl));

        //golf
        INDEX_RES_TABLE.put(44, new WXIndexResourceItem(
                44, R.string.life_index_golf, "life_index_golf",
                R.drawable.weather_detail_ic_golf_mtrl));

        //pollen
        INDEX_RES_TABLE.put(10, new WXIndexResourceItem(
                10, R.string.life_index_pollen, "life_index_pollen",
                R.drawable.weather_detail_ic_pollen_mtrl));

        //running
        INDEX_RES_TABLE.put(42, new WXIndexResourceItem(
                42, R.string.life_index_running, "life_index_running",
                R.drawable.weather_detail_ic_running_mtrl));

        //driving difficulty
        INDEX_RES_TABLE.put(30, new WXIndexResourceItem(
                30, R.string.life_index_driving_difficulty, "life_index_driving_difficulty",
                R.drawable.weather_detail_ic_drive_mtrl));

        //fine dust
        INDEX_RES_TABLE.put(16, new WXIndexResourceItem(
                16, R.string.life_index_fine_dust, "life_index_fine_dust",
                R.drawable.weather_detail_ic_fine_dust_mtrl));

        //fine dust pm 25
        INDEX_RES_TABLE.put(17, new WXIndexResourceItem(
                17, 0, "",
                R.drawable.weather_detail_ic_pm25_mtrl));

        //fine dust AQI
        INDEX_RES_TABLE.put(26, new WXIndexResourceItem(
                26, 0, "",
                R.drawable.weather_detail_ic_aqi_mtrl));


        //Clothing
        INDEX_RES_TABLE.put(19, new WXIndexResourceItem(
                19, R.string.life_index_clothing, "life_index_clothing",
                R.drawable.weather_detail_ic_clothing_mtrl));

        //Outdoor exercise
        INDEX_RES_TABLE.put(20, new WXIndexResourceItem(
                20, R.string.life_index_outdoor_exercise, "life_index_outdoor_exercise",
                R.drawable.weather_detail_ic_running_mtrl));

        //Car washing
        INDEX_RES_TABLE.put(21, new WXIndexResourceItem(
                21, R.string.life_index_car_washing, "life_index_car_washing",
                R.drawable.weather_detail_ic_carwash_mtrl));

        //Skincare
        INDEX_RES_TABLE.put(22, new WXIndexResourceItem(
                22, R.string.life_index_skincare, "life_index_skincare",
                R.drawable.weather_detail_ic_dryskin_mtrl));

        //Comfort
        INDEX_RES_TABLE.put(23, new WXIndexResourceItem(
                23, R.string.life_index_comfort, "life_index_comfort",
                R.drawable.weather_detail_ic_discomfort_mtrl));


        INDEX_LEVEL_MAP = new HashMap<>();
        //NO DATA
        INDEX_LEVEL_MAP.put(0, R.string.no_information);
        INDEX_LEVEL_MAP.put(111, R.string.index_state_very_low);//Very Low
        INDEX_LEVEL_MAP.put(112, R.string.index_state_low);//Low
        INDEX_LEVEL_MAP.put(113, R.string.index_state_chn__moderate);//Moderate
        INDEX_LEVEL_MAP.put(114, R.string.index_state_high);//High
        INDEX_LEVEL_MAP.put(115, R.string.index_state_very_high);//Very High
        INDEX_LEVEL_MAP.put(116, R.string.index_state_extreme);//Extreme

        INDEX_LEVEL_MAP.put(121, R.string.index_state_very_bad);//Very bad
        INDEX_LEVEL_MAP.put(122, R.string.index_state_bad);//Bad
        INDEX_LEVEL_MAP.put(123, R.string.index_state_not_good);//Not Good
        INDEX_LEVEL_MAP.put(124, R.string.index_state_chn__moderate);//Moderate
        INDEX_LEVEL_MAP.put(125, R.string.index_state_good);//Good
        INDEX_LEVEL_MAP.put(126, R.string.index_state_very_good);//Very good

        //AQI
        INDEX_LEVEL_MAP.put(131, R.string.index_state_chn_dust_good);//Good
        INDEX_LEVEL_MAP.put(132, R.string.index_state_chn__moderate);//Moderate
        INDEX_LEVEL_MAP.put(133, R.string.index_state_chn_unhealthy_for_sensitive_groups);//Unhealthy for Sensitive Groups
        INDEX_LEVEL_MAP.put(134, R.string.index_state_chn_unhealthy);//Unhealthy
        INDEX_LEVEL_MAP.put(135, R.string.index_state_chn_very_unhealthy);//Very Unhealthy
        INDEX_LEVEL_MAP.put(136, R.string.index_state_chn_hazardous);//Hazardous

        INDEX_LEVEL_MAP.put(191, R.string.index_state_little);//Little
        INDEX_LEVEL_MAP.put(192, R.string.index_state_much);//Much
        INDEX_LEVEL_MAP.put(193, R.string.index_state_very_much);//Very much

        // Each color item in these three tables is built with the same color resource passed
        // twice, once for text and once for the bar.
        INDEX_LEVEL_COLOR_TABLE_KOR = new HashMap<>();
        INDEX_LEVEL_COLOR_TABLE_KOR.put(125, new WXIndexColorItem(R.color.col_2ab5e2, R.color.col_2ab5e2));//Good
        INDEX_LEVEL_COLOR_TABLE_KOR.put(124, new WXIndexColorItem(R.color.col_77d850, R.color.col_77d850));//Moderate
        INDEX_LEVEL_COLOR_TABLE_KOR.put(122, new WXIndexColorItem(R.color.col_feba18, R.color.col_feba18));//Bad
        INDEX_LEVEL_COLOR_TABLE_KOR.put(121, new WXIndexColorItem(R.color.col_e0585b, R.color.col_e0585b));//Very bad

        INDEX_LEVEL_COLOR_TABLE_CHN = new HashMap<>();
        INDEX_LEVEL_COLOR_TABLE_CHN.put(131, new WXIndexColorItem(R.color.col_5481e6, R.color.col_5481e6));//Good
        INDEX_LEVEL_COLOR_TABLE_CHN.put(132, new WXIndexColorItem(R.color.col_2ab5e2, R.color.col_2ab5e2));//Moderate
        INDEX_LEVEL_COLOR_TABLE_CHN.put(133, new WXIndexColorItem(R.color.col_77d850, R.color.col_77d850));//Unhealthy for Sensitive Groups
        INDEX_LEVEL_COLOR_TABLE_CHN.put(134, new WXIndexColorItem(R.color.col_fec518, R.color.col_fec518));//Unhealthy
        INDEX_LEVEL_COLOR_TABLE_CHN.put(135, new WXIndexColorItem(R.color.col_f18f3b, R.color.col_f18f3b));//Very Unhealthy
        INDEX_LEVEL_COLOR_TABLE_CHN.put(136, new WXIndexColorItem(R.color.col_e0585b, R.color.col_e0585b));//Hazardous

        INDEX_LEVEL_COLOR_TABLE_JPN = new HashMap<>();
        INDEX_LEVEL_COLOR_TABLE_JPN.put(191, new WXIndexColorItem(R.color.col_2ab5e2, R.color.col_2ab5e2));//Little
        INDEX_LEVEL_COLOR_TABLE_JPN.put(192, new WXIndexColorItem(R.color.col_feba18, R.color.col_feba18));//Much
        INDEX_LEVEL_COLOR_TABLE_JPN.put(193, new WXIndexColorItem(R.color.col_e0585b, R.color.col_e0585b));//Very much

        ALERT = new HashMap<>();
        ALERT.put(1, R.drawable.alert_purple);
        ALERT.put(2, R.drawable.alert_red);
        ALERT.put(3, R.drawable.alert_orange);
        ALERT.put(4, R.drawable.alert_yellow);
        ALERT.put(5, R.drawable.alert_yellow);

        WIND = new HashMap<>();
        WIND.put("NO", R.drawable.weather_detail_ic_wind_nowind_mtrl);
        WIND.put("N", R.drawable.weather_detail_ic_wind_north_mtrl);
        WIND.put("NNE", R.drawable.weather_detail_ic_wind_north_northeast);
        WIND.put("NE", R.drawable.weather_detail_ic_wind_northeast_mtrl);
        WIND.put("ENE", R.drawable.weather_detail_ic_wind_east_northeast);
        WIND.put("E", R.drawable.weather_detail_ic_wind_east_mtrl);
        WIND.put("ESE", R.drawable.weather_detail_ic_wind_east_southeast);
        WIND.put("SE", R.drawable.weather_detail_ic_wind_southeast_mtrl);
        WIND.put("SSE", R.drawable.weather_detail_ic_wind_south_southeast);
        WIND.put("S", R.drawable.weather_detail_ic_wind_south_mtrl);
        WIND.put("SSW", R.drawable.weather_detail_ic_wind_south_southwest);
        WIND.put("SW", R.drawable.weather_detail_ic_wind_southwest_mtrl);
        WIND.put("WSW", R.drawable.weather_detail_ic_wind_west_southwest);
        WIND.put("W", R.drawable.weather_detail_ic_wind_west_mtrl);
        WIND.put("WNW", R.drawable.weather_detail_ic_wind_west_northwest);
        WIND.put("NW", R.drawable.weather_detail_ic_wind_northwest_mtrl);
        WIND.put("NNW", R.drawable.weather_detail_ic_wind_north_northwest);
        WIND.put("WHIRL", R.drawable.weather_detail_ic_wind_whirlwind_mtrl);

    }

    /**
     * Returns 0 when the index type has no entry in INDEX_RES_TABLE; otherwise the icon comes from
     * the registered WXIndexResourceItem.
     */
    public int getIndexIcon(Context context, WXIndex index) {
        WXIndexResourceItem resourceItem = INDEX_RES_TABLE.get(index.getType());

        if (null != resourceItem) {
            return resourceItem.getIconResId(context);
        }

        return 0;
    }

    /**
     * Same lookup as getIndexIcon, yielding the title string resource from the registered item, or
     * 0 for an unregistered type.
     */
    public int getIndexTitle(Context context, WXIndex index) {
        WXIndexResourceItem resourceItem = INDEX_RES_TABLE.get(index.getType());

        if (null != resourceItem) {
            return resourceItem.getTitleResId(context);
        }

        return 0;
    }

    /**
     * Returns the empty string for an unregistered type; types 17 and 26 are registered with an
     * empty name and a title id of 0.
     */
    public String getIndexTitleResourceName(Context context, WXIndex index) {
        WXIndexResourceItem resourceItem = INDEX_RES_TABLE.get(index.getType());

        if (null != resourceItem) {
            return resourceItem.getTitleResIdStr(context);
        }

        return "";
    }

    /**
     * Picks the color table by providerId and the entry by level. An unknown provider, or a level
     * missing from that provider's table (such as provider 0 with level 123, or provider 1 with
     * level 131), falls back to the Korea Good entry for level 125 rather than returning 0. The
     * context argument is not read.
     */
    public int getFineDustTextColor(Context context, int providerId, int level) {
        WXIndexColorItem colorItem = getIndexColorItem(providerId, level);

        if (null == colorItem) {
            colorItem = INDEX_LEVEL_COLOR_TABLE_KOR.get(125);
        }

        return colorItem.getTextColor();
    }

    /**
     * Uses the same lookup and fallback as getFineDustTextColor, but returns the bar color.
     */
    public int getFineDustBarColor(Context context, int providerId, int level) {

        WXIndexColorItem colorItem = getIndexColorItem(providerId, level);

        if (null == colorItem) {
            colorItem = INDEX_LEVEL_COLOR_TABLE_KOR.get(125);
        }

        return colorItem.getBarColor();
    }

    // provider type: 0 = Korea, 1 = Japan, 2 = China
    public int getFineDustColorSize(int koreaProviderId) {
        // With the tables as filled, the sizes are 4 for Korea, 3 for Japan and 6 for China; any
        // other id leaves 0.
        int size = 0;
        switch (koreaProviderId) {
            case 0:
                size = INDEX_LEVEL_COLOR_TABLE_KOR.size();
                break;
            case 1:
                size = INDEX_LEVEL_COLOR_TABLE_JPN.size();
                break;
            case 2:
                size = INDEX_LEVEL_COLOR_TABLE_CHN.size();
                break;
        }

        return size;
    }

    /**
     * Returns the position of level in the chosen provider's key list, for example 1 for Japan
     * level 192 once the keys are sorted to 191, 192, 193. A level not in that table yields -1
     * from indexOf, while an unknown provider id logs an error and returns 0.
     */
    public int getFineDustIndexNum(int koreaProviderId, int level) {
        List<Integer> keyList = null;
        switch (koreaProviderId) {
            case 0:
                keyList = new ArrayList<>(INDEX_LEVEL_COLOR_TABLE_KOR.keySet());
                // Only the Korea key list is reversed. Japan keys are sorted ascending and China
                // keeps the table's key order.
                Collections.reverse(keyList);
                break;
            case 1:
                keyList = new ArrayList<>(INDEX_LEVEL_COLOR_TABLE_JPN.keySet());
                // Sorting gives 191, 192, 193, so Japan positions follow increasing level code.
                Collections.sort(keyList);
                break;
            case 2:
                keyList = new ArrayList<>(INDEX_LEVEL_COLOR_TABLE_CHN.keySet());
                break;
        }

        // Only reached for a provider id outside 0 to 2, since each of those cases assigns a fresh
        // list.
        if (null == keyList) {
            SLog.e("", "Error in fine dust index, type=" + koreaProviderId + ", level=" + level);
            return 0;
        }

        return keyList.indexOf(level);
    }

    /**
     * Level 4 and level 5 both give the yellow drawable. Any other level, or a stored value of 0,
     * falls back to key 0, which ALERT does not hold, so the method then returns 0.
     */
    public int getAlertIcon(int level) {
        Integer icon = ALERT.get(level);
        if (null == icon || icon == 0) {
            icon = ALERT.get(0);
        }
        return null == icon ? 0 : icon;
    }

    /**
     * An unknown or null direction, such as lowercase "n", finds no entry and falls back to the
     * "NO" drawable registered in the static block.
     */
    public int getWindIcon(String dir) {
        Integer icon = WIND.get(dir);
        if (null == icon || 0 == icon) {
            icon = WIND.get("NO");
        }
        return icon;
    }

    /**
     * Maps provider 0 to the Korea table, 1 to Japan and 2 to China. Other ids, and levels absent
     * from the chosen table, give null, which the public color getters replace with the Korea Good
     * entry.
     */
    private WXIndexColorItem getIndexColorItem(int providerId, int level) {
        WXIndexColorItem colorItem = null;
        switch (providerId) {
            case 0:
                colorItem = INDEX_LEVEL_COLOR_TABLE_KOR.get(level);
                break;
            case 1:
                colorItem = INDEX_LEVEL_COLOR_TABLE_JPN.get(level);
                break;
            case 2:
                colorItem = INDEX_LEVEL_COLOR_TABLE_CHN.get(level);
                break;
        }

        return colorItem;
    }
}
