/*
 * Describes a top banner as a list of WXTopBannerContent entries plus three float timing values.
 * The nested Builder fills a Param record, and build gives it to the private constructor, which
 * keeps it without copying. The getters read from that Param, and toString lists the timings first
 * and then the contents.
 */
package com.samsung.android.weather.domain.entity.config;

import java.util.List;

public class WXTopBanner {
    /**
     * Never null when made by the Builder; floats left unset read as 0.0 and contents as null.
     */
    Param data;

    private WXTopBanner(Param param) {
        data = param;
    }

    /**
     * Returns the list given to setContents itself, so edits made through either reference are
     * seen by both.
     */
    public List<WXTopBannerContent> getContents() {
        return data.contents;
    }

    public float getViStartDelay() {
        return data.viStartDelay;
    }

    public float getViStartDuration() {
        return data.viStartDuration;
    }

    public float getContentRollingDuration() {
        return data.contentRollingDuration;
    }

    static class Param {
        List<WXTopBannerContent> contents;
        float viStartDelay;
        float viStartDuration;
        float contentRollingDuration;

        @Override
        public String toString() {
            // A null contents list prints as null; otherwise each entry's own toString is used
            // through the list's toString.
            return "viStartDelay='" + viStartDelay +
                    ", viStartDuration='" + viStartDuration +
                    ", contentRollingDuration='" + contentRollingDuration +
                    ", contents'" + (contents == null ? null : contents.toString()) + '\'';
        }
    }

    public static class Builder {
        Param data;

        {
            data = new Param();
        }

        public Builder setContents(List<WXTopBannerContent> contents) {
            data.contents = contents;
            return this;
        }

        public Builder setViStartDelay(float viStartDelay) {
            data.viStartDelay = viStartDelay;
            return this;
        }

        public Builder setViStartDuration(float viStartDuration) {
            data.viStartDuration = viStartDuration;
            return this;
        }

        public Builder setContentRollingDuration(float contentRollingDuration) {
            data.contentRollingDuration = contentRollingDuration;
            return this;
        }

        public WXTopBanner build() {
            // Hands over the shared Param, so one builder used for two builds makes two banners
            // that change together.
            return new WXTopBanner(data);
        }
    }

    @Override
    public String toString() {
        return "WXTopBannerConfig {" +
                ("" + (data != null ? data.toString() : "")) + '\'' +
                '}';
    }
}
