/*
 * Maps a parsed remote configuration into WXRemoteConfig by setting the version and an expiry,
 * then adding the top banner, dispute notations and dispute contents. Each section comes from a
 * private helper that returns null when its source is absent, and map calls the matching builder
 * setter only for non-null results, so absent sections keep whatever default the builder has.
 * Numeric fields arrive as strings and are parsed here, so a malformed number throws
 * NumberFormatException out of map.
 */
package com.samsung.android.weather.persistence.source.remote.service.config.impl;

import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.config.WXDisputeContent;
import com.samsung.android.weather.domain.entity.config.WXDisputeNotation;
import com.samsung.android.weather.domain.entity.config.WXRemoteConfig;
import com.samsung.android.weather.domain.entity.config.WXTopBanner;
import com.samsung.android.weather.domain.entity.config.WXTopBannerContent;
import com.samsung.android.weather.persistence.source.remote.entities.gson.config.DetailConfigGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.config.DisputeConfigGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.config.RemoteConfigGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.config.sub.DisputeContentGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.config.sub.DisputeNotationGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.config.sub.TopBannerContentGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.config.sub.TopBannerGSon;
import com.samsung.android.weather.persistence.source.remote.service.config.WXRemoteConfigMapper;

import java.util.ArrayList;
import java.util.List;

public class WXRemoteConfigMapperImpl implements WXRemoteConfigMapper {

    @Override
    public WXRemoteConfig map(RemoteConfigGSon config) {
        // maxAge is treated as days: the L suffix makes the multiplier a long, so the product is
        // computed in long arithmetic, e.g. maxAge 2 gives now + 2 * 86,400,000 = now +
        // 172,800,000 ms.
        WXRemoteConfig.Builder builder = new WXRemoteConfig.Builder()
            .setVersion(config.getVersion())
            .setExpireTime(System.currentTimeMillis() + config.getMaxAge() * (24 * 60 * 60 * 1000L));

        WXTopBanner topBanner = getTopBanner(config.getDetail());
        if (topBanner != null) {
            builder.setTopBannerConfig(topBanner);
        }

        List<WXDisputeNotation> notations = getDisputeNotation(config.getDispute());
        if (notations != null) {
            builder.setDisputeNotations(notations);
        }

        List<WXDisputeContent> contents = getDisputeContents(config.getDispute());
        if (contents != null) {
            builder.setDisputeContents(contents);
        }

        return builder.build();
    }

    /**
     * Returns null when the detail section or its top banner is missing; otherwise a banner whose
     * three timing fields are set only when their strings are non-empty, since TextUtils.isEmpty
     * is true for both null and empty.
     */
    private WXTopBanner getTopBanner(DetailConfigGSon detailGSon) {
        if (detailGSon != null && detailGSon.getTopBanner() != null) {
            TopBannerGSon topBannerGSon = detailGSon.getTopBanner();
            WXTopBanner.Builder builder = new WXTopBanner.Builder();
            if (!TextUtils.isEmpty(topBannerGSon.getViStartDelay())) {
                // Float.parseFloat accepts text such as "0.5"; text that is not a number throws
                // and aborts the whole mapping.
                builder.setViStartDelay(Float.parseFloat(topBannerGSon.getViStartDelay()));
            }

            if (!TextUtils.isEmpty(topBannerGSon.getViStartDuration())) {
                builder.setViStartDuration(Float.parseFloat(topBannerGSon.getViStartDuration()));
            }

            if (!TextUtils.isEmpty(topBannerGSon.getContentRollingDuration())) {
                builder.setContentRollingDuration(Float.parseFloat(topBannerGSon.getContentRollingDuration()));
            }

            List<WXTopBannerContent> contents = getTopBannerContent(topBannerGSon);
            if (contents != null) {
                builder.setContents(contents);
            }

            return builder.build();
        }

        return null;
    }

    /**
     * Keeps absence apart from emptiness: a null contents list gives null, so setContents is
     * skipped, while an empty list gives an empty list that is still set.
     */
    private List<WXTopBannerContent> getTopBannerContent(TopBannerGSon topBannerGSon) {
        List<WXTopBannerContent> list = new ArrayList<>();
        if (topBannerGSon.getContents() != null) {
            for (TopBannerContentGSon sub : topBannerGSon.getContents()) {
                // type and maxItem must be integer strings; maxItem becomes the content's limit,
                // so "5" yields limit 5.
                WXTopBannerContent content = new WXTopBannerContent.Builder()
                    .setType(Integer.parseInt(sub.getType()))
                    .setLimit(Integer.parseInt(sub.getMaxItem()))
                    .build();

                list.add(content);
            }
        } else {
            return null;
        }

        return list;
    }

    /**
     * Reads only the notation list of the dispute section; each entry copies sales code, country
     * code and the show-country flag, keeping source order.
     */
    private List<WXDisputeNotation> getDisputeNotation(DisputeConfigGSon config) {
        if (config != null && config.getNotation() != null) {
            List<WXDisputeNotation> list = new ArrayList<>();
            for (DisputeNotationGSon sub : config.getNotation()) {
                WXDisputeNotation item = new WXDisputeNotation.Builder()
                    .setSalesCode(sub.getSalesCode())
                    .setCountryCode(sub.getCountryCode())
                    .setShowCountry(sub.isShowCountry())
                    .build();

                list.add(item);
            }

            return list;
        }

        return null;
    }

    /**
     * Reads the content list of the same dispute section independently of getDisputeNotation, so
     * either list can be present without the other.
     */
    private List<WXDisputeContent> getDisputeContents(DisputeConfigGSon config) {
        if (config != null && config.getContent() != null) {
            List<WXDisputeContent> list = new ArrayList<>();
            for (DisputeContentGSon sub : config.getContent()) {
                WXDisputeContent content = new WXDisputeContent.Builder()
                    .setSalesCode(sub.getSalesCode())
                    .setBlockContent(sub.isBlockContent())
                    .setContents(sub.getContents())
                    .build();

                list.add(content);
            }

            return list;
        }

        return null;
    }
}
