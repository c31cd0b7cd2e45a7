/*
 * Declares the parameterless video request in Call and Observable forms, decoding a JSON array
 * into a list of WNIBroadcastGSon.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIBroadcastGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WniVideoRetrofitService {
    @GET("api/video.cgi")
    Call<List<WNIBroadcastGSon>> getVideo();

    @GET("api/video.cgi")
    Observable<List<WNIBroadcastGSon>> getVideoRx();
}
