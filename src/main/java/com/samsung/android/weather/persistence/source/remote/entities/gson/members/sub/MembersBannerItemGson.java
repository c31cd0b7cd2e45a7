/*
 * Describes one entry of the banner list in MembersBannerGSon, tying together its posting period,
 * its image and its text. Gson fills the three nested objects from the keys postingPeriod, adImage
 * and adText.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.members.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class MembersBannerItemGson extends GSonBase {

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
     * Dereferences all three nested parts. If a JSON entry lacks postingPeriod, adImage or adText,
     * this throws a NullPointerException. Otherwise each part's own toString builds its segment of
     * the output.
     */
    @Override
    public String toString() {
        return "BannerItemGson{"
                + "postingPeriod=" + postingPeriod.toString()
                + ", adImage='" + adImage.toString() + '\''
                + ", adText='" + adText.toString() + '\'' + '}';
    }
}
