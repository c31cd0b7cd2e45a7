/*
 * Wraps a failed Retrofit call in one unchecked exception whose kind tells the three cases apart.
 * Outside this package the static factories are the only way to build one, and each fills only the
 * fields its kind has. HTTP errors keep the url, the Response and the Retrofit instance, so
 * handlers can read the status and the error body. NETWORK and UNEXPECTED errors keep only the
 * cause and its message.
 */
package com.samsung.android.weather.network.v2;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A failed Retrofit call, by kind: HTTP (the server answered with an error status; the response
 * is kept), NETWORK (an IOException on the way) or UNEXPECTED (anything else).
 */
public class RetrofitException extends RuntimeException {
    public enum Kind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }

    private final String url;
    private final Response response;
    private final Kind kind;
    private final Retrofit retrofit;

    /**
     * The cause is handed to RuntimeException, so getCause returns it. It is null for HTTP errors.
     */
    RetrofitException(String message, String url, Response response, Kind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        // The message joins the status code and the reason phrase. A 404 reply with reason Not
        // Found gives 404 Not Found, and an empty reason leaves a trailing space, as in 404
        // followed by a space.
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null, retrofit);
    }

    public static RetrofitException networkError(IOException exception) {
        // url, response and retrofit are null for this kind. The message is the IOException's own,
        // which may itself be null.
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, null);
    }

    public String getUrl() {
        return url;
    }

    /**
     * This is non-null only for HTTP, so callers check getKind before reading it.
     */
    public Response getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
