/*
 * Plain holder of eleven string values describing a city, each with a getter and setter and no
 * logic between them. Unlike the top-level response classes, it does not extend GSonBase. Every
 * value, including the coordinates and the time fields, stays a raw string, so any numeric or time
 * handling is left to the code that reads it.
 */
package com.samsung.android.weather.persistence.network.entities.gson.cma.sub;

public class CmaCityInfoGSon {
    String areaid;
    String dst;
    String districtcn;
    /**
     * lat and lon are strings, not numbers, so a caller comparing or computing with them must
     * parse them first and handle a null when the key was absent.
     */
    String lat;
    String lon;
    String namecn;
    String nationcn;
    String provcn;
    /**
     * time, time_zone and dst are kept as delivered, and no format is checked or enforced here.
     */
    String time;
    /**
     * The underscores are kept so that the field names match the keys they read, and the getters
     * follow them as getTime_zone and getZone_abb.
     */
    String time_zone;
    String zone_abb;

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
