/*
 * Collects shared constants for the wearable summary viewer: preference and cache keys, a default
 * cache lifetime, integer ids for displayed data types, and distance unit labels. Several data
 * type ids reuse the same number, so an id only has meaning together with the context that reads
 * it.
 */
package com.samsung.accessory.goproviders.shealthproviders.plugintracker.data;

public class WearableViewerConstants {
	/**
	 * Preference key under which summary data is stored.
	 */
	public static final String SUMMARY_DATA_PREFS_KEY = "WearableSummaryDataPreferenceKey";
	/**
	 * The value is in milliseconds, so 60000 is one minute.
	 */
	public static final long DEFAULT_CACHE_TIME_IN_MILLIS = 60000;
	/**
	 * The disk-cache and memory-cache ids use different key strings, so the two caches can be
	 * looked up separately.
	 */
	public static final String SUMMARY_DISK_CACHE_DATA_ID_KEY = "disk_cache_data_key";
	public static final String SUMMARY_MEMORY_CACHE_DATA_ID_KEY = "memory_cache_data_key";

	
	/**
	 * No data type uses the value 7. From 8 onward, pairs of names share one value: 8, 9, 10, 11,
	 * 12, 13, 14, 15, 16 and 17 are each used twice. A reader cannot tell such a pair apart by
	 * value alone, and a switch over them cannot list both names as cases.
	 */
	public static final int DATA_TYPE_DURATION = 1;
	public static final int DATA_TYPE_DISTANCE = 2;
	public static final int DATA_TYPE_SPEED = 3;
	public static final int DATA_TYPE_CALORIES = 4;
	public static final int DATA_TYPE_HEARTRATE = 5;
	public static final int DATA_TYPE_ELEVATION = 6;	
	public static final int DATA_TYPE_DISTANCE_LONG = 8;
	public static final int DATA_TYPE_REMAINING_TIME = 8; 
	public static final int DATA_TYPE_SPEED_LONG = 9;
	public static final int DATA_TYPE_REMAINING_DISTANCE = 9;
	public static final int DATA_TYPE_REMAINING_CALORIES = 10;
	public static final int DATA_TYPE_DISTANCE_MILE = 10;
	public static final int DATA_TYPE_SPEED_MILE = 11;
	public static final int DATA_TYPE_STRIDE = 11;
	
	public static final int DATA_TYPE_HEARTBEAT_TIME = 12;
	public static final int DATA_TYPE_SPEED_DATA = 12;
	public static final int DATA_TYPE_POWER_DATA = 13;
	public static final int DATA_TYPE_PREV_HEARTBEAT_TIME = 13;
	public static final int DATA_TYPE_WEATHER_TEMPERATURE = 14;
	public static final int DATA_TYPE_WEATHER_WINDSPEED = 15;
	public static final int DATA_TYPE_ELEVATION_MILE = 15;
	public static final int DATA_TYPE_GOAL = 14;
	public static final int DATA_TYPE_REALELEVATION = 16;
	public static final int DATA_TYPE_WEATHER_HUMIDITY = 17;
	public static final int DATA_TYPE_BEAT_MY_PREVIOUS_RECORD_GOAL = 17;
	public static final int DATA_TYPE_FLOOR_DISTANCE = 16;
	public static final int DATA_TYPE_CADENCE = 18;
	/**
	 * From 18 to 29 each value belongs to exactly one name.
	 */
	public static final int DATA_TYPE_PACE = 19;
	public static final int DATA_TYPE_PACE_MILE = 20;
	public static final int DATA_TYPE_ASCENT = 21;
	public static final int DATA_TYPE_ASCENT_MILE = 22;
	public static final int DATA_TYPE_TRAINING_EFFECT = 23;
	public static final int DATA_TYPE_ACHIEVED_PERCENTAGE = 24;
	public static final int DATA_TYPE_PACE_FROM_SPEED = 25;
	public static final int DATA_TYPE_SLOPE = 26;
	public static final int DATA_TYPE_ELEVATION_GAIN = 27;
	public static final int DATA_TYPE_DIFFICULTY = 28;
	public static final int DATA_TYPE_ROUTE = 29;
	
	
	/**
	 * Short unit labels for kilometre, mile and metre.
	 */
	public static final String KILOMETER = "km";
	public static final String MILE = "mi";
	public static final String METER = "m";
	
	
}
