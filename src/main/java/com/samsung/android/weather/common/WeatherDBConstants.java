/*
 * Collects, as compile-time constants, the names of two database files, a set of table names, the
 * column names of each table grouped in nested classes, a series of integer version levels and one
 * extras key. None of it runs: other code reads these fields so that every reader and writer
 * spells each name the same way. Every field is static final and set from a literal, so javac
 * copies the value into each class that uses it, and a changed value only reaches callers that are
 * recompiled. The nested classes are plain holders reached through their static fields.
 */
package com.samsung.android.weather.common;

public class WeatherDBConstants {

	/**
	 * As a constant false, any branch written as if (L1_CACHE_ON) can be dropped at compile time,
	 * and flipping it has no effect in a caller until that caller is rebuilt.
	 */
	public static final boolean L1_CACHE_ON = false;

	/**
	 * The two file names are written differently: this one has no .db suffix and the world-city
	 * name below does, so one name cannot be built from the other by swapping a base name.
	 */
	public static final String DB_NAME_WEATHER = "WeatherClock";

	public static final String DB_NAME_WORLD_CITY = "WeatherWorldCity.db";

	/**
	 * Levels increase in declaration order from 10 to 45, so comparing a stored level with one of
	 * these constants places it before or after that step.
	 */
	public static class VERSION {

		public static final int CHANGE_TO_M = 10;

		public static final int CHANGE_TO_TWC = 31;

		public static final int CHANGE_TO_DREAM = 35;

		public static final int CHANGE_TO_WCN = 36;

		/**
		 * ADDED_WIDGET_BACKGROUND and CHANGE_WARNING_POPUP below both hold 38, so any test against
		 * one of them gives the same answer for the other.
		 */
		public static final int ADDED_WIDGET_BACKGROUND = 38;
		
		public static final int CHANGE_WARNING_POPUP = 38;
		
		public static final int CHANGE_LIFEINDEX_CATEGORIZE = 39;

		public static final int ADD_DAY_NIGHT_FORECAST = 40;
		
		public static final int ADD_DAILY_AQI = 41;
		
		public static final int ADD_10MIN_BRADCAST_URL = 42;

		public static final int CHANGE_CONTENT_FIELD_APPLIED = 43;
		
		public static final int CHANGE_WNI_THEME_PARAM = 44;
		
		public static final int ADDED_CHARGE_POPUP = 45;
	}

	/**
	 * The values are the literal table names. Seven carry a TABLE_ prefix, while the two city
	 * lists and the map list carry their provider code in front, as in CMA_CITY_LIST.
	 */
	public static class TABLE {

		public static final String CITY_LIST_WJP = "WJP_CITY_LIST";

		public static final String CITY_LIST_CMA = "CMA_CITY_LIST";

		public static final String MAP_LIST_CMA = "CMA_MAP_LIST";

		public static final String WEATHER_INFO = "TABLE_WEATHER_INFO";

		public static final String DAILY_INFO = "TABLE_DAILY_INFO";

		public static final String HOURLY_INFO = "TABLE_HOURLY_INFO";

		public static final String LIFE_INDEX_INFO = "TABLE_LIFE_INDEX_INFO";

		public static final String SETTING_INFO = "TABLE_SETTING_INFO";

		public static final String SCREEN_INFO = "TABLE_SCREEN_INFO";

		public static final String PREFERENCE = "TABLE_PREFERENCE";
	}

	/**
	 * Key name kept next to the database names. Its value matches its field name exactly.
	 */
	public static class EXTRAS {

		public static final String CPTYPE = "CPTYPE";
	}

	/**
	 * Its one column value, AREAID, is the same string as COL_CITY_CMA.AREAID, so both tables name
	 * that column identically.
	 */
	public static class COL_MAP_CMA {

		public static final String AREAID = "AREAID";

	}

	/**
	 * Unlike the COL_ groups below, these values have no prefix. Apart from AREAID, they come in
	 * pairs that differ only in a CN or EN ending, for example NAMECN and NAMEEN.
	 */
	public static class COL_CITY_CMA {

		public static final String AREAID = "AREAID";
		
		public static final String COUNTRY_CN = "COUNTRYCN";
		
		public static final String COUNTRY_EN = "COUNTRYEN";
		
		public static final String NAME_CN = "NAMECN";
		
		public static final String NAME_EN = "NAMEEN";
		
		public static final String PROV_CN = "PROVCN";
		
		public static final String PROV_EN = "PROVEN";
	}

	/**
	 * Each value is COL_WEATHER_ followed by the field name, which keeps it distinct from the
	 * same-named fields in COL_DAILY and COL_HOURLY. For example, URL gives COL_WEATHER_URL and
	 * not COL_DAILY_URL.
	 */
	public static class COL_WEATHER {

		public static final String KEY = "COL_WEATHER_KEY";

