package com.samsung.android.weather.persistence.source.remote.entities.gson.members.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class MembersBannerPostingPeriodGSon extends GSonBase {
    long to;


    public long getTo() {
        return to;
    }
}
