/*
 * Top level of the remote configuration JSON, with scalar settings plus the nested detail and
 * dispute blocks, which in turn hold the top banner and the dispute lists. Gson writes the fields
 * directly, so the getters and setters serve only other code.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.config;

import com.google.gson.annotations.Expose;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class RemoteConfigGSon extends GSonBase {

	String version;

	@Expose String forecastProvider;
	/**
	 * Absent keys leave these ints at 0, which cannot be told apart from an explicit 0 in the
	 * JSON.
	 */
	int refreshInterval;
	int maxAge;

	@Expose DetailConfigGSon detail;
	@Expose DisputeConfigGSon dispute;

	public String getVersion() {
		return version;
	}

	public void setVersion(final String version) {
		this.version = version;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(final int maxAge) {
		this.maxAge = maxAge;
	}

	public String getForecastProvider() {
		return forecastProvider;
	}

	public void setForecastProvider(final String forecastProvider) {
		this.forecastProvider = forecastProvider;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	public void setRefreshInterval(final int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public DetailConfigGSon getDetail() {
		return detail;
	}

	public void setDetail(final DetailConfigGSon detail) {
		this.detail = detail;
	}

	public DisputeConfigGSon getDispute() {
		return dispute;
	}

	public void setDispute(final DisputeConfigGSon dispute) {
		this.dispute = dispute;
	}

	/**
	 * Null nested blocks print as null instead of throwing.
	 */
	@Override public String toString() {
		return "RemoteConfigGson{" + "maxAge=" + maxAge + "version=" + version + "forecastProvider=" + forecastProvider + "refreshInterval=" + refreshInterval
			+ "detail =" + (detail == null ? null : detail.toString()) + "dispute =" + (dispute != null ? dispute.toString() : null) + '}';
	}
}