		public static final String LOCATION = "COL_WEATHER_LOCATION";

		public static final String CURRENT_TEMP = "COL_WEATHER_CURRENT_TEMP";

		public static final String FEELSLIKE_TEMP = "COL_WEATHER_FEELSLIKE_TEMP";

		public static final String WEATHER_TEXT = "COL_WEATHER_WEATHER_TEXT";

		public static final String ICON_NUM = "COL_WEATHER_ICON_NUM";

		public static final String HIGH_TEMP = "COL_WEATHER_HIGH_TEMP";

		public static final String LOW_TEMP = "COL_WEATHER_LOW_TEMP";

		public static final String TIME = "COL_WEATHER_TIME";

		public static final String URL = "COL_WEATHER_URL";

		public static final String STATE = "COL_WEATHER_STATE";

		public static final String COUNTRY = "COL_WEATHER_COUNTRY";

		public static final String ORDER = "COL_WEATHER_ORDER";

		public static final String HAS_INDEX = "COL_WEATHER_HAS_INDEX";

		public static final String SUNRISE_TIME = "COL_WEATHER_SUNRISE_TIME";

		public static final String SUNSET_TIME = "COL_WEATHER_SUNSET_TIME";

		public static final String IS_DAY_OR_NIGHT = "COL_WEATHER_IS_DAY_OR_NIGHT";

		public static final String IS_DAYLIGHT_SAVING = "COL_WEATHER_IS_DAYLIGHT_SAVING";

		public static final String LATITUDE = "COL_WEATHER_LATITUDE";

		public static final String LONGITUDE = "COL_WEATHER_LONGITUDE";

		public static final String BROADCAST = "COL_WEATHER_BROADCAST";

		public static final String PRIVACY = "COL_WEATHER_PRIVACY";

		public static final String TIMEZONE = "COL_WEATHER_TIMEZONE";

		public static final String NAME = "COL_WEATHER_NAME";

		public static final String NAME_ENG = "COL_WEATHER_NAME_ENG";

		public static final String STATE_ENG = "COL_WEATHER_STATE_ENG";

		public static final String COUNTRY_ENG = "COL_WEATHER_COUNTRY_ENG";

		public static final String UPDATE_TIME = "COL_WEATHER_UPDATE_TIME";

		/**
		 * Sixteen columns, from here to NIGHT_HAIL_AMOUNT, form a grid: four kinds (precipitation,
		 * rain, snow and hail), each with a probability and an amount, each split into DAY and
		 * NIGHT.
		 */
		public static final String DAY_PRECIPITATION_PROBABILITY = "COL_WEATHER_DAY_PRECIPITATION_PROBABILITY";

		public static final String NIGHT_PRECIPITATION_PROBABILITY = "COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY";

		public static final String DAY_RAIN_PROBABILITY = "COL_WEATHER_DAY_RAIN_PROBABILITY";

		public static final String NIGHT_RAIN_PROBABILITY = "COL_WEATHER_NIGHT_RAIN_PROBABILITY";

		public static final String DAY_SNOW_PROBABILITY = "COL_WEATHER_DAY_SNOW_PROBABILITY";

		public static final String NIGHT_SNOW_PROBABILITY = "COL_WEATHER_NIGHT_SNOW_PROBABILITY";

		public static final String DAY_HAIL_PROBABILITY = "COL_WEATHER_DAY_HAIL_PROBABILITY";

		public static final String NIGHT_HAIL_PROBABILITY = "COL_WEATHER_NIGHT_HAIL_PROBABILITY";

		public static final String DAY_PRECIPITATION_AMOUNT = "COL_WEATHER_DAY_PRECIPITATION_AMOUNT";

		public static final String NIGHT_PRECIPITATION_AMOUNT = "COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT";

		public static final String DAY_RAIN_AMOUNT = "COL_WEATHER_DAY_RAIN_AMOUNT";

		public static final String NIGHT_RAIN_AMOUNT = "COL_WEATHER_NIGHT_RAIN_AMOUNT";

		public static final String DAY_SNOW_AMOUNT = "COL_WEATHER_DAY_SNOW_AMOUNT";

		public static final String NIGHT_SNOW_AMOUNT = "COL_WEATHER_NIGHT_SNOW_AMOUNT";

		public static final String DAY_HAIL_AMOUNT = "COL_WEATHER_DAY_HAIL_AMOUNT";

		public static final String NIGHT_HAIL_AMOUNT = "COL_WEATHER_NIGHT_HAIL_AMOUNT";

		public static final String AQI_INDEX = "COL_WEATHER_AQI_INDEX";
		
		public static final String YESTERDAY_HIGH_TEMP = "COL_WEATHER_YESTERDAY_HIGH_TEMP";
		
