/*
 * Converts a list of banner items into one WXWebContent of type 2. It copies image, title and URL
 * from each item in list order and stamps the result with the current time.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.wgb;

import com.samsung.android.weather.domain.entity.web.WXWebContent;
import com.samsung.android.weather.domain.entity.web.WXWebContentInfo;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wgb.WgbLifeContentBannerGson;

import java.util.ArrayList;
import java.util.List;

public class WgbMapperImpl implements WgbMapper {

    @Override
    public WXWebContent getLifeContentBanner(List<WgbLifeContentBannerGson> gGsons) {
        List<WXWebContentInfo> infos = new ArrayList<>();
        // The list must not be null. An empty list yields content with an empty info list.
        for(WgbLifeContentBannerGson gsons : gGsons) {
            WXWebContentInfo wxWebContentInfo = new WXWebContentInfo.Builder()
                    .setImage(gsons.getImg())
                    .setTitle(gsons.getTitle())
                    .setUrl(gsons.getUrl())
                    .build();
            infos.add(wxWebContentInfo);
        }
        // The update time records when this mapping ran, not any time carried by the items.
        return new WXWebContent
                .Builder()
                .setType(2)
                .setContent(infos)
                .setUpdateTime(System.currentTimeMillis())
                .build();
    }
}
