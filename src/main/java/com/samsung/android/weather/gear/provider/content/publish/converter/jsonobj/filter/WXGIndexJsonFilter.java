/*
 * Copies index readings from a Weather's current-observation condition into a gear JSON object,
 * choosing for each key between a real value and an error-state constant based on which provider
 * WeatherContext reports. transform writes the UV, precipitation and wind keys, and calls
 * setGeoLifeIndex for the Korea and Japan providers. It returns the same dest it was given. A
 * JSONException stops the writing midway and is logged, and dest still comes back holding the keys
 * already put.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter;

import static com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.filter.WXGJsonFilterKey.*;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.condition.WXCondition;
import com.samsung.android.weather.domain.entity.condition.WXIndex;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.ui.common.content.WeatherContext;

import org.json.JSONException;
import org.json.JSONObject;

public class WXGIndexJsonFilter implements WXGJsonFilter<Weather> {

	public WXGIndexJsonFilter() {
	}

	@Override
	public JSONObject transform(Weather source, JSONObject dest) {
		try {
			// Slot 1 of the condition's indexes is read as UV here and again in setGeoLifeIndex; a
			// null slot yields the integer or string error state.
			final WXIndex uvItemObj = source.getCurrentObservation().getCondition().getIndex(1);
			// China providers get the error state even when a UV index is present.
			dest.put(TODAY_UV_INDEX, uvItemObj == null ? WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER :
					(!WeatherContext.isChinaProvider() ? uvItemObj.getValue() : WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER));
			// Only these three providers send the UV text; every other provider sends the string
			// error state even when the index exists.
			dest.put(TODAY_UV_INDEX_TEXT, uvItemObj == null ? WXGJsonFilterKey.JSON_ERROR_STATE_STRING :
					( WeatherContext.isTheWeatherChannel() ||  WeatherContext.isAccuWeather() || WeatherContext.isHuafengAccu()? uvItemObj.getText(): WXGJsonFilterKey.JSON_ERROR_STATE_STRING));
			// Korea and Japan get the full GEO block; China gets only GEO_PM10_INDEX, written as
			// the index value.
			if (WeatherContext.isWeatherNewsKorea() || WeatherContext.isWeatherNewsJapan()) {
				setGeoLifeIndex(dest, source);
			} else if (WeatherContext.isChinaProvider()) {
				final WXIndex pm10Ind = source.getCurrentObservation().getCondition().getIndex(26);
				dest.put(GEO_PM10_INDEX, pm10Ind == null ? WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER : pm10Ind.getValue());
			}
			final WXCondition current = source.getCurrentObservation().getCondition();
			final WXIndex indPERCEChance = current.getIndex(0);
			if( WeatherContext.isAccuWeather() || WeatherContext.isTheWeatherChannel()
					|| WeatherContext.isWeatherNewsChina()) {
				// A present index sends its type plus one, so type 0 becomes 1, while a missing
				// index sends 0; the probability is cast to int, dropping any fraction.
				dest.put(CITY_PRECIPITATION_TYPE, indPERCEChance != null ? indPERCEChance.getType() + 1 : 0);
				dest.put(CITY_PROBABILITY_OF_PRECIPITATION, indPERCEChance != null ? (int) indPERCEChance.getValue() : 0);
			} else {
				// Other providers send the error state for both keys whatever slot 0 holds.
				dest.put(CITY_PRECIPITATION_TYPE, WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER);
				dest.put(CITY_PROBABILITY_OF_PRECIPITATION, WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER);
			}
			final WXIndex windInd = current.getIndex(18);
			dest.put(CITY_TODAY_WINDSPEED, windInd == null ? WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER : windInd.getValue());
		} catch (JSONException exception) {
			// The tag is empty; only the exception message is logged.
			SLog.e("" , exception.getLocalizedMessage());
		}
		return dest;
	}

	/**
	 * Its JSONException propagates to the catch in transform. Eight GEO keys are always set to the
	 * error state, and UV and pollen come from slots 1 and 10.
	 */
	private void setGeoLifeIndex(JSONObject dest, Weather source) throws JSONException {
		WXIndex item = source.getCurrentObservation().getCondition().getIndex(1);
		dest.put(GEO_UV_INDEX, item == null ? WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER : item.getValue());
		dest.put(GEO_FOOD_POISONING_INDEX, WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER);
		dest.put(GEO_APPARENT_TEMPERATURE, WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER);
		dest.put(GEO_DETERIORATION_INDEX, WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER);
		dest.put(GEO_DISCOMFORT_INDEX, WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER);
		dest.put(GEO_SENSIBLE_TEMPERATURE, WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER);
		dest.put(GEO_FREEZING_BURST_INDEX, WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER);
		dest.put(GEO_FROSTBITE_INDEX, WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER);
		dest.put(GEO_COLD_INDEX, WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER);
		if (WeatherContext.isJapanProvider()) {
			item = source.getCurrentObservation().getCondition().getIndex(17);
			dest.put(GEO_PM10_INDEX, item == null ? WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER : item.getValue());
		} else {
			// When transform is the caller, this branch serves Korea, which reads PM10 from slot
			// 16 instead of Japan's 17.
			item = source.getCurrentObservation().getCondition().getIndex(16);
			dest.put(GEO_PM10_INDEX, item == null ? WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER : item.getValue());
		}
		item = source.getCurrentObservation().getCondition().getIndex(10);
		dest.put(GEO_POLLEN_INDEX, item == null ? WXGJsonFilterKey.JSON_ERROR_STATE_INTEGER : item.getValue());
	}
}
