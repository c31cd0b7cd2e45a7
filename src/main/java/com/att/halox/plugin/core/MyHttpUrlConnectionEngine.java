/*
 * Performs the same two-round POST exchange over HttpsURLConnection, synchronously, in one static
 * call. The first connection goes to firstRequest's URL with its headers, 45-second timeouts and
 * POST, and the shared gzipWriter writes the body to the connection's output stream. Reading the
 * status sends the request; on 200 the body is gunzipped only when Content-Encoding contains
 * "gzip", and the text goes to firstResponse.onResponse. Its return value feeds the second body,
 * which is sent on a new connection to secondRequest's own URL and headers. Error texts prefixed
 * "aka_error_start:" go to firstResponse for both rounds.
 */
package com.att.halox.plugin.core;

import com.att.halox.plugin.utils.LogUtil;
import com.dalvarel.itool.SystemUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * The main function of class is using HttpURLConnection to implement the request of EapAka
 *
 */
class MyHttpUrlConnectionEngine {

    /**
     * Static, so one writer instance serves every call to sendRequest.
     */
    private static HttpGzipWriter gzipWriter = new MyHttpUrlConnectionGzipWriter();

    public static void sendRequest(NetWorkResponse firstResponse, NetWorkResponse secondResponse, EapAkaRequest firstRequest, EapAkaRequest secondRequest) {

        URLConnection connection = null;
        String firstUrl = firstRequest.loadUrl().getValue();
        LogUtil.LogMe("the  url in first request is:" + firstUrl);
        try {
            connection = new URL(firstUrl).openConnection();
            // setDoOutput(true) must precede getOutputStream, which otherwise throws a
            // ProtocolException; caching is turned off for these POSTs.
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // 45000 ms is 45 seconds, applied separately to connecting and to each read.
            connection.setConnectTimeout(45000);
            connection.setReadTimeout(45000);

            Map<String, String> headers = new HashMap<String, String>();

            firstRequest.applyHeader(headers);

            if (!headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    String value = headers.get(key);
                    LogUtil.LogMe("the header :" + key + ",value:" + value);
                    connection.setRequestProperty(key, value);
                }
            }
            ((HttpsURLConnection) connection).setInstanceFollowRedirects(false);
            ((HttpsURLConnection) connection).setRequestMethod("POST");


            //first call
            LogUtil.LogMe("build the first call...");

            // getOutputStream connects, so the method, headers and redirect setting above must
            // already be set; the writer gets the stream and a null request object.
            gzipWriter.writeByGzipFormat(((HttpsURLConnection) connection).getOutputStream(), firstRequest.buildRequestData(null), firstResponse, null);

            // Completes the request and blocks until the status line arrives or the read timeout
            // ends.
            int responseCode = ((HttpsURLConnection) connection).getResponseCode();
            LogUtil.LogMe("the responseCode for first call is: " + responseCode);

            if (responseCode == 200) {
                String contentEncoding;
                InputStream in;
                //read following content
                contentEncoding = ((HttpsURLConnection) connection).getContentEncoding();
                LogUtil.LogMe("in first call ,the response encoding:" + contentEncoding);
                // A substring test, so both "gzip" and "x-gzip" take the gunzip path, while a null
                // or "identity" encoding reads the raw stream.
                if (contentEncoding != null && contentEncoding.contains("gzip")) {
                    LogUtil.LogMe("applying gzip in first call response!");
                    in = new GZIPInputStream(((HttpsURLConnection) connection).getInputStream());
                } else {
                    in = ((HttpsURLConnection) connection).getInputStream();
                }

                final String firstResponseTxt = EakAkaUtil.streamReader(in, firstResponse);


                if (!SystemUtil.isTxtEmpty(firstResponseTxt)) {
                    LogUtil.LogMe("firstResponseTxt is :" + firstResponseTxt);

                    //start call again
                    String response_authentication = firstResponse.onResponse(firstResponseTxt, null);
                    // Unlike the listener in the client-based engine, the caller's reply here is
                    // the synchronous return value of onResponse; null or empty text ends the
                    // exchange.
                    if (!SystemUtil.isTxtEmpty(response_authentication)) {
                        LogUtil.LogMe("build the second call...");

                        // The second call writes to a new connection opened for the second request.
                        connection = new URL(secondRequest.loadUrl().getValue()).openConnection();
                        // The new connection needs all settings again, because none carry over
                        // from the first one.
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setConnectTimeout(45000);
                        connection.setReadTimeout(45000);
                        Map<String, String> secondHeaders = new HashMap<String, String>();
                        // The map comes from secondRequest, so its headers can differ from the
                        // first round's; with an empty map the loop sets nothing.
                        secondRequest.applyHeader(secondHeaders);
                        for (String key : secondHeaders.keySet()) {
                            connection.setRequestProperty(key, secondHeaders.get(key));
                        }
                        ((HttpsURLConnection) connection).setInstanceFollowRedirects(false);
                        ((HttpsURLConnection) connection).setRequestMethod("POST");
                        // The body is built from response_authentication, tying the second round
                        // to the caller's reply to the first.
                        gzipWriter.writeByGzipFormat(((HttpsURLConnection) connection).getOutputStream(), secondRequest.buildRequestData(response_authentication), secondResponse, null);
                        int secondResponseCode = ((HttpsURLConnection) connection).getResponseCode();

                        LogUtil.LogMe("the responseCode for second call is: " + secondResponseCode);

                        if (secondResponseCode == 200) {
                            String secondContentEncoding;
                            InputStream secondIn;
                            //read following content
                            secondContentEncoding = ((HttpsURLConnection) connection).getContentEncoding();
                            LogUtil.LogMe("in second call ,the response encoding:" + secondContentEncoding);
                            // The same Content-Encoding rule as the first round decides whether to
                            // gunzip.
                            if (secondContentEncoding != null && secondContentEncoding.contains("gzip")) {
                                LogUtil.LogMe("applying gzip in second call response!");
                                secondIn = new GZIPInputStream(((HttpsURLConnection) connection).getInputStream());
                            } else {
                                secondIn = ((HttpsURLConnection) connection).getInputStream();
                            }

                            final String secondResponseTxt = EakAkaUtil.streamReader(secondIn, secondResponse);
                            if (!SystemUtil.isTxtEmpty(secondResponseTxt)) {
                                LogUtil.LogMe("secondResponseTxt received, length:" + secondResponseTxt.length());
                                secondResponse.onResponse(secondResponseTxt,null);
                            } else {
                                LogUtil.LogMe("secondResponseTxt is null ,give up!");

                            }

                        } else {
                            // A bad second-round status is still reported through firstResponse,
                            // which receives every error text.
                            firstResponse.onResponse("aka_error_start:" + "Invalid responseCode in secondRequest,responseCode is:" + secondResponseCode, null);
                        }


                    } else {
                        LogUtil.LogMe("response_authentication is null ,give up!");

                    }

                } else {
                    LogUtil.LogMe("firstResponseTxt is null ,give up!");

                }
            } else {
                firstResponse.onResponse("aka_error_start:" + "Invalid responseCode in firstRequest,responseCode is:" + responseCode, null);
            }

        } catch (MalformedURLException e) {
            // Caught before IOException, its superclass, as the compiler requires.
            LogUtil.e("MyHttpUrlConnectionEngine", "the MalformedURLException in the request:" + e.getMessage());

        } catch (IOException e) {
            LogUtil.e("MyHttpUrlConnectionEngine", "the IOException in the request:" + e.getMessage());
            // Covers connect, write, status and read failures in either round, including an
            // invalid gzip header in a body marked as gzip.
            firstResponse.onResponse("aka_error_start:" + "IOException in the request:" + e.getMessage(), null);

        }
    }


}
