package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub;

import java.util.List;
import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TwcV3alertsHeadlines extends GSonBase {
    List<TwcAlert> alerts;


    public List<TwcAlert> getAlerts() {
        return alerts;
    }
}
