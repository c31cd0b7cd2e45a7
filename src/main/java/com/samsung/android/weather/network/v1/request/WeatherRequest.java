/*
 * Volley request that hands parsing to an IRequestHelper: the helper supplies the URL and session
 * headers come from RequestHeader. After the body is parsed into the helper, that same helper
 * object is delivered to the INetworkCallback as the response.
 */
package com.samsung.android.weather.network.v1.request;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.Map;

public class WeatherRequest<T> extends Request<IRequestHelper> {
    /**
     * Receives the parsed helper on success; errors arrive through the inherited onErrorResponse.
     */
    public interface INetworkCallback<T> extends Response.ErrorListener {
        void onResponse(IRequestHelper<T> response);
    }

    private final INetworkCallback<T> mListener;
    private final IRequestHelper mRequestHelper;

    public WeatherRequest(int method, IRequestHelper requestHelper, INetworkCallback<T> listener) {
        super(method, requestHelper.getUrl(), listener);
        SLog.d("","===== Request URL =====");
        SLog.d("",  getUrl());
        mListener = listener;
        mRequestHelper = requestHelper;
    }

    @Override
    protected void deliverResponse(IRequestHelper response) {
        mListener.onResponse(response);
    }

    /**
     * Passing some request headers
     * */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> header = RequestHeader.getSessionHeader();
        return header;
    }

    @Override
    protected Response<IRequestHelper> parseNetworkResponse(NetworkResponse response) {
        String reponseData;
        GzipHelper  gzipHelper = new GzipHelper();

        // Gzip bodies are decompressed first; otherwise the bytes are decoded with the platform's
        // default charset.
        if (gzipHelper.isGZipStream(response))
            reponseData = gzipHelper.getInputString(response);
        else
            reponseData = new String(response.data);
        SLog.d("","===== Response =====");
        SLog.d("",  getUrl());

        // Full response bodies are logged only on eng builds.
        if(Build.TYPE.equals("eng")) {
            SLog.d("", reponseData);
            SLog.d("", "=========================");
        }
        mRequestHelper.parseResponse(response.statusCode, response.headers, reponseData);
        // A null cache entry means Volley stores nothing for this response.
        return Response.success(mRequestHelper, null);
    }
}
