/*
 * Has the same five fields and constructor argument order as RequestUpdatePreference, but for a
 * preference proposal update request. All values are fixed at construction.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestUpdatePreferenceProposal {
    private String canTypeId;
    private String capsuleId;
    private String conversationId;
    private String id;
    private String state;

    public RequestUpdatePreferenceProposal(String canTypeId, String capsuleId, String conversationId, String id, String state) {
        this.canTypeId = canTypeId;
        this.capsuleId = capsuleId;
        this.conversationId = conversationId;
        this.id = id;
        this.state = state;
    }
}
