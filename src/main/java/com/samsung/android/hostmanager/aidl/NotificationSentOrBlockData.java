/*
 * Records that a user's package had a notification sent or blocked at a given timestamp, and
 * carries that record through a Parcel. Equality and hashing cover all three fields, so two
 * records for the same app differ when their timestamps differ.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NotificationSentOrBlockData implements Parcelable {
    /**
     * There are no setters; after construction the fields change only through readFromParcel.
     */
    private String packageName;
    private int userId;
    private long timeStamp;

    public NotificationSentOrBlockData(String packageName, int userId, long timeStamp) {
        this.packageName = packageName;
        this.userId = userId;
        this.timeStamp = timeStamp;
    }

    protected NotificationSentOrBlockData(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<NotificationSentOrBlockData> CREATOR = new Creator<NotificationSentOrBlockData>() {
        @Override
        public NotificationSentOrBlockData createFromParcel(Parcel in) {
            return new NotificationSentOrBlockData(in);
        }

        @Override
        public NotificationSentOrBlockData[] newArray(int size) {
            return new NotificationSentOrBlockData[size];
        }
    };

    public String getPackageName() {
        return packageName;
    }

    public int getUserId() {
        return userId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means a subclass instance never equals an instance of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NotificationSentOrBlockData that = (NotificationSentOrBlockData) o;
        // TextUtils.equals treats two null package names as equal instead of throwing.
        if (!TextUtils.equals(getPackageName(), that.getPackageName())) {
            return false;
        }
        return getUserId() == that.getUserId() && timeStamp == that.timeStamp;
    }

    @Override
    public int hashCode() {
        int result = packageName != null ? packageName.hashCode() : 0;
        result = 31 * result + userId;
        // Folds the 64-bit timestamp into an int by xoring its high and low halves; for timeStamp
        // 2^32 + 5 that gives 1 xor 5 = 4.
        result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "{ PackageName: " + getPackageName()
                + ", UserId: " + getUserId()
                + ", TimeStamp: " + getTimeStamp() + " }";
    }

    /**
     * True for a null or empty package name, whatever the user id and timestamp.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(this.packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match readFromParcel: package name, user id, then timestamp.
        dest.writeString(packageName);
        dest.writeInt(userId);
        dest.writeLong(timeStamp);
    }

    public void readFromParcel(Parcel in) {
        packageName = in.readString();
        userId = in.readInt();
        timeStamp = in.readLong();
    }
}
