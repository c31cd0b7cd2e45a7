/*
 * Takes one HuaLocalWeatherGSon record, or a list of them, and returns a result of the same type
 * from diagnose.
 */
package com.samsung.android.weather.persistence.network.diagmon.hua;

import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaLocalWeatherGSon;

import java.util.List;

public interface HUADiagnosis {

    HuaLocalWeatherGSon diagnose(HuaLocalWeatherGSon data);

    List<HuaLocalWeatherGSon> diagnose(List<HuaLocalWeatherGSon> data);

}
