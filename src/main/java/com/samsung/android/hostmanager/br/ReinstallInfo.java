/*
 * Carries an app's display name and two package names as an Android Parcelable so they can be
 * passed between components. Instances are filled either by the three-argument constructor or from
 * a Parcel. Parcel strings are read by position, so readFromParcel must consume fields in exactly
 * the order writeToParcel emits them.
 */
package com.samsung.android.hostmanager.br;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.hostmanager.log.Log;

public class ReinstallInfo implements Parcelable {
    private static String TAG = "Bmanager." + ReinstallInfo.class.getSimpleName();

    private String appName;
    private String hPackageName;
    private String bPackageName;

    /**
     * Used by CREATOR to rebuild an instance from a Parcel positioned at this object's data.
     */
    public ReinstallInfo(Parcel p) {
        readFromParcel(p);
    }

    public ReinstallInfo(String appName, String hPackageName, String bPackageName) {
        this.appName = appName;
        this.hPackageName = hPackageName;
        this.bPackageName = bPackageName;
    }

    public String getName() {
        return appName;
    }

    public String getPackageName() {
        return hPackageName;
    }

    public String getbPackageName() {
        return bPackageName;
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // appName, hPackageName and bPackageName are written in that order.
        Log.v(TAG, "writeToParcel..." + flags);
        dest.writeString(appName);
        dest.writeString(hPackageName);
        dest.writeString(bPackageName);
    }

    /**
     * Mirrors writeToParcel.
     */
    public final void readFromParcel(Parcel source) {
        // A Parcel holds no field names, so reordering these reads would silently swap values
        // rather than fail.
        appName = source.readString();
        hPackageName = source.readString();
        bPackageName = source.readString();
    }

    public static final Parcelable.Creator<ReinstallInfo> CREATOR = new Parcelable.Creator<ReinstallInfo>() {
        @Override
        public ReinstallInfo createFromParcel(Parcel in) {
            return new ReinstallInfo(in);
        }

        @Override
        public ReinstallInfo[] newArray(int size) {
            // The array's slots start as null and are filled by the caller.
            return new ReinstallInfo[size];
        }
    };
}
