/*
 * Builds a WXStatusIndicatorEntity from the current weather, a context and the locations model.
 * The update-time texts and link come from the weather, and the right-to-left flag comes from the
 * current locale.
 */
package com.samsung.android.weather.app.locations.entity;

import android.content.Context;

import com.samsung.android.weather.app.locations.model.WXLocationsModel;
import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.infrastructure.system.lib.WXLocaleInterface;
import com.samsung.android.weather.ui.common.util.WXLocale;
import com.samsung.android.weather.ui.common.widget.text.WXDateFormat;

public class WXStatusIndicatorUIMapper {
    public static WXStatusIndicatorEntity convert2UIEntity(Weather weather, Context ctx, WXLocationsModel model) {
        WXStatusIndicatorEntity statusIndicatorEntity = new WXStatusIndicatorEntity();
        // A null weather leaves the update time at 0 and the texts and link null, while the RTL
        // flag and model are still set.
        if(weather != null) {
            statusIndicatorEntity.setUpdateTime(weather.getCurrentObservation().getTime().getUpdateTime());
            // Both texts are derived from the stored update time, so it must be set first.
            statusIndicatorEntity.setUpdateText(WXDateFormat.makeUpdateTimeString(ctx, statusIndicatorEntity.getUpdateTime()));
            statusIndicatorEntity.setUpdateTextDescription(WXDateFormat.makeUpdateTimeDescription(ctx, statusIndicatorEntity.getUpdateTime()));
            statusIndicatorEntity.setUrl(weather.getCurrentObservation().getWebUrl());
        }
        statusIndicatorEntity.setRTL(WXLocale.isRTL(WXLocaleInterface.get().getLocale(ctx)));
        statusIndicatorEntity.setLocationsModel(model);

        return statusIndicatorEntity;
    }


}
