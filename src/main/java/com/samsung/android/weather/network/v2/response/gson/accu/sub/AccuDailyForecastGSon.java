/*
 * Holds one day of a daily forecast as plain fields: dates, day and night halves, sun and moon
 * data, temperature groups and air and pollen categories. Each getter returns the stored reference
 * as it is and each setter replaces it, with no copying, validation or null check. Object fields
 * stay null until set, and numeric fields start at zero.
 */
package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import java.util.List;

public class AccuDailyForecastGSon {

  List<AccuCategoryGSon> AirAndPollen;
  /**
   * The date is kept twice, as text here and as a number in EpochDate, and nothing in the class
   * checks that the two agree.
   */
  String Date;
  /**
   * Day and Night share the AccuDaynNightGSon type, so the same getters read either half of the
   * day.
   */
  AccuDaynNightGSon Day;
  AccuUnitGSon DegreeDaySummary;
  long EpochDate;
  /**
   * A double that starts at 0.0, so a value that was never set reads the same as zero hours.
   */
  double HoursOfSun;
  String Link;
  String MobileLink;
  AccuSunnMoonGSon Moon;
  AccuDaynNightGSon Night;
  /**
   * Temperature, RealFeelTemperature, RealFeelTemperatureShade and DegreeDaySummary all use the
   * AccuUnitGSon shape.
   */
  AccuUnitGSon RealFeelTemperature;
  AccuUnitGSon RealFeelTemperatureShade;
  AccuSunnMoonGSon Sun;
  AccuUnitGSon Temperature;

  /**
   * Returns the live list, not a copy, so changes a caller makes to it show up in this object.
   */
  public List<AccuCategoryGSon> getAirAndPollen() {
    return AirAndPollen;
  }

  public void setAirAndPollen(List<AccuCategoryGSon> value) {
    // Stores the caller's list as it is; a later change to that list changes this forecast too.
    this.AirAndPollen = value;
  }

  public String getDate() {
    return Date;
  }

  public void setDate(String value) {
    this.Date = value;
  }

  public AccuDaynNightGSon getDay() {
    return Day;
  }

  public void setDay(AccuDaynNightGSon value) {
    this.Day = value;
  }

  public AccuUnitGSon getDegreeDaySummary() {
    return DegreeDaySummary;
  }

  public void setDegreeDaySummary(AccuUnitGSon value) {
    this.DegreeDaySummary = value;
  }

  public long getEpochDate() {
    return EpochDate;
  }

  public void setEpochDate(long value) {
    this.EpochDate = value;
  }

  public double getHoursOfSun() {
    return HoursOfSun;
  }

  public void setHoursOfSun(double value) {
    this.HoursOfSun = value;
  }

  public String getLink() {
    return Link;
  }

  public void setLink(String value) {
    this.Link = value;
  }

  public String getMobileLink() {
    return MobileLink;
  }

  public void setMobileLink(String value) {
    this.MobileLink = value;
  }

  public AccuSunnMoonGSon getMoon() {
    return Moon;
  }

  public void setMoon(AccuSunnMoonGSon value) {
    this.Moon = value;
  }

  public AccuDaynNightGSon getNight() {
    return Night;
  }

  public void setNight(AccuDaynNightGSon value) {
    this.Night = value;
  }

  public AccuUnitGSon getRealFeelTemperature() {
    return RealFeelTemperature;
  }

  public void setRealFeelTemperature(AccuUnitGSon value) {
    this.RealFeelTemperature = value;
  }

  public AccuUnitGSon getRealFeelTemperatureShade() {
    return RealFeelTemperatureShade;
  }

  public void setRealFeelTemperatureShade(AccuUnitGSon value) {
    this.RealFeelTemperatureShade = value;
  }

  public AccuSunnMoonGSon getSun() {
    return Sun;
  }

  public void setSun(AccuSunnMoonGSon value) {
    this.Sun = value;
  }

  public AccuUnitGSon getTemperature() {
    return Temperature;
  }

  public void setTemperature(AccuUnitGSon value) {
    this.Temperature = value;
  }
}
