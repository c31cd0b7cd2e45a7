/*
 * Keeps the clock preview data being edited in static fields shared by every instance: the
 * selected clock type, background, date buttons, dials, hands, font, color tables, complications
 * and extra clock entries. Constructing an instance resets the type to an empty string and
 * replaces each part with a fresh empty object or list through clearAllInfoData, so a new instance
 * wipes what any other instance held. Getters hand out the live shared objects, so callers fill
 * them in place. The add methods append to the two lists.
 */
package com.samsung.android.hostmanager.wearablesettings;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Background;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ClockExtraInfo;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ClockHands;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ColorTables;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Complication;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ComplicationBGs;
import com.samsung.android.hostmanager.wearablesettings.datamodels.ComplicationImages;
import com.samsung.android.hostmanager.wearablesettings.datamodels.DateButtonImgInfo;
import com.samsung.android.hostmanager.wearablesettings.datamodels.DateButtons;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Dials;
import com.samsung.android.hostmanager.wearablesettings.datamodels.DigitalClockPreviewInfo;
import com.samsung.android.hostmanager.wearablesettings.datamodels.Font;

import java.util.ArrayList;

public class SettingsClockPreviewInfo {
    private static final String TAG = SettingsClockPreviewInfo.class.getSimpleName();

    /**
     * Static, so all instances share these fields; until the first constructor call each of them
     * is null.
     */
    private static String mSelectedClockType = null;
    private static Background mBGInfo;
    private static DateButtons mDateButtonsInfo;
    private static DateButtonImgInfo mDateButtonImgInfo;
    private static ComplicationImages mComplicationImages;
    private static ComplicationBGs mComplicationBGsInfo;
    private static Dials mDialsInfo;
    private static ClockHands mClockHandsInfo;
    private static ArrayList<Complication> mSelectedComplicationList;
    private static ArrayList<ClockExtraInfo> mClockExtraInfoList;
    private static DigitalClockPreviewInfo mDigitalClockPreviewInfo;
    private static Font mFontInfo;
    private static ColorTables mColorTables;

    public SettingsClockPreviewInfo() {
        Log.i(TAG,"SettingsClockPreviewInfo()");
        mSelectedClockType = "";
        clearAllInfoData();
    }

    public String getSelectedClockType() {
        Log.i(TAG, "getSelectedClockType() : " + mSelectedClockType);
        return mSelectedClockType;
    }

    public void setSelectedClockType(String selectedClockType) {
        Log.i(TAG, "setSelectedClockType() : " + selectedClockType);
        mSelectedClockType = selectedClockType;
    }

    public Background getBGInfo() {
        return mBGInfo;
    }

    public DateButtons getDateButtonsInfo() {
        return mDateButtonsInfo;
    }

    public DateButtonImgInfo getDateButtonImgInfo() {
        return mDateButtonImgInfo;
    }

    public ComplicationImages getComplicationImages() {
        return mComplicationImages;
    }

    public ComplicationBGs getComplicationBGsInfo() {
        return mComplicationBGsInfo;
    }

    public Dials getDialsInfo() {
        return mDialsInfo;
    }

    public ClockHands getClockHandsInfo() {
        return mClockHandsInfo;
    }

    public ArrayList<ClockExtraInfo> getClockExtraInfoList() {
        return mClockExtraInfoList;
    }

    /**
     * Scans the list in insertion order and returns the first entry whose location equals the
     * argument, or logs and returns null when none matches. For example, after adding ("top", "a")
     * then ("top", "b"), a lookup of "top" returns the "a" entry.
     */
    public Complication getCurrentComplication(String location) {
        for (Complication tempComplication : mSelectedComplicationList) {
            if (tempComplication.getLocation().equals(location))
                return tempComplication;
        }
        Log.e(TAG, "No matched complication!!!");
        return null;
    }

    public DigitalClockPreviewInfo getDigitalClockPreviewInfo() {
        return mDigitalClockPreviewInfo;
    }

    public ColorTables getColorTable() {
        return mColorTables;
    }

