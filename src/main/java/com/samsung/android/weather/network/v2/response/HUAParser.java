/*
 * Converts parsed weather-service responses into the app's info objects: location records, current
 * conditions, daily and hourly forecasts, life indexes and air quality. getSearch and the list
 * form of getBriefData map each location record one to one. getLocalWeather is the full path: it
 * fills a WeatherInfo from the location and current conditions, then passes that object to
 * getDailyForecast, getHourlyForecast, getLifeIndex and getYesterdayWeather, which fill it
 * further. adjustState builds the region label used by search, brief and full results.
 * getLifeIndexLevel turns raw values into level codes. The static fields are only read.
 */
package com.samsung.android.weather.network.v2.response;

import com.samsung.android.weather.network.v1.response.ParserUtil;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.response.gson.hua.Hua10DaysGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaAirQualityGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaCurrentConditionsGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaHourlyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaLifeIndexGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaAreaGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaDailyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaTemperatureSummaryGSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Most public methods declare NullPointerException because they read nested response objects
 * without checks, so a missing section reaches the caller as that exception. setLifeIndex and
 * setWidgetCategory catch and log failures instead.
 */
public class HUAParser {

	// LifeIndex
	private static int LIFEINDEX_RUNNING_FORECAST = 1;
	private static int LIFEINDEX_GOLF_WEATHER_FORECAST = 5;
	private static int LIFEINDEX_FISHING_FORECAST = 13;
	private static int LIFEINDEX_DUST_DANDER_FORECAST = 18;
	private static int LIFEINDEX_COMMON_COLD_FORECAST = 25;
	private static int LIFEINDEX_OUTDOOR_ACTIVITY_FORECAST = 29;
	private static int LIFEINDEX_DRIVING_TRAVEL_INDEX = 40;
	private static int LIFEINDEX_DOG_WALKING_COMFOT_FORECAST = 43;
	/**
	 * Groups the eight ids above in declaration order.
	 */
	private static int[] LIFEINDEX_ARRAY = new int[] {
		LIFEINDEX_RUNNING_FORECAST,
		LIFEINDEX_GOLF_WEATHER_FORECAST,
		LIFEINDEX_FISHING_FORECAST,
		LIFEINDEX_DUST_DANDER_FORECAST,
		LIFEINDEX_COMMON_COLD_FORECAST,
		LIFEINDEX_OUTDOOR_ACTIVITY_FORECAST,
		LIFEINDEX_DRIVING_TRAVEL_INDEX,
		LIFEINDEX_DOG_WALKING_COMFOT_FORECAST
	};

	/**
	 * Builds the region label for a location. Each name prefers the localized form and falls back
	 * to the English one when the localized one is null or empty. Normally the label is admin area
	 * then country, prefixed by the first supplemental admin area when there is one. Example:
	 * language "fr", supplemental "Paris", admin area "Ile-de-France" and country "France" give
	 * "Paris, Ile-de-France, France". The record must have administrative area and country
	 * objects, or the first lines throw.
	 */
	protected static String adjustState(String language, HuaCommonLocalGSon localGSon) {
		String adminAreaID = localGSon.getAdministrativeArea().getID();
		String countryID = localGSon.getCountry().getID();
		String key = localGSon.getKey();
		String adminArea;
		String country;

		if (TextUtils.isEmpty(localGSon.getAdministrativeArea().getLocalizedName())) {
			adminArea = localGSon.getAdministrativeArea().getEnglishName();
		} else {
			adminArea = localGSon.getAdministrativeArea().getLocalizedName();
		}
		if (TextUtils.isEmpty(localGSon.getCountry().getLocalizedName())) {
			country = localGSon.getCountry().getEnglishName();
		} else {
			country = localGSon.getCountry().getLocalizedName();
		}

		// Only the first supplemental area is used. A null list, an empty list or a null first
		// element leaves the string empty, and the prefix step below is then skipped.
		List<HuaAreaGSon> huaAreaGSons = localGSon.getSupplementalAdminAreas();
		String supplementalAdminArea = "";
		if (huaAreaGSons != null && huaAreaGSons.size() > 0) {
			HuaAreaGSon huaAreaGSon = huaAreaGSons.get(0);
			if (huaAreaGSon != null) {
				if (TextUtils.isEmpty(huaAreaGSon.getLocalizedName())) {
					supplementalAdminArea = huaAreaGSon.getEnglishName();
				} else {
					supplementalAdminArea = huaAreaGSon.getLocalizedName();
				}
			}
		}

		String ret;
		// On devices where DeviceUtil.isMEA() holds, a location matching either key/country pair
		// is labelled with its admin area alone, with no country or supplemental area. An empty
		// admin area then gives an empty label.
		if (DeviceUtil.isMEA()
				&&
				(
						("213225".equals(key) && "IL".equals(countryID))
								||
								("JM".equals(adminAreaID) && "IL".equals(countryID))
				)) {

			if (adminArea != null && !adminArea.equals(""))
				ret = adminArea;
			else
				ret = "";
		} else {
			if (adminArea != null && !adminArea.equals("")) {
				String separator;
				// language is used only as a locale language code. The locale's layout direction
				// picks the separator, and Android reports right-to-left as 1.
				Locale locale = new Locale(language);
				int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
				String cpLang = language;

				// right-to-left languages other than Hebrew use the Arabic comma
				if (layoutDirection == 1 && !cpLang.equals("he") && !cpLang.equals("iw") && !cpLang.equals("en")) {
					separator = "\u060C ";
				} else {
					separator = ", ";
				}
				ret = adminArea + separator + country;
				if (!TextUtils.isEmpty(supplementalAdminArea)) {
					ret = supplementalAdminArea + separator + ret;
				}
			} else {
				// With no admin area the country stands alone, and any supplemental area is
				// dropped.
				ret = country;
			}
		}
		return ret;
	}

