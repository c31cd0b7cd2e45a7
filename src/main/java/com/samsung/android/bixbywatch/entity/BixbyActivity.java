/*
 * Models one activity item with its ids, capsule, texts, image links and two timestamps, and turns
 * a raw state string into a small enum. Getters replace null text with an empty string and trim
 * the message, primary and secondary texts. Three kinds of sameness coexist: sameAs matches the
 * activity and capsule ids, equals and hashCode compare every field except the activity id, and
 * compareTo orders by time alone.
 */
package com.samsung.android.bixbywatch.entity;

import android.text.TextUtils;

import java.util.Objects;

public class BixbyActivity implements Comparable<BixbyActivity> {
    private static String TAG = "BixbyActivity";

    public enum State {
        NONE,
        SCHEDULED,
        UPCOMING
    }

    private String mActivityId;
    /**
     * Stays NONE unless the constructor recognises the state string.
     */
    private State mState = State.NONE;
    private String mTerminationCause;
    private String mIconUrl;
    private String mCapsuleId;
    private String mCapsuleName;
    private String mMessage;
    private String mPrimary;
    private String mSecondary;
    private long mCreateTime;
    private long mTime;
    private String mImageUrl;

    public BixbyActivity(String activityId, String state, String terminationCause, String iconUrl, String capsuleId, String capsuleName,
                         String message, String primary, String secondary, long createTime, long time, String imageUrl) {
        // Matching ignores case: "scheduled" becomes SCHEDULED, "Relevant" becomes UPCOMING, and
        // null or any other text leaves NONE.
        if (state != null) {
            if (state.compareToIgnoreCase("SCHEDULED") == 0) {
                mState = State.SCHEDULED;
            } else if (state.compareToIgnoreCase("RELEVANT") == 0) {
                mState = State.UPCOMING;
            }
        }

        mActivityId = activityId;
        mTerminationCause = terminationCause;
        mIconUrl = iconUrl;
        mCapsuleId = capsuleId;
        mCapsuleName = capsuleName;
        mMessage = message;
        mPrimary = primary;
        mSecondary = secondary;
        mCreateTime = createTime;
        mTime = time;
        mImageUrl = imageUrl;
    }

    /**
     * Identity check by the two ids only. TextUtils.equals treats two nulls as equal, so two items
     * whose activity ids and capsule ids are all null match each other. Passing null for o throws
     * a NullPointerException.
     */
    public boolean sameAs(BixbyActivity o) {
        return (TextUtils.equals(mActivityId, o.mActivityId) &&
                TextUtils.equals(mCapsuleId, o.mCapsuleId));
    }

    public String getActivityId() {
        return mActivityId == null ? "" : mActivityId;
    }

    public State getState() {
        return mState;
    }

    public String getTerminationCause() {
        return mTerminationCause == null ? "" : mTerminationCause;
    }

    public String getIconUrl() {
        return mIconUrl == null ? "" : mIconUrl;
    }

    public String getCapsuleId() {
        return mCapsuleId == null ? "" : mCapsuleId;
    }

    public String getCapsuleName() {
        return mCapsuleName == null ? "" : mCapsuleName;
    }

    public String getMessage() {
        // Trimmed on each call, so a stored "  hi " is returned as "hi" while the field keeps its
        // spaces.
        return mMessage == null ? "" : mMessage.trim();
    }

    public String getPrimary() {
        return mPrimary == null ? "" : mPrimary.trim();
    }

    public String getSecondary() {
        return mSecondary == null ? "" : mSecondary.trim();
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getTime() {
        return mTime;
    }

    public String getImageUrl() {
        return mImageUrl == null ? "" : mImageUrl;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null shows as null here even though the getters return empty
        // strings.
        return "BixbyActivity{" +
                "mActivityId='" + mActivityId + '\'' +
                ", mState=" + mState +
                ", mTerminationCause='" + mTerminationCause + '\'' +
                ", mIconUrl='" + mIconUrl + '\'' +
                ", mCapsuleId='" + mCapsuleId + '\'' +
                ", mCapsuleName='" + mCapsuleName + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mPrimary='" + mPrimary + '\'' +
                ", mSecondary='" + mSecondary + '\'' +
                ", mCreateTime=" + mCreateTime +
                ", mTime=" + mTime +
                ", mImageUrl='" + mImageUrl + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BixbyActivity that = (BixbyActivity) o;
        // The activity id is not compared, so two items that differ only in id are equal; hashCode
        // leaves it out too, which keeps the two consistent.
        return mTime == that.mTime &&
                mCreateTime == that.mCreateTime &&
                mState == that.mState &&
                Objects.equals(mTerminationCause, that.mTerminationCause) &&
                Objects.equals(mIconUrl, that.mIconUrl) &&
                Objects.equals(mCapsuleId, that.mCapsuleId) &&
                Objects.equals(mCapsuleName, that.mCapsuleName) &&
                Objects.equals(mMessage, that.mMessage) &&
                Objects.equals(mPrimary, that.mPrimary) &&
                Objects.equals(mSecondary, that.mSecondary) &&
                Objects.equals(mImageUrl, that.mImageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mState, mTerminationCause, mIconUrl, mCapsuleId,
                mCapsuleName, mMessage, mPrimary, mSecondary, mTime, mCreateTime, mImageUrl);
    }

    /**
     * Because only mTime is compared, times 100 and 200 give a negative result. Two items with the
     * same time return 0 even when equals calls them different, so a sorted set keeps only one of
     * them.
     */
    @Override
    public int compareTo(BixbyActivity bixbyActivity) {
        // Compare dates only
        return Long.compare(this.mTime, bixbyActivity.mTime);
    }
}
