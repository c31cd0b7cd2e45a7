/*
 * Holds the detail block of a location record read from JSON. It has identifiers and codes as
 * strings, a population count, two GMT offsets as doubles, one nested area object and a list of
 * sources. AccuLocationGSon embeds it as its Details field. The accessors only get and set, and
 * they perform no validation.
 */
package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

import java.util.List;

public class AccuDetailGSon {
	

	/**
	 * Key and CanonicalLocationKey are separate fields; nothing here relates them or ensures that
	 * either is non-null.
	 */
	String Key;
	String BandMap;
	String CanonicalLocationKey;
	String CanonicalPostalCode;
	/**
	 * Population is a long, so it holds counts beyond int range; a missing key leaves 0.
	 */
	long Population;
	String Climo;
	
	/**
	 * Apart from Sources, this is the only nested object among the fields, and it is null when the
	 * response omits it.
	 */
	AccuAreaGSon DMA;
	
	String LocalRadar;
	String MarineStation;
	/**
	 * The offsets are doubles, so a fractional value such as 5.5 is held exactly; a missing key
	 * leaves 0.0, which is also a valid offset.
	 */
	double MarineStationGMTOffset;
	String MediaRegion;
	String Metar;
	String NXMetro;
	String NXState;
	String PartnerID;
	
	String PrimaryWarningCountyCode;
	String PrimaryWarningZoneCode;
	String Satellite;

	/**
	 * The list is stored as received and is null if the key is absent, so loops over getSources()
	 * need a guard.
	 */
	List<AccuSourcesGSon>Sources;
	String StationCode;
	/**
	 * StationGmtOffset is capitalized differently from MarineStationGMTOffset; under Gson's
	 * default name matching, each binds only to the key spelled exactly like it.
	 */
	double StationGmtOffset;
	String Synoptic;
	String VideoCode;
	
	
	public String getBandMap() {
		return BandMap;
	}
	public void setBandMap(String bandMap) {
		BandMap = bandMap;
	}
	public String getCanonicalLocationKey() {
		return CanonicalLocationKey;
	}
	public void setCanonicalLocationKey(String canonicalLocationKey) {
		CanonicalLocationKey = canonicalLocationKey;
	}
	public String getCanonicalPostalCode() {
		return CanonicalPostalCode;
	}
	public void setCanonicalPostalCode(String canonicalPostalCode) {
		CanonicalPostalCode = canonicalPostalCode;
	}
	
	public String getClimo() {
		return Climo;
	}
	public void setClimo(String climo) {
		Climo = climo;
	}
	public AccuAreaGSon getDMA() {
		return DMA;
	}
	public void setDMA(AccuAreaGSon dMA) {
		DMA = dMA;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public String getLocalRadar() {
		return LocalRadar;
	}
	public void setLocalRadar(String localRadar) {
		LocalRadar = localRadar;
	}
	public String getMarineStation() {
		return MarineStation;
	}
	public void setMarineStation(String marineStation) {
		MarineStation = marineStation;
	}
	public double getMarineStationGMTOffset() {
		return MarineStationGMTOffset;
	}
	public void setMarineStationGMTOffset(double marineStationGMTOffset) {
		MarineStationGMTOffset = marineStationGMTOffset;
	}
	public String getMediaRegion() {
		return MediaRegion;
	}
	public void setMediaRegion(String mediaRegion) {
		MediaRegion = mediaRegion;
	}
	public String getMetar() {
		return Metar;
	}
	public void setMetar(String metar) {
		Metar = metar;
	}
	public String getNXMetro() {
		return NXMetro;
	}
	public void setNXMetro(String nXMetro) {
		NXMetro = nXMetro;
	}
	public String getNXState() {
		return NXState;
	}
	public void setNXState(String nXState) {
		NXState = nXState;
	}
	public String getPartnerID() {
		return PartnerID;
	}
	public void setPartnerID(String partnerID) {
		PartnerID = partnerID;
	}
	public long getPopulation() {
		return Population;
	}
	public void setPopulation(long population) {
		Population = population;
	}
	public String getPrimaryWarningCountyCode() {
		return PrimaryWarningCountyCode;
	}
	public void setPrimaryWarningCountyCode(String primaryWarningCountyCode) {
		PrimaryWarningCountyCode = primaryWarningCountyCode;
	}
	public String getPrimaryWarningZoneCode() {
		return PrimaryWarningZoneCode;
	}
	public void setPrimaryWarningZoneCode(String primaryWarningZoneCode) {
		PrimaryWarningZoneCode = primaryWarningZoneCode;
	}
	public String getSatellite() {
		return Satellite;
	}
	public void setSatellite(String satellite) {
		Satellite = satellite;
	}
	public List<AccuSourcesGSon> getSources() {
		return Sources;
	}
	/**
	 * Stores the caller's list reference without copying, so later changes to that list are seen
	 * through getSources().
	 */
	public void setSources(List<AccuSourcesGSon> sources) {
		Sources = sources;
	}
	public String getStationCode() {
		return StationCode;
	}
	public void setStationCode(String stationCode) {
		StationCode = stationCode;
	}
	public double getStationGmtOffset() {
		return StationGmtOffset;
	}
	public void setStationGmtOffset(double stationGmtOffset) {
		StationGmtOffset = stationGmtOffset;
	}
	public String getSynoptic() {
		return Synoptic;
	}
	public void setSynoptic(String synoptic) {
		Synoptic = synoptic;
	}
	public String getVideoCode() {
		return VideoCode;
	}
	public void setVideoCode(String videoCode) {
		VideoCode = videoCode;
	}
}
