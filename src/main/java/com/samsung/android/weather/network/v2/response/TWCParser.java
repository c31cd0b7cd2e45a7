/*
 * Maps parsed TWC GSon response objects onto the app's WeatherInfo, BriefInfo and SearchInfo
 * models. getLocalWeather is the fullest path. It fills location and current-observation fields,
 * resolves a time zone and DST flag, splits today's precipitation by type, and picks server links
 * or builds default redirect URLs. It then hands the same WeatherInfo to the daily, hourly and
 * life-index helpers, which append lists to it. The marker, top-city and search builders reuse the
 * same naming and adjustState rules on smaller sets of fields. Every member is static and no state
 * is kept between calls.
 */
package com.samsung.android.weather.network.v2.response;

import com.samsung.android.weather.network.v1.response.ParserUtil;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.response.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.TWCGeoSearchGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.TWCMarkerDataGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCDaynNightGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCDrivingDifficultyIndexCurrentGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCForecastDayGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCForecastHourGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCGolfIndex1HourGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexDriveGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexGolfGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexPollenGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLifeIndexRunGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLinksGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLocaleGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCLocationGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCObservationCurrentGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCPollenForecast12HourGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCRunWeatherIndex1HourGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.sub.TWCTopCitiesResponseGSon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stateless utility: every member is static, so it is used without creating an instance.
 */
public class TWCParser {
  /**
   * 365 days in milliseconds (365 × 86,400,000), ignoring leap days; isDaylight adds or subtracts
   * it to straighten a DST period whose start comes after its end.
   */
  private static final long ONE_YEAR = 31536000000L;
  /**
   * Compared against a forecast part's precipType; only an exact, case-sensitive match routes the
   * probability to that type.
   */
  private static final String PRECIP_TYPE_PRECIP = "precip";
  private static final String PRECIP_TYPE_RAIN = "rain";
  private static final String PRECIP_TYPE_SNOW = "snow";

