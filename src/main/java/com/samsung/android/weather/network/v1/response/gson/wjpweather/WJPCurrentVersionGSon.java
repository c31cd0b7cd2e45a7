/*
 * Carries one version string through a plain getter and setter; it stays null until assigned.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

public class WJPCurrentVersionGSon extends GSonBase {

	String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
