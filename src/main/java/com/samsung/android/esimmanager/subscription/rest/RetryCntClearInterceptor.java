/*
 * OkHttp interceptor that passes each request on, buffers the whole response body and clears the
 * shared error controller's retry count when the response counts as a success. With a
 * RestErrorController, the body is parsed as a JSON array of ResponseBase (gunzipped first when
 * Content-Encoding is gzip), and the count is cleared only if every entry carries the success
 * code. With any other controller, a successful HTTP status and a non-empty body are enough.
 * Parsing reads clones of the buffer, so the body stays readable for later readers.
 */
package com.samsung.android.esimmanager.subscription.rest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.esimmanager.subscription.rest.ericsson.Constants;
import com.samsung.android.esimmanager.subscription.rest.ericsson.RestErrorController;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ResponseBase;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

/**
 *  Clears the retry count of the error controller when a successful response arrives
 */
public class RetryCntClearInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private RestErrorControllerBase mRestErrorControllerBase;

    RetryCntClearInterceptor(RestErrorControllerBase restErrorControllerBase) {
        this.mRestErrorControllerBase = restErrorControllerBase;
    }

    /**
     * Intercept the response
     * @param chain Chain
     * @return Response
     * @throws IOException if the request fails
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        BufferedSource source = response.body().source();
        // Asks the source to load the full body into its buffer, so buffer.size() and the clones
        // below see every byte without consuming the body.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        if (mRestErrorControllerBase instanceof RestErrorController) {
            // In case of esim server, all request and response are arrayed. There is no 1:1 matching between request and response.
            // So, check response body instead of response itself.
            List<ResponseBase> responseBases = getEricssonResponseBase(response, buffer);
            // A null list from a blank body, or an empty list from no body or a parse failure,
            // leaves the retry count unchanged.
            if (responseBases == null || responseBases.size() == 0) {
                return response;
            }

            int successCnt = 0;
            for (int i = 0 ; i < responseBases.size(); i++) {
                if (responseBases.get(i).getResponseCode() == Constants.SUCCESS) {
                    successCnt++;
                }
            }

            // All or nothing: three entries with two successes gives successCnt 2, not 3, so no
            // clear.
            if (successCnt == responseBases.size()) {
                mRestErrorControllerBase.clearRetryCnt();
            }

        } else {
            if (response.isSuccessful() && buffer.size() > 0) {
                mRestErrorControllerBase.clearRetryCnt();
            }
        }

        return response;
    }

    private List<ResponseBase> getEricssonResponseBase(Response response, Buffer buffer) {
        Headers headers = response.headers();
        Long bufferSize = buffer.size();
        try {
            // An empty body skips parsing and falls through to the empty list.
            if (bufferSize > 0) {
                if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                    return getResponseFromGzip(buffer);

                } else {
                    return getResponseFromNonGzip(buffer);
                }
            }
        } catch (Exception e) {
            // Any decompression or JSON failure is only logged and becomes an empty list, so
            // intercept returns the response instead of throwing.
            SubsLog.d("The Exception occurred in the process of checking the response");
        }

        return new ArrayList<>();
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private List<ResponseBase> getResponseFromGzip(Buffer buffer) throws IOException {
        GzipSource gzippedResponseBody = null;
        try {
            // Copy the response body
            gzippedResponseBody = new GzipSource(buffer.clone());
            // Decompress the bytes
            Buffer bufferClone = new Buffer();
            bufferClone.writeAll(gzippedResponseBody);
            String bodyString = bufferClone.readString(UTF8);
            // Gson can return null for a blank body; intercept treats that like an empty
            // list.
            return new Gson().fromJson(bodyString, new TypeToken<List<ResponseBase>>() {}.getType());
        } finally {
            if (gzippedResponseBody != null) {
                // Closes the decompressing source whether parsing succeeded or threw.
                gzippedResponseBody.close();
            }
        }
    }

    private List<ResponseBase> getResponseFromNonGzip(Buffer buffer) {
        // Reading the clone consumes only the copy, leaving the original buffered bytes for
        // whoever reads the response body.
        Buffer bufferClone = buffer.clone();
        String bodyString = bufferClone.readString(UTF8);

        return new Gson().fromJson(bodyString, new TypeToken<List<ResponseBase>>() {}.getType());
    }
}
