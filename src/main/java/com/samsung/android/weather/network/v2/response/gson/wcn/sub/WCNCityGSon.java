package com.samsung.android.weather.network.v2.response.gson.wcn.sub;

/**
 * Gson entity of one WCN search city; the same fields the network v1 entity maps.
 */
public class WCNCityGSon extends com.samsung.android.weather.network.v1.response.gson.wcn.sub.WCNCityGSon {
}
