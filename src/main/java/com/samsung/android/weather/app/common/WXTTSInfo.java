/*
 * Builds the spoken accessibility text (content descriptions) for the weather screens by joining
 * localized string resources with values supplied by the caller, mostly separated by ", ". Every
 * method is static and the class keeps no fields, so calls need no set-up and can come in any
 * order. Temperatures all pass through getTempTTS, which picks singular, negative or plural
 * wording. The larger builders layer getCurrentTempTTS, getHighLowTempTTS and
 * getRainProbabilityText on top of it. Several builders finish by handing their buffer to
 * addClickableTTS, which appends a link cue only for clickable items, and compass codes are turned
 * into localized direction words.
 */
package com.samsung.android.weather.app.common;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import com.samsung.android.weather.app.common.resource.WXACResource;
import com.samsung.android.weather.app.common.resource.WXACResourceProvider;
import com.samsung.android.weather.app.util.WXAppUtils;
import com.samsung.android.weather.domain.content.forecastprovider.ForecastProviderInfo;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.ui.common.content.WeatherContext;
import com.samsung.android.weather.ui.common.content.resource.WXUnitProvider;
import com.samsung.android.weather.ui.common.util.WXLocale;
import com.samsung.android.weather.ui.common.widget.text.WXDateFormat;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stateless holder of static builders; each method reads only its arguments, the Context's
 * resources and a few global lookups (locale, provider type, resource provider).
 */
public class WXTTSInfo {
    public WXTTSInfo() {
    }

    /**
     * Appends the link cue to the caller's buffer in place, so the buffer itself is changed, and
     * returns the buffer's whole text; when not clickable the current content comes back
     * unchanged.
     */
    public static String addClickableTTS(Context context, boolean isClickable, StringBuffer stringBuffer) {
        if(isClickable) {
            stringBuffer.append(", " + context.getResources().getString(R.string.link_tts));
        }
        return stringBuffer.toString();
    }

    /**
     * Adds the same link_tts cue as the StringBuffer overload, but to a String; reassigning the
     * parameter only changes the local copy, so the caller's string is untouched.
     */
    public static String addClickableLinkTTS(Context context, boolean isClickable, String description) {
        if(isClickable) {
            description = description + ", " + context.getResources().getString(R.string.link_tts);
            return description;
        } else {
            return description;
        }
    }

    /**
     * Shares its name with the StringBuffer overload but appends a different cue
     * (double_tap_to_go_to_website_tts), so the argument's static type decides which cue is
     * spoken.
     */
    public static String addClickableTTS(Context context, boolean isClickable, String description) {
        if(isClickable) {
            description = description + ", " + context.getResources().getString(R.string.double_tap_to_go_to_website_tts);
            return description;
        } else {
            return description;
        }
    }

    /**
     * Returns "" when context or cal is null. For locales where isDateFormatEEEEPattern holds, the
     * app's date pattern is formatted directly with the weekday widened; for all others the text
     * comes from WXDateFormat.makeTodayDate.
     */
    public static String getDateDescription(Context context, Calendar cal) {
        String timeDescription = "";
        if(context != null && cal != null) {
            String dateFormat = WXDateFormat.getDateFormat(context);
            Locale locale = WXLocaleInterface.get().getLocale(context);
            if(WXLocale.isDateFormatEEEEPattern(locale)) {
                // In DateFormat patterns "EEE" is the short weekday and "EEEE" the full one; only
                // the first match is replaced, so "EEE, MMM d" becomes "EEEE, MMM d" and a Monday
                // is read in full.
                dateFormat = dateFormat.replaceFirst("EEE", "EEEE");
                timeDescription = String.valueOf(DateFormat.format(dateFormat, cal));
            } else {
                timeDescription = WXDateFormat.makeTodayDate(context, cal);
            }

            return timeDescription;
        } else {
            return timeDescription;
        }
    }

