package com.samsung.android.sdk.shealth.program;

import android.net.Uri;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

/**
 * <p>
 * The Schedule class represents one specific schedule of a program. It holds information such as the
 * frequency (span and repetition count), the target, the state, the planned time and the time of the
 * last state update.
 * </p>
 * 
 * @see Program
 * @see ProgramManager
 */
public final class Schedule {

    /**
     * These fields live outside mScheduleObject, so they are not part of the json built from the
     * task object.
     */
    private boolean mIsDaily = false;
    private ScheduleState mState = ScheduleState.INCOMPLETE;
    private long mPlannedTime;
    private long mUpdatedTime;
    private String CONTENT_STRING_RAW_PREFIX = "program.string.raw_data";
    private String LOG_TAG = "ProgramSDK";

    /**
     * Package-private, so that Program can read and replace the task object directly.
     */
    TaskObject mScheduleObject; // This object is serialized into a json string.

    static class RelatedContentObject {
        @SerializedName("type")
        private String mType = "";
        @SerializedName("value")
        private String mValue = "";
    }

    static class PaceObject {
        @SerializedName("id")
        private int mId = 0;
        @SerializedName("goal_type")
        private int mGoalType = 0;
        @SerializedName("time")
        private long mTime = 0;
        @SerializedName("distance")
        private long mDistance = 0;
        @SerializedName("pace_element")
        private ArrayList<PaceElementObject> mPaceElementList = null;

        PaceObject() {
            mPaceElementList = new ArrayList<PaceElementObject>();
        }
    }

    static class PaceElementObject {
        @SerializedName("id")
        private int mId = 0;
        @SerializedName("phase")
        private int mPhase = 0;
        @SerializedName("activity_type")
        private int mActivityType = 0;
        @SerializedName("time")
        private long mTime = 0;
        @SerializedName("distance")
        private long mDistance = 0;
    }

    static class TargetExtraObject {
        @SerializedName("pace")
        private PaceObject mPace = null;

        TargetExtraObject() {
            mPace = new PaceObject();
        }

        PaceObject getPace() {
            return mPace;
        }
    }

    static class TargetObject {
        @SerializedName("priority")
        public int mPriority = 1;
        @SerializedName("type")
        public String mType = "";
        @SerializedName("value")
        public int mValue = 1;
        @SerializedName("related_content_id")
        public ArrayList<RelatedContentObject> mRelatedContentObjectList = null;
        @SerializedName("extra")
        private TargetExtraObject mExtraObject = null;

        TargetObject() {
            mRelatedContentObjectList = new ArrayList<RelatedContentObject>();
        }
    }

    static class FrequencyObject {
        @SerializedName("span")
        public long mSpan = 0;
        @SerializedName("repetition_count")
        public long mRepetitionCount = 0;
        @SerializedName("repetition_days")
        public long mRepetitionDays = 0;
        @SerializedName("repetition_days_flexibility")
        public String mRepetitionDaysFlexibility = "no";
    }

    static class TaskObject {
        @SerializedName("id")
        public String mId = "";
        @SerializedName("related_tracker_id")
        public String mRelatedTrackerId = "tracker.check";
        @SerializedName("completed")
        public boolean mCompleted = false;
        @SerializedName("period")
        public Program.PeriodObject mPeriodObject = null;
        @SerializedName("frequency")
        public FrequencyObject mFrequencyObject = null;
        @SerializedName("target")
        public ArrayList<TargetObject> mTargetObjectList = null;
        @SerializedName("related_content_id")
        public ArrayList<RelatedContentObject> mRelatedContentObjectList = null;

        TaskObject() {
            mPeriodObject = new Program.PeriodObject();
            // The period of a schedule is measured from the program's start time.
            mPeriodObject.mBaseTimeType = "start_time";
            mFrequencyObject = new FrequencyObject();
            mTargetObjectList = new ArrayList<TargetObject>();
            mRelatedContentObjectList = new ArrayList<RelatedContentObject>();
        }
    }

    /**
     * <ul>
     * <li>INCOMPLETE: Indicates an incomplete schedule item.</li>
     * <li>COMPLETE: Indicates the complete schedule item.</li>
     * </ul>
     */
    public enum ScheduleState {
        /**
         * These codes are the numeric state values. Changing them breaks matching in setValue.
         */
        INCOMPLETE(200),
        COMPLETE(300);

