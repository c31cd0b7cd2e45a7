/*
 * A pass-through diagnosis step: both overloads return their argument unchanged, so callers get
 * back the same instance or list without any validation or edits.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.cma;

import com.samsung.android.weather.persistence.network.diagmon.cma.CMADiagnosis;
import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaLocalWeatherGSon;

import java.util.List;

public class CMADiagnosisImpl implements CMADiagnosis {

    @Override
    public CmaLocalWeatherGSon diagnose(CmaLocalWeatherGSon cmaLocalWeatherGSon) {
        return cmaLocalWeatherGSon;
    }

    @Override
    public List<CmaLocalWeatherGSon> diagnose(List<CmaLocalWeatherGSon> cmaLocalWeatherGSonList) {
        return cmaLocalWeatherGSonList;
    }
}
