/*
 * Carries the can type, capsule and conversation ids, together with an item id and its new state,
 * for a preference update request. All values are set once at construction.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

@SuppressWarnings("unused")
public class RequestUpdatePreference {
    private String canTypeId;
    private String capsuleId;
    private String conversationId;
    private String id;
    private String state;

    public RequestUpdatePreference(String canTypeId, String capsuleId, String conversationId, String id, String state) {
        this.canTypeId = canTypeId;
        this.capsuleId = capsuleId;
        this.conversationId = conversationId;
        this.id = id;
        this.state = state;
    }
}
