package com.samsung.android.bixbywatch.rest.assist_home.pojo;

/**
 * The response of a permission grant.
 */
public class ResponsePersonalizationGrantV2 {
}
