/*
 * Declares Retrofit endpoints that fetch weather from one aggregated path, where the path names
 * the wanted products separated by semicolons and carries fixed units=m and par query values. Each
 * lookup comes as a Call, run synchronously or enqueued, or as an Observable, which works only if
 * the Retrofit instance that creates this interface has an Observable call adapter. Single lookups
 * send placeid or geocode and decode one object; Multi lookups send placeids or geocodes and
 * decode a JSON array. Local-weather calls add the hourly forecast and index products, and marker
 * calls stop at the daily forecast plus v3-links.
 */
package com.samsung.android.weather.network.v2.request.twc.retrofit;

import com.samsung.android.weather.network.v2.response.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.twc.TWCMarkerDataGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TwcWeatherRetrofitService {

    // {indices} is appended right after the hourly product in the aggregated product list
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Call<TWCCommonLocalGSon> getLocalWeather(@Path("indices") final String indices, @Query("placeid") final String placeId,
                                             @Query("language") final String language);

    /**
     * Same request as getLocalWeather, returned as an Observable. To add products, indices needs
     * its own leading semicolon: for example ';v2idxGolfHourly24' makes the list end in
     * 'v2fcsthourly24;v2idxGolfHourly24'.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Observable<TWCCommonLocalGSon> getLocalWeatherRx(@Path("indices") final String indices, @Query("placeid") final String placeId,
                                                     @Query("language") final String language);

    /**
     * Unlike the single-place calls, the four v2idx products and v3-links are fixed in the path,
     * so this Call cannot choose indices.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v2fcsthourly24;v2idxPollenDaypart3;v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;" +
            "v3-links?units=m&par=samsung_widget")
    Call<List<TWCCommonLocalGSon>> getLocalWeatherMulti(@Query("placeids") final String placeIds,
                                                        @Query("language") final String language);

    /**
     * Differs in content from getLocalWeatherMulti: the index products come from {indices}, and
     * v3-links is not in the product list.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Observable<List<TWCCommonLocalGSon>> getLocalWeatherMultiRx(@Path("indices") String indices, @Query("placeids") final String placeIds,
                                                        @Query("language") final String language);

    /**
     * Marker data asks only for the location point, current observations, daily forecast and
     * links, with no hourly product.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v3-links?units=m&par=samsung_widget")
    Call<TWCMarkerDataGSon> getMarkerData(@Query("placeid") final String placeId,
                                          @Query("language") final String language);

    /**
     * Observable form of getMarkerData with the same path and parameters.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v3-links?units=m&par=samsung_widget")
    Observable<TWCMarkerDataGSon> getMarkerDataRx(@Query("placeid") final String placeId,
                                                  @Query("language") final String language);

    /**
     * Sends placeids instead of placeid, and the response body is decoded as a JSON array into a
     * list.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v3-links?units=m&par=samsung_widget")
    Observable<List<TWCMarkerDataGSon>> getMarkerDataMultiRx(@Query("placeids") final String placeIds,
                                                             @Query("language") final String language);


    /**
     * Call form of getMarkerDataMultiRx with an identical path.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v3-links?units=m&par=samsung_widget")
    Call<List<TWCMarkerDataGSon>> getMarkerDataMulti(@Query("placeids") final String placeIds,
                                                     @Query("language") final String language);

    /**
     * Geocode variants mirror the place-id ones but send geocode instead of placeid. This one uses
     * the fixed index list plus v3-links.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v2fcsthourly24;v2idxPollenDaypart3;v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;" +
            "v3-links?units=m&par=samsung_widget")
    Call<TWCCommonLocalGSon> getGeoLocalWeather(@Query("geocode") final String geoId,
                                                @Query("language") final String language);

    /**
     * Sends several geocodes in one geocodes value and decodes a list, with the same fixed
     * products as getGeoLocalWeather.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v2fcsthourly24;v2idxPollenDaypart3;v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;" +
            "v3-links?units=m&par=samsung_widget")
    Call<List<TWCCommonLocalGSon>> getGeoLocalWeatherMulti(@Query("geocodes") final String geoIds,
                                                           @Query("language") final String language);

    /**
     * Unlike getLocalWeatherMultiRx, this keeps the fixed index list and v3-links rather than
     * taking {indices}.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v2fcsthourly24;v2idxPollenDaypart3;v2idxGolfHourly24;v2idxRunHourly24;v2idxDriveCurrent;" +
            "v3-links?units=m&par=samsung_widget")
    Observable<List<TWCCommonLocalGSon>> getGeoLocalWeatherMultiRx(@Query("geocodes") final String geoIds,
                                                           @Query("language") final String language);

    /**
     * Multi-geocode marker data as an Observable list.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v3-links?units=m&par=samsung_widget")
    Observable<List<TWCMarkerDataGSon>> getGeoMarkerDataMultiRx(@Query("geocodes") final String geoIds,
                                                          @Query("language") final String language);

    /**
     * Takes {indices} and omits v3-links, so its product list differs from the Call-form
     * getGeoLocalWeather.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v2fcsthourly24{indices}?units=m&par=samsung_widget")
    Observable<TWCCommonLocalGSon> getGeoLocalWeatherRx(@Path("indices") String indices, @Query("geocode") final String geoId,
                                                        @Query("language") final String language);
    /**
     * Single-geocode marker data as a Call.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v3-links?units=m&par=samsung_widget")
    Call<TWCMarkerDataGSon> getGeoMarkerData(@Query("geocode") final String geoId,
                                             @Query("language") final String language);


    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v3-links?units=m&par=samsung_widget")
    Observable<TWCMarkerDataGSon> getGeoMarkerDataRx(@Query("geocode") final String geoId,
                                             @Query("language") final String language);

    /**
     * Call form of getGeoMarkerDataMultiRx.
     */
    @GET("v2/aggcommon/v3-location-point;v3-wx-observations-current;v2fcstdaily7s;" +
            "v3-links?units=m&par=samsung_widget")
    Call<List<TWCMarkerDataGSon>> getGeoMarkerDataMulti(@Query("geocodes") final String geoIds,
                                                        @Query("language") final String language);

}
