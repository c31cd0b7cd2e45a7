/*
 * Turns banner responses into domain objects. provisioning copies each record's country, ISO code,
 * MCC and restricted networks and CSC into a WXWebProvisioningInfo and wraps the list. ads copies
 * each banner's title, image, description and link into a WXWebContentInfo and wraps them in a
 * WXWebBanners stamped with the current time. The two methods share no state, so they can be
 * called in any order.
 */
package com.samsung.android.weather.persistence.source.remote.mapper;

import com.samsung.android.weather.domain.entity.web.WXWebBanners;
import com.samsung.android.weather.domain.entity.web.WXWebContentInfo;
import com.samsung.android.weather.domain.entity.web.WXWebProvisioning;
import com.samsung.android.weather.domain.entity.web.WXWebProvisioningInfo;
import com.samsung.android.weather.persistence.network.entities.gson.banner.BannerProvisioningGson;
import com.samsung.android.weather.persistence.network.entities.gson.banner.BannersGson;
import com.samsung.android.weather.persistence.network.entities.gson.banner.sub.BannerItemGson;
import com.samsung.android.weather.persistence.network.mapper.BannerMapper;

import java.util.ArrayList;
import java.util.List;

public class BannerMapperImpl implements BannerMapper<WXWebProvisioning, WXWebBanners> {

    /**
     * Output order matches the input list, and an empty list yields a WXWebProvisioning with no
     * entries. Each record must carry a restriction object, since its network and csc are read
     * unconditionally.
     */
    @Override
    public WXWebProvisioning provisioning(List<BannerProvisioningGson> gGgons) {
        List<WXWebProvisioningInfo> list = new ArrayList<>();

        for (BannerProvisioningGson gGgon : gGgons) {
            list.add(
                    new WXWebProvisioningInfo.Builder()
                            .setCountry(
                                    gGgon.getCountry()
                            )
                            .setCountryISO(
                                    gGgon.getIso()
                            )
                            .setMcc(
                                    gGgon.getMcc()
                            )
                            .setRestrictedNetworks(
                                    gGgon.getRestriction().getNetwork()
                            )
                            .setRestrictedCsc(
                                    gGgon.getRestriction().getCsc()
                            )
                            .build()
            );
        }

        return new WXWebProvisioning(list);
    }

    @Override
    public WXWebBanners ads(BannersGson gGgon) {
        List<WXWebContentInfo> webContentInfos = new ArrayList<>();
        // Banner order is kept, and each banner's link becomes the content URL.
        for (BannerItemGson gGgonBanner : gGgon.getBanners()) {
            webContentInfos.add(
                    new WXWebContentInfo.Builder()
                            .setTitle(
                                    gGgonBanner.getTitle()
                            )
                            .setImage(
                                    gGgonBanner.getImage()
                            )
                             .setDescription(
                                     gGgonBanner.getDescription()
                             )
                            .setUrl(
                                    gGgonBanner.getLink()
                            )
                            .build()
            );
        }
        // The type is fixed at 3 for every result. The update time is taken when mapping runs, not
        // from the response, so two calls on the same response give different timestamps.
        return new WXWebBanners.Builder()
                .setType(
                        3
                )
                .setUpdateTime(
                        System.currentTimeMillis()
                )
                .setBanners(
                        webContentInfos
                )
                .build();

    }
}
