/*
 * Models one app entry with names, file names, version, category and a set of boolean flags, plus
 * a checked flag, and transfers it as a Parcelable. writeToParcel and readFromParcel define a
 * fixed layout of five strings, three flag bytes, two strings and five flag bytes. The Parcel
 * constructor and CREATOR both rely on readFromParcel to rebuild an instance. The checked flag
 * lives only in memory and is not part of that layout.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MyAppsSetup implements Parcelable
{
    /**
     * Returns the same value as getChecked, since both read mChecked.
     */
    public boolean isChecked()
    {
        return mChecked;
    }

    public void setChecked(boolean checked)
    {
        this.mChecked = checked;
    }

    /**
     * This flag is not parceled. An instance built from a Parcel always starts with false here,
     * because the field initializer runs before readFromParcel.
     */
    private boolean mChecked = false;
    private String mAppName;
    private String mPackageName;
    private String mClassName;
    private String mAppImageName;
    private String mSettingFileName;
    private boolean mIsAppWidget;
    private boolean mIsPreloaded;
    private boolean mPrecheckSettingCondition;
    private String mVersion;
    private String mAppCategory;
    private boolean mIsRemovable;
    private boolean mPushPrivilege;
    private boolean mNotiPrivilege;
    private boolean mIsNotDisplayable;
    private boolean mIsHidden;

    /**
     * Leaves every string null and every flag false until the setters or readFromParcel fill them
     * in.
     */
    public MyAppsSetup()
    {
    }

    /**
     * The arguments map in order to the fields, while mChecked is not set here and stays false.
     */
    public MyAppsSetup(String appName, String packageName, String className, String appImage, String settingFile
            , boolean isAppWidget, boolean isPreloaded, boolean preCheckSettingCondition, String version, String category
            , boolean isRemovable, boolean pushPrivilege, boolean notiPrivilege, boolean isNotDisplayable, boolean isHidden)
    {
        mAppName = appName;
        mPackageName = packageName;
        mClassName = className;
        mAppImageName = appImage;
        mSettingFileName = settingFile;
        mIsAppWidget = isAppWidget;
        mIsPreloaded = isPreloaded;
        mPrecheckSettingCondition = preCheckSettingCondition;
        mVersion = version;
        mAppCategory = category;
        mIsRemovable = isRemovable;
        mPushPrivilege = pushPrivilege;
        mNotiPrivilege = notiPrivilege;
        mIsNotDisplayable = isNotDisplayable;
        mIsHidden = isHidden;
    }

    /**
     * The field initializers run first, then readFromParcel overwrites the fifteen parceled
     * fields.
     */
    public MyAppsSetup(Parcel in)
    {
        this.readFromParcel(in);
    }

    public boolean getChecked() {
        return mChecked;
    }

    public String getName()
    {
        return mAppName;
    }

    public String getPackageName()
    {
        return mPackageName;
    }

    public String getClassName()
    {
        return mClassName;
    }

    public String getImageName()
    {
        return mAppImageName;
    }

    public String getSettingFileName()
    {
        return mSettingFileName;
    }

    public boolean getPreloadState()
    {
        return mIsPreloaded;
    }

    /**
     * Returns mIsAppWidget, which is the value passed as isAppWidget or to setAppType.
     */
    public boolean getAppType()
    {
        return mIsAppWidget;
    }

    public boolean getPreCheckSettingCondition()
    {
        return mPrecheckSettingCondition;
    }

    public String getVersion()
    {
        return mVersion;
    }

    public String getAppCategory()
    {
        return mAppCategory;
    }

    public boolean isRemovable()
    {
        return mIsRemovable;
    }

    public boolean getPushPrivilege()
    {
        return mPushPrivilege;
    }

    public boolean getNotiPrivilege()
    {
        return mNotiPrivilege;
    }

    /**
     * Pairs with setDisplayState, whose argument has the same not-displayable sense: passing true
     * there makes this return true.
     */
    public boolean isNotDisplayable()
    {
        return mIsNotDisplayable;
    }

    public boolean getHideState()
    {
        return mIsHidden;
    }

    public void setName(String appName)
    {
        mAppName = appName;
    }

    public void setPackageName(String packageName)
    {
        mPackageName = packageName;
    }

    public void setClassName(String className)
    {
        mClassName = className;
    }

    public void setImageName(String appImage)
    {
        mAppImageName = appImage;
    }

    public void setSettingFileName(String settingFile)
    {
        mSettingFileName = settingFile;
    }

    public void setPreloadState(boolean isPreloaded)
    {
        mIsPreloaded = isPreloaded;
    }

    public void setAppType(boolean isAppWidget)
    {
        mIsAppWidget = isAppWidget;
    }

    public void setPreCheckSettingCondition(boolean preCheckSettingCondition)
    {
        mPrecheckSettingCondition = preCheckSettingCondition;
    }

    public void setVersion(String version)
    {
        mVersion = version;
    }

    public void setAppCategory(String category)
    {
        mAppCategory = category;
    }

    /**
     * Sets the field that isRemovable returns, even though the setter and getter names differ.
     */
    public void setRemovableState(boolean isRemovable)
    {
        mIsRemovable = isRemovable;
    }

    public void setPushPrivilege(boolean pushPrivilege)
    {
        mPushPrivilege = pushPrivilege;
    }

    public void setNotiPrivilege(boolean notiPrivilege)
    {
        mNotiPrivilege = notiPrivilege;
    }

    public void setDisplayState(boolean isNotDisplayable)
    {
        mIsNotDisplayable = isNotDisplayable;
    }

    public void setHideState(boolean isHidden)
    {
        mIsHidden = isHidden;
    }


    public int describeContents()
    {
        return 0;
    }

    /**
     * The layout, in order, is: app name, package, class, image name and setting file name, then
     * three flag bytes, then version and category, then five flag bytes. Changing the order here
     * without the same change in readFromParcel corrupts every field after the change.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mAppName);
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeString(mAppImageName);
        dest.writeString(mSettingFileName);
        // Each boolean becomes exactly one byte, 1 for true and 0 for false.
        dest.writeByte((byte)(mIsAppWidget ? 1: 0));
        dest.writeByte((byte)(mIsPreloaded ? 1: 0));
        dest.writeByte((byte)(mPrecheckSettingCondition ? 1: 0));
        dest.writeString(mVersion);
        dest.writeString(mAppCategory);
        dest.writeByte((byte)(mIsRemovable ? 1:0));
        dest.writeByte((byte)(mPushPrivilege ? 1 : 0));
        dest.writeByte((byte)(mNotiPrivilege ? 1 : 0));
        dest.writeByte((byte)(mIsNotDisplayable ? 1 : 0));
        dest.writeByte((byte)(mIsHidden ? 1 : 0));
    }

    /**
     * Must read in exactly the order writeToParcel writes. For example, reading mVersion before
     * the three flag bytes would misread every field that follows.
     */
    public void readFromParcel(Parcel in)
    {
        mAppName = in.readString();
        mPackageName = in.readString();
        mClassName = in.readString();
        mAppImageName = in.readString();
        mSettingFileName = in.readString();
        // Only a byte equal to 1 counts as true, so any other value reads as false, including
        // other nonzero bytes.
        mIsAppWidget = in.readByte() == 1 ? true : false;
        mIsPreloaded = in.readByte() == 1 ? true : false;
        mPrecheckSettingCondition = in.readByte() == 1 ? true : false;
        mVersion = in.readString();
        mAppCategory = in.readString();
        mIsRemovable = in.readByte() == 1 ? true : false;
        mPushPrivilege = in.readByte() == 1 ? true : false;
        mNotiPrivilege = in.readByte() == 1 ? true : false;
        mIsNotDisplayable = in.readByte() == 1 ? true : false;
        mIsHidden = in.readByte() == 1 ? true : false;
    }

    /**
     * Lets Parcel and AIDL build single instances and arrays, with createFromParcel going through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<MyAppsSetup> CREATOR = new Creator<MyAppsSetup>()
    {
        @Override
        public MyAppsSetup createFromParcel(Parcel source)
        {
            return new MyAppsSetup(source);
        }

        @Override
        public MyAppsSetup[] newArray(int size)
        {
            return new MyAppsSetup[size];
        }
    };


    /**
     * There are fifteen fixed string constants, the same count as the parceled fields, and none of
     * them is for the checked flag.
     */
    public final static String TAG_APP_NAME = "AppName";
    public final static String TAG_PACKAGE_NAME = "PackageName";
    public final static String TAG_CLASS_NAME = "ClassName";
    public final static String TAG_IMAGE_FILE_NAME = "ImageFileName";
    public final static String TAG_SETTING_FILE_NAME = "SettingFileName";
    public final static String TAG_IS_APPWIDGET = "IsAppWidget";
    public final static String TAG_PRELOAD = "PreLoad";
    public final static String TAG_PRECHECKSETTINGSCONDITION = "PreCheckSettingsCondition";
    public final static String TAG_VERSION = "Version";
    public final static String TAG_APPCATEGORY = "AppCategory";
    public final static String TAG_IS_REMOVABLE = "IsRemovable";
    public final static String TAG_PUSH_PRIVILEGE = "PushPrivilege";
    public final static String TAG_NOTI_PRIVILEGE = "NotiPrivilege";
    public final static String TAG_NO_DISPLAY = "NoDisplay";
    public final static String TAG_IS_HIDDEN = "IsHidden";
}
