/*
 * Models a program as a tree of Gson-mapped objects and reads or updates its stored schedules
 * through an Android content provider. A Program starts either empty with defaults or parsed from
 * JSON. The setters and addSchedule then edit its single ProgramObject, and getJson turns that
 * object back into JSON. The query methods first find the program's row by its id and the calling
 * app's package name to get the current session id. They then read schedule rows for that session
 * and map each row to a Schedule. setScheduleState writes a new state for one schedule on one
 * calendar day.
 */
package com.samsung.android.sdk.shealth.program;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.sdk.shealth.program.Schedule.ScheduleState;
import com.samsung.android.sdk.shealth.program.Schedule.TaskObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class Program {
    private static final String TAG = "Program";
    private Context mContext;
    private ProgramObject mProgramObject;
    /**
     * Starts false and changes only through setSubscribed; none of the provider queries here read
     * or update it.
     */
    boolean mIsSubscribed = false;

    Program(Context context) {
        // A fresh ProgramObject carries every default from its constructor, so getJson works
        // before any setter is called.
        mProgramObject = new ProgramObject();
        mContext = context;
    }

    /**
     * If parsing fails, IllegalArgumentException is thrown. If parsing yields null, mProgramObject
     * stays null, so later setters and getters would throw NullPointerException.
     */
    Program(Context context, String jsonSrting) throws IllegalArgumentException {
        // Null and empty input are rejected before Gson runs, so they raise the same exception
        // type and message as malformed JSON.
        if (jsonSrting == null || jsonSrting.isEmpty()) {
            throw new IllegalArgumentException("invalid program json data");
        }
        mContext = context;
        try {
            Gson gson = new Gson();
            // Gson builds the object through ProgramObject's no-argument constructor, so keys
            // missing from the JSON keep the defaults set there instead of becoming null.
            mProgramObject = gson.fromJson(jsonSrting, ProgramObject.class);

            if (mProgramObject != null) {
                Log.d("AJA_DEBUG", "Program constructed");

                // This output is used only for the debug log; the parsed object is not changed.
                String json = gson.toJson(mProgramObject, ProgramObject.class);
                Log.d("AJA_DEBUG", "json : " + json);
            } else { 
                Log.d("AJA_DEBUG", "Program construction fail");
            }

        } catch (Exception e) {
            Log.d("AJA_DEBUG", "Program construct exception " + e.toString());
            // Any parse failure, including a Gson syntax error, is rethrown as
            // IllegalArgumentException with the original exception as its cause.
            throw new IllegalArgumentException("invalid program json data", e);
        }
    }

    /**
     * Describes when a program or task is active, as two offsets from the base time named in
     * mBaseTimeType; both offsets start at 0.
     */
    static class PeriodObject {
        @SerializedName(value = "base_time_type")
        public String mBaseTimeType;
        @SerializedName(value = "start_time_offset")
        public long mStartTimeOffset;
        @SerializedName(value = "end_time_offset")
        public long mEndTimeOffset;

        public PeriodObject() {
            mBaseTimeType = "subscription_time";
            mStartTimeOffset = 0;
            mEndTimeOffset = 0;
        }
    }

    static class ContentObject {
        @SerializedName(value = "id")
        public String mId;
        @SerializedName(value = "type")
        public String mType;
        @SerializedName(value = "title")
        public String mTitle;
        @SerializedName(value = "description")
        public String mDescription;

        public ContentObject() {
            mId = "";
            mType = "";
            mTitle = "";
            mDescription = "";
        }
    }

    /**
     * Its fields are private, but Program can still assign them in setAuthorDisplayName and
     * setAuthorImageUrl because this class is nested in Program.
     */
    static class AuthorObject {
        @SerializedName(value = "display_name")
        private String mDistplayName;
        @SerializedName(value = "image")
        private String mImage;

        AuthorObject() {
            mDistplayName = "";
            mImage = "";
        }
    }

    /**
     * Root of the JSON document; each field maps to the snake_case key in its annotation, and the
     * lists start empty so addSchedule can append at once.
     */
    static class ProgramObject {
        @SerializedName(value = "id")
        public String mId;
        @SerializedName(value = "provider_id")
        public String mProviderId;
        @SerializedName(value = "group_id")
        public String mGroupId;
        @SerializedName(value = "title")
        public String mTitle;
        @SerializedName(value = "description")
        public String mDescription;
        @SerializedName(value = "period")
        public PeriodObject mPeriodObject;

        @SerializedName(value = "version")
        public String mVersion;
        @SerializedName(value = "combined_view")
        public String mCombinedView;
        @SerializedName(value = "start_day_flexibility")
        public String mStartDayFlexibility;
        @SerializedName(value = "category_id")
        public String mCategoryId;
        @SerializedName(value = "engine_class_name")
        public String mEngineClassName;
        @SerializedName(value = "author")
        public AuthorObject mAuthorObject;
        @SerializedName(value = "task")
        public ArrayList<TaskObject> mTaskObjectList;
        @SerializedName(value = "content")
        public ArrayList<ContentObject> mContentObjectList;

        ProgramObject() {
            mId = "";
            mProviderId = "";
            mGroupId = "";
            mTitle = "";
            mDescription = "";
            mPeriodObject = new PeriodObject();
            mVersion = "1.0.0";
            mCombinedView = "yes";
            mStartDayFlexibility = "no";
            mCategoryId = "living_healthier";
            mEngineClassName = "com.samsung.android.app.shealth.serviceframework.program.HealthTapProgramEngine";
            mAuthorObject = new AuthorObject();
            mTaskObjectList = new ArrayList<TaskObject>();
            mContentObjectList = new ArrayList<ContentObject>();
        }
    }

    /**
     * Serializes whatever the setters and addSchedule have built so far; nested task and content
     * lists come out as JSON arrays.
     */
    String getJson() {
        Gson gson = new Gson();
        String json = gson.toJson(mProgramObject, ProgramObject.class);

        return json;
    }

    public void setId(String id) {
        mProgramObject.mId = id;
    }

    public String getId() {
        return mProgramObject.mId;
    }
    
    public void setProviderId(String providerId) {
        // Null or empty input is ignored and the previous value is kept; otherwise the id is
        // stored lowercased, so "Foo" and "foo" end up the same.
        if (providerId != null && providerId.isEmpty() != true) {
            mProgramObject.mProviderId = providerId.toLowerCase();
        }
    }

    public void setGroupId(String groupId) {
        mProgramObject.mGroupId = groupId;
    }

    public void setTitle(String title) {
        // A null title becomes the prefix followed by the text "null", because Java string
        // concatenation turns null into that text.
        mProgramObject.mTitle = "program.string.raw_data://" + title;
    }

    public void setDescription(String description) {
        mProgramObject.mDescription = description;
    }

    public void setDurationInDay(int duration) {
        // The int is stored in the period's end offset as given, with no unit conversion.
        // addSchedule reads this value when each schedule is added, so call this first.
        mProgramObject.mPeriodObject.mEndTimeOffset = duration;
    }

    public boolean isSubscribed() {
        return mIsSubscribed;
    }

    void setSubscribed(boolean isSubscribed) {
        mIsSubscribed = isSubscribed;
    }

    public void addSchedule(Schedule schedule) {
        TaskObject taskObject = schedule.mScheduleObject;
        // The program's current end offset is copied into the task. A later setDurationInDay call
        // does not reach schedules that were already added.
        taskObject.mPeriodObject.mEndTimeOffset = mProgramObject.mPeriodObject.mEndTimeOffset;

        // Daily schedules are forced to a span of 1 and a repetition count of 1, so they always
        // pass the zero check below.
        if (schedule.isDaily()) {
            taskObject.mFrequencyObject.mSpan = 1;
            taskObject.mFrequencyObject.mRepetitionCount = 1;
        }

        // The check runs before the add, so a rejected schedule leaves the task list unchanged.
        if (taskObject.mFrequencyObject.mRepetitionCount == 0) {
            throw new IllegalArgumentException("Schedule repetition count cannot be 0");
        }

        // The schedule's own TaskObject instance is stored, not a copy, so it is shared with the
        // Schedule passed in.
        mProgramObject.mTaskObjectList.add(taskObject);
    }

    /**
     * Returns null, not an empty list, when the provider gives no cursor or no row for this
     * program. Otherwise ids come from the stored program JSON in task order.
     */
    public ArrayList<String> getScheduleIds() {
        ArrayList<String> scheduleIdList = new ArrayList<String>();

        ContentResolver contentResoler = mContext.getContentResolver();

        if (contentResoler == null) {
            throw new IllegalStateException("context is invalid. - contentResolver is null");
        }

        // The row is matched on both the program id and the caller's package name, so another
        // app's program with the same id is not picked up.
        String[] args = {mProgramObject.mId, mContext.getPackageName()};
        Cursor cursor = contentResoler.query(ProgramContract.ProgramInfo.CONTENT_URI, null,
                "program_id = ? AND package_name = ? ", args, null);

        if (cursor == null) {
            Log.e(TAG, "program null result");
            return null;
        }

        // Only the first matching row is read; any further rows are ignored.
        if (cursor.moveToFirst() != true) {
            cursor.close();
            Log.e(TAG, "program empty result");
            return null;
        }

        int index = cursor.getColumnIndex(ProgramContract.ProgramInfo.PROGRAM_DATA);
        String json = cursor.getString(index);

        cursor.close();

        Gson gson = new Gson();
        // The stored JSON is parsed again, so the ids reflect what the provider holds rather than
        // the local mProgramObject.
        ProgramObject programObject = gson.fromJson(json, ProgramObject.class);

        for (TaskObject taskObject : programObject.mTaskObjectList) {
            scheduleIdList.add(taskObject.mId);
        }

        return scheduleIdList;
    }

    /**
     * Returns the most recent schedule row with this id whose planned day is on or before today.
     * The session lookup and the query must both yield a row, or the result is null.
     */
    public Schedule getSchedule(String scheduleId) {
        String sessionId = getCurrentSessionId();
        if (sessionId == null) {
            return null;
        }

        // SQLite's strftime with 'unixepoch' turns a millisecond value into a UTC date. For
        // example, 90061000 ms becomes 90061 seconds, which is 1970-01-02, so any time of day on a
        // date compares equal to that date.
        String selection = "session_id = ? AND schedule_id =? AND  strftime('%Y-%m-%d',time/1000,'unixepoch') <= strftime('%Y-%m-%d',"
                                   + System.currentTimeMillis() + "/1000,'unixepoch')";

        // Sorting by time descending puts the latest planned day first, and only that row is
        // returned.
        ArrayList<Schedule> schedulList = getScheduleList(selection, new String[] {sessionId, scheduleId},
                    "time desc");

        if (schedulList == null || schedulList.isEmpty() == true) {
            return null;
        }

        Schedule schedule = schedulList.get(0);

        Log.d(TAG, "setScheduleState schedule state : " + schedule.getState().getValue());

        return schedule;
    }

    /**
     * Selects every schedule of the current session planned on the same UTC calendar day as the
     * given date, in the provider's default order.
     */
    public ArrayList<Schedule> getSchedulesAt(Date date) {
        String sessionId = getCurrentSessionId();
        if (sessionId == null) {
            return null;
        }

        String selection = "session_id = ? AND"
                + "  strftime('%Y-%m-%d',time/1000,'unixepoch') = strftime('%Y-%m-%d',"
                + date.getTime() + "/1000,'unixepoch')";

        return getScheduleList(selection, new String[] {sessionId}, null);
    }

    /**
     * The timestamp is passed as a string argument and compared with state_update_time, which
     * holds epoch milliseconds as written by setScheduleState.
     */
    public ArrayList<Schedule> getStateUpdatedSchedulesFrom(long timestamp) {
        String sessionId = getCurrentSessionId();
        if (sessionId == null) {
            return null;
        }

        String selection = "session_id = ? AND state_update_time >=? ";

        return getScheduleList(selection, new String[] {sessionId, String.valueOf(timestamp)}, null);
    }

    /**
     * Returns at most one entry per schedule id: the row with the newest state update at or after
     * the timestamp.
     */
    public ArrayList<Schedule> getLatestStateChangedSchedulesFrom(long timestamp) {
        String sessionId = getCurrentSessionId();
        if (sessionId == null) {
            return null;
        }

        String selection = "session_id =? AND state_update_time >=? ";

        // The descending sort matters because the loop below keeps the first row seen for each id.
        // For example, rows A@300, B@200, A@100 give [A@300, B@200].
        ArrayList<Schedule> firstResult = getScheduleList(selection,
                new String[] {sessionId, String.valueOf(timestamp)},
                ProgramContract.ScheduleInfo.STATE_UPDATE_TIME + " DESC");

        ArrayList<Schedule> finalResult = new ArrayList<Schedule>();

        // The map serves as a set of ids already kept; only its keys are checked.
        HashMap compareMap = new HashMap();
        for (Schedule schedule : firstResult) {
            if (compareMap.containsKey(schedule.getId()) == false) {
                finalResult.add(schedule);
                compareMap.put(schedule.getId(), schedule.getId());
            }
        }

        compareMap.clear();
        firstResult.clear();

        return finalResult;
    }

    /**
     * Filters further on the numeric state value, so only rows whose stored state equals
     * state.getValue() match.
     */
    public ArrayList<Schedule> getStateUpdatedSchedulesFrom(long timestamp, ScheduleState state) {
        String sessionId = getCurrentSessionId();
        if (sessionId == null) {
            return null;
        }

        String selection = "session_id = ? AND state_update_time >=? AND state =? ";

        return getScheduleList(selection,
                new String[] {sessionId, String.valueOf(timestamp), String.valueOf(state.getValue())},
                null);
    }

    /**
     * Same filter as the overload above, narrowed to one schedule id.
     */
    public ArrayList<Schedule> getStateUpdatedSchedulesFrom(long timestamp, String scheduleId, ScheduleState state) {
        String sessionId = getCurrentSessionId();
        if (sessionId == null) {
            return null;
        }

        String selection = "session_id = ? AND state_update_time >=? AND state =? AND schedule_id =? ";

        return getScheduleList(selection,
                new String[] {sessionId, String.valueOf(timestamp), String.valueOf(state.getValue()), scheduleId},
                null);
    }

    /**
     * Updates the state of this schedule on the UTC day of the given date. If there is no current
     * session it returns silently, and a zero update count is only logged.
     */
    public void setScheduleState(String scheduleId, Date date, ScheduleState state) {
        String sessionId = getCurrentSessionId();
        if (sessionId == null) {
            return;
        }

        ContentResolver contentResoler = mContext.getContentResolver();

        if (contentResoler == null) {
            throw new IllegalStateException("context is invalid. - contentResolver is null");
        }

        // Only the date part of the given Date is used, so any time on that UTC day selects the
        // same rows.
        String selection = "session_id = ? AND schedule_id = ? AND  strftime('%Y-%m-%d',time/1000,'unixepoch') = strftime('%Y-%m-%d',"
                + date.getTime() + "/1000,'unixepoch')";

        String [] args = {sessionId, scheduleId};

        Log.d(TAG, "setScheduleState current session id : " + sessionId);
        Log.d(TAG, "setScheduleState schedule id : " + scheduleId);
        Log.d(TAG, "setScheduleState schedule state : " + state.getValue());

        ContentValues values = new ContentValues();
        // The state, the time of this update and a fixed updater value are written together, so
        // the state_update_time queries above pick up the change.
        values.put(ProgramContract.ScheduleInfo.SCHEDULE_STATE, state.getValue());
        values.put(ProgramContract.ScheduleInfo.STATE_UPDATE_TIME, System.currentTimeMillis());
        values.put(ProgramContract.ScheduleInfo.STATE_UPDATE_BY, 300);

        // Every row that matches the session, the schedule and the day is updated, not only the
        // first one.
        int count = contentResoler.update(ProgramContract.ScheduleInfo.CONTENT_URI, values, selection, args);

        if (count == 0) {
            Log.d(TAG, "setScheduleState update fail");
        }

        Log.d(TAG, "setScheduleState end");

        return;
    }

    public void setAuthorDisplayName(String displayName) {
        mProgramObject.mAuthorObject.mDistplayName = displayName;
    }

    public void setAuthorImageUrl(String imageUrl) {
        mProgramObject.mAuthorObject.mImage = imageUrl;
    }

    /**
     * Follows the same rule as setProviderId: null or empty input keeps the current value, and
     * other input is stored lowercased.
     */
    public void setCategoryId(String categoryId) {
        if (categoryId != null && categoryId.isEmpty() != true) {
            mProgramObject.mCategoryId = categoryId.toLowerCase();
        }
    }

    /**
     * The shared first step of every session-based method: it returns the current session id from
     * this program's row, or null when there is no cursor or no row.
     */
    private String getCurrentSessionId() {
        ContentResolver contentResoler = mContext.getContentResolver();
        if (contentResoler == null) {
            throw new IllegalStateException("context is invalid. - contentResolver is null");
        }

        // Uses the local mId, so setId must match the id stored by the provider or every session
        // lookup returns null.
        String[] args = {mProgramObject.mId, mContext.getPackageName()};
        Cursor cursor = contentResoler.query(ProgramContract.ProgramInfo.CONTENT_URI, null,
                ProgramContract.ProgramInfo.PROGRAM_ID + " = ? AND "
                        + ProgramContract.ProgramInfo.PROGRAM_PACKAGE_NAME + " = ? ", args, null);

        if (cursor == null) {
            Log.e(TAG, "program null result");
            return null;
        }

        if (cursor.moveToFirst() != true) {
            cursor.close();
            Log.e(TAG, "program empty result");
            return null;
        }

        // Only the first matching row's session id is read.
        int index = cursor.getColumnIndex(ProgramContract.ProgramInfo.PROGRAM_CURRENT_SESSION_ID);
        String sessionId = cursor.getString(index);

        Log.d(TAG, "current session id : " + sessionId);
        cursor.close();

        return sessionId;
    }

    /**
     * Always returns a list and never null. A null cursor gives an empty list, and an exception
     * during the read is logged and the rows mapped so far are returned.
     */
    private ArrayList<Schedule> getScheduleList(String selection,
            String[] selectionArgs,
            String sortOrder) {
        ContentResolver contentResoler = mContext.getContentResolver();

        if (contentResoler == null) {
            throw new IllegalStateException("context is invalid. - contentResolver is null");
        }

        ArrayList<Schedule> result = new ArrayList<Schedule>();

        Cursor cursor = null;
        try {
            cursor = contentResoler.query(ProgramContract.ScheduleInfo.CONTENT_URI, null, selection,
                    selectionArgs, sortOrder);

            if (cursor != null) {
                // moveToNext on a fresh cursor moves to the first row, so no moveToFirst is needed
                // before the loop.
                while (cursor.moveToNext()) {
                    Schedule schedule = new Schedule();

                    schedule.setId(cursor.getString(cursor.getColumnIndex(ProgramContract.ScheduleInfo.SCHEDULE_ID)));

                    // Only the stored value 300 maps to COMPLETE; every other value, including 0,
                    // maps to INCOMPLETE.
                    int state_value = cursor.getInt(cursor.getColumnIndex(ProgramContract.ScheduleInfo.SCHEDULE_STATE));
                    ScheduleState state = ScheduleState.INCOMPLETE;
                    if (state_value == 300) {
                        state = ScheduleState.COMPLETE;
                    }
                    schedule.setState(state);
                    schedule.setStateUpdatedTime(
                            cursor.getLong(cursor.getColumnIndex(ProgramContract.ScheduleInfo.STATE_UPDATE_TIME)));
                    schedule.setPlannedTime(
                            cursor.getLong(cursor.getColumnIndex(ProgramContract.ScheduleInfo.TIME)));

                    result.add(schedule);
                }
            } else {
                Log.d(TAG, "getScheduleList null result");
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Works like getScheduleList but queries the raw-query URI and keeps only the first row for
     * each schedule id, in cursor order.
     */
    private ArrayList<Schedule> getScheduleListFromRawQuery(String selection, String[] selectionArgs) {
        ContentResolver contentResoler = mContext.getContentResolver();

        if (contentResoler == null) {
            throw new IllegalStateException("context is invalid. - contentResolver is null");
        }

        ArrayList<Schedule> result = new ArrayList<Schedule>();
        ArrayList<String> idList = new ArrayList<String>();

        Cursor cursor = null;
        try {
            cursor = contentResoler.query(ProgramContract.ScheduleInfo.CONTENT_URI_RAW_QUERY, null, selection,
                    selectionArgs, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    String id = cursor.getString(cursor.getColumnIndex(ProgramContract.ScheduleInfo.SCHEDULE_ID));

                    // The id list holds each id already kept, so later rows with the same id are
                    // skipped before any other column is read.
                    if (idList.contains(id) != true) {
                        Schedule schedule = new Schedule();

                        schedule.setId(id);

                        int state_value = cursor.getInt(cursor.getColumnIndex(ProgramContract.ScheduleInfo.SCHEDULE_STATE));
                        ScheduleState state = ScheduleState.INCOMPLETE;
                        if (state_value == 300) {
                            state = ScheduleState.COMPLETE;
                        }
                        schedule.setState(state);
                        schedule.setStateUpdatedTime(
                                cursor.getLong(cursor.getColumnIndex(ProgramContract.ScheduleInfo.STATE_UPDATE_TIME)));
                        schedule.setPlannedTime(
                                cursor.getLong(cursor.getColumnIndex(ProgramContract.ScheduleInfo.TIME)));
                        idList.add(id);
                        result.add(schedule);
                    }
                }
            } else {
                Log.d(TAG, "getScheduleListFromRawQuery null result");
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
