package com.samsung.android.weather.persistence.source.remote.resource;

import android.content.Context;

import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPCommonLocalGSon;
import com.samsung.android.weather.ui.common.R;

public class WJPResourceMapper implements WXNetworkResourceMapper<WJPCommonLocalGSon> {
    //1st item - day text, 2nd item - night text
    //If weather_state does not have 2 items, then use first as both text
    private static final int[][] JPN_TEXT_MAP = {
            // 0. Sunny = Clear
            {R.string.sunny, R.string.clear},
            // 1. Sunny with some clouds = Mainly clear with patchy cloud
            {R.string.sunny_with_some_clouds, R.string.mainly_clear_with_patchy_cloud},
            // 2. Sunshine followed by clouds = Clear then cloudy
            {R.string.sunshine_followed_by_clouds, R.string.clear_then_cloudy},
            // 3. Cloudy with sunny intervals
            {R.string.cloudy_with_sunny_intervals},
            // 4. Cloudy then clearing
            {R.string.cloudy_then_clearing},
            // 5. Cloudy
            {R.string.cloudy},
            // 6. Cloudy with scattered rain
            {R.string.cloudy_with_scattered_rain},
            // 7 Clouds followed by rain
            {R.string.clouds_followed_by_rain},
            // 8 Rain with patchy cloud
            {R.string.rain_with_patchy_cloud},
            // 9. Rain then still cloudy
            {R.string.rain_then_still_cloudy},
            // 10. Cloudy with scattered heavy rain
            {R.string.cloudy_with_scattered_heavy_rain},
            // 11. Clouds followed by heavy rain
            {R.string.clouds_followed_by_heavy_rain},
            // 12. Heavy rain with patchy cloud
            {R.string.heavy_rain_with_patchy_cloud},
            // 13. Heavy rain then still cloudy
            {R.string.heavy_rain_then_still_cloudy},
            // 14. Sunny with some rain = Clear with occasional showers
            {R.string.sunny_with_some_rain, R.string.clear_with_occasional_showers},
            // 15. Sunshine followed by rain = Clear then rain
            {R.string.sunshine_followed_by_rain, R.string.clear_then_rain},
            // 16. Rain with sunny intervals
            {R.string.rain_with_sunny_intervals},
            // 17. Rainy then clearing
            {R.string.rainy_then_clearing},
            // 18. Sunny with some heavy rain = Clear with occasional heavy showers
            {R.string.sunny_with_some_heavy_rain, R.string.clear_with_occasional_heavy_showers},
            // 19. Sunshine followed by heavy rain = Clear then heavy rain
            {R.string.sunshine_followed_by_heavy_rain, R.string.clear_then_heavy_rain},
            // 20. Heavy rain with sunny intervals
            {R.string.heavy_rain_with_sunny_intervals},
            // 21. Heavy rain followed by sunshine
            {R.string.heavy_rain_followed_by_sunshine},
            // 22. Rain
            {R.string.rain},
            // 23. Heavy rain
            {R.string.heavy_rain},
            // 24. Light rain with some heavy rain
            {R.string.light_rain_with_some_heavy_rain},
            // 25. Light rain followed by heavy rain
            {R.string.light_rain_followed_by_heavy_rain},
            // 26. Heavy rain with some light rain
            {R.string.heavy_rain_with_some_light_rain},
            // 27. Heavy rain followed by light rain
            {R.string.heavy_rain_followed_by_light_rain},
            // 28. Snow
            {R.string.snow},
            // 29. Cloudy with scattered snow
            {R.string.cloudy_with_scattered_snow},
            // 30. Cloud followed by snow
            {R.string.cloud_followed_by_snow},
            // 31. Snow with some cloud
            {R.string.snow_with_some_cloud},
            // 32. Snow followed by cloudy skies
            {R.string.snow_followed_by_cloudy_skies},
            // 33. Rain with some snow
            {R.string.rain_with_some_snow},
            // 34. Rain followed by snow
            {R.string.rain_followed_by_snow},
            // 35. Snow with some rain
            {R.string.snow_with_some_rain},
            // 36. Snow followed by rain
            {R.string.snow_followed_by_rain},
            // 37. Snow with some heavy rain
            {R.string.snow_with_some_heavy_rain},
            // 38. Snow followed by heavy rain
            {R.string.snow_followed_by_heavy_rain},
            // 39. Heavy rain with some snow
            {R.string.heavy_rain_with_some_snow},
            // 40. Heavy rain followed by snow
            {R.string.heavy_rain_followed_by_snow},
            // 41. Sunny with some snow = Clear with occasional snow showers
            {R.string.sunny_with_some_snow, R.string.clear_with_occasional_snow_showers},
            // 42. Sunshine followed by snow = Clear then occasional snow showers
            {R.string.sunshine_followed_by_snow, R.string.clear_then_occasional_snow_showers},
            // 43. Snow with sunny intervals = snow with clear spells
            {R.string.snow_with_sunny_intervals, R.string.snow_with_clear_spells},
            // 44. Snow then clearing
            {R.string.snow_then_clearing},
            // 45. Sleet
            {R.string.sleet},
            // 46. Hot
            {R.string.hot},
            // 47. Intense heat with patchy cloud
            {R.string.intense_heat_with_patchy_cloud},
            // 48. Intense heat followed by clouds
            {R.string.intense_heat_followed_by_clouds},
            // 49. Cloudy with hot spells
            {R.string.cloudy_with_hot_spells},
            // 50. Cloudy followed by intense heat
            {R.string.cloudy_followed_by_intense_heat},
            // 51. Intense heat with rain
            {R.string.intense_heat_with_some_rain},
            // 52. Intense heat with heavy rain
            {R.string.intense_heat_with_some_heavy_rain},
            // 53. Intense heat followed by rain
            {R.string.intense_heat_followed_by_rain},
            // 54. Intense heat followed by heavy rain
            {R.string.intense_heat_followed_by_heavy_rain},
            // 55. Rain with hot spells
            {R.string.rain_with_hot_spells},
            // 56. Rain followed by intense heat
            {R.string.rain_followed_by_intense_heat},
            // 57. Heavy rain with hot spells
            {R.string.heavy_rain_with_hot_spells},
            // 58. Heavy rain followed by intense heat
            {R.string.heavy_rain_followed_by_intense_heat},

    };


