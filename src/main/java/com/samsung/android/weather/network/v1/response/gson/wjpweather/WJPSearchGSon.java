/*
 * Groups one location's fields: two WJPAreaGSon objects, a key, a localized and an English name,
 * and a WJPLocGSon. Each accessor reads or writes its field directly, with no checks or copies, so
 * nested objects are shared and any field not set stays null.
 */
package com.samsung.android.weather.network.v1.response.gson.wjpweather;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPAreaGSon;
import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPLocGSon;

public class WJPSearchGSon extends GSonBase {

	WJPAreaGSon AdministrativeArea;
	WJPAreaGSon Country;
	String Key;
	String LocalizedName;
	String EngName;
	WJPLocGSon loc;

	public WJPAreaGSon getAdministrativeArea() {
		return AdministrativeArea;
	}

	/**
	 * Capitalized fields let setters assign without this, because each parameter differs from its
	 * field by case; renaming a parameter to match its field would assign it to itself.
	 */
	public void setAdministrativeArea(WJPAreaGSon administrativeArea) {
		AdministrativeArea = administrativeArea;
	}

	public WJPAreaGSon getCountry() {
		return Country;
	}

	public void setCountry(WJPAreaGSon country) {
		Country = country;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getLocalizedName() {
		return LocalizedName;
	}

	public void setLocalizedName(String localizedName) {
		LocalizedName = localizedName;
	}

	public String getEngName() {
		return EngName;
	}

	public void setEngName(String engName) {
		EngName = engName;
	}

	public WJPLocGSon getLoc() {
		return loc;
	}

	public void setLoc(WJPLocGSon loc) {
		this.loc = loc;
	}
}