		public static final String YESTERDAY_LOW_TEMP = "COL_WEATHER_YESTERDAY_LOW_TEMP";

		public static final String FORECAST_TEXT = "COL_WEATHER_FORECAST_TEXT";

		public static final String CONVERTED_ICON_NUM = "COL_WEATHER_CONVERTED_ICON_NUM";
		
		public static final String THEME_CODE = "COL_WEATHER_THEME_CODE";
		
		/**
		 * The one value here that does not spell out its field name: TEN_MIN maps to
		 * COL_WEATHER_10MIN.
		 */
		public static final String TEN_MIN = "COL_WEATHER_10MIN";
		
	}

	/**
	 * Every value is COL_DAILY_ plus the field name. The three icon columns each have a CONVERTED_
	 * twin (ICON_NUM, ICON_DAY_NUM and ICON_NIGHT_NUM), so a change to one usually needs the
	 * matching change to its twin.
	 */
	public static class COL_DAILY {

		public static final String URL = "COL_DAILY_URL";

		public static final String TIME = "COL_DAILY_TIME";

		public static final String WEATHER_TEXT = "COL_DAILY_WEATHER_TEXT";

		public static final String HIGH_TEMP = "COL_DAILY_HIGH_TEMP";

		public static final String LOW_TEMP = "COL_DAILY_LOW_TEMP";

		public static final String CURRENT_TEMP = "COL_DAILY_CURRENT_TEMP";

		public static final String ICON_NUM = "COL_DAILY_ICON_NUM";

		public static final String CONVERTED_ICON_NUM = "COL_DAILY_CONVERTED_ICON_NUM";

		public static final String ICON_DAY_NUM = "COL_DAILY_ICON_DAY_NUM";

		public static final String CONVERTED_ICON_DAY_NUM = "COL_DAILY_CONVERTED_ICON_DAY_NUM";

		public static final String ICON_NIGHT_NUM = "COL_DAILY_ICON_NIGHT_NUM";

		public static final String CONVERTED_ICON_NIGHT_NUM = "COL_DAILY_CONVERTED_ICON_NIGHT_NUM";

		public static final String PROBABILITY = "COL_DAILY_PROBABILITY";

		/**
		 * The PM25 and PM10 values each sit next to a LEVEL column, so each reading has two
		 * columns.
		 */
		public static final String PM25 = "COL_DAILY_PM25";

		public static final String PM25LEVEL = "COL_DAILY_PM25LEVEL";

		public static final String PM10 = "COL_DAILY_PM10";

		public static final String PM10LEVEL = "COL_DAILY_PM10LEVEL";
	}

	/**
	 * Values follow the COL_HOURLY_ plus field-name pattern. ICON_NUM is paired with
	 * CONVERTED_ICON_NUM here as well.
	 */
	public static class COL_HOURLY {

		public static final String URL = "COL_HOURLY_URL";

		public static final String TIME = "COL_HOURLY_TIME";

		public static final String WIND_SPEED = "COL_HOURLY_WIND_SPEED";

		public static final String WIND_DIRECTION = "COL_HOURLY_WIND_DIRECTION";

		public static final String HUMIDITY = "COL_HOURLY_HUMIDITY";

		public static final String ICON_NUM = "COL_HOURLY_ICON_NUM";

		public static final String CONVERTED_ICON_NUM = "COL_HOURLY_CONVERTED_ICON_NUM";

		public static final String WEATHER_TEXT = "COL_HOURLY_WEATHER_TEXT";

		public static final String CURRENT_TEMP = "COL_HOURLY_CURRENT_TEMP";

		public static final String IS_DAY_OR_NIGHT = "COL_HOURLY_IS_DAY_OR_NIGHT";

		public static final String RAIN_PROBABILITY = "COL_HOURLY_RAIN_PROBABILITY";

		public static final String RAIN_PRECIPITATION = "COL_HOURLY_RAIN_PRECIPITATION";

		public static final String HIGH_TEMP = "COL_HOURLY_HIGH_TEMP";

		public static final String LOW_TEMP = "COL_HOURLY_LOW_TEMP";

		/**
		 * PM25F is paired with PM25FLEVEL in the same way as the daily PM columns.
		 */
		public static final String PM25F = "COL_HOURLY_PM25F";

		public static final String PM25FLEVEL = "COL_HOURLY_PM25FLEVEL";

		public static final String AQI = "COL_HOURLY_AQI";

	}

	/**
	 * Seven columns, each named COL_LIFE_INDEX_ plus the field name.
	 */
	public static class COL_LIFE_INDEX {

		public static final String TYPE = "COL_LIFE_INDEX_TYPE";

		public static final String CATEGORY = "COL_LIFE_INDEX_CATEGORY";

		public static final String TEXT = "COL_LIFE_INDEX_TEXT";

		public static final String VALUE = "COL_LIFE_INDEX_VALUE";

