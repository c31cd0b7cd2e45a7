/*
 * A pass-through diagnosis step: the single and list overloads each return their input as is,
 * performing no checks, copying or changes of any kind.
 */
package com.samsung.android.weather.persistence.source.remote.diagmon.hua;

import com.samsung.android.weather.persistence.network.diagmon.hua.HUADiagnosis;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaLocalWeatherGSon;

import java.util.List;

public class HUADiagnosisImpl implements HUADiagnosis {

    @Override
    public HuaLocalWeatherGSon diagnose(HuaLocalWeatherGSon huaLocalWeatherGSon) {
        return huaLocalWeatherGSon;
    }

    @Override
    public List<HuaLocalWeatherGSon> diagnose(List<HuaLocalWeatherGSon> huaLocalWeatherGSonList) {
        return huaLocalWeatherGSonList;
    }
}
