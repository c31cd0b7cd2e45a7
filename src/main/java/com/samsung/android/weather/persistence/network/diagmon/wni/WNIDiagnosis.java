/*
 * Takes one WNICommonLocalGSon record, or a list of them, and returns a result of the same type
 * from diagnose.
 */
package com.samsung.android.weather.persistence.network.diagmon.wni;

import com.samsung.android.weather.persistence.network.entities.gson.wni.WNICommonLocalGSon;

import java.util.List;

public interface WNIDiagnosis {

    WNICommonLocalGSon diagnose(WNICommonLocalGSon data);

    List<WNICommonLocalGSon> diagnose(List<WNICommonLocalGSon> data);

}
