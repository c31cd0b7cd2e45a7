/*
 * Wraps a failed Retrofit call in one unchecked exception whose Kind tells callers how to react.
 * Instances come from the three static factories, since the constructor is package-private. Only
 * httpError keeps the url, Response and Retrofit. networkError and unexpectedError leave those
 * null and keep the cause instead, so callers should check getKind before reading them.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A failed Retrofit call, by kind: HTTP (the server answered with an error status; the response
 * is kept), NETWORK (an IOException on the way) or UNEXPECTED (anything else).
 */
public class WXRetrofitException extends RuntimeException {
    public enum Kind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }

    private final String url;
    private final Response response;
    private final Kind kind;
    private final Retrofit retrofit;

    WXRetrofitException(String message, String url, Response response, Kind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    /**
     * The message joins status code and reason: a 404 with reason "Not Found" gives "404 Not
     * Found". The response must not be null, or building the message fails.
     */
    public static WXRetrofitException httpError(String url, Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new WXRetrofitException(message, url, response, Kind.HTTP, null, retrofit);
    }

    /**
     * The message is the IOException's own getMessage, which can be null.
     */
    public static WXRetrofitException networkError(IOException exception) {
        return new WXRetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception, null);
    }

    public static WXRetrofitException unexpectedError(Throwable exception) {
        return new WXRetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, null);
    }

    public String getUrl() {
        return url;
    }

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
