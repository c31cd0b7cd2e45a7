/*
 * Parcelable record of an app entry: name, package, class, version, image file name, settings file
 * name, a shown flag, a category and a preload flag. It also holds a checked flag that lives only
 * in memory. writeToParcel and readFromParcel move the nine parceled values in one fixed order.
 * CREATOR rebuilds an instance through the Parcel constructor, which delegates to readFromParcel.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class IMESetup implements Parcelable {
    private String mAppName, mPackageName, mClassName;
    private String mVersion;
    private String mImageFileName;
    private String mSettingFileName;
    private boolean mIsShown, mIsPreload;
    private String mAppCategory;
    /**
     * Not written to the parcel, so every unparceled copy starts with this flag false.
     */
    private boolean mChecked;

    /**
     * Used by Parcel to rebuild instances and typed arrays. newArray returns an array of nulls.
     */
    public static final Creator<IMESetup> CREATOR = new Creator<IMESetup>() {
        public IMESetup createFromParcel(Parcel parcel) {
            return new IMESetup(parcel);
        }

        public IMESetup[] newArray(int size) {
            return new IMESetup[size];
        }
    };

    public IMESetup() {
        super();

        mChecked = false;
    }

    public IMESetup(Parcel parcel) {
        super();

        mChecked = false;
        // Must consume exactly the values writeToParcel wrote, in the same order. Otherwise later
        // fields read shifted data.
        readFromParcel(parcel);
    }

    public IMESetup(String appName, String packageName, String className, String version, String imageFileName, String
            settingsFileName, boolean isShown, String appCategory, boolean isPreload) {
        super();

        this.mChecked = false;
        this.mAppName = appName;
        this.mPackageName = packageName;
        this.mClassName = className;
        this.mVersion = version;
        this.mImageFileName = imageFileName;
        this.mSettingFileName = settingsFileName;
        this.mIsShown = isShown;
        this.mAppCategory = appCategory;
        this.mIsPreload = isPreload;
    }

    /**
     * isChecked and getChecked return the same field.
     */
    public boolean isChecked() {
        return this.mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    public boolean getChecked() {
        return this.mChecked;
    }

    public void setName(String name) {
        this.mAppName = name;
    }

    public void setPackageName(String name) {
        this.mPackageName = name;
    }

    public void setClassName(String name) {
        this.mClassName = name;
    }

    public void setVersion(String ver) {
        this.mVersion = ver;
    }

    public void setImageFileName(String fname) {
        this.mImageFileName = fname;
    }

    public void setSettingFileName(String fname) {
        this.mSettingFileName = fname;
    }

    public void setShownState(boolean shown) {
        this.mIsShown = shown;
    }

    public void setAppCategory(String category) {
        this.mAppCategory = category;
    }

    public void setPreloadState(boolean isPreload) {
        this.mIsPreload = isPreload;
    }

    public String getName() {
        return this.mAppName;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public String getClassName() {
        return this.mClassName;
    }

    public String getVersion() {
        return this.mVersion;
    }

    public String getImageFileName() {
        return this.mImageFileName;
    }

    public String getSettingFileName() {
        return this.mSettingFileName;
    }

    public boolean getShownState() {
        return this.mIsShown;
    }

    public String getAppCategory() {
        return this.mAppCategory;
    }

    public boolean getPreloadState() {
        return this.mIsPreload;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The wire order is six strings, the shown byte, the category string, then the preload byte.
     * Any change here must be mirrored in readFromParcel.
     */
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.mAppName);
        parcel.writeString(this.mPackageName);
        parcel.writeString(this.mClassName);
        parcel.writeString(this.mVersion);
        parcel.writeString(this.mImageFileName);
        parcel.writeString(this.mSettingFileName);
        // Booleans are stored as a single byte, 1 or 0.
        parcel.writeByte(((byte) (this.mIsShown ? 1 : 0)));
        parcel.writeString(this.mAppCategory);
        parcel.writeByte(((byte) (this.mIsPreload ? 1 : 0)));
    }

    public void readFromParcel(Parcel parcel) {
        this.mAppName = parcel.readString();
        this.mPackageName = parcel.readString();
        this.mClassName = parcel.readString();
        this.mVersion = parcel.readString();
        this.mImageFileName = parcel.readString();
        this.mSettingFileName = parcel.readString();
        // Only a byte equal to 1 reads as true. For example, a 0 byte or any other value gives
        // false.
        this.mIsShown = parcel.readByte() == 1 ? true : false;
        this.mAppCategory = parcel.readString();
        this.mIsPreload = parcel.readByte() == 1 ? true : false;
    }

    public void setupTTSSetupInfo() {
    }
}
