/*
 * Revises a result of caller-chosen type R1 against one TWCCommonLocalGSon record or a list of
 * them, and revises a search result R2 against a TWCSearchGSon.
 */
package com.samsung.android.weather.persistence.network.diagmon.twc;

import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCSearchGSon;

import java.util.List;

public interface TWCReviser<R1, R2> {

    R1 revise(R1 result, TWCCommonLocalGSon data);

    List<R1> revise(List<R1> result, List<TWCCommonLocalGSon> data);

    R2 reviseSearch(R2 result, TWCSearchGSon data);

}
