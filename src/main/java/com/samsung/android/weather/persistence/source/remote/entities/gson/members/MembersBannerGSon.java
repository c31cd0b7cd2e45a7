/*
 * Holds a rolling banner payload that Gson reads by field name: an interval and a list of banner
 * items, each of which nests its own posting-period, image and text parts.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.members;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;
import com.samsung.android.weather.persistence.source.remote.entities.gson.members.sub.MembersBannerItemGson;

import java.util.List;

public class MembersBannerGSon extends GSonBase {

    /**
     * This field has no annotation, so Gson matches the JSON key rollingInterval by field name.
     * Because it is a primitive, an absent key leaves it at 0.
     */
    long rollingInterval;

    List<MembersBannerItemGson> banner;

    public long getRollingInterval() {
        return rollingInterval;
    }

    public void setRollingInterval(long rollingInterval) {
        this.rollingInterval = rollingInterval;
    }

    public List<MembersBannerItemGson> getBanner() {
        return banner;
    }

    public void setBanner(List<MembersBannerItemGson> banner) {
        this.banner = banner;
    }

    /**
     * Prints only the banner list, under the label BannersGson. A null list is printed as the text
     * null.
     */
    @Override
    public String toString() {
        return "BannersGson{"
                + "banners=" + banner + '}';
    }
}
