/*
 * Builds the request helper objects for the network layer, choosing the weather-provider class
 * from the DeviceUtil checks. Most methods test providers in the order TWC, ACC, CMA, KOR, JPN,
 * WCN, and the first true check wins, so a device reporting more than one provider gets the
 * earlier one. Single-helper methods throw UnsupportedOperationException when no listed provider
 * matches, while getMultiLocalWeatherHelper and getMarkerDataHelper return an empty list instead.
 * With a private constructor and only package-private static methods, the class can be used only
 * from this package.
 */
package com.samsung.android.weather.network.v1.request;

import android.content.Context;
import android.os.Build;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.network.v1.request.accu.AccuAutoComplete;
import com.samsung.android.weather.network.v1.request.accu.AccuBriefData;
import com.samsung.android.weather.network.v1.request.accu.AccuGeoMarkerData;
import com.samsung.android.weather.network.v1.request.accu.AccuGeoPosition;
import com.samsung.android.weather.network.v1.request.accu.AccuLocalWeather;
import com.samsung.android.weather.network.v1.request.accu.AccuMarkerData;
import com.samsung.android.weather.network.v1.request.accu.AccuSearch;
import com.samsung.android.weather.network.v1.request.cma.CMABriefData;
import com.samsung.android.weather.network.v1.request.cma.CMAGeoMarkerData;
import com.samsung.android.weather.network.v1.request.cma.CMAGeoPosition;
import com.samsung.android.weather.network.v1.request.cma.CMALocalWeather;
import com.samsung.android.weather.network.v1.request.cma.CMASearch;
import com.samsung.android.weather.network.v1.request.twc.TWCAutoComplete;
import com.samsung.android.weather.network.v1.request.twc.TWCBriefData;
import com.samsung.android.weather.network.v1.request.twc.TWCGeoLocalWeather;
import com.samsung.android.weather.network.v1.request.twc.TWCGeoMarkerData;
import com.samsung.android.weather.network.v1.request.twc.TWCLocalWeather;
import com.samsung.android.weather.network.v1.request.twc.TWCMarkerData;
import com.samsung.android.weather.network.v1.request.twc.TWCSearch;
import com.samsung.android.weather.network.v1.request.wcn.WCNGeoMarkerData;
import com.samsung.android.weather.network.v1.request.wcn.WCNGeoPosition;
import com.samsung.android.weather.network.v1.request.wcn.WCNLocalWeather;
import com.samsung.android.weather.network.v1.request.wcn.WCNMarkerData;
import com.samsung.android.weather.network.v1.request.wcn.WCNRecommend;
import com.samsung.android.weather.network.v1.request.wcn.WCNReportWrongCity;
import com.samsung.android.weather.network.v1.request.wcn.WCNSearch;
import com.samsung.android.weather.network.v1.request.wjp.WJPBriefData;
import com.samsung.android.weather.network.v1.request.wjp.WJPCurrentVersion;
import com.samsung.android.weather.network.v1.request.wjp.WJPDBUpdate;
import com.samsung.android.weather.network.v1.request.wjp.WJPGeoMarkerData;
import com.samsung.android.weather.network.v1.request.wjp.WJPGeoPosition;
import com.samsung.android.weather.network.v1.request.wjp.WJPLocalWeather;
import com.samsung.android.weather.network.v1.request.wjp.WJPMarkerData;
import com.samsung.android.weather.network.v1.request.wjp.WJPRecommend;
import com.samsung.android.weather.network.v1.request.wjp.WJPReportWrongCity;
import com.samsung.android.weather.network.v1.request.wjp.WJPSearch;
import com.samsung.android.weather.network.v1.request.wni.WNIAirQualityList;
import com.samsung.android.weather.network.v1.request.wni.WNIBriefData;
import com.samsung.android.weather.network.v1.request.wni.WNIGeoMarkerData;
import com.samsung.android.weather.network.v1.request.wni.WNIGeoPosition;
import com.samsung.android.weather.network.v1.request.wni.WNILocalWeather;
import com.samsung.android.weather.network.v1.request.wni.WNIMarkerData;
import com.samsung.android.weather.network.v1.request.wni.WNIRecommend;
import com.samsung.android.weather.network.v1.request.wni.WNIReportWrongCity;
import com.samsung.android.weather.network.v1.request.wni.WNISearch;
import com.samsung.android.weather.network.v1.request.wni.WNISearchCity;
import com.samsung.android.weather.network.v1.request.wni.WNIThemeList;
import com.samsung.android.weather.network.v1.request.wni.WNIThemeMapData;
import com.samsung.android.weather.network.v1.request.wni.WNIVideo;

