/*
 * Gson binding for a set of named string links, each read from the JSON key in its @SerializedName
 * annotation and exposed through a plain getter and setter. The first three fields have no
 * initializer, so they are null when their keys are absent. Every field from webRadar on starts as
 * an empty string and keeps it unless the JSON supplies a value. A caller testing whether a link
 * is present therefore needs a null check for the first group and an empty check for the second,
 * and an explicit JSON null can still make any of them null.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TWCLinksGSon {

    /**
     * No default, so this is null when "web" is missing from the JSON.
     */
    @SerializedName("web")
    @Expose
    private String web;

    @SerializedName("webForecastHourly")
    @Expose
    private String webForecastHourly;

    @SerializedName("webForecastDaily10")
    @Expose
    private String webForecastDaily10;

    /**
     * The empty-string default starts here; a missing key leaves "" rather than null.
     */
    @SerializedName("webRadar")
    @Expose
    private String webRadar = "";

    @SerializedName("webAllergy")
    @Expose
    private String webAllergy = "";

    @SerializedName("webSevereLocalAlerts")
    @Expose
    private String webSevereLocalAlerts = "";

    @SerializedName("webRadarDrivingDifficulty")
    @Expose
    private String webRadarDrivingDifficulty = "";

    @SerializedName("webUVIndex")
    @Expose
    private String webUVIndex = "";

    @SerializedName("webHumidity")
    @Expose
    private String webHumidity = "";

    @SerializedName("webSunrise")
    @Expose
    private String webSunrise = "";

    @SerializedName("webSunset")
    @Expose
    private String webSunset = "";

    @SerializedName("webWind")
    @Expose
    private String webWind = "";

    @SerializedName("webAirQuality")
    @Expose
    private String webAirQuality = "";

    /**
     * Has the same empty default as the fields above. Setters accept null and store it unchanged,
     * so the default holds only until a setter or a JSON null replaces it.
     */
    @SerializedName("webCoronavirus")
    @Expose
    private String webCoronavirus = "";

    @SerializedName("webCoronavirusSources")
    @Expose
    private String webCoronavirusSources = "";


    /**
     * Getters return the stored reference as it is, with no fallback for null.
     */
    public String getWeb() { return web; }
    public void setWeb(String web) { this.web = web; }

    public String getWebForecastHourly() { return webForecastHourly; }
    public void setWebForecastHourly(String webForecastHourly) { this.webForecastHourly = webForecastHourly; }

    public String getWebForecastDaily10() { return webForecastDaily10; }
    public void setWebForecastDaily10(String webForecastDaily10) { this.webForecastDaily10 = webForecastDaily10; }

    public String getWebRadar() { return webRadar; }
    public void setWebRadar(String webRadar) { this.webRadar = webRadar; }

    public String getWebAllergy() { return webAllergy; }
    public void setWebAllergy(String webAllergy) { this.webAllergy = webAllergy; }

    public String getWebSevereLocalAlerts() { return webSevereLocalAlerts; }
    public void setWebSevereLocalAlerts(String webSevereLocalAlerts) { this.webSevereLocalAlerts = webSevereLocalAlerts; }

    public String getWebRadarDrivingDifficulty() { return webRadarDrivingDifficulty; }
    public void setWebRadarDrivingDifficulty(String webRadarDrivingDifficulty) { this.webRadarDrivingDifficulty = webRadarDrivingDifficulty; }

    public String getWebUVIndex() { return webUVIndex; }
    public void setWebUVIndex(String webUVIndex) { this.webUVIndex = webUVIndex; }

    public String getWebHumidity() { return webHumidity; }
    public void setWebHumidity(String webHumidity) { this.webHumidity = webHumidity; }

    public String getWebSunrise() { return webSunrise; }
    public void setWebSunrise(String webSunrise) { this.webSunrise = webSunrise; }

    public String getWebSunset() { return webSunset; }
    public void setWebSunset(String webSunset) { this.webSunset = webSunset; }

    public String getWebWind() { return webWind; }
    public void setWebWind(String webWind) { this.webWind = webWind; }

    public String getWebAirQuality() {return webAirQuality; }
    public void setWebAirQuality(String webAirQuality) { this.webAirQuality = webAirQuality; }

    public String getWebCoronavirus() { return webCoronavirus; }
    public void setWebCoronavirus(String webCoronavirus) { this.webCoronavirus = webCoronavirus; }

    public String getWebCoronavirusSources() { return webCoronavirusSources; }
    public void setWebCoronavirusSources(String webCoronavirusSources) { this.webCoronavirusSources = webCoronavirusSources; }
}
