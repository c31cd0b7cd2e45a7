/*
 * Runs a two-round POST exchange over Apache DefaultHttpClient, in which the second request body
 * is built from a value the caller returns after seeing the first response. sendRequest builds a
 * POST from firstRequest's URL and headers, has gzipWriter write the body, executes it and always
 * gunzips a 200 response before passing the text to firstResponse.onResponse together with a
 * listener. When that listener's onResult fires, a Tasker handed to HeavyTaskRunner builds, sends
 * and reads the second POST. Handled failures reach firstResponse as text prefixed
 * "aka_error_start:", and paths that end the exchange shut down the client's connection manager.
 */
package com.att.halox.plugin.core;

import android.content.Context;
import android.util.Log;

import com.att.halox.plugin.utils.LogUtil;
import com.dalvarel.MyConveyor.core.Tasker;
import com.dalvarel.MyConveyor.util.HeavyTaskRunner;
import com.dalvarel.itool.SystemUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The main function of class is using DefaultHttpClient to implement the request of EapAka
 */
class MyHttpClientEngine {

    /**
     * Set by sendRequest and read again inside the listener, so the second POST reuses the first
     * request's URL and header map and secondRequest supplies only the body.
     */
    private String url_first = null;
    private Map<String, String> headers = null;

    /**
     * Receives the HttpPost itself rather than an output stream, as the null first argument in
     * both calls shows.
     */
    private final HttpGzipWriter gzipWriter = new MyHttpClientGzipWriter();

