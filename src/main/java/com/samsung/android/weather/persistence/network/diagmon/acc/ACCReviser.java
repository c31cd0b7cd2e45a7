/*
 * Revises a result of caller-chosen type R1 against one AccuLocalWeatherGSon record or a list of
 * them, and revises a search result R2 against an AccuSearchGSon.
 */
package com.samsung.android.weather.persistence.network.diagmon.acc;

import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuSearchGSon;

import java.util.List;

public interface ACCReviser<R1, R2> {

    R1 revise(R1 result, AccuLocalWeatherGSon data);

    List<R1> revise(List<R1> result, List<AccuLocalWeatherGSon> data);

    R2 reviseSearch(R2 result, AccuSearchGSon data);

}
