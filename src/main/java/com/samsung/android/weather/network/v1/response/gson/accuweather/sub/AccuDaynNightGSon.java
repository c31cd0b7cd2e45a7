/*
 * Holds one half of a forecast day (day or night) as read from JSON. It carries an icon number
 * with text phrases, precipitation amounts by kind, wind and gust groups, and integer
 * probabilities by kind of weather. Every accessor simply reads or stores its field.
 */
package com.samsung.android.weather.network.v1.response.gson.accuweather.sub;

public class AccuDaynNightGSon {
	/**
	 * Icon stays 0 if the key is missing; nothing here maps it or checks its range.
	 */
	int Icon;
	String IconPhrase;
	String LongPhrase;
	String ShortPhrase;
	/**
	 * These three values are held as String, so callers must parse them before any arithmetic and
	 * must handle null.
	 */
	String CloudCover;
	String HoursOfPrecipitation;
	String HoursOfRain;
	
	/**
	 * Each amount is a separate nested object that is null when its key is absent, so chaining a
	 * call on getIce(), getRain(), getSnow() or getTotalLiquid() throws NullPointerException for
	 * such a response.
	 */
	AccuUnitValueGSon Ice;
	AccuUnitValueGSon Rain;
	AccuUnitValueGSon Snow;
	AccuUnitValueGSon TotalLiquid;

	/**
	 * Wind and WindGust use the same unit type as the day's temperatures rather than the
	 * single-value amount type used above.
	 */
	AccuUnitGSon Wind;
	AccuUnitGSon WindGust;
	
	/**
	 * The probabilities are plain ints with no range check; a missing key leaves 0, which looks
	 * the same as a real zero.
	 */
	int IceProbability;
	int PrecipitationProbability;
	int RainProbability;
	int SnowProbability;
	int ThunderstormProbability;
	

	public String getCloudCover() {
		return CloudCover;
	}

	public void setCloudCover(String cloudCover) {
		CloudCover = cloudCover;
	}

	public String getHoursOfPrecipitation() {
		return HoursOfPrecipitation;
	}

	public void setHoursOfPrecipitation(String hoursOfPrecipitation) {
		HoursOfPrecipitation = hoursOfPrecipitation;
	}

	public String getHoursOfRain() {
		return HoursOfRain;
	}

	public void setHoursOfRain(String hoursOfRain) {
		HoursOfRain = hoursOfRain;
	}

	public AccuUnitValueGSon getIce() {
		return Ice;
	}

	public void setIce(AccuUnitValueGSon ice) {
		Ice = ice;
	}

	public int getIceProbability() {
		return IceProbability;
	}

	public void setIceProbability(int iceProbability) {
		IceProbability = iceProbability;
	}

	public int getIcon() {
		return Icon;
	}

	public void setIcon(int icon) {
		Icon = icon;
	}

	public String getIconPhrase() {
		return IconPhrase;
	}

	public void setIconPhrase(String iconPhrase) {
		IconPhrase = iconPhrase;
	}

	public String getLongPhrase() {
		return LongPhrase;
	}

	public void setLongPhrase(String longPhrase) {
		LongPhrase = longPhrase;
	}

	public int getPrecipitationProbability() {
		return PrecipitationProbability;
	}

	public void setPrecipitationProbability(int precipitationProbability) {
		PrecipitationProbability = precipitationProbability;
	}

	public AccuUnitValueGSon getRain() {
		return Rain;
	}

	public void setRain(AccuUnitValueGSon rain) {
		Rain = rain;
	}

	public int getRainProbability() {
		return RainProbability;
	}

	public void setRainProbability(int rainProbability) {
		RainProbability = rainProbability;
	}

	public String getShortPhrase() {
		return ShortPhrase;
	}

	public void setShortPhrase(String shortPhrase) {
		ShortPhrase = shortPhrase;
	}

	public AccuUnitValueGSon getSnow() {
		return Snow;
	}

	public void setSnow(AccuUnitValueGSon snow) {
		Snow = snow;
	}

	public int getSnowProbability() {
		return SnowProbability;
	}

	public void setSnowProbability(int snowProbability) {
		SnowProbability = snowProbability;
	}

	public int getThunderstormProbability() {
		return ThunderstormProbability;
	}

	public void setThunderstormProbability(int thunderstormProbability) {
		ThunderstormProbability = thunderstormProbability;
	}

	public AccuUnitValueGSon getTotalLiquid() {
		return TotalLiquid;
	}

	public void setTotalLiquid(AccuUnitValueGSon totalLiquid) {
		TotalLiquid = totalLiquid;
	}

	public AccuUnitGSon getWind() {
		return Wind;
	}

	public void setWind(AccuUnitGSon wind) {
		Wind = wind;
	}

	public AccuUnitGSon getWindGust() {
		return WindGust;
	}

	public void setWindGust(AccuUnitGSon windGust) {
		WindGust = windGust;
	}


}
