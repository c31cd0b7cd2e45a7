/*
 * Converts weather and setting rows from an older database layout into WeatherInfo and SettingInfo
 * objects, and builds ContentValues that map those objects back onto the older column names.
 * Reading starts at convertToWeatherInfo or convertToWeatherInfoList, which fill each WeatherInfo
 * with current conditions, six daily entries and life-index entries; convertToHourlyInfo then adds
 * up to 40 hourly entries using the time zone already set on that WeatherInfo, so it must be
 * called afterwards. Many steps branch on DeviceUtil.getCPType(), comparing it with "ACC", "CMA",
 * "KOR" or "JPN", and a type matching none of them skips the life-index step. Temperatures are
 * converted to centigrade using the row's own TEMP_SCALE value.
 */
package com.samsung.accessory.saweather.convertdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v1.response.ParserUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds only static conversion methods; every cursor-reading method reads the row under the
 * cursor's first position and closes the cursor itself once it has read a non-empty result.
 */
class ConvertInfoHelper {

    /**
     * Pattern for parsing the stored sunrise and sunset strings, which hold only hour and minute;
     * ConvertInfoUtil.convertToEpochTime turns them into epoch times using the row's time zone.
     */
    private static final String FORMAT_BEFORE_SUN_TIME = "HH:mm";

    /**
     * Private so that the class is never instantiated; all members are static.
     */
    private ConvertInfoHelper() {
    }

    /**
     * Returns null, not an empty list, when the cursor is null or has no rows, so callers must
     * check for null before iterating.
     */
    public static List<WeatherInfo> convertToWeatherInfoList(Cursor beforeWeathers) {
        List<WeatherInfo> weatherInfos = null;
        // moveToFirst both tests for at least one row and positions the cursor for the first
        // convertToWeatherInfoData call, which reads columns at the current position without
        // moving it.
        if(beforeWeathers != null && beforeWeathers.moveToFirst()) {
            weatherInfos = new ArrayList<WeatherInfo>();
            // Each pass converts the current row and then advances; the loop ends once moveToNext
            // steps past the last row, so a cursor with three rows yields a list of three
            // WeatherInfo objects in cursor order.
            while(!beforeWeathers.isAfterLast()) {
                WeatherInfo info = convertToWeatherInfoData(beforeWeathers);
                weatherInfos.add(info);
                beforeWeathers.moveToNext();
            }
            // The cursor is closed only after a successful moveToFirst; a null or empty cursor
            // goes back to the caller unchanged.
            beforeWeathers.close();
        }

        // Hourly entries are not filled here; they come from a separate cursor through
        // convertToHourlyInfo.
        return weatherInfos;
    }

    /**
     * Converts just the first row, ignoring any later ones, and returns null for a null or empty
     * cursor.
     */
    static WeatherInfo convertToWeatherInfo(Cursor beforeWeather) {
        WeatherInfo info = null;
        // The null check comes first, so a null cursor never reaches moveToFirst.
        if (null != beforeWeather && beforeWeather.moveToFirst()) {
            info = convertToWeatherInfoData(beforeWeather);
            beforeWeather.close();
        }
        return info;
    }