import java.util.ArrayList;
import java.util.List;

public class RequestHelperFactory {

    /**
     * Private, so the class is never instantiated and all access goes through the static methods.
     */
    private RequestHelperFactory() {

    }


    /**
     * Turns a latitude/longitude pair, passed as strings unchanged, into a provider-specific
     * helper. Only the TWC, ACC and JPN helpers receive the language, and the TWC branch builds
     * TWCGeoLocalWeather.
     */
    static IRequestHelper getGeoPositionHelper(Context context, String lat, String lng, String Lang) {
        IRequestHelper coord = null;

        if (DeviceUtil.isTWC()) {
            coord = new TWCGeoLocalWeather(context, lat, lng, Lang);

        } else if (DeviceUtil.isACC()) {
            coord = new AccuGeoPosition(context, lat, lng, Lang);

        } else if (DeviceUtil.isCMA()) {
            coord = new CMAGeoPosition(context, lat, lng);

        } else if (DeviceUtil.isKOR()) {
            coord = new WNIGeoPosition(context, lat, lng);

        } else if (DeviceUtil.isJPN()) {
            coord = new WJPGeoPosition(context, lat, lng, Lang);

        } else if (DeviceUtil.isWCN()) {
            coord = new WCNGeoPosition(context, lat, lng);

        } else {
            // Reached when none of the six provider checks is true.
            throw new UnsupportedOperationException();
        }

        return coord;
    }

    /**
     * Weather for one city id; the CMA, KOR and WCN helpers ignore Lang. Throws
     * UnsupportedOperationException when no provider matches.
     */
    static IRequestHelper getLocalWeatherHelper(Context context, String city_id, String Lang) {
        IRequestHelper localWeatherList = null;
        if(DeviceUtil.isTWC()) {
            localWeatherList = new TWCLocalWeather( context, city_id, Lang);

        } else if(DeviceUtil.isACC()) {
            localWeatherList = new AccuLocalWeather(context, city_id, Lang);

        } else if(DeviceUtil.isCMA()) {
            localWeatherList = new CMALocalWeather<>(context, city_id);

        } else if(DeviceUtil.isKOR()) {
            localWeatherList = new WNILocalWeather<>(context, city_id);

        } else if(DeviceUtil.isJPN()) {
            localWeatherList = new WJPLocalWeather<>(context, city_id, Lang);

        } else if(DeviceUtil.isWCN()) {
            localWeatherList = new WCNLocalWeather<>(context, city_id);

        } else {
            throw new UnsupportedOperationException();
        }

        return localWeatherList;
    }

    /**
     * How a batch is split depends on the provider: TWC, CMA, KOR, JPN and WCN each get one helper
     * holding the whole id list, while ACC gets one helper per city, so three ids give a list of
     * size 1 for TWC but 3 for ACC. Nothing is thrown here; an unmatched provider returns an empty
     * list, as does ACC with an empty id list.
     */
    static List<IRequestHelper> getMultiLocalWeatherHelper(Context context, List<String> city_id, String Lang) {
        List<IRequestHelper> localWeatherList = new ArrayList();
        if(DeviceUtil.isTWC()) {
            localWeatherList.add(new TWCLocalWeather(context, city_id, Lang));

        } else if(DeviceUtil.isACC()) {
            for(String city : city_id) {
                localWeatherList.add(new AccuLocalWeather(context, city, Lang));
            }

        } else if(DeviceUtil.isCMA()) {
            localWeatherList.add(new CMALocalWeather(context, city_id));

        } else if(DeviceUtil.isKOR()) {
            localWeatherList.add(new WNILocalWeather(context, city_id));

        } else if(DeviceUtil.isJPN()) {
            localWeatherList.add(new WJPLocalWeather(context, city_id, Lang));

        } else if(DeviceUtil.isWCN()) {
            localWeatherList.add(new WCNLocalWeather(context, city_id));
        }

        return localWeatherList;
    }

