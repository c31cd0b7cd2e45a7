/*
 * Carries the can type, conversation and request ids of a preference proposal request, fixed once
 * at construction.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestPreferenceProposal {
    private String canTypeId;
    private String conversationId;
    private String requestId;

    public RequestPreferenceProposal(String canTypeId, String conversationId, String requestId) {
        this.canTypeId = canTypeId;
        this.conversationId = conversationId;
        this.requestId = requestId;
    }
}
