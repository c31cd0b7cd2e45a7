/*
 * Builds the body of an activity list request. The defaults ask for PENDING activities sorted by
 * state and event time. A non-empty capsuleId replaces them with a null state, a creation-time
 * sort and an earliest start one year back.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import android.text.TextUtils;

import java.util.List;

@SuppressWarnings("unused")
public class RequestActivityList {
    private String capsuleId;
    private String canTypeId;
    private String conversationId;
    private List<Double> location;
    private String requestId;
    private String timeZone;
    private String viewportId;
    private long earliest;
    private String activitySortBy = "STATE_AND_EVENT_TIME";
    private String activityState = "PENDING";
    private boolean handsFree = true;
    private boolean screenLocked = false;

    public RequestActivityList(String capsuleId, String canTypeId, String conversationId, List<Double> location, String requestId, String timeZone, String viewportId) {
        this.capsuleId = capsuleId;
        this.canTypeId = canTypeId;
        this.conversationId = conversationId;
        this.location = location;
        this.requestId = requestId;
        this.timeZone = timeZone;
        this.viewportId = viewportId;
        // For example, at 1,700,000,000 seconds earliest becomes 1,700,000,000 − 31,536,000 =
        // 1,668,464,000. With an empty or null capsuleId, earliest stays 0 and the field defaults
        // remain.
        if (!TextUtils.isEmpty(capsuleId)) {
            long currentTimestamp = System.currentTimeMillis() / 1000;
            // one year back, in seconds
            earliest = currentTimestamp - (60 * 60 * 24 * 365);
            activityState = null;
            activitySortBy = "CREATION_TIME";
        }
    }
}
