/*
 * One notation entry of the dispute configuration, pairing a sales code with a country code and a
 * show flag, all read from JSON.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.config.sub;

import com.google.gson.annotations.Expose;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class DisputeNotationGSon extends GSonBase {

	@Expose String salesCode;
	String countryCode;
	boolean showCountry;

	public String getSalesCode() {
		return salesCode;
	}

	public void setSalesCode(String salesCode) {
		this.salesCode = salesCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public boolean isShowCountry() {
		return showCountry;
	}

	public void setShowCountry(boolean showCountry) {
		this.showCountry = showCountry;
	}

	@Override public String toString() {
		return "DisputeNotationGSon{" + "salesCode =" + salesCode + "countryCode =" + countryCode + "showCountry =" + showCountry + '}';
	}
}
