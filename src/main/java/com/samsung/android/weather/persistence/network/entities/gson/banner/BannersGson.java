package com.samsung.android.weather.persistence.network.entities.gson.banner;

import com.samsung.android.weather.persistence.network.entities.gson.banner.sub.BannerItemGson;
import java.util.List;
import com.samsung.android.weather.persistence.network.entities.gson.GSonBase;

/**
 * Gson entity of a weather provider response (fields as its callers read them).
 */
public class BannersGson extends GSonBase {
    List<BannerItemGson> banners;


    public List<BannerItemGson> getBanners() {
        return banners;
    }
}
