/*
 * Takes one WCNCommonLocalGSon record, or a list of them, and returns a result of the same type
 * from diagnose.
 */
package com.samsung.android.weather.persistence.network.diagmon.wcn;

import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNCommonLocalGSon;

import java.util.List;

public interface WCNDiagnosis {

    WCNCommonLocalGSon diagnose(WCNCommonLocalGSon data);

    List<WCNCommonLocalGSon> diagnose(List<WCNCommonLocalGSon> data);

}
