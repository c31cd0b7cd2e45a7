/*
 * Holds the single app-wide resource provider. Callers fetch the holder through get() and install
 * a provider with setProvider before reading it back with getProvider().
 */
package com.samsung.android.weather.app.common.resource;

public class WXACResource {

    private static WXACResource INSTANCE = null;

    WXACResourceProvider mResourceProvider;

    public WXACResourceProvider getProvider() {
        return mResourceProvider;
    }

    public void setProvider(WXACResourceProvider provider) {
        mResourceProvider = provider;
    }

    public static WXACResource get() {
        // Created lazily on first access. After clearInstance the next call builds a fresh holder
        // whose provider is null until set again.
        if (INSTANCE == null) {
            INSTANCE = new WXACResource();
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}
