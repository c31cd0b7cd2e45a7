/*
 * Revises a result of caller-chosen type R1 against one HuaLocalWeatherGSon record, or a list of
 * results against a list of records.
 */
package com.samsung.android.weather.persistence.network.diagmon.hua;

import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaLocalWeatherGSon;

import java.util.List;

public interface HUAReviser<R1> {

    R1 revise(R1 result, HuaLocalWeatherGSon data);

    List<R1> revise(List<R1> result, List<HuaLocalWeatherGSon> data);

}
