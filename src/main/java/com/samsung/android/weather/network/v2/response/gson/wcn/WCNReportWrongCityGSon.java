package com.samsung.android.weather.network.v2.response.gson.wcn;

/**
 * Gson entity of the WCN wrong-city report reply; the same response the network v1 entity maps.
 */
public class WCNReportWrongCityGSon extends com.samsung.android.weather.network.v1.response.gson.wcn.WCNReportWrongCityGSon {
}
