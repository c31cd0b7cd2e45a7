/*
 * Carries a city description block as eleven plain strings that Gson binds by field name. Unlike
 * the top-level response classes it does not extend GSonBase, and every value, numeric-looking or
 * not, stays text until a caller converts it.
 */
package com.samsung.android.weather.network.v1.response.gson.cmaweather.sub;

public class CMACityInfoGSon {

    /**
     * No annotations are used, so the JSON keys are exactly these field names, underscores
     * included in time_zone and zone_abb; renaming a field makes Gson skip that key and leave the
     * field null.
     */
    String areaid;
    String districtcn;
    String dst;
    /**
     * Held as a String, so arithmetic needs parsing first, e.g. Double.parseDouble("39.9") gives
     * 39.9, while a null value or non-numeric text throws at that call.
     */
    String lat;
    String lon;
    String namecn;
    String nationcn;
    String provcn;
    String time;
    String time_zone;
    String zone_abb;

    public CMACityInfoGSon() {
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getDistrictcn() {
        return districtcn;
    }

    public void setDistrictcn(String districtcn) {
        this.districtcn = districtcn;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getNamecn() {
        return namecn;
    }

    public void setNamecn(String namecn) {
        this.namecn = namecn;
    }

    public String getNationcn() {
        return nationcn;
    }

    public void setNationcn(String nationcn) {
        this.nationcn = nationcn;
    }

    public String getProvcn() {
        return provcn;
    }

    public void setProvcn(String provcn) {
        this.provcn = provcn;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getZone_abb() {
        return zone_abb;
    }

    public void setZone_abb(String zone_abb) {
        this.zone_abb = zone_abb;
    }
}
