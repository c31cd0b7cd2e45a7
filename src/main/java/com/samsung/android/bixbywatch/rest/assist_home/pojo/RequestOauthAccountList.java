/*
 * Carries only the can type id of a request for the OAuth account list.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestOauthAccountList {
    private String canTypeId;

    public RequestOauthAccountList(String canTypeId) {
        this.canTypeId = canTypeId;
    }
}
