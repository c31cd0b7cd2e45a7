package com.samsung.android.weather.service.location;

import android.location.LocationListener;

/**
 * Weather Location Listener.<br>
 * To recognized that live timer is expired, add method.
 */
public interface IWeatherLocationListener extends LocationListener {
	/**
	 * Whether pending timer is expired
	 * 
	 * @param provider
	 *            {@link LocationManager} or {@link SemLocationManager}
	 */
	public void onPendingTimerExpired(String provider);

	/**
	 * Whether timer is expired
	 * 
	 * @param provider
	 *            {@link LocationManager} or {@link SemLocationManager}
	 */
	public void onTimerExpired(String provider);
}
