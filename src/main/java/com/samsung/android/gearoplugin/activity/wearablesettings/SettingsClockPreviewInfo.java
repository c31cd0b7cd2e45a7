/*
 * Holds the state of one watch-face preview in static fields, so every instance reads and writes
 * the same data. That state covers the background, date buttons, complications, dials, hands,
 * font, color tables, image layers and chosen attributes. Constructing an instance sets the clock
 * type to an empty string and calls clearAllInfoData, which swaps each model for a fresh default
 * object and empties the shared lists. Callers then fill the models and add complications, extra
 * info and layers. After the user picks options, updateSelectionResult rebuilds the attribute list
 * and writes the picked colors into the color table. Getters return the stored objects themselves,
 * so changes made through them alter the shared state.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Background;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockExtraInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ClockHands;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundSelection;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorPickingBackgroundSelections;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ColorTables;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Complication;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ComplicationBGs;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ComplicationImages;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.DateButtonImgInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.DateButtons;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Dials;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.DigitalClockPreviewInfo;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Font;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.ImageLayer;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Selection;
import com.samsung.android.gearoplugin.activity.wearablesettings.datamodels.Target;

import java.util.ArrayList;
import java.util.Iterator;

public class SettingsClockPreviewInfo {
    private static final String TAG = SettingsClockPreviewInfo.class.getSimpleName();

    /**
     * Set to an empty string by the constructor but left alone by clearAllInfoData.
     */
    private static String mSelectedClockType = null;
    /**
     * Reset to false both by the constructor and by clearShowDateInfo.
     */
    private static boolean mShownState_ShowDate = false;

    private static Background mBGInfo = null;
    private static DateButtons mDateButtonsInfo = null;
    private static DateButtonImgInfo mDateButtonImgInfo = null;
    private static ComplicationImages mComplicationImages = null;
    private static ComplicationBGs mComplicationBGsInfo = null;
    private static Dials mDialsInfo = null;
    private static ClockHands mClockHandsInfo = null;
    private static Font mFontInfo = null;
    private static ArrayList<Complication> mSelectedComplicationList = null;
    private static ArrayList<ClockExtraInfo> mClockExtraInfoList = null;
    private static DigitalClockPreviewInfo mDigitalClockPreviewInfo = null;
    private static ColorTables mColorTables = null;

    /**
     * These two lists are final and cleared in place, so a reference taken from a getter remains
     * the live list after a reset. The other models are replaced with new objects instead, so
     * references to them held across a reset point at the old data.
     */
    private static final ArrayList<ImageLayer> mImageLayers = new ArrayList<ImageLayer>();
    private static final ArrayList<String> mSelectedAttributes = new ArrayList<String>();
    /**
     * Starts at 1.0 and returns to 1.0 through clearPreviewVersion.
     */
    private static float mPreviewVersion = 1.0f;
    private static String mDualClock = null;
    private static String mDescription = null;

    /**
     * Not changed by the constructor or by clearAllInfoData; only the two setters below write it.
     */
    private static String mClockPreviewType = null;

    /**
     * Every construction wipes the shared static state, so building a second instance erases
     * whatever an earlier instance had loaded.
     */
    public SettingsClockPreviewInfo() {
        WFLog.i(TAG, "SettingsClockPreviewInfo()");
        mSelectedClockType = "";
        mShownState_ShowDate = false;
        clearAllInfoData();
    }

    public synchronized String getClockPreviewType() {
        return mClockPreviewType;
    }

    public synchronized void setClockPreviewType(String type) {
        mClockPreviewType = type;
    }

    public synchronized void setDefaultClockPreviewType() {
        mClockPreviewType = "analog";
    }

    public synchronized String getSelectedClockType() {
        WFLog.i(TAG, "getSelectedClockType() : " + mSelectedClockType);
        return mSelectedClockType;
    }

    public synchronized void setSelectedClockType(String selectedClockType) {
        WFLog.i(TAG, "setSelectedClockType() : " + selectedClockType);
        mSelectedClockType = selectedClockType;
    }

    public synchronized Background getBGInfo() {
        return mBGInfo;
    }

    public synchronized DateButtons getDateButtonsInfo() {
        return mDateButtonsInfo;
    }

    public synchronized DateButtonImgInfo getDateButtonImgInfo() {
        return mDateButtonImgInfo;
    }

    public synchronized ComplicationImages getComplicationImages() {
        return mComplicationImages;
    }

    public synchronized ComplicationBGs getComplicationBGsInfo() {
        return mComplicationBGsInfo;
    }

    public synchronized Dials getDialsInfo() {
        return mDialsInfo;
    }

    public synchronized ClockHands getClockHandsInfo() {
        return mClockHandsInfo;
    }

    public synchronized ArrayList<Complication> getSelectedComplicationList() {
        return mSelectedComplicationList;
    }

    public synchronized ArrayList<ClockExtraInfo> getClockExtraInfoList() {
        return mClockExtraInfoList;
    }

    /**
     * Returns the image registered for this location under the background's currently selected
     * date button id. When no complication images exist, it logs and returns null.
     */
    public synchronized String getCurrentComplicationImageFile(String location) {
        if (mComplicationImages != null) {
            return mComplicationImages.getComplicationImage(location, mBGInfo.getSelectedDateButtonId());
        } else {
            WFLog.e(TAG, "mComplicationImages is null");
            return null;
        }
    }

    /**
     * Returns every image registered for the location, whatever date button is selected.
     */
    public synchronized ArrayList<String> getAllComplicationImageFiles(String location) {
        if (mComplicationImages != null) {
            return mComplicationImages.getAllComplicationImage(location);
        } else {
            WFLog.e(TAG, "mComplicationImages is null");
            return null;
        }
    }

    /**
     * Linear search that returns the first complication whose location equals the argument, or
     * null after logging. equals is called on each stored location, so stored complications need
     * non-null locations.
     */
    public synchronized Complication getCurrentComplication(String location) {
        Iterator<Complication> it = mSelectedComplicationList.iterator();
        while (it.hasNext()) {
            Complication com = it.next();
            if (com.getLocation().equals(location)) {
                return com;
            }
        }
        WFLog.e(TAG, "No matched complication!!!");
        return null;
    }

    public synchronized DigitalClockPreviewInfo getDigitalClockPreviewInfo() {
        return mDigitalClockPreviewInfo;
    }

    public synchronized ColorTables getColorTable() {
        return mColorTables;
    }

    /**
     * Returns the shared list itself. Its contents are rebuilt by updateSelectionResult and
     * emptied by clearSelectedAttributes.
     */
    public synchronized ArrayList<String> getSelectedAttributes() {
        return mSelectedAttributes;
    }

    public synchronized ArrayList<ImageLayer> getImageLayers() {
        return mImageLayers;
    }

    /**
     * Unlike getCurrentComplication, this does not stop at the first match. Since addComplication
     * allows several entries at one location, every such entry gets the new id. An unknown
     * location changes nothing.
     */
    public synchronized void updateComplication(String location, String newID) {
        WFLog.i(TAG, "updateComplication(" + location + ", " + newID + ")");
        if (mSelectedComplicationList != null) {
            Iterator<Complication> it = mSelectedComplicationList.iterator();
            while (it.hasNext()) {
                Complication com = it.next();
                if (com.getLocation().equals(location)) {
                    com.setID(newID);
                }
            }
        }
    }

    public synchronized Font getFontInfo() {
        return mFontInfo;
    }

    public synchronized boolean getShownState_ShowDate() {
        WFLog.i(TAG, "getShownState_ShowDate() : " + mShownState_ShowDate);
        return mShownState_ShowDate;
    }

    public synchronized void setShownState_ShowDate(boolean shownState_ShowDate) {
        WFLog.i(TAG, "setShownState_ShowDate() : " + shownState_ShowDate);
        mShownState_ShowDate = shownState_ShowDate;
    }

    public synchronized float getPreviewVersion() {
        WFLog.i(TAG, "getPreviewVersion() : " + mPreviewVersion);
        return mPreviewVersion;
    }

    public synchronized void setPreviewVersion(float version) {
        WFLog.i(TAG, "setPreviewVersion() : " + version);
        mPreviewVersion = version;
    }

    /**
     * Appends without checking whether an entry at the same location already exists.
     */
    public synchronized void addComplication(String location, String id) {
        WFLog.i(TAG, "addComplication() - location : " + location + " / id : " + id);
        mSelectedComplicationList.add(new Complication(location, id));
    }

    public synchronized void addClockExtraInfo(String key, String packageName, String text, String imageFileName, String targetBG, String targetLocation, ArrayList<String> tags) {
        WFLog.i(TAG, "addClockExtraInfo() - id : " + key +
                " / packageName : " + packageName +
                " / displayName : " + text +
                " / imageFileName : " + imageFileName +
                " / targetBG : " + targetBG +
                " / targetLocation : " + targetLocation);
        mClockExtraInfoList.add(new ClockExtraInfo(key, packageName, text, imageFileName, targetBG, targetLocation, tags));
    }

    public synchronized void addImageLayer(ImageLayer imageLayer) {
        WFLog.i(TAG, "addImageLayer()");
        mImageLayers.add(imageLayer);
    }

    /**
     * Rebuilds the selected-attribute list from scratch. For each item, every currently selected
     * Selection contributes the non-null attribute of each of its targets, and
     * addSelectedAttribute removes duplicates. Items with no selection set or no selected list are
     * logged and skipped.
     */
    void updateSelectionResult(ArrayList<SettingsItemInfo> itemInfos) {
        Iterator<Selection> itSelections;
        WFLog.i(TAG, "updateSelectionResult()");
        clearSelectedAttributes();
        Iterator<SettingsItemInfo> it = itemInfos.iterator();
        while (it.hasNext()) {
            SettingsItemInfo itemInfo = it.next();
            ArrayList<Selection> currentSelectionList = itemInfo.getSelections() == null ? null : itemInfo.getSelections().getSelected();
            if (currentSelectionList == null) {
                WFLog.e(TAG, "updateSelectionResult() - selection is null. from itemInfo : " + itemInfo.getID());
            } else {
                itSelections = currentSelectionList.iterator();
                while (itSelections.hasNext()) {
                    Selection selection = itSelections.next();
                    ArrayList<Target> targets = selection.getTargets();
                    if (targets != null) {
                        Iterator<Target> itTarget = targets.iterator();
                        while (itTarget.hasNext()) {
                            Target target = itTarget.next();
                            if (target.getAttribute() != null) {
                                addSelectedAttribute(target.getAttribute());
                            }
                        }
                        // Color updates run only for a selection that has targets, and both the
                        // selection and its item's selection set must be the color-picking kinds.
                        // Each color name of the set is written to the color table with the entry
                        // of the selection's colors array at that name's index. For example, if
                        // "bg" has index 2 and the colors array holds three values, "bg" receives
                        // the third.
                        if (selection instanceof ColorPickingBackgroundSelection) {
                            if (itemInfo.getSelections() instanceof ColorPickingBackgroundSelections) {
                                WFLog.d(TAG, "updateSelectionResult() - update colors");
                                int[] colors = ((ColorPickingBackgroundSelection) selection).getColors();
                                ColorPickingBackgroundSelections colorSelections = (ColorPickingBackgroundSelections) itemInfo.getSelections();
                                Iterator it2 = ((ColorPickingBackgroundSelections) itemInfo.getSelections()).getColorNames().iterator();
                                while (it2.hasNext()) {
                                    String colorName = (String) it2.next();
                                    getColorTable().updateColor(colorName, Integer.valueOf(colors[colorSelections.getColorIndex(colorName)]));
                                }
                            }
                        }
                    }
                }
            }
        }
        WFLog.d(TAG, "updateSelectionResult() - update completed : " + getSelectedAttributes());
    }

    /**
     * Keeps insertion order and drops repeats. For example, adding "a", "b", "a" leaves [a, b].
     */
    public synchronized void addSelectedAttribute(String attribute) {
        WFLog.i(TAG, "addSelectedAttribute()");
        if (!mSelectedAttributes.contains(attribute)) {
            mSelectedAttributes.add(attribute);
        }
    }

    public synchronized String getDualClock() {
        return mDualClock;
    }

    public synchronized void setDualClock(String dualClock) {
        mDualClock = dualClock;
    }

    public synchronized String getDescription() {
        return mDescription;
    }

    public synchronized void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Resets every model and list except the selected clock type, the clock preview type and the
     * description. The description is cleared only by calling clearDescription separately.
     */
    public synchronized void clearAllInfoData() {
        WFLog.i(TAG, "clearAllInfoData()");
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
        clearShowDateInfo();
        clearDigitalClockPreviewInfo();
        clearColorTable();
        clearImageLayer();
        clearSelectedAttributes();
        clearPreviewVersion();
        clearDualClock();
    }

    /**
     * This and the other model clears below replace the model with a new default instance rather
     * than emptying it, so the matching getter returns a non-null object afterwards.
     */
    public synchronized void clearBGInfo() {
        WFLog.i(TAG, "clearBGInfo()");
        mBGInfo = null;
        mBGInfo = new Background();
    }

    public synchronized void clearDateButtonsInfo() {
        WFLog.i(TAG, "clearDateButtonList()");
        mDateButtonsInfo = null;
        mDateButtonsInfo = new DateButtons();
    }

    public synchronized void clearDateButtonImgInfo() {
        WFLog.i(TAG, "clearDateButtonImgInfo()");
        mDateButtonImgInfo = null;
        mDateButtonImgInfo = new DateButtonImgInfo();
    }

    public synchronized void clearComplicationImages() {
        mComplicationImages = null;
        mComplicationImages = new ComplicationImages();
    }

    public synchronized void clearComplicationBGsInfo() {
        WFLog.i(TAG, "clearComplicationBGsInfo()");
        mComplicationBGsInfo = null;
        mComplicationBGsInfo = new ComplicationBGs();
    }

    public synchronized void clearDialsInfo() {
        WFLog.i(TAG, "clearDialsInfo()");
        mDialsInfo = null;
        mDialsInfo = new Dials();
    }

    public synchronized void clearClockHandsInfo() {
        WFLog.i(TAG, "clearClockHandsInfo()");
        mClockHandsInfo = new ClockHands();
    }

    public synchronized void clearFontInfo() {
        WFLog.i(TAG, "clearFontInfo()");
        mFontInfo = null;
        mFontInfo = new Font();
    }

    public synchronized void clearComplicationList() {
        WFLog.i(TAG, "clearComplicationList()");
        mSelectedComplicationList = null;
        mSelectedComplicationList = new ArrayList<Complication>();
    }

    public synchronized void clearClockExtraInfoList() {
        WFLog.i(TAG, "clearClockExtraInfoList()");
        mClockExtraInfoList = null;
        mClockExtraInfoList = new ArrayList<ClockExtraInfo>();
    }

    public synchronized void clearShowDateInfo() {
        WFLog.i(TAG, "clearShowDateInfo()");
        mShownState_ShowDate = false;
    }

    public synchronized void clearDigitalClockPreviewInfo() {
        WFLog.i(TAG, "clearDigitalClockPreviewInfo()");
        mDigitalClockPreviewInfo = null;
        mDigitalClockPreviewInfo = new DigitalClockPreviewInfo();
    }

    /**
     * The fresh table drops any colors written earlier by updateSelectionResult.
     */
    public synchronized void clearColorTable() {
        WFLog.i(TAG, "clearColorTable()");
        mColorTables = null;
        mColorTables = new ColorTables();
    }

    /**
     * Empties the shared list in place, so references already handed out see it empty.
     */
    public synchronized void clearImageLayer() {
        WFLog.i(TAG, "clearImageLayer()");
        mImageLayers.clear();
    }

    public synchronized void clearSelectedAttributes() {
        WFLog.i(TAG, "clearSelectedAttributes()");
        mSelectedAttributes.clear();
    }

    public synchronized void clearPreviewVersion() {
        mPreviewVersion = 1.0f;
    }

    public synchronized void clearDualClock() {
        mDualClock = null;
    }

    public synchronized void clearDescription() {
        mDescription = null;
    }
}
