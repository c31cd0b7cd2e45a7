package com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub;

import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TwcV3alertsHeadlines extends GSonBase {
    List<com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub.TwcAlert> alerts;


    public List<com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub.TwcAlert> getAlerts() {
        return alerts;
    }
}
