/*
 * Declares the Retrofit endpoints of the CMA weather and geolocation services as RxJava Singles.
 * The provider supplies the base url and the client that adds the signing parameters.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.cma;

import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaGeoPositionGSon;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CmaRetrofitService {

    @GET("data/")
    Single<Response<ResponseBody>> getForecastRawData(@Query(encoded = true, value = "areaid") String areaId, @Query("type") String type);

    @GET("data/")
    Single<List<CmaCommonLocalGSon>> getForecast(@Query(encoded = true, value = "areaid") String areaId, @Query("type") String type);

    @GET("ag9/")
    Single<CmaGeoPositionGSon> geolocation(@Query("lat") String lat, @Query("lon") String lon);

    @GET("data/search/")
    Single<List<CmaCommonLocalGSon>> search(@Query("city") String city);
}
