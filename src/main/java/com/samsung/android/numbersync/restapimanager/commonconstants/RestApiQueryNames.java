/*
 * Holds two query parameter names as constants.
 */
package com.samsung.android.numbersync.restapimanager.commonconstants;

public class RestApiQueryNames {
    public static final String ROLE = "role";
    public static final String FORCE_DELETE = "forceDelete";
}
