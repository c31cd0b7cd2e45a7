/*
 * Holds the channel number used when weather data is sent to sockets.
 */
package com.samsung.accessory.saweather.common;

public final class SAWeatherConstants {
	public static final int WEATHER_CHANNEL_ID = 109;

}
