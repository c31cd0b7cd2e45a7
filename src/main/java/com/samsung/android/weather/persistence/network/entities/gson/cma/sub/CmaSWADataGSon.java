package com.samsung.android.weather.persistence.network.entities.gson.cma.sub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class CmaSWADataGSon extends GSonBase {
}
