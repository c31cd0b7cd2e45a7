package com.samsung.android.weather.domain.source.remote;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.config.WXRemoteConfig;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.domain.entity.sub.WXUpdateCheckInfo;
import com.samsung.android.weather.domain.entity.web.WXWebBanners;
import com.samsung.android.weather.domain.entity.web.WXWebContent;

import io.reactivex.Single;

import java.util.List;

/**
 * Declares the app's network calls, each returning a Single. They cover remote configuration by
 * API version and key, location search, autocomplete, recommended cities and themed lists, and
 * weather for one key, with or without units, or for a list of keys. They also cover map URLs, an
 * app update check from package, version and device details, and web content such as videos, life
 * content and member banners.
 */
public interface WXRemoteDataSource {

    Single<WXRemoteConfig> getRemoteConfig(int apiVersion, String key);
    Single<List<WXLocation>> search(String query);
    Single<List<WXLocation>> autoComplete(String query);
    Single<List<WXLocation>> getRecommendCities();
    Single<List<WXLocation>> getThemeList(String requestType, String requestKey, String sort);

    Single<Weather> getLocalWeather(String weatherKey, String units);
    Single<Weather> getLocalWeather(String weatherKey);
    Single<List<Weather>> getLocalWeather(List<String> weatherKeyList);

    Single<String[]> getMapUrl(String units);
    Single<WXUpdateCheckInfo> getAppUpdateInfo(String packageName, String version, int oSDKVersion, String mobileCountryCode, String mobileNetworkCode, String baseCarrier, String model, String sw, int samsungAPIVersion);
    Single<WXWebContent> getVideoList();
    Single<WXWebContent> getLifeContentBanner();
    Single<WXWebContent> getLifeContent(String type);
    Single<WXWebBanners> getMembersBanner(int size);
}
