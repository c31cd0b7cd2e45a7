/*
 * Parses JSON into a new object of the receiver's runtime class, cast unchecked to the caller's
 * type.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api;

import com.google.gson.Gson;

public abstract class Response {
    public <T extends Response> T fromJson(String json) {
        Gson gson = new Gson();
        return (T) gson.fromJson(json, getClass());
    }
}
