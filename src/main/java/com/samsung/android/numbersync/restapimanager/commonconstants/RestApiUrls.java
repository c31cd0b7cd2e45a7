/*
 * Path templates for the twinning-relation endpoints, all under
 * "/restservices/twinningRelation/v2". Braced segments are path variables whose names are the
 * constants in RestApiPathVariableNames.
 */
package com.samsung.android.numbersync.restapimanager.commonconstants;

public final class RestApiUrls {
    public static final String GET_TWINNING_RELATION_ELIGIBILITY =
            "/restservices/twinningRelation/v2/{serviceId}/eligibility";
    public static final String GET_TWINNING_RELATIONS_BY_ICCID_URL =
            "/restservices/twinningRelation/v2/{serviceId}/relations/iccid/{deviceICCID}";

    public static final String GET_TWINNING_RELATIONS_BY_CTN_URL =
            "/restservices/twinningRelation/v2/{serviceId}/relations/ctn";

    /**
     * Unlike the CTN lookup above, this path has no {serviceId}, so it takes no service id.
     */
    public static final String GET_TWINNING_RELATIONS_BY_CTN_ALL_URL =
            "/restservices/twinningRelation/v2/relations/ctn";

    public static final String GET_TWINNING_RELATIONS_BY_ID_URL =
            "/restservices/twinningRelation/v2/{serviceId}/relation/" +
                    "{twinningRelationId}";

    /**
     * This string is identical to UPDATE_TWINNING_RELATION_STATUS_URL; the two constants differ
     * only in name.
     */
    public static final String GET_TWINNING_RELATIONS_STATUS_BY_ID_URL =
            "/restservices/twinningRelation/v2/{serviceId}/relation/" +
                    "{twinningRelationId}/status";

    public static final String CREATE_TWINNING_RELATION_URL =
            "/restservices/twinningRelation/v2/{serviceId}/relation";

    public static final String CREATE_TWINNING_RELATION_ACTIVATION_CODE_URL =
            "/restservices/twinningRelation/v2/{serviceId}/activationcode";

    /**
     * Ends with a slash, unlike DELETE_TWINNING_RELATION_URL, which otherwise has the same path.
     */
    public static final String UPDATE_TWINNING_RELATION_URL =
            "/restservices/twinningRelation/v2/{serviceId}/relation/{twinningRelationId}/";

    public static final String UPDATE_TWINNING_RELATION_STATUS_URL =
            "/restservices/twinningRelation/v2/{serviceId}/relation/" +
                    "{twinningRelationId}/status";

    public static final String UPDATE_TWINNING_RELATION_NETWORK_STATUS_URL =
            "/restservices/twinningRelation/v2/{serviceId}/relation/" +
                    "{twinningRelationId}/networkStatus";

    public static final String DELETE_TWINNING_RELATION_URL =
            "/restservices/twinningRelation/v2/{serviceId}/relation/{twinningRelationId}";
}
