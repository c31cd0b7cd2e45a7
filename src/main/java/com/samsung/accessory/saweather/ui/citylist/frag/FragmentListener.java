/*
 * Callbacks a city-list fragment uses to report selection, deletion, reordering and
 * current-location requests, and to read settings and fetch a city by string.
 */
package com.samsung.accessory.saweather.ui.citylist.frag;

import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.List;

public interface FragmentListener {
	
	public void onSelectCity(WeatherInfo city);
	
	public void onRefresh();
	
	public void setDeleteMode(boolean isDeleteMode);

	public SettingInfo getSettingInfo();
	
	public WeatherInfo getCity(String currentCity);
	
	
	public void onDeleteCities(List<WeatherInfo> cities);

	public void onFindCurrentLocation();

	public void onChangeOrder(List<WeatherInfo> cities);
}
