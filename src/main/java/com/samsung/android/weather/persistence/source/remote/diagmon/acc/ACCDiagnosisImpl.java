/*
 * A pass-through diagnosis step: the single-response and list overloads both hand back the very
 * argument they receive, with no checks, copying or edits.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.acc;

import com.samsung.android.weather.persistence.network.diagmon.acc.ACCDiagnosis;
import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuLocalWeatherGSon;

import java.util.List;

public class ACCDiagnosisImpl implements ACCDiagnosis {

    @Override
    public AccuLocalWeatherGSon diagnose(AccuLocalWeatherGSon accuLocalWeatherGSon) {
        return accuLocalWeatherGSon;
    }

    @Override
    public List<AccuLocalWeatherGSon> diagnose(List<AccuLocalWeatherGSon> accuLocalWeatherGSonList) {
        return accuLocalWeatherGSonList;
    }
}