    /**
     * Builds the date part exactly as getDateDescription does, then joins it to
     * WXDateFormat.getTimeString with one space; returns "" when context or cal is null.
     */
    public static String getDateTimeDescription(Context context, Calendar cal) {
        String timeDescription = "";
        if(context != null && cal != null) {
            String dateFormat = WXDateFormat.getDateFormat(context);
            String datePattern;
            Locale locale = WXLocaleInterface.get().getLocale(context);
            if(WXLocale.isDateFormatEEEEPattern(locale)) {
                dateFormat = dateFormat.replaceFirst("EEE", "EEEE");
                datePattern = String.valueOf(DateFormat.format(dateFormat, cal));
            } else {
                datePattern = WXDateFormat.makeTodayDate(context, cal);
            }

            String timeString = WXDateFormat.getTimeString(context, cal);
            // For right-to-left layouts the time is placed before the date, so the joined text
            // keeps the reading order of the layout.
            if(WXAppUtils.isRTL(context)) {
                timeDescription = timeString + " " + datePattern;
            } else {
                timeDescription = datePattern + " " + timeString;
            }

            return timeDescription;
        } else {
            return timeDescription;
        }
    }

    /**
     * Picks the wording by value: exactly 1 uses degree_tts with no number inserted; any negative
     * value is formatted into degree_minus_tts as its absolute value, so -5 fills in 5; every
     * other value, 0 included, goes into degree_plural_tts.
     */
    public static String getTempTTS(Context context, int temp) {
        StringBuffer sb = new StringBuffer();
        if(temp == 1) {
            sb.append(context.getResources().getString(R.string.degree_tts));
        } else if(temp < 0) {
            sb.append(String.format(context.getResources().getString(R.string.degree_minus_tts), new Object[]{Integer.valueOf(Math.abs(temp))}));
        } else {
            sb.append(String.format(context.getResources().getString(R.string.degree_plural_tts), new Object[]{Integer.valueOf(temp)}));
        }

        return sb.toString();
    }

    /**
     * Speaks the current-temperature label, a comma, then the getTempTTS phrase for the value.
     */
    public static String getCurrentTempTTS(Context context, int temp) {
        StringBuffer sb = new StringBuffer();
        sb.append(context.getResources().getString(R.string.current_tmep_tts));
        sb.append(", ");
        sb.append(getTempTTS(context, temp));
        return sb.toString();
    }

    /**
     * Produces "<high label> <high phrase>, <low label> <low phrase>"; the two values are not
     * compared, so their order is whatever the caller passes.
     */
    public static String getHighLowTempTTS(Context context, int high, int low) {
        StringBuffer sb = new StringBuffer();
        sb.append(context.getResources().getString(R.string.high_temperature));
        sb.append(" ");
        sb.append(getTempTTS(context, high));
        sb.append(", ");
        sb.append(context.getResources().getString(R.string.low_temperature));
        sb.append(" ");
        sb.append(getTempTTS(context, low));
        return sb.toString();
    }

    /**
     * Reads the fields in a fixed order: an optional GPS title, location, date, current, high, low
     * and feels-like temperature, then tips and summary. The feels-like label is realfeel_tts when
     * WeatherContext.isAccuWeather() is true and life_index_s_temp otherwise.
     */
    public static String getInfoViewTTS(Context context, boolean isGps, String currentLocation, String currentDate, int currentTemp, int highTemp, int lowTemp, int realFeelTemp, int realFeelTempShade, int feelTemp, String tips, String summary, boolean isClickable) {
        StringBuffer sb = new StringBuffer();
        if(isGps) {
            sb.append(context.getString(R.string.dialog_title_gps_info) + ", ");
        }

        boolean isAccu = WeatherContext.isAccuWeather();
        sb.append(currentLocation + ", ");
        sb.append(currentDate + ", ");
        sb.append(context.getResources().getString(R.string.current_tmep_tts));
        sb.append(" " + getTempTTS(context, currentTemp) + ", ");
        sb.append(context.getResources().getString(R.string.high_temperature));
        sb.append(" " + getTempTTS(context, highTemp) + ", ");
        sb.append(context.getResources().getString(R.string.low_temperature));
        sb.append(" " + getTempTTS(context, lowTemp) + ", ");
        sb.append(isAccu?context.getResources().getString(R.string.realfeel_tts):context.getResources().getString(R.string.life_index_s_temp));
        sb.append(" " + getTempTTS(context, realFeelTemp) + ", ");

        // The comma between tips and summary is added only when summary is non-empty, so an empty
        // summary leaves no trailing separator after the tips.
        if(TextUtils.isEmpty(summary)) {
            sb.append(tips);
        } else {
            sb.append(tips + ", ");
        }

        sb.append(summary);
        // Uses the StringBuffer overload, so a clickable info view ends with the link_tts cue.
        return addClickableTTS(context, isClickable, sb);
    }

