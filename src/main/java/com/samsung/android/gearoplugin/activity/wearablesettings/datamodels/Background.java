/*
 * Holds one clock's wallpaper settings as parallel lists plus flag strings, and resolves the
 * selected wallpaper into matching clock-hand, date-button and complication-background ids. A
 * wallpaper name at index i of the all-backgrounds list selects the id at index i of the id list.
 * That id's position in the id list then indexes the three per-wallpaper lists. Callers fill every
 * list through the live references the getters return, so all lists must be filled in the same
 * order before a selection is made. Gallery paths come from a keyed map.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Background {
    private static final String TAG = Background.class.getSimpleName();

    /**
     * Flags hold raw text, and each isXxx method treats only the exact string "yes" as true, so
     * "Yes", "" or null read as false.
     */
    private String mGalleryMenu = "";
    private String mChangeableClockHand = "";
    private String mChangeableDateButton = "";
    private String mChangeableComplicationBG = "";
    private String mChangeableFileName = "";
    private String mBGColor = "";
    private String mGalleryGroup = "";
    private String mGalleryType = "";
    private String mSelectedId = "";

    private String mChangeableBGComplication = "";

    /**
     * Default colour is opaque grey: updateValue packs alpha 255 with r, g and b of 88 into
     * 0xFF585858.
     */
    private final ColorItem mColor = new ColorItem("88","88","88","255");
    /**
     * The lists share indexes: mAllBGList[i] is a wallpaper name whose id is mIdList[i], and the
     * clock-hand, date-button and complication lists are read at that id's index. None has an
     * adder here, so callers fill them through the getters.
     */
    private final ArrayList<String> mIdList = new ArrayList<String>();
    private final ArrayList<String> mClockHandIdList = new ArrayList<String>();
    private final ArrayList<String> mDateButtonIdList = new ArrayList<String>();
    private final ArrayList<String> mComplicationBGIdList = new ArrayList<String>();
    private final ArrayList<String> mAllBGList = new ArrayList<String>();
    private ArrayList<String> mSelectedBGList = new ArrayList<String>();
    private ArrayList<String> mCroppedBGList = new ArrayList<String>();
    /**
     * Gallery locations keyed by the FORMAT_ constants "local", "gear" and "default", read by the
     * three path getters.
     */
    private final HashMap<String, String> mGalleryInfos = new HashMap<String, String>();

    private static final String FORMAT_LOCAL = "local";
    private static final String FORMAT_GEAR = "gear";
    private static final String FORMAT_DEFAULT = "default";
    private static final String GROUP_PHOTO = "photo";

    public String getGalleryMenuState() {
        return mGalleryMenu;
    }
    public void setGalleryMenuState(String galleryMenu) {
        Log.i(TAG, "setGalleryMenuState() : " + galleryMenu);
        mGalleryMenu = galleryMenu;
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
    public boolean isChangeableBGComplication() { return "yes".equals(mChangeableBGComplication); }

    public boolean isBGColor() {
        return "yes".equals(mBGColor);
    }
    public void setBGColor(String ItemBGColor) {
        Log.i(TAG, "setBGColor() : " + ItemBGColor);
        mBGColor = ItemBGColor;
    }
    public ColorItem getColor() {
        return mColor;
    }

    public synchronized String getSelectedWallPaperId() {
        Log.i(TAG, "getSelectedWallPaperId() : " + mSelectedId);
        return mSelectedId;
    }

    /**
     * Takes the first equal name in mAllBGList and selects the id at the same index. For example,
     * with names ["a","b"] and ids ["bg1","bg2"], passing "b" selects "bg2". With no match the
     * previous selection is kept. mIdList must be at least as long as the matched index.
     */
    public synchronized void setSelectedWallPaperId(String WallPaperId) {
        int bgSize = mAllBGList.size();
        for (int index = 0; index < bgSize; index++) {
            if (mAllBGList.get(index).equals(WallPaperId)) {
                mSelectedId = getIdList().get(index);
                Log.d(TAG, "setSelectedWallPaperId() : " + mSelectedId);
                break;
            }
        }
    }

    /**
     * First position of mSelectedId in mIdList, or -1 when the selected id is not in the list.
     */
    private synchronized int getIndexOfSelectedWallPaperId() {
        for (int index = 0; index < mIdList.size(); index++) {
            if (mIdList.get(index).equals(mSelectedId)) {
                return index;
            }
        }

        Log.e(TAG, "getIndexOfSelectedWallPaperId() - No matched index!!!");
        return -1;
    }

    /**
     * With hand ids ["h1","h2"] and "bg2" selected at index 1, this returns "h2". It returns null
     * both when no hand ids are loaded and when the selection is not found.
     */
    public synchronized String getSelectedClockHandId() {
        if (!mClockHandIdList.isEmpty()) {
            int index = getIndexOfSelectedWallPaperId();
            if (index != -1) {
                return mClockHandIdList.get(index);
            } else {
                return null;
            }
        }
        return null;
    }
    /**
     * Same index rule as getSelectedClockHandId, applied to the date-button ids.
     */
    public synchronized String getSelectedDateButtonId() {
        if (!mDateButtonIdList.isEmpty()) {
            int index = getIndexOfSelectedWallPaperId();
            if (index != -1) {
                return mDateButtonIdList.get(index);
            } else {
                return null;
            }
        }
        return null;
    }
    /**
     * Same index rule, applied to complication-background ids.
     */
    public synchronized String getSelectedComplicationBGId() {
        if (!mComplicationBGIdList.isEmpty()) {
            int index = getIndexOfSelectedWallPaperId();
            if (index != -1) {
                return mComplicationBGIdList.get(index);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Matches the first element of mSelectedBGList the same way as the String overload, so that
     * list must be non-empty or get(0) throws.
     */
    public synchronized void setSelectedWallPaperId() {
        int index = 0;
        int bgSize = mAllBGList.size();
        for (index = 0; index < bgSize; index++) {
            if (mAllBGList.get(index).equals(mSelectedBGList.get(0))) {
                mSelectedId = getIdList().get(index);
                Log.i(TAG, "setSelectedWallPaperId() : " + mSelectedId);
                break;
            }
        }
    }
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
     * Stores the caller's list itself and immediately re-derives mSelectedId from its element at
     * index 0.
     */
    public void setSelectedBGList(ArrayList<String> bgWallPaper) {
        mSelectedBGList = bgWallPaper;
        setSelectedWallPaperId();
    }
    public synchronized ArrayList<String> getCroppedBGList() {
        return mCroppedBGList;
    }
    public synchronized void setCroppedBGList(ArrayList<String> nameList) {
        mCroppedBGList = nameList;
    }
    public void setClockHandChangeableState(String ChangeableClockHand) {
        Log.i(TAG, "setClockHandChangeableState() : " + ChangeableClockHand);
        mChangeableClockHand = ChangeableClockHand;
    }
    public void setDateButtonChangeableState(String ChangeableDateButton) {
        Log.i(TAG, "setDateButtonChangeableState() : " + ChangeableDateButton);
        mChangeableDateButton = ChangeableDateButton;
    }
    public void setComplicationBGChangeableState(String ChangeableComplicationBG) {
        Log.i(TAG, "setComplicationBGChangeableState() : " + ChangeableComplicationBG);
        mChangeableComplicationBG = ChangeableComplicationBG;
    }
    public void setBGComplicationChangeableState(String BGComplicationChangeableState) {
        Log.i(TAG, "setBGComplicationChangeableState() : " + BGComplicationChangeableState);
        mChangeableBGComplication = BGComplicationChangeableState;
    }
    public void setImageFilenameChangeableState(String ImageFileName) {
        Log.i(TAG, "setImageFileChangeableState() : " + ImageFileName);
        mChangeableFileName = ImageFileName;
    }
    public void setGalleryGroup(String galleryGroup) {
        Log.i(TAG, "setGalleryGroup() : " + galleryGroup);
        mGalleryGroup = galleryGroup;
    }
    /**
     * Null-safe test that the group is exactly "photo".
     */
    public boolean isPhotoGroup() {
        return (mGalleryGroup != null && mGalleryGroup.equals(GROUP_PHOTO));
    }
    public String getGalleryType() {
        return mGalleryType;
    }
    public void setGalleryType(String galleryType) {
        Log.i(TAG, "setGalleryType() : " + galleryType);
        mGalleryType = galleryType;
    }
    public synchronized void setGalleryInfo(String key, String galleryInfo) {
        mGalleryInfos.put(key, galleryInfo);
    }
    /**
     * Logs and returns null when the gallery type is null or no info was stored. Otherwise it
     * returns the "local" entry, which is still null if that key was never put.
     */
    public synchronized String getLocalGalleryPath() {
        if (mGalleryType != null && (!mGalleryInfos.isEmpty())) {
            return mGalleryInfos.get(FORMAT_LOCAL);
        }
        Log.e(TAG, "getLocalGalleryPath() is empty");
        return null;
    }
    /**
     * Same guard as getLocalGalleryPath, reading the "gear" entry.
     */
    public synchronized String getGearGalleryPath() {
        if (mGalleryType != null && (!mGalleryInfos.isEmpty())) {
            return mGalleryInfos.get(FORMAT_GEAR);
        }
        Log.e(TAG, "getLocalGalleryPath() is empty");
        return null;
    }
    /**
     * Same guard, reading the "default" entry.
     */
    public synchronized String getDefaultGalleryPath() {
        if (mGalleryType != null && (!mGalleryInfos.isEmpty())) {
            return mGalleryInfos.get(FORMAT_DEFAULT);
        }
        Log.e(TAG, "getDefaultGalleryPath() is empty");
        return null;
    }
}
