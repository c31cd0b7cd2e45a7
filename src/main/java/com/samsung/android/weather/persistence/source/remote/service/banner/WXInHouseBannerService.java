/*
 * Reactive contract for fetching in-house banners: getBanner returns a Single that emits one
 * WXWebBanners result or an error.
 */
package com.samsung.android.weather.persistence.source.remote.service.banner;

import com.samsung.android.weather.domain.entity.web.WXWebBanners;
import com.samsung.android.weather.persistence.source.remote.service.WXRemoteService;

import io.reactivex.Single;

public interface WXInHouseBannerService extends WXRemoteService {
    Single<WXWebBanners> getBanner(int cp);
}
