package com.samsung.android.weather.ui.common.content.service.client;

import java.io.Closeable;

import javax.security.auth.Destroyable;

/**
 * A client of a weather job (current location, refresh): accept starts it for the caller given as
 * from, close cancels it, destroy releases the client.
 */
public interface WXServiceClient extends Closeable, Destroyable {
    void setListener(WXServiceClientListener listener);

    void accept(Object from);
}
