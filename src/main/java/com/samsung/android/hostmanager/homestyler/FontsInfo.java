/*
 * Holds the description of one font package (names, image and settings file, version, preload and
 * shown flags, family name) and carries it between Android components as a Parcelable. Values
 * arrive through the nine-argument constructor or the setters. writeToParcel flattens them in a
 * fixed order, and CREATOR rebuilds an instance through the Parcel constructor, which calls
 * readFromParcel to read that same order back. The BPackageInfo members either return stored or
 * fixed values or throw.
 */
package com.samsung.android.hostmanager.homestyler;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.hostmanager.br.define.BPackageInfo;
import com.samsung.android.hostmanager.log.Log;

public class FontsInfo implements Parcelable,BPackageInfo {
    private static final String TAG = FontsInfo.class.getCanonicalName();
    private String mFontName;
    private String mPackageName;
    private String mClassName;
    private String mFontImageName;
    private String mSettingFileName;
    private boolean mPreloadFont;
    private String mVersion;
    private boolean mShownState;
    /**
     * Filled only through setAppCategory; neither constructor sets it, and the parcel layout does
     * not include it.
     */
    private String mAppCategory;
    private String mFamilyName;

    public FontsInfo(){
    }

    /**
     * Used by CREATOR; expects the parcel to be positioned at data that writeToParcel wrote.
     */
    public FontsInfo(Parcel in){
        readFromParcel(in);
    }

    public FontsInfo(String fontName, String packageName, String className, String fontImageName, String settingFileName,
                     boolean preloadState, String version, boolean showState, String familyName){
        mFontName = fontName;
        mPackageName = packageName;
        mClassName = className;
        mFontImageName = fontImageName;
        mSettingFileName = settingFileName;
        mPreloadFont = preloadState;
        mVersion = version;
        mShownState = showState;
        mFamilyName = familyName;
    }

    public void setName(String name){
        mFontName = name;
    }

    public void setPackageName(String name){
        mPackageName = name;
    }

    public void setClassName(String name){
        mClassName = name;
    }

    public void setImageName(String name){
        mFontImageName = name;
    }

    public void setSettingFileName(String name){
        mSettingFileName = name;
    }

    public void setPreloadState(boolean state){
        mPreloadFont = state;
    }

    public void setVersion(String name){
        mVersion = name;
    }

    public void setShownState(boolean state){
        mShownState = state;
    }

    public void setFamilyName(String name){
        mFamilyName = name;
    }

    public String getName(){
        return mFontName;
    }

    public String getPackageName(){
        return mPackageName;
    }

    public String getClassName(){
        return mClassName;
    }

    public String getImageName(){
        return mFontImageName;
    }

    public String getSettingFileName(){
        return mSettingFileName;
    }

    public boolean getPreloadState(){
        return mPreloadFont;
    }

    public String getVersion(){
        return mVersion;
    }

    public boolean getShownState(){
        return mShownState;
    }

    public String getFamilyName(){return mFamilyName; }

    /**
     * Throws IllegalStateException on every call, so callers must not ask a FontsInfo for this
     * value.
     */
    public String getExplain() {
        throw new IllegalStateException();
    }

    /**
     * Like getExplain, this keeps no value and throws IllegalStateException on every call.
     */
    @Override
    public boolean getAppType() {
        throw new IllegalStateException();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings and two booleans in a fixed order that readFromParcel must match, with
     * each boolean stored as one byte. The flags argument is only logged and does not change the
     * layout.
     */
    @Override
    public void writeToParcel(Parcel out, int arg1) {
        Log.v(String.valueOf(TAG), "writeToParcel..."+arg1);
        out.writeString(mFontName);
        out.writeString(mPackageName);
        out.writeString(mClassName);
        out.writeString(mFontImageName);
        out.writeString(mSettingFileName);
        out.writeByte((byte) (mPreloadFont ? 1 : 0));
        out.writeString(mVersion);
        out.writeByte((byte) (mShownState ? 1 : 0));
        out.writeString(mFamilyName);
    }

    /**
     * Android reads this static field by name to unparcel FontsInfo; newArray returns an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<FontsInfo> CREATOR
            = new Parcelable.Creator<FontsInfo>() {
        public FontsInfo createFromParcel(Parcel in) {
            return new FontsInfo(in);
        }

        public FontsInfo[] newArray(int size) {
            return new FontsInfo[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so any shift would put
     * values into the wrong fields. The method is final, so the constructor's call cannot reach a
     * subclass override.
     */
    public final void readFromParcel(Parcel in) {
        mFontName = in.readString();
        mPackageName = in.readString();
        mClassName = in.readString();
        mFontImageName = in.readString();
        mSettingFileName = in.readString();
        // Only a byte equal to 1 reads as true: preload true and shown false are written as 1 and
        // 0 and come back as true and false.
        mPreloadFont = (in.readByte() == 1) ? true : false;
        mVersion = in.readString();
        mShownState = (in.readByte() == 1) ? true : false;
        mFamilyName  = in.readString();
    }

    @Override
    public String getAppCategory() {
        return mAppCategory;
    }

    public void setAppCategory(String appCategory) {
        this.mAppCategory = appCategory;
    }

    /**
     * Returns the same fixed string for every instance.
     */
    @Override
    public String getGroup() { return "unused"; }
}
