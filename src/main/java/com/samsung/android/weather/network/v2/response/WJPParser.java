/*
 * Converts the WJP GSon response objects into the app's common info models. These are full
 * WeatherInfo records with hourly, daily and life-index lists, lighter BriefInfo entries for
 * markers and brief lists, and search, recommendation, city-database and report results. Every
 * member is static and keeps no state between calls, and each public method builds fresh model
 * objects from the response it is given. getLocalWeather is the main path: it stores the identity,
 * time zone and observation time first, then sunrise and sunset, and only then runs the hourly,
 * daily and category helpers, because they read those values back from the WeatherInfo.
 */
package com.samsung.android.weather.network.v2.response;

import com.samsung.android.weather.network.v1.response.ParserUtil;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.CityDBInfoJP;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCurrentVersionGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPDBUpdateGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPRecommendGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPReportWrongCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.WJPSearchGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPCategoryGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPDayGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPHourGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPRecommendCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPRowGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.WJPUrlGSon;
import com.samsung.android.weather.network.v2.response.gson.wjp.sub.sub.WJPSubDataGSon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WJPParser {

    private static final String JPN_URL = "http://weathernews.jp/s/SC.html";


    /**
     * Builds the location key used by the converters here. When the English name is null or empty
     * by TextUtils.isEmpty, the key is the code alone. Otherwise it is the code, a colon and the
     * English name, so code "100" with English name "Alpha" gives "100:Alpha".
     */
    public static String getKey(String code, String engName) {
        String key;
        if (!TextUtils.isEmpty(engName)) {
            key = code + ":" + engName;
        }
        else {
            key = code;
        }

        return key;
    }

    /**
     * Fills only the key, names, state and country labels and coordinates, with no weather values
     * and no time zone. Key and location both come from the same code, so they match what
     * getLocalWeather produces for the same response. A null gson throws NullPointerException on
     * the first getter.
     */
    public static WeatherInfo getGeoPosition(WJPCommonLocalGSon gson) throws NullPointerException {
        WeatherInfo info = new WeatherInfo();

        info.setKey(getKey(gson.getCode(), gson.getEngName()));

        info.setLocation(gson.getCode());
        info.setName(gson.getName());
        info.setNameEng(gson.getEngName());
        info.setState(adjustState(gson.getState(), gson.getCountry()));
        info.setStateEng(adjustState(gson.getEngState(), gson.getEngCountry()));
        info.setCountry(gson.getCountry());
        info.setCountryEng(gson.getEngCountry());
        info.setLatitude(gson.getLat());
        info.setLongitude(gson.getLon());

        return info;
    }

    /**
     * Builds one complete WeatherInfo from a single local-weather response, and the order of steps
     * matters. The time zone must be stored before the observation time and sun times are parsed
     * with it. Sunrise and sunset must be stored before getHourlyForecast marks each hour as day
     * or night. The observation time must be stored before getDailyForecast anchors its first date
     * on it. The life-index flag must be set before the category pass decides whether to read the
     * life-index block.
     */
    public static WeatherInfo getLocalWeather(WJPCommonLocalGSon gson) throws NullPointerException {
        WeatherInfo info = new WeatherInfo();
        info.setKey(getKey(gson.getCode(), gson.getEngName()));

        info.setName(gson.getName());
        info.setNameEng(gson.getEngName());
        info.setState(adjustState(gson.getState(), gson.getCountry()));
        info.setStateEng(adjustState(gson.getEngState(), gson.getEngCountry()));
        info.setCountry(gson.getCountry());
        info.setCountryEng(gson.getEngCountry());

        info.setLocation(gson.getCode());
        info.setLatitude(gson.getLat());
        info.setLongitude(gson.getLon());

        // Set here so every later step sees the flag; it is set again further down with the same
        // value.
        info.setHasLifeIndex(gson.getHasidx());

        // Time
        info.setTime(System.currentTimeMillis());

        // The time stored just above is provisional and is replaced below once the time zone is
        // known. The GMT offset is first turned into a numeric offset by ParserUtil and then into
        // the time zone string that every later epoch parse in this method uses.
        String timezone;
        int offset = ParserUtil.getEpochTimeOffset(gson.getCurrentGmtOffset());
        timezone = ParserUtil.getTimeZone(offset);
        info.setTimeZone(timezone);

        // Date and time are joined with a single space so the text fits the "yyyyMMdd HH:mm"
        // pattern used on the next line.
        String date = gson.getDate() + " " + gson.getTime();

        // The parse reads the time zone set on the line above, so the two steps cannot be swapped
        // without parsing in whatever zone info held before.
        long time = ParserUtil.getEpochTime("yyyyMMdd HH:mm", date, info.getTimeZone());
        info.setTime(time);

        // DST
        info.setIsDaylightSaving("1".equals(gson.getObsDaylight()) ? true : false);

        // Update Time
        long updateTime = System.currentTimeMillis();
        // This is the moment of parsing on this device, unlike the observation time above, which
        // comes from the response.
        info.setUpdateTime(updateTime);

        // Sunrise / Sunset
        WJPCategoryGSon categoryGson = gson.getDetailinfo();

        // Both times are parsed as bare "HH:mm" strings in the time zone stored above. A missing
        // detail category leaves both sun times at the WeatherInfo defaults, which the hourly
        // day/night check then uses.
        if (categoryGson != null) {
            // The sunrise and sunset entries inside the detail category are each read only when
            // present.
            if (categoryGson.getSunrise() != null) {
                String sunrise = categoryGson.getSunrise().getValue();
                long sunriseTime = ParserUtil.getEpochTime("HH:mm", sunrise, info.getTimeZone());
                info.setSunRiseTime(sunriseTime);
            }

            if (categoryGson.getSunset() != null) {
                String sunset = categoryGson.getSunset().getValue();
                long sunsetTime = ParserUtil.getEpochTime("HH:mm", sunset, info.getTimeZone());
                info.setSunSetTime(sunsetTime);
            }
        }

        // Day or night
        info.setIsDayOrNight(3);

        // Current Temperature
        info.setCurrentTemp(ParserUtil.getTemp(gson.getTemp()));

        // Feels like temp
        info.setFeelsLikeTemp(ParserUtil.getTemp(gson.getFeel()));

        // High Temperature
        float floatValue = ParserUtil.getFloatValue(gson.getMaxt());
        // High and low are read with getFloatValue, while current and feels-like temperatures go
        // through getTemp, so these two skip whatever conversion getTemp applies.
        info.setHighTemp(floatValue);

        // Low Temperature
        floatValue = ParserUtil.getFloatValue(gson.getMint());
        info.setLowTemp(floatValue);

        // Icon Number
        info.setIconNum(ParserUtil.getIntValue(gson.getWx()));
        // The converted icon is derived from the value just stored, so this line must stay after
        // setIconNum.
        info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));

        // Weather Text
        info.setWeatherText("");

        // ForeCast Text (Short Comment)
        String forecastText = "";
        // A missing short comment is stored as an empty string rather than null.
        if (gson.getShort_comment() != null) {
            forecastText = gson.getShort_comment();
        }
        info.setForecastText(forecastText);

        WJPUrlGSon uriGSon = gson.getUrls();

        String url;
        String privacy;
        String broadcast;
        String tenmin;

        // When the urls block is absent, every link falls back to an empty string. When it is
        // present, each link is taken exactly as the block returns it, with no empty-string
        // fallback per link.
        if (uriGSon != null) {
            url = uriGSon.getForecast();
            privacy = uriGSon.getPrivacy();
            broadcast = uriGSon.getBroadcast();
            tenmin = uriGSon.getTenmin();
        } else {
            url = "";
            privacy = "";
            broadcast = "";
            tenmin = "";
        }

        // Forecast url
        info.setUrl(url);
        info.setPrivacy(privacy);
        // Broadcast url
        info.setBroadcastUrl(broadcast);
        // 10min url
        info.set10minUrl(tenmin);

        // Life Index
        info.setHasLifeIndex(gson.getHasidx());

        // PrecipitationProbability
        info.setDayPrecipitationProbability(ParserUtil.getIntValue(gson.getPop()));
        // The single pop value fills both the day and the night precipitation probability.
        info.setNightPrecipitationProbability(ParserUtil.getIntValue(gson.getPop()));

        // Time Data
        getHourlyForecast(info, gson);

        // Daily Data
        getDailyForecast(info, gson);

        // The index url is read separately and handed to every category entry as its url; with no
        // urls block it stays empty.
        String index_url = "";
        if (gson.getUrls() != null) {
            index_url = gson.getUrls().getIndex();
        }

        // Life Index
        if (info.hasLifeIndex()) {
            // Category 1 is processed only when the response reports a life index. Categories 2, 4
            // and 8 below are processed whenever their block is non-null, which getCategoryGSon
            // checks itself. The detail block is walked again here even though its sunrise and
            // sunset were read above, so those two also appear in the life-index list.
            getCategoryGSon(info, index_url, 1, gson.getLifeindex());
        }

        // Detail Info
        getCategoryGSon(info, index_url, 2, gson.getDetailinfo());

        // Air
        getCategoryGSon(info, index_url, 4, gson.getAir());

        // widget
        getCategoryGSon(info, index_url, 8, gson.getWidget());

        SLog.d("", " " + info.toSimpleString());
        return info;
    }

    /**
     * Creates one LifeIndexInfo of the given type and category, appends it to the WeatherInfo's
     * life-index list and returns it so the caller can overwrite its value or text. The level is
     * computed from the integer value at creation, so a later setValue on the returned object does
     * not change the level. Types without a case in getLifeIndexLevel get level 0.
     */
    private static LifeIndexInfo setCategoryData(WeatherInfo info, WJPSubDataGSon gson, int lifeindex_type, int categoryIndex, String uriIndex) throws NullPointerException {
        LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
        int ltype = lifeindex_type;
        lifeIndexInfo.setType(ltype);

        lifeIndexInfo.setPriority(ParserUtil.getIntValue(gson.getPriority()));
        lifeIndexInfo.setUrl(uriIndex);
        lifeIndexInfo.setCategory(categoryIndex);
        lifeIndexInfo.setValue(ParserUtil.getIntValue(gson.getValue()));
        lifeIndexInfo.setLevel(getLifeIndexLevel(lifeIndexInfo.getType(), lifeIndexInfo.getValue()));

        info.addLifeIndexList(lifeIndexInfo);

        return lifeIndexInfo;
    }

    /**
     * Maps a bearing in degrees to one of eight compass labels, using 45-degree sectors centred on
     * each point. Each sector includes its upper bound and excludes its lower one, so 22.5 gives
     * "N", 22.6 gives "NE" and 67.5 gives "NE". Anything no sector catches falls through to "N": 0
     * to 22.5, values above 337.5, negative values, values over 360 and NaN.
     */
    protected static String convertWindDirection(float num) {
        String res;

        if (22.5 < num && num <= 67.5) {
            res = "NE";
        } else if (67.5 < num && num <= 112.5) {
            res = "E";
        } else if (112.5 < num && num <= 157.5) {
            res = "SE";
        } else if (157.5 < num && num <= 202.5) {
            res = "S";
        } else if(202.5 < num && num <= 247.5) {
            res = "SW";
        } else if(247.5 < num && num <= 292.5) {
            res = "W";
        } else if(292.5 < num && num <= 337.5) {
            res = "NW";
        } else {
            res = "N";
        }

        return res;
    }

    /**
     * Adds one life-index entry for each sub-field present in a category block, tagging every
     * entry with the category number and the shared index url. Returns false only for a null block
     * and true otherwise; getLocalWeather ignores the result. Entries are appended in the fixed
     * order of the checks below, so list order follows this code and not the response.
     */
    private static boolean getCategoryGSon(WeatherInfo info, String uriIndex, int categoryIndex, WJPCategoryGSon categoryGSon) throws NullPointerException {
        boolean ret = true;

        if (categoryGSon == null) {
            return false;
        }

        LifeIndexInfo lifeIndexInfo;
        WJPSubDataGSon gson;
        long epoch;
        float floatValue;
        String text;

        // The block is known to be non-null here. Each sub-field is skipped when absent, so one
        // category can add anything from zero entries upward.
        if (categoryGSon != null) {

            //  sunrise/sunset has value HH:mm

            // Sunrise
            if (categoryGSon.getSunrise() != null) {
                gson = categoryGSon.getSunrise();
                lifeIndexInfo = setCategoryData(info, gson, 13, categoryIndex, uriIndex);
                // For sunrise and sunset, the "HH:mm" value is parsed to epoch milliseconds in the
                // stored time zone and kept as decimal text. The entry's value and level come from
                // setCategoryData applying getIntValue to the same string.
                epoch = ParserUtil.getEpochTime("HH:mm", gson.getValue(), info.getTimeZone());
                lifeIndexInfo.setText(epoch + "");
            }

            // Sunset
            if (categoryGSon.getSunset() != null) {
                gson = categoryGSon.getSunset();
                lifeIndexInfo = setCategoryData(info, gson, 14, categoryIndex, uriIndex);
                epoch = ParserUtil.getEpochTime("HH:mm", gson.getValue(), info.getTimeZone());
                lifeIndexInfo.setText(epoch + "");
            }

            // Uvi
            if (categoryGSon.getUvi() != null) {
                gson = categoryGSon.getUvi();
                lifeIndexInfo = setCategoryData(info, gson, 1, categoryIndex, uriIndex);
            }

            // Windspd
            // (ii) Wind : interger part of wspd + text conversion of wdir
            if (categoryGSon.getWspd() != null && categoryGSon.getWdir() != null) {
                // Wind needs both speed and direction; if either is missing, no wind entry is
                // added. The entry is created from the speed sub-field, then its value is replaced
                // by the rounded float speed, so "3.6" becomes 4. Its text is the label from the
                // float overload of convertWindDirection, applied to the direction in degrees.
                WJPSubDataGSon gsonColor = categoryGSon.getWspd();
                WJPSubDataGSon gsonWindDir = categoryGSon.getWdir();
                lifeIndexInfo = setCategoryData(info, gsonColor, 18, categoryIndex, uriIndex);
                floatValue = ParserUtil.getFloatValue(gsonColor.getValue());
                int windValue = Math.round(floatValue);
                lifeIndexInfo.setValue(windValue);
                text = convertWindDirection(ParserUtil.getFloatValue(gsonWindDir.getValue()));
                lifeIndexInfo.setText(text);
            }

            // Humi
            if (categoryGSon.getHumi() != null) {
                gson = categoryGSon.getHumi();
                lifeIndexInfo = setCategoryData(info, gson, 27, categoryIndex, uriIndex);
                // Humidity is re-read as a float and rounded, replacing the value setCategoryData
                // stored; Math.round turns 64.5 into 65.
                floatValue = ParserUtil.getFloatValue(gson.getValue());
                int humiValue = Math.round(floatValue);
                lifeIndexInfo.setValue(humiValue);
            }

            // pm25
            if (categoryGSon.getPm25() != null) {
                gson = categoryGSon.getPm25();
                lifeIndexInfo = setCategoryData(info, gson, 17, categoryIndex, uriIndex);
            }

            // running idx
            if (categoryGSon.getRunning_idx() != null) {
                gson = categoryGSon.getRunning_idx();
                lifeIndexInfo = setCategoryData(info, gson, 42, categoryIndex, uriIndex);
            }

            // waterpipefreeze idx
            if (categoryGSon.getWaterpipefreeze_idx() != null) {
                gson = categoryGSon.getWaterpipefreeze_idx();
                // From here on, entries keep the value and level that setCategoryData computed, so
                // the returned object is not needed and is discarded.
                setCategoryData(info, gson, 7, categoryIndex, uriIndex);
            }

            // cold idx
            if (categoryGSon.getCold_idx() != null) {
                gson = categoryGSon.getCold_idx();
                setCategoryData(info, gson, 9, categoryIndex, uriIndex);
            }

            // fire idx
            if (categoryGSon.getFire_pre_idx() != null) {
                gson = categoryGSon.getFire_pre_idx();
                setCategoryData(info, gson, 32, categoryIndex, uriIndex);
            }

            // laundry idx
            if (categoryGSon.getLaundry_idx() != null) {
                gson = categoryGSon.getLaundry_idx();
                setCategoryData(info, gson, 29, categoryIndex, uriIndex);
            }

            // go-out idx
            if (categoryGSon.getGo_out_idx() != null) {
                gson = categoryGSon.getGo_out_idx();
                setCategoryData(info, gson, 33, categoryIndex, uriIndex);
            }

            // Dog-cat-walk idx
            if (categoryGSon.getDog_cat_walk_idx() != null) {
                gson = categoryGSon.getDog_cat_walk_idx();
                setCategoryData(info, gson, 34, categoryIndex, uriIndex);
            }

            // umb idx
            if (categoryGSon.getUmb_idx() != null) {
                gson = categoryGSon.getUmb_idx();
                setCategoryData(info, gson, 35, categoryIndex, uriIndex);
            }

            // beer idx
            if (categoryGSon.getBeer_idx() != null) {
                gson = categoryGSon.getBeer_idx();
                setCategoryData(info, gson, 36, categoryIndex, uriIndex);
            }

            // pollen idx
            if (categoryGSon.getPollen_idx() != null) {
                gson = categoryGSon.getPollen_idx();
                setCategoryData(info, gson, 10, categoryIndex, uriIndex);
            }

            // Flower viewing idx
            if (categoryGSon.getFlower_viewing_idx() != null) {
                gson = categoryGSon.getFlower_viewing_idx();
                setCategoryData(info, gson, 37, categoryIndex, uriIndex);
            }

            // Temp hum idx
            if (categoryGSon.getTemp_hum_idx() != null) {
                gson = categoryGSon.getTemp_hum_idx();
                setCategoryData(info, gson, 5, categoryIndex, uriIndex);
            }

            // ice idx
            if (categoryGSon.getIce_idx() != null) {
                gson = categoryGSon.getIce_idx();
                setCategoryData(info, gson, 38, categoryIndex, uriIndex);
            }

            // heatstroke idx
            if (categoryGSon.getHeatstroke() != null) {
                gson = categoryGSon.getHeatstroke();
                setCategoryData(info, gson, 3, categoryIndex, uriIndex);
            }

            // rainbow idx
            if (categoryGSon.getRainbow_idx() != null) {
                gson = categoryGSon.getRainbow_idx();
                setCategoryData(info, gson, 39, categoryIndex, uriIndex);
            }

            // Fruit pick idx
            if (categoryGSon.getFruit_pick_idx() != null) {
                gson = categoryGSon.getFruit_pick_idx();
                setCategoryData(info, gson, 40, categoryIndex, uriIndex);
            }

            // sunset idx
            if (categoryGSon.getSunset_idx() != null) {
                gson = categoryGSon.getSunset_idx();
                setCategoryData(info, gson, 41, categoryIndex, uriIndex);
            }

            // sports idx
            if (categoryGSon.getSports_idx() != null) {
                gson = categoryGSon.getSports_idx();
                setCategoryData(info, gson, 20, categoryIndex, uriIndex);
            }

            // Wind chill idx
            if (categoryGSon.getWind_chill_idx() != null) {
                gson = categoryGSon.getWind_chill_idx();
                setCategoryData(info, gson, 6, categoryIndex, uriIndex);
            }
        }

        return ret;
    }

    /**
     * Converts each response in order, so the result has the same size and order as the input. An
     * empty input gives an empty list. getYesterdayWeather pairs its two lists by this same
     * position.
     */
    public static List<WeatherInfo> getLocalWeather(List<WJPCommonLocalGSon> gsonList) throws NullPointerException {
        WeatherInfo infoData;

        List<WeatherInfo> infoList = new ArrayList<WeatherInfo>();
        for (WJPCommonLocalGSon gson : gsonList) {
            infoData = getLocalWeather(gson);
            infoList.add(infoData);
        }

        return infoList;
    }

    /**
     * Tries the sixteen hourly slots in order and appends one HourlyInfo per non-null slot, so the
     * list keeps slot order and may hold fewer than sixteen entries. A single calendar in the
     * stored time zone is shared by all slots. The method always returns true.
     */
    protected static boolean getHourlyForecast(WeatherInfo info, WJPCommonLocalGSon gson) throws NullPointerException {
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(info.getTimeZone()));

        addHourlyForecastItem(cal, info, gson.getHour1(), gson);
        addHourlyForecastItem(cal, info, gson.getHour2(), gson);
        addHourlyForecastItem(cal, info, gson.getHour3(), gson);
        addHourlyForecastItem(cal, info, gson.getHour4(), gson);
        addHourlyForecastItem(cal, info, gson.getHour5(), gson);
        addHourlyForecastItem(cal, info, gson.getHour6(), gson);
        addHourlyForecastItem(cal, info, gson.getHour7(), gson);
        addHourlyForecastItem(cal, info, gson.getHour8(), gson);
        addHourlyForecastItem(cal, info, gson.getHour9(), gson);
        addHourlyForecastItem(cal, info, gson.getHour10(), gson);
        addHourlyForecastItem(cal, info, gson.getHour11(), gson);
        addHourlyForecastItem(cal, info, gson.getHour12(), gson);
        addHourlyForecastItem(cal, info, gson.getHour13(), gson);
        addHourlyForecastItem(cal, info, gson.getHour14(), gson);
        addHourlyForecastItem(cal, info, gson.getHour15(), gson);
        addHourlyForecastItem(cal, info, gson.getHour16(), gson);

        return true;
    }

    protected static void addHourlyForecastItem(Calendar cal, WeatherInfo info, WJPHourGSon dataGson, WJPCommonLocalGSon gson) throws NullPointerException {
        if (dataGson == null) return;

        HourlyInfo hourlyData = new HourlyInfo();

        // The slot's month, day and hour are turned into epoch time through the shared calendar,
        // which carries the location's time zone.
        hourlyData.setTime(ParserUtil.getEpochTime(cal, ParserUtil.getIntValue(dataGson.getMon()), ParserUtil.getIntValue(dataGson.getDay()), ParserUtil.getIntValue(dataGson.getHour())));

        // Day or night is judged against the sunrise and sunset already stored on info, which is
        // why getLocalWeather sets them before calling the hourly pass.
        hourlyData.setIsDayOrNight(Util.checkDayOrNight(hourlyData.getTime(), info.getSunRiseTime(), info.getSunSetTime()));

        hourlyData.setCurrentTemp(ParserUtil.getTemp(dataGson.getTemp()));
        hourlyData.setIconNum(ParserUtil.getIntValue(dataGson.getWx()));
        hourlyData.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyData.getIconNum()));

        hourlyData.setRainProbability(ParserUtil.getIntValue(dataGson.getHpop()));
        hourlyData.setRainPrecipitation(ParserUtil.getIntValue(dataGson.getPrec()));

        // The hourly direction is a step code read with getIntValue. Which convertWindDirection
        // overload runs depends on the argument's static type, while the category wind entry
        // passes a float bearing.
        hourlyData.setWindDirection(convertWindDirection(ParserUtil.getIntValue(dataGson.getWdir())));
        hourlyData.setWindSpeed(Math.round(ParserUtil.getFloatValue(dataGson.getWspd())));

        // Humidity is not read from the response; -1 is stored in its place.
        hourlyData.setHumidity(-1);

        WJPUrlGSon uriGSon = gson.getUrls();
        String url;
        if (uriGSon != null) {
            url = uriGSon.getHourly();
        } else {
            url = "";
        }
        hourlyData.setUrl(url);

        // Air
        if (info.hasLifeIndex()) {
            // Hourly PM2.5 is filled only when the location has a life index and the slot carries
            // pm25f. The value is rounded and then graded on the type-17 scale, so 34.4 rounds to
            // 34 and gives 191, while 34.6 rounds to 35 and gives 192.
            if (dataGson.getPm25f() != null) {
                hourlyData.setPm25f(Math.round(ParserUtil.getFloatValue(dataGson.getPm25f())));
                hourlyData.setPm25fLevel(getLifeIndexLevel(17, hourlyData.getPm25f()));
            }
        }

        info.addHourlyInfoList(hourlyData);
    }

    /**
     * Builds the daily list by anchoring a calendar on the observation day and stepping one day
     * per entry. The calendar starts at the stored observation time in the stored time zone, with
     * hour, minute and millisecond cleared. Its month and day are then replaced by those of day1,
     * which must be present because it is read without a null check.
     */
    protected static void getDailyForecast(WeatherInfo info, WJPCommonLocalGSon gson) throws NullPointerException {
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(info.getTimeZone()));
        cal.setTimeInMillis(info.getTime());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);

        int mon = ParserUtil.getIntValue(gson.getDay1().getMon());
        int day = ParserUtil.getIntValue(gson.getDay1().getDay());
        // Calendar.MONTH is 0-based while the response month is 1-based, hence the checks against
        // 0 and 11 and the mon-1 below. An observation in January (calmon 0) with day1 in month 12
        // moves back one year. An observation in December (calmon 11) with day1 in month 1 moves
        // forward one year.
        int calmon = cal.get(Calendar.MONTH);

        // The first forecast day may fall in the previous or the next year
        if (mon == 12 && calmon== 0) {
            cal.add(Calendar.YEAR, -1);
        } else if (calmon== 11 && mon== 1) {
            cal.add(Calendar.YEAR, 1);
        }

        cal.set(Calendar.MONTH, mon-1);
        cal.set(Calendar.DAY_OF_MONTH, day);

        // Six slots follow, and each consumes one calendar day only when it is non-null.
        addDailyForecastItem(cal,info, gson.getDay1(),gson);

        addDailyForecastItem(cal,info, gson.getDay2(),gson);

        addDailyForecastItem(cal,info, gson.getDay3(),gson);

        addDailyForecastItem(cal,info, gson.getDay4(),gson);

        addDailyForecastItem(cal,info, gson.getDay5(),gson);

        addDailyForecastItem(cal,info, gson.getDay6(),gson);
    }

    /**
     * Stores the calendar's current time as this entry's date, then advances the shared calendar
     * by one day, so consecutive calls get consecutive dates. A null slot returns before the
     * advance and so does not use up a date.
     */
    protected static void addDailyForecastItem(Calendar cal, WeatherInfo info, WJPDayGSon dataGson, WJPCommonLocalGSon gson) throws NullPointerException {
        if (dataGson == null) return;

        DailyInfo dailyData = new DailyInfo();

        long time = cal.getTimeInMillis();
        dailyData.setTime(time);
        cal.add(Calendar.DATE, 1);

        dailyData.setHighTemp(ParserUtil.getTemp(dataGson.getMaxt()));
        dailyData.setLowTemp(ParserUtil.getTemp(dataGson.getMint()));
        // The generic icon is the day icon, so IconNum and IconDayNum hold the same value and
        // their converted forms match.
        dailyData.setIconNum(ParserUtil.getIntValue(dataGson.getWx_day()));

        dailyData.setIconDayNum(ParserUtil.getIntValue(dataGson.getWx_day()));
        dailyData.setIconNightNum(ParserUtil.getIntValue(dataGson.getWx_night()));

        dailyData.setWeatherText("");
        dailyData.setProbability(ParserUtil.getIntValue(dataGson.getPop()));

        WJPUrlGSon uriGSon = gson.getUrls();
        String url;
        if (uriGSon != null) {
            url = uriGSon.getDaily();
        } else {
            url = "";
        }
        dailyData.setUrl(url);

        // Converted Icon
        dailyData.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyData.getIconNum()));

        dailyData.setConvertedIconDayNum(IconNumConverter.getConvertedIconNum(dailyData.getIconDayNum()));

        dailyData.setConvertedIconNightNum(IconNumConverter.getConvertedIconNum(dailyData.getIconNightNum()));

        // Air
        dailyData.setPM10(ParserUtil.getFloatValue(dataGson.getPm10()));
        dailyData.setPM25(ParserUtil.getFloatValue(dataGson.getPm25()));

        // getLifeIndexLevel has a case for type 17 but none for 16, so the PM10 level is 0 for any
        // value, while a PM2.5 of 50 gives 192.
        dailyData.setPM10Level( getLifeIndexLevel(16, dailyData.getPM10()) );
        dailyData.setPM25Level( getLifeIndexLevel(17, dailyData.getPM25()) );

        info.addDailyInfoList(dailyData);
    }

    /**
     * Builds one BriefInfo per response for map markers, in input order. It derives the time zone
     * but no observation time. Day or night is judged from the device's current time against the
     * response's top-level sunrise and sunset.
     */
    public static List<BriefInfo> getMarkerData(List<WJPCommonLocalGSon> gsonList) throws NullPointerException {
        BriefInfo markerInfo;

        List<BriefInfo> markerInfoList = new ArrayList<BriefInfo>();
        for (WJPCommonLocalGSon gson : gsonList) {
            markerInfo = new BriefInfo();

            markerInfo.setKey(getKey(gson.getCode(), gson.getEngName()));

            markerInfo.setName(gson.getName());
            markerInfo.setNameEng(gson.getEngName());
            markerInfo.setState(adjustState(gson.getState(), gson.getCountry()));
            markerInfo.setStateEng(adjustState(gson.getEngState(), gson.getEngCountry()));
            markerInfo.setCountry(gson.getCountry());
            markerInfo.setCountryEng(gson.getEngCountry());

            markerInfo.setLocation(gson.getCode());
            markerInfo.setLatitude(gson.getLat());
            markerInfo.setLongitude(gson.getLon());

            // Convert the gmt offset to a time zone ID string
            String timezone;
            int offset = ParserUtil.getEpochTimeOffset(gson.getCurrentGmtOffset());
            timezone = ParserUtil.getTimeZone(offset);
            markerInfo.setTimeZone(timezone);

            // calculate setIsDayOrNight
            String sunriseStr = gson.getSunrise();
            String sunsetStr = gson.getSunset();

            // Sun times are parsed from "HH:mm" in the derived time zone into epoch milliseconds,
            // the same unit as curTime, so the two can be compared.
            long sunriseTime = ParserUtil.getEpochTime("HH:mm", sunriseStr, timezone);
            long sunsetTime = ParserUtil.getEpochTime("HH:mm", sunsetStr, timezone);
            long curTime = System.currentTimeMillis();

            markerInfo.setIsDayOrNight(Util.checkDayOrNight(curTime, sunriseTime, sunsetTime));

            // current Temperature
            markerInfo.setCurrentTemp(ParserUtil.getTemp(gson.getTemp()));

            // high Temperature
            float floatValue = ParserUtil.getFloatValue(gson.getMaxt());
            markerInfo.setHighTemp(floatValue);

            // low Temperature
            floatValue = ParserUtil.getFloatValue(gson.getMint());
            markerInfo.setLowTemp(floatValue);

            // Icon Number
            markerInfo.setIconNum(ParserUtil.getIntValue(gson.getWx()));
            markerInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(markerInfo.getIconNum()));

            // Forecast url
            WJPUrlGSon uriGSon = gson.getUrls();
            // A missing urls block, a null forecast url and an empty one all store "", so the
            // marker url is never null.
            if (uriGSon != null && !TextUtils.isEmpty(uriGSon.getForecast())) {
                markerInfo.setUrl(uriGSon.getForecast());
            } else {
                markerInfo.setUrl("");
            }

            markerInfoList.add(markerInfo);
        }

        return markerInfoList;
    }

    /**
     * Builds BriefInfo entries from a differently shaped response that uses region_id, the _ja and
     * _en city, state and country fields, and max_temp, min_temp and icon. No time zone, sun times
     * or url are set, and day or night is the fixed value 3. The current temperature is read with
     * getFloatValue rather than getTemp as in the other converters.
     */
    public static List<BriefInfo> getBriefData(List<WJPCommonLocalGSon> gsonList) throws NullPointerException {
        BriefInfo briefInfo;

        System.currentTimeMillis();

        List<BriefInfo> briefInfoList = new ArrayList<BriefInfo>();
        for (WJPCommonLocalGSon gson : gsonList) {
            briefInfo = new BriefInfo();

            briefInfo.setKey(getKey(gson.getRegion_id(), gson.getCity_en()));

            briefInfo.setName(gson.getCity_ja());
            briefInfo.setNameEng(gson.getCity_en());
            briefInfo.setState(adjustState(gson.getState_ja(), gson.getCountry_ja()));
            briefInfo.setStateEng(adjustState(gson.getState_en(), gson.getCountry_en()));
            briefInfo.setCountry(gson.getCountry_ja());
            briefInfo.setCountryEng(gson.getCountry_en());

            briefInfo.setLocation(gson.getRegion_id());
            briefInfo.setLatitude(gson.getLat());
            briefInfo.setLongitude(gson.getLon());

            briefInfo.setIsDayOrNight(3);

            // current Temperature
            briefInfo.setCurrentTemp(ParserUtil.getFloatValue(gson.getTemp()));

            // high Temperature
            float floatValue = ParserUtil.getFloatValue(gson.getMax_temp());
            briefInfo.setHighTemp(floatValue);

            // low Temperature
            floatValue = ParserUtil.getFloatValue(gson.getMin_temp());
            briefInfo.setLowTemp(floatValue);

            // Icon Number
            briefInfo.setIconNum(ParserUtil.getIntValue(gson.getIcon()));
            briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));

            briefInfoList.add(briefInfo);
        }

        return briefInfoList;
    }

    // Search

    public static List<SearchInfo> getSearch(List<WJPSearchGSon> gsonList) throws NullPointerException {
        // Converts search results in order. The administrative area, country and loc objects are
        // dereferenced directly, so each must be present or NullPointerException is thrown. The
        // result's own key serves as the code part of getKey and as the location.
        SearchInfo markerInfo;

        List<SearchInfo> infoList = new ArrayList<SearchInfo>();
        for (WJPSearchGSon gson : gsonList) {
            markerInfo = new SearchInfo();

            markerInfo.setKey(getKey(gson.getKey(), gson.getEngName()));
            markerInfo.setName(gson.getLocalizedName());
            markerInfo.setNameEng(gson.getEngName());
            markerInfo.setState(adjustState(gson.getAdministrativeArea().getLocalizedName(), gson.getCountry().getLocalizedName()));
            markerInfo.setStateEng(adjustState(gson.getAdministrativeArea().getEngName(), gson.getCountry().getEngName()));
            markerInfo.setCountry(gson.getCountry().getLocalizedName());
            markerInfo.setCountryEng(gson.getCountry().getEngName());

            markerInfo.setLocation(gson.getKey());
            markerInfo.setLatitude(gson.getLoc().getLat());
            markerInfo.setLongitude(gson.getLoc().getLon());

            infoList.add(markerInfo);
        }

        return infoList;
    }

    /**
     * Returns the version string as given, with no parsing or fallback.
     */
    public static String getCurrentVersion(WJPCurrentVersionGSon gson) {
        return gson.getVersion();
    }

    /**
     * Produces one CityDBInfoJP per row. The response-level ver and cnt are parsed again for every
     * row and copied into each entry, so all entries share one version and count. A null row list
     * throws NullPointerException.
     */
    @Deprecated
    public static List<CityDBInfoJP> getDBUpdate(WJPDBUpdateGSon gson) throws NullPointerException {
        CityDBInfoJP currentInfo = null;

        List<CityDBInfoJP> dbInfoList = new ArrayList<CityDBInfoJP>();
        for (WJPRowGSon rowGson : gson.getRow()) {
            currentInfo = new CityDBInfoJP();

            currentInfo.setVersion(ParserUtil.getIntValue(gson.getVer()));
            currentInfo.setCount(ParserUtil.getIntValue(gson.getCnt()));

            currentInfo.setStatus(rowGson.getStatus());
            currentInfo.setIndex(ParserUtil.getIntValue(rowGson.getIdx()));
            currentInfo.setCode(rowGson.getCode());

            currentInfo.setCity_EN(rowGson.getCity_EN());
            currentInfo.setState_EN(adjustState(rowGson.getState_EN(), rowGson.getCountry_EN()));
            currentInfo.setCountry_EN(rowGson.getCountry_EN());

            currentInfo.setCity_JA(rowGson.getCity_JA());
            currentInfo.setState_JA(adjustState(rowGson.getState_JA(), rowGson.getCountry_JA()));
            currentInfo.setCountry_JA(rowGson.getCountry_JA());

            currentInfo.setLatitude(rowGson.getLatitude());
            currentInfo.setLongitude(rowGson.getLongitude());

            currentInfo.setPostCode(rowGson.getPost());

            dbInfoList.add(currentInfo);
        }

        return dbInfoList;
    }

    /**
     * Converts recommended cities in order. loc serves as both the location and the code part of
     * the key, with city_en as the name part, giving the same key format as the other converters.
     */
    public static List<RecommendInfo> getRecommendCities(WJPRecommendGSon Gson) throws NullPointerException {

        List<RecommendInfo> recommendList = new ArrayList<>();

        for (WJPRecommendCityGSon cityGson : Gson.getCities()) {
            RecommendInfo recommendInfo = new RecommendInfo();

            recommendInfo.setKey(getKey(cityGson.getLoc(), cityGson.getCity_en()));
            recommendInfo.setLocation(cityGson.getLoc());
            recommendInfo.setName(cityGson.getCity_ja());
            recommendInfo.setNameEng(cityGson.getCity_en());
            recommendInfo.setState(adjustState(cityGson.getState_ja(), cityGson.getCountry_ja()));
            recommendInfo.setStateEng(adjustState(cityGson.getState_en(), cityGson.getCountry_en()));
            recommendInfo.setCountry(cityGson.getCountry_ja());
            recommendInfo.setCountryEng(cityGson.getCountry_en());

            recommendList.add(recommendInfo);
        }

        return recommendList;
    }

    /**
     * Copies the report fields one to one, except that etc becomes the comment and cityid becomes
     * the key, taken as is rather than rebuilt through getKey.
     */
    public static ReportWrongCityInfo getReportWrongCity(WJPReportWrongCityGSon Gson) throws NullPointerException {
        ReportWrongCityInfo info = new ReportWrongCityInfo();

        info.setAsis(Gson.getAsis());
        info.setTobe(Gson.getTobe());
        info.setCode(Gson.getCode());
        info.setComment(Gson.getEtc());
        info.setKey(Gson.getCityid());
        info.setLatitude(Gson.getLat());
        info.setLongitude(Gson.getLon());
        info.setMessage(Gson.getMessage());

        return info;
    }



    /**
     * Pairs each response with the WeatherInfo at the same index and stores its max and min as
     * yesterday's high and low. infoList needs at least as many entries as gsonList, or get throws
     * IndexOutOfBoundsException. Extra WeatherInfo entries are left unchanged, and the method
     * returns true once it completes.
     */
    public static boolean getYesterdayWeather(List<WeatherInfo> infoList, List<WJPCommonLocalGSon> gsonList) throws NullPointerException {

        WeatherInfo curInfo;
        int count = 0;
        for (WJPCommonLocalGSon curGson : gsonList) {
            curInfo = infoList.get(count);
            curInfo.setYesterdayHighTemp(ParserUtil.getTemp(curGson.getMaxt()));
            curInfo.setYesterdayLowTemp(ParserUtil.getTemp(curGson.getMint()));
            count++;
        }
        return true;
    }

    // --------------------------------
    // inner function.
    // --------------------------------

    protected static String adjustState(String provcnStr, String nationcnStr) {
        // Joins a state and a country into one label. Both non-empty, as in ("A", "B"), gives "A,
        // B"; only one present gives that one alone; neither gives "". The result is therefore
        // never null, and emptiness is decided by ParserUtil.isEmpty.
        String state = "";
        if (!ParserUtil.isEmpty(provcnStr)) {
            state = provcnStr;

            if ( !ParserUtil.isEmpty(nationcnStr) ) {
                state += ", " + nationcnStr;
            }
        }
        else if (!ParserUtil.isEmpty(nationcnStr)) {
            state = nationcnStr;
        }

        return state;
    }

    /**
     * Grades a life-index value into a level code by type, with inclusive upper bounds at each
     * step. Types with no case, such as 16, 18 or 27, return 0. Several types share one scale, and
     * codes overlap between scales: types 17 and 10 both return 191 to 193, type 1 returns 112 to
     * 116, and types 5 and 41 return 111 to 115.
     */
    protected static int getLifeIndexLevel(int type, float value) {
        int level = 0;

        switch(type) {
            case 1: // UV
                if(value <= 2) {
                    level = 112;
                } else if(value <= 5) {
                    level = 113;
                } else if(value <= 7) {
                    level = 114;
                } else if(value <= 10) {
                    level = 115;
                } else if(value > 10) {
                    level = 116;
                }
                break;

            case 17: // PM2.5
                // For example, 34 gives 191, 35 gives 192 and 70 gives 193.
                if(value <= 34) {
                    level = 191;
                } else if(value <= 69) {
                    level = 192;
                } else if(value > 69) {
                    level = 193;
                }
                break;

            case 29:
            case 33:
            case 34:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 20:
            case 42:
                // On this shared scale, 19 gives 122, 20 gives 123, 60 gives 125, and 80 or more
                // gives 126.
                if(value <= 19) {
                    level = 122;
                } else if(value <= 39) {
                    level = 123;
                } else if(value <= 59) {
                    level = 124;
                } else if(value <= 79) {
                    level = 125;
                } else if( value >= 80) {
                    level = 126;
                }
                break;

            case 7:
            case 9:
            case 32:
                // Same band edges as the group above, but graded into the 181 to 185 codes.
                if(value <= 19) {
                    level = 181;
                } else if(value <= 39) {
                    level = 182;
                } else if(value <= 59) {
                    level = 183;
                } else if(value <= 79) {
                    level = 184;
                } else if( value >= 80) {
                    level = 185;
                }
                break;

            case 10: // pollen
                // Pollen uses wider bands: 25 gives 191, 26 gives 192 and 51 or more gives 193.
                if(value <= 25) {
                    level = 191;
                } else if(value <= 50) {
                    level = 192;
                } else if(value >= 51) {
                    level = 193;
                }
                break;

            case 35: // umbrella
                if(value <= 19) {
                    level = 171;
                } else if(value <= 39) {
                    level = 172;
                } else if(value <= 59) {
                    level = 173;
                } else if(value <= 79) {
                    level = 174;
                } else if( value >= 80) {
                    level = 175;
                }
                break;

            case 6: // wind chill
                // Wind chill bands are uneven: up to 3, then 4 to 24, 25 to 34, 35 to 59, and 60
                // or more.
                if(value <= 3) {
                    level = 161;
                } else if(value <= 24) {
                    level = 162;
                } else if(value <= 34) {
                    level = 163;
                } else if(value <= 59) {
                    level = 164;
                } else if( value >= 60) {
                    level = 165;
                }
                break;

            case 5:
            case 41:
                if(value <= 19) {
                    level = 111;
                } else if(value <= 39) {
                    level = 112;
                } else if(value <= 59) {
                    level = 113;
                } else if(value <= 79) {
                    level = 114;
                } else if( value >= 80) {
                    level = 115;
                }
                break;
        }

        return level;
    }

    /**
     * Maps a 16-step direction code to one of eight labels by pairing neighbouring codes: 1 and 2
     * give "NE", 3 and 4 give "E", and so on up to 13 and 14 giving "NW". Codes 0 and 15, and any
     * code outside 0 to 15, give "N". This overload shares its name with the float one above, so
     * the argument's static type decides which mapping applies.
     */
    protected static String convertWindDirection(int num) {
        String res;

        switch (num) {
            case 1:
            case 2:
                res = "NE";
                break;
            case 3:
            case 4:
                res = "E";
                break;
            case 5:
            case 6:
                res = "SE";
                break;
            case 7:
            case 8:
                res = "S";
                break;
            case 9:
            case 10:
                res = "SW";
                break;
            case 11:
            case 12:
                res = "W";
                break;
            case 13:
            case 14:
                res = "NW";
                break;
            case 0:
            case 15:
            default:
                res = "N";
                break;
        }

        return res;
    }



    //sieve
    public static List<DailyInfo> getSieveDailyInfo(WeatherInfo info) {
        // Delegates to ParserUtil with a daily limit of 6; which entries are kept is decided
        // there.
        return ParserUtil.getSievedDailyInfo(info, 6);
    }

    /**
     * Delegates to ParserUtil with offset 0 and maxHour 6; the selection itself happens in
     * ParserUtil.
     */
    public static List<HourlyInfo> getSieveHourlyInfo(WeatherInfo info) {
        int offset = 0;
        int maxHour = 6;

        return ParserUtil.getSievedHourlyInfo(info, offset, maxHour);
    }

}
