package com.samsung.android.weather.persistence.source.remote.diagmon.wcn;

import com.samsung.android.weather.persistence.network.diagmon.wcn.WCNDiagnosis;
import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNCommonLocalGSon;

import java.util.List;

/**
 * Pass-through diagnosis for WCN responses: both overloads hand back the input object itself, so
 * null in gives null out and nothing is filtered.
 */
public class WCNDiagnosisImpl implements WCNDiagnosis {


    /**
     * Diagnose the data from the server
     *
     * @param entity the entity which is parsed result from the server
     * @return the same entity, unchanged
     */
    @Override
    public WCNCommonLocalGSon diagnose(WCNCommonLocalGSon entity) {
        return entity;
    }

    /**
     * Returns the same list instance, not a copy; an empty or null list comes back as given.
     */
    @Override
    public List<WCNCommonLocalGSon> diagnose(List<WCNCommonLocalGSon> entities) {
        return entities;
    }
}
