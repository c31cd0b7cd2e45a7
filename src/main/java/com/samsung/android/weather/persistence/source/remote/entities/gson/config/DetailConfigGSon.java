/*
 * Holds the detail block of the remote configuration, a single top banner object, which Gson fills
 * from JSON and toString prints.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.config;

import com.google.gson.annotations.Expose;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.config.sub.TopBannerGSon;

public class DetailConfigGSon extends GSonBase {

	/**
	 * Stays null when the JSON has no topBanner key, so toString checks it before calling through.
	 */
	@Expose TopBannerGSon topBanner;

	public TopBannerGSon getTopBanner() {
		return topBanner;
	}

	public void setTopBanner(TopBannerGSon topBanner) {
		this.topBanner = topBanner;
	}

	@Override public String toString() {
		return "DetailConfigGSon{" + "topBanner =" + (topBanner == null ? null : topBanner.toString()) + '}';
	}
}
