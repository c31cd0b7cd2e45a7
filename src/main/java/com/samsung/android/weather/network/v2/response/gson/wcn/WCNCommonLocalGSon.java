package com.samsung.android.weather.network.v2.response.gson.wcn;

/**
 * Gson entity of one WCN location's weather; the same response the network v1 entity maps, so it
 * takes all of that entity's fields.
 */
public class WCNCommonLocalGSon extends com.samsung.android.weather.network.v1.response.gson.wcn.WCNCommonLocalGSon {
}
