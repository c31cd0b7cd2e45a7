/*
 * Holds one row of the locations list: the city and region names, temperature texts beside their
 * numeric values, weather and precipitation texts, icon data, time-zone data, speech texts,
 * selection state and the row's place in the list. Callers fill it through setters and read it
 * back through getters; no field is computed from another inside the class. A row built from a tag
 * alone carries only that tag, while the no-argument constructor leaves the tag empty. Selection
 * can be set outright or flipped with toggleSelected.
 */
package com.samsung.android.weather.app.locations.entity;

import com.samsung.android.weather.domain.entity.Weather;

/**
 * A UI entity of the weather screens (fields as their callers set and read them).
 */
public class WXLocationsEntity {




    /**
     * Display text of the high temperature; highTempValue holds the number separately, and each
     * has its own setter, so the two match only if the caller sets both from the same reading.
     */
    String highTemp;

    String lowTemp;

    /**
     * Text of the current temperature; currentTempValue is its numeric pair and is set on its own.
     */
    String currentTemp;





    /**
     * Stored as given; it is not built here from stateName and countryName, so changing either of
     * those leaves this text as it was.
     */
    String stateNCountryName;


    boolean enableLocationService;

    String precipitationText;

    String weatherText;

    boolean mass;

    /**
     * Numeric temperatures are floats, so a caller can keep fractions that the display texts above
     * may round away.
     */
    float lowTempValue;

    float highTempValue;

    float currentTempValue;


    /**
     * An int rather than a boolean; it is stored and handed back unchanged, next to iconCode.
     */
    int isDayOrNight;

    int iconCode;

    boolean dST;

    String currentDateNTime;

    String timeZone;

    /**
     * A plain long set by the caller; the class neither converts nor checks its unit.
     */
    long updateEpochTime;

    String countryName;

    String stateName;


    boolean currentLocation;

    /**
     * Set by the caller and held with no range check.
     */
    int priority;

    String id;



    int iconResourceId;

    String tts;

    /**
     * Set apart from position, so nothing here keeps position below totalCount; a caller that
     * needs that must keep the two in step.
     */
    int totalCount;


    String ttsActionModeCheckOff;

    String ttsActionModeCheckOn;

    String cityName;

    int position;


    /**
     * Starts as the empty string, so getTag on an entity from the no-argument constructor gives ""
     * rather than null, unless setTag(null) is called later.
     */
    String tag = "";

    public WXLocationsEntity() {
    }

    /**
     * A list header row (current location, favorite or other locations) known by its tag alone.
     */
    public WXLocationsEntity(String tag) {
        this.tag = tag;
    }

    /**
     * Boxed Integer, so it stays null until setTempScale is called, unlike the primitive fields,
     * which default to 0 or false.
     */
    Integer tempScale;

    /**
     * Holds the Weather reference exactly as passed to setWeather; getWeather returns that same
     * object, so changes made through it are seen by every holder.
     */
    Weather weather;


    String url;

    String key;

    /**
     * False on a new entity, so every row starts unselected.
     */
    boolean selected;


    public boolean isSelected() {
        return selected;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public void toggleSelected() {
        // Flips the flag in place; two calls in a row bring it back, e.g. false becomes true and
        // then false again.
        this.selected = !this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setTempScale(Integer tempScale) {
        this.tempScale = tempScale;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTtsActionModeCheckOn() {
        return ttsActionModeCheckOn;
    }

    public String getTtsActionModeCheckOff() {
        return ttsActionModeCheckOff;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getTts() {
        return tts;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCurrentLocation(boolean currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setUpdateEpochTime(long updateEpochTime) {
        this.updateEpochTime = updateEpochTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setCurrentDateNTime(String currentDateNTime) {
        this.currentDateNTime = currentDateNTime;
    }

    public void setDST(boolean dST) {
        this.dST = dST;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public void setIsDayOrNight(int isDayOrNight) {
        this.isDayOrNight = isDayOrNight;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public void setCurrentTempValue(float currentTempValue) {
        this.currentTempValue = currentTempValue;
    }

    public void setHighTempValue(float highTempValue) {
        this.highTempValue = highTempValue;
    }

    public void setLowTempValue(float lowTempValue) {
        this.lowTempValue = lowTempValue;
    }

    public float getCurrentTempValue() {
        return currentTempValue;
    }

    public float getHighTempValue() {
        return highTempValue;
    }

    public float getLowTempValue() {
        return lowTempValue;
    }

    public void setMass(boolean mass) {
        this.mass = mass;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    public void setPrecipitationText(String precipitationText) {
        this.precipitationText = precipitationText;
    }

    public void setEnableLocationService(boolean enableLocationService) {
        this.enableLocationService = enableLocationService;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStateNCountryName() {
        return stateNCountryName;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public String getPrecipitationText() {
        return precipitationText;
    }

    public boolean isMass() {
        return mass;
    }

    public boolean isCurrentLocation() {
        return currentLocation;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }

    public void setTtsActionModeCheckOff(String ttsActionModeCheckOff) {
        this.ttsActionModeCheckOff = ttsActionModeCheckOff;
    }

    public void setTtsActionModeCheckOn(String ttsActionModeCheckOn) {
        this.ttsActionModeCheckOn = ttsActionModeCheckOn;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public String getCurrentTemp() {
        return currentTemp;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public String getHighTemp() {
        return highTemp;
    }

    public String getCurrentDateNTime() {
        return currentDateNTime;
    }

    public void setStateNCountryName(String stateNCountryName) {
        this.stateNCountryName = stateNCountryName;
    }

    public void setCurrentTemp(String currentTemp) {
        this.currentTemp = currentTemp;
    }

    public void setHighTemp(String highTemp) {
        this.highTemp = highTemp;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }
}
