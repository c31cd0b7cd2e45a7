/*
 * Extends the shared location fields of AccuCommonLocalGSon with one nested detail object, which
 * is null when the response has no Details key.
 */
package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

import com.samsung.android.weather.network.v1.response.gson.accuweather.AccuCommonLocalGSon;

public class AccuLocationGSon extends AccuCommonLocalGSon{
	
	AccuDetailGSon Details;

	public AccuDetailGSon getDetails() {
		return Details;
	}

	public void setDetails(AccuDetailGSon details) {
		Details = details;
	}
}
