/*
 * Revises a result of caller-chosen type R against one WJPCommonLocalGSon record, or a list of
 * results against a list.
 */
package com.samsung.android.weather.persistence.network.diagmon.wjp;

import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPCommonLocalGSon;

import java.util.List;

public interface WJPReviser<R> {

    R revise(R result, WJPCommonLocalGSon data);

    List<R> revise(List<R> result, List<WJPCommonLocalGSon> data);

}
