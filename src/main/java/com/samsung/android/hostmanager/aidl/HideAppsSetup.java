/*
 * Holds one app entry's label, package name, class name, image name and a checked flag, and passes
 * it across a Parcel through CREATOR. CREATOR builds instances with the protected Parcel
 * constructor, which delegates to readFromParcel, so that method and writeToParcel must keep the
 * same field sequence.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is a parcelable row for an app list entry with a checked state. Parcel order is name,
 * package, class, image, then the checked flag as one byte.
 */
public class HideAppsSetup implements Parcelable {
    private String mName;
    private String mPackageName;
    private String mClassName;
    /**
     * Starts false; the four-argument constructor leaves it that way, while the five-argument one
     * sets it.
     */
    private boolean mChecked = false;
    public static final Parcelable.Creator<HideAppsSetup> CREATOR
            = new Parcelable.Creator<HideAppsSetup>() {
        public HideAppsSetup createFromParcel(Parcel in) {
            return new HideAppsSetup(in);
        }

        public HideAppsSetup[] newArray(int size) {
            return new HideAppsSetup[size];
        }
    };

    private String mImageName;

    /**
     * Called by CREATOR; the parcel must come from writeToParcel, or values land in the wrong
     * fields.
     */
    protected HideAppsSetup(Parcel in) {
        readFromParcel(in);
    }

    public HideAppsSetup(String name, String packageName, String className, String imageName) {
        this.mName = name;
        this.mPackageName = packageName;
        this.mClassName = className;
        this.mImageName = imageName;
    }

    public HideAppsSetup(String name, String packageName, String className, String imageName, boolean checked) {
        this.mName = name;
        this.mPackageName = packageName;
        this.mClassName = className;
        this.mImageName = imageName;
        this.mChecked = checked;
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getClassName() {
        return mClassName;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public String getImageName() {
        return mImageName;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    /**
     * Flips the flag, so true becomes false and false becomes true.
     */
    public void toggleChecked() {
        this.mChecked = (this.mChecked == true) ? false : true;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeString(mImageName);
        dest.writeByte((byte) (mChecked ? 1 : 0));
    }

    /**
     * Overwrites all five fields in place, so it can also refill an existing instance.
     */
    public void readFromParcel(Parcel in) {
        mName = in.readString();
        mPackageName = in.readString();
        mClassName = in.readString();
        mImageName = in.readString();
        // Only byte 1 reads as true. writeToParcel writes 1 or 0, so a round trip keeps the flag,
        // and any other byte reads as false.
        mChecked = in.readByte() == 1;
    }
}