    /**
     * Speaks time, condition, rain probability and temperature, then wind direction and wind speed
     * only when each is non-empty, and finally the optional link cue.
     */
    public static String getHourlyListTTS(Context context, String time, int temp, String condition, String direction, String speed, int probabilityOfRain, boolean isClickable) {
        String timeTTS = time;
        StringBuffer sb = new StringBuffer();
        // whole hours are spoken as an hour count
        if(time.contains(":00")) {
            // "14:00" splits into ["14", "00"] and gives hour 14, which selects the plural form
            // for quantity 14; if the part before the colon is not a number, the exception is
            // logged and the raw time string is spoken.
            try {
                String[] t = time.split(":");
                if(t.length > 0) {
                    int hour = Integer.valueOf(t[0]).intValue();
                    timeTTS = context.getResources().getQuantityString(R.plurals.selected_hours_msg, hour, new Object[]{Integer.valueOf(hour)});
                }
            } catch (NumberFormatException e) {
                SLog.e("", "timeTTS : " + time + " " + e.getLocalizedMessage());
            }
        }

        sb.append(timeTTS);
        sb.append(", " + condition);
        String rain = getRainProbabilityText(context, probabilityOfRain);
        sb.append(", " + rain);
        sb.append(", " + getTempTTS(context, temp));
        // The direction label is appended for any non-empty code, so an unrecognized code falls
        // through to default and leaves the label with no direction word after it.
        if(!TextUtils.isEmpty(direction)) {
            sb.append(", " + context.getResources().getString(R.string.wind_direction));
            if(direction != null) {
                switch(direction) {
                    case "E":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_east));
                        break;
                    case "N":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_north));
                        break;
                    case "S":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_south));
                        break;
                    case "W":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_west));
                        break;
                    case "NE":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_northeast));
                        break;
                    case "NW":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_northwest));
                        break;
                    case "SE":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_southeast));
                        break;
                    case "SW":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_southwest));
                        break;
                    // Three-letter codes are read as two words: the main direction, then the
                    // intercardinal one, appended with no space between them; "ENE", for example,
                    // gives the east word followed by the northeast word.
                    case "ENE":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_east));
                        sb.append(context.getResources().getString(R.string.wind_direction_northeast));
                        break;
                    case "ESE":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_east));
                        sb.append(context.getResources().getString(R.string.wind_direction_southeast));
                        break;
                    case "NNE":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_north));
                        sb.append(context.getResources().getString(R.string.wind_direction_northeast));
                        break;
                    case "NNW":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_north));
                        sb.append(context.getResources().getString(R.string.wind_direction_northwest));
                        break;
                    case "SSE":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_south));
                        sb.append(context.getResources().getString(R.string.wind_direction_southeast));
                        break;
                    case "SSW":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_south));
                        sb.append(context.getResources().getString(R.string.wind_direction_southwest));
                        break;
                    case "WNW":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_west));
                        sb.append(context.getResources().getString(R.string.wind_direction_northwest));
                        break;
                    case "WSW":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_west));
                        sb.append(context.getResources().getString(R.string.wind_direction_southwest));
                        break;
                    default:
                        break;
                }
            }
        }

        // The speed is appended exactly as given, so any unit must already be part of the caller's
        // string.
        if(!TextUtils.isEmpty(speed)) {
            sb.append(", " + context.getResources().getString(R.string.wind_speed));
            sb.append(" " + speed);
        }

        return addClickableTTS(context, isClickable, sb);
    }

    /**
     * Speaks the date, day condition, night condition, rain probability and high/low temperatures,
     * then the optional link cue.
     */
    public static String getDailyListTTS(Context context, String date, int high, int low, String dayCondition, String nightCondition, int probabilityOfRain, boolean isClickable) {
        StringBuffer sb = new StringBuffer();
        sb.append(date);
        sb.append(", " + context.getString(R.string.day_tts) + " " + dayCondition);
        sb.append(", " + context.getString(R.string.night_tts) + " " + nightCondition);
        String rain = getRainProbabilityText(context, probabilityOfRain);
        sb.append(", " + rain);
        sb.append(", " + getHighLowTempTTS(context, high, low));
        return addClickableTTS(context, isClickable, sb);
    }

    /**
     * Yesterday's label followed by high/low temperatures; no link cue is ever added here.
     */
    public static String getDailyYesterDayTTS(Context context, int high, int low) {
        StringBuffer sb = new StringBuffer();
        sb.append(context.getString(R.string.yesterday) + ", ");
        sb.append(getHighLowTempTTS(context, high, low));
        return sb.toString();
    }

    /**
     * After the summary, exactly one measure is spoken. The PM2.5 value with its level text is
     * chosen for a Japan provider whose weather has hasIdx "1", AQI for a China provider with
     * hasIdx "1", and humidity with a percent word in every other case. The Japan check comes
     * first.
     */
    public static String getDetailListTTS(Context context, Weather weather, int pm25, int pm25Level, int aqi, int humidity, int windSpeed, String direction, String summary, boolean isClickable, WXACResourceProvider provider, ForecastProviderInfo infoProvider) {
        StringBuffer sb = new StringBuffer();
        sb.append(summary + ", ");
        if(infoProvider.isJapanProvider() && "1".equals(weather.getHasIdx())) {
            sb.append(context.getResources().getString(R.string.life_index_pm2_5));
            sb.append(pm25 + provider.getIndexLevelText(context, pm25Level) + ", ");
        } else if(infoProvider.isChinaProvider() && "1".equals(weather.getHasIdx())) {
            sb.append(context.getResources().getString(R.string.life_index_aqi));
            sb.append(aqi + provider.getIndexLevelText(context, aqi) + ", ");
        } else {
            sb.append(context.getResources().getString(R.string.life_index_humidity));
            sb.append(humidity + context.getResources().getString(R.string.percent_tts) + ", ");
        }

        // Speed is always read in "m/s", appended directly after the label. The direction label is
        // appended even for a null or unknown code, and this mapping knows only the eight main and
        // intercardinal codes.
        sb.append(context.getResources().getString(R.string.wind_speed));
        sb.append(windSpeed + "m/s, ");
        sb.append(context.getResources().getString(R.string.wind_direction));
        if(direction != null) {
            switch(direction) {
                case "E":
                    sb.append(context.getResources().getString(R.string.wind_direction_east));
                    break;
                case "N":
                    sb.append(context.getResources().getString(R.string.wind_direction_north));
                    break;
                case "S":
                    sb.append(context.getResources().getString(R.string.wind_direction_south));
                    break;
                case "W":
                    sb.append(context.getResources().getString(R.string.wind_direction_west));
                    break;
                case "NE":
                    sb.append(context.getResources().getString(R.string.wind_direction_northeast));
                    break;
                case "NW":
                    sb.append(context.getResources().getString(R.string.wind_direction_northwest));
                    break;
                case "SE":
                    sb.append(context.getResources().getString(R.string.wind_direction_southeast));
                    break;
                case "SW":
                    sb.append(context.getResources().getString(R.string.wind_direction_southwest));
                    break;
                default:
                    break;
            }
        }

        return addClickableTTS(context, isClickable, sb);
    }

    /**
     * Both dust readings are paired with level text looked up from their limit arguments through
     * the shared WXACResource provider, each number and its level separated by a space.
     */
    public static String getAirQualityTTS(Context context, int pm10, int pm10Limit, int pm25, int pm25Limit, String summary, boolean isClickable) {
        StringBuffer sb = new StringBuffer();
        sb.append(summary + ", ");
        sb.append(context.getResources().getString(R.string.life_index_fine_dust) + " ");
        sb.append(pm10 + " " + WXACResource.get().getProvider().getIndexLevelText(context, pm10Limit) + ", ");
        sb.append(context.getResources().getString(R.string.life_index_ultra_fine_dust) + " ");
        sb.append(pm25 + " " + WXACResource.get().getProvider().getIndexLevelText(context, pm25Limit));
        return addClickableTTS(context, isClickable, sb);
    }

    /**
     * Joins level and summary with one space, then adds the optional link cue.
     */
    public static String getCommonIndexTTS(Context context, String level, String summary, boolean isClickable) {
        StringBuffer sb = new StringBuffer();
        sb.append(level + " ");
        sb.append(summary);
        return addClickableTTS(context, isClickable, sb);
    }

    /**
     * Same as the two-string version, with a wind direction appended only when direction is
     * non-empty; only the eight main and intercardinal codes get a direction word.
     */
    public static String getCommonIndexTTS(Context context, String level, String summary, String direction, boolean isClickable) {
        StringBuffer sb = new StringBuffer();
        sb.append(level + " ");
        sb.append(summary);
        if(!TextUtils.isEmpty(direction)) {
            sb.append(", " + context.getResources().getString(R.string.wind_direction));
            if(direction != null) {
                switch(direction) {
                    case "E":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_east));
                        break;
                    case "N":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_north));
                        break;
                    case "S":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_south));
                        break;
                    case "W":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_west));
                        break;
                    case "NE":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_northeast));
                        break;
                    case "NW":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_northwest));
                        break;
                    case "SE":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_southeast));
                        break;
                    case "SW":
                        sb.append(" " + context.getResources().getString(R.string.wind_direction_southwest));
                        break;
                    default:
                        break;
                }
            }
        }

        return addClickableTTS(context, isClickable, sb);
    }

    /**
     * These navigation labels are plain single resource lookups with no formatting or state.
     */
    public static String getPagerPreviousTTS(Context context) {
        return context.getResources().getString(R.string.previous);
    }

    public static String getPagerNextTTS(Context context) {
        return context.getResources().getString(R.string.next);
    }

    public static String getPreviousHourlyTTS(Context context) {
        return context.getResources().getString(R.string.hourly_previous_tts);
    }

    public static String getNextHourlyTTS(Context context) {
        return context.getResources().getString(R.string.hourly_next_tts);
    }

    public static String getPreviousDailyTTS(Context context) {
        return context.getResources().getString(R.string.daily_previous_tts);
    }

    public static String getNextDailyTTS(Context context) {
        return context.getResources().getString(R.string.daily_next_tts);
    }

    public static String getPreviousDailyAirTTS(Context context) {
        return context.getResources().getString(R.string.air_quality_previous_tts);
    }

    public static String getNextDailyAirTTS(Context context) {
        return context.getResources().getString(R.string.air_quality_next_tts);
    }

    /**
     * Takes the forecast-video label and adds the button suffix through getAddButtonString.
     */
    public static String getForecastVideoTTS(Context context) {
        String weatherMapText = context.getResources().getString(R.string.forecast_video);
        String weatherMapTextTTS = getAddButtonString(context, weatherMapText);
        return weatherMapTextTTS;
    }

    /**
     * Passes the caller's text straight to getAddButtonString, giving "<text>, <button word>".
     */
    public static String getMoreTTS(Context context, String weatherMapText) {
        String weatherMapTextTTS = getAddButtonString(context, weatherMapText);
        return weatherMapTextTTS;
    }

    /**
     * Gives the same result as addClickableLinkTTS: the link_tts cue after ", " only when
     * isClickTTS is true.
     */
    public static String getRadarNVideoTTS(Context context, String weatherMapText, boolean isClickTTS) {
        if(isClickTTS) {
            weatherMapText = weatherMapText + ", " + context.getResources().getString(R.string.link_tts);
            return weatherMapText;
        } else {
            return weatherMapText;
        }
    }

    /**
     * Begins with the time zone when it is non-null. The locality follows only when it is
     * non-empty and differs from the time zone, so the same name is not spoken twice. The location
     * is always prefixed with ", ", so with no time zone and no locality the text starts with ",
     * ".
     */
    public static String getLocationsTTS(Context context, String timeZone, String locality, String location, int temp, int high, int low, String extraInfo, String todayString, boolean isToday) {
        StringBuffer sb = new StringBuffer();
        if(timeZone != null) {
            sb.append(timeZone);
        }

        if(!TextUtils.isEmpty(locality) && !locality.equals(timeZone)) {
            sb.append(", " + locality);
        }

        sb.append(", " + location);
        // 999 marks a missing current temperature
        if(999 != temp) {
            sb.append(", " + getCurrentTempTTS(context, temp));
        }

        // High/low temperatures are always spoken, even when the current temperature was left out.
        sb.append(", " + getHighLowTempTTS(context, high, low));
        if(!TextUtils.isEmpty(extraInfo)) {
            sb.append(", " + extraInfo);
        }

        // todayString is appended with no separator, unlike getDrawerLocationTTS, which puts ", "
        // in front of it.
        if(isToday && !TextUtils.isEmpty(todayString)) {
            sb.append(todayString);
        }

        return sb.toString();
    }

    /**
     * In menu mode the selection state is left out. Every part is prefixed with ", ", so the
     * result always starts with a separator and reads as a continuation of text placed before it.
     */
    public static String getLocationsEditModeTTS(Context context, boolean isMenu, boolean isSelect) {
        StringBuffer sb = new StringBuffer();
        sb.append(isMenu?"":(", " + context.getString(isSelect?R.string.selected:R.string.not_selected)));
        sb.append(", " + context.getString(R.string.reorder_tts));
        sb.append(", " + context.getString(R.string.button_tts));
        return sb.toString();
    }

    /**
     * Zero selections always use the nothing-selected wording with the select-all cue, whatever
     * isSelected is. Otherwise the count is read, then the deselect-all or select-all cue. For 3
     * selected with isSelected true: "<3 selected>, <deselect all>, <tick box>, <selected> ",
     * ending in a trailing space.
     */
    public static String getSelectAllCheckBoxTTS(Context context, boolean isSelected, int selectedSize) {
        StringBuffer sb = new StringBuffer();
        String countText = String.format(context.getString(R.string.n_selected), new Object[]{Integer.valueOf(selectedSize)});
        if(selectedSize == 0) {
            sb.append(context.getString(R.string.nothing_selected) + ", ");
            sb.append(context.getString(R.string.double_tab_to_select_all_tts) + ", ");
            sb.append(context.getString(R.string.tick_box_tts) + ", ");
            sb.append(context.getString(R.string.not_selected) + " ");
        } else if(isSelected) {
            sb.append(countText + ", ");
            sb.append(context.getString(R.string.double_tab_to_deselect_all_tts) + ", ");
            sb.append(context.getString(R.string.tick_box_tts) + ", ");
            sb.append(context.getString(R.string.selected) + " ");
        } else {
            sb.append(countText + ", ");
            sb.append(context.getString(R.string.double_tab_to_select_all_tts) + ", ");
            sb.append(context.getString(R.string.tick_box_tts) + ", ");
            sb.append(context.getString(R.string.not_selected) + " ");
        }

        return sb.toString();
    }

    /**
     * Writes the result into the View's content description rather than returning it, and joins
     * the text to the button word with a space, whereas getAddButtonString uses ", ".
     */
    public static void getAddButtonStringTTS(Context context, View dest, String string) {
        StringBuffer sb = new StringBuffer();
        sb.append(string + " ");
        sb.append(context.getString(R.string.button_tts));
        dest.setContentDescription(sb);
    }

    public static String getAddButtonString(Context context, String string) {
        StringBuffer sb = new StringBuffer();
        sb.append(string + ", ");
        sb.append(context.getString(R.string.button_tts));
        return sb.toString();
    }

    /**
     * Rain-probability label, a space, then the probability text produced by
     * WXUnitProvider.getProp.
     */
    public static String getRainProbabilityText(Context context, int probabilityOfRain) {
        String extend = context.getString(R.string.probability_of_rain_text);
        extend = extend + " " + WXUnitProvider.getProp(context, probabilityOfRain);
        return extend;
    }

    /**
     * A null location is skipped, but the later parts still begin with ", ". The value 999 leaves
     * out the current temperature here as it does in getLocationsTTS, and todayString is added
     * only when non-empty.
     */
    public static String getDrawerLocationTTS(Context context, String location, int currTemp, String todayString) {
        StringBuffer sb = new StringBuffer();
        if(location != null) {
            sb.append(location);
        }

        if(999 != currTemp) {
            sb.append(", " + getCurrentTempTTS(context, currTemp));
        }

        if(!TextUtils.isEmpty(todayString)) {
            sb.append(", " + todayString);
        }

        return sb.toString();
    }
}
