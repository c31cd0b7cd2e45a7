/*
 * Groups one banner's three parts: its posting period, its ad image and its ad text. Each part
 * sits in a field with a getter and setter that do no checking, so a caller reading an item must
 * expect any part to be null. The toString joins the parts' own strings into one line for display.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.members.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class MembersBannerItemGson extends GSonBase {

    /**
     * None of the three fields is given a default, so an item built without them keeps null in
     * each.
     */
    MembersBannerPostingPeriodGSon postingPeriod;
    MembersBannerAdImageGSon        adImage;
    MembersBannerAdTextGSon         adText;

    public MembersBannerPostingPeriodGSon getPostingPeriod() {
        return postingPeriod;
    }

    public void setPostingPeriod(MembersBannerPostingPeriodGSon postingPeriod) {
        this.postingPeriod = postingPeriod;
    }

    public MembersBannerAdImageGSon getAdImage() {
        return adImage;
    }

    public void setAdImage(MembersBannerAdImageGSon adImage) {
        this.adImage = adImage;
    }

    public MembersBannerAdTextGSon getAdText() {
        return adText;
    }

    public void setAdText(MembersBannerAdTextGSon adText) {
        this.adText = adText;
    }

    /**
     * Each part's own toString is nested in the output, so adText shows as
     * adText='BannerAdText{top=..., bottom='...'}'. Its inner quotes sit inside this method's
     * quotes, while postingPeriod is left unquoted.
     */
    @Override
    public String toString() {
        // Converts all three parts with String.valueOf, so a null postingPeriod, adImage or
        // adText is shown as "null".
        return "BannerItemGson{"
                + "postingPeriod=" + String.valueOf(postingPeriod)
                + ", adImage='" + String.valueOf(adImage) + '\''
                + ", adText='" + String.valueOf(adText) + '\'' + '}';
    }
}
