package com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TwcVariantsGSon extends GSonBase {
}
