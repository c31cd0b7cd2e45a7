/*
 * Holds three temperature ranges over the past 6, 12 and 24 hours, each an AccuUnitGSon object
 * that stays null until set.
 */
package com.samsung.android.weather.network.v2.response.gson.accu.sub;

public class AccuTemperatureSummaryGSon {
  /**
   * The three ranges are independent fields, so nothing makes the 24-hour range cover the shorter
   * ones.
   */
  AccuUnitGSon Past12HourRange;
  AccuUnitGSon Past24HourRange;
  AccuUnitGSon Past6HourRange;

  public AccuUnitGSon getPast12HourRange() {
    return Past12HourRange;
  }

  public void setPast12HourRange(AccuUnitGSon value) {
    this.Past12HourRange = value;
  }

  public AccuUnitGSon getPast24HourRange() {
    return Past24HourRange;
  }

  public void setPast24HourRange(AccuUnitGSon value) {
    this.Past24HourRange = value;
  }

  public AccuUnitGSon getPast6HourRange() {
    return Past6HourRange;
  }

  public void setPast6HourRange(AccuUnitGSon value) {
    this.Past6HourRange = value;
  }
}
