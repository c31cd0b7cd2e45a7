/*
 * Serializable message model. An ActionMessage carries a timestamp, type, feature and result
 * strings, plus an ActionMessageData payload that pairs one AMDMessageInfo header with an array of
 * AMDSummaryData entries. Each summary entry nests objects for steps, floors, water, caffeine,
 * exercise results and units. The nested types use public fields, mostly boxed numbers, so any
 * value may be null. The toString methods walk the whole tree for logging and print null members
 * as "null".
 */
package com.samsung.accessory.goproviders.shealthproviders.datainfo;

import java.io.Serializable;
import java.util.Arrays;

public class ActionMessage implements Serializable{

    /**
     * Explicit serial version for the outer class only; the nested classes declare none, so Java
     * derives theirs from their structure.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Unit labels kept as plain strings; nothing here checks or normalizes them, and a null unit
     * prints as null in toString.
     */
    public static class AMDUnit implements Serializable {
        public String weight_unit;
        public String height_unit;
        public String distance_unit;
        public String temperature_unit;
        @Override
        public String toString() {
            return "AMDUnit{" +
                    "weight_unit='" + weight_unit + '\'' +
                    ", height_unit='" + height_unit + '\'' +
                    ", distance_unit='" + distance_unit + '\'' +
                    ", temperature_unit='" + temperature_unit + '\'' +
                    '}';
        }
    }

    /**
     * Step count and step goal; this type has no toString, so AMDSummaryData.toString prints it in
     * Object's default class-name-and-hash form rather than as its values.
     */
    public static class AMDSummaryDataPedometer implements Serializable {
        public Integer steps;
        public Integer goal;
    }

    /**
     * Floor count and floor goal, boxed so that an absent value stays null instead of reading as
     * 0.
     */
    public static class AMDSummaryDataFloor implements Serializable {
        public Integer floors;
        public Integer goal;

        @Override
        public String toString() {
            return "AMDSummaryDataFloor{" +
                    "floors=" + floors +
                    ", goal=" + goal +
                    '}';
        }
    }

    /**
     * Water amount and its goal, boxed in the same way so that a missing value stays null.
     */
    public static class AMDSummaryDataWater implements Serializable {
        public Integer water_value;
        public Integer goal;

        @Override
        public String toString() {
            return "AMDSummaryDataWater{" +
                    "water_value=" + water_value +
                    ", goal=" + goal +
                    '}';
        }
    }

    /**
     * Caffeine amount and its goal, boxed in the same way so that a missing value stays null.
     */
    public static class AMDSummaryDataCaffeine implements Serializable {
        public Integer caffeine_value;
        public Integer goal;

        @Override
        public String toString() {
            return "AMDSummaryDataCaffeine{" +
                    "caffeine_value=" + caffeine_value +
                    ", goal=" + goal +
                    '}';
        }
    }

    /**
     * One exercise session inside a summary; times, duration and the metrics are boxed, so a
     * missing value is null rather than zero, and toString quotes only the string id.
     */
    public static class AMDSummaryDataExerciseResult implements Serializable {
        public String id;
        public Long start_time;
        public Long end_time;
        public Integer time_offset;
        public Integer exercise_type ;
        public Float calorie;
        public Float distance;
        public Integer count;
        public Long duration;

        @Override
        public String toString() {
            return "AMDSummaryDataExerciseResult{" +
                    "id='" + id + '\'' +
                    ", start_time=" + start_time +
                    ", end_time=" + end_time +
                    ", time_offset=" + time_offset +
                    ", exercise_type=" + exercise_type +
                    ", calorie=" + calorie +
                    ", distance=" + distance +
                    ", count=" + count +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * Header of a payload; the only constructor takes all three values, and any of them may be
     * passed as null.
     */
    public static class AMDMessageInfo implements Serializable {
        public String action;
        public Integer version;
        public String result;

        public AMDMessageInfo(String action, Integer version, String result) {
            this.action = action;
            this.version = version;
            this.result = result;
        }

        @Override
        public String toString() {
            return "AMDMessageInfo{" +
                    "action='" + action + '\'' +
                    ", version=" + version +
                    ", result='" + result + '\'' +
                    '}';
        }
    }

    /**
     * One summary record. Unlike the other fields, id is private and has a getter but no setter or
     * constructor argument.
     */
    public static class AMDSummaryData implements Serializable {

        private String id;
        public Long time;
        public Integer time_offset;

        public Integer sum_calorie;
        public AMDSummaryDataPedometer steps;
        public AMDSummaryDataFloor floor;
        public Integer hrm_last_value;
        public AMDSummaryDataWater water;
        public AMDSummaryDataCaffeine caffeine;

        public Long sleep_duration;
        /**
         * Session array; toString prints it with Arrays.toString, which gives null for a null
         * array and otherwise uses each element's own toString.
         */
        public AMDSummaryDataExerciseResult[] exercise_results;
        public AMDUnit units;

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return "AMDSummaryData{" +
                    "id='" + id + '\'' +
                    ", time=" + time +
                    ", time_offset=" + time_offset +
                    ", sum_calorie=" + sum_calorie +
                    ", steps=" + steps +
                    ", floor=" + floor +
                    ", hrm_last_value=" + hrm_last_value +
                    ", water=" + water +
                    ", caffeine=" + caffeine +
                    ", sleep_duration=" + sleep_duration +
                    ", exercise_results=" + Arrays.toString(exercise_results) +
                    ", units=" + units +
                    '}';
        }
    }
    /**
     * Payload wrapper; the constructor sets only message_info, so summary_data stays null until it
     * is assigned directly.
     */
    public static class ActionMessageData implements Serializable {
        public AMDMessageInfo message_info;
        public AMDSummaryData summary_data[];

        public ActionMessageData(AMDMessageInfo msg_info) {
            this.message_info = msg_info;
        }

        @Override
        public String toString() {
            return "ActionMessageData{" +
                    "message_info=" + message_info +
                    ", summary_data=" + Arrays.toString(summary_data) +
                    '}';
        }
    }

    /**
     * Fields of the outer message; data holds the whole payload tree, and timeStamp is 0 until
     * setTimeStamp is called.
     */
    private long timeStamp;
    private String action_message_type;
    private String action_message_feature;
    private String action_message_result;
    private ActionMessageData data;

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public ActionMessageData getData() {
        return this.data;
    }

    public void setData(ActionMessageData data) {
        this.data = data;
    }

    public String getAction_message_type() {
        return action_message_type;
    }

    public void setAction_message_type(String action_message_type) {
        this.action_message_type = action_message_type;
    }

    public String getAction_message_feature() {
        return action_message_feature;
    }

    public void setAction_message_feature(String action_message_feature) {
        this.action_message_feature = action_message_feature;
    }

    public void setAction_message_result(String action_message_result) {
        this.action_message_result = action_message_result;
    }

    /**
     * Includes data.toString, so logging one message prints every nested summary and every
     * exercise result.
     */
    @Override
    public String toString() {
        return "ActionMessage{" +
                "timeStamp=" + timeStamp +
                ", action_message_type='" + action_message_type + '\'' +
                ", action_message_feature='" + action_message_feature + '\'' +
                ", action_message_result='" + action_message_result + '\'' +
                ", data=" + data +
                '}';
    }
}
