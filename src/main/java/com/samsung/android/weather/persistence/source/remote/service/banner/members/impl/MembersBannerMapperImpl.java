/*
 * Builds a WXWebBanners from a members banner response, turning each item into a WXWebContentInfo
 * and tightening one shared expiry as it goes. The expiry starts at now plus one day and only
 * moves earlier.
 */
package com.samsung.android.weather.persistence.source.remote.service.banner.members.impl;

import com.samsung.android.weather.domain.entity.web.WXWebBanners;
import com.samsung.android.weather.domain.entity.web.WXWebContentInfo;
import com.samsung.android.weather.persistence.source.remote.entities.gson.members.MembersBannerGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.members.sub.MembersBannerItemGson;
import com.samsung.android.weather.persistence.source.remote.service.banner.WXInHouseBannerMapper;

import java.util.ArrayList;
import java.util.List;

public class MembersBannerMapperImpl implements WXInHouseBannerMapper {

    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int before it is
     * widened to long.
     */
    private final static long TTL = 1000 * 60 * 60 * 24;

    @Override
    public WXWebBanners banners(MembersBannerGSon bannerGSon) {
        List<WXWebContentInfo> bannerList = new ArrayList<>();
        long expireTime = System.currentTimeMillis() + TTL;

        // A null response or null banner list still yields a valid result: an empty list with the
        // default one-day expiry and the same type value as the normal path.
        if (bannerGSon == null || bannerGSon.getBanner() == null) {
            return new WXWebBanners
                       .Builder()
                       .setType(3)
                       .setExpireTime(expireTime)
                       .setBanners(bannerList)
                       .build();
        }

        for (MembersBannerItemGson banner : bannerGSon.getBanner()) {
            String title;
            // The title prefers the top ad text, falls back to the bottom text, and ends at an
            // empty string, so the title passed on is never null.
            if (banner.getAdText().getTop() != null && banner.getAdText().getTop().getText() != null) {
                title = banner.getAdText().getTop().getText();
            } else if (banner.getAdText().getBottom() != null && banner.getAdText().getBottom().getText() != null) {
                title = banner.getAdText().getBottom().getText();
            } else {
                title = "";
            }
            bannerList.add(new WXWebContentInfo
                               .Builder()
                               .setTitle(title)
                               .setImage(banner.getAdImage().getImageUrl())
                               .setDescription(banner.getAdImage().getVoiceAssistance())
                               .setUrl(banner.getAdImage().getLinkUrl())
                               .build());

            // The earliest end among all posting periods wins; e.g. a default of now+86,400,000
            // against a period ending at now+3,600,000 gives now+3,600,000.
            expireTime = Math.min(banner.getPostingPeriod().getTo(), expireTime);
        }
        return new WXWebBanners
                   .Builder()
                   .setType(3)
                   .setExpireTime(expireTime)
                   .setBanners(bannerList)
                   .build();
    }
}
