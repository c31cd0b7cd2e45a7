/*
 * Takes one WJPCommonLocalGSon record, or a list of them, and returns a result of the same type
 * from diagnose.
 */
package com.samsung.android.weather.persistence.network.diagmon.wjp;

import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPCommonLocalGSon;

import java.util.List;

public interface WJPDiagnosis {

    WJPCommonLocalGSon diagnose(WJPCommonLocalGSon data);

    List<WJPCommonLocalGSon> diagnose(List<WJPCommonLocalGSon> data);

}