    @SuppressWarnings("deprecation")
    public void sendRequest(final Context mContext, final NetWorkResponse firstResponse, final NetWorkResponse secondResponse, EapAkaRequest firstRequest, final EapAkaRequest secondRequest) {
        // One client serves both rounds, so it must stay open across the listener callback; its
        // connection manager is shut down only on a terminal path.
        final HttpClient httpclient = new DefaultHttpClient();

        HttpRequestBase mHttpPost = null;

        try {
            url_first = firstRequest.loadUrl().getValue();

            LogUtil.LogMe("the url in first request is:" + url_first);
            // A fresh map for each call, filled by applyHeader and kept in the field for the
            // second round.
            headers = new HashMap<String, String>();

            Log.d("Class", "log tag 1");
            firstRequest.applyHeader(headers);
            Log.d("Class", "log tag 2");
            mHttpPost = buildRequest(url_first, headers);
            Log.d("Class", "log tag 3");
            String data = firstRequest.buildRequestData(null);
            Log.d("Class", "log tag 4");
            // The cast holds because buildRequest always creates an HttpPost.
            gzipWriter.writeByGzipFormat(null, data, firstResponse, (HttpPost) mHttpPost);
            Log.d("Class", "log tag 5");
        } catch (Exception e) {
            // Any exception during setup is reported, the client is shut down, and the method
            // returns so execute is never reached with a null request.
            Log.e("Class", "the exceptions on debug:" + e.getMessage());
            firstResponse.onResponse("aka_error_start:" + e.getMessage(), null);
            httpclient.getConnectionManager().shutdown();
            return;
        }


        try {
            LogUtil.LogMe("before request!");
            HttpResponse response = httpclient.execute(mHttpPost);
            LogUtil.LogMe("after request!");
            int responseCode = response.getStatusLine().getStatusCode();
            LogUtil.LogMe("http response status code for first call:" + responseCode);
            if (responseCode == 200) {
                // The body is gunzipped whatever its Content-Encoding, so a plain body makes the
                // GZIPInputStream constructor throw an IOException, which the catch below reports.
                GZIPInputStream basin = new GZIPInputStream(response.getEntity().getContent());
                final String firstResponseTxt = EakAkaUtil.streamReader(basin, firstResponse);
                if (!SystemUtil.isTxtEmpty(firstResponseTxt)) {
                    LogUtil.LogMe("firstResponseTxt is :" + firstResponseTxt);
                    // The second round starts only when this listener's onResult is called, so the
                    // shutdowns for a successful first round all happen inside it.
                    firstResponse.onResponse(firstResponseTxt, new ResponseHandlerListener() {
                        @Override
                        public void onResult(final String result) {
                            // The whole second round runs inside the Tasker given to
                            // HeavyTaskRunner, not directly in onResult.
                            HeavyTaskRunner.runTask(new Tasker() {

                                @Override
                                public void onTask() {
                                    //start call again
                                    if (!SystemUtil.isTxtEmpty(result)) {
                                        try {
                                            LogUtil.LogMe("build the second call...");
                                            // Built from the fields, not from
                                            // secondRequest.loadUrl, so both rounds post to the
                                            // same URL with the same headers.
                                            HttpRequestBase secondRequestBase = buildRequest(url_first, headers);
                                            // The value the caller passed to onResult becomes the
                                            // input of the second body; an empty value takes the
                                            // give-up branch below instead.
                                            String second_data = secondRequest.buildRequestData(result);
                                            gzipWriter.writeByGzipFormat(null, second_data, secondResponse, (HttpPost) secondRequestBase);
                                            HttpResponse secondResponseBase = httpclient.execute(secondRequestBase);
                                            int secondResponseCode = secondResponseBase.getStatusLine().getStatusCode();
                                            LogUtil.LogMe("http response status code for second call:" + secondResponseCode);
                                            if (secondResponseCode == 200) {
                                                GZIPInputStream secondBasin = new GZIPInputStream(secondResponseBase.getEntity().getContent());
                                                final String secondResponseTxt = EakAkaUtil.streamReader(secondBasin, secondResponse);
                                                if (!SystemUtil.isTxtEmpty(secondResponseTxt)) {
                                                    LogUtil.LogMe("secondResponseTxt received, length:" + secondResponseTxt.length());
                                                    secondResponse.onResponse(secondResponseTxt, null);
                                                } else {
                                                    LogUtil.LogMe("secondResponseTxt is null ,give up!");
                                                    // Second-round errors are still delivered to
                                                    // firstResponse with the same prefix, so one
                                                    // callback receives every error text.
                                                    firstResponse.onResponse("aka_error_start:" + "secondResponseTxt is null ,give up!", null);
                                                }


                                            } else {
                                                firstResponse.onResponse("aka_error_start:" + "Invalid responseCode in secondRequest,responseCode is:" + secondResponseCode, null);
                                            }
                                        } catch (IOException e) {
                                            Log.e(getClass().getSimpleName(), "IOException ..>>>> is :" + e.getMessage());
                                            LogUtil.LogMe("IOException ..>>>> is :" + e.getMessage());
                                            firstResponse.onResponse("aka_error_start:" + e.getMessage(), null);
                                        } finally {
                                            if (httpclient != null) {
                                                httpclient.getConnectionManager().shutdown();
                                            }
                                        }
                                    } else {
                                        LogUtil.LogMe("response_authentication is null ,give up!");
                                        firstResponse.onResponse("aka_error_start:" + "response_authentication is null ,give up!", null);
                                        if (httpclient != null) {
                                            httpclient.getConnectionManager().shutdown();
                                        }
                                    }
                                }
                            });

                        }
                    });
                } else {
                    LogUtil.LogMe("firstResponseTxt is null ,give up!");
                    firstResponse.onResponse("aka_error_start:" + "firstResponseTxt is null ,give up!", null);
                    httpclient.getConnectionManager().shutdown();
                }
            } else {
                firstResponse.onResponse("aka_error_start:" + "Invalid responseCode in firstRequest,responseCode is:" + responseCode, null);
                httpclient.getConnectionManager().shutdown();
            }
        } catch (MalformedURLException e) {
            LogUtil.e("MyHttpClientEngine", "the MalformedURLException in the request:" + e.getMessage());
            firstResponse.onResponse("aka_error_start:" + e.getMessage(), null);
            httpclient.getConnectionManager().shutdown();
        } catch (IOException e) {
            LogUtil.e("MyHttpClientEngine", "the IOException in the request:" + e.getMessage());
            firstResponse.onResponse("aka_error_start:" + e.getMessage(), null);
            httpclient.getConnectionManager().shutdown();
        }

    }


    /**
     * Always returns an HttpPost for the given URL; an empty map adds no headers, while a map with
     * two entries adds and logs two headers in HashMap iteration order, which is unspecified.
     */
    private static HttpRequestBase buildRequest(String url, Map<String, String> headers) {
        HttpRequestBase mHttpPost = new HttpPost(url);
        if (!headers.isEmpty()) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                LogUtil.LogMe("the header :" + key + ",value:" + value);
                mHttpPost.addHeader(key, value);
            }
        }
        return mHttpPost;
    }

}
