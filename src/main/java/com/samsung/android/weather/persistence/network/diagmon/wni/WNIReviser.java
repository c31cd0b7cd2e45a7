/*
 * Revises a result of caller-chosen type R against one WNICommonLocalGSon record, or a list of
 * results against a list.
 */
package com.samsung.android.weather.persistence.network.diagmon.wni;

import com.samsung.android.weather.persistence.network.entities.gson.wni.WNICommonLocalGSon;

import java.util.List;

public interface WNIReviser<R> {

    R revise(R result, WNICommonLocalGSon data);

    List<R> revise(List<R> result, List<WNICommonLocalGSon> data);

}
