package com.samsung.android.bixbywatch.rest.assist_home.pojo;

/**
 * The response of a permission revoke.
 */
public class ResponsePersonalizationRevokeV2 {

}
