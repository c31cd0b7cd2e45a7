/*
 * Declares an empty type with no fields, so it carries no response content.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

public class ResponsePersonalizationGrantV2 {}
