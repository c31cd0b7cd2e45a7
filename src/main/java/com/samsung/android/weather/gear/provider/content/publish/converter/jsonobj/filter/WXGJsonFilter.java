package com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter;

import org.json.JSONObject;

/**
 * JsonFilterClass to change source to JsonObject
 * @param <R> original data class
 */
public interface WXGJsonFilter<R> {
	/**
	 * Adds keys to dest and returns it. The filters shown return the same object they were given,
	 * so several filters can fill one JSON in turn.
	 */
	JSONObject transform(R source, JSONObject dest);
}
