/*
 * Plain holder for the block that CmaCommonLocalGSon exposes as cityinfo. Every value, including
 * the coordinates and the time fields, is kept as a String, so parsing numbers or times is up to
 * the reader, and a missing key leaves the field null. Unlike most classes here it does not extend
 * GSonBase.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.cma.sub;

public class CmaCityInfoGSon {
    String areaid;
    String districtcn;

    String dst;
    /**
     * Gson's String adapter also accepts JSON numbers, so lat and lon decode whether the response
     * sends them quoted or bare.
     */
    String lat;
    String lon;
    String namecn;

    String nationcn;
    String provcn;
    String time;
    /**
     * Underscored names such as time_zone mirror the JSON keys, and the getter names keep the
     * underscore to match.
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
