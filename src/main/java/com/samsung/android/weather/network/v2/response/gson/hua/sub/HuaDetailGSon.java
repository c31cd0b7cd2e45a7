/*
 * Holds the detail block of a location record, attached through HuaLocationGSon.Details. Most
 * entries are code Strings passed through as received. Population is a long, the two GMT offsets
 * are doubles so non-integer offsets fit, DMA is a nested HuaAreaGSon, and Sources is a list of
 * HuaSourcesGSon. Like the other beans in this package, it only stores and returns references and
 * does no validation.
 */
package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import java.util.List;

public class HuaDetailGSon {
    String BandMap;
    String CanonicalLocationKey;
    String CanonicalPostalCode;
    String Climo;
    HuaAreaGSon DMA;
    /**
     * Key and CanonicalLocationKey are separate fields, and nothing here keeps them equal.
     */
    String Key;
    String LocalRadar;
    String MarineStation;
    /**
     * A primitive double, so an absent offset reads as 0.0 and looks like a real zero offset;
     * StationGmtOffset behaves the same way.
     */
    double MarineStationGMTOffset;
    String MediaRegion;
    String Metar;
    String NXMetro;
    String NXState;
    String PartnerID;
    /**
     * A long, so counts beyond the int range fit; absent input leaves 0.
     */
    long Population;
    String PrimaryWarningCountyCode;
    String PrimaryWarningZoneCode;
    String Satellite;
    /**
     * May be null when nothing was set; getSources hands out this same list instance rather than a
     * copy.
     */
    List<HuaSourcesGSon> Sources;
    String StationCode;
    /**
     * Spelled Gmt, unlike MarineStationGMTOffset; under Gson's default mapping the exact
     * capitalization of each name is what is matched, so the two cannot be made consistent without
     * changing the expected keys.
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

    public void setDMA(HuaAreaGSon DMA) {
        // The parameter has the same name as the field, so the this qualifier is required; without
        // it the assignment would write the parameter to itself and leave the field unchanged.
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

    public void setNXMetro(String NXMetro) {
        // The same shadowing applies as in setDMA: dropping this would make the setter silently do
        // nothing.
        this.NXMetro = NXMetro;
    }

    public String getNXState() {
        return NXState;
    }

    public void setNXState(String NXState) {
        // Needs this for the same reason as setNXMetro.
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
