package com.samsung.android.weather.persistence.network.entities.gson.wcn.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class WCNRecommendCityGSon extends GSonBase {
}
