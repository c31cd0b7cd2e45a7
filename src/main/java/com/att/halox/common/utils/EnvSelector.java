/*
 * Holds the mutable, process-wide EnvLogicEndPoint, which starts as DefaultEnvLogicEndPoint.
 */
package com.att.halox.common.utils;

public class EnvSelector
{

    public static EnvLogicEndPoint endPoint =new DefaultEnvLogicEndPoint();

}
