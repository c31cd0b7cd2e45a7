/*
 * Pairs a tendency code with its localized text, both kept as raw strings read from JSON, with
 * plain get and set accessors only.
 */
package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

public class AccuPressureTendencyGson {

	String Code;
	String LocalizedText;
	
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getLocalizedText() {
		return LocalizedText;
	}
	public void setLocalizedText(String localizedText) {
		LocalizedText = localizedText;
	}
}
