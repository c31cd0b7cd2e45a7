/*
 * Bundles an app entry's names, image and setting file names, preload and shown flags, version,
 * family name, category and a checked flag, and passes them across processes as a Parcelable.
 * writeToParcel and readFromParcel must list the fields in the same order. The two parcelled
 * booleans travel as single bytes, 1 for true and 0 for false. The Parcel constructor simply
 * delegates to readFromParcel, which can also refill an existing instance.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class FontsSetup implements Parcelable {
    private String mAppName;
    private String mPackageName;
    private String mClassName;
    private String mAppImageName;
    private String mSettingFileName;
    private boolean mPreload;
    private String mVersion;
    private boolean mShown;
    private String mFamilyName;
    private String mAppCategory;
    /**
     * Neither written to nor read from the parcel, so an instance rebuilt by CREATOR starts
     * unchecked whatever the sender had.
     */
    private boolean mChecked = false;

    public FontsSetup() {
    }

    /**
     * Field initializers run before this body, so mChecked is already false when readFromParcel
     * fills the other fields.
     */
    public FontsSetup(Parcel in) {
        readFromParcel(in);
    }

    public void setupFontsSetupInfor() {

    }

    /**
     * Leaves mChecked at false; setChecked changes it afterwards.
     */
    public FontsSetup(String AppName, String PackageName, String ClassName, String AppImageName,
                      String SettingFileName, boolean Preload, String Version, boolean Shown,
                      String FamilyName, String AppCategory) {
        mAppName = AppName;
        mPackageName = PackageName;
        mClassName = ClassName;
        mAppImageName = AppImageName;
        mSettingFileName = SettingFileName;
        mPreload = Preload;
        mVersion = Version;
        mShown = Shown;
        mFamilyName = FamilyName;
        mAppCategory = AppCategory;
    }

    /**
     * isChecked and getChecked return the same field.
     */
    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }

    public boolean getChecked() {
        return mChecked;
    }

    public void setName(String AppName) {
        mAppName = AppName;
    }

    public void setPackageName(String PackageName) {
        mPackageName = PackageName;
    }

    public void setClassName(String ClassName) {
        mClassName = ClassName;
    }

    public void setImageName(String AppImageName) {
        mAppImageName = AppImageName;
    }

    public void setSettingFileName(String SettingFileName) {
        mSettingFileName = SettingFileName;
    }

    public void setPreloadState(boolean Preload) {
        mPreload = Preload;
    }

    public void setVersion(String Version) {
        mVersion = Version;
    }

    public void setShownState(boolean Shown) {
        mShown = Shown;
    }

    public void setFamilyName(String FamilyName) {
        mFamilyName = FamilyName;
    }

    public void setAppCategory(String AppCategory) {
        mAppCategory = AppCategory;
    }

    public String getName() {
        return mAppName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getClassName() {
        return mClassName;
    }

    public String getImageName() {
        return mAppImageName;
    }

    public String getSettingFileName() {
        return mSettingFileName;
    }

    public boolean getPreloadState() {
        return mPreload;
    }

    public String getVersion() {
        return mVersion;
    }

    public boolean getShownState() {
        return mShown;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public String getAppCategory() {
        return mAppCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppName);
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeString(mAppImageName);
        dest.writeString(mSettingFileName);
        // readFromParcel compares each flag byte with 1, so only a written 1 reads back as true;
        // any other byte becomes false.
        dest.writeByte((byte) (mPreload ? 1 : 0));
        dest.writeString(mVersion);
        dest.writeByte((byte) (mShown ? 1 : 0));
        dest.writeString(mFamilyName);
        dest.writeString(mAppCategory);
    }

    /**
     * Overwrites every parcelled field of this instance in place but leaves mChecked as it was.
     * The parcel must be positioned at the start of data written by writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        mAppName = parcel.readString();
        mPackageName = parcel.readString();
        mClassName = parcel.readString();
        mAppImageName = parcel.readString();
        mSettingFileName = parcel.readString();
        mPreload = parcel.readByte() == 1;
        mVersion = parcel.readString();
        mShown = parcel.readByte() == 1;
        mFamilyName = parcel.readString();
        mAppCategory = parcel.readString();
    }

    /**
     * createFromParcel builds a fresh object through the Parcel constructor; newArray allocates an
     * empty array for the framework.
     */
    public static final Parcelable.Creator<FontsSetup> CREATOR = new Parcelable.Creator<FontsSetup>() {
        public FontsSetup createFromParcel(Parcel in) {
            return new FontsSetup(in);
        }

        public FontsSetup[] newArray(int size) {
            return new FontsSetup[size];
        }
    };
}