    /**
     * Text search for cities. For KOR the helper depends on the OS level: API 23 (Android 6.0) or
     * later gets WNISearch, older releases get WNISearchCity.
     */
    static IRequestHelper getSearchHelper(Context context, String key, String Lang) {
        IRequestHelper search = null;
        if(DeviceUtil.isTWC()) {
            search = new TWCSearch(context, key, Lang);

        } else if(DeviceUtil.isACC()) {
            search = new AccuSearch(context, key, Lang);

        } else if(DeviceUtil.isCMA()) {
            search = new CMASearch( context, key);

        } else if(DeviceUtil.isKOR()) {
            search = Build.VERSION.SDK_INT >= 23? new WNISearch(context, key) : new WNISearchCity(context, key);

        } else if(DeviceUtil.isJPN()) {
            search = new WJPSearch(context, key, Lang);

        } else if(DeviceUtil.isWCN()) {
            search = new WCNSearch(context, key);

        } else {
            throw new UnsupportedOperationException();
        }

        return search;
    }

    /**
     * For CMA, KOR, JPN and WCN this builds exactly the helpers getSearchHelper builds, so those
     * providers use one request type for both search and autocomplete; only TWC and ACC have
     * dedicated autocomplete classes.
     */
    static IRequestHelper getAutoCompleteHelper(Context context, String key, String Lang) {
        IRequestHelper autoComplete = null;

        if(DeviceUtil.isTWC()) {
            autoComplete = new TWCAutoComplete(context, key, Lang);

        } else if(DeviceUtil.isACC()) {
            autoComplete = new AccuAutoComplete( context, key, Lang);

        } else if(DeviceUtil.isCMA()) {
            autoComplete = new CMASearch(context, key);

        } else if(DeviceUtil.isKOR()) {
            autoComplete = Build.VERSION.SDK_INT >= 23? new WNISearch(context, key) : new WNISearchCity(context, key);

        } else if(DeviceUtil.isJPN()) {
            autoComplete = new WJPSearch(context, key, Lang);

        } else if(DeviceUtil.isWCN()) {
            autoComplete = new WCNSearch(context, key);

        } else {
            throw new UnsupportedOperationException();
        }

        return autoComplete;
    }

    /**
     * Argument use varies by provider: TWC and ACC take Lang and codeType but not the ids, CMA
     * takes only the ids, and KOR and JPN take only the context. There is no WCN branch, so WCN
     * devices reach the UnsupportedOperationException.
     */
    static IRequestHelper getBriefDataHelper(Context context, List<String> city_id, String Lang, int codeType) {
        IRequestHelper brief = null;
        if(DeviceUtil.isTWC()) {
            brief = new TWCBriefData(context, Lang, codeType);

        } else if(DeviceUtil.isACC()) {
            brief = new AccuBriefData(context, Lang, codeType);

        } else if(DeviceUtil.isCMA()) {
            brief = new CMABriefData(context, city_id);

        } else if(DeviceUtil.isKOR()) {
            brief = new WNIBriefData( context);

        } else if(DeviceUtil.isJPN()) {
            brief = new WJPBriefData(context);

        } else {
            throw new UnsupportedOperationException();
        }

        return brief;
    }

    static List<IRequestHelper> getMultiBriefDataHelper(Context context, List<String> city_id, String Lang, int codeType, int limitcount) {
        return null;
    }

    /**
     * Same shape as getMultiLocalWeatherHelper: ACC gets one helper per city, the other providers
     * one helper for the whole list, and no match gives an empty list. The CMA branch reuses
     * CMABriefData with the id list.
     */
    static List<IRequestHelper> getMarkerDataHelper(Context context, List<String> city_id, String Lang) {
        List<IRequestHelper> list = new ArrayList<>();

        if(DeviceUtil.isTWC()) {
            list.add(new TWCMarkerData(context, city_id, Lang));

        } else if(DeviceUtil.isACC()) {
            for(String city : city_id) {
                list.add(new AccuMarkerData(context, city, Lang));
            }

        } else if(DeviceUtil.isCMA()) {
            list.add(new CMABriefData(context, city_id));

        } else if(DeviceUtil.isKOR()) {
            list.add(new WNIMarkerData(context, city_id));

        } else if(DeviceUtil.isJPN()) {
            list.add(new WJPMarkerData(context, city_id, Lang));

        } else if(DeviceUtil.isWCN()) {
            list.add(new WCNMarkerData(context, city_id));

        }
        return list;
    }