  /************************************************************************
   * GeoPosition Search
   ************************************************************************/
  public static WeatherInfo getGeoPosition(TWCGeoSearchGSon data) throws NullPointerException {
    // Only the location field is set from the response; every other field keeps whatever the
    // WeatherInfo constructor leaves.
    final WeatherInfo info = new WeatherInfo();
    // A missing location object throws NullPointerException, which the signature declares.
    info.setLocation(data.getTWCLocationGSon().getPlaceId());
    return info;
  }
  /************************************************************************
   * My Location Search
   ************************************************************************/
  public static WeatherInfo getLocalWeather(TWCCommonLocalGSon data, final String language) throws NullPointerException {
    // setting default info
    final WeatherInfo info = new WeatherInfo();

    // Get local location
    final TWCLocationGSon location = data.getTWCLocationPointGSon().getLocation();
    // The placeId becomes both key and location, and it is also the id used by every default URL
    // built below, so it must be set before the link section runs.
    info.setKey(location.getPlaceId());

    // The display name wins and the city is the fallback; if both are empty the name stays unset,
    // and so does the English name copied from it next.
    if (!TextUtils.isEmpty(location.getDisplayName())) {
      info.setName(location.getDisplayName());
    } else if (!TextUtils.isEmpty(location.getCity())) {
      info.setName(location.getCity());
    }
    info.setNameEng(info.getName());
    // adjustState needs a non-null language whenever an admin district is present outside the
    // restricted branch, because it calls contains on it.
    info.setState(adjustState(language, location));
    info.setStateEng(info.getState());
    info.setCountry(location.getCountry());
    info.setCountryEng(info.getCountry());
    info.setLocation(location.getPlaceId());
    info.setLatitude(location.getLatitude());
    info.setLongitude(location.getLongitude());

    // Get current weather info
    final TWCObservationCurrentGSon observation = data.getTWCObservationCurrentGSon();
    // Multiplying by 1000L keeps the scaling in long arithmetic; sunrise, sunset and every
    // forecast time use the same factor.
    info.setTime(observation.getValidTimeUtc() * 1000L);

    // Only the raw offset of the resolved zone reaches WeatherInfo; the DST flag is stored
    // separately, computed from the same dstStart/dstEnd pair.
    final TimeZone tz = getLocalTimeZone(location, observation);
    info.setTimeZone(ParserUtil.getTimeZone(tz.getRawOffset()));
    info.setIsDaylightSaving(isDaylight(location.getDstStart(), location.getDstEnd()));

    // The update time is the device clock at parse time, not a value from the response.
    info.setUpdateTime(System.currentTimeMillis());
    info.setSunRiseTime(observation.getSunriseTimeUtc() * 1000L);
    info.setSunSetTime(observation.getSunsetTimeUtc() * 1000L);
    info.setIsDayOrNight(3);
    info.setCurrentTemp(observation.getTemperature());
    info.setFeelsLikeTemp(observation.getTemperatureFeelsLike());

    // get(0) assumes the daily list is non-empty and starts with today; an empty list throws
    // IndexOutOfBoundsException, which the declared NullPointerException does not cover.
    final TWCForecastDayGSon todayForecast = data.getTWCDailyForecastGSon().getTWCForecastGSons().get(0);
    final TWCDaynNightGSon todayDayForecast = todayForecast.getDay();
    final TWCDaynNightGSon todayNightForecast = todayForecast.getNight();

    // getMaxTemp is boxed and may be null; unboxing happens only after the check. Example:
    // forecast max null and observed max since 7 AM 24 gives a high of 24.
    final int maxTemp = (todayForecast.getMaxTemp() != null) ? todayForecast.getMaxTemp() : observation.getTemperatureMaxSince7Am();
    info.setHighTemp(maxTemp);
    info.setLowTemp(todayForecast.getMinTemp());
    info.setYesterdayHighTemp(observation.getTemperatureMax24Hour());
    info.setYesterdayLowTemp(observation.getTemperatureMin24Hour());
    info.setIconNum(observation.getIconCode());
    info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));
    info.setWeatherText(observation.getWxPhraseLong());
    info.setForecastText(todayForecast.getNarrative());

    // The hail amount is always parsed from the constant "0", so the day's total precipitation
    // amount is rain plus snow.
    info.setDayRainAmount(ParserUtil.getDoubleValue(todayDayForecast.getQpf()));
    info.setDaySnowAmount(ParserUtil.getDoubleValue(todayDayForecast.getSnowQpf()));
    info.setDayHailAmount(ParserUtil.getDoubleValue("0"));
    info.setDayPrecipitationAmount(info.getDayRainAmount() + info.getDaySnowAmount() + info.getDayHailAmount());
    // One pop value is routed by precipType. With "snow" and pop 40, rain gets 0, snow 40, the
    // hail slot 0 (it matches "precip"), and the total probability 40. With a null or unknown
    // type, only the total keeps 40.
    info.setDayRainProbability(getRainProbability(todayDayForecast.getPrecipType(), todayDayForecast.getPop()));
    info.setDaySnowProbability(getSnowProbability(todayDayForecast.getPrecipType(), todayDayForecast.getPop()));
    info.setDayHailProbability(getPreciptationProbability(todayDayForecast.getPrecipType(), todayDayForecast.getPop()));
    info.setDayPrecipitationProbability(todayDayForecast.getPop());

    // The night part follows the same rules as the day part; a null night part throws here.
    info.setNightRainAmount(ParserUtil.getDoubleValue(todayNightForecast.getQpf()));
    info.setNightSnowAmount(ParserUtil.getDoubleValue(todayNightForecast.getSnowQpf()));
    info.setNightHailAmount(ParserUtil.getDoubleValue("0"));
    info.setNightPrecipitationAmount(info.getNightRainAmount() + info.getNightSnowAmount() + info.getNightHailAmount());
    info.setNightRainProbability(getRainProbability(todayNightForecast.getPrecipType(), todayNightForecast.getPop()));
    info.setNightSnowProbability(getSnowProbability(todayNightForecast.getPrecipType(), todayNightForecast.getPop()));
    info.setNightHailProbability(getPreciptationProbability(todayNightForecast.getPrecipType(), todayNightForecast.getPop()));
    info.setNightPrecipitationProbability(todayNightForecast.getPop());

    // Each link is assigned in one of the two branches below; in the server branch a link stays
    // null only if the server value itself is null.
    String linkToday = null, linkDaily = null, linkHourly = null, linkRunning = null, linkRadar = null, linkAllergy = null, linkGolf = null;
    final TWCLinksGSon links = data.getTWCLinksGSon();
    if (links != null) {
      linkToday = links.getWeb();
      linkDaily = links.getWebForecastDaily10();
      linkHourly = links.getWebForecastHourly();
      // The running index link reuses the hourly forecast page, in this branch and in the default
      // branch.
      linkRunning = links.getWebForecastHourly();
      linkRadar = links.getWebRadar();
      // A null or empty radar or allergy link falls back to the default "today" URL.
      if(TextUtils.isEmpty(linkRadar)) {
          linkRadar = makeDefaultURL(language, info.getKey(), "today");
      }
      linkAllergy = links.getWebAllergy();
      if(TextUtils.isEmpty(linkAllergy)) {
          linkAllergy = makeDefaultURL(language, info.getKey(), "today");
      }
      // The golf link is always the default "today" redirect, even when server links exist.
      linkGolf = makeDefaultURL(language, info.getKey(), "today");
      SLog.d("", "link url are not null.");
    } else {
      // Without a links object, every page is a default redirect built from language and key;
      // radar, allergy and golf share one "today" URL.
      linkToday = makeDefaultURL(language, info.getKey(), "today");
      linkDaily = makeDefaultURL(language, info.getKey(), "tenday");
      linkHourly = makeDefaultURL(language, info.getKey(), "hourly");
      linkRunning = makeDefaultURL(language, info.getKey(), "hourly");
      linkRadar = linkAllergy = linkGolf = makeDefaultURL(language, info.getKey(), "today");
      SLog.d("", "link url are null. set by default!");
    }
    info.setUrl(linkToday);
    // The helpers append to info in this order, so life-index candidates arrive as golf (from the
    // hourly helper), humidity, UV, pollen, run, then driving. The daily helper reads the
    // observation only for its max-temperature fallback.
    getDailyForecast(info, observation, data.getTWCDailyForecastGSon().getTWCForecastGSons(), linkDaily);
    getHourlyForecast(info, data.getTWCHourlyForecastGSon().getTWCForecastHourGSons(), linkHourly, linkGolf);
    getLifeIndex(info, observation, linkToday);
    getLifeIndexPollen(info, data.getTWCLifeIndexPollenGSon(), linkAllergy);
    getLifeIndexRun(info, data.getTWCLifeIndexRunGSon(), linkRunning);
    getLifeIndexDrivingDifficulty(info, data.getTWCLifeIndexDriveGSon(), linkRadar);

    SLog.d("", " " + info.toSimpleString());
    return info;
  }

  /**
   * Parses each response independently and skips null results. An exception from any single item
   * aborts the whole list. The returned list may be empty but is never null.
   */
  public static List<WeatherInfo> getLocalWeather(List<TWCCommonLocalGSon> data, final String language) throws NullPointerException {
    final List<WeatherInfo> info = new ArrayList<>();
    for (TWCCommonLocalGSon item : data) {
      WeatherInfo localWeather = getLocalWeather(item, language);
      if (localWeather != null) {
        info.add(localWeather);
      }
    }
    if (info.isEmpty()) {
      // An empty result is reported only on standard output; callers still receive an empty list.
      System.out.println("TWCWeather Response Parser is null");
    }
    return info;
  }

  /**
   * Brief Data
   */

  public static BriefInfo getMarkerData(TWCMarkerDataGSon data, final String language) throws NullPointerException {
    // Delegates with adjustLocationLevel false, so display names of locations with country code CA
    // are left as received.
    return getMarkerData(data, false, language);
  }

  public static BriefInfo getMarkerData(TWCMarkerDataGSon data, final boolean adjustLocationLevel, final String language) throws NullPointerException {
    // Returns null when the marker has no placeId.
    return makeBriefInfo(data, adjustLocationLevel, language);
  }

  public static List<BriefInfo> getMarkerData(List<TWCMarkerDataGSon> markers, final String language) {
    return getMarkerData(markers, false, language);
  }

  public static List<BriefInfo> getMarkerData(List<TWCMarkerDataGSon> markers, final boolean adjustLocationLevel, final String language) throws NullPointerException {
    List<BriefInfo> briefs = new ArrayList<>();
    BriefInfo brief;
    // Markers without a placeId yield null and are dropped, so the result can be shorter than the
    // input.
    for (TWCMarkerDataGSon marker : markers) {
      brief = new BriefInfo();
      brief = getMarkerData(marker, adjustLocationLevel, language);
      if (brief != null) {
        briefs.add(brief);
      }
    }
    return briefs;
  }

  public static BriefInfo makeBriefInfo(TWCMarkerDataGSon data, final String language) {
    return makeBriefInfo(data, false, language);
  }

  /**
   * Builds the compact marker model: name, state, coordinates, day/night flag, current, high and
   * low temperature, icon, raw time-zone offset and a single link.
   */
  public static BriefInfo makeBriefInfo(TWCMarkerDataGSon data, final boolean adjustLocationLevel, final String language) throws NullPointerException {
    final BriefInfo info = new BriefInfo();
    TWCLocationGSon location = data.getTWCLocationPointGSon().getLocation();
    final TWCObservationCurrentGSon observation = data.getTWCObservationCurrentGSon();

    // The key is read before adjustDisplayLocationLevel, which only rewrites the display name, so
    // the key never depends on that flag. A null or empty key returns null, and the list overload
    // filters it out.
    final String key = location.getPlaceId();
    if (TextUtils.isEmpty(key)) {
      return null;
    }

    if (adjustLocationLevel) {
      // adjustDisplayLocationLevel changes the display name on the response's own location object,
      // so the change stays visible to anything else holding this GSon.
      location = adjustDisplayLocationLevel(location);
    }

    info.setKey(key);
    if (!TextUtils.isEmpty(location.getDisplayName())) {
      info.setName(location.getDisplayName());
    } else if (!TextUtils.isEmpty(location.getCity())) {
      info.setName(location.getCity());
    }

    info.setNameEng(info.getName());
    info.setState(adjustState(language, location));
    info.setStateEng(info.getState());
    info.setCountry(location.getCountry());
    info.setCountryEng(info.getCountry());
    info.setLocation(info.getKey());
    info.setLatitude(location.getLatitude());
    info.setLongitude(location.getLongitude());
    // Only exactly "D" counts as day and gives 1; "N", null or any other value gives 2.
    info.setIsDayOrNight("D".equals(observation.getDayOrNight()) ? 1 : 2);
    info.setCurrentTemp(observation.getTemperature());

    // Uses the same today-forecast and max-temperature fallback rules as getLocalWeather; an empty
    // daily list throws.
    final TWCForecastDayGSon todayForecast = data.getTWCDailyForecastGSon().getTWCForecastGSons().get(0);
    final int maxTemp = (todayForecast.getMaxTemp() != null) ? todayForecast.getMaxTemp() : observation.getTemperatureMaxSince7Am();
    info.setHighTemp(maxTemp);
    info.setLowTemp(todayForecast.getMinTemp());
    info.setIconNum(observation.getIconCode());
    info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));

    final TimeZone tz = getLocalTimeZone(location, observation);
    info.setTimeZone(ParserUtil.getTimeZone(tz.getRawOffset()));

    // The stored URL is always the hourly page. It comes from the server links when present, where
    // it may be null, and is built as a default redirect otherwise.
    String link = null;
    final TWCLinksGSon links = data.getTWCLinksGSon();
    if (links != null) {
      String linkToday = links.getWeb();
      String linkDaily = links.getWebForecastDaily10();
      String linkHourly = links.getWebForecastHourly();
      link = linkHourly;
    } else {
      String linkToday = makeDefaultURL(language, info.getKey(), "today");
      String linkDaily = makeDefaultURL(language, info.getKey(), "tenday");
      String linkHourly = makeDefaultURL(language, info.getKey(), "hourly");
      link = linkHourly;
      SLog.e("", "link url are null. set by default!");
    }

    info.setUrl(link);
    return info;
  }


  /**
   * Brief Data
   */
  public static List<BriefInfo> getBriefData(List<TWCTopCitiesResponseGSon> data) throws NullPointerException {
    // Top-city entries carry only name, coordinates, current conditions and icon; state, country,
    // time zone and URL are not set. As in the other builders, the key doubles as the location.
    final List<BriefInfo> infoList = new ArrayList<>();
    for (TWCTopCitiesResponseGSon item : data) {
      final BriefInfo info = new BriefInfo();
      info.setKey(item.getPlaceId());
      info.setName(item.getCity());
      info.setNameEng(info.getName());
      info.setLocation(info.getKey());
      info.setLatitude(item.getLatitude());
      info.setLongitude(item.getLongitude());
      info.setIsDayOrNight("D".equals(item.getDayOrNight()) ? 1 : 2);
      info.setCurrentTemp(item.getTemperature());
      info.setIconNum(item.getIconCode());
      info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(info.getIconNum()));

      infoList.add(info);
    }
    return infoList;
  }

  /**
   * Search - Auto Complete
   */
  public static List<SearchInfo> getAutoComplete(List<TWCLocationGSon> dataList, final String lanuage) throws NullPointerException {
    // Each location maps to one SearchInfo, in input order and with no filtering; an entry without
    // a placeId is still added, with an empty key.
    final List<SearchInfo> infoList = new ArrayList<>();
    for (TWCLocationGSon data : dataList) {
      final SearchInfo info = new SearchInfo();
      info.setKey(data.getPlaceId());
      // Uses the same display-name-then-city rule as the weather builders.
      if (!TextUtils.isEmpty(data.getDisplayName())) {
        info.setName(data.getDisplayName());
      } else if (!TextUtils.isEmpty(data.getCity())) {
        info.setName(data.getCity());
      }

      info.setNameEng(info.getName());
      info.setState(adjustState(lanuage, data));
      info.setStateEng(info.getState());
      info.setCountry(data.getCountry());
      info.setCountryEng(info.getCountry());
      info.setLocation(info.getKey());
      info.setLatitude(data.getLatitude());
      info.setLongitude(data.getLongitude());

      infoList.add(info);
    }
    return infoList;
  }
  /************************************************************************
   * Normal Search
   ************************************************************************/

  public static List<SearchInfo> getSearch(List<TWCLocationGSon> dataList, final String language) {
    // Normal search shares the auto-complete mapping, so both return identical results for the
    // same input.
    return getAutoComplete(dataList, language);
  }

  /************************************************************************
   * Others
   ************************************************************************/

  /*
   * Builds the state text for a location. On MEA devices, disputed areas and the listed
   * place ids show only the admin district; otherwise it is "admin district, country".
   */
  protected static String adjustState(final String language, TWCLocationGSon data) {
    String state;
    final String countryID = data.getCountryCode();
    final String location = data.getPlaceId();
    final String adminArea = data.getAdminDistrict();
    final String countryArea = data.getCountry();
    final boolean isDisputedArea = data.isDisputedArea();
    // When DeviceUtil.isMEA() is false, the disputed flag and the place-id list have no effect.
    // Place ids match only by exact string equality, and only together with country code "IL".
    if (!DeviceUtil.isMEA() || (!isDisputedArea && (!("IL".equals(countryID) && (("09eaab3c1d4440b06908d3ce8a3ee3717c6599accd8d5e36a8014da6ffb9a8ce".equals(location)) || ("959adfecc7c5bd42ec6f6513ea866a70f76c6a6497114b69a873c7d1e8210834".equals(location)) || ("429bc9f022eefa5db2058f15a95388a8860aaf5e1cb28173834e1dc93cbbe829".equals(location)) || ("b515a28e6426c8f85c87ccc6ae645b62f0ddb5c0a15943112e50a7f66a6a80ae".equals(location)) || ("09eaab3c1d4440b06908d3ce8a3ee37154de87d5f4f3af982b4063294007b23b".equals(location))))))) {
      if ((adminArea != null) && !adminArea.equals("")) {
        // Only the part before the first hyphen is compared below, for example "ar-AE" gives "ar";
        // a language without a hyphen is used whole.
        String cpLang = language;
        if (cpLang.contains("-")) {
          final String[] cpLangArr = cpLang.split("-");
          if (cpLangArr.length > 0) {
            cpLang = cpLangArr[0];
          }
        }
        // The RTL check uses the full language string, while the exclusions use the base code. An
        // RTL language other than he, iw or en gets U+060C, the Arabic comma, plus a space as the
        // separator. Every other language gets ", ". Example: base "ar" gives "District، Country".
        if ((TextUtils.getLayoutDirectionFromLocale(new Locale(language)) == View.LAYOUT_DIRECTION_RTL) && (!cpLang.equals("he")) && (!cpLang.equals("iw")) && (!cpLang.equals("en"))) {
          state = adminArea + "\u060C" + " " + countryArea;
        } else {
          state = adminArea + ", " + countryArea;
        }
      } else {
        // Without an admin district the state is the country alone, which may itself be null.
        state = countryArea;
      }
    } else {
      // In the restricted branch the country is dropped entirely; a missing district yields an
      // empty string, not null.
      state = "";
      if ((adminArea != null) && !adminArea.equals("")) {
        state = adminArea;
      }
    }
    return state;
  }

  /**
   * Only country code CA is adjusted. The display name is replaced by locale2 when locale2 is
   * non-empty and differs from it, otherwise by locale1 under the same test. Example: display "A"
   * with locale2 "B" becomes "B"; with locale2 "A" and locale1 "C" it becomes "C". If neither
   * qualifies, the name stays. Null input is returned as null.
   */
  private static TWCLocationGSon adjustDisplayLocationLevel(TWCLocationGSon data) {
    if (data != null && "CA".equals(data.getCountryCode())) {
      if (data.getLocale() != null && data.getDisplayName() != null) {
        // get locales
        TWCLocaleGSon locales = data.getLocale();

        // get displayName and new displayName
        String oldDisplayName = data.getDisplayName();
        String newDisplayName = null;

        // matching check
        if ((locales.getLocale2() != null && !locales.getLocale2().isEmpty()) && !oldDisplayName.equals(locales.getLocale2())) {
          // find displayName from locale2
          newDisplayName = locales.getLocale2();

        } else if ((locales.getLocale1() != null && !locales.getLocale1().isEmpty()) && !oldDisplayName.equals(locales.getLocale1())) {
          // find displayName from locale1
          newDisplayName = locales.getLocale1();

        }

        // adjust process
        if (newDisplayName != null) {
          SLog.d("", "old displayName=" + oldDisplayName + ", new displayName=" + newDisplayName);
          // The passed object is changed in place and then returned; no copy is made.
          data.setDisplayName(newDisplayName);
        }

      } else {
        SLog.d("", "Couldn't adjust display location level : no adjustable data");
      }

    } else if (data != null) {
      SLog.d("", "Skip adjustting display location level : " + data.getCountryCode());
    }

    return data;
  }

  /**
   * Resolution order: while DST is active, the offset parsed from the dstStart string; otherwise
   * the IANA zone id; otherwise the offset suffix of the observation's local time; otherwise the
   * device default. A null location goes straight to the device default. For an unrecognised IANA
   * id, TimeZone.getTimeZone returns GMT.
   */
  private static TimeZone getLocalTimeZone(TWCLocationGSon location, TWCObservationCurrentGSon observation) {
    TimeZone tz = TimeZone.getDefault();
    if (location != null) {
      String ianaTimeZone = location.getIanaTimeZone();
      boolean isDST = isDaylight(location.getDstStart(), location.getDstEnd());
      if (isDST) {
        // The offset written on the dstStart timestamp becomes the zone's raw offset, because the
        // resulting GMT-based zone has no DST rules of its own.
        tz = getTimezoneFromTWCTime(location.getDstStart());
        SLog.d("", "DST timezone will be used");
      } else if (!TextUtils.isEmpty(ianaTimeZone)) {
        tz = TimeZone.getTimeZone(ianaTimeZone);
        SLog.d("", "server timezone will be used");
      } else if (observation != null) {
        tz = getTimezoneFromTWCTime(observation.getValidTimeLocal());
        SLog.d("", "observation timezone will be used");
      } else {
        SLog.d("", "device default timezone will be used");
      }
    }

    SLog.d("", "raw offset of parsed timezone=" + tz.getRawOffset());
    return tz;
  }

  /**
   * Reads the last five characters as a sign and four digits, so a time ending in "+0530" gives
   * "GMT+05:30". A null string or one shorter than five characters throws and falls back to the
   * device default. A malformed suffix produces an id TimeZone.getTimeZone does not know, which
   * yields GMT.
   */
  private static TimeZone getTimezoneFromTWCTime(String twcTime) {
    TimeZone timeZone;

    // Timezone
    try {
      final int lenTime = twcTime.length();
      final String rawOffsetText = twcTime.substring(lenTime - 5, lenTime); // e.g. -0800
      final StringBuilder timeZoneOffset = new StringBuilder();
      timeZoneOffset.append("GMT");
      timeZoneOffset.append(rawOffsetText.substring(0, 3));
      timeZoneOffset.append(":");
      timeZoneOffset.append(rawOffsetText.substring(3, 5));

      SLog.e("", "Timezone is calculated by the given TWC time: original=" + twcTime + ", timezone=" + timeZoneOffset.toString());
      timeZone = TimeZone.getTimeZone(timeZoneOffset.toString());

    } catch (Exception e) {
      SLog.e("", e.getMessage());
      SLog.e("", "Device default timezone will be used");
      timeZone = TimeZone.getDefault();
    }

    return timeZone;
  }

  /**
   * Returns true only when both bounds parse and the current device time lies within [start, end],
   * inclusive at both ends. Null, empty or unparsable bounds give false.
   */
  private static boolean isDaylight(final String dstStart, final String dstEnd) {
    boolean isDST = false;

    if ((dstStart == null || dstStart.isEmpty()) || (dstEnd == null || dstEnd.isEmpty())) {
      return isDST;

    } else {
      long start, end;

      try {
        // The Z in the pattern accepts offsets such as -0800. A fresh formatter is created for
        // each parse because SimpleDateFormat instances are not thread-safe.
        start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(dstStart).getTime();
        end = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(dstEnd).getTime();

      } catch (ParseException e) {
        SLog.e("", "" + e.getLocalizedMessage(), e);
        return isDST;
      }

      long now = System.currentTimeMillis();
      // Example: start on day 300 and end on day 90. If now is day 320, end moves to day 90 of the
      // next year, so now is inside. If now is day 50, start moves back a year, so now is again
      // inside. On day 200, neither shifted range contains now, so the result is false.
      if (start > end) {
        // reversed period: shift one bound by a year so that start precedes end
        SLog.w("", "reversed DST: start=" + start + ", end=" + end);

        if (now >= start) {
          end += ONE_YEAR;

        } else {
          start -= ONE_YEAR;
        }

        SLog.w("", "recalculated DST: start=" + start + ", end=" + end);
      }

      if ((now >= start) && (now <= end)) {
        isDST = true;
      }

      SLog.w("", "DST=" + isDST);
    }

    return isDST;
  }

  /**
   * Returns pop only when precipType equals "rain"; a null or any other type gives 0. The snow
   * variant below follows the same rule.
   */
  private static int getRainProbability(String precipType, int pop) {
    return (!PRECIP_TYPE_RAIN.equals(precipType)) ? 0 : pop;
  }

  private static int getSnowProbability(String precipType, int pop) {
    return (!PRECIP_TYPE_SNOW.equals(precipType)) ? 0 : pop;
  }

  /**
   * Matches the generic "precip" type; callers store its result in the hail probability slot.
   */
  private static int getPreciptationProbability(String precipType, int pop) {
    return (!PRECIP_TYPE_PRECIP.equals(precipType)) ? 0 : pop;
  }

  /**
   * With an empty key or page, the site root is returned; otherwise a redirect query carries id,
   * page, locale and partner parameters. The language is inserted without encoding, and a null
   * language becomes the text "null" through string concatenation.
   */
  private static String makeDefaultURL(String language, String key, String page) {
    return (TextUtils.isEmpty(key) || TextUtils.isEmpty(page)) ? "https://weather.com" : "https://weather.com/" + "redir?" + "id=" + key + "&page=" + page + "&locale=" + language + "&par=" + "YOUR_PARTNER_ID";
  }

  /**
   * Adds one HourlyInfo per forecast hour, in list order, each with the shared link when it is
   * non-null. Golf value and category always come from the first hour, whichever hour is being
   * processed. With an empty list they stay -1 and "", so no golf entry is added. Always returns
   * true; failures surface as exceptions.
   */
  private static boolean getHourlyForecast(WeatherInfo info, List<TWCForecastHourGSon> data, String link, String linkGolf) throws NullPointerException {
    int value = -1;
    String text = "";
    for (TWCForecastHourGSon item : data) {
      final HourlyInfo hourly = new HourlyInfo();
      hourly.setTime(item.getFcstValid() * 1000L);
      hourly.setIsDayOrNight("D".equals(item.getDayInd()) ? 1 : 2);
      hourly.setCurrentTemp(item.getTemp());
      hourly.setIconNum(item.getIconCode());
      hourly.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourly.getIconNum()));
      hourly.setRainProbability(item.getPop());
      hourly.setWindDirection(item.getWdirCardinal());
      hourly.setWindSpeed(item.getWspd());
      hourly.setHumidity(item.getRh());
      hourly.setWeatherText(item.getPhrase32char());
      if (link != null) {
        hourly.setUrl(link);
      } else {
        SLog.e("", "link url is null!");
      }

      // A null golf index maps to -1, the value the golf gate rejects.
      value = (data.get(0).getGolfIndex() == null) ? -1 : data.get(0).getGolfIndex();
      text = data.get(0).getGolfCategory();
      info.addHourlyInfoList(hourly);
    }
    getLifeIndexGolf(info, value, text, linkGolf);
    return true;
  }

  /**
   * The entry is appended only when its value is above -1 and its text is non-empty. The URL is
   * optional and does not affect whether the entry is added.
   */
  private static boolean getLifeIndexGolf(WeatherInfo info, int value, String text, String linkGolf) throws NullPointerException {
    LifeIndexInfo golf = new LifeIndexInfo();
    golf.setValue(value);
    golf.setText(text);
    golf.setType(44);
    golf.setCategory(1);
    golf.setPriority(3);
    if (linkGolf != null && !linkGolf.isEmpty()) {
      golf.setUrl(linkGolf);
    } else {
      SLog.e("", "linkGolf is null!");
    }
    if ((golf.getValue() > -1.0f) && !golf.getText().isEmpty()) {
      info.addLifeIndexList(golf);
    }
    return true;
  }

  /**
   * Adds one DailyInfo per forecast day. The main icon, weather text and probability come from the
   * day part. A null day or night part throws. The observation is read only when a day's max
   * temperature is null, so any such day falls back to today's observed max since 7 AM.
   */
  private static boolean getDailyForecast(WeatherInfo info, TWCObservationCurrentGSon data_cur, List<TWCForecastDayGSon> data_cast, String link) throws NullPointerException {
    for (TWCForecastDayGSon item : data_cast) {
      final DailyInfo daily = new DailyInfo();
      daily.setTime(item.getFcstValid() * 1000L);
      final int maxTemp = (item.getMaxTemp() != null) ? item.getMaxTemp() : data_cur.getTemperatureMaxSince7Am();
      daily.setHighTemp(maxTemp);
      daily.setLowTemp(item.getMinTemp());
      daily.setIconNum(item.getDay().getIconCode());
      daily.setConvertedIconNum(IconNumConverter.getConvertedIconNum(daily.getIconNum()));
      daily.setIconDayNum(item.getDay().getIconCode());
      daily.setConvertedIconDayNum(IconNumConverter.getConvertedIconNum(daily.getIconDayNum()));
      daily.setIconNightNum(item.getNight().getIconCode());
      daily.setConvertedIconNightNum(IconNumConverter.getConvertedIconNum(daily.getIconNightNum()));
      daily.setWeatherText(item.getDay().getPhrase32char());
      if (link != null) {
        daily.setUrl(link);
      } else {
        SLog.e("", "link url is null!");
      }
      daily.setProbability(item.getDay().getPop());
      info.addDailyInfoList(daily);
    }
    return true;
  }

  /**
   * Maps an index onto levels 112 to 116. Type 1 uses bounds 2, 5, 7, 10 and then ≥11; type 0 uses
   * 19, 29, 59, 79 and then ≥80; other types give 0. Examples: UV 6 gives 114, and type 0 with 45
   * gives 114. Values strictly between the last two bounds, such as 10.5 or 79.5, match no branch
   * and give 0.
   */
  private static int getLifeIndexLevel(int type, float indexValue) {
    int level = 0;

    switch (type) {
    case 1:
      if (indexValue <= 2.0f) {

        level = 112;
      } else if (indexValue <= 5.0f) {

        level = 113;
      } else if (indexValue <= 7.0f) {

        level = 114;
      } else if (indexValue <= 10.0f) {

        level = 115;
      } else if (indexValue >= 11.0f) {

        level = 116;
      }
      break;

    case 0:
      if (indexValue <= 19.0f) {

        level = 112;
      } else if (indexValue <= 29.0f) {

        level = 113;
      } else if (indexValue <= 59.0f) {

        level = 114;
      } else if (indexValue <= 79.0f) {

        level = 115;
      } else if (indexValue >= 80.0f) {

        level = 116;
      }
      break;

    default:
      break;
    }

    return level;
  }

  /**
   * Appends humidity and then UV, each followed by a copy whose only difference is category 8, so
   * four entries are added. Only the UV entries get a text and a level.
   */
  private static boolean getLifeIndex(WeatherInfo info, TWCObservationCurrentGSon data, String link) throws NullPointerException {
    // Humidity
    final LifeIndexInfo humidity = new LifeIndexInfo();
    humidity.setType(27);
    humidity.setValue(data.getRelativeHumidity());
    humidity.setCategory(2);
    humidity.setPriority(0);
    if (link != null) {
      humidity.setUrl(link);
    } else {
      SLog.e("", "link is null!");
    }
    info.addLifeIndexList(humidity);

    // Duplicated Humidity - Widget Only
    Parcel p = Parcel.obtain();
    // The Parcel round trip gives an independent copy, so changing the copy's category leaves the
    // first entry intact. setDataPosition(0) rewinds so reading starts at the written data. After
    // recycle the parcel must not be touched.
    humidity.writeToParcel(p, 0);
    p.setDataPosition(0);
    LifeIndexInfo humidity_widget = LifeIndexInfo.CREATOR.createFromParcel(p);
    p.recycle();
    humidity_widget.setCategory(8);
    info.addLifeIndexList(humidity_widget);

    // UV Index
    final LifeIndexInfo uv_index = new LifeIndexInfo();
    uv_index.setType(1);
    uv_index.setText(data.getUvDescription());
    uv_index.setValue(data.getUvIndex());
    // The level is derived from the same UV value stored as the entry's value.
    uv_index.setLevel(getLifeIndexLevel(1, data.getUvIndex()));
    uv_index.setCategory(2);
    uv_index.setPriority(1);
    if (link != null) {
      uv_index.setUrl(link);
    } else {
      SLog.e("", "link is null!");
    }
    info.addLifeIndexList(uv_index);

    // Duplicated UV Index - Widget Only
    p = Parcel.obtain();
    uv_index.writeToParcel(p, 0);
    p.setDataPosition(0);
    LifeIndexInfo uv_index_widget = LifeIndexInfo.CREATOR.createFromParcel(p);
    p.recycle();
    uv_index_widget.setCategory(8);
    info.addLifeIndexList(uv_index_widget);

    return true;
  }

  /**
   * Takes the first value of the grass, tree and ragweed lists, keeps the highest, and adds it as
   * one pollen entry if its value is above -1 and its text is non-empty. A null pollen response
   * throws; a null 12-hour forecast adds nothing.
   */
  private static boolean getLifeIndexPollen(WeatherInfo info, TWCLifeIndexPollenGSon pollenGSon, String link) throws NullPointerException {
    TWCPollenForecast12HourGSon object = pollenGSon.getTWCPollenForecast12HourGSon();
    List<Integer> index;
    List<String> category;
    String text;
    int value;
    if (object != null) {
      index = object.getGrassPollenIndex();
      category = object.getGrassPollenCategory();
      final LifeIndexInfo pollenGrass = new LifeIndexInfo();
      if (index != null && index.size() > 0) {
        value = (index.get(0) == null) ? -1 : index.get(0);
        pollenGrass.setValue(value);
        // Clearing empties the response's own list once its first value is read, so any later read
        // of this GSon sees it empty.
        index.clear();
        text = "";
        if (category != null && category.size() > 0) {
          text = category.get(0);
          pollenGrass.setText(text);
          category.clear();
        } else {
          pollenGrass.setText(text);
        }
      }

      index = object.getTreePollenIndex();
      category = object.getTreePollenCategory();
      final LifeIndexInfo pollenTree = new LifeIndexInfo();
      if (index != null && index.size() > 0) {
        value = (index.get(0) == null) ? -1 : index.get(0);
        pollenTree.setValue(value);
        index.clear();
        text = "";
        if (category != null && category.size() > 0) {
          text = category.get(0);
          pollenTree.setText(text);
          category.clear();
        } else {
          pollenTree.setText(text);
        }
      }

      index = object.getRagweedPollenIndex();
      category = object.getRagweedPollenCategory();
      final LifeIndexInfo pollenRagweed = new LifeIndexInfo();
      if (index != null && index.size() > 0) {
        value = (index.get(0) == null) ? -1 : index.get(0);
        pollenRagweed.setValue(value);
        text = "";
        if (category != null && category.size() > 0) {
          text = category.get(0);
          pollenRagweed.setText(text);
          category.clear();
        } else {
          pollenRagweed.setText(text);
        }
      }

      // Pollen - get higher index between Grass/Tree/Ragweed
      final LifeIndexInfo lInfo;
      // Ties favour ragweed, then tree. Example: grass 3, tree 5, ragweed 5 picks ragweed; grass
      // 6, tree 5, ragweed 2 picks grass. A type with no index list keeps the value LifeIndexInfo
      // starts with.
      if (pollenRagweed.getValue() >= pollenTree.getValue()) {
        if (pollenRagweed.getValue() >= pollenGrass.getValue()) {
          lInfo = pollenRagweed;
        } else {
          lInfo = pollenGrass;
        }
      } else {
        if (pollenTree.getValue() >= pollenGrass.getValue()) {
          lInfo = pollenTree;
        } else {
          lInfo = pollenGrass;
        }
      }

      // Type, category, priority and URL are written only onto the winning object.
      lInfo.setType(10);
      lInfo.setCategory(1);
      lInfo.setPriority(2);
      if (link != null && !link.isEmpty()) {
        lInfo.setUrl(link);
        SLog.d("", "linkPollen : " + link);
      } else {
        SLog.e("", "linkPollen is null!");
      }
      if ((lInfo.getValue() > -1.0f) && !lInfo.getText().isEmpty()) {
        info.addLifeIndexList(lInfo);
      }
    }
    return true;
  }

  /**
   * Reads golf from its dedicated response. A first day indicator of "N" skips it, and a missing
   * or empty dayInd list adds nothing. Otherwise the entry is added under the same
   * value-above-minus-one and non-empty-text gate. The hourly path uses the other overload.
   */
  private static boolean getLifeIndexGolf(WeatherInfo info, TWCLifeIndexGolfGSon golfGSon, String link) throws NullPointerException {
    TWCGolfIndex1HourGSon object = golfGSon.getTWCGolfIndex1HourGSon();
    List<Integer> index;
    List<String> dayInd;
    int value;
    if (object != null) {
      dayInd = object.getDayInd();

      if ((dayInd != null && dayInd.size() > 0)) {
        if ("N".equals(dayInd.get(0))) {// (day:D, night:N)
          SLog.e("", "cannot play golf in night");
        } else {
          index = object.getGolfIndex();
          List<String> category = object.getGolfCategory();
          final LifeIndexInfo golf = new LifeIndexInfo();
          if (index != null && index.size() > 0) {
            value = (index.get(0) == null) ? -1 : index.get(0);
            golf.setValue(value);
            golf.setText(category.size() > 0 ? category.get(0) : "");
          }
          golf.setType(44);
          golf.setCategory(1);
          golf.setPriority(3);
          if (link != null && !link.isEmpty()) {
            golf.setUrl(link);
            SLog.d("", "linkGolf : " + link);
          } else {
            SLog.e("", "linkGolf is null!");
          }
          if ((golf.getValue() > -1.0f) && !golf.getText().isEmpty()) {
            info.addLifeIndexList(golf);
          }
        }
      }
    }
    return true;
  }

  /**
   * Compares the first long-run and short-run values, and ties favour short run. Example: long 4,
   * short 4 picks short; long 7, short 3 picks long. The winner is added under the same value and
   * text gate as the other indices.
   */
  private static boolean getLifeIndexRun(WeatherInfo info, TWCLifeIndexRunGSon runGSon, String link) throws NullPointerException {
    TWCRunWeatherIndex1HourGSon object = runGSon.getTWCRunWeatherIndex1HourGSon();
    List<Integer> index;
    List<String> category;
    String text;
    int value;
    if (object != null) {
      index = object.getLongRunWeatherIndex();
      category = object.getLongRunWeatherCategory();
      final LifeIndexInfo longRun = new LifeIndexInfo();
      if (index != null && index.size() > 0) {
        value = (index.get(0) == null) ? -1 : index.get(0);
        longRun.setValue(value);
        index.clear();
        text = "";
        if (category != null && category.size() > 0) {
          text = category.get(0);
          longRun.setText(text);
          category.clear();
        } else {
          longRun.setText(text);
        }
      }

      index = object.getShortRunWeatherIndex();
      category = object.getShortRunWeatherCategory();
      final LifeIndexInfo shortRun = new LifeIndexInfo();
      if (index != null && index.size() > 0) {
        value = (index.get(0) == null) ? -1 : index.get(0);
        shortRun.setValue(value);
        shortRun.setText(category.size() > 0 ? category.get(0) : "");
      }

      final LifeIndexInfo lInfo;
      if (shortRun.getValue() >= longRun.getValue()) {
        lInfo = shortRun;
      } else {
        lInfo = longRun;
      }

      lInfo.setType(42);
      lInfo.setCategory(1);
      lInfo.setPriority(4);
      if (link != null && !link.isEmpty()) {
        lInfo.setUrl(link);
        SLog.d("", "linkRun : " + link);
      } else {
        SLog.e("", "linkRun is null!");
      }
      if ((lInfo.getValue() > -1.0f) && !lInfo.getText().isEmpty()) {
        info.addLifeIndexList(lInfo);
      }
    }
    return true;
  }

  /**
   * The driving entry needs a value above 0, stricter than the -1 threshold the other indices use,
   * so an index of 0 is never added.
   */
  private static boolean getLifeIndexDrivingDifficulty(WeatherInfo info, TWCLifeIndexDriveGSon driveGSon, String link) throws NullPointerException {
    TWCDrivingDifficultyIndexCurrentGSon object = driveGSon.getTWCDrivingDifficultyIndexCurrentGSon();
    if (object != null) {
      final LifeIndexInfo traffic = new LifeIndexInfo();
      traffic.setValue(object.getDrivingDifficultyIndex());
      traffic.setText(object.getDrivingDifficultyCategory());
      traffic.setType(30);
      traffic.setCategory(1);
      traffic.setPriority(5);
      if (link != null && !link.isEmpty()) {
        traffic.setUrl(link);
        SLog.d("", "linkTraffic : " + link);
      } else {
        SLog.e("", "linkTraffic is null!");
      }
      if (traffic.getValue() > 0.0f && !traffic.getText().isEmpty()) {
        info.addLifeIndexList(traffic);
      }
    }
    return true;
  }
}
