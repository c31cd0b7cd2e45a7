/*
 * Holds a banner ad's text as two items, top and bottom, with plain getters and setters that store
 * and return them unchanged. Nothing checks or links the two, so either can be set or left null on
 * its own.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.members.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class MembersBannerAdTextGSon extends GSonBase {

    /**
     * Package-private with no initializer, so each item stays null until it is set.
     */
    MembersBannerAdTextItemGSon top;
    MembersBannerAdTextItemGSon bottom;

    public MembersBannerAdTextItemGSon getTop() {
        return top;
    }

    public void setTop(MembersBannerAdTextItemGSon top) {
        this.top = top;
    }

    public MembersBannerAdTextItemGSon getBottom() {
        return bottom;
    }

    public void setBottom(MembersBannerAdTextItemGSon bottom) {
        this.bottom = bottom;
    }

    /**
     * Concatenation prints a null item as the text null, and only bottom's value is wrapped in
     * single quotes.
     */
    @Override
    public String toString() {
        // Either top or bottom may be null, for example when the
        // payload omits one of them.
        return "BannerAdText{"
                + "top=" + top
                + ", bottom='" + bottom + '\'' + '}';
    }
}
