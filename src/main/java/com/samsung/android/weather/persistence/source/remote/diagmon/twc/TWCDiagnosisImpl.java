/*
 * A pass-through diagnosis step: both overloads give back exactly the object or list passed in,
 * with no inspection, copying or modification.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.twc;

import com.samsung.android.weather.persistence.network.diagmon.twc.TWCDiagnosis;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCCommonLocalGSon;

import java.util.List;

public class TWCDiagnosisImpl implements TWCDiagnosis {

    @Override
    public TWCCommonLocalGSon diagnose(TWCCommonLocalGSon twcLocalWeatherGSon) {
        return twcLocalWeatherGSon;
    }

    @Override
    public List<TWCCommonLocalGSon> diagnose(List<TWCCommonLocalGSon> twcLocalWeatherGSonList) {
        return twcLocalWeatherGSonList;
    }
}
