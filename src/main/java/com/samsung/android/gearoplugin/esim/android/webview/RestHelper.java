/*
 * Sends a JSON POST synchronously. The URL goes to HttpManager, whose static setUrl splits it into
 * a base and a path and whose factory builds a Retrofit client for the private ApiService. The
 * stored path is then filled into the POST template.
 */
package com.samsung.android.gearoplugin.esim.android.webview;

import com.samsung.android.gearoplugin.esim.android.webview.rest.HttpManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class RestHelper {

    private static final String TAG = RestHelper.class.getSimpleName();

    public static Response<ResponseBody> syncPostRequest(String url, Map<String, String> headersMap, String data) throws IOException {
        HttpManager.setUrl(url);
        ApiService apiService = HttpManager.createServiceSupportedRedirect(ApiService.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        // Blocks the calling thread until the reply arrives. Error status codes still return a
        // Response, while transport failures throw IOException.
        return apiService.sendPostRequest(HttpManager.getPath(), headersMap, body).execute();
    }

    private interface ApiService {
        @POST("{path}")
        Call<ResponseBody> sendPostRequest(@Path(value = "path", encoded = true) String path, @HeaderMap Map<String, String> headersMap, @Body RequestBody body);
    }
}
