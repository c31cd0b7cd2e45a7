/*
 * Defines the string constants that serve as keys in this package's weather protocol, plus one
 * numeric sentinel held in both string and int form. Every field is a package-private static final
 * compile-time constant, so there is no shared run-time state and no call order to follow. Because
 * the compiler copies these values into any class in the same package that uses them, those
 * classes must be recompiled after a value changes. The keys are grouped as top-level keys,
 * settings, per-city readings, per-day prefix and postfix pieces, day and hour groups, and index
 * readings.
 */
package com.samsung.accessory.saweather.service.protocol;

class SAWeather_JsonConstants {

	/**
	 * In most fields below the key text is the constant's own name, so a key seen in a message can
	 * usually be found by searching for that name. The exceptions are the short group keys, the
	 * prefixes and postfixes, and a few fields whose value is spelled differently from the name.
	 */
	final static String JSON_KEY_ERROR_STATE = "ERROR_STATE";
	final static String JSON_KEY_WEATHER_INFO = "WEATHER_INFO";
	final static String SETTING_REFRESH_ENTERING = "SETTING_REFRESH_ENTERIN";
	final static String JSON_KEY_SETTING_INFO = "SETTING_INFO";
	/**
	 * Both error-state constants hold the number -999, one as text and one as an int, so editing
	 * only one of them makes text-based and int-based comparisons disagree.
	 */
	final static String JSON_ERROR_STATE_STRING = "-999";
	final static int JSON_ERROR_STATE_INTEGER = -999;

	final static String WEATHER_ACK_SEQ = "WEATHER_ACK_SEQ";

	/**
	 * Each settings key from here down to SETTING_NOTIFICATION_POPUP has a value identical to its
	 * name, so a new setting key should follow the same SETTING_ pattern.
	 */
	final static String IS_SUPPORT_BMANUAL_REFRESH = "IS_SUPPORT_BMANUAL_REFRESH";
	final static String SETTING_CP_TYPE = "SETTING_CP_TYPE";
	final static String SETTING_WIDGET_TYPE = "SETTING_WIDGET_TYPE";
	final static String SETTING_DAEMON_TYPE = "SETTING_DAEMON_TYPE";
	final static String SETTING_TEMP_SCALE = "SETTING_TEMP_SCALE";
	final static String SETTING_NOTIFICATION = "SETTING_NOTIFICATION";
	final static String SETTING_AUTO_REFRESH_TIME = "SETTING_AUTO_REFRESH_TIME";
	final static String SETTING_HUA_API_VERSION = "SETTING_HUA_API_VERSION";
	final static String SETTING_WCN_API_VERSION = "SETTING_WCN_API_VERSION";
	final static String SETTING_WNI_API_VERSION = "SETTING_WNI_API_VERSION";
	final static String SETTING_WJP_API_VERSION = "SETTING_WJP_API_VERSION";
	final static String SETTING_ANDROID_API_LEVEL = "SETTING_ANDROID_API_LEVEL";
	final static String SETTING_CHECK_CURRENT_CITY_LOCATION = "SETTING_CHECK_CURRENT_CITY_LOCATION";
	final static String SETTING_AUTO_SCROLL = "SETTING_AUTO_SCROLL";
	final static String SETTING_NOTIFICATION_SET_TIME = "SETTING_NOTIFICATION_SET_TIME";
	final static String SETTING_CURRENT_LOCATION_ERROR = "SETTING_CURRENT_LOCATION_ERROR";
	final static String SETTING_GEAR_WEATHER_MODE = "SETTING_GEAR_WEATHER_MODE";
	final static String SETTING_SHOW_USE_LOCATION_POPUP = "SETTING_SHOW_USE_LOCATION_POPUP";
	final static String SETTING_LAST_SEL_LOCATION = "SETTING_LAST_SEL_LOCATION";
	final static String SETTING_AUTO_REF_NEXT_TIME = "SETTING_AUTO_REF_NEXT_TIME";
	final static String SETTING_NOTIFICATION_POPUP = "SETTING_NOTIFICATION_POPUP";

	/**
	 * Keys starting with CITY_ describe a single city. The today block below holds same-day
	 * readings, and later days are keyed through the prefix and postfix pairs further down.
	 */
	final static String CITY_ORDER_NUMBER = "CITY_ORDER_NUMBER";
	final static String CITY_REAL_LOCATION = "CITY_REAL_LOCATION";

	final static String CITY_LOC = "CITY_LOC";
	/**
	 * The value here is CITY_THEME_CODE, with an underscore that the constant name lacks, so text
	 * searches of message data must use the value's spelling.
	 */
	final static String CITY_THEMECODE = "CITY_THEME_CODE";

	final static String CITY_STATE = "CITY_STATE";
	final static String CITY_STATE_ENG = "CITY_STATE_ENG";
	final static String CITY_NAME = "CITY_NAME";
	final static String CITY_NAME_ENG = "CITY_NAME_ENG";
	final static String CITY_SUMMER_TIME = "CITY_SUMMER_TIME";

