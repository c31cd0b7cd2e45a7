/*
 * Hands parsed local-weather responses back unchanged, singly or as a list, so callers of diagnose
 * receive exactly the objects and list the parser produced.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.wjp;

import com.samsung.android.weather.persistence.network.diagmon.wjp.WJPDiagnosis;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPCommonLocalGSon;

import java.util.List;

public class WJPDiagnosisImpl implements WJPDiagnosis {

    @Override
    public WJPCommonLocalGSon diagnose(WJPCommonLocalGSon entity) {
        return entity;
    }

    @Override
    public List<WJPCommonLocalGSon> diagnose(List<WJPCommonLocalGSon> entities) {
        return entities;
    }
}
