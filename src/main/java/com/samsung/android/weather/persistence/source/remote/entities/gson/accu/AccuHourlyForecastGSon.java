/*
 * Holds one hourly forecast entry as parsed by Gson. Field names keep the response's capitalized
 * key spelling because Gson's default naming matches JSON keys to field names exactly, so renaming
 * a field stops it being filled. Missing keys leave object fields null and primitive fields 0 or
 * false, so a 0 probability or index cannot be told apart from an absent one. Measured values sit
 * in nested unit objects, and the class only stores and returns them with no checks or conversion.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.accu;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuUnitValueGSon;

public class AccuHourlyForecastGSon extends GSonBase {

    /**
     * Ceiling and the other AccuUnitValueGSon fields stay null when the response has no such
     * object, so callers must check before reading them.
     */
    AccuUnitValueGSon Ceiling;
    int CloudCover;
    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    String DateTime;
    AccuUnitValueGSon DewPoint;
    /**
     * 0 when the key is absent.
     */
    long EpochDateTime;
    AccuUnitValueGSon Ice;
    int IceProbability;
    String IconPhrase;
    /**
     * Its getter is isDaylight while the setter is setIsDaylight; false both for a reported false
     * and for a missing key.
     */
    boolean IsDaylight;
    String Link;
    String MobileLink;
    /**
     * Probabilities are plain ints with no range check, kept exactly as parsed.
     */
    int PrecipitationProbability;
    AccuUnitValueGSon Rain;
    int RainProbability;
    AccuUnitValueGSon RealFeelTemperature;
    int RelativeHumidity;
    AccuUnitValueGSon Snow;
    int SnowProbability;
    AccuUnitValueGSon Temperature;
    AccuUnitValueGSon TotalLiquid;
    int UVIndex;
    /**
     * Filled separately from UVIndex, so the two are not kept in step here.
     */
    String UVIndexText;
    AccuUnitValueGSon Visibility;
    int WeatherIcon;
    AccuUnitValueGSon WetBulbTemperature;
    /**
     * Wind and WindGust use AccuUnitGSon rather than AccuUnitValueGSon, unlike the other measured
     * fields.
     */
    AccuUnitGSon Wind;
    AccuUnitGSon WindGust;

    public AccuUnitValueGSon getCeiling() {
        return Ceiling;
    }

    public void setCeiling(AccuUnitValueGSon Ceiling) {
        this.Ceiling = Ceiling;
    }

    /**
     * Returns 0 both for a reported 0 and for a missing key.
     */
    public int getCloudCover() {
        return CloudCover;
    }

    public void setCloudCover(int CloudCover) {
        this.CloudCover = CloudCover;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    public AccuUnitValueGSon getDewPoint() {
        return DewPoint;
    }

    public void setDewPoint(AccuUnitValueGSon DewPoint) {
        this.DewPoint = DewPoint;
    }

    /**
     * Returns 0 when the key was missing, which is not a real time.
     */
    public long getEpochDateTime() {
        return EpochDateTime;
    }

    public void setEpochDateTime(long EpochDateTime) {
        this.EpochDateTime = EpochDateTime;
    }

    public AccuUnitValueGSon getIce() {
        return Ice;
    }

    public void setIce(AccuUnitValueGSon Ice) {
        this.Ice = Ice;
    }

    public int getIceProbability() {
        return IceProbability;
    }

    public void setIceProbability(int IceProbability) {
        this.IceProbability = IceProbability;
    }

    public String getIconPhrase() {
        return IconPhrase;
    }

    public void setIconPhrase(String IconPhrase) {
        this.IconPhrase = IconPhrase;
    }

    public boolean isDaylight() {
        return IsDaylight;
    }

    /**
     * Gson fills the field directly, so parsing does not go through this setter; only explicit
     * calls run it.
     */
    public void setIsDaylight(boolean IsDaylight) {
        this.IsDaylight = IsDaylight;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public String getMobileLink() {
        return MobileLink;
    }

    public void setMobileLink(String MobileLink) {
        this.MobileLink = MobileLink;
    }

    public int getPrecipitationProbability() {
        return PrecipitationProbability;
    }

    public void setPrecipitationProbability(int PrecipitationProbability) {
        this.PrecipitationProbability = PrecipitationProbability;
    }

    public AccuUnitValueGSon getRain() {
        return Rain;
    }

    public void setRain(AccuUnitValueGSon Rain) {
        this.Rain = Rain;
    }

    public int getRainProbability() {
        return RainProbability;
    }

    public void setRainProbability(int RainProbability) {
        this.RainProbability = RainProbability;
    }

    public AccuUnitValueGSon getRealFeelTemperature() {
        return RealFeelTemperature;
    }

    public void setRealFeelTemperature(AccuUnitValueGSon RealFeelTemperature) {
        this.RealFeelTemperature = RealFeelTemperature;
    }

    public int getRelativeHumidity() {
        return RelativeHumidity;
    }

    public void setRelativeHumidity(int RelativeHumidity) {
        this.RelativeHumidity = RelativeHumidity;
    }

    public AccuUnitValueGSon getSnow() {
        return Snow;
    }

    public void setSnow(AccuUnitValueGSon Snow) {
        this.Snow = Snow;
    }

    public int getSnowProbability() {
        return SnowProbability;
    }

    public void setSnowProbability(int SnowProbability) {
        this.SnowProbability = SnowProbability;
    }

    public AccuUnitValueGSon getTemperature() {
        return Temperature;
    }

    public void setTemperature(AccuUnitValueGSon Temperature) {
        this.Temperature = Temperature;
    }

    public AccuUnitValueGSon getTotalLiquid() {
        return TotalLiquid;
    }

    public void setTotalLiquid(AccuUnitValueGSon TotalLiquid) {
        this.TotalLiquid = TotalLiquid;
    }

    public int getUVIndex() {
        return UVIndex;
    }

    public void setUVIndex(int UVIndex) {
        this.UVIndex = UVIndex;
    }

    public String getUVIndexText() {
        return UVIndexText;
    }

    public void setUVIndexText(String UVIndexText) {
        this.UVIndexText = UVIndexText;
    }

    public AccuUnitValueGSon getVisibility() {
        return Visibility;
    }

    public void setVisibility(AccuUnitValueGSon Visibility) {
        this.Visibility = Visibility;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public void setWeatherIcon(int WeatherIcon) {
        this.WeatherIcon = WeatherIcon;
    }

    public AccuUnitValueGSon getWetBulbTemperature() {
        return WetBulbTemperature;
    }

    public void setWetBulbTemperature(AccuUnitValueGSon WetBulbTemperature) {
        this.WetBulbTemperature = WetBulbTemperature;
    }

    /**
     * May be null; the stored object itself is returned, not a copy.
     */
    public AccuUnitGSon getWind() {
        return Wind;
    }

    public void setWind(AccuUnitGSon Wind) {
        this.Wind = Wind;
    }

    public AccuUnitGSon getWindGust() {
        return WindGust;
    }

    public void setWindGust(AccuUnitGSon WindGust) {
        this.WindGust = WindGust;
    }
}
