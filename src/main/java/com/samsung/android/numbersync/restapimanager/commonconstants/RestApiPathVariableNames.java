/*
 * Path variable names; each one matches a braced placeholder in RestApiUrls.
 */
package com.samsung.android.numbersync.restapimanager.commonconstants;

public class RestApiPathVariableNames {
    public static final String SERVICE_ID = "serviceId";
    public static final String DEVICE_ICCID = "deviceICCID";
    public static final String TWINNING_RELATION_ID = "twinningRelationId";
}
