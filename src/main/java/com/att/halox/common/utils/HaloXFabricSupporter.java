/*
 * Holds the FabricAnalytics sink set by HaloXUtils.enableFabric; it is null until then.
 */
package com.att.halox.common.utils;

class HaloXFabricSupporter
{
    public static FabricAnalytics fabricAnalytics;

}
