/*
 * Describes a font choice: a list of style names, a selected number stored as a string, and a
 * ColorItem. Gson maps these through the SerializedName keys, and they pass across processes as a
 * Parcelable in the order string, list, ColorItem. setSelectedFontStyle stores the selection as a
 * position counted from 1. getSelectedFontStyle and getSelectedFontStyleNum subtract one from it
 * to get a list index.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Font implements Parcelable {

    private static final String TAG = "Font";
    @SerializedName("SelectedNum")
    private String  mSelectedNum = "";
    @SerializedName("FontStyleList")
    private ArrayList<String> mFontStyleList = new ArrayList<String>();
    @SerializedName("ColorItem")
    private com.samsung.android.hostmanager.aidl.ColorItem mColor = new com.samsung.android.hostmanager.aidl.ColorItem();
    public Font(){

    }

    protected Font(Parcel in) {
        mSelectedNum = in.readString();
        mFontStyleList = in.createStringArrayList();
        mColor = in.readParcelable(com.samsung.android.hostmanager.aidl.ColorItem.class.getClassLoader());
    }

    public static final Creator<Font> CREATOR = new Creator<Font>() {
        @Override
        public Font createFromParcel(Parcel in) {
            return new Font(in);
        }

        @Override
        public Font[] newArray(int size) {
            return new Font[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSelectedNum);
        dest.writeStringList(mFontStyleList);
        dest.writeParcelable(mColor, flags);
    }


    /**
     * With list ["A","B","C"] and mSelectedNum "2" this returns "B"; if mSelectedNum isn't a
     * number the first entry is kept. The list must not be empty, and a number of 0 or above the
     * list size raises IndexOutOfBoundsException, which is not caught here.
     */
    public String getSelectedFontStyle(){
        String selectedStyle = mFontStyleList.get(0);
        try{
            selectedStyle = mFontStyleList.get(Integer.parseInt(mSelectedNum) - 1);
        }catch ( NumberFormatException e){
            e.printStackTrace();
        }
        return selectedStyle;
    }
    /**
     * A style not in the list leaves the selection unchanged; with the list above, "C" stores "3".
     */
    public void setSelectedFontStyle(String fontStyle ){
        int Index = getFontStyleIndex(fontStyle);
        if (Index != -1){
            setSelectedFontStyleNum(Index);
        }
    }
    /**
     * Returns the zero-based index, for example 1 for "2", or 0 when mSelectedNum isn't a number.
     */
    public int getSelectedFontStyleNum(){
        int selectedStyleNum = 0 ;
        try{
            selectedStyleNum = Integer.parseInt(mSelectedNum) - 1;
        }catch ( NumberFormatException e){
            e.printStackTrace();
        }
        return selectedStyleNum;
    }
    public void setSelectedFontStyleNum(String selectedNum){
        mSelectedNum = selectedNum;
    }
    /**
     * Returns the one-based position of the first equal entry, or -1 when there is none.
     */
    private int getFontStyleIndex(String fontStyle){
        int length = mFontStyleList.size();
        for ( int i = 0 ; i < length  ; i++){
            if (mFontStyleList.get(i).equals(fontStyle)){
                return i+1;
            }
        }
        return -1;
    }
    public void setSelectedFontStyleNum(int fontNum ){
        mSelectedNum = String.valueOf(fontNum);
    }
    public ArrayList<String> getFontStyleList(){
        return mFontStyleList;
    }
    public com.samsung.android.hostmanager.aidl.ColorItem getColor(){
        return mColor;
    }
}