    /**
     * Marker data for one coordinate pair; the language goes only to the TWC, ACC and JPN helpers.
     * Throws UnsupportedOperationException when no provider matches.
     */
    static IRequestHelper getGeoMarkerDataHelper(Context context, String lat, String lng, String Lang) {
        IRequestHelper marker = null;

        if(DeviceUtil.isTWC()) {
            marker = new TWCGeoMarkerData(context, lat, lng, Lang);

        } else if(DeviceUtil.isACC()) {
            marker = new AccuGeoMarkerData(context, lat, lng, Lang);

        } else if(DeviceUtil.isCMA()) {
            marker = new CMAGeoMarkerData(context, lat, lng);

        } else if(DeviceUtil.isKOR()) {
            marker = new WNIGeoMarkerData(context, lat, lng);

        } else if(DeviceUtil.isJPN()) {
            marker = new WJPGeoMarkerData(context, lat, lng, Lang);

        } else if(DeviceUtil.isWCN()) {
            marker = new WCNGeoMarkerData(context, lat, lng);

        } else {
            throw new UnsupportedOperationException();
        }

        return marker;
    }

    /**
     * Available only on KOR devices; any other device gets UnsupportedOperationException, so
     * callers must check DeviceUtil.isKOR() first or catch it.
     */
    static IRequestHelper getThemeMapDataHelper(Context context) {
        if(DeviceUtil.isKOR()) {
            return new WNIThemeMapData(context);

        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Also KOR-only; the three strings are handed to WNIThemeList unchanged and in the same order.
     */
    static IRequestHelper getThemeListHelper(Context context, String type, String location, String maptype) {
        if(DeviceUtil.isKOR()) {
            return new WNIThemeList(context, type, location, maptype);

        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * KOR-only like the theme requests, needing nothing beyond the context.
     */
    static IRequestHelper getVideoHelper(Context context) {
        if(DeviceUtil.isKOR()) {
            return new WNIVideo(context);

        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * JPN-only; every other device gets UnsupportedOperationException.
     */
    static IRequestHelper getCurrentVersionHelper(Context context) {
        if(DeviceUtil.isJPN()) {
            return new WJPCurrentVersion(context);

        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * JPN-only; the version string is passed to WJPDBUpdate unchanged.
     */
    static IRequestHelper getDBUpdateHelper(Context context, String version) {
        if(DeviceUtil.isJPN()) {
            return new WJPDBUpdate(context, version);

        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Builds WNIAirQualityList on KOR devices only; any other device throws.
     */
    static IRequestHelper getAirQualityHelper(Context context) {
        if(DeviceUtil.isKOR()) {
            return new WNIAirQualityList(context);

        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Supported for KOR, WCN and JPN only, tested in that order rather than the TWC-first order of
     * the lookup methods. All six strings are forwarded unchanged and in the same order to
     * whichever provider class is chosen.
     */
    static IRequestHelper getReportHelper(Context context, String city_id, String lat, String lng, String as_is, String to_be, String comment) {

        IRequestHelper report = null;
        if(DeviceUtil.isKOR()) {
            report = new WNIReportWrongCity(context, city_id, lat, lng, as_is, to_be, comment);

        } else if(DeviceUtil.isWCN()) {
            report = new WCNReportWrongCity(context, city_id, lat, lng, as_is, to_be, comment);

        } else if(DeviceUtil.isJPN()) {
            report = new WJPReportWrongCity(context, city_id, lat, lng, as_is, to_be, comment);

        } else {
            throw new UnsupportedOperationException();
        }

        return report;
    }

    /**
     * Available for KOR, JPN and WCN, checked in that order; TWC, ACC and CMA devices get
     * UnsupportedOperationException.
     */
    static IRequestHelper getRecommendHelper(Context context) {
        IRequestHelper recommend = null;
        if(DeviceUtil.isKOR()) {
            recommend = new WNIRecommend(context);
        } else if(DeviceUtil.isJPN()) {
            recommend = new WJPRecommend(context);
        } else if(DeviceUtil.isWCN()) {
            recommend = new WCNRecommend(context);
        } else {
            throw new UnsupportedOperationException();
        }
        return recommend;
    }
}