    Context context;

    public WJPResourceMapper(Context context) {
        this.context = context;
    }

    @Override
    public String getDisplayName(String defaultName, String localName) {
        // The local name is used only for a Japanese locale, and "NA" from the feed becomes an
        // empty string.
        if ("ja".equals(WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase())) {
            return "NA".equals(localName) ? "" : localName;
        }
        return "NA".equals(defaultName) ? "" : defaultName;
    }

    @Override
    public String getWeatherText(int weatherCode, boolean isDay) {
        String returnText = "";

        // The bound 59 matches the 59 rows of JPN_TEXT_MAP, and codes outside 0–58 give an empty
        // string. Adding a row means raising this bound.
        if (weatherCode >= 0 && weatherCode < 59) {
            try {
                int[] textIds = JPN_TEXT_MAP[weatherCode];
                // A row with one entry serves both day and night. For example code 3 gives
                // cloudy_with_sunny_intervals at night, while code 0 gives clear at night instead
                // of sunny.
                int textId = (textIds.length > 1 && !isDay) ? textIds[1] : textIds[0];
                returnText = context.getString(textId);
            } catch (NullPointerException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }
        return returnText;
    }

    @Override
    public String getNarrative(WJPCommonLocalGSon son) {
        // The short comment is only shown for a Japanese locale; son must not be null in that
        // case.
        if ("ja".equals(WXLocaleInterface.get().getLocale(context).getLanguage().toLowerCase())) {
            return son.getShort_comment();
        }
        return "";
    }
}