	final static String CITY_TEMP_SCALE = "CITY_TEMP_SCALE";
	final static String CITY_TODAY_DATE = "CITY_TODAY_DATE";
	final static String CITY_TODAY_TEMP = "CITY_TODAY_TEMP";
	final static String CITY_TODAY_REALFELL = "CITY_TODAY_REALFELL";
	final static String CITY_TODAY_WEATHER_TEXT = "CITY_TODAY_WEATHER_TEXT";
	final static String CITY_TODAY_ICON_NUM = "CITY_TODAY_ICON_NUM";
	final static String CITY_TODAY_ICON_NUM_CONVERTED = "CITY_TODAY_ICON_NUM_CONVERTED";
	final static String CITY_TODAY_HIGH_TEMP = "CITY_TODAY_HIGH_TEMP";
	final static String CITY_TODAY_LOW_TEMP = "CITY_TODAY_LOW_TEMP";
	final static String CITY_TODAY_PM10 = "CITY_TODAY_PM10";
	final static String CITY_TODAY_HUMIDITY = "CITY_TODAY_HUMIDITY";

	/**
	 * The day block and the night block mirror each other. Each has a probability key and an
	 * amount key for precipitation, rain, snow and hail, which gives eight keys per block that
	 * differ only in DAY versus NIGHT.
	 */
	final static String CITY_TODAY_DAY_PRECIPITATION_PROBABILITY = "CITY_TODAY_DAY_PRECIPITATION_PROBABILITY";
	final static String CITY_TODAY_DAY_PRECIPITATION_AMOUNT = "CITY_TODAY_DAY_PRECIPITATION_AMOUNT";
	final static String CITY_TODAY_DAY_RAIN_PROBABILITY = "CITY_TODAY_DAY_RAIN_PROBABILITY";
	final static String CITY_TODAY_DAY_RAIN_AMOUNT = "CITY_TODAY_DAY_RAIN_AMOUNT";
	final static String CITY_TODAY_DAY_SNOW_PROBABILITY = "CITY_TODAY_DAY_SNOW_PROBABILITY";
	final static String CITY_TODAY_DAY_SNOW_AMOUNT = "CITY_TODAY_DAY_SNOW_AMOUNT";
	final static String CITY_TODAY_DAY_HAIL_PROBABILITY = "CITY_TODAY_DAY_HAIL_PROBABILITY";
	final static String CITY_TODAY_DAY_HAIL_AMOUNT = "CITY_TODAY_DAY_HAIL_AMOUNT";

	final static String CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY = "CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY";
	final static String CITY_TODAY_NIGHT_PRECIPITATION_AMOUNT = "CITY_TODAY_NIGHT_PRECIPITATION_AMOUNT";
	final static String CITY_TODAY_NIGHT_RAIN_PROBABILITY = "CITY_TODAY_NIGHT_RAIN_PROBABILITY";
	final static String CITY_TODAY_NIGHT_RAIN_AMOUNT = "CITY_TODAY_NIGHT_RAIN_AMOUNT";
	final static String CITY_TODAY_NIGHT_SNOW_PROBABILITY = "CITY_TODAY_NIGHT_SNOW_PROBABILITY";
	final static String CITY_TODAY_NIGHT_SNOW_AMOUNT = "CITY_TODAY_NIGHT_SNOW_AMOUNT";
	final static String CITY_TODAY_NIGHT_HAIL_PROBABILITY = "CITY_TODAY_NIGHT_HAIL_PROBABILITY";
	final static String CITY_TODAY_NIGHT_HAIL_AMOUNT = "CITY_TODAY_NIGHT_HAIL_AMOUNT";

	final static String CITY_TODAY_SUNRISE_TIME = "CITY_TODAY_SUNRISE_TIME";
	final static String CITY_TODAY_SUNSET_TIME = "CITY_TODAY_SUNSET_TIME";

	/**
	 * The six prefixes cover days one to six and each ends with an underscore, while the postfixes
	 * have none. Concatenating a prefix and a postfix therefore gives a complete key, for example
	 * CITY_TWODAY_ plus DATE gives CITY_TWODAY_DATE.
	 */
	final static String CITY_DAY_ONE_PREFIX = "CITY_ONEDAY_";
	final static String CITY_DAY_TWO_PREFIX = "CITY_TWODAY_";
	final static String CITY_DAY_THREE_PREFIX = "CITY_THREEDAY_";
	final static String CITY_DAY_FOUR_PREFIX = "CITY_FOURDAY_";
	final static String CITY_DAY_FIVE_PREFIX = "CITY_FIVEDAY_";
	final static String CITY_DAY_SIX_PREFIX = "CITY_SIXDAY_";
	final static String CITY_DATE_POSTFIX = "DATE";