    /**
     * Reads every column of the current cursor row into a new WeatherInfo, then adds six daily
     * entries and, depending on the CP type, life-index entries from the same row. The order
     * matters: the daily step reads the time and time zone set here, and the CMA life-index step
     * reads the current temperature set here.
     */
    private static WeatherInfo convertToWeatherInfoData(Cursor beforeWeather) {
        WeatherInfo weatherInfo = new WeatherInfo();

        // Read once here to decide whether LOCATION and REAL_LOCATION trade places; the life-index
        // step reads it again on its own.
        String cpType = DeviceUtil.getCPType();

        String location = beforeWeather.getString(beforeWeather.getColumnIndex("LOCATION"));
        String realLocation = beforeWeather.getString(beforeWeather.getColumnIndex("REAL_LOCATION"));

        // An empty or null REAL_LOCATION falls back to LOCATION, so after this step both values
        // are always filled from the row.
        if(TextUtils.isEmpty(realLocation)) {
            realLocation = location;
        }

        // For JPN, except for the row whose LOCATION is "cityId:current", the two values swap. For
        // example, LOCATION "A" and REAL_LOCATION "B" give key "B" and location "A"; with an empty
        // REAL_LOCATION both are "A" and the swap changes nothing.
        if("JPN".equals(cpType) && !"cityId:current".equals(location)) {
            String tmp = location;
            location = realLocation;
            realLocation = tmp;
        }

        // The key set here comes from LOCATION, or from REAL_LOCATION after the JPN swap above;
        // the other value is stored through setLocation further down.
        weatherInfo.setKey(location);
        weatherInfo.setName(beforeWeather.getString(beforeWeather.getColumnIndex("NAME")));
        weatherInfo.setNameEng(beforeWeather.getString(beforeWeather.getColumnIndex("NAME_ENG")));
        weatherInfo.setState(beforeWeather.getString(beforeWeather.getColumnIndex("STATE")));
        weatherInfo.setStateEng(beforeWeather.getString(beforeWeather.getColumnIndex("STATE_ENG")));
        weatherInfo.setTimeZone(beforeWeather.getString(beforeWeather.getColumnIndex("TIMEZONE")));
        // SUMMER_TIME is stored as text: "0" gives false, while "1" or any larger number gives
        // true. A null or non-numeric value makes Integer.parseInt throw NumberFormatException,
        // which stops the conversion of this row.
        weatherInfo.setIsDaylightSaving((1 <= Integer.parseInt(beforeWeather.getString(beforeWeather.getColumnIndex("SUMMER_TIME")))));
        weatherInfo.setLatitude(beforeWeather.getString(beforeWeather.getColumnIndex("LATITUDE")));
        weatherInfo.setLongitude(beforeWeather.getString(beforeWeather.getColumnIndex("LONGITUDE")));
        // realLocation here already reflects the fallback and the JPN swap made above.
        weatherInfo.setLocation(realLocation);
        // TODAY_DATE is parsed as a long from its text form; convertToDailyInfo later uses it as
        // the base time for each daily entry.
        weatherInfo.setTime(Long.parseLong(beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_DATE"))));

        // One scale value from the row is applied to the current, high and low temperatures below,
        // and is passed on to the daily conversion so that those entries use the same scale.
        int tmpTempScale = beforeWeather.getInt(beforeWeather.getColumnIndex("TEMP_SCALE"));
        weatherInfo.setCurrentTemp(ConvertInfoUtil.convertTempToCentigrade(tmpTempScale, beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_TEMP"))));
        weatherInfo.setHighTemp(ConvertInfoUtil.convertTempToCentigrade(tmpTempScale, beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_HIGH_TEMP"))));
        weatherInfo.setLowTemp(ConvertInfoUtil.convertTempToCentigrade(tmpTempScale, beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_LOW_TEMP"))));

        // The raw icon number is stored as read; its converted form is derived later from this
        // stored value.
        weatherInfo.setIconNum(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_ICON_NUM")));
        weatherInfo.setWeatherText(beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_WEATHER_TEXT")));
        weatherInfo.setUrl(beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_WEATHER_URL")));

        // Both sun times depend on the time zone set earlier on weatherInfo, so the TIMEZONE
        // assignment must stay above these lines.
        weatherInfo.setSunRiseTime(ConvertInfoUtil.convertToEpochTime(FORMAT_BEFORE_SUN_TIME, beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_SUNRISE_TIME")), weatherInfo.getTimeZone()));
        weatherInfo.setSunSetTime(ConvertInfoUtil.convertToEpochTime(FORMAT_BEFORE_SUN_TIME, beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_SUNSET_TIME")), weatherInfo.getTimeZone()));

        // UPDATE_DATE goes through Long.parseLong like TODAY_DATE, so null or non-numeric text
        // throws here as well.
        weatherInfo.setUpdateTime(Long.parseLong(beforeWeather.getString(beforeWeather.getColumnIndex("UPDATE_DATE"))));

        // Day and night probabilities are read as ints and the amounts as doubles, each straight
        // from its column with no unit or scale conversion.
        weatherInfo.setDayRainProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_DAY_RAIN_PROBABILITY")));
        weatherInfo.setDaySnowProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_DAY_SNOW_PROBABILITY")));
        weatherInfo.setDayHailProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_DAY_HAIL_PROBABILITY")));
        weatherInfo.setDayPrecipitationProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_DAY_PRECIPITATION_PROBABILITY")));

        weatherInfo.setDayRainAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_DAY_RAIN_AMOUNT")));
        weatherInfo.setDaySnowAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_DAY_SNOW_AMOUNT")));
        weatherInfo.setDayHailAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_DAY_HAIL_AMOUNT")));
        weatherInfo.setDayPrecipitationAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_DAY_PRECIPITATION_AMOUNT")));

        weatherInfo.setNightRainProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_NIGHT_RAIN_PROBABILITY")));
        weatherInfo.setNightSnowProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_NIGHT_SNOW_PROBABILITY")));
        weatherInfo.setNightHailProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_NIGHT_HAIL_PROBABILITY")));
        weatherInfo.setNightPrecipitationProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_NIGHT_PRECIPITATION_PROBABILITY")));

        weatherInfo.setNightRainAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_NIGHT_RAIN_AMOUNT")));
        weatherInfo.setNightSnowAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_NIGHT_SNOW_AMOUNT")));
        weatherInfo.setNightHailAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_NIGHT_HAIL_AMOUNT")));
        weatherInfo.setNightPrecipitationAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_NIGHT_PRECIPITATION_AMOUNT")));

        // Must run after setIconNum above, because it converts the value already stored on
        // weatherInfo rather than reading the column again.
        weatherInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(weatherInfo.getIconNum()));
        // The order column is spelled WEATER_ORDER in the stored table, and
        // getUpdateOrderConvertContentValues writes back under the same spelling.
        weatherInfo.setOrder(beforeWeather.getInt(beforeWeather.getColumnIndex("WEATER_ORDER")));

        // A fixed value of 3 is set for every converted row; it is not read from the cursor.
        weatherInfo.setIsDayOrNight(3);

        // The daily step reads both the time and the time zone from weatherInfo, and the CMA
        // life-index step compares the current temperature, so both calls must come after the
        // fields above are set.
        convertToDailyInfo(weatherInfo, beforeWeather, tmpTempScale);
        convertToLifeIndexInfo(weatherInfo, beforeWeather);

        return weatherInfo;
    }

    /**
     * Builds exactly six DailyInfo entries from column groups prefixed ONEDAY through SIXDAY and
     * appends them to weatherInfo in that order.
     */
    private static void convertToDailyInfo(WeatherInfo weatherInfo, Cursor beforeWeather, int beforeTempScale) {
        // Base time for all six entries; entry i is dated i+1 calendar days after it.
        long time = weatherInfo.getTime();
        String timeZone = weatherInfo.getTimeZone();
        // These prefixes must match the stored column names exactly; setDailyConvertContentValues
        // uses the same six prefixes when writing back.
        String[] prefixArr = {"ONEDAY", "TWODAY", "THREEDAY", "FOURDAY", "FIVEDAY", "SIXDAY"};

        for (int i = 0; i < prefixArr.length; i++) {
            // A fresh Calendar is created on each pass, so every entry counts its offset from the
            // base time rather than from the previous entry.
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(timeZone));
            cal.setTimeInMillis(time);
            // Adding whole days in the row's time zone keeps the same local clock time. For i = 0
            // the entry lands one day after TODAY_DATE, and for i = 5 six days after; across a
            // daylight-saving change the gap in milliseconds can differ from 24 hours times the
            // number of days.
            cal.add(Calendar.DATE, (i + 1));
            long dailyTime = cal.getTimeInMillis();

            String prefix = prefixArr[i];
            // The stored doubles are narrowed to float before the scale conversion, so the daily
            // temperatures carry float precision.
            float highTemp = (float)beforeWeather.getDouble(beforeWeather.getColumnIndex(prefix + "_HIGH_TEMP"));
            float lowTemp = (float)beforeWeather.getDouble(beforeWeather.getColumnIndex(prefix + "_LOW_TEMP"));
            int iconNum = beforeWeather.getInt(beforeWeather.getColumnIndex(prefix + "_ICON_NUM"));
            String url = beforeWeather.getString(beforeWeather.getColumnIndex(prefix + "_URL"));

            // The converted icon number comes from the raw iconNum read above, just as the
            // current-conditions icon does.
            DailyInfo dailyInfo = new DailyInfo();
            dailyInfo.setTime(dailyTime);
            dailyInfo.setHighTemp(ConvertInfoUtil.convertTempToCentigrade(beforeTempScale, highTemp));
            dailyInfo.setLowTemp(ConvertInfoUtil.convertTempToCentigrade(beforeTempScale, lowTemp));
            dailyInfo.setIconNum(iconNum);
            dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(iconNum));
            dailyInfo.setUrl(url);
            weatherInfo.addDailyInfoList(dailyInfo);
        }
    }

    /**
     * Chooses the life-index reader by CP type; any type other than the four names compared here
     * adds no life-index entries at all.
     */
    private static void convertToLifeIndexInfo(WeatherInfo weatherInfo, Cursor beforeWeather) {
        String cpType = DeviceUtil.getCPType();
        // Each branch reads a different set of columns from the same row, so only the matching
        // method's columns need to exist for that CP type.
        if("ACC".equals(cpType)) {
            convertToLifeIndexInfoACC(weatherInfo, beforeWeather);
        } else if("CMA".equals(cpType)) {
            convertToLifeIndexInfoCMA(weatherInfo, beforeWeather);
        } else if("KOR".equals(cpType)) {
            convertToLifeIndexInfoWNI(weatherInfo, beforeWeather);
        } else if("JPN".equals(cpType)) {
            convertToLifeIndexInfoWJP(weatherInfo, beforeWeather);
        }
    }

    /**
     * Adds a type-1 entry from the UV columns unconditionally, then a type-5 entry only when
     * TODAY_HUM holds text.
     */
    private static void convertToLifeIndexInfoACC(WeatherInfo weatherInfo, Cursor beforeWeather) {
        // The integer index and its text are kept together on one entry;
        // setLifeIndexConvertContentValuesACC writes both back as a pair.
        int uvIndex = beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_UV_INDEX"));
        String uvIndexText = beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_UV_INDEX_TEXT"));
        LifeIndexInfo uv = new LifeIndexInfo();
        uv.setType(1);
        uv.setValue(uvIndex);
        uv.setText(uvIndexText);
        weatherInfo.addLifeIndexList(uv);

        String hum = beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_HUM"));
        // An empty or null TODAY_HUM adds no type-5 entry, so in that case the list holds only the
        // type-1 entry.
        if(!TextUtils.isEmpty(hum)) {
            LifeIndexInfo discomfort = new LifeIndexInfo();
            discomfort.setType(5);
            discomfort.setValue(ParserUtil.getIntValue(hum));
            weatherInfo.addLifeIndexList(discomfort);
        }
    }

    /**
     * Adds one type-18 entry built from the wind columns, then sets the AQI index on weatherInfo
     * directly from LIFE_F_POISION.
     */
    private static void convertToLifeIndexInfoCMA(WeatherInfo weatherInfo, Cursor beforeWeather) {
        String todayWindDirection = beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_WIND_DIRECTION"));
        // The speed becomes the entry's value, and the direction text is converted by
        // CMAParser.convertWindDirection to become the entry's text.
        int todayWindSpeed = beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_WIND_SPEED"));

        LifeIndexInfo windSpeed = new LifeIndexInfo();
        windSpeed.setType(18);
        windSpeed.setValue(todayWindSpeed);
        // When writing back, setLifeIndexConvertContentValuesCMA reverses this with
        // ConvertInfoUtil.convertWindDirectionOld.
        windSpeed.setText(CMAParser.convertWindDirection(todayWindDirection));
        weatherInfo.addLifeIndexList(windSpeed);

        // For CMA this column feeds the AQI index instead of a life-index entry.
        String lifeFPoision = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_F_POISION"));
        float currentTemp = weatherInfo.getCurrentTemp();
        // Relies on the current temperature set in convertToWeatherInfoData. When it equals
        // exactly 999.0 the AQI index becomes -1 and the column is ignored; for any other value
        // the column text is parsed with ParserUtil.getIntValue.
        if(999.0F == currentTemp) {
            weatherInfo.setAQIIndex(-1);
        } else {
            weatherInfo.setAQIIndex(ParserUtil.getIntValue(lifeFPoision));
        }
    }

    /**
     * Adds ten life-index entries in a fixed order, with types 16, 1, 2, 12, 4, 5, 6, 7, 8, 9 and
     * 10, each parsed from one LIFE_ column by ParserUtil.getIntValue; none of them is skipped
     * when its column is empty.
     */
    private static void convertToLifeIndexInfoWNI(WeatherInfo weatherInfo, Cursor beforeWeather) {
        // setLifeIndexConvertContentValuesWNI maps these same types back onto the same column
        // names.
        String lifeDust = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_DUST"));
        LifeIndexInfo pm10 = new LifeIndexInfo();
        pm10.setType(16);
        pm10.setValue(ParserUtil.getIntValue(lifeDust));
        weatherInfo.addLifeIndexList(pm10);

        String lifeUV = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_UV"));
        LifeIndexInfo uv = new LifeIndexInfo();
        uv.setType(1);
        uv.setValue(ParserUtil.getIntValue(lifeUV));
        weatherInfo.addLifeIndexList(uv);

        String lifeFPoision = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_F_POISION"));
        LifeIndexInfo foodPoisoning = new LifeIndexInfo();
        foodPoisoning.setType(2);
        foodPoisoning.setValue(ParserUtil.getIntValue(lifeFPoision));
        weatherInfo.addLifeIndexList(foodPoisoning);

        String lifeTemp = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_TEMP"));
        LifeIndexInfo heatStroke = new LifeIndexInfo();
        heatStroke.setType(12);
        heatStroke.setValue(ParserUtil.getIntValue(lifeTemp));
        weatherInfo.addLifeIndexList(heatStroke);

        String lifePutre = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_PUTRE"));
        LifeIndexInfo putrefaction = new LifeIndexInfo();
        putrefaction.setType(4);
        putrefaction.setValue(ParserUtil.getIntValue(lifePutre));
        weatherInfo.addLifeIndexList(putrefaction);

        // The type here is set before its column is read, unlike the entries above; the resulting
        // entry is the same.
        LifeIndexInfo discomfort = new LifeIndexInfo();
        discomfort.setType(5);
        String hum = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_HUM"));
        discomfort.setValue(ParserUtil.getIntValue(hum));
        weatherInfo.addLifeIndexList(discomfort);

        String lifeSTemp = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_S_TEMP"));
        LifeIndexInfo sTemp = new LifeIndexInfo();
        sTemp.setType(6);
        sTemp.setValue(ParserUtil.getIntValue(lifeSTemp));
        weatherInfo.addLifeIndexList(sTemp);

        // The write-back method for this CP type stores type 7 under LIFE_FREEZ and type 8 under
        // LIFE_FROS, matching the reads here.
        String lifeFreez = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_FREEZ"));
        LifeIndexInfo freeze = new LifeIndexInfo();
        freeze.setType(7);
        freeze.setValue(ParserUtil.getIntValue(lifeFreez));
        weatherInfo.addLifeIndexList(freeze);

        String lifeFros = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_FROS"));
        LifeIndexInfo frostbite = new LifeIndexInfo();
        frostbite.setType(8);
        frostbite.setValue(ParserUtil.getIntValue(lifeFros));
        weatherInfo.addLifeIndexList(frostbite);

        String lifeCold = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_COLD"));
        LifeIndexInfo cold = new LifeIndexInfo();
        cold.setType(9);
        cold.setValue(ParserUtil.getIntValue(lifeCold));
        weatherInfo.addLifeIndexList(cold);

        // Type 10 is the last entry added, so the list ends with it for this CP type.
        String lifePollen = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_POLLEN"));
        LifeIndexInfo pollen = new LifeIndexInfo();
        pollen.setType(10);
        pollen.setValue(ParserUtil.getIntValue(lifePollen));
        weatherInfo.addLifeIndexList(pollen);
    }

    /**
     * Adds seven entries with types 17, 10, 15, 11, 12, 5 and 25. Several LIFE_ columns are given
     * different types than in the KOR branch, for example LIFE_FROS becomes type 11 here but type
     * 8 there.
     */
    private static void convertToLifeIndexInfoWJP(WeatherInfo weatherInfo, Cursor beforeWeather) {
        String lifeDust = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_DUST"));
        LifeIndexInfo pm25 = new LifeIndexInfo();
        pm25.setType(17);
        pm25.setValue(ParserUtil.getIntValue(lifeDust));
        weatherInfo.addLifeIndexList(pm25);

        String lifePollen = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_POLLEN"));
        LifeIndexInfo pollen = new LifeIndexInfo();
        pollen.setType(10);
        pollen.setValue(ParserUtil.getIntValue(lifePollen));
        weatherInfo.addLifeIndexList(pollen);

        // The LIFE_FREEZ column supplies a type-15 entry here, and it is the only one in this
        // method parsed as a float.
        String lifeFreez = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_FREEZ"));
        LifeIndexInfo airDust = new LifeIndexInfo();
        airDust.setType(15);
        // getFloatValue keeps the fraction; the write-back path stores this type with
        // String.valueOf instead of rounding, so both directions keep the decimal part.
        airDust.setValue(ParserUtil.getFloatValue(lifeFreez));
        weatherInfo.addLifeIndexList(airDust);

        String lifeFros = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_FROS"));
        LifeIndexInfo drySkin = new LifeIndexInfo();
        drySkin.setType(11);
        drySkin.setValue(ParserUtil.getIntValue(lifeFros));
        weatherInfo.addLifeIndexList(drySkin);

        String lifeTemp = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_TEMP"));
        LifeIndexInfo heatStroke = new LifeIndexInfo();
        heatStroke.setType(12);
        heatStroke.setValue(ParserUtil.getIntValue(lifeTemp));
        weatherInfo.addLifeIndexList(heatStroke);

        LifeIndexInfo discomfort = new LifeIndexInfo();
        discomfort.setType(5);
        String hum = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_HUM"));
        discomfort.setValue(ParserUtil.getIntValue(hum));
        weatherInfo.addLifeIndexList(discomfort);

        // The type-25 entry takes its value from the same column already stored through
        // setDayRainProbability, so the same number is held in two places.
        LifeIndexInfo rain = new LifeIndexInfo();
        rain.setType(25);
        int rainProbability = beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_DAY_RAIN_PROBABILITY"));
        rain.setValue(rainProbability);
        weatherInfo.addLifeIndexList(rain);
    }

    /**
     * Appends up to 40 HourlyInfo entries to weatherInfo from numbered column groups in the
     * cursor's first row, then closes the cursor. weatherInfo must already carry its time zone, so
     * this runs after the main row has been converted.
     */
    public static void convertToHourlyInfo(WeatherInfo weatherInfo, Cursor beforeWeather) {
        String cpType = DeviceUtil.getCPType();
        String dateFormat;
        // The stored date text differs by CP type: JPN uses the short month-and-day pattern "Md",
        // while the others use the full "yyyyMMdd".
        if("JPN".equals(cpType)) {
            dateFormat = "Md";
        } else {
            dateFormat = "yyyyMMdd";
        }
        // Two hour digits follow the date. For non-JPN rows an eight-digit date followed by "09"
        // is parsed with "yyyyMMddHH" as nine o'clock on that day in the location's time zone.
        String timeFormat = dateFormat + "HH";
        String timeZone = weatherInfo.getTimeZone();

        // A null or empty cursor adds no hourly entries and is left unclosed.
        if (beforeWeather != null && beforeWeather.moveToFirst()) {
            // The hourly cursor carries its own TEMP_SCALE, which is used for every hourly
            // temperature instead of the scale of the main row.
            int beforeTempScale = beforeWeather.getInt(beforeWeather.getColumnIndex("TEMP_SCALE"));

            // Column groups are numbered from 1 to 40, so DATE_1 through DATE_40 are the only date
            // columns read.
            for (int i = 1; i <= 40; i++) {
                String date = beforeWeather.getString(beforeWeather.getColumnIndex("DATE_" + i));
                // The first empty or null DATE_i ends the loop, so groups after a gap are never
                // read; if DATE_3 is empty, only groups 1 and 2 become entries.
                if (TextUtils.isEmpty(date)) {
                    break;
                }

                String hour = beforeWeather.getString(beforeWeather.getColumnIndex("HOUR_" + i));

                HourlyInfo hourlyInfo = new HourlyInfo();

                // The date and hour strings are joined before parsing, matching the combined
                // pattern built above.
                hourlyInfo.setTime(ParserUtil.getEpochTime(timeFormat, date + hour, timeZone));

                // The current temperature is read as a double and the high and low as ints; all
                // three go through the same scale conversion.
                double temp = beforeWeather.getDouble(beforeWeather.getColumnIndex("TEMP_" + i));
                int highTemp = beforeWeather.getInt(beforeWeather.getColumnIndex("HIGH_TEMP_" + i));
                int lowTemp = beforeWeather.getInt(beforeWeather.getColumnIndex("LOW_TEMP_" + i));

                hourlyInfo.setCurrentTemp(ConvertInfoUtil.convertTempToCentigrade(beforeTempScale, temp));
                hourlyInfo.setHighTemp(ConvertInfoUtil.convertTempToCentigrade(beforeTempScale, highTemp));
                hourlyInfo.setLowTemp(ConvertInfoUtil.convertTempToCentigrade(beforeTempScale, lowTemp));
                hourlyInfo.setIconNum(beforeWeather.getInt(beforeWeather.getColumnIndex("ICON_NUM_" + i)));

                hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));
                hourlyInfo.setWeatherText(beforeWeather.getString(beforeWeather.getColumnIndex("WEATHER_TEXT_" + i)));

                hourlyInfo.setUrl(beforeWeather.getString(beforeWeather.getColumnIndex("HOUR_URL_" + i)));

                // RAIN_FORECAST_i feeds a different field depending on the CP type.
                int rainProbability = beforeWeather.getInt(beforeWeather.getColumnIndex("RAIN_FORECAST_" + i));

                // For JPN this value goes into the humidity field, and for other CP types into the
                // rain probability field; no entry gets both.
                if("JPN".equals(cpType)) {
                    hourlyInfo.setHumidity(rainProbability);
                } else {
                    hourlyInfo.setRainProbability(rainProbability);
                }

                // Wind speed is read as an int and added unconverted.
                hourlyInfo.setWindSpeed(beforeWeather.getInt(beforeWeather.getColumnIndex("WIND_SPEED_" + i)));
                weatherInfo.addHourlyInfoList(hourlyInfo);
            }

            // The cursor is closed once the loop finishes, whether it stopped at 40 groups or at
            // an empty date.
            beforeWeather.close();
        }
    }

    /**
     * Returns null for a null or empty cursor; otherwise copies the first row's columns one-to-one
     * into a new SettingInfo.
     */
    public static SettingInfo convertToSettingInfo(Cursor beforeSetting) {
        SettingInfo settingInfo = null;
        // Only the first row is read; further rows are ignored.
        if (beforeSetting != null && beforeSetting.moveToFirst()) {
            settingInfo = new SettingInfo();
            settingInfo.setTempScale(beforeSetting.getInt(beforeSetting.getColumnIndex("TEMP_SCALE")));
            settingInfo.setAutoRefreshTime(beforeSetting.getInt(beforeSetting.getColumnIndex("AUTO_REFRESH_TIME")));
            settingInfo.setAutoRefNextTime(beforeSetting.getLong(beforeSetting.getColumnIndex("AUTO_REF_NEXT_TIME")));
            settingInfo.setAutoScroll(beforeSetting.getInt(beforeSetting.getColumnIndex("AUTO_SCROLL")));
            settingInfo.setRefreshEntering(beforeSetting.getInt(beforeSetting.getColumnIndex("REFRESH_ENTERING")));
            settingInfo.setCheckCurrentCityLocation(beforeSetting.getInt(beforeSetting.getColumnIndex("CHECK_CURRENT_CITY_LOCATION")));
            settingInfo.setNotification(beforeSetting.getInt(beforeSetting.getColumnIndex("NOTIFICATION")));
            settingInfo.setNotificationSetTime(beforeSetting.getLong(beforeSetting.getColumnIndex("NOTIFICATION_SET_TIME")));
            settingInfo.setLastSelLocation(beforeSetting.getString(beforeSetting.getColumnIndex("LAST_SEL_LOCATION")));
            settingInfo.setRefreshRoaming(beforeSetting.getInt(beforeSetting.getColumnIndex("REFRESH_ROAMING")));
            settingInfo.setShowUseLocationPopup(beforeSetting.getInt(beforeSetting.getColumnIndex("SHOW_USE_LOCATION_POPUP")));
            settingInfo.setWidgetCount(beforeSetting.getInt(beforeSetting.getColumnIndex("WIDGET_COUNT")));
            settingInfo.setLocationServices(beforeSetting.getInt(beforeSetting.getColumnIndex("LOCATION_SERVICES")));
            settingInfo.setDaemonDivisionCheck(beforeSetting.getString(beforeSetting.getColumnIndex("DAEMON_DIVISION_CHECK")));
            settingInfo.setEdgeScreen(beforeSetting.getInt(beforeSetting.getColumnIndex("EDGE_SCREEN")));
            settingInfo.setLockScreenSViewCover(beforeSetting.getInt(beforeSetting.getColumnIndex("LOCKSCREEN_AND_S_VIEW_COVER")));
            settingInfo.setSPlanner(beforeSetting.getInt(beforeSetting.getColumnIndex("S_PLANNER")));
            settingInfo.setLastUpdatedVersion(beforeSetting.getInt(beforeSetting.getColumnIndex("LAST_UPDATED_VERSION")));
            settingInfo.setLastUpdatedTime(beforeSetting.getString(beforeSetting.getColumnIndex("LAST_UPDATED_TIME")));
            settingInfo.setCurrentLocationError(beforeSetting.getInt(beforeSetting.getColumnIndex("CURRENT_LOCATION_ERROR")));
            settingInfo.setDefaultLocation(beforeSetting.getString(beforeSetting.getColumnIndex("DEFAULT_LOCATION")));

            // The theme version is not read from the cursor; every converted setting gets "1.0.0",
            // and getSettingConvertContentValues does not write it back.
            settingInfo.setThemeVersion("1.0.0");
            // Closed only on this path; a null or empty cursor comes back to the caller unchanged.
            beforeSetting.close();
        }

        return settingInfo;
    }

    /**
     * Returns the CITYNAME of the first row, or "" when the cursor is null or empty, so callers
     * never receive null from the empty-cursor path.
     */
    public static String convertNameEngForWJP(Cursor cursor) {
        String nameEng = "";

        // A null CITYNAME value in a non-empty row is passed through as returned by getString.
        if(cursor != null && cursor.moveToFirst()) {
            nameEng = cursor.getString(cursor.getColumnIndex("CITYNAME"));
            cursor.close();
        }

        return nameEng;
    }

    /**
     * Writes six daily entries back into the ONEDAY through SIXDAY column groups of contentValues,
     * starting at index start of the list.
     */
    private static void setDailyConvertContentValues(WeatherInfo info, ContentValues contentValues) {
        List<DailyInfo> dailyInfoList = info.getDailyInfoList();
        // A null daily list leaves contentValues unchanged.
        if(dailyInfoList != null) {
            int dailyInfoSize = dailyInfoList.size();

            String cpType = DeviceUtil.getCPType();
            int start = 0;
            // For ACC or CMA with more than six entries the first entry is skipped. With seven
            // entries, start is 1 and end is 7, so list indices 1 to 6 fill ONEDAY to SIXDAY; KOR
            // with seven entries uses indices 0 to 5.
            if(dailyInfoSize > 6 && ("ACC".equals(cpType) || "CMA".equals(cpType))) {
                start = 1; // drop first
            }
            // The list must hold at least end entries, because every index up to end minus 1 is
            // read below.
            int end = start + 6;

            String[] prefixArr = {"ONEDAY", "TWODAY", "THREEDAY", "FOURDAY", "FIVEDAY", "SIXDAY"};

            // i - start maps the list index back to a prefix position from 0 to 5 regardless of
            // whether the first entry was skipped.
            for(int i = start; i < end; i++) {
                String prefix = prefixArr[i - start];

                String keyHighTemp = prefix + "_HIGH_TEMP";
                String keyLowTemp = prefix + "_LOW_TEMP";
                String keyIconNum = prefix + "_ICON_NUM";
                String keyUrl = prefix + "_URL";

                // Temperatures are written as stored on the DailyInfo, with no conversion back to
                // the older scale.
                DailyInfo dailyInfo = dailyInfoList.get(i);

                contentValues.put(keyHighTemp, dailyInfo.getHighTemp());
                contentValues.put(keyLowTemp, dailyInfo.getLowTemp());
                contentValues.put(keyIconNum, dailyInfo.getIconNum());
                contentValues.put(keyUrl, dailyInfo.getUrl());
            }
        }
    }

    /**
     * Chooses the life-index writer by CP type; any other value leaves contentValues without
     * life-index columns.
     */
    private static void setLifeIndexConvertContentValues(WeatherInfo info, ContentValues contentValues) {
        String cpType = DeviceUtil.getCPType();
        if("ACC".equals(cpType)) {
            setLifeIndexConvertContentValuesACC(info, contentValues);
        } else if("KOR".equals(cpType)) {
            setLifeIndexConvertContentValuesWNI(info, contentValues);
        } else if("CMA".equals(cpType)) {
            setLifeIndexConvertContentValuesCMA(info, contentValues);
        } else if("JPN".equals(cpType)) {
            setLifeIndexConvertContentValuesWJP(info, contentValues);
        }
    }

    /**
     * Copies only the first type-1 entry from getLifeIndexInfoList(0) into the UV columns; the
     * break ignores any later type-1 entries.
     */
    private static void setLifeIndexConvertContentValuesACC(WeatherInfo info, ContentValues contentValues) {
        List<LifeIndexInfo> lifeIndexInfoList = info.getLifeIndexInfoList(0);
        if(lifeIndexInfoList != null) {
            for(LifeIndexInfo lifeIndexInfo : lifeIndexInfoList) {
                // Without a type-1 entry, or with a null list, neither UV column is put.
                if(lifeIndexInfo.getType() == 1) {
                    SLog.d("", "setLifeIndexConvertContentValues] UV");
                    // The value is rounded with Math.round, so 4.5 becomes 5 and 4.4 becomes 4.
                    contentValues.put("TODAY_UV_INDEX", Math.round(lifeIndexInfo.getValue()));

                    contentValues.put("TODAY_UV_INDEX_TEXT", lifeIndexInfo.getText());
                    break;
                }
            }
        }
    }

    /**
     * Writes the first type-18 entry back into the wind speed and direction columns; other entries
     * are ignored.
     */
    private static void setLifeIndexConvertContentValuesCMA(WeatherInfo info, ContentValues contentValues) {
        List<LifeIndexInfo> lifeIndexInfoList = info.getLifeIndexInfoList(0);
        if(lifeIndexInfoList != null) {
            for(LifeIndexInfo lifeIndexInfo : lifeIndexInfoList) {
                // A null list or a list with no type-18 entry leaves both wind columns unset.
                if(lifeIndexInfo.getType() == 18) {
                    String windDirectionOld;
                    float currentTemp = info.getCurrentTemp();
                    // This uses the same exact-999.0 current-temperature test as the reading side.
                    // When it matches, the direction is written as "" and the stored text is not
                    // converted.
                    if(999.0F == currentTemp) {
                        windDirectionOld = "";
                    } else {
                        windDirectionOld = ConvertInfoUtil.convertWindDirectionOld(lifeIndexInfo.getText());
                    }

                    // The speed is written as the entry's value without rounding, unlike the other
                    // writers in this class.
                    contentValues.put("TODAY_WIND_SPEED", lifeIndexInfo.getValue());
                    contentValues.put("TODAY_WIND_DIRECTION", windDirectionOld);
                    break;
                }
            }
        }
    }

    /**
     * Clears eleven LIFE_ columns to "" first, then overwrites each one whose matching type occurs
     * in the list.
     */
    private static void setLifeIndexConvertContentValuesWNI(WeatherInfo info, ContentValues contentValues) {
        List<LifeIndexInfo> lifeIndexInfoList = info.getLifeIndexInfoList(0);

        // These defaults ensure every column is present in contentValues even when the list is
        // null or lacks that type.
        contentValues.put("LIFE_DUST", "");
        contentValues.put("LIFE_UV", "");
        contentValues.put("LIFE_F_POISION", "");
        contentValues.put("LIFE_TEMP", "");
        contentValues.put("LIFE_PUTRE", "");
        contentValues.put("LIFE_HUM", "");
        contentValues.put("LIFE_S_TEMP", "");
        contentValues.put("LIFE_FREEZ", "");
        contentValues.put("LIFE_FROS", "");
        contentValues.put("LIFE_COLD", "");
        contentValues.put("LIFE_POLLEN", "");

        // When a type occurs more than once, each later entry replaces the earlier value, so the
        // last one in the list wins.
        if(lifeIndexInfoList != null) {
            for(LifeIndexInfo lifeIndexInfo : lifeIndexInfoList) {
                int lifeType = lifeIndexInfo.getType();
                // Each match stores the rounded value as an integer, replacing the "" default with
                // a number.
                if(16 == lifeType) {
                    contentValues.put("LIFE_DUST", Math.round(lifeIndexInfo.getValue()));
                } else if(1 == lifeType) {
                    contentValues.put("LIFE_UV", Math.round(lifeIndexInfo.getValue()));
                } else if(2 == lifeType) {
                    contentValues.put("LIFE_F_POISION", Math.round(lifeIndexInfo.getValue()));
                } else if(12 == lifeType) {
                    contentValues.put("LIFE_TEMP", Math.round(lifeIndexInfo.getValue()));
                } else if(4 == lifeType) {
                    contentValues.put("LIFE_PUTRE", Math.round(lifeIndexInfo.getValue()));
                } else if(5 == lifeType) {
                    contentValues.put("LIFE_HUM", Math.round(lifeIndexInfo.getValue()));
                } else if(6 == lifeType) {
                    contentValues.put("LIFE_S_TEMP", Math.round(lifeIndexInfo.getValue()));
                } else if(7 == lifeType) {
                    contentValues.put("LIFE_FREEZ", Math.round(lifeIndexInfo.getValue()));
                } else if(8 == lifeType) {
                    contentValues.put("LIFE_FROS", Math.round(lifeIndexInfo.getValue()));
                } else if(9 == lifeType) {
                    contentValues.put("LIFE_COLD", Math.round(lifeIndexInfo.getValue()));
                } else if(10 == lifeType) {
                    contentValues.put("LIFE_POLLEN", Math.round(lifeIndexInfo.getValue()));
                }
            }
        }
    }

    /**
     * Clears six LIFE_ columns to "" and fills them only for entries whose country is "JAPAN"; the
     * type-25 entry updates TODAY_DAY_RAIN_PROBABILITY in every case.
     */
    private static void setLifeIndexConvertContentValuesWJP(WeatherInfo info, ContentValues contentValues) {
        List<LifeIndexInfo> lifeIndexInfoList = info.getLifeIndexInfoList(0);

        // TODAY_DAY_RAIN_PROBABILITY is not cleared here, so it is put only when a type-25 entry
        // exists.
        contentValues.put("LIFE_DUST", "");
        contentValues.put("LIFE_POLLEN", "");
        contentValues.put("LIFE_FREEZ", "");
        contentValues.put("LIFE_FROS", "");
        contentValues.put("LIFE_TEMP", "");
        contentValues.put("LIFE_HUM", "");
        // The country is compared by exact, case-sensitive equality, so any other spelling takes
        // the non-Japan path.
        boolean isJapan = "JAPAN".equals(info.getCountry());

        if(lifeIndexInfoList != null) {
            for(LifeIndexInfo lifeIndexInfo : lifeIndexInfoList) {
                int lifeType = lifeIndexInfo.getType();

                // For other countries the six LIFE_ columns keep their "" defaults.
                if(isJapan) {
                    if(17 == lifeType) {
                        contentValues.put("LIFE_DUST", Math.round(lifeIndexInfo.getValue()));
                    } else if(10 == lifeType) {
                        contentValues.put("LIFE_POLLEN", Math.round(lifeIndexInfo.getValue()));
                    } else if(15 == lifeType) {
                        // Type 15 is stored as the text form of its value without rounding,
                        // matching the float read in convertToLifeIndexInfoWJP.
                        contentValues.put("LIFE_FREEZ", String.valueOf(lifeIndexInfo.getValue()));
                    } else if(11 == lifeType) {
                        contentValues.put("LIFE_FROS", Math.round(lifeIndexInfo.getValue()));
                    } else if(12 == lifeType) {
                        contentValues.put("LIFE_TEMP", Math.round(lifeIndexInfo.getValue()));
                    } else if(5 == lifeType) {
                        contentValues.put("LIFE_HUM", Math.round(lifeIndexInfo.getValue()));
                    }
                }

                // The value is written without rounding.
                if(25 == lifeType) {
                    contentValues.put("TODAY_DAY_RAIN_PROBABILITY", lifeIndexInfo.getValue());
                    // outside Japan only the rain probability is needed
                    if(!isJapan) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds a ContentValues holding only the order column, under the same WEATER_ORDER spelling
     * that convertToWeatherInfoData reads.
     */
    static ContentValues getUpdateOrderConvertContentValues(WeatherInfo info) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("WEATER_ORDER", info.getOrder());

        return contentValues;
    }

    /**
     * Returns an empty ContentValues rather than null when settingInfo is null.
     */
    static ContentValues getSettingConvertContentValues(SettingInfo settingInfo) {
        ContentValues contentValues = new ContentValues();

        // Each put mirrors a column read in convertToSettingInfo, using the same names.
        if (null != settingInfo) {
            contentValues.put("TEMP_SCALE", settingInfo.getTempScale());
            contentValues.put("AUTO_REFRESH_TIME", settingInfo.getAutoRefreshTime());
            contentValues.put("AUTO_REF_NEXT_TIME", settingInfo.getAutoRefNextTime());
            contentValues.put("AUTO_SCROLL", settingInfo.getAutoScroll());
            contentValues.put("REFRESH_ENTERING", settingInfo.getRefreshEntering());
            contentValues.put("CHECK_CURRENT_CITY_LOCATION", settingInfo.getCheckCurrentCityLocation());
            contentValues.put("NOTIFICATION", settingInfo.getNotification());
            contentValues.put("NOTIFICATION_SET_TIME", settingInfo.getNotificationSetTime());
            contentValues.put("LAST_SEL_LOCATION", settingInfo.getLastSelLocation());
            contentValues.put("REFRESH_ROAMING", settingInfo.getRefreshRoaming());
            contentValues.put("SHOW_USE_LOCATION_POPUP", settingInfo.getShowUseLocationPopup());
            contentValues.put("WIDGET_COUNT", settingInfo.getWidgetCount());
            contentValues.put("LOCATION_SERVICES", settingInfo.getLocationServices());
            contentValues.put("DAEMON_DIVISION_CHECK", settingInfo.getDaemonDivisionCheck());
            contentValues.put("EDGE_SCREEN", settingInfo.getEdgeScreen());
            contentValues.put("LOCKSCREEN_AND_S_VIEW_COVER", settingInfo.getLockScreenSViewCover());
            contentValues.put("S_PLANNER", settingInfo.getSPlanner());
            contentValues.put("LAST_UPDATED_VERSION", settingInfo.getLastUpdatedVersion());
            contentValues.put("LAST_UPDATED_TIME", settingInfo.getLastUpdatedTime());
            contentValues.put("CURRENT_LOCATION_ERROR", settingInfo.getCurrentLocationError());
            // The theme version set during conversion is the only SettingInfo value here with no
            // column to write to.
            contentValues.put("DEFAULT_LOCATION", settingInfo.getDefaultLocation());
        }

        // Callers get a non-null object in every case, empty or filled.
        return contentValues;
    }

}
