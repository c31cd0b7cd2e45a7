/*
 * Holds an app name and two package names and carries them across an Android Parcel. The Parcel
 * constructor and CREATOR rebuild an instance by reading three strings in the same order that
 * writeToParcel writes them.
 */
package com.samsung.android.hostmanager.br.define;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.hostmanager.log.Log;

/**
 * Parcelable record of an app to reinstall; the name and both package names cross a parcel.
 */
public class ReinstallInfo implements Parcelable {

    private static String TAG = "Bmanager.ReinstallInfo";
    private String appName;
    private String hPackageName;
    private String bPackageName;

    /**
     * Delegates to readFromParcel, so the parcel must be positioned at the name string written by
     * writeToParcel.
     */
    public ReinstallInfo(Parcel src) {
        readFromParcel(src);
    }

    public ReinstallInfo(String app_name, String pn, String bPn ) {
        appName = app_name;
        hPackageName = pn;
        bPackageName = bPn;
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
        // Zero means no special objects such as file descriptors are flattened.
        return 0;
    }

    /**
     * The Android framework looks up this static field by name to unmarshal instances.
     */
    public static final Parcelable.Creator<ReinstallInfo> CREATOR =
        new Parcelable.Creator<ReinstallInfo>() {
        public ReinstallInfo createFromParcel(Parcel in) {
            return new ReinstallInfo(in);
        }

        public ReinstallInfo[] newArray(int size) {
            return new ReinstallInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // Logs the flags value at warning level on every write.
        Log.w(TAG, "writeToParcel..."+ arg1);
        dest.writeString(appName);
        dest.writeString(hPackageName);
        dest.writeString(bPackageName);
    }

    /**
     * The read order must match writeToParcel exactly, or the fields come back swapped.
     */
    public final void readFromParcel(Parcel src){
        appName = src.readString();
        hPackageName = src.readString();
        bPackageName = src.readString();
    }
}
