/*
 * Wraps one list of WCNCityGSon entries; the getter returns the stored reference itself, so
 * callers edit the shared list, and null means never set.
 */
package com.samsung.android.weather.network.v1.response.gson.wcn;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNCityGSon;

import java.util.List;

public class WCNSearchGSon extends GSonBase {

	List<WCNCityGSon> cities;

	public List<WCNCityGSon> getCities() {
		return cities;
	}

	public void setCities(List<WCNCityGSon> cities) {
		this.cities = cities;
	}
}
