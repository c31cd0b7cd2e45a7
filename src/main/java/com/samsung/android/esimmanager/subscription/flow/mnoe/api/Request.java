/*
 * Base for the request bodies: it holds shared constants and serializes the runtime subclass with
 * Gson after logging its masked toString. Gson's defaults leave the static constants out of the
 * JSON.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.esimmanager.EsimManagerHMConnection;

public abstract class Request {
    static final String COMPANION_VENDOR_SAMSUNG = "Samsung";
    public static final String APP = "CompanionDevice";

    public String toJson() {
        Gson gson = new GsonBuilder()
                .create();
        EsimManagerHMConnection.getInstance().eSIMlogging("info", "MNOE", toString());

        return gson.toJson(this);
    }
}
