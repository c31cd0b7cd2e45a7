/*
 * Resolves a weather condition code from 0 to 22 to the path of a JSON animation asset, choosing a
 * light or a dark set by the device's night mode. Asset holds the file names, and the static block
 * prefixes each one with "white/" or "dark/" to fill two parallel maps. getTable then picks the
 * map a caller should index. Both maps are filled once during class initialization and have the
 * same keys, so a code valid in one is valid in the other.
 */
package com.samsung.android.weather.ui.common.content.resource.anim;

import android.content.Context;
import android.content.res.Configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class WXAnimation {
    /**
     * Same value as ANIMATIONS_WHITE.get(0), "white/Sunny.json"; WHITE_SLASH and Asset.SUNNY are
     * compile-time constants, so this whole string is a constant too.
     */
    public static final String DEFAULT = WXAnimation.WHITE_SLASH + Asset.SUNNY;
    /**
     * The trailing slash lets this prefix be joined directly to an Asset file name.
     */
    public static final String DARK_SLASH = "dark/";
    public static final String WHITE_SLASH = "white/";

    /**
     * getTable returns these instances themselves, not copies, so a caller's put or remove on the
     * returned map is seen by every later lookup.
     */
    public static final HashMap<Integer, String> ANIMATIONS_WHITE = new HashMap<>();
    public static final HashMap<Integer, String> ANIMATIONS_DARK = new HashMap<>();

    static {
        // Keys run 0 to 22 with no gaps, in the same order as the icon tables; key 6, for example,
        // yields "white/Rain.json", and a key outside the range makes get return null.
        ANIMATIONS_WHITE.put(0, WXAnimation.WHITE_SLASH + Asset.SUNNY);
        ANIMATIONS_WHITE.put(1, WXAnimation.WHITE_SLASH + Asset.CLEAR);
        ANIMATIONS_WHITE.put(2, WXAnimation.WHITE_SLASH + Asset.PARTLY_SUNNY);
        ANIMATIONS_WHITE.put(3, WXAnimation.WHITE_SLASH + Asset.MOSTLY_CLEAR);
        ANIMATIONS_WHITE.put(4, WXAnimation.WHITE_SLASH + Asset.CLOUDY);
        ANIMATIONS_WHITE.put(5, WXAnimation.WHITE_SLASH + Asset.FOG);
        ANIMATIONS_WHITE.put(6, WXAnimation.WHITE_SLASH + Asset.RAIN);
        ANIMATIONS_WHITE.put(7, WXAnimation.WHITE_SLASH + Asset.SHOWER);
        ANIMATIONS_WHITE.put(8, WXAnimation.WHITE_SLASH + Asset.PARTLY_SUNNY_W_SHOWER);
        ANIMATIONS_WHITE.put(9, WXAnimation.WHITE_SLASH + Asset.THUNDER);
        ANIMATIONS_WHITE.put(10, WXAnimation.WHITE_SLASH + Asset.PARTLY_SUNNY_W_THUNDER);
        ANIMATIONS_WHITE.put(11, WXAnimation.WHITE_SLASH + Asset.FLURRIES);
        ANIMATIONS_WHITE.put(12, WXAnimation.WHITE_SLASH + Asset.PARTLY_SUNNY_W_FLURRIES);
        ANIMATIONS_WHITE.put(13, WXAnimation.WHITE_SLASH + Asset.SNOW);
        ANIMATIONS_WHITE.put(14, WXAnimation.WHITE_SLASH + Asset.RAIN_AND_SNOW);
        ANIMATIONS_WHITE.put(15, WXAnimation.WHITE_SLASH + Asset.ICE);
        ANIMATIONS_WHITE.put(16, WXAnimation.WHITE_SLASH + Asset.HOT);
        ANIMATIONS_WHITE.put(17, WXAnimation.WHITE_SLASH + Asset.COLD);
        ANIMATIONS_WHITE.put(18, WXAnimation.WHITE_SLASH + Asset.WINDY);
        ANIMATIONS_WHITE.put(19, WXAnimation.WHITE_SLASH + Asset.RAIN_W_THUNDER);
        ANIMATIONS_WHITE.put(20, WXAnimation.WHITE_SLASH + Asset.HEAVY_RAIN);
        ANIMATIONS_WHITE.put(21, WXAnimation.WHITE_SLASH + Asset.DUST);
        ANIMATIONS_WHITE.put(22, WXAnimation.WHITE_SLASH + Asset.HURRICANE);

        // Mirrors the white table key for key and differs only in the prefix; key 6 yields
        // "dark/Rain.json".
        ANIMATIONS_DARK.put(0, WXAnimation.DARK_SLASH + Asset.SUNNY);
        ANIMATIONS_DARK.put(1, WXAnimation.DARK_SLASH + Asset.CLEAR);
        ANIMATIONS_DARK.put(2, WXAnimation.DARK_SLASH + Asset.PARTLY_SUNNY);
        ANIMATIONS_DARK.put(3, WXAnimation.DARK_SLASH + Asset.MOSTLY_CLEAR);
        ANIMATIONS_DARK.put(4, WXAnimation.DARK_SLASH + Asset.CLOUDY);
        ANIMATIONS_DARK.put(5, WXAnimation.DARK_SLASH + Asset.FOG);
        ANIMATIONS_DARK.put(6, WXAnimation.DARK_SLASH + Asset.RAIN);
        ANIMATIONS_DARK.put(7, WXAnimation.DARK_SLASH + Asset.SHOWER);
        ANIMATIONS_DARK.put(8, WXAnimation.DARK_SLASH + Asset.PARTLY_SUNNY_W_SHOWER);
        ANIMATIONS_DARK.put(9, WXAnimation.DARK_SLASH + Asset.THUNDER);
        ANIMATIONS_DARK.put(10, WXAnimation.DARK_SLASH + Asset.PARTLY_SUNNY_W_THUNDER);
        ANIMATIONS_DARK.put(11, WXAnimation.DARK_SLASH + Asset.FLURRIES);
        ANIMATIONS_DARK.put(12, WXAnimation.DARK_SLASH + Asset.PARTLY_SUNNY_W_FLURRIES);
        ANIMATIONS_DARK.put(13, WXAnimation.DARK_SLASH + Asset.SNOW);
        ANIMATIONS_DARK.put(14, WXAnimation.DARK_SLASH + Asset.RAIN_AND_SNOW);
        ANIMATIONS_DARK.put(15, WXAnimation.DARK_SLASH + Asset.ICE);
        ANIMATIONS_DARK.put(16, WXAnimation.DARK_SLASH + Asset.HOT);
        ANIMATIONS_DARK.put(17, WXAnimation.DARK_SLASH + Asset.COLD);
        ANIMATIONS_DARK.put(18, WXAnimation.DARK_SLASH + Asset.WINDY);
        ANIMATIONS_DARK.put(19, WXAnimation.DARK_SLASH + Asset.RAIN_W_THUNDER);
        ANIMATIONS_DARK.put(20, WXAnimation.DARK_SLASH + Asset.HEAVY_RAIN);
        ANIMATIONS_DARK.put(21, WXAnimation.DARK_SLASH + Asset.DUST);
        ANIMATIONS_DARK.put(22, WXAnimation.DARK_SLASH + Asset.HURRICANE);
    }

    /**
     * The caller indexes the returned map with a condition code; a null context throws, because
     * getResources is called on it.
     */
    public static HashMap<Integer, String> getTable(Context context) {
        // Masking with UI_MODE_NIGHT_MASK keeps only the night bits, so other uiMode flags such as
        // the mode type do not affect the match.
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                return ANIMATIONS_DARK;
            case Configuration.UI_MODE_NIGHT_NO:
            // UI_MODE_NIGHT_UNDEFINED and any other value also land here, which makes the light
            // assets the fallback.
            default:
                return ANIMATIONS_WHITE;
        }
    }

    /**
     * SOURCE retention drops the annotation from class files, but its String fields are implicit
     * public static final constants and stay usable as plain values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Asset {
        String SUNNY = "Sunny.json";
        String CLEAR = "Clear.json";
        String PARTLY_SUNNY = "Partly_Sunny.json";
        String MOSTLY_CLEAR = "MostlyClear.json";
        String CLOUDY = "Cloudy.json";
        String FOG = "Fog.json";
        String RAIN = "Rain.json";
        String SHOWER = "Shower.json";
        String PARTLY_SUNNY_W_SHOWER = "PartlySunnyShower.json";
        String THUNDER = "Thunderstorm.json";
        String PARTLY_SUNNY_W_THUNDER = "PartlySunnyShowerThunderstorm.json";
        String FLURRIES = "LightSnow.json";
        String PARTLY_SUNNY_W_FLURRIES = "PartlySunnyLightSnow.json";
        String SNOW = "Snow.json";
        String RAIN_AND_SNOW = "RainSnow.json";
        String ICE = "Ice.json";
        String HOT = "Hot.json";
        String COLD = "Cold.json";
        String WINDY = "Wind.json";
        String RAIN_W_THUNDER = "RainWithThunder.json";
        String HEAVY_RAIN = "HeavyRain.json";
        String DUST = "SandStorm.json";
        String HURRICANE = "Hurricane.json";
    }
}
