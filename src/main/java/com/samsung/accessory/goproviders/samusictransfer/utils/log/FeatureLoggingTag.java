package com.samsung.accessory.goproviders.samusictransfer.utils.log;

/**
 * Feature IDs and value codes passed to FeatureLogger.insertLog as the feature and its extra or
 * value.
 */
public interface FeatureLoggingTag {
    String USE_MANUAL_SEND = "1002";    // Manual send feature is used. total counts
    String USE_AUTO_SEND = "G017";      // Auto sync feature is used. total count

    /**
     * Result strings for logging alongside USE_AUTO_SEND.
     */
    interface AutoSendResult {
        String SUCCESS = "SUCCESS";
        String FAIL = "FAIL";
    }

    String USE_AUTO_SEND_STATUS = "G018"; // Auto sync status of app - ON:1000, OFF:0

    /**
     * Values for USE_AUTO_SEND_STATUS. ON is "1000" and not "1", matching the comment on that tag.
     */
    interface AutoSync {
        String ON = "1000";
        String OFF = "0";
    }

    String MANUAL_SEND_SONGS_COUNT = "G042";    // Songs count of each manual sync operation.
    String MANUAL_SEND_SONGS_START_COUNT = "G044";    // Songs count of a manual sync feature execution.

    String AUTO_SEND_SONGS_COUNT = "G040";    // Songs count of each auto sync operation.
    String AUTO_SEND_SONGS_START_COUNT = "G046";    // Songs count of a auto sync feature execution.
    String AUTO_SEND_SUCCESS_RATE = "G039";     // Success rate of Auto sync each operation

    String PLAY_TRACK_COUNT = "G049";       // Playing tracks of feature execution.
    String SEARCH_COUNT = "G053";           // Search count of the feature execution.
}
