/*
 * Contract for converting a parsed members banner response into the domain WXWebBanners object,
 * implemented by MembersBannerMapperImpl.
 */
package com.samsung.android.weather.persistence.source.remote.service.banner;

import com.samsung.android.weather.domain.entity.web.WXWebBanners;
import com.samsung.android.weather.persistence.source.remote.entities.gson.members.MembersBannerGSon;

public interface WXInHouseBannerMapper {
    WXWebBanners banners(MembersBannerGSon bannerGSon);
}
