/*
 * Maps a location record from the JSON response: names, administrative areas, geographic position,
 * time zone, a current-conditions summary and link fields. Nested objects go into HuaAreaGSon,
 * HuaGeoPositionGSon, HuaUnitGSon and HuaTimeZoneGSon, and the rest are strings, numbers and
 * lists. Gson writes the capitalized fields directly by exact name, and the accessors give other
 * code read and write access.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaAreaGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaGeoPositionGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaTimeZoneGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaUnitGSon;

import java.util.List;

/**
 * HuaCommonLocalGSon response json spec class
 */
public class HuaCommonLocalGSon extends GSonBase {

	/**
	 * AdministrativeArea, Country and Region share HuaAreaGSon, and SupplementalAdminAreas holds a
	 * list of the same type, so one parser shape serves every area level.
	 */
	HuaAreaGSon AdministrativeArea;
	HuaAreaGSon Country;
	String EnglishName;
	/**
	 * Declared as long so that epoch values beyond int range fit.
	 */
	long EpochTime;
	HuaGeoPositionGSon GeoPosition;
	boolean IsAlias;
	/**
	 * Kept as a String rather than a boolean, so callers compare its text instead of testing a
	 * flag.
	 */
	String IsDayTime;
	String Key;
	String Link;
	String LocalizedName;
	String LocalObservationDateTime;
	String MobileLink;
	String PrimaryPostalCode;
	/**
	 * Rank, Version and WeatherIcon stay 0 when their keys are absent, which cannot be told apart
	 * from a real 0.
	 */
	int Rank;
	HuaAreaGSon Region;
	/**
	 * Both lists stay null, not empty, when their keys are missing.
	 */
	List<HuaAreaGSon> SupplementalAdminAreas;
	List<String> DataSets;
	/**
	 * Uses the nested unit object rather than a plain number, so the value comes with its unit
	 * information.
	 */
	HuaUnitGSon Temperature;
	HuaTimeZoneGSon TimeZone;
	String Type;
	int Version;
	int WeatherIcon;
	String WeatherText;

	public HuaAreaGSon getAdministrativeArea() {
		return AdministrativeArea;
	}

	/**
	 * Here this is used, while the other setters rely on the parameter name differing from the
	 * field only in case; both forms assign the field.
	 */
	public void setAdministrativeArea(final HuaAreaGSon administrativeArea) {
		this.AdministrativeArea = administrativeArea;
	}

	public HuaAreaGSon getCountry() {
		return Country;
	}

	public void setCountry(final HuaAreaGSon country) {
		Country = country;
	}

	public String getEnglishName() {
		return EnglishName;
	}

	public void setEnglishName(final String englishName) {
		EnglishName = englishName;
	}

	public long getEpochTime() {
		return EpochTime;
	}

	public void setEpochTime(final long epochTime) {
		EpochTime = epochTime;
	}

	public HuaGeoPositionGSon getGeoPosition() {
		return GeoPosition;
	}

	public void setGeoPosition(final HuaGeoPositionGSon geoPosition) {
		GeoPosition = geoPosition;
	}

	/**
	 * The getter drops the Is prefix while the setter keeps it. Gson reads fields rather than
	 * accessors, so this naming matters only to callers.
	 */
	public boolean isAlias() {
		return IsAlias;
	}

	public void setIsAlias(final boolean isAlias) {
		IsAlias = isAlias;
	}

	/**
	 * Returns the raw JSON string unchanged, and null when the key was absent.
	 */
	public String getIsDayTime() {
		return IsDayTime;
	}

	public void setIsDayTime(final String isDayTime) {
		IsDayTime = isDayTime;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(final String key) {
		Key = key;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(final String link) {
		Link = link;
	}

	public String getLocalizedName() {
		return LocalizedName;
	}

	public void setLocalizedName(final String localizedName) {
		LocalizedName = localizedName;
	}

	public String getLocalObservationDateTime() {
		return LocalObservationDateTime;
	}

	public void setLocalObservationDateTime(final String localObservationDateTime) {
		LocalObservationDateTime = localObservationDateTime;
	}

	public String getMobileLink() {
		return MobileLink;
	}

	public void setMobileLink(final String mobileLink) {
		MobileLink = mobileLink;
	}

	public String getPrimaryPostalCode() {
		return PrimaryPostalCode;
	}

	public void setPrimaryPostalCode(final String primaryPostalCode) {
		PrimaryPostalCode = primaryPostalCode;
	}

	public int getRank() {
		return Rank;
	}

	public void setRank(final int rank) {
		Rank = rank;
	}

	public HuaAreaGSon getRegion() {
		return Region;
	}

	public void setRegion(final HuaAreaGSon region) {
		Region = region;
	}

	public List<HuaAreaGSon> getSupplementalAdminAreas() {
		return SupplementalAdminAreas;
	}

	public void setSupplementalAdminAreas(final List<HuaAreaGSon> supplementalAdminAreas) {
		SupplementalAdminAreas = supplementalAdminAreas;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object.
	 */
	public List<String> getDataSets() {
		return DataSets;
	}

	public void setDataSets(final List<String> dataSets) {
		DataSets = dataSets;
	}

	public HuaUnitGSon getTemperature() {
		return Temperature;
	}

	public void setTemperature(final HuaUnitGSon temperature) {
		Temperature = temperature;
	}

	public HuaTimeZoneGSon getTimeZone() {
		return TimeZone;
	}

	public void setTimeZone(final HuaTimeZoneGSon timeZone) {
		TimeZone = timeZone;
	}

	public String getType() {
		return Type;
	}

	public void setType(final String type) {
		Type = type;
	}

	/**
	 * Holds the Version value from the location JSON, separate from the version string in
	 * RemoteConfigGSon.
	 */
	public int getVersion() {
		return Version;
	}

	public void setVersion(final int version) {
		Version = version;
	}

	public int getWeatherIcon() {
		return WeatherIcon;
	}

	public void setWeatherIcon(final int weatherIcon) {
		WeatherIcon = weatherIcon;
	}

	public String getWeatherText() {
		return WeatherText;
	}

	public void setWeatherText(final String weatherText) {
		WeatherText = weatherText;
	}
}