        private int mValue;

        ScheduleState(int value) {
            this.mValue = value;
        }

        int getValue() {
            return mValue;
        }

        /**
         * This is a lookup from a code to a state despite its name. It returns null for an unknown
         * code, for example 100.
         */
        static ScheduleState setValue(int value) {
            for (ScheduleState type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * <p>
     * The constructor to create a new instance of the Schedule class.
     * </p>
     */
    public Schedule() {
        mScheduleObject = new TaskObject();
    }

    Schedule(TaskObject taskObject) {
        mScheduleObject = taskObject;
    }

    /**
     * <p>
     * Sets the identifier of the schedule instance.
     * </p>
     * 
     * @param id
     *            The identifier of the schedule instance.
     */
    public void setId(String id) {
        // No null check here, unlike getId.
        mScheduleObject.mId = id;
    }

    /**
     * <p>
     * Gets the identifier of the schedule instance.
     * </p>
     * 
     * @return The identifier of the current schedule instance.
     * @throws IllegalArgumentException
     *             If the schedule object is null.
     */
    public String getId() {
        // Only a null task object is rejected. An empty id is returned as is.
        if (mScheduleObject == null) {
            throw new IllegalArgumentException("mScheduleObject is null");
        }

        return mScheduleObject.mId;
    }

    /**
     * <p>
     * Sets whether the schedule's frequency is daily.
     * </p>
     * 
     * @param daily
     *            Whether the schedule's frequency is daily or not.
     * @see #isDaily
     */
    public void setDaily(boolean daily) {
        mIsDaily = daily;
    }

    /**
     * <p>
     * Gets whether the frequency is daily or not.
     * </p>
     * 
     * @return Informs whether the schedule's frequency is daily or not.
     * @see #setDaily
     */
    public boolean isDaily() {
        return mIsDaily;
    }

    void setState(ScheduleState state) {
        mState = state;
    }

    /**
     * <p>
     * Gets the state of the schedule item.
     * </p>
     * 
     * @return The state of the schedule item.
     */
    public ScheduleState getState() {
        return mState;
    }

    void setPlannedTime(long time) {
        mPlannedTime = time;
    }

    /**
     * <p>
     * Gets the planned date of the schedule.
     * </p>
     * 
     * @return The planned date of the schedule.
     */
    public Date getPlannedDate() {
        return new Date(mPlannedTime);
    }

    void setStateUpdatedTime(long time) {
        mUpdatedTime = time;
    }

    /**
     * <p>
     * Gets the time when the schedule state was updated.
     * </p>
     * 
     * @return The time when updating the schedule.
     */
    public long getStateUpdatedTime() {
        return mUpdatedTime;
    }

    /**
     * <p>
     * Sets the repetition count in a week (a span of 7 days).
     * </p>
     * 
     * @param count
     *            The repetition count per week.
     * @see #setNumberOfTimes
     */
    public void setWeeklyRepetitionCount(int count) {
        // The span is in days and both values are overwritten. repetition_days and its flexibility
        // are left unchanged.
        mScheduleObject.mFrequencyObject.mSpan = 7;
        mScheduleObject.mFrequencyObject.mRepetitionCount = count;
    }

    /**
     * <p>
     * Sets the repetition count in a month (a span of 30 days).
     * </p>
     * 
     * @param count
     *            The repetition count per month.
     * @see #setNumberOfTimes
     */
    public void setMonthlyRepetitionCount(int count) {
        mScheduleObject.mFrequencyObject.mSpan = 30;
        mScheduleObject.mFrequencyObject.mRepetitionCount = count;
    }

    /**
     * <p>
     * Sets the repetition count in a year (a span of 365 days).
     * </p>
     * 
     * @param count
     *            The repetition count per year.
     * @see #setNumberOfTimes
     */
    public void setYearlyRepetitionCount(int count) {
        mScheduleObject.mFrequencyObject.mSpan = 365;
        mScheduleObject.mFrequencyObject.mRepetitionCount = count;
    }

    /**
     * <p>
     * The direct setter of the repetition count within a period in days. Nothing is changed if the count
     * is bigger than the period.
     * </p>
     * 
     * @param numberOfTimes
     *            The repetition count within the period.
     * @param timePeriodInDays
     *            The period in days.
     * @see #setWeeklyRepetitionCount
     * @see #setMonthlyRepetitionCount
     * @see #setYearlyRepetitionCount
     */
    public void setNumberOfTimes(int numberOfTimes, int timePeriodInDays) {
        // Equal values are accepted, for example 7 times in 7 days. 8 times in 7 days leaves the
        // previous span and count unchanged. Zero and negative values are not checked.
        if (numberOfTimes > timePeriodInDays) {
            Log.i(LOG_TAG,
                  "setNumberOfTimes() failed, times(" + numberOfTimes + ") cannot bigger than day("
                          + timePeriodInDays + ")");
            return;
        }
        mScheduleObject.mFrequencyObject.mSpan = timePeriodInDays;
        mScheduleObject.mFrequencyObject.mRepetitionCount = numberOfTimes;
    }

    /**
     * <p>
     * Sets the title for the schedule instance.
     * </p>
     * 
     * @param title
     *            The new title of the schedule instance.
     */
    public void setTitle(String title) {
        Log.i(LOG_TAG, "setTitle : " + title);
        String rawUri = CONTENT_STRING_RAW_PREFIX + "://" + title;
        // getId() is read here, so the id must be set before the title. An id of "s1" gives
        // "content.target.s1".
        String targetContentId = "content.target." + getId();

        // Only the first call on a schedule without targets has an effect. Later calls leave the
        // existing target and title untouched.
        if (mScheduleObject.mTargetObjectList.isEmpty()) {
            TargetObject targetObject = new TargetObject();
            targetObject.mPriority = 1;
            targetObject.mType = "check";
            targetObject.mValue = 1;
            RelatedContentObject contentObject = new RelatedContentObject();
            contentObject.mValue = rawUri;
            contentObject.mType = "target";
            targetObject.mRelatedContentObjectList.add(contentObject);
            mScheduleObject.mTargetObjectList.add(targetObject);
            Program.ContentObject programContentObject = new Program.ContentObject();
            programContentObject.mId = targetContentId;
            programContentObject.mType = "target";
            programContentObject.mTitle = rawUri;
            mScheduleObject.mRelatedContentObjectList.add(contentObject);
        }
    }

    /**
     * <p>
     * Gets the title of schedule instance.
     * </p>
     * 
     * @return The title of the schedule instance, or an empty string if none is found.
     */
    public String getTitle() {
        Log.i(LOG_TAG, "getTitle() for " + mScheduleObject.mId);

        String title = "";

        if (!mScheduleObject.mTargetObjectList.isEmpty()) {
            TargetObject targetObject = mScheduleObject.mTargetObjectList.get(0);
            if (targetObject != null) {
                // ArrayList.get(0) throws IndexOutOfBoundsException when the target has no related
                // content. It is never null-checked before that point.
                RelatedContentObject relatedContentObject = targetObject.mRelatedContentObjectList.get(0);
                if (relatedContentObject != null) {
                    Uri uri = Uri.parse(relatedContentObject.mValue);
                    Log.i(LOG_TAG, "uri scheme : " + uri.getScheme());
                    Log.i(LOG_TAG, "uri host : " + uri.getHost());

                    // A value without a scheme gives a null scheme. In that case the title stays
                    // empty.
                    String schemeStr = uri.getScheme();
                    if (schemeStr != null) {
                        String titleStr = uri.getHost();
                        // A host is returned only under the raw-data scheme. Any other scheme
                        // yields "".
                        if (schemeStr.equals(CONTENT_STRING_RAW_PREFIX)) {
                            title = titleStr;
                        }
                    }
                } else {
                    Log.e(LOG_TAG, "contentObject is null");
                }
            } else {
                Log.e(LOG_TAG, "target is null");
            }
        } else {
            Log.e(LOG_TAG, "mTargetObjectList is empty");
        }
        return title;
    }

    /**
     * This is true only for COMPLETE. A null state counts as not completed.
     */
    public boolean isCompleted() {
        return (mState == ScheduleState.COMPLETE);
    }
}
