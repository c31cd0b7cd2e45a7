/*
 * Holds the forecast for one half of a day as bare fields: phrases, an icon code, probabilities,
 * precipitation amounts and wind groups. Getters and setters only read and replace the fields,
 * with no parsing or range checks.
 */
package com.samsung.android.weather.network.v2.response.gson.accu.sub;

public class AccuDaynNightGSon {
  /**
   * CloudCover and both hours fields are strings, so a caller that needs a number must parse the
   * text itself.
   */
  String CloudCover;
  String HoursOfPrecipitation;
  String HoursOfRain;
  /**
   * Ice, Rain, Snow and TotalLiquid use AccuUnitValueGSon, while Wind and WindGust use
   * AccuUnitGSon, so amount and wind data are read through different types.
   */
  AccuUnitValueGSon Ice;
  /**
   * The int probabilities start at 0, so a probability that was never set can't be told apart from
   * an explicit 0.
   */
  int IceProbability;
  /**
   * Kept as a raw int code; no mapping to an image or phrase is done here.
   */
  int Icon;
  String IconPhrase;
  String LongPhrase;
  /**
   * PrecipitationProbability is stored apart from the rain, snow, ice and thunderstorm
   * probabilities, and nothing derives it from them or keeps them consistent.
   */
  int PrecipitationProbability;
  AccuUnitValueGSon Rain;
  int RainProbability;
  String ShortPhrase;
  AccuUnitValueGSon Snow;
  int SnowProbability;
  int ThunderstormProbability;
  AccuUnitValueGSon TotalLiquid;
  AccuUnitGSon Wind;
  AccuUnitGSon WindGust;

  public String getCloudCover() {
    return CloudCover;
  }

  public void setCloudCover(String value) {
    this.CloudCover = value;
  }

  public String getHoursOfPrecipitation() {
    return HoursOfPrecipitation;
  }

  public void setHoursOfPrecipitation(String value) {
    this.HoursOfPrecipitation = value;
  }

  public String getHoursOfRain() {
    return HoursOfRain;
  }

  public void setHoursOfRain(String value) {
    this.HoursOfRain = value;
  }

  public AccuUnitValueGSon getIce() {
    return Ice;
  }

  public void setIce(AccuUnitValueGSon value) {
    this.Ice = value;
  }

  public int getIceProbability() {
    return IceProbability;
  }

  public void setIceProbability(int value) {
    this.IceProbability = value;
  }

  public int getIcon() {
    return Icon;
  }

  public void setIcon(int value) {
    this.Icon = value;
  }

  public String getIconPhrase() {
    return IconPhrase;
  }

  public void setIconPhrase(String value) {
    this.IconPhrase = value;
  }

  public String getLongPhrase() {
    return LongPhrase;
  }

  public void setLongPhrase(String value) {
    this.LongPhrase = value;
  }

  public int getPrecipitationProbability() {
    return PrecipitationProbability;
  }

  public void setPrecipitationProbability(int value) {
    this.PrecipitationProbability = value;
  }

  public AccuUnitValueGSon getRain() {
    return Rain;
  }

  public void setRain(AccuUnitValueGSon value) {
    this.Rain = value;
  }

  public int getRainProbability() {
    return RainProbability;
  }

  public void setRainProbability(int value) {
    this.RainProbability = value;
  }

  public String getShortPhrase() {
    return ShortPhrase;
  }

  public void setShortPhrase(String value) {
    this.ShortPhrase = value;
  }

  public AccuUnitValueGSon getSnow() {
    return Snow;
  }

  public void setSnow(AccuUnitValueGSon value) {
    this.Snow = value;
  }

  public int getSnowProbability() {
    return SnowProbability;
  }

  public void setSnowProbability(int value) {
    this.SnowProbability = value;
  }

  public int getThunderstormProbability() {
    return ThunderstormProbability;
  }

  public void setThunderstormProbability(int value) {
    this.ThunderstormProbability = value;
  }

  public AccuUnitValueGSon getTotalLiquid() {
    return TotalLiquid;
  }

  public void setTotalLiquid(AccuUnitValueGSon value) {
    this.TotalLiquid = value;
  }

  public AccuUnitGSon getWind() {
    return Wind;
  }

  public void setWind(AccuUnitGSon value) {
    this.Wind = value;
  }

  public AccuUnitGSon getWindGust() {
    return WindGust;
  }

  public void setWindGust(AccuUnitGSon value) {
    this.WindGust = value;
  }
}
