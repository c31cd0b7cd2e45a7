/*
 * Revises a result of caller-chosen type R against one CmaLocalWeatherGSon record, or a list of
 * results against a list of records.
 */
package com.samsung.android.weather.persistence.network.diagmon.cma;

import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaLocalWeatherGSon;

import java.util.List;

public interface CMAReviser<R> {

    R revise(R result, CmaLocalWeatherGSon data);

    List<R> revise(List<R> result, List<CmaLocalWeatherGSon> data);

}
