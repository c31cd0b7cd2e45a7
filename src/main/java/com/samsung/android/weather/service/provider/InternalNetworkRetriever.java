package com.samsung.android.weather.service.provider;

import android.content.Context;

/**
 * The weather data service used inside this process: one shared InternalNetworkRetriverHelper whose
 * results go to the callbacks registered here.
 */
public class InternalNetworkRetriever extends InternalNetworkRetriverHelper {
    private static InternalNetworkRetriever sInstance;

    private InternalNetworkRetriever(Context context) {
        super(context, new ServiceBroadcastable());
    }

    public static synchronized InternalNetworkRetriever getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InternalNetworkRetriever(context);
        }
        return sInstance;
    }
}
