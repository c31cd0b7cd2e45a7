/*
 * Carries only the can type id of a request to reset favorites to their defaults.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestResetDefaultFavorites {
    private String canTypeId;

    public RequestResetDefaultFavorites(String canTypeId) {
        this.canTypeId = canTypeId;
    }
}
