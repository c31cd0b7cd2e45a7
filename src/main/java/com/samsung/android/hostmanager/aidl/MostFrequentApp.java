/*
 * Describes one package for a user id together with a received count, and moves it across
 * processes as a Parcelable. The Parcel constructor delegates to readFromParcel, so the read order
 * lives in one place. That order must mirror writeToParcel: int, string, int.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MostFrequentApp implements Parcelable {
    private int userId;

    private String packageName;
    private int receivedTotalCount;

    public MostFrequentApp(int userId, String packageName, int receivedTotalCount) {
        this.userId = userId;
        this.packageName = packageName;
        this.receivedTotalCount = receivedTotalCount;
    }

    protected MostFrequentApp(Parcel in) {
        readFromParcel(in);
    }

    public int getUserId() {
        return userId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getReceivedTotalCount() {
        return receivedTotalCount;
    }

    @Override
    public String toString() {
        // Produces text such as {userId: 0, packageName: com.example, receivedTotalCount: 5}, and
        // a null package name prints as null.
        return "{" +
                "userId: " + userId +
                ", packageName: " + packageName +
                ", receivedTotalCount: " + receivedTotalCount +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(packageName);
        dest.writeInt(receivedTotalCount);
    }

    /**
     * This method is public and overwrites all three fields, so calling it on an existing instance
     * replaces its values even though the class has no setters.
     */
    public void readFromParcel(Parcel source) {
        userId = source.readInt();
        packageName = source.readString();
        receivedTotalCount = source.readInt();
    }

    public static final Parcelable.Creator<MostFrequentApp> CREATOR = new Parcelable.Creator<MostFrequentApp>() {
        @Override
        public MostFrequentApp createFromParcel(Parcel source) {
            return new MostFrequentApp(source);
        }

        @Override
        public MostFrequentApp[] newArray(int size) {
            return new MostFrequentApp[size];
        }
    };
}
