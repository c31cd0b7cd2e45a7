/*
 * Holds everything needed to draw a clock settings preview: preview and clock type, background,
 * date buttons, complications, dials, hands, font, color tables, image layers, selected
 * attributes, version, dual clock and description. The class can be turned into JSON by Gson using
 * the SerializedName keys, and passed between processes as a Parcelable. The default constructor
 * gives every sub-object a fresh empty instance through clearAllInfoData. The Parcel constructor
 * rebuilds the fields in exactly the order writeToParcel emits them. Accessors and mutators are
 * synchronized on the instance, and the two updateSelectionResult methods rebuild
 * mSelectedAttributes from selections, either straight from settings items or from one sampler
 * entry.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsClockPreviewInfo implements Parcelable {
    /**
     * Value that setDefaultClockPreviewType assigns as the preview type.
     */
    public static final String CLOCK_PREVIEW_TYPE_ANALOG = "analog";

    /**
     * Each SerializedName gives the JSON key Gson uses for the field, so renaming a Java field
     * keeps the key while editing an annotation string changes the serialized format.
     */
    @SerializedName("ClockPreviewType")
    private String mClockPreviewType = null;
    @SerializedName("SelectedClockType")
    private String mSelectedClockType = null;
    @SerializedName("Background")
    private Background mBGInfo = null;
    @SerializedName("DateButtons")
    private DateButtons mDateButtonsInfo = null;
    @SerializedName("DateButtonImgInfo")
    private DateButtonImgInfo mDateButtonImgInfo = null;
    @SerializedName("ComplicationImages")
    private ComplicationImages mComplicationImages = null;
    @SerializedName("ComplicationBGs")
    private ComplicationBGs mComplicationBGsInfo = null;
    @SerializedName("Dials")
    private Dials mDialsInfo = null;
    @SerializedName("ClockHands")
    private ClockHands mClockHandsInfo = null;
    @SerializedName("Complication")
    private ArrayList<Complication> mSelectedComplicationList = null;
    @SerializedName("ClockExtraInfo")
    private ArrayList<ClockExtraInfo> mClockExtraInfoList = null;
    @SerializedName("Font")
    private Font mFontInfo = null;
    @SerializedName("ShownState_ShowDate")
    private boolean mShownState_ShowDate = false;
    @SerializedName("DigitalClockPreviewInfo")
    private DigitalClockPreviewInfo mDigitalClockPreviewInfo = null;
    @SerializedName("ColorTables")
    private ColorTables mColorTables;
    @SerializedName("ImageLayer")
    private ArrayList<ImageLayer> mImageLayers = new ArrayList<ImageLayer>();
    @SerializedName("SelectedAttributes")
    private ArrayList<String> mSelectedAttributes = new ArrayList<String>();
    /**
     * Defaults to 1.0, the same value clearPreviewVersion restores.
     */
    @SerializedName("PreviewVersion")
    private float mPreviewVersion = 1.0f;
    @SerializedName("DualClock")
    private String mDualClock = null;
    @SerializedName("Description")
    private String mDescription = null;

    /**
     * Starts the selected clock type as an empty string rather than null, then clearAllInfoData
     * gives every sub-object and list an empty instance; mClockPreviewType, mDualClock and
     * mDescription stay null until set.
     */
    public SettingsClockPreviewInfo() {
        mSelectedClockType ="";
        mShownState_ShowDate = false;
        clearAllInfoData();
    }

    /**
     * Reads fields in the same order writeToParcel writes them, so adding, removing or reordering
     * a field must change both methods together or every later field is read from the wrong bytes.
     * A part written as null comes back null, so unlike the default constructor this one can leave
     * sub-objects or lists null.
     */
    protected SettingsClockPreviewInfo(Parcel in) {
        mClockPreviewType = in.readString();
        mSelectedClockType = in.readString();
        mBGInfo = in.readParcelable(Background.class.getClassLoader());
        mDateButtonsInfo = in.readParcelable(DateButtons.class.getClassLoader());
        mDateButtonImgInfo = in.readParcelable(DateButtonImgInfo.class.getClassLoader());
        mComplicationImages = in.readParcelable(ComplicationImages.class.getClassLoader());
        mComplicationBGsInfo = in.readParcelable(ComplicationBGs.class.getClassLoader());
        mDialsInfo = in.readParcelable(Dials.class.getClassLoader());
        mClockHandsInfo = in.readParcelable(ClockHands.class.getClassLoader());
        // createTypedArrayList needs the element CREATOR because writeTypedList stores elements
        // without their class names.
        mSelectedComplicationList = in.createTypedArrayList(Complication.CREATOR);
        mClockExtraInfoList = in.createTypedArrayList(ClockExtraInfo.CREATOR);
        mFontInfo = in.readParcelable(Font.class.getClassLoader());
        // Any nonzero byte reads as true, matching the 1 or 0 written for the flag.
        mShownState_ShowDate = in.readByte() != 0;
        mDigitalClockPreviewInfo = in.readParcelable(DigitalClockPreviewInfo.class.getClassLoader());
        mColorTables = in.readParcelable(ColorTables.class.getClassLoader());
        mImageLayers = in.createTypedArrayList(ImageLayer.CREATOR);
        mSelectedAttributes = in.createStringArrayList();
        mPreviewVersion = in.readFloat();
        mDualClock = in.readString();
        mDescription = in.readString();
    }

    /**
     * Parcel readers use this CREATOR to rebuild instances; newArray returns an array of null
     * slots for the caller to fill.
     */
    public static final Creator<SettingsClockPreviewInfo> CREATOR = new Creator<SettingsClockPreviewInfo>() {
        @Override
        public SettingsClockPreviewInfo createFromParcel(Parcel in) {
            return new SettingsClockPreviewInfo(in);
        }

        @Override
        public SettingsClockPreviewInfo[] newArray(int size) {
            return new SettingsClockPreviewInfo[size];
        }
    };

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them and passes the flags down
     * to each nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Holds the instance monitor that the synchronized accessors use,
        // so no setter on this object can run during the write.
        synchronized (this) {
            dest.writeString(mClockPreviewType);
            dest.writeString(mSelectedClockType);
            dest.writeParcelable(mBGInfo, flags);
            dest.writeParcelable(mDateButtonsInfo, flags);
            dest.writeParcelable(mDateButtonImgInfo, flags);
            dest.writeParcelable(mComplicationImages, flags);
            dest.writeParcelable(mComplicationBGsInfo, flags);
            dest.writeParcelable(mDialsInfo, flags);
            dest.writeParcelable(mClockHandsInfo, flags);
            dest.writeTypedList(mSelectedComplicationList);
            dest.writeTypedList(mClockExtraInfoList);
            dest.writeParcelable(mFontInfo, flags);
            // The boolean goes out as one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (mShownState_ShowDate ? 1 : 0));
            dest.writeParcelable(mDigitalClockPreviewInfo, flags);
            dest.writeParcelable(mColorTables, flags);
            dest.writeTypedList(mImageLayers);
            dest.writeStringList(mSelectedAttributes);
            dest.writeFloat(mPreviewVersion);
            dest.writeString(mDualClock);
            dest.writeString(mDescription);
        }
    }

    public synchronized String getClockPreviewType() {
        return mClockPreviewType;
    }

    public synchronized void setClockPreviewType(String type) {
        mClockPreviewType = type;
    }

    /**
     * Always assigns the analog constant as the preview type.
     */
    public synchronized void setDefaultClockPreviewType() {
        mClockPreviewType = CLOCK_PREVIEW_TYPE_ANALOG;
    }

    public synchronized String getSelectedClockType() {
        return mSelectedClockType;
    }

    public synchronized void setSelectedClockType(String clockType) {
        mSelectedClockType = clockType;
    }

    /**
     * These getters return the field itself, not a copy, so changes made through a returned object
     * or list alter this instance, and such changes happen outside the monitor.
     */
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
     * Looks up the complication image for this location, keyed also by the background's selected
     * date button id, and returns null when no complication images are set.
     */
    public synchronized String getCurrentComplicationImageFile(String location) {
        if (mComplicationImages != null)
            return mComplicationImages.getComplicationImage(location, mBGInfo.getSelectedDateButtonId());
        else
            return null;
    }

    /**
     * Returns every image listed for the location, or null when complication images are unset.
     */
    public synchronized ArrayList<String> getAllComplicationImageFiles(String location) {
        if (mComplicationImages != null)
            return mComplicationImages.getAllComplicationImage(location);
        else
            return null;
    }

    /**
     * Scans the selected complications in order and returns the first whose location equals the
     * argument, or null if none match. The list must be non-null, as the default constructor and
     * clearComplicationList leave it.
     */
    public synchronized Complication getCurrentComplication(String location) {
        for (Complication complication : mSelectedComplicationList) {
            if (complication.getLocation().equals(location)) {
                return complication;
            }
        }
        return null;
    }

    public synchronized DigitalClockPreviewInfo getDigitalClockPreviewInfo() {
        return mDigitalClockPreviewInfo;
    }

    public synchronized ColorTables getColorTable() {
        return mColorTables;
    }

    public synchronized ArrayList<String> getSelectedAttributes() {
        return mSelectedAttributes;
    }

    public synchronized ArrayList<ImageLayer> getImageLayers() {
        return mImageLayers;
    }

    /**
     * Unlike getCurrentComplication, this sets the id on every complication at the location, not
     * just the first, and does nothing when the list is null.
     */
    public synchronized void updateComplication(String location, String id) {
        if (mSelectedComplicationList != null) {
            for (Complication complication : mSelectedComplicationList) {
                if (complication.getLocation().equals(location)) {
                    complication.setID(id);
                }
            }
        }
    }

    public synchronized Font getFontInfo() {
        return mFontInfo;
    }

    public synchronized boolean getShownState_ShowDate() {
        return mShownState_ShowDate;
    }

    public synchronized void setShownState_ShowDate(boolean state) {
        mShownState_ShowDate = state;
    }

    public synchronized float getPreviewVersion() {
        return mPreviewVersion;
    }

    public synchronized void setPreviewVersion(float version) {
        mPreviewVersion = version;
    }

    /**
     * Appends without checking for an entry at the same location, so two complications can share
     * one; getCurrentComplication then returns the earlier one.
     */
    public synchronized void addComplication(String location, String id) {
        mSelectedComplicationList.add(new Complication(location, id));
    }

    public synchronized void addClockExtraInfo(String id, String location, String packageName, String displayName, String Screen, String ScreenName, ArrayList<String> arrayList) {
        mClockExtraInfoList.add(new ClockExtraInfo(id, location, packageName, displayName, Screen, ScreenName, arrayList));
    }

    public synchronized void addImageLayer(ImageLayer imageLayer) {
        mImageLayers.add(imageLayer);
    }

    /**
     * Keeps the list free of duplicates with a linear contains check: adding "a" to ["a", "b"]
     * leaves it unchanged, while adding "c" gives ["a", "b", "c"].
     */
    public synchronized void addSelectedAttribute(String attribute) {
        if (!mSelectedAttributes.contains(attribute))
            mSelectedAttributes.add(attribute);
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
     * Resets every part except mClockPreviewType, mSelectedClockType and mDescription;
     * clearDescription is not called here, so a description survives this reset.
     */
    public synchronized void clearAllInfoData() {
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
     * Replaces the background with a fresh empty instance, so the field is non-null after the
     * call.
     */
    public synchronized void clearBGInfo() {
        mBGInfo = null;
        mBGInfo = new Background();
    }

    public synchronized void clearDateButtonsInfo() {
        mDateButtonsInfo = null;
        mDateButtonsInfo = new DateButtons();
    }

    public synchronized void clearDateButtonImgInfo() {
        mDateButtonImgInfo = null;
        mDateButtonImgInfo = new DateButtonImgInfo();
    }

    public synchronized void clearComplicationImages() {
        mComplicationImages = null;
        mComplicationImages = new ComplicationImages();
    }

    public synchronized void clearComplicationBGsInfo() {
        mComplicationBGsInfo = null;
        mComplicationBGsInfo = new ComplicationBGs();
    }

    public synchronized void clearDialsInfo() {
        mDialsInfo = null;
        mDialsInfo = new Dials();
    }

    public synchronized void clearClockHandsInfo() {
        // Assigns the new instance directly, with the same result as its neighbours: a fresh empty
        // ClockHands.
        mClockHandsInfo = new ClockHands();
    }

    public synchronized void clearFontInfo() {
        mFontInfo = null;
        mFontInfo = new Font();
    }

    /**
     * Replaces the list with a new one instead of clearing in place, so a list returned earlier by
     * getSelectedComplicationList keeps its old contents and is no longer attached.
     */
    public synchronized void clearComplicationList() {
        mSelectedComplicationList = null;
        mSelectedComplicationList = new ArrayList<Complication>();
    }

    public synchronized void clearClockExtraInfoList() {
        mClockExtraInfoList = null;
        mClockExtraInfoList = new ArrayList<ClockExtraInfo>();
    }

    public synchronized void clearShowDateInfo() {
        mShownState_ShowDate = false;
    }

    public synchronized void clearDigitalClockPreviewInfo() {
        mDigitalClockPreviewInfo = null;
        mDigitalClockPreviewInfo = new DigitalClockPreviewInfo();
    }

    public synchronized void clearColorTable() {
        mColorTables = null;
        mColorTables = new ColorTables();
    }

    /**
     * Empties the existing list in place, so anyone holding the list sees it become empty.
     */
    public synchronized void clearImageLayer() {
        mImageLayers.clear();
    }

    public synchronized void clearSelectedAttributes() {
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

    /**
     * Rebuilds mSelectedAttributes from scratch by adding, once each and skipping nulls, the
     * target attribute of every selected choice in every item. A color-picking selection inside
     * color-picking selections also copies its colors into the color table by looking up each
     * color name's index, so a name mapped to index 2 receives colors[2].
     */
    public void updateSelectionResult(ArrayList<SettingsItemInfo> aidl) {

        clearSelectedAttributes();
        for (SettingsItemInfo info : aidl) {

            // Items with no selections or no selected entries are skipped, as are selections below
            // without targets.
            ArrayList<ISelection> iSelectList = (info.getSelections() == null) ? null : info.getSelections().getSelected();
            if (iSelectList == null) {
                continue;
            }

            for (ISelection selection : iSelectList) {

                ArrayList<Target> targets = selection.getTargets();
                if (targets == null) {
                    continue;
                }
                for (Target target : targets) {

                    if (target.getAttribute() == null) {
                        continue;
                    }
                    addSelectedAttribute(target.getAttribute());
                }
                // Both type checks are needed because the color array comes from the selection
                // while the names and indices come from the item's selection group.
                if (selection instanceof ColorPickingBackgroundSelection && info.getSelections() instanceof ColorPickingBackgroundSelections) {
                    int[] colors = ((ColorPickingBackgroundSelection) selection).getColors();
                    ColorPickingBackgroundSelections colorPickings = (ColorPickingBackgroundSelections) info.getSelections();
                    for (String colorName : colorPickings.getColorNames()) {
                        getColorTable().updateColor(colorName, colors[colorPickings.getColorIndex(colorName)]);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds mSelectedAttributes from one sampler entry, a map from settings item name to
     * sampled data. A key with a selection finds items whose name matches it ignoring case and
     * adds the attribute of each target that selection maps to. A key without a selection instead
     * puts its background complication path in front of the selected background list.
     */
    public void updateSelectionResultWithSampler(ArrayList<SettingsItemInfo> info, ClockSampler sampler, int samplerIndex) {
        clearSelectedAttributes();

        HashMap<String, ClockSamplerData> dataList = sampler.getSamplerInfoListItem(samplerIndex);

        for (String key : dataList.keySet()) {

            ClockSamplerData data = dataList.get(key);
            if (data != null) {
                ISelection selection = data.getSelection();
                if (selection != null) {

                    ISelection s = data.getSelection();


                    for (int index = 0; index < info.size(); ++index) {
                        // A null name or null selections skips the item; matching ignores case, so
                        // the key "Hands" matches an item named "hands".
                        if (info.get(index).getName() != null && info.get(index).getName().equalsIgnoreCase(key) && info.get(index).getSelections() != null) {
                            ArrayList<Target> targetList = info.get(index).getSelections().getTargetsBySelection(s);
                            if (targetList == null) {
                                continue;
                            }
                            for (Target t : targetList) {
                                if (t.getAttribute() == null) {
                                    continue;
                                }
                                addSelectedAttribute(t.getAttribute());
                            }
                        }
                    }
                } else {
                    // Skips only this key when the background info is missing; later sampler
                    // entries are still processed.
                    if (mBGInfo == null)
                        continue;

                    // Also skips this key when the background has no full list, even though only
                    // the selected list is changed below.
                    if (mBGInfo.getAllBGList() == null)
                        continue;

                    ArrayList<String> bgList = mBGInfo.getSelectedBGList();

                    // Inserts at the front, so a selected list [a, b] becomes [path, a, b], which
                    // is then set back on the background.
                    if (data.getBgComplication() != null) {
                        bgList.add(0, data.getBgComplication().getSelectedBGPath());
                        mBGInfo.setSelectedBGList(bgList);
                    }
                }
            }
        }
    }
}
