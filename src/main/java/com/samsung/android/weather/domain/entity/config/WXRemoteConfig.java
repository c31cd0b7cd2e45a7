/*
 * Bundles a version string, an expiry time, one WXTopBanner and two lists of dispute entries into
 * a single config object. The nested Builder collects these into a Param, and build hands that
 * Param to the private constructor unchanged. The getters return the stored references as they
 * are. toString nests each child's own toString, so one call prints the whole tree.
 */
package com.samsung.android.weather.domain.entity.config;

import java.util.List;

public class WXRemoteConfig {
    /**
     * Set only by the private constructor, so the Builder path always yields a non-null Param.
     */
    Param data;

    private WXRemoteConfig(Param param) {
        data = param;
    }

    public String getVersion() {
        return data.version;
    }

    /**
     * Reads 0 if setExpireTime was never called, because the long field keeps its default.
     */
    public long getExpireTime() {
        return data.expireTime;
    }

    public WXTopBanner getTopBannerConfig() {
        return data.topBanner;
    }

    /**
     * Gives back the list handed to setDisputeNotations, or null if none was set; the list is not
     * copied.
     */
    public List<WXDisputeNotation> getDisputeNotations() {
        return data.disputeNotations;
    }

    public List<WXDisputeContent> getDisputeContents() {
        return data.disputeContents;
    }

    static class Param {
        String version;
        long expireTime;
        WXTopBanner topBanner;
        List<WXDisputeNotation> disputeNotations;
        List<WXDisputeContent> disputeContents;

        @Override
        public String toString() {
            // Each null child is printed as the text null rather than calling toString on it,
            // which keeps a partly filled config from throwing here.
            return ", version'" + version +
                    ", expireTime'" + expireTime +
                    ", topBannerConfig='" + (topBanner == null ? null : topBanner.toString()) +
                    ", disputeNotations='" + (disputeNotations == null ? null : disputeNotations.toString()) +
                    ", disputeContents='" + (disputeContents == null ? null : disputeContents.toString()) + '\'';
        }
    }

    public static class Builder {
        Param data;

        {
            data = new Param();
        }

        public Builder setVersion(String version) {
            data.version = version;
            return this;
        }

        public Builder setTopBannerConfig(WXTopBanner topBannerConfig) {
            data.topBanner = topBannerConfig;
            return this;
        }

        public Builder setExpireTime(long expiredTime) {
            data.expireTime = expiredTime;
            return this;
        }

        public Builder setDisputeNotations(List<WXDisputeNotation> disputeNotations) {
            data.disputeNotations = disputeNotations;
            return this;
        }

        public Builder setDisputeContents(List<WXDisputeContent> contents) {
            data.disputeContents = contents;
            return this;
        }

        public WXRemoteConfig build() {
            // The new config shares this builder's Param, so setters called afterwards change it
            // too.
            return new WXRemoteConfig(data);
        }
    }

    @Override
    public String toString() {
        return "WXRemoteConfig {" +
                ("" + (data != null ? data.toString() : "")) + '\'' +
                '}';
    }
}
