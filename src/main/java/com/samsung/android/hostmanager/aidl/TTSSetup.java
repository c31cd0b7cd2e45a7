/*
 * Describes one TTS app entry: app name, package and class, version, image and setting file names,
 * installed and preload flags, voice type and category. writeToParcel emits the first six strings,
 * then two flag bytes, then the last two strings. readFromParcel consumes them in exactly that
 * interleaving, and the Parcel constructor that CREATOR uses calls it. Fields can be filled all at
 * once by the ten-argument constructor, one at a time by the setters, or by calling readFromParcel
 * on an existing instance.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class TTSSetup implements Parcelable {

    private String mAppName;
    private String mPackageName;
    private String mClassName;
    private String mVersion;
    private String mImageFileName;
    private String mSettingFileName;
    private boolean mIsInstalled;
    private boolean mIsPreload;
    private String mVoiceType;
    private String mAppCategory;

    /**
     * Leaves every string null and both flags false.
     */
    public TTSSetup() {

    }

    /**
     * Public, unlike the Parcel constructors of most sibling classes, so callers can also build an
     * instance straight from a Parcel.
     */
    public TTSSetup(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Parameters follow the same order as the parcel layout. Since eight of them are Strings,
     * swapping two adjacent ones compiles without error and silently mixes fields.
     */
    public TTSSetup
            (
                    String mAppName,
                    String mPackageName,
                    String mClassName,
                    String mVersion,
                    String mImageFileName,
                    String mSettingFileName,
                    boolean mIsInstalled,
                    boolean mIsPreload,
                    String mVoiceType,
                    String mAppCategory
            ) {
        this.mAppName= mAppName;
        this.mPackageName= mPackageName;
        this.mClassName= mClassName;
        this.mVersion= mVersion;
        this.mImageFileName= mImageFileName;
        this.mSettingFileName= mSettingFileName;
        this.mIsInstalled= mIsInstalled;
        this.mIsPreload= mIsPreload;
        this.mVoiceType = mVoiceType;
        this.mAppCategory = mAppCategory;
    }

    /**
     * Sets mAppName. The getter pair for this field is getName.
     */
    public void setName(String pName)
    {
        this.mAppName = pName;
    }     //AppName

    public void setPackageName(String pPackageName)
    {
        this.mPackageName = pPackageName;
    }

    public void setClassName(String pClassName)
    {
        this.mClassName = pClassName;
    }

    public void setVersion(String pVersion)
    {
        this.mVersion = pVersion;
    }

    public void setImageFileName(String pImageFileName)
    {
        this.mImageFileName = pImageFileName;
    }

    public void setSettingFileName(String pSettingFileName)
    {
        this.mSettingFileName = pSettingFileName;
    }

    /**
     * Stored as a boolean and parcelled as a single byte.
     */
    public void setInstalledState(boolean pInstalled)
    {
        this.mIsInstalled = pInstalled;
    }

    public void setPreloadState(boolean pPreload)
    {
        this.mIsPreload = pPreload;
    }

    public void setVoiceType(String pVoiceType)
    {
        this.mVoiceType = pVoiceType;
    }

    public void setAppCategory(String pAppCategory)
    {
        this.mAppCategory = pAppCategory;
    }

    public String getName(){ return mAppName; }     //AppName

    public String getPackageName()
    {
        return mPackageName;
    }

    public String getClassName()
    {
        return mClassName;
    }

    public String getVersion()
    {
        return mVersion;
    }

    public String getImageFileName()
    {
        return mImageFileName;
    }

    public String getSettingFileName()
    {
        return mSettingFileName;
    }

    /**
     * Reports the flag set by the constructor, setInstalledState or readFromParcel.
     */
    public boolean getInstalledState()
    {
        return mIsInstalled;
    }

    public boolean getPreloadState()
    {
        return mIsPreload;
    }

    public String getVoiceType(){ return mVoiceType; }

    public String getAppCategory()
    {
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
        dest.writeString(mVersion);
        dest.writeString(mImageFileName);
        dest.writeString(mSettingFileName);
        // Each boolean becomes one byte, 1 or 0, placed between the setting file name and the
        // voice type. Adding a field means changing this method and readFromParcel at the same
        // position.
        dest.writeByte((byte) (mIsInstalled ? 1 : 0));
        dest.writeByte((byte) (mIsPreload ? 1 : 0));
        dest.writeString(mVoiceType);
        dest.writeString(mAppCategory);
    }

    public void readFromParcel(Parcel in) {
        mAppName = in.readString();
        mPackageName = in.readString();
        mClassName = in.readString();
        mVersion = in.readString();
        mImageFileName = in.readString();
        mSettingFileName = in.readString();
        // Any byte other than 1 reads back as false, for both flags.
        mIsInstalled = in.readByte() == 1;
        mIsPreload = in.readByte() == 1;
        mVoiceType = in.readString();
        mAppCategory = in.readString();
    }

    public static final Parcelable.Creator<TTSSetup> CREATOR = new Parcelable.Creator<TTSSetup>() {
        @Override
        public TTSSetup createFromParcel(Parcel in) {
            // Goes through the public Parcel constructor, so the result is decoded by
            // readFromParcel.
            return  new TTSSetup(in);
        }

        @Override
        public TTSSetup[] newArray(int size) {
            return new TTSSetup[size];
        }
    };

    public void setupTTSSetupInfo()
    {
    }
}
