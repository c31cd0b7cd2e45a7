/*
 * Returns parsed local-weather responses as they arrive, both the single entity and the list, so
 * diagnose leaves the parser's output exactly as it was.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.wni;

import com.samsung.android.weather.persistence.network.diagmon.wni.WNIDiagnosis;
import com.samsung.android.weather.persistence.network.entities.gson.wni.WNICommonLocalGSon;

import java.util.List;

public class WNIDiagnosisImpl implements WNIDiagnosis {
    @Override
    public WNICommonLocalGSon diagnose(WNICommonLocalGSon entity) {
        return entity;
    }

    @Override
    public List<WNICommonLocalGSon> diagnose(List<WNICommonLocalGSon> entities) {
        return entities;
    }
}
