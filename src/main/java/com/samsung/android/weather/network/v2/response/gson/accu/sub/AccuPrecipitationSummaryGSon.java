/*
 * Holds precipitation totals for several trailing time windows, plus one separate Precipitation
 * value, each as its own unit-value object. Nothing here keeps the windows consistent, so a 3-hour
 * total larger than the 6-hour total would be stored without complaint.
 */
package com.samsung.android.weather.network.v2.response.gson.accu.sub;

public class AccuPrecipitationSummaryGSon {

  /**
   * The windows are 1, 3, 6, 9, 12, 18 and 24 hours, one field each; a window with no value stays
   * null, so callers check each one before reading it.
   */
  AccuUnitValueGSon Past12Hours;
  AccuUnitValueGSon Past18Hours;
  AccuUnitValueGSon Past24Hours;
  AccuUnitValueGSon Past3Hours;
  AccuUnitValueGSon Past6Hours;
  AccuUnitValueGSon Past9Hours;
  AccuUnitValueGSon PastHour;
  /**
   * A separate value from the past-hours fields, not computed from them.
   */
  AccuUnitValueGSon Precipitation;

  public AccuUnitValueGSon getPast12Hours() {
    return Past12Hours;
  }

  public void setPast12Hours(AccuUnitValueGSon value) {
    this.Past12Hours = value;
  }

  public AccuUnitValueGSon getPast18Hours() {
    return Past18Hours;
  }

  public void setPast18Hours(AccuUnitValueGSon value) {
    this.Past18Hours = value;
  }

  public AccuUnitValueGSon getPast24Hours() {
    return Past24Hours;
  }

  public void setPast24Hours(AccuUnitValueGSon value) {
    this.Past24Hours = value;
  }

  public AccuUnitValueGSon getPast3Hours() {
    return Past3Hours;
  }

  public void setPast3Hours(AccuUnitValueGSon value) {
    this.Past3Hours = value;
  }

  public AccuUnitValueGSon getPast6Hours() {
    return Past6Hours;
  }

  public void setPast6Hours(AccuUnitValueGSon value) {
    this.Past6Hours = value;
  }

  public AccuUnitValueGSon getPast9Hours() {
    return Past9Hours;
  }

  public void setPast9Hours(AccuUnitValueGSon value) {
    this.Past9Hours = value;
  }

  public AccuUnitValueGSon getPastHour() {
    return PastHour;
  }

  public void setPastHour(AccuUnitValueGSon value) {
    this.PastHour = value;
  }

  public AccuUnitValueGSon getPrecipitation() {
    return Precipitation;
  }

  public void setPrecipitation(AccuUnitValueGSon value) {
    this.Precipitation = value;
  }
}
