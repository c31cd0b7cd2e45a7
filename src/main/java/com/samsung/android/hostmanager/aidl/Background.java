/*
 * Describes a watch face background's gallery options as a Gson-mapped, Parcelable bundle: string
 * flags that mark which parts can be changed, a default color, and several parallel ID lists. An
 * entry in mAllBGList maps to the ID at the same index in mIdList. That ID's index in turn picks
 * the matching entry in the clock-hand, date-button and complication-BG lists. The selection
 * methods and list getters are synchronized on the instance, but the getters return the internal
 * list objects themselves.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class Background implements Parcelable {

    private static final String TAG = "Background";
    /**
     * Keys that the three gallery path getters look up in mGalleryInfos.
     */
    private static final String FORMAT_LOCAL = "local";
    private static final String FORMAT_GEAR = "gear";
    private static final String FORMAT_DEFAULT = "default";
    private static final String GROUP_PHOTO = "photo";

    /**
     * Each is-method treats only the exact value "yes" as true, so "YES", "no", "" or null all
     * read as false.
     */
    @SerializedName("GalleryMenu")
    private String mGalleryMenu = "";

    @SerializedName("ChangeableClockHand")
    private String mChangeableClockHand = "";

    @SerializedName("ChangeableDateButton")
    private String mChangeableDateButton = "";

    @SerializedName("ChangeableComplicationBG")
    private String mChangeableComplicationBG = "";

    @SerializedName("ChangeableFileName")
    private String mChangeableFileName = "";

    @SerializedName("BGColor")
    private String mBGColor = "";

    @SerializedName("GalleryGroup")
    private String mGalleryGroup = "";

    @SerializedName("GalleryType")
    private String mGalleryType = "";

    @SerializedName("SelectedId")
    private String mSelectedId = "";

    @SerializedName("ChangeableBGComplication")
    private String mChangeableBGComplication = "";

    /**
     * Default color built from four strings; Gson or a parcel replaces it with whatever they
     * supply.
     */
    @SerializedName("ColorItem")
    private ColorItem mColor = new ColorItem("88", "88", "88", "255");

    /**
     * These lists are parallel. Selection lookups assume that index i means the same background in
     * every list.
     */
    @SerializedName("IdList")
    private ArrayList<String> mIdList = new ArrayList<String>();

    @SerializedName("ClockHandIdList")
    private ArrayList<String> mClockHandIdList = new ArrayList<String>();

    @SerializedName("DateButtonIdList")
    private ArrayList<String> mDateButtonIdList = new ArrayList<String>();

    @SerializedName("ComplicationBGIdList")
    private ArrayList<String> mComplicationBGIdList = new ArrayList<String>();

    @SerializedName("AllBGList")
    private ArrayList<String> mAllBGList = new ArrayList<String>();

    @SerializedName("SelectedBGList")
    private ArrayList<String> mSelectedBGList = new ArrayList<String>();

    @SerializedName("CroppedBGList")
    private ArrayList<String> mCroppedBGList = new ArrayList<String>();

    /**
     * Filled through setGalleryInfo or by Gson, and read by the three gallery path getters.
     */
    @SerializedName("GalleryInfos")
    private HashMap<String, String> mGalleryInfos = new HashMap<String, String>();

    public Background() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: ten strings, the ColorItem, then
     * seven string lists. Changing one side alone shifts every later field.
     */
    protected Background(Parcel in) {
        mGalleryMenu = in.readString();
        mChangeableClockHand = in.readString();
        mChangeableDateButton = in.readString();
        mChangeableComplicationBG = in.readString();
        mChangeableFileName = in.readString();
        mBGColor = in.readString();
        mGalleryGroup = in.readString();
        mGalleryType = in.readString();
        mSelectedId = in.readString();
        mChangeableBGComplication = in.readString();
        // Passing ColorItem's class loader lets the framework resolve ColorItem's CREATOR.
        mColor = in.readParcelable(ColorItem.class.getClassLoader());
        // createStringArrayList returns null when a null list was written, so any of these lists
        // can be null after unparceling.
        mIdList = in.createStringArrayList();
        mClockHandIdList = in.createStringArrayList();
        mDateButtonIdList = in.createStringArrayList();
        mComplicationBGIdList = in.createStringArrayList();
        mAllBGList = in.createStringArrayList();
        mSelectedBGList = in.createStringArrayList();
        mCroppedBGList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGalleryMenu);
        dest.writeString(mChangeableClockHand);
        dest.writeString(mChangeableDateButton);
        dest.writeString(mChangeableComplicationBG);
        dest.writeString(mChangeableFileName);
        dest.writeString(mBGColor);
        dest.writeString(mGalleryGroup);
        dest.writeString(mGalleryType);
        dest.writeString(mSelectedId);
        dest.writeString(mChangeableBGComplication);
        dest.writeParcelable(mColor, flags);
        dest.writeStringList(mIdList);
        dest.writeStringList(mClockHandIdList);
        dest.writeStringList(mDateButtonIdList);
        dest.writeStringList(mComplicationBGIdList);
        dest.writeStringList(mAllBGList);
        dest.writeStringList(mSelectedBGList);
        dest.writeStringList(mCroppedBGList);
    }

    public static final Creator<Background> CREATOR = new Creator<Background>() {
        @Override
        public Background createFromParcel(Parcel in) {
            return new Background(in);
        }

        @Override
        public Background[] newArray(int size) {
            return new Background[size];
        }
    };

    public String getGalleryMenuState() {
        return mGalleryMenu;
    }

    public void setGalleryMenuState(String state) {
        this.mGalleryMenu = state;
    }

    public boolean isGalleryMenu() {
        return "yes".equals(mGalleryMenu);
    }

    public boolean isChangeableClockHand() {
        return "yes".equals(mChangeableClockHand);
    }

    public boolean isChangeableDateButton() {
        return "yes".equals(mChangeableDateButton);
    }

    public boolean isChangeableComplicationBG() {
        return "yes".equals(mChangeableComplicationBG);
    }

    public boolean isChangeableImageFileName() {
        return "yes".equals(mChangeableFileName);
    }

    public boolean isChangeableBGComplication() {
        return "yes".equals(mChangeableBGComplication);
    }

    public boolean isBGColor() {
        return "yes".equals(mBGColor);
    }

    public void setBGColor(String mBGColor) {
        this.mBGColor = mBGColor;
    }

    public ColorItem getColor() {
        return mColor;
    }

    public synchronized String getSelectedWallPaperId() {
        return mSelectedId;
    }

    /**
     * Finds selectedId in mAllBGList and stores the ID at the same index of mIdList; with no
     * match, mSelectedId keeps its old value. Example: mAllBGList ["a.png","b.png"] and mIdList
     * ["1","2"] with selectedId "b.png" sets mSelectedId to "2".
     */
    public synchronized void setSelectedWallPaperId(String selectedId) {
        int size = mAllBGList.size();

        for (int i = 0; i < size; i++) {
            if (mAllBGList.get(i).equals(selectedId)) {
                mSelectedId = getIdList().get(i);
                break;
            }
        }
    }

    /**
     * Returns the position of mSelectedId in mIdList, or -1 when it is absent. The three per-part
     * getters use that position to index their own lists.
     */
    private synchronized int getIndexOfSelectedWallPaperId() {

        int bgSize = mIdList.size();
        for (int i = 0; i < bgSize; i++) {
            String idString = mIdList.get(i);
            if (idString.equals(mSelectedId))
                return i;
        }
        return -1;
    }

    /**
     * Returns null when there are no clock hand IDs or no current selection. Otherwise it returns
     * the entry at the selected ID's index, so this list must be at least as long as mIdList.
     * Example: mIdList ["1","2"], mSelectedId "2" and clock hands ["h1","h2"] give "h2".
     */
    public synchronized String getSelectedClockHandId() {

        String clockHandId = null;
        if (!mClockHandIdList.isEmpty()) {
            int index = getIndexOfSelectedWallPaperId();
            if (index != -1)
                clockHandId = mClockHandIdList.get(index);
        }
        return clockHandId;
    }

    /**
     * Follows the same rule as the clock hand lookup, but indexes mDateButtonIdList.
     */
    public synchronized String getSelectedDateButtonId() {

        String dateButtonId = null;

        if (!mDateButtonIdList.isEmpty()) {
            int index = getIndexOfSelectedWallPaperId();
            if (index != -1)
                dateButtonId = mDateButtonIdList.get(index);
        }
        return dateButtonId;
    }

    /**
     * Follows the same rule as the clock hand lookup, but indexes mComplicationBGIdList.
     */
    public synchronized String getSelectedComplicationBGId() {
        String complicationBGId = null;
        if (!mComplicationBGIdList.isEmpty()) {
            int index = getIndexOfSelectedWallPaperId();
            if (index != -1)
                complicationBGId = mComplicationBGIdList.get(index);
        }

        return complicationBGId;
    }

    /**
     * Works like the one-argument overload, but matches against the first entry of
     * mSelectedBGList. That list must not be empty, because get(0) throws
     * IndexOutOfBoundsException otherwise.
     */
    public synchronized void setSelectedWallPaperId(){

        int size = mAllBGList.size();

        for (int i=0; i<size; i++){
            if(mAllBGList.get(i).equals(mSelectedBGList.get(0)))
            {
                mSelectedId = getIdList().get(i);
                break;
            }
        }
    }

    /**
     * Returns the internal list, so changes a caller makes to it change this instance.
     */
    public synchronized ArrayList<String> getIdList() {
        return mIdList;
    }

    public synchronized ArrayList<String> getClockHandIdList() {
        return mClockHandIdList;
    }


    public synchronized ArrayList<String> getDateButtonIdList() {
        return mDateButtonIdList;
    }

    public synchronized ArrayList<String> getComplicationBGIdList() {
        return mComplicationBGIdList;
    }


    public synchronized ArrayList<String> getAllBGList() {
        return mAllBGList;
    }

    public synchronized ArrayList<String> getSelectedBGList() {
        return mSelectedBGList;
    }

    /**
     * Replacing the list immediately recomputes mSelectedId from its first entry. The new list
     * must therefore be non-empty, and mAllBGList and mIdList must already be filled.
     */
    public void setSelectedBGList(ArrayList<String> mSelectedBGList) {
        this.mSelectedBGList = mSelectedBGList;
        setSelectedWallPaperId();
    }

    public synchronized ArrayList<String> getCroppedBGList() {
        return mCroppedBGList;
    }

    public synchronized void setCroppedBGList(ArrayList<String> mCroppedBGList) {
        this.mCroppedBGList = mCroppedBGList;
    }

    public void setClockHandChangeableState(String changeableState) {
        this.mChangeableClockHand = changeableState;
    }

    public void setDateButtonChangeableState(String changeableState) {
        this.mChangeableDateButton = changeableState;
    }

    public void setComplicationBGChangeableState(String changeableState) {
        this.mChangeableComplicationBG = changeableState;
    }

    public void setBGComplicationChangeableState(String changeableState) {
        this.mChangeableBGComplication = changeableState;
    }

    public void setImageFilenameChangeableState(String changeableState) {
        this.mChangeableFileName = changeableState;
    }

    public void setGalleryGroup(String group) {
        this.mGalleryGroup = group;
    }

    /**
     * Returns false when no group has been set.
     */
    public boolean isPhotoGroup() {
        return mGalleryGroup != null && mGalleryGroup.equals(GROUP_PHOTO);
    }

    public String getGalleryType() {
        return mGalleryType;
    }

    public void setGalleryType(String mGalleryType) {
        this.mGalleryType = mGalleryType;
    }

    public synchronized void setGalleryInfo(String key, String info) {
        mGalleryInfos.put(key, info);
    }

    /**
     * Returns null when mGalleryType is null or no gallery info has been stored. Otherwise it
     * returns the value under "local", which may itself be null. The gear and default getters
     * below follow the same rule.
     */
    public synchronized String getLocalGalleryPath() {
        String gp = null;
        if(mGalleryType != null && !mGalleryInfos.isEmpty())
            gp = mGalleryInfos.get(FORMAT_LOCAL);

        return gp;
    }

    public synchronized String getGearGalleryPath() {
        String gp = null;
        if(mGalleryType != null && !mGalleryInfos.isEmpty())
            gp = mGalleryInfos.get(FORMAT_GEAR);

        return gp;
    }

    public synchronized String getDefaultGalleryPath() {
        String gp = null;
        if(mGalleryType != null && !mGalleryInfos.isEmpty())
            gp = mGalleryInfos.get(FORMAT_DEFAULT);

        return gp;

    }


}
