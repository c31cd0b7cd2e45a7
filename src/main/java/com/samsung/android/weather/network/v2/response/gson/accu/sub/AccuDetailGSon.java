/*
 * Holds extra metadata for one location as plain fields: keys, codes, station and region names,
 * offsets, population and a list of sources. Every accessor passes the stored value straight
 * through, so the object is only as complete as whatever filled it.
 */
package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import java.util.List;

public class AccuDetailGSon {

  String BandMap;
  /**
   * Key and CanonicalLocationKey are kept as two separate strings, and no rule here ties one to
   * the other.
   */
  String CanonicalLocationKey;
  String CanonicalPostalCode;
  String Climo;
  /**
   * The only field with a nested object type other than the list, read and replaced as a whole
   * through getDMA and setDMA.
   */
  AccuAreaGSon DMA;
  String Key;
  String LocalRadar;
  String MarineStation;
  /**
   * The two GMT offsets are doubles, so values that are not whole numbers fit; they are stored as
   * given, with no unit conversion.
   */
  double MarineStationGMTOffset;
  String MediaRegion;
  String Metar;
  String NXMetro;
  String NXState;
  String PartnerID;
  /**
   * A long that starts at 0 when never set, which reads the same as a population of zero.
   */
  long Population;
  String PrimaryWarningCountyCode;
  String PrimaryWarningZoneCode;
  String Satellite;
  /**
   * The list is shared by reference: getSources returns it and setSources stores it without
   * copying.
   */
  List<AccuSourcesGSon> Sources;
  /**
   * The station, warning, radar and similar identifiers are kept as unparsed strings, so any
   * format checks fall to the caller.
   */
  String StationCode;
  double StationGmtOffset;
  String Synoptic;
  String VideoCode;

  public String getBandMap() {
    return BandMap;
  }

  public void setBandMap(String value) {
    this.BandMap = value;
  }

  public String getCanonicalLocationKey() {
    return CanonicalLocationKey;
  }

  public void setCanonicalLocationKey(String value) {
    this.CanonicalLocationKey = value;
  }

  public String getCanonicalPostalCode() {
    return CanonicalPostalCode;
  }

  public void setCanonicalPostalCode(String value) {
    this.CanonicalPostalCode = value;
  }

  public String getClimo() {
    return Climo;
  }

  public void setClimo(String value) {
    this.Climo = value;
  }

  public AccuAreaGSon getDMA() {
    return DMA;
  }

  public void setDMA(AccuAreaGSon value) {
    this.DMA = value;
  }

  public String getKey() {
    return Key;
  }

  public void setKey(String value) {
    this.Key = value;
  }

  public String getLocalRadar() {
    return LocalRadar;
  }

  public void setLocalRadar(String value) {
    this.LocalRadar = value;
  }

  public String getMarineStation() {
    return MarineStation;
  }

  public void setMarineStation(String value) {
    this.MarineStation = value;
  }

  public double getMarineStationGMTOffset() {
    return MarineStationGMTOffset;
  }

  public void setMarineStationGMTOffset(double value) {
    this.MarineStationGMTOffset = value;
  }

  public String getMediaRegion() {
    return MediaRegion;
  }

  public void setMediaRegion(String value) {
    this.MediaRegion = value;
  }

  public String getMetar() {
    return Metar;
  }

  public void setMetar(String value) {
    this.Metar = value;
  }

  public String getNXMetro() {
    return NXMetro;
  }

  public void setNXMetro(String value) {
    this.NXMetro = value;
  }

  public String getNXState() {
    return NXState;
  }

  public void setNXState(String value) {
    this.NXState = value;
  }

  public String getPartnerID() {
    return PartnerID;
  }

  public void setPartnerID(String value) {
    this.PartnerID = value;
  }

  public long getPopulation() {
    return Population;
  }

  public void setPopulation(long value) {
    this.Population = value;
  }

  public String getPrimaryWarningCountyCode() {
    return PrimaryWarningCountyCode;
  }

  public void setPrimaryWarningCountyCode(String value) {
    this.PrimaryWarningCountyCode = value;
  }

  public String getPrimaryWarningZoneCode() {
    return PrimaryWarningZoneCode;
  }

  public void setPrimaryWarningZoneCode(String value) {
    this.PrimaryWarningZoneCode = value;
  }

  public String getSatellite() {
    return Satellite;
  }

  public void setSatellite(String value) {
    this.Satellite = value;
  }

  public List<AccuSourcesGSon> getSources() {
    return Sources;
  }

  public void setSources(List<AccuSourcesGSon> value) {
    this.Sources = value;
  }

  public String getStationCode() {
    return StationCode;
  }

  public void setStationCode(String value) {
    this.StationCode = value;
  }

  public double getStationGmtOffset() {
    return StationGmtOffset;
  }

  public void setStationGmtOffset(double value) {
    this.StationGmtOffset = value;
  }

  public String getSynoptic() {
    return Synoptic;
  }

  public void setSynoptic(String value) {
    this.Synoptic = value;
  }

  public String getVideoCode() {
    return VideoCode;
  }

  public void setVideoCode(String value) {
    this.VideoCode = value;
  }
}
