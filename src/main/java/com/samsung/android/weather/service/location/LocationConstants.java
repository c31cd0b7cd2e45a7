package com.samsung.android.weather.service.location;

/**
 * The constatns use to manage location information in low power status.
 * 
 */
public class LocationConstants {
	/**
	 * Time constant for low cost power when get location <br>
	 * All request task must to finish finish maximum 15 sec
	 */
	public static final long LOW_COST_TIMER = 15000;

	/**
	 * Time constant for high cost power when get location <br>
	 * All request task must to finish finish maximum 40 sec
	 */
	public static final long HIGH_COST_TIMER = 40000;

	/**
	 * Pause between backup steps, in milliseconds (1 sec).
	 */
	public static final long BACKUP_INTERVAL = 1000;

	public static boolean DEVELOPER_MODE = true;

	public static int DEFAULT_RADIUS = 250;

	/**
	 * Twice the default radius, so 500 with the default of 250.
	 */
	public static int MAX_DISTANCE = DEFAULT_RADIUS * 2;
	/**
	 * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	public static long MAX_TIME = 10 * 60 * 1000;
}
