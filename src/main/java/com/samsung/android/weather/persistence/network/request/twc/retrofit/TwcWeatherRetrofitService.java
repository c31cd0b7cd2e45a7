/*
 * Declares the weather endpoints as Retrofit methods, most of them aggregate requests whose path
 * lists several semicolon-separated products in one round trip, with metric units and a fixed par
 * value. A place id or a geocode selects the location; multi forms take a placeids or geocodes
 * query and are parsed as a list. Sibling methods differ in which products their paths include, so
 * check the path before swapping one for another.
 */
package com.samsung.android.weather.persistence.network.request.twc.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCAQIGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCLocationPointForMapURLGson;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCMarkerDataGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub.TwcV3CmsPartnerPlaylist;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Retrofit service
 */

public interface TwcWeatherRetrofitService {
    /**
     * Marker data covers the location point, current observations, the 7-day daily forecast and
     * links, but no hourly forecast or indices.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Call<TWCMarkerDataGSon> getMarkerData(@Query("placeid") String locid, @Query("language") String language);
    /**
     * Same products as getMarkerData; placeids carries several ids in one value and the reply is
     * parsed as a list.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Call<List<TWCMarkerDataGSon>> getMarkerDataMulti(@Query("placeids") String locids, @Query("language") String language);

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Call<TWCMarkerDataGSon> getGeoMarkerData(@Query("geocode") String geocode, @Query("language") String language);
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Call<List<TWCMarkerDataGSon>> getGeoMarkerDataMulti(@Query("geocodes") String geocodes, @Query("language") String language);

    /**
     * The indices value is inserted right after v2fcsthourly24, so it must begin with a semicolon,
     * as TwcLifeIndices output does; an empty string requests the hourly forecast alone. This form
     * has no v3-links unless the indices value adds it.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Call<TWCCommonLocalGSon> getLocalWeather(@Path("indices") String indices, @Query("placeid") String locid, @Query("language") String language);
    /**
     * Unlike getLocalWeather, the multi and geocode forms fix all four life indices and v3-links
     * in the path and take no indices argument.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v2fcsthourly24;v2idxPollenDaypart3;v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;v3-links?units=m&par=samsung_widget")
    Call<List<TWCCommonLocalGSon>> getLocalWeatherMulti(@Query("placeids") String locids, @Query("language") String language);

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v2fcsthourly24;v2idxPollenDaypart3;v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;v3-links?units=m&par=samsung_widget")
    Call<TWCCommonLocalGSon> getGeoLocalWeather(@Query("geocode") String geocode, @Query("language") String language);
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v2fcsthourly24;v2idxPollenDaypart3;v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;v3-links?units=m&par=samsung_widget")
    Call<List<TWCCommonLocalGSon>> getGeoLocalWeatherMulti(@Query("geocodes") String geocodes, @Query("language") String language);

    /**
     * Requests only the location point and links, the lightest aggregate here.
     */
    @GET("v2/aggcommon/v3-location-point;v3-links?units=m&par=samsung_widget")
    Single<TWCLocationPointForMapURLGson> getLocationPointRx(@Query("placeid") String locid, @Query("language") String language);

    /**
     * Rx twins of the four marker methods above, with identical paths.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Single<TWCMarkerDataGSon> getMarkerDataRx(@Query("placeid") String locid, @Query("language") String language);
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Single<List<TWCMarkerDataGSon>> getMarkerDataMultiRx(@Query("placeids") String locids, @Query("language") String language);

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Single<TWCMarkerDataGSon> getGeoMarkerDataRx(@Query("geocode") String geocode, @Query("language") String language);
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v3-links?units=m&par=samsung_widget")
    Single<List<TWCMarkerDataGSon>> getGeoMarkerDataMultiRx(@Query("geocodes") String geocodes, @Query("language") String language);

    /**
     * The single-location Rx forms also request v3alertsHeadlines, which the Call-based local
     * weather methods and the multi forms leave out.
     */
    @GET("v2/aggcommon/v3-location-point;v3alertsHeadlines;v3-wx-observations-current;v2fcstdaily7s;v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Single<com.samsung.android.weather.persistence.network.entities.gson.twc.TWCCommonLocalGSon> getLocalWeatherRx(@Path("indices") String indices, @Query("placeid") String locid, @Query("language") String language);
    /**
     * Takes indices like getLocalWeatherRx, whereas the geocode multi form below fixes its indices
     * in the path.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Single<List<TWCCommonLocalGSon>> getLocalWeatherMultiRx(@Path("indices") String indices, @Query("placeids") String locids, @Query("language") String language);

    @GET("v2/aggcommon/v3-location-point;v3alertsHeadlines;v3-wx-observations-current;v2fcstdaily7s;v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Single<TWCCommonLocalGSon> getGeoLocalWeatherRx(@Path("indices") String indices, @Query("geocode") String geocode, @Query("language") String language);

    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;v2fcsthourly24;v2idxPollenDaypart3;v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;v3-links?units=m&par=samsung_widget")
    Single<List<TWCCommonLocalGSon>> getGeoLocalWeatherMultiRx(@Query("geocodes") String geocodes, @Query("language") String language);

    /**
     * scale is a code such as TwcAQIScale.getCode returns; for a country of "en-IN" that is
     * "NAQI".
     */
    @GET("v3/wx/globalAirQuality")
    Single<TWCAQIGSon> getAirQuality(@Query("placeid") String locid, @Query("language") String language, @Query("scale") String scale);

    /**
     * Only language is sent besides the apiKey and format parameters that the shared client adds.
     */
    @GET("v3/cms/partner/playlist")
    Single<List<TwcV3CmsPartnerPlaylist>> getCmsPlayListRx(@Query("language") String language);
}
