/*
 * Contract for one weather-service request. Callers read the URL, headers and tag to send, pass
 * the raw status code, headers and body to parseResponse, and then read the status and the parsed
 * result of type T. getNextRequest returns a further helper.
 */
package com.samsung.android.weather.network.v1.request;

import android.content.Context;

import java.util.Map;

public interface IRequestHelper<T extends Object> {

    String TAG_LOCALWEATHER = "LOCALWEATHER";
    String TAG_LOCALWEATHERLIST = "LOCALWEATHERLIST";
    String TAG_AUTOCOMPLETE = "AUTOCOMPLETE";
    String TAG_SEARCH = "SEARCH";
    String TAG_GEOPOSITION = "GEOPOSITION";

    String TAG_BROADCAST = "BROADCAST";
    /**
     * TAG_MARKERINFO and TAG_UPDATECHECK keep the TAG_ prefix inside their string values, unlike
     * the other tags, so any string comparison must use these exact values.
     */
    String TAG_MARKERINFO = "TAG_MARKERINFO";
    String TAG_MAPINFO = "MAPINFO";

    String TAG_NEXT = "NEXT";

    String TAG_THEMELIST = "THEMELIST";
    String TAG_THEMEMAPINFO = "THEMEMAPINFO";
    String TAG_UPDATECHECK = "TAG_UPDATECHECK";
    String TAG_YESTERDAYWEATHER = "YESTERDAYWEATHER";

    String TAG_AIR_QUALITY = "AIR_QUALITY";

    String TAG_REPORT = "REPORTWRONGCITY";

    Context getAppContext();
    Map<String, String> getHeader();
    String getTag();
    String getUrl();
    int getStatusCode();
    T    getResult();

    void parseResponse(int statusCode, Map<String, String> header, String body);

    IRequestHelper getNextRequest();
    boolean IsMultiRequestSupport();



}
