/*
 * Carries a set of display options between processes as an Android Parcelable: most options are
 * kept as raw strings, alongside a list of screen timeout entries and an int index. writeToParcel
 * and the Parcel constructor must handle the eight fields in the same order (brightness, outdoor
 * mode, auto low brightness, timeout index, timeout list, last app, background style, charging
 * info). A Parcel is read back by position, so any mismatch shifts every later value. The CREATOR
 * is what the framework uses to rebuild instances on the receiving side.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DisplaySetting implements Parcelable {
    private String       mBrightness;
    private String       mOutdoorMode;
    private String       mIsAutoLowBrightness;
    private ArrayList<String> mScreenTimeoutList;
    private int          mTimeoutIndex;
    private String       mShowLastApp;
    private String       mBackgroundStyle;
    private String       mShowChargingInfo;

    /**
     * Required by the Parcelable contract: createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<DisplaySetting> CREATOR = new Parcelable.Creator<DisplaySetting>() {
        @Override
        public DisplaySetting createFromParcel(Parcel in) {
            return new DisplaySetting(in);
        }

        @Override
        public DisplaySetting[] newArray(int size) {
            return new DisplaySetting[size];
        }
    };

    /**
     * Reads fields in exactly the sequence writeToParcel writes them; the int index comes before
     * the list, so swapping either side alone would feed list data into the int.
     */
    protected DisplaySetting(Parcel in) {
        mBrightness = in.readString();
        mOutdoorMode = in.readString();
        mIsAutoLowBrightness = in.readString();
        mTimeoutIndex = in.readInt();
        mScreenTimeoutList = in.createStringArrayList();
        mShowLastApp = in.readString();
        mBackgroundStyle = in.readString();
        mShowChargingInfo = in.readString();
    }
    public String getShowChargingInfo(){
        return mShowChargingInfo;
    }
    public void setShowChargingInfo(String ShowChargingInfo){
        mShowChargingInfo = ShowChargingInfo;
    }
    public int getTimeoutIndex(){
        return mTimeoutIndex;
    }
    public void setTimeoutIndex(int timeoutIndex){
        mTimeoutIndex = timeoutIndex;
    }
    /**
     * Returns the stored list itself, not a copy, so changes made by the caller alter this object;
     * nothing here checks that mTimeoutIndex falls inside this list.
     */
    public ArrayList<String> getScreenTimeoutList(){
        return mScreenTimeoutList;
    }
    /**
     * Boolean.valueOf(String) yields true only for "true" in any letter case; null, "1" or "on"
     * all give false.
     */
    public boolean isOutdoorMode(){
        return Boolean.valueOf(mOutdoorMode);
    }
    public void setScreenTimeoutList(ArrayList<String> timeoutList){
        mScreenTimeoutList = timeoutList;
    }
    public DisplaySetting(String brightness, String outdoorMode, String isAutoLowBrightness, int timeoutIndex, ArrayList<String> timeoutList, String showLastApp, String backgroundStyle,String showChargingInfo){
        mBrightness = brightness;
        mOutdoorMode = outdoorMode;
        mIsAutoLowBrightness = isAutoLowBrightness;
        mTimeoutIndex = timeoutIndex;
        mScreenTimeoutList = timeoutList;
        mShowLastApp = showLastApp;
        mBackgroundStyle = backgroundStyle;
        mShowChargingInfo = showChargingInfo;
    }
    public String getBrightness(){
        return mBrightness;
    }
    public void setBrightness(String brightness){
        mBrightness = brightness;
    }
    /**
     * Returns the raw string with no conversion, unlike isOutdoorMode.
     */
    public String IsAutoLowBrightness(){
        return mIsAutoLowBrightness;
    }
    public void setIsAutoLowBrightness(String isAutoLowBrightness){
        mIsAutoLowBrightness = isAutoLowBrightness;
    }
    public String getShowLastApp(){
        return mShowLastApp;
    }
    public void setShowLastApp(String showLastApp){
        mShowLastApp = showLastApp;
    }
    public String getBackgroundStyle(){
        return mBackgroundStyle;
    }
    public void setBackgroundStyle(String backgroundStyle){
        mBackgroundStyle = backgroundStyle;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBrightness);
        dest.writeString(mOutdoorMode);
        dest.writeString(mIsAutoLowBrightness);
        dest.writeInt(mTimeoutIndex);
        dest.writeStringList(mScreenTimeoutList);
        dest.writeString(mShowLastApp);
        dest.writeString(mBackgroundStyle);
        dest.writeString(mShowChargingInfo);
    }
}
