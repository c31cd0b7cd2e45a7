/*
 * Holds a configuration result: a result code and message, a list of capsule ids marked
 * non-configurable, a long value named now, and nested training settings made of an interval and a
 * maximum try count. All values are read through getters, and only the capsule list getter
 * substitutes a default when its field is null.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.ArrayList;
import java.util.List;

public class ResponseConfiguration {
    private String resultCode;
    private String resultMessage;
    private List<String> nonConfigurableCapsuleList;
    /**
     * Defaults to 0 when unset; this class does not fix a unit for it.
     */
    private long now;
    private TrainingConfig trainingConfiguration;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * Never returns null. When the field is null, each call returns a fresh empty ArrayList, so
     * items added to it are not kept: after adding an id to the result, the next call still
     * returns size 0.
     */
    public List<String> getNonConfigurableCapsuleList() {
        return nonConfigurableCapsuleList == null ? new ArrayList<>() : nonConfigurableCapsuleList;
    }

    public long getNow() {
        return now;
    }

    /**
     * May return null, because no default is substituted here, unlike the capsule list getter.
     */
    public TrainingConfig getTrainingConfiguration() {
        return trainingConfiguration;
    }

    @Override
    public String toString() {
        return "ResponseConfiguration{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", nonConfigurableCapsuleList=" + nonConfigurableCapsuleList +
                ", now=" + now +
                ", trainingConfiguration=" + trainingConfiguration +
                '}';
    }

    /**
     * Both ints default to 0 when unset, so a maxTryCount of 0 cannot be told apart from an absent
     * value.
     */
    public static class TrainingConfig {
        private int interval;
        private int maxTryCount;

        public int getInterval() {
            return interval;
        }

        public int getMaxTryCount() {
            return maxTryCount;
        }

        @Override
        public String toString() {
            return "TrainingConfig{" +
                    "interval=" + interval +
                    ", maxTryCount=" + maxTryCount +
                    '}';
        }
    }
}
