/*
 * Takes one TWCCommonLocalGSon record, or a list of them, and returns a result of the same type
 * from diagnose.
 */
package com.samsung.android.weather.persistence.network.diagmon.twc;

import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCCommonLocalGSon;

import java.util.List;

public interface TWCDiagnosis {

    TWCCommonLocalGSon diagnose(TWCCommonLocalGSon data);

    List<TWCCommonLocalGSon> diagnose(List<TWCCommonLocalGSon> data);

}
