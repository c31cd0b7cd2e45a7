/*
 * Holds a decoded activity list reply: result code, message, trace id and request id, plus a list
 * of activities. Each Activity holds display strings, image URLs, its state, type and termination
 * cause, and several long time values. The class only exposes what was parsed, and getActivityList
 * shields callers from a missing list.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.ArrayList;
import java.util.List;

public class ResponseActivityList {
    private String resultCode;
    private String resultMessage;
    private String resultTraceId;
    private String requestId;
    /**
     * Stays null when the reply has no activity list; read it through getActivityList rather than
     * directly.
     */
    private List<Activity> activityList;

    /**
     * Has no setters or constructor. Each getter returns its field unchanged, so a value absent
     * from the reply reads as null for strings and 0 for the long times.
     */
    public static class Activity {
        private String id;
        private String layoutId;
        private String capsuleId;
        private String iconUrl;
        private String backgroundUrl;
        private String primary;
        private String secondary;
        private String messages;
        private String state;
        private String type;
        private String terminationCause;
        private long expireTime;
        private long createTime;
        private long lastRefreshTime;

        public String getId() {
            return id;
        }

        public String getLayoutId() {
            return layoutId;
        }

        public String getCapsuleId() {
            return capsuleId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public String getPrimary() {
            return primary;
        }

        public String getSecondary() {
            return secondary;
        }

        public String getMessages() {
            return messages;
        }

        public String getState() {
            return state;
        }

        public String getType() {
            return type;
        }

        public String getTerminationCause() {
            return terminationCause;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getLastRefreshTime() {
            return lastRefreshTime;
        }

        public long getTime() {
            return time;
        }

        private long time;
        /**
         * Leaves out primary, secondary and messages, so a logged activity shows its ids, URLs,
         * state, type and times but not its text.
         */
        @Override
        public String toString() {
            return "Activity{" +
                    "id='" + id + '\'' +
                    ", layoutId='" + layoutId + '\'' +
                    ", capsuleId='" + capsuleId + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", backgroundUrl='" + backgroundUrl + '\'' +
                    ", state='" + state + '\'' +
                    ", type='" + type + '\'' +
                    ", terminationCause='" + terminationCause + '\'' +
                    ", expireTime=" + expireTime +
                    ", createTime=" + createTime +
                    ", lastRefreshTime=" + lastRefreshTime +
                    ", time=" + time +
                    '}';
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getResultTraceId() {
        return resultTraceId;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns a new empty ArrayList each time the field is null. Items added to that returned list
     * are not kept, because the field stays null.
     */
    public List<Activity> getActivityList() {
        if (activityList == null) {
            return new ArrayList<>();
        }
        return activityList;
    }
}
