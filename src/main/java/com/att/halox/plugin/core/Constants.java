/*
 * Holds the broadcast action string, its parameter name, and the environment parameter name with
 * its two values; Action reads the two delivery strings.
 */
package com.att.halox.plugin.core;

public class Constants {

    public static final String DELIVERY_ATS_TOKEN = "BRC_DELIVERY_ATS_TOKEN";

    public static final String DELIVERY_EAP_AKA_TOKEN = "BRC_DELIVERY_EAP_AKA_TOKEN";

    public static final String BRC_DELIVERY_ATS_TOKEN_EAP_AKA_TOKEN_ACTION = "com.att.csoiam.mobilekey.ATS_TOKEN_EAP_AKA_TOKEN";

    public static final String BRC_ACTION_PARAMETER_NAME = "mylogic";

    /**
     * Name of the environment parameter, whose values are the STAGE and PROD strings below.
     */
    public static final String ENV_PARAMETER_NAME = "akaenv";
    public static final String ENV_PARAMETER_STAGE = "STAGE";
    public static final String ENV_PARAMETER_PROD = "PROD";
}
