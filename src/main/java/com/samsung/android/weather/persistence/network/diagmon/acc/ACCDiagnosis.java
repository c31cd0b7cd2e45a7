/*
 * Takes one AccuLocalWeatherGSon record, or a list of them, and returns a result of the same type
 * from diagnose.
 */
package com.samsung.android.weather.persistence.network.diagmon.acc;

import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuLocalWeatherGSon;

import java.util.List;

public interface ACCDiagnosis {

    AccuLocalWeatherGSon diagnose(AccuLocalWeatherGSon data);

    List<AccuLocalWeatherGSon> diagnose(List<AccuLocalWeatherGSon> data);

}