    public Font getFontInfo() {
        return mFontInfo;
    }


    /**
     * Appends without checking for an existing entry at the same location, so duplicates are kept
     * and only the first one is found by getCurrentComplication.
     */
    public void addComplication(String location, String id) {
        Log.i(TAG,"addComplication() - location : " + location + " / id : " + id);
        mSelectedComplicationList.add(new Complication(location, id));
    }

    /**
     * Appends a new entry to the shared list; nothing is deduplicated or validated.
     */
    public void addClockExtraInfo(String id, String packageName, String displayName, String imageFileName) {
        Log.i(TAG, "addClockExtraInfo() - id : " + id + " / packageName : " + packageName
                + " / displayName : " + displayName + " / imageFileName : " + imageFileName);
        mClockExtraInfoList.add(new ClockExtraInfo(id, packageName, displayName, imageFileName));
    }

    /**
     * Each clear call below swaps one shared part for an empty object, so after this none of the
     * part getters returns null.
     */
    private void clearAllInfoData() {
        Log.i(TAG, "clearAllInfoData()");
        clearBGInfo();
        clearDateButtonsInfo();
        clearDateButtonImgInfo();
        clearComplicationImages();
        clearComplicationBGsInfo();
        clearDialsInfo();
        clearClockHandsInfo();
        clearFontInfo();
        clearComplicationList();
        clearClockExtraInfoList();
        clearDigitalClockPreviewInfo();
        clearColorTable();
    }

    /**
     * Each public clear method resets only its own part and leaves the rest, so one part can be
     * rebuilt without losing the others. A caller still holding the old object keeps it, but it is
     * detached from the shared state.
     */
    public void clearBGInfo() {
        Log.i(TAG,"clearBGInfo()");
        mBGInfo = null;
        mBGInfo = new Background();
    }

    public void clearDateButtonsInfo() {
        Log.i(TAG,"clearDateButtonList()");
        mDateButtonsInfo = null;
        mDateButtonsInfo = new DateButtons();
    }

    public void clearDateButtonImgInfo() {
        Log.i(TAG,"clearDateButtonImgInfo()");
        mDateButtonImgInfo = null;
        mDateButtonImgInfo = new DateButtonImgInfo();
    }

    public void clearComplicationImages() {
        mComplicationImages = null;
        mComplicationImages = new ComplicationImages();
    }

    public void clearComplicationBGsInfo() {
        Log.i(TAG,"clearComplicationBGsInfo()");
        mComplicationBGsInfo = null;
        mComplicationBGsInfo = new ComplicationBGs();
    }

    public void clearDialsInfo() {
        Log.i(TAG,"clearDialsInfo()");
        mDialsInfo = null;
        mDialsInfo = new Dials();
    }

    public void clearClockHandsInfo() {
        Log.i(TAG,"clearClockHandsInfo()");
        mClockHandsInfo = new ClockHands();
    }

    public void clearFontInfo() {
        Log.i(TAG,"clearFontInfo()");
        mFontInfo = null;
        mFontInfo = new Font();
    }

    /**
     * Drops every added complication; getCurrentComplication then returns null for any location
     * until new ones are added.
     */
    public void clearComplicationList() {
        Log.i(TAG,"clearComplicationList()");
        mSelectedComplicationList = null;
        mSelectedComplicationList = new ArrayList<>();
    }

    /**
     * Drops every entry added through addClockExtraInfo; getClockExtraInfoList then returns the
     * new empty list.
     */
    public void clearClockExtraInfoList() {
        Log.i(TAG,"clearClockExtraInfoList()");
        mClockExtraInfoList = null;
        mClockExtraInfoList = new ArrayList<>();
    }

    public void clearDigitalClockPreviewInfo() {
        Log.i(TAG,"clearDigitalClockPreviewInfo()");
        mDigitalClockPreviewInfo = null;
        mDigitalClockPreviewInfo = new DigitalClockPreviewInfo();
    }

    public void clearColorTable() {
        mColorTables = null;
        mColorTables = new ColorTables();
    }
}
