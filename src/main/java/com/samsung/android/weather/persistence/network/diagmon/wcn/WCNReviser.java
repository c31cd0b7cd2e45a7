/*
 * Revises a result of caller-chosen type R against one WCNCommonLocalGSon record, or a list of
 * results against a list.
 */
package com.samsung.android.weather.persistence.network.diagmon.wcn;

import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNCommonLocalGSon;

import java.util.List;

public interface WCNReviser<R> {

    R revise(R result, WCNCommonLocalGSon data);

    List<R> revise(List<R> result, List<WCNCommonLocalGSon> data);

}