	/**
	 * With these four postfixes and DATE there are five postfixes in all, so the six prefixes
	 * allow 30 combinations, for example CITY_SIXDAY_ICON_NUM_CONVERTED.
	 */
	final static String CITY_LOW_TEMP_POSTFIX = "LOW_TEMP";
	final static String CITY_HIGH_TEMP_POSTFIX = "HIGH_TEMP";
	final static String CITY_ICON_NUM_POSTFIX = "ICON_NUM";
	final static String CITY_ICON_NUM_CONVERTED_POSTFIX = "ICON_NUM_CONVERTED";

	final static String CITY_LOCALE = "CITY_LOCALE";
	final static String CITY_TIMEZONE = "CITY_TIMEZONE";
	final static String CITY_UPDATE_DATE = "CITY_UPDATE_DATE";

	final static String CITY_PRECIPITATION_TYPE = "CITY_PRECIPITATION_TYPE";
	final static String CITY_PROBABILITY_OF_PRECIPITATION = "CITY_PROBABILITY_OF_PRECIPITATION";

	/**
	 * Unlike most keys, DAY_INFO is just the word DAY. Each DAY_INFO_ key, including
	 * DAY_INFO_SIZE, repeats the full DAY_INFO_ text in its value.
	 */
	final static String DAY_INFO = "DAY";
	final static String DAY_INFO_DATE = "DAY_INFO_DATE";
	final static String DAY_INFO_SIZE = "DAY_INFO_SIZE";
	final static String DAY_INFO_LOW_TEMP = "DAY_INFO_LOW_TEMP";
	final static String DAY_INFO_HIGH_TEMP = "DAY_INFO_HIGH_TEMP";
	final static String DAY_INFO_TEMP = "DAY_INFO_TEMP";
	final static String DAY_INFO_TEMP_SCALE = "DAY_INFO_TEMP_SCALE";
	final static String DAY_INFO_ICON_NUM = "DAY_INFO_ICON_NUM";
	final static String DAY_INFO_ICON_NUM_CONVERTED = "DAY_INFO_ICON_NUM_CONVERTED";

	/**
	 * HOUR_INFO, whose value is just HOUR, has the same set of fields as the day group plus three
	 * extra keys for the hour, the rain forecast and the wind speed.
	 */
	final static String HOUR_INFO = "HOUR";
	final static String HOUR_INFO_DATE = "HOUR_INFO_DATE";
	final static String HOUR_INFO_HOUR = "HOUR_INFO_HOUR";
	final static String HOUR_INFO_SIZE = "HOUR_INFO_SIZE";
	final static String HOUR_INFO_LOW_TEMP = "HOUR_INFO_LOW_TEMP";
	final static String HOUR_INFO_HIGH_TEMP = "HOUR_INFO_HIGH_TEMP";
	final static String HOUR_INFO_TEMP = "HOUR_INFO_TEMP";
	final static String HOUR_INFO_TEMP_SCALE = "HOUR_INFO_TEMP_SCALE";
	final static String HOUR_INFO_ICON_NUM = "HOUR_INFO_ICON_NUM";
	final static String HOUR_INFO_ICON_NUM_CONVERTED = "HOUR_INFO_ICON_NUM_CONVERTED";
	final static String HOUR_INFO_RAIN_FORECAST = "HOUR_INFO_RAIN_FORECAST";
	final static String HOUR_INFO_WIND_SPEED = "HOUR_INFO_WIND_SPEED";

	/**
	 * The GEO_ group holds nine index keys followed by two temperature keys, and every value
	 * matches its constant name.
	 */
	final static String GEO_PM10_INDEX = "GEO_PM10_INDEX";
	final static String GEO_UV_INDEX = "GEO_UV_INDEX";
	final static String GEO_POLLEN_INDEX = "GEO_POLLEN_INDEX";
	final static String GEO_COLD_INDEX = "GEO_COLD_INDEX";
	final static String GEO_DISCOMFORT_INDEX = "GEO_DISCOMFORT_INDEX";
	final static String GEO_FREEZING_BURST_INDEX = "GEO_FREEZING_BURST_INDEX";
	final static String GEO_DETERIORATION_INDEX = "GEO_DETERIORATION_INDEX";
	final static String GEO_FROSTBITE_INDEX = "GEO_FROSTBITE_INDEX";
	final static String GEO_FOOD_POISONING_INDEX = "GEO_FOOD_POISONING_INDEX";

	final static String GEO_SENSIBLE_TEMPERATURE = "GEO_SENSIBLE_TEMPERATURE";
	final static String GEO_APPARENT_TEMPERATURE = "GEO_APPARENT_TEMPERATURE";

	/**
	 * TODAY_UV_INDEX is a separate key from GEO_UV_INDEX, so the two name different entries rather
	 * than one being an alias of the other, and the _TEXT key is a third entry alongside them.
	 */
	final static String TODAY_UV_INDEX = "TODAY_UV_INDEX";
	final static String TODAY_UV_INDEX_TEXT = "TODAY_UV_INDEX_TEXT";
	
}
