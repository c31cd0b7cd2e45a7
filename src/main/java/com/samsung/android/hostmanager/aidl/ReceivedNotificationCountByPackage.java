/*
 * Parcelable record of a received-notification total for one user id and package name, written to
 * a Parcel and rebuilt by CREATOR. Fields are set once, by the public constructor or by
 * readFromParcel, and have no setters.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceivedNotificationCountByPackage implements Parcelable {
    private int userId;
    private String packageName;
    private int receivedTotalCount;

    public ReceivedNotificationCountByPackage(int userId, String packageName, int receivedTotalCount) {
        this.userId = userId;
        this.packageName = packageName;
        this.receivedTotalCount = receivedTotalCount;
    }

    protected ReceivedNotificationCountByPackage(Parcel in) {
        this.readFromParcel(in);
    }

    public int getUserId() {
        return this.userId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getReceivedTotalCount() {
        return this.receivedTotalCount;
    }

    /**
     * User ids must match exactly while package names compare case-insensitively, so a query for
     * (0, "Com.Example") matches a record holding (0, "com.example"); this object's packageName
     * must be non-null or the call throws NullPointerException.
     */
    public boolean isSamePackage(int userId, String packageName) {
        return this.userId == userId && this.packageName.equalsIgnoreCase(packageName);
    }

    public String toString() {
        return "{userId: " + this.userId + ", packageName: " + this.packageName + ", receivedTotalCount: " + this.receivedTotalCount + "}";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(this.userId);
        out.writeString(this.packageName);
        out.writeInt(this.receivedTotalCount);
    }

    /**
     * Reads int, String, int in exactly the order writeToParcel writes them; reordering either
     * side would shift every field into the wrong slot.
     */
    public void readFromParcel(Parcel in) {
        this.userId = in.readInt();
        this.packageName = in.readString();
        this.receivedTotalCount = in.readInt();
    }

    public static final Creator<ReceivedNotificationCountByPackage> CREATOR = new Creator<ReceivedNotificationCountByPackage>() {
        public ReceivedNotificationCountByPackage createFromParcel(Parcel source) {
            return new ReceivedNotificationCountByPackage(source);
        }

        public ReceivedNotificationCountByPackage[] newArray(int size) {
            return new ReceivedNotificationCountByPackage[size];
        }
    };
}
