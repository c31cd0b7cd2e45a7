package com.samsung.android.weather.network.v1.response.gson.twc.sub;

import com.samsung.android.weather.network.v1.response.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCMetadataGSon extends GSonBase {
}
