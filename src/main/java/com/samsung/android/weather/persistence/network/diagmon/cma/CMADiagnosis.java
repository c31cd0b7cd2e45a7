/*
 * Takes one CmaLocalWeatherGSon record, or a list of them, and returns a result of the same type
 * from diagnose.
 */
package com.samsung.android.weather.persistence.network.diagmon.cma;

import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaLocalWeatherGSon;

import java.util.List;

public interface CMADiagnosis {

    CmaLocalWeatherGSon diagnose(CmaLocalWeatherGSon data);

    List<CmaLocalWeatherGSon> diagnose(List<CmaLocalWeatherGSon> data);

}
