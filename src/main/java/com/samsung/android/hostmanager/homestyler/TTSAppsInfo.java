/*
 * Carries one text-to-speech app's details (name, package, class, version, image and settings
 * files, installed and preload flags, voice type) as a Parcelable. Fields come from the
 * nine-argument constructor or the setters. writeToParcel lays them out in a fixed order, and
 * CREATOR rebuilds an instance through the Parcel constructor, which calls readFromParcel to read
 * that order back.
 */
package com.samsung.android.hostmanager.homestyler;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.hostmanager.log.Log;

/**
 * Application information model class.
 */
public class TTSAppsInfo implements Parcelable {

    private static final String TAG = TTSAppsInfo.class.getCanonicalName();

    private String mAppName;
    private String mPackageName;
    private String mClassName;
    private String mVersion;
    private String mImageFileName;
    private String mSettingFileName;
    private boolean mIsInstalled;
    private boolean mIsPreload;
    private String mVoiceType;
    /**
     * Kept only through setAppCategory; neither constructor sets it, and the parcel layout does
     * not include it.
     */
    private String mAppCategory;

    public TTSAppsInfo(){
    }

    /**
     * Used by CREATOR; expects the parcel to be positioned at data that writeToParcel wrote.
     */
    public TTSAppsInfo(Parcel in){
        readFromParcel(in);
    }

    public TTSAppsInfo(String appName, String packageName, String className, String version, String imageFile,
                       String settingFile, boolean isInstalled, boolean isPreload, String voiceType){
        mAppName = appName;
        mPackageName = packageName;
        mClassName = className;
        mVersion = version;
        mImageFileName = imageFile;
        mSettingFileName = settingFile;
        mIsInstalled = isInstalled;
        mIsPreload = isPreload;
        mVoiceType = voiceType;
    }

    public void setName(String name){
        mAppName = name;
    }

    public void setPackageName(String name){
        mPackageName = name;
    }

    public void setClassName(String name){
        mClassName = name;
    }

    public void setVersion(String name){
        mVersion = name;
    }

    public void setImageFileName(String name){
        mImageFileName = name;
    }

    public void setSettingFileName(String name){
        mSettingFileName = name;
    }

    public void setInstalledState(boolean name){
        mIsInstalled = name;
    }

    public void setPreloadState(boolean name){
        mIsPreload = name;
    }

    public void setVoiceType(String voiceType){
        this.mVoiceType = voiceType;
    }
    public String getName(){
        return mAppName;
    }

    public String getPackageName(){
        return mPackageName;
    }

    public String getClassName(){
        return mClassName;
    }

    public String getVersion(){
        return mVersion;
    }

    public String getImageFileName(){
        return mImageFileName;
    }

    public String getSettingFileName(){
        return mSettingFileName;
    }

    public boolean getInstalledState(){
        return mIsInstalled;
    }

    public boolean getPreloadState(){
        return mIsPreload;
    }

    public String getVoiceType(){
        return mVoiceType;
    }

    public String getAppCategory(){return mAppCategory;}

    public void setAppCategory(String category){ mAppCategory=category;}
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings, then the installed and preload flags as one byte each (1 or 0), then the
     * voice type. readFromParcel depends on this exact order, and the flags argument is only
     * logged.
     */
    public void writeToParcel(Parcel out, int arg1) {
        Log.v(String.valueOf(TAG), "writeToParcel..." + arg1);
        out.writeString(mAppName);
        out.writeString(mPackageName);
        out.writeString(mClassName);
        out.writeString(mVersion);
        out.writeString(mImageFileName);
        out.writeString(mSettingFileName);
        out.writeByte((byte) (mIsInstalled ? 1 : 0));
        out.writeByte((byte) (mIsPreload ? 1 : 0));
        out.writeString(mVoiceType);
    }

    /**
     * Android reads this static field by name to unparcel TTSAppsInfo; newArray returns an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<TTSAppsInfo> CREATOR
            = new Parcelable.Creator<TTSAppsInfo>() {
        public TTSAppsInfo createFromParcel(Parcel in) {
            return new TTSAppsInfo(in);
        }

        public TTSAppsInfo[] newArray(int size) {
            return new TTSAppsInfo[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field, so a new field must be added at the same position in
     * both methods.
     */
    public void readFromParcel(Parcel in) {
        mAppName = in.readString();
        mPackageName = in.readString();
        mClassName = in.readString();
        mVersion = in.readString();
        mImageFileName = in.readString();
        mSettingFileName = in.readString();
        // Only a byte equal to 1 reads as true: installed true and preload false are written as 1
        // and 0 and come back as true and false.
        mIsInstalled = (in.readByte() == 1) ? true : false;
        mIsPreload = (in.readByte() == 1) ? true : false;
        mVoiceType = in.readString();
    }
}
