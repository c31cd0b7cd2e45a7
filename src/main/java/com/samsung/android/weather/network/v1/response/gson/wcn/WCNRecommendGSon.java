/*
 * Holds one list of WCNRecommendCityGSon entries; the getter and setter pass the same reference
 * without copying, and the list stays null until set.
 */
package com.samsung.android.weather.network.v1.response.gson.wcn;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNRecommendCityGSon;

import java.util.List;

public class WCNRecommendGSon extends GSonBase {

	List<WCNRecommendCityGSon> cities;

	public List<WCNRecommendCityGSon> getCities() {
		return cities;
	}

	public void setCities(List<WCNRecommendCityGSon> cities) {
		this.cities = cities;
	}
}
