/*
 * Records one notification outcome for a user and package: whether it was sent, a reason string
 * and a long timestamp. It travels across processes as a Parcelable whose read and write methods
 * must keep the same five-field order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationHistory implements Parcelable {
    private int userId;
    private String packageName;
    private boolean isSend;
    private String reason;
    private long timestamp;

    /**
     * The short form records an entry that was not sent, with an empty reason.
     */
    public NotificationHistory(int userId, String packageName, long timestamp) {
        this.userId = userId;
        this.packageName = packageName;
        this.isSend = false;
        this.reason = "";
        this.timestamp = timestamp;
    }

    public NotificationHistory(int userId, String packageName, boolean isSend, String reason, long timestamp) {
        this.userId = userId;
        this.packageName = packageName;
        this.isSend = isSend;
        this.reason = reason;
        this.timestamp = timestamp;
    }

    protected NotificationHistory(Parcel in) {
        readFromParcel(in);
    }

    public int getUserId() {
        return userId;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public String getReason() {
        return reason;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "{userId: " + userId + ", packageName: " + packageName + ", isSend: " + isSend + ", reason: " + reason + ", timestamp: " + timestamp + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(packageName);
        // Written as 1 or 0; readFromParcel treats any nonzero byte as true.
        dest.writeByte((byte) (isSend ? 1 : 0));
        dest.writeString(reason);
        // The timestamp is written last as a long, and readFromParcel reads it last.
        dest.writeLong(timestamp);
    }

    public void readFromParcel(Parcel in) {
        userId = in.readInt();
        packageName = in.readString();
        isSend = in.readByte() != 0;
        reason = in.readString();
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationHistory> CREATOR = new Creator<NotificationHistory>() {
        @Override
        public NotificationHistory createFromParcel(Parcel in) {
            return new NotificationHistory(in);
        }

        @Override
        public NotificationHistory[] newArray(int size) {
            return new NotificationHistory[size];
        }
    };
}