		public static final String LEVEL = "COL_LIFE_INDEX_LEVEL";

		public static final String URL = "COL_LIFE_INDEX_URL";

		public static final String PRIORITY = "COL_LIFE_INDEX_PRIORITY";
	}

	/**
	 * Setting columns, each valued COL_SETTING_ plus the field name except for
	 * DAEMON_DIVISION_CHECK.
	 */
	public static class COL_SETTING {

		public static final String DEFAULT_LOCATION = "COL_SETTING_DEFAULT_LOCATION";

		public static final String S_PLANNER = "COL_SETTING_S_PLANNER";

		public static final String TEMP_SCALE = "COL_SETTING_TEMP_SCALE";

		public static final String NOTIFICATION = "COL_SETTING_NOTIFICATION";

		public static final String AUTO_SCROLL = "COL_SETTING_AUTO_SCROLL";

		public static final String REFRESH_ENTERING = "COL_SETTING_REFRESH_ENTERING";

		public static final String LOCATION_SERVICES = "COL_SETTING_LOCATION_SERVICES";

		public static final String LOCKSCREEN_AND_S_VIEW_COVER = "COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER";

		public static final String PINNED_LOCATION = "COL_SETTING_PINNED_LOCATION";

		public static final String LAST_UPDATED_TIME_OF_NAME_LIST = "COL_SETTING_LAST_UPDATED_TIME_OF_NAME_LIST";

		public static final String LAST_UPDATED_VERSION_OF_NAME_LIST = "COL_SETTING_LAST_UPDATED_VERSION_OF_NAME_LIST";

		public static final String WIDGET_COUNT = "COL_SETTING_WIDGET_COUNT";
		
		public static final String WIDGET_BACKGROUND = "COL_SETTING_WIDGET_BACKGROUND";

		public static final String CHECK_CURRENT_CITY_LOCATION = "COL_SETTING_CHECK_CURRENT_CITY_LOCATION";

		/**
		 * Its value has no COL_SETTING_ prefix: it is DAEMON_DIVISION_CHECK on its own. The
		 * string, not the field name, is what stands for the column.
		 */
		public static final String DAEMON_DIVISION_CHECK = "DAEMON_DIVISION_CHECK";

		public static final String THEME_VERSION = "COL_SETTING_THEME_VERSION";

		public static final String AUTO_REF_NEXT_TIME = "COL_SETTING_AUTO_REF_NEXT_TIME";

		public static final String REFRESH_ROAMING = "COL_SETTING_REFRESH_ROAMING";

		public static final String AUTO_REFRESH_TIME = "COL_SETTING_AUTO_REFRESH_TIME";

		public static final String INITIAL_CP_TYPE = "COL_SETTING_INITIAL_CP_TYPE";

		public static final String NOTIFICATION_SET_TIME = "COL_SETTING_NOTIFICATION_SET_TIME";
		
		public static final String CURRENT_LOCATION_ERROR = "COL_SETTING_CURRENT_LOCATION_ERROR";
		
		public static final String LAST_SEL_LOCATION = "COL_SETTING_LAST_SEL_LOCATION";
		
		public static final String EDGE_SCREEN = "COL_SETTING_EDGE_SCREEN";
		
		public static final String SHOW_USE_LOCATION_POPUP = "COL_SETTING_SHOW_USE_LOCATION_POPUP";
		
		public static final String SHOW_WLAN_POPUP = "COL_SETTING_SHOW_WLAN_POPUP";
		
		public static final String SHOW_MOBILE_POPUP = "COL_SETTING_SHOW_MOBILE_POPUP";
		
		public static final String SHOW_CHARGER_POPUP = "COL_SETTING_SHOW_CHARGER_POPUP";
		
		
	}

	/**
	 * Six screen columns, each valued COL_SCREEN_ plus the field name.
	 */
	public static class COL_SCREEN {

		public static final String TYPE = "COL_SCREEN_TYPE";

		public static final String INDEX = "COL_SCREEN_INDEX";

		public static final String TITLE = "COL_SCREEN_TITLE";

		public static final String VISIBLE_STATE = "COL_SCREEN_VISIBLE_STATE";

		public static final String FIXED = "COL_SCREEN_FIXED";

		public static final String SUPPORT_CP = "COL_SCREEN_SUPPORT_CP";
	}

	/**
	 * Four columns, each valued COL_PREFERENCE_ plus the field name, including the two DATA_
	 * entries and plain DATA.
	 */
	public static class COL_PREFERENCE {

		public static final String UID = "COL_PREFERENCE_UID";

		public static final String DATA_KEY = "COL_PREFERENCE_DATA_KEY";

		public static final String DATA_NAME = "COL_PREFERENCE_DATA_NAME";

		public static final String DATA = "COL_PREFERENCE_DATA";
	}

}
