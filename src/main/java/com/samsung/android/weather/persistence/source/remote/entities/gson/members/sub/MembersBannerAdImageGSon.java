/*
 * Carries one banner's image address, link target, a saSSO flag and a voice-assistance string.
 * Gson fills each field from the JSON key that matches its field name, and a missing key leaves
 * that string null.
 */
package com.samsung.android.weather.persistence.source.remote.entities.gson.members.sub;

import com.samsung.android.weather.persistence.source.remote.entities.gson.GSonBase;

public class MembersBannerAdImageGSon extends GSonBase {

    String imageUrl;
    String linkUrl;
    /**
     * A primitive, so Gson leaves it false when the key is absent or the value is a JSON null.
     */
    boolean saSSO;
    String voiceAssistance;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isSaSSO() {
        return saSSO;
    }

    public void setSaSSO(boolean saSSO) {
        this.saSSO = saSSO;
    }

    public String getVoiceAssistance() {
        return voiceAssistance;
    }

    public void setVoiceAssistance(String voiceAssistance) {
        this.voiceAssistance = voiceAssistance;
    }

    /**
     * Quotes every value except imageUrl. Null strings appear as the text null rather than
     * throwing.
     */
    @Override
    public String toString() {
        return "BannerAdImage{"
                + "imageUrl=" + imageUrl
                + ", linkUrl='" + linkUrl + '\''
                + ", saSSO='" + saSSO + '\''
                + ", voiceAssistance='" + voiceAssistance + '\'' + '}';
    }
}
