/*
 * Copies the location fields of a Weather into dest under the city keys, one put per field, and
 * returns dest. A JSONException ends the copying early, but dest is still returned.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter;

import static com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter.WXGJsonFilterKey.*;

import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.infrastructure.debug.SLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WXGLocationJsonFilter implements WXGJsonFilter<Weather> {

	@Override
	public JSONObject transform(Weather source, JSONObject dest) {
		try {
			dest.put(CITY_NAME, source.getLocation().getCityName());
			// The English-name keys receive the same city and state names as the plain keys.
			dest.put(CITY_NAME_ENG, source.getLocation().getCityName());
			dest.put(CITY_STATE, source.getLocation().getStateName());
			dest.put(CITY_STATE_ENG, source.getLocation().getStateName());
			// TextUtils.isEmpty covers both null and empty keys, so in either case the key field
			// is a single space rather than absent.
			dest.put(CITY_LOC, !TextUtils.isEmpty(source.getLocation().getKey()) ? source.getLocation().getKey(): " ");
			dest.put(CITY_REAL_LOCATION, source.getLocation().getId());
			dest.put(CITY_ORDER_NUMBER, source.getLocation().getPriority());
			dest.put(CITY_THEMECODE, " ");
			dest.put(SETTING_CHECK_CURRENT_CITY_LOCATION, source.getLocation().isCurrentLocation());
		} catch (JSONException exception) {
			SLog.e("" , exception.getLocalizedMessage());
		}
		return dest;
	}
}
