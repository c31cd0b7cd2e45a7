/*
 * Holds a title, a url and a variants object for one playlist entry.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class TwcV3CmsPartnerPlaylist extends GSonBase {
    String title;

    String url;

    /**
     * Typed as the TwcVariantsGSon in the sub package, whose single field maps the JSON key "0" to
     * get0(). It is not the empty class of the same name in this package.
     */
    com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub.sub.TwcVariantsGSon variants;


    public com.samsung.android.weather.persistence.source.remote.entities.gson.twc.cmsNAlertSub.sub.TwcVariantsGSon getVariants() {
        return variants;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