	/**
	 * Sets only the location of a new WeatherInfo, using the record key.
	 */
	public static WeatherInfo getGeoPosition(HuaCommonLocalGSon huaCommonLocalGSon) throws NullPointerException {
		WeatherInfo weatherInfo = new WeatherInfo();
		weatherInfo.setLocation(huaCommonLocalGSon.getKey());
		return weatherInfo;
	}

	/**
	 * Maps each record to one SearchInfo in input order, so an empty input gives an empty list.
	 * state and stateEng both come from adjustState with the same language, so they hold the same
	 * string. country keeps the localized name as given, with no fallback to English.
	 */
	public static List<SearchInfo> getSearch(List<HuaCommonLocalGSon> huaCommonLocalGSons, String language) throws NullPointerException {
		List<SearchInfo> searchInfoList = new ArrayList<SearchInfo>();

		for (HuaCommonLocalGSon huaCommonLocalGSon : huaCommonLocalGSons) {
			SearchInfo searchInfo = new SearchInfo();
			searchInfo.setKey(huaCommonLocalGSon.getKey());
			// A null localized name throws here. An empty one falls back to the English name.
			if (huaCommonLocalGSon.getLocalizedName().isEmpty()) {
				searchInfo.setName(huaCommonLocalGSon.getEnglishName());
			} else {
				searchInfo.setName(huaCommonLocalGSon.getLocalizedName());
			}
			searchInfo.setNameEng(huaCommonLocalGSon.getEnglishName());
			searchInfo.setState(adjustState(language, huaCommonLocalGSon));
			searchInfo.setStateEng(adjustState(language,huaCommonLocalGSon));
			searchInfo.setCountry(huaCommonLocalGSon.getCountry().getLocalizedName());
			searchInfo.setCountryEng(huaCommonLocalGSon.getCountry().getEnglishName());
			searchInfo.setLocation(huaCommonLocalGSon.getKey());
			searchInfo.setLatitude(huaCommonLocalGSon.getGeoPosition().getLatitude());
			searchInfo.setLongitude(huaCommonLocalGSon.getGeoPosition().getLongitude());
			searchInfoList.add(searchInfo);
		}
		return searchInfoList;
	}

