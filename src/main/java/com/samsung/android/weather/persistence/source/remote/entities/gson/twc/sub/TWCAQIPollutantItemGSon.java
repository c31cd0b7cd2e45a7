package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TWCAQIPollutantItemGSon extends GSonBase {
}
