/*
 * One playlist entry with a title, a URL string and a nested variants object; all three are null
 * when the JSON leaves them out.
 */
package com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub;

import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TwcV3CmsPartnerPlaylist extends GSonBase {
    /**
     * TwcVariantsGSon declares no fields itself, so this object keeps only what GSonBase defines.
     */
    com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub.TwcVariantsGSon variants;

    String title;

    String url;


    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public com.samsung.android.weather.persistence.network.entities.gson.twc.cmsNAlertSub.TwcVariantsGSon getVariants() {
        return variants;
    }
}
