/*
 * Converts banner responses into caller-chosen types. A list of provisioning entries maps to T1,
 * and one banners payload maps to T2.
 */
package com.samsung.android.weather.persistence.network.mapper;

import com.samsung.android.weather.persistence.network.entities.gson.banner.BannerProvisioningGson;
import com.samsung.android.weather.persistence.network.entities.gson.banner.BannersGson;

import java.util.List;

public interface BannerMapper<T1, T2> {
    T1 provisioning(List<BannerProvisioningGson> gsons);

    T2 ads(BannersGson gson);
}
