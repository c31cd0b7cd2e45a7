/*
 * Contract for converting a store version response into the domain WXUpdateCheckInfo used for
 * update checks.
 */
package com.samsung.android.weather.persistence.source.remote.service.store;

import com.samsung.android.weather.domain.entity.sub.WXUpdateCheckInfo;
import com.samsung.android.weather.persistence.source.remote.entities.xml.store.StoreVersion;

public interface WXStoreMapper {
    WXUpdateCheckInfo getUpdateCheck(StoreVersion storeVersion);

}
