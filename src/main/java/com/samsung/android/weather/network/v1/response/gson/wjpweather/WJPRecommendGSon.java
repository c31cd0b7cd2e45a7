/*
 * Holds a list of WJPRecommendCityGSon entries; the list is kept by reference, so edits after
 * setCities show through getCities, and it starts null.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPRecommendCityGSon;

import java.util.List;

public class WJPRecommendGSon extends GSonBase {

	List<WJPRecommendCityGSon> cities;

	public List<WJPRecommendCityGSon> getCities() {
		return cities;
	}

	public void setCities(List<WJPRecommendCityGSon> cities) {
		this.cities = cities;
	}
}
