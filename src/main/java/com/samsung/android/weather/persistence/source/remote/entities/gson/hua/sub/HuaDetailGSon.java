/*
 * Holds the detail block of a location: keys and codes, an area record in DMA, station and marine
 * station names with their GMT offsets, a population count and a list of sources. Every field has
 * a plain getter and setter with no checks, and the Sources list and the DMA object are stored and
 * returned as the same references. Most fields are Strings, so any codes they hold pass through as
 * text.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub;

import java.util.List;

/**
 * Hua Detail Model
 */
public class HuaDetailGSon {
    String BandMap;
    String CanonicalLocationKey;
    String CanonicalPostalCode;
    String Climo;
    /**
     * An area record of type HuaAreaGSon with its own ID, names and country ID; it is null when
     * never set.
     */
    HuaAreaGSon DMA;

    /**
     * Key and CanonicalLocationKey are separate Strings, and nothing here requires them to match.
     */
    String Key;
    String LocalRadar;


    String MarineStation;
    /**
     * The GMT offsets are doubles, so a fractional offset such as 5.5 fits. Both read as 0.0 when
     * never set, which cannot be told apart from a real zero offset.
     */
    double MarineStationGMTOffset;

    String MediaRegion;

    String Metar;
    String NXMetro;
    String NXState;
    String PartnerID;
    /**
     * A long, so counts beyond the int range fit; it reads as 0 when never set.
     */
    long Population;
    String PrimaryWarningCountyCode;
    String PrimaryWarningZoneCode;
    String Satellite;
    /**
     * This list is null when never set, so callers should not assume an empty list.
     */
    List<HuaSourcesGSon> Sources;
    String StationCode;

    /**
     * StationGmtOffset is cased differently from MarineStationGMTOffset, so its accessors are
     * getStationGmtOffset and setStationGmtOffset.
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

    public HuaAreaGSon getDMA() {
        return DMA;
    }

    /**
     * The parameter shadows the field, so the assignment needs the explicit this.
     */
    public void setDMA(HuaAreaGSon DMA) {
        this.DMA = DMA;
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

    /**
     * The parameter shares the field name NXMetro, so this is needed to reach the field.
     */
    public void setNXMetro(String NXMetro) {
        this.NXMetro = NXMetro;
    }

    public String getNXState() {
        return NXState;
    }

    public void setNXState(String NXState) {
        this.NXState = NXState;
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

    public List<HuaSourcesGSon> getSources() {
        return Sources;
    }

    public void setSources(List<HuaSourcesGSon> sources) {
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