	/**
	 * Builds brief entries from location records alone, taking the current temperature, icon and
	 * day flag each record carries. No state, country or time zone is set.
	 */
	public static List<BriefInfo> getBriefData(List<HuaCommonLocalGSon> huaCommonLocalGSons) throws NullPointerException {
		List<BriefInfo> briefInfoList = new ArrayList<BriefInfo>();

		for (HuaCommonLocalGSon huaCommonLocalGSon : huaCommonLocalGSons) {
			BriefInfo briefInfo = new BriefInfo();

			briefInfo.setKey(huaCommonLocalGSon.getKey());
			if (huaCommonLocalGSon.getLocalizedName().isEmpty()) {
				briefInfo.setName(huaCommonLocalGSon.getEnglishName());
			} else {
				briefInfo.setName(huaCommonLocalGSon.getLocalizedName());
			}
			briefInfo.setNameEng(huaCommonLocalGSon.getEnglishName());
			briefInfo.setLocation(huaCommonLocalGSon.getKey());
			briefInfo.setLatitude(huaCommonLocalGSon.getGeoPosition().getLatitude());
			briefInfo.setLongitude(huaCommonLocalGSon.getGeoPosition().getLongitude());
			// Only the string "true" gives 1. false, null or any other text gives 2.
			briefInfo.setIsDayOrNight(("true".equals(huaCommonLocalGSon.getIsDayTime())) ? 1 : 2);
			briefInfo.setCurrentTemp(ParserUtil.getFloatValue(huaCommonLocalGSon.getTemperature().getMetric().getValue()));
			briefInfo.setIconNum(huaCommonLocalGSon.getWeatherIcon());
			// The converted icon is derived from the raw icon just stored, so these two setters
			// must stay in this order.
			briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));
			briefInfoList.add(briefInfo);
		}
		return briefInfoList;
	}

	/**
	 * Builds one BriefInfo from a location record plus its current conditions. Names, region and
	 * coordinates come from the record; the day flag, temperature, icon and link come from the
	 * conditions; the time zone comes from the record's GMT offset.
	 */
	public static BriefInfo getBriefData(
			HuaCommonLocalGSon localGSon, HuaCurrentConditionsGSon conditionsGSon, String language) throws NullPointerException {

		BriefInfo briefInfo = new BriefInfo();
		briefInfo.setKey(localGSon.getKey());
		if (localGSon.getLocalizedName().isEmpty()) {
			briefInfo.setName(localGSon.getEnglishName());
		} else {
			briefInfo.setName(localGSon.getLocalizedName());
		}
		briefInfo.setNameEng(localGSon.getEnglishName());
		briefInfo.setState(adjustState(language, localGSon));
		briefInfo.setStateEng(adjustState(language,localGSon));
		briefInfo.setCountry(localGSon.getCountry().getLocalizedName());
		briefInfo.setCountryEng(localGSon.getCountry().getEnglishName());
		briefInfo.setLocation(localGSon.getKey());
		briefInfo.setLatitude(localGSon.getGeoPosition().getLatitude());
		briefInfo.setLongitude(localGSon.getGeoPosition().getLongitude());

		briefInfo.setIsDayOrNight((conditionsGSon.isDayTime()) ? 1 : 2);

		briefInfo.setCurrentTemp(ParserUtil.getTemp(conditionsGSon.getTemperature().getMetric().getValue()));
		briefInfo.setIconNum(conditionsGSon.getWeatherIcon());
		briefInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(briefInfo.getIconNum()));

		// The GMT offset becomes an epoch offset and then the stored time zone, the same chain
		// that getLocalWeather uses.
		float gmtOffset = ParserUtil.getFloatValue(localGSon.getTimeZone().getGmtOffset());
		int epochTimeOffset = ParserUtil.getEpochTimeOffset(gmtOffset); // in milliseconds
		briefInfo.setTimeZone(ParserUtil.getTimeZone(epochTimeOffset));

		briefInfo.setUrl(conditionsGSon.getMobileLink());

		return briefInfo;
	}

	/**
	 * Assembles the full WeatherInfo, and order matters. The current-conditions link must be
	 * stored as the url before getLifeIndex runs, because the humidity, UV and air-quality entries
	 * copy weatherInfo.getUrl(). The daily list must hold at least one day, since element 0 is
	 * read as today; an empty list throws IndexOutOfBoundsException. A null air-quality object
	 * only skips the air-quality entries and the AQI value.
	 */
	public static WeatherInfo getLocalWeather(HuaCommonLocalGSon commonLocalGSon, HuaCurrentConditionsGSon currentConditionsGSon,
												  Hua10DaysGSon tenDaysGSon, List<HuaHourlyForecastGSon> hourlyForecastGSons,
												  List<HuaLifeIndexGSon> lifeIndexGSons, HuaAirQualityGSon huaAirQualityGSon, String language) {
		WeatherInfo weatherInfo = new WeatherInfo();

		weatherInfo.setLocation(commonLocalGSon.getKey());

		// COMMON_LOCAL
		weatherInfo.setKey(commonLocalGSon.getKey());
		if (commonLocalGSon.getLocalizedName().isEmpty()) {
			weatherInfo.setName(commonLocalGSon.getEnglishName());
		} else {
			weatherInfo.setName(commonLocalGSon.getLocalizedName());
		}
		weatherInfo.setNameEng(commonLocalGSon.getEnglishName());
		weatherInfo.setState(adjustState(language, commonLocalGSon));
		weatherInfo.setStateEng(adjustState(language,commonLocalGSon));
		weatherInfo.setCountry(commonLocalGSon.getCountry().getLocalizedName());
		weatherInfo.setCountryEng(commonLocalGSon.getCountry().getEnglishName());
		weatherInfo.setLocation(commonLocalGSon.getKey());
		weatherInfo.setLatitude(commonLocalGSon.getGeoPosition().getLatitude());
		weatherInfo.setLongitude(commonLocalGSon.getGeoPosition().getLongitude());

		// CURRENT_CONDITION
		weatherInfo.setTime(currentConditionsGSon.getEpochTime() * 1000L);

		float gmtOffset = ParserUtil.getFloatValue(commonLocalGSon.getTimeZone().getGmtOffset());
		int epochTimeOffset = ParserUtil.getEpochTimeOffset(gmtOffset); // in milliseconds
		weatherInfo.setTimeZone(ParserUtil.getTimeZone(epochTimeOffset));
		// equals is called on the flag itself, so a null flag throws. Only the exact string "true"
		// sets daylight saving.
		weatherInfo.setIsDaylightSaving(commonLocalGSon.getTimeZone().getIsDaylightSaving().equals("true"));

		// The update time is the device clock at parse time, not a time taken from the response.
		weatherInfo.setUpdateTime(System.currentTimeMillis());

		// FORECAST 10DAYS
		HuaDailyForecastGSon todayGSon = tenDaysGSon.getDailyForecasts().get(0);
		weatherInfo.setSunRiseTime(ParserUtil.getLongValue(todayGSon.getSun().getEpochRise())*1000L);
		weatherInfo.setSunSetTime(ParserUtil.getLongValue(todayGSon.getSun().getEpochSet())*1000L);
		// TODO icon number
		weatherInfo.setIsDayOrNight(3);
		weatherInfo.setCurrentTemp(ParserUtil.getTemp(currentConditionsGSon.getTemperature().getMetric().getValue()));
		weatherInfo.setHighTemp(ParserUtil.getTemp(todayGSon.getTemperature().getMaximum().getValue()));
		weatherInfo.setLowTemp(ParserUtil.getTemp(todayGSon.getTemperature().getMinimum().getValue()));
		weatherInfo.setIconNum(currentConditionsGSon.getWeatherIcon());
		weatherInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(weatherInfo.getIconNum()));

		weatherInfo.setWeatherText(currentConditionsGSon.getWeatherText());

		// Amounts go through ParserUtil.getDoubleValue, while probabilities are copied as given.
		// The response's rain, snow, ice and total liquid map to rain, snow, hail and
		// precipitation.
		weatherInfo.setDayRainAmount(ParserUtil.getDoubleValue(todayGSon.getDay().getRain().getValue()));
		weatherInfo.setDaySnowAmount(ParserUtil.getDoubleValue(todayGSon.getDay().getSnow().getValue()));
		weatherInfo.setDayHailAmount(ParserUtil.getDoubleValue(todayGSon.getDay().getIce().getValue()));
		weatherInfo.setDayPrecipitationAmount(ParserUtil.getDoubleValue(todayGSon.getDay().getTotalLiquid().getValue()));
		weatherInfo.setDayRainProbability(todayGSon.getDay().getRainProbability());
		weatherInfo.setDaySnowProbability(todayGSon.getDay().getSnowProbability());
		weatherInfo.setDayHailProbability(todayGSon.getDay().getIceProbability());
		weatherInfo.setDayPrecipitationProbability(todayGSon.getDay().getPrecipitationProbability());
		weatherInfo.setNightRainAmount(ParserUtil.getDoubleValue(todayGSon.getNight().getRain().getValue()));
		weatherInfo.setNightSnowAmount(ParserUtil.getDoubleValue(todayGSon.getNight().getSnow().getValue()));
		weatherInfo.setNightHailAmount(ParserUtil.getDoubleValue(todayGSon.getNight().getIce().getValue()));
		weatherInfo.setNightPrecipitationAmount(ParserUtil.getDoubleValue(todayGSon.getNight().getTotalLiquid().getValue()));
		weatherInfo.setNightRainProbability(todayGSon.getNight().getRainProbability());
		weatherInfo.setNightSnowProbability(todayGSon.getNight().getSnowProbability());
		weatherInfo.setNightHailProbability(todayGSon.getNight().getIceProbability());
		weatherInfo.setNightPrecipitationProbability(todayGSon.getNight().getPrecipitationProbability());

		weatherInfo.setUrl(currentConditionsGSon.getMobileLink());
		weatherInfo.setHasLifeIndex("1");

		weatherInfo.setFeelsLikeTemp(ParserUtil.getFloatValue(currentConditionsGSon.getRealFeelTemperature().getMetric().getValue()));


		// Each child parser appends to this object. getLocalWeather creates a fresh WeatherInfo on
		// every call, so the lists never hold entries from an earlier parse.
		getDailyForecast(weatherInfo, tenDaysGSon.getDailyForecasts());

		getHourlyForecast(weatherInfo, hourlyForecastGSons, currentConditionsGSon.getLink());

		getLifeIndex(weatherInfo, lifeIndexGSons, currentConditionsGSon, huaAirQualityGSon);

		SLog.d("", " " + weatherInfo.toSimpleString());
		// Without air-quality data the AQI field keeps whatever value WeatherInfo starts with.
		if(huaAirQualityGSon!=null) {
			weatherInfo.setAQIIndex(huaAirQualityGSon.getIndex());
		}
		// Yesterday's temperatures are filled last. If the temperature summary is missing this
		// throws after everything else is set, and the partly built object is not returned.
		getYesterdayWeather(weatherInfo, currentConditionsGSon);
		return weatherInfo;
	}


	/**
	 * Appends one DailyInfo per forecast day in response order. The main icon, the text and the
	 * probability come from the day half; the night half contributes only its icon. Returns true
	 * or throws.
	 */
	private static boolean getDailyForecast(WeatherInfo weatherInfo, List<HuaDailyForecastGSon> dailyForecastGSons) throws NullPointerException {
		for (HuaDailyForecastGSon dailyForecastGSon : dailyForecastGSons) {
			DailyInfo dailyInfo = new DailyInfo();

			// Converts epoch seconds to milliseconds, as for the current-conditions time.
			dailyInfo.setTime(dailyForecastGSon.getEpochDate() * 1000L);
			dailyInfo.setHighTemp(ParserUtil.getFloatValue(
					dailyForecastGSon.getTemperature().getMaximum().getValue()));
			dailyInfo.setLowTemp(ParserUtil.getFloatValue(
					dailyForecastGSon.getTemperature().getMinimum().getValue()));
			// TODO icon number
			dailyInfo.setIconNum(dailyForecastGSon.getDay().getIcon());
			dailyInfo.setIconDayNum(dailyForecastGSon.getDay().getIcon());
			dailyInfo.setIconNightNum(dailyForecastGSon.getNight().getIcon());

			dailyInfo.setWeatherText(dailyForecastGSon.getDay().getIconPhrase());
			// Each converted icon reads back the raw icon stored above, so the raw setters must
			// run first.
			dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNum()));
			dailyInfo.setConvertedIconDayNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconDayNum()));
			dailyInfo.setConvertedIconNightNum(IconNumConverter.getConvertedIconNum(dailyInfo.getIconNightNum()));
			dailyInfo.setProbability(dailyForecastGSon.getDay().getPrecipitationProbability());
			dailyInfo.setUrl(dailyForecastGSon.getMobileLink());
			weatherInfo.addDailyInfoList(dailyInfo);
		}
		return true;
	}

	/**
	 * Appends one HourlyInfo per hourly entry in response order. The daylight flag maps true to 1
	 * and false to 2, as in the brief data.
	 */
	private static boolean getHourlyForecast(WeatherInfo weatherInfo, List<HuaHourlyForecastGSon> hourlyForecastGSons, String conditionlinks)
			throws NullPointerException {

		for (HuaHourlyForecastGSon hourlyForecastGSon : hourlyForecastGSons) {
			HourlyInfo hourlyInfo = new HourlyInfo();
			hourlyInfo.setTime(hourlyForecastGSon.getEpochDateTime() * 1000L);
			hourlyInfo.setIsDayOrNight(hourlyForecastGSon.isDaylight() ? 1 : 2);
			hourlyInfo.setCurrentTemp(ParserUtil.getTemp(hourlyForecastGSon.getTemperature().getValue()));
			// TODO icon number
			hourlyInfo.setIconNum(hourlyForecastGSon.getWeatherIcon());
			hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));
			hourlyInfo.setRainProbability(hourlyForecastGSon.getRainProbability());
			// The int cast truncates toward zero: 2.7 becomes 2 and 0.4 becomes 0.
			hourlyInfo.setRainPrecipitation((int) ParserUtil.getFloatValue(hourlyForecastGSon.getRain().getValue()));

			// reduce three-letter directions (e.g. "NNE") to their intercardinal part
			String windDirection = hourlyForecastGSon.getWind().getDirection().getEnglish();
			// Checked by containment in this order, so "ENE" and "NNE" both become "NE" and "WNW"
			// becomes "NW". Values such as "N" or "E", which contain none of the four pairs, are
			// kept unchanged.
			if (windDirection.contains("NE")) {
				windDirection = "NE";
			} else if (windDirection.contains("NW")) {
				windDirection = "NW";
			} else if (windDirection.contains("SE")) {
				windDirection = "SE";
			} else if (windDirection.contains("SW")) {
				windDirection = "SW";
			}
			hourlyInfo.setWindDirection(windDirection);
			// Math.round on a float returns an int rounded half up: 12.5 becomes 13 and 12.4
			// becomes 12.
			hourlyInfo.setWindSpeed(
					Math.round(ParserUtil.getFloatValue(hourlyForecastGSon.getWind().getSpeed().getValue())));
			hourlyInfo.setHumidity(hourlyForecastGSon.getRelativeHumidity());

			hourlyInfo.setWeatherText(hourlyForecastGSon.getIconPhrase());
			hourlyInfo.setUrl(hourlyForecastGSon.getMobileLink());
			weatherInfo.addHourlyInfoList(hourlyInfo);
		}
		return true;
	}

	/**
	 * Finds the life index entry with the given id.
	 *
	 * @param lifeIndexGSons LifeIndex List from API
	 * @param id             life index id
	 * @return the matching entry, or null if there is none
	 * @throws NullPointerException
	 */
	private static HuaLifeIndexGSon getLifeIndexGson(List<HuaLifeIndexGSon> lifeIndexGSons, long id)
			throws NullPointerException {
		HuaLifeIndexGSon lifeIndexGSon = null;

		// A linear scan that stops at the first match, so with duplicate ids the earliest entry
		// wins. A null list throws from the loop.
		for (HuaLifeIndexGSon indexGSon : lifeIndexGSons) {
			if (indexGSon.getID() == id) {
				lifeIndexGSon = indexGSon;
				break;
			}
		}

		return lifeIndexGSon;
	}

	/**
	 * Appends life-index entries in a fixed order: humidity and UV from the current conditions,
	 * then the widget set from setWidgetCategory, then the three air-quality entries when that
	 * data exists, then one entry per service life index. Entries are told apart by type and
	 * category, so a type can appear more than once; UV, for example, appears once in category 2
	 * and once in category 8.
	 */
	private static boolean getLifeIndex(WeatherInfo weatherInfo, List<HuaLifeIndexGSon> lifeIndexGSons,
										HuaCurrentConditionsGSon currentConditionsGSon, HuaAirQualityGSon huaAirQualityGSon)
			throws NullPointerException {

		LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();

		lifeIndexInfo.setType(27);
		// The humidity entry gets no level; only value, priority, category and url are set.
		lifeIndexInfo.setValue(ParserUtil.getFloatValue(currentConditionsGSon.getRelativeHumidity()));
		lifeIndexInfo.setPriority(0);
		lifeIndexInfo.setCategory(2);
		lifeIndexInfo.setUrl(weatherInfo.getUrl());
		weatherInfo.addLifeIndexList(lifeIndexInfo);

		LifeIndexInfo uvIndex = new LifeIndexInfo();
		uvIndex.setType(1);
		uvIndex.setText(currentConditionsGSon.getUVIndexText());
		uvIndex.setValue(currentConditionsGSon.getUVIndex());
		// The UV value is graded with the type 1 thresholds of getLifeIndexLevel, so a UV index of
		// 6 gives 114.
		uvIndex.setLevel(getLifeIndexLevel(1, currentConditionsGSon.getUVIndex()));
		uvIndex.setPriority(1);
		uvIndex.setCategory(2);
		uvIndex.setUrl(weatherInfo.getUrl());
		weatherInfo.addLifeIndexList(uvIndex);

		// This runs before the air-quality block, so the category 8 entries come before the
		// category 4 ones in the list.
		setWidgetCategory(weatherInfo,currentConditionsGSon,huaAirQualityGSon);

		// Without air-quality data these entries are skipped and no placeholder is added.
		if(huaAirQualityGSon!=null) {

			LifeIndexInfo pm25Index = new LifeIndexInfo();
			pm25Index.setType(17);
			// The PM value is cast to float both for storing and for grading, so the value and the
			// level come from the same number.
			pm25Index.setValue((float)huaAirQualityGSon.getParticulateMatter2_5());
			pm25Index.setLevel(getLifeIndexLevel(17, (float)huaAirQualityGSon.getParticulateMatter2_5()));
			pm25Index.setPriority(0);
			pm25Index.setCategory(4);
			pm25Index.setUrl(weatherInfo.getUrl());
			weatherInfo.addLifeIndexList(pm25Index);

			LifeIndexInfo pm10Index = new LifeIndexInfo();
			pm10Index.setType(16);
			pm10Index.setValue((float)huaAirQualityGSon.getParticulateMatter10());
			pm10Index.setLevel(getLifeIndexLevel(16, (float)huaAirQualityGSon.getParticulateMatter10()));
			pm10Index.setPriority(0);
			pm10Index.setCategory(4);
			pm10Index.setUrl(weatherInfo.getUrl());
			weatherInfo.addLifeIndexList(pm10Index);

			LifeIndexInfo aqiIndex = new LifeIndexInfo();
			aqiIndex.setType(26);
			aqiIndex.setValue(huaAirQualityGSon.getIndex());
			aqiIndex.setLevel(getLifeIndexLevel(26, huaAirQualityGSon.getIndex()));
			aqiIndex.setPriority(0);
			aqiIndex.setCategory(4);
			aqiIndex.setUrl(weatherInfo.getUrl());
			weatherInfo.addLifeIndexList(aqiIndex);
		}

		// Running Index
		setLifeIndex(weatherInfo, lifeIndexGSons, LIFEINDEX_RUNNING_FORECAST, 42);

		// Driving travel forecast
		setLifeIndex(weatherInfo, lifeIndexGSons, LIFEINDEX_DRIVING_TRAVEL_INDEX, 30);

		// Dust and Dander Forecast
		setLifeIndex(weatherInfo, lifeIndexGSons, LIFEINDEX_DUST_DANDER_FORECAST, 28);

		// CommonCold Forecast
		setLifeIndex(weatherInfo, lifeIndexGSons, LIFEINDEX_COMMON_COLD_FORECAST, 9);

		// Fishing Forecast
		setLifeIndex(weatherInfo, lifeIndexGSons, LIFEINDEX_FISHING_FORECAST, 31);

		// DogWalking Comfort Forecast
		setLifeIndex(weatherInfo, lifeIndexGSons, LIFEINDEX_DOG_WALKING_COMFOT_FORECAST, 34);

		// outdoor activity Forecast
		setLifeIndex(weatherInfo, lifeIndexGSons, LIFEINDEX_OUTDOOR_ACTIVITY_FORECAST, 33);

		// golf Forecast
		setLifeIndex(weatherInfo, lifeIndexGSons, LIFEINDEX_GOLF_WEATHER_FORECAST, 44);

		// The setLifeIndex calls above store running as type 42, driving as 30, dust as 28, common
		// cold as 9, fishing as 31, dog walking as 34, outdoor activity as 33 and golf as 44. An
		// index that is missing or fails is logged and skipped without stopping the rest.
		return true;
	}

	/**
	 * Looks up the service entry with id lifeINdexSType and appends it as a category 1 entry of
	 * type LifeIndexType, using the entry's own mobile link as its url. If no entry matches, the
	 * lookup returns null and reading its value throws; the catch logs this and nothing is
	 * appended. A null list fails the same way.
	 */
	private static void setLifeIndex(WeatherInfo weatherInfo, List<HuaLifeIndexGSon> lifeIndexGSons,
									 long lifeINdexSType, int LifeIndexType) {
		try {
			LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
			HuaLifeIndexGSon lifeIndexGSon = getLifeIndexGson(lifeIndexGSons, lifeINdexSType);

			lifeIndexInfo.setType(LifeIndexType);
			// The service value is cast to float, and no level is set for these indexes.
			lifeIndexInfo.setValue((float) lifeIndexGSon.getValue());
			lifeIndexInfo.setPriority(0);
			lifeIndexInfo.setCategory(1);
			lifeIndexInfo.setUrl(lifeIndexGSon.getMobileLink());
			weatherInfo.addLifeIndexList(lifeIndexInfo);
		} catch (Exception e) {
			SLog.e("", "Error occurred on parsing lifeindex : " + e.toString());
		}
	}

	/**
	 * Appends the category 8 set with priorities 1 to 5 in order: AQI, PM2.5 and PM10 when
	 * air-quality data exists, then UV and humidity. Without air-quality data only UV and humidity
	 * are added, still with priorities 4 and 5. Any exception is logged: entries appended before
	 * it stay in the list, and later ones are not added.
	 */
	private static void setWidgetCategory(WeatherInfo weatherInfo, HuaCurrentConditionsGSon currentConditionsGSon, HuaAirQualityGSon huaAirQualityGSon){
		try {
			if(huaAirQualityGSon!=null) {
				LifeIndexInfo aqiIndexInfo = new LifeIndexInfo();
				aqiIndexInfo.setType(26);
				aqiIndexInfo.setValue(huaAirQualityGSon.getIndex());
				aqiIndexInfo.setLevel(getLifeIndexLevel(26, huaAirQualityGSon.getIndex()));
				aqiIndexInfo.setPriority(1);
				aqiIndexInfo.setCategory(8);
				aqiIndexInfo.setUrl(weatherInfo.getUrl());
				weatherInfo.addLifeIndexList(aqiIndexInfo);

				LifeIndexInfo pm25Index = new LifeIndexInfo();
				pm25Index.setType(17);
				pm25Index.setValue((float) huaAirQualityGSon.getParticulateMatter2_5());
				pm25Index.setLevel(getLifeIndexLevel(17, (float) huaAirQualityGSon.getParticulateMatter2_5()));
				pm25Index.setPriority(2);
				pm25Index.setCategory(8);
				pm25Index.setUrl(weatherInfo.getUrl());
				weatherInfo.addLifeIndexList(pm25Index);

				LifeIndexInfo pm10Index = new LifeIndexInfo();
				pm10Index.setType(16);
				pm10Index.setValue((float) huaAirQualityGSon.getParticulateMatter10());
				pm10Index.setLevel(getLifeIndexLevel(16, (float) huaAirQualityGSon.getParticulateMatter10()));
				pm10Index.setPriority(3);
				pm10Index.setCategory(8);
				pm10Index.setUrl(weatherInfo.getUrl());
				weatherInfo.addLifeIndexList(pm10Index);
			}
			LifeIndexInfo uvIndexWidget = new LifeIndexInfo();
			uvIndexWidget.setType(1);
			uvIndexWidget.setText(currentConditionsGSon.getUVIndexText());
			uvIndexWidget.setValue(currentConditionsGSon.getUVIndex());
			uvIndexWidget.setLevel(getLifeIndexLevel(1, currentConditionsGSon.getUVIndex()));
			uvIndexWidget.setPriority(4);
			uvIndexWidget.setCategory(8);
			uvIndexWidget.setUrl(weatherInfo.getUrl());
			weatherInfo.addLifeIndexList(uvIndexWidget);

			LifeIndexInfo humidityWidget = new LifeIndexInfo();
			humidityWidget.setType(27);
			humidityWidget.setValue(ParserUtil.getFloatValue(currentConditionsGSon.getRelativeHumidity()));
			humidityWidget.setPriority(5);
			humidityWidget.setCategory(8);
			humidityWidget.setUrl(weatherInfo.getUrl());
			weatherInfo.addLifeIndexList(humidityWidget);

		}catch (Exception e){
			SLog.e("", "Error occurred on parsing lifeindex : " + e.toString());
		}
	}

	/**
	 * Maps a raw value to a level code using fixed thresholds per index type, checked from the
	 * lowest band upward with inclusive upper bounds. Types 1 and 0 give codes 112 to 116, and
	 * types 17, 16 and 26 give 131 to 136. Any other type returns 0.
	 */
	protected static int getLifeIndexLevel(int lifeIndexType, float value) {

		int level = 0;

		switch (lifeIndexType) {
			case 1:
				// Example: UV 6 is above the bounds 2 and 5 but within 7, giving 114. UV 10.5 is
				// above every bound and gives 116.
				if (value <= 2) {
					level = 112;
				} else if (value <= 5) {
					level = 113;
				} else if (value <= 7) {
					level = 114;
				} else if (value <= 10) {
					level = 115;
				} else if (value > 10) {
					level = 116;
				}
				break;

			case 0:
				if (value <= 19) {
					level = 112;
				} else if (value <= 29) {
					level = 113;
				} else if (value <= 59) {
					level = 114;
				} else if (value <= 79) {
					level = 115;
				} else if (value >= 80) {
					level = 116;
				}
				break;
			case 17:
				// Example: a PM2.5 value of 80 is above 75 and within 115, giving 133. Anything
				// above 250 falls to the final else and gives 136.
				if (value <= 35) {
					level = 131;
				} else if (value <= 75) {
					level = 132;
				} else if (value <= 115) {
					level = 133;
				} else if (value <= 150) {
					level = 134;
				} else if (value <= 250) {
					level = 135;
				} else {
					level = 136;
				}
				break;
			case 16:
				// PM10 uses wider bands: 120 gives 132 and 400 gives 135.
				if (value <= 50) {
					level = 131;
				} else if (value <= 150) {
					level = 132;
				} else if (value <= 250) {
					level = 133;
				} else if (value <= 350) {
					level = 134;
				} else if (value <= 420) {
					level = 135;
				} else {
					level = 136;
				}
				break;

			case 26:
				// AQI 101 is above 100 and within 150, so it gives 133. A NaN value fails every
				// comparison here and leaves 0, while the PM branches send NaN to 136 through
				// their plain else.
				if (value <= 50) {
					level = 131;
				} else if (value <= 100) {
					level = 132;
				} else if (value <= 150) {
					level = 133;
				} else if (value <= 200) {
					level = 134;
				} else if (value <= 300) {
					level = 135;
				} else if (value > 300) {
					level = 136;
				}
				break;
			default:
				break;
		}
		return level;
	}


	/**
	 * Fills yesterday's high and low from the current conditions' past-24-hour metric temperature
	 * range, not from a forecast. Returns true, or throws NullPointerException when the summary or
	 * any nested range value is missing.
	 */
	public static boolean getYesterdayWeather(WeatherInfo weatherInfo, HuaCurrentConditionsGSon currentConditionsGSon) throws NullPointerException {
		HuaTemperatureSummaryGSon temperatureSummaryGSon = currentConditionsGSon.getTemperatureSummary();

		weatherInfo.setYesterdayHighTemp(ParserUtil.getTemp(temperatureSummaryGSon.getPast24HourRange().getMaximum().getMetric().getValue()));
		weatherInfo.setYesterdayLowTemp(ParserUtil.getTemp(temperatureSummaryGSon.getPast24HourRange().getMinimum().getMetric().getValue()));

		return true;
	}

}
