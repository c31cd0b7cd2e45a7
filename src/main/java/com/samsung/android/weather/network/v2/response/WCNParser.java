/*
 * Each method makes an empty result, gives the v1 parser a copy of the v2 data and returns what
 * the v1 parser filled in. List arguments are copied with new ArrayList, so a null list throws
 * NullPointerException before any parsing starts.
 */
package com.samsung.android.weather.network.v2.response;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNRecommendGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNReportWrongCityGSon;
import com.samsung.android.weather.network.v2.response.gson.wcn.WCNSearchGSon;

import java.util.ArrayList;
import java.util.List;

/**
 * The network v2 form of the WCN parser: each call returns its result, and the mapping itself is
 * the network v1 WCNParser's, since the v2 Gson entities carry the same fields.
 */
public class WCNParser {
    public static List<WeatherInfo> getLocalWeather(List<WCNCommonLocalGSon> gsonList) {
        List<WeatherInfo> infos = new ArrayList<>();
        // The v1 parser appends to infos; the caller's gsonList is not passed on itself, only a
        // copy of it.
        com.samsung.android.weather.network.v1.response.WCNParser.getLocalWeather(infos, new ArrayList<>(gsonList));
        return infos;
    }

    /**
     * Adds yesterday's high and low to the infos in place, matched by position.
     */
    public static boolean getYesterdayWeather(List<WeatherInfo> infos, List<WCNCommonLocalGSon> gsonList) {
        // The boolean comes straight from the v1 parser, and infos and gsonList are expected to
        // line up by index.
        return com.samsung.android.weather.network.v1.response.WCNParser.getYesterdayWeather(infos, new ArrayList<>(gsonList));
    }

    public static List<BriefInfo> getBriefWeather(List<WCNCommonLocalGSon> gsonList) {
        List<BriefInfo> infos = new ArrayList<>();
        // In v1 the brief data is filled by getMarkerData; no v1 method is named getBriefWeather.
        com.samsung.android.weather.network.v1.response.WCNParser.getMarkerData(infos, new ArrayList<>(gsonList));
        return infos;
    }

    public static List<SearchInfo> getSearch(WCNSearchGSon gson) {
        // The v2 search entity is rebuilt as the v1 type that the v1 parser takes; only the city
        // list is carried over.
        com.samsung.android.weather.network.v1.response.gson.wcn.WCNSearchGSon search =
                new com.samsung.android.weather.network.v1.response.gson.wcn.WCNSearchGSon();
        // A null city list is passed on as null instead of being copied, because copying null
        // would throw.
        search.setCities(gson.getCities() == null ? null : new ArrayList<>(gson.getCities()));
        List<SearchInfo> infos = new ArrayList<>();
        com.samsung.android.weather.network.v1.response.WCNParser.getSearch(infos, search);
        return infos;
    }

    public static List<RecommendInfo> getRecommendCities(WCNRecommendGSon gson) {
        com.samsung.android.weather.network.v1.response.gson.wcn.WCNRecommendGSon recommend =
                new com.samsung.android.weather.network.v1.response.gson.wcn.WCNRecommendGSon();
        // The same null-preserving copy as in getSearch, for the recommended cities.
        recommend.setCities(gson.getCities() == null ? null : new ArrayList<>(gson.getCities()));
        List<RecommendInfo> infos = new ArrayList<>();
        com.samsung.android.weather.network.v1.response.WCNParser.getRecommendCities(infos, recommend);
        return infos;
    }

    public static ReportWrongCityInfo getReportWrongCity(WCNReportWrongCityGSon gson) {
        ReportWrongCityInfo info = new ReportWrongCityInfo();
        // Unlike the other methods, this one passes the v2 entity unconverted, and it returns the
        // new info even if the v1 parser sets nothing on it.
        com.samsung.android.weather.network.v1.response.WCNParser.getReportWrongCity(info, gson);
        return info;
    }
}
