/*
 * Holds the description of one location as a flat set of fields: position, several area objects,
 * units, time zone, identifying strings and the latest observation data. Every member is a field
 * with a matching getter and setter that assign or return it directly, with no validation,
 * defaults or copying. Whatever a caller or a mapper puts in is exactly what later readers see.
 */
package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaAreaGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaGeoPositionGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaTimeZoneGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaUnitGSon;

import java.util.List;

public class HuaCommonLocalGSon extends GSonBase {
    /**
     * Reference fields below start as null and stay null when never set, so readers must check
     * before dereferencing.
     */
    HuaGeoPositionGSon GeoPosition;
    /**
     * Country, Region and AdministrativeArea share one type, so code handling these area levels
     * can treat all three alike.
     */
    HuaAreaGSon Country;
    HuaAreaGSon Region;
    HuaAreaGSon AdministrativeArea;
    /**
     * The getter hands out this list itself, not a copy, so a caller that adds or removes entries
     * changes this object as well.
     */
    List<HuaAreaGSon> SupplementalAdminAreas;
    HuaUnitGSon Temperature;
    HuaTimeZoneGSon TimeZone;
    /**
     * Text rather than a number, so compare it with equals, not by numeric value.
     */
    String Key;
    String LocalizedName;
    String EnglishName;
    /**
     * Primitive int, so an absent rank reads back as 0.
     */
    int Rank;
    /**
     * Same sharing rule as SupplementalAdminAreas: the stored list is returned as is.
     */
    List<String> DataSets;
    String LocalObservationDateTime;
    String WeatherText;
    int Version;
    /**
     * Its getter is isAlias() while its setter is setIsAlias(), so JavaBeans-style introspection
     * sees the property "alias" for the getter and "isAlias" for the setter.
     */
    boolean IsAlias;
    String Type;
    String PrimaryPostalCode;
    /**
     * Stored as a String, unlike the boolean IsAlias, so a day or night check has to compare text;
     * an unset value is null, not false.
     */
    String IsDayTime;
    /**
     * Kept apart from LocalObservationDateTime; the class never keeps the two in step.
     */
    long EpochTime;
    int WeatherIcon;
    String Link;
    String MobileLink;

    public HuaAreaGSon getAdministrativeArea() {
        return AdministrativeArea;
    }

    public void setAdministrativeArea(HuaAreaGSon administrativeArea) {
        AdministrativeArea = administrativeArea;
    }

    public HuaAreaGSon getCountry() {
        return Country;
    }

    public void setCountry(HuaAreaGSon country) {
        Country = country;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public void setEnglishName(String englishName) {
        EnglishName = englishName;
    }

    public long getEpochTime() {
        return EpochTime;
    }

    public void setEpochTime(long epochTime) {
        EpochTime = epochTime;
    }

    public HuaGeoPositionGSon getGeoPosition() {
        return GeoPosition;
    }

    public void setGeoPosition(HuaGeoPositionGSon geoPosition) {
        GeoPosition = geoPosition;
    }

    public boolean isAlias() {
        return IsAlias;
    }

    public void setIsAlias(boolean isAlias) {
        IsAlias = isAlias;
    }

    public String getIsDayTime() {
        return IsDayTime;
    }

    public void setIsDayTime(String isDayTime) {
        IsDayTime = isDayTime;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getLocalizedName() {
        return LocalizedName;
    }

    public void setLocalizedName(String localizedName) {
        LocalizedName = localizedName;
    }

    public String getLocalObservationDateTime() {
        return LocalObservationDateTime;
    }

    public void setLocalObservationDateTime(String localObservationDateTime) {
        LocalObservationDateTime = localObservationDateTime;
    }

    public String getMobileLink() {
        return MobileLink;
    }

    public void setMobileLink(String mobileLink) {
        MobileLink = mobileLink;
    }

    public String getPrimaryPostalCode() {
        return PrimaryPostalCode;
    }

    public void setPrimaryPostalCode(String primaryPostalCode) {
        PrimaryPostalCode = primaryPostalCode;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public HuaAreaGSon getRegion() {
        return Region;
    }

    public void setRegion(HuaAreaGSon region) {
        Region = region;
    }

    public List<HuaAreaGSon> getSupplementalAdminAreas() {
        return SupplementalAdminAreas;
    }

    public void setSupplementalAdminAreas(List<HuaAreaGSon> supplementalAdminAreas) {
        SupplementalAdminAreas = supplementalAdminAreas;
    }

    public List<String> getDataSets() {
        return DataSets;
    }

    public void setDataSets(List<String> dataSets) {
        DataSets = dataSets;
    }

    public HuaUnitGSon getTemperature() {
        return Temperature;
    }

    public void setTemperature(HuaUnitGSon temperature) {
        Temperature = temperature;
    }

    public HuaTimeZoneGSon getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(HuaTimeZoneGSon timeZone) {
        TimeZone = timeZone;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        WeatherIcon = weatherIcon;
    }

    public String getWeatherText() {
        return WeatherText;
    }

    public void setWeatherText(String weatherText) {
        WeatherText = weatherText;
    }
}
