/*
 * Carries only the can type id of a request for the suggested hint list.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestSuggestedHintList {
    private String canTypeId;

    public RequestSuggestedHintList(String canTypeId) {
        this.canTypeId = canTypeId;
    }
}
