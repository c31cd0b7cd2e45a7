/*
 * Stores the per-screen image files and drawing settings for a watch face's complications, keyed
 * by complication id and screen id. Images and their per-screen colour-filter flags live in one
 * list and extracted variants in a second list; scale, axis, type and postfix settings attach only
 * to entries already in the first list. Positions are a separate list matched by screen id, and a
 * single ComponentImage holds the complication bar. Every lookup scans its list linearly and
 * returns the first entry whose id matches. On a miss it logs an error and returns a fixed
 * fallback instead of throwing.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.ClockUtils;
import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ComplicationImages {
    private static final String TAG = "ComplicationImages";

    /**
     * One complication's files plus its drawing settings; the id and the screen-to-file map come
     * from ImageFiles, while the fields below are per complication and shared by all its screens.
     */
    public static class ComplicationImage extends ImageFiles {
        public static final String TYPE_IMAGE = "image";
        public static final String TYPE_MASK = "mask";
        /**
         * Screen id to colour-filter flag; getColorFilter treats only the exact text "yes" as on.
         */
        public HashMap<String, String> mColorFilter;
        /**
         * Defaults set by both constructors are 1.0 scale, axis 0, empty type and postfix off;
         * getScale and getAxis return the same 1.0 and 0 when the id is unknown.
         */
        public double mScale;
        public int mAxis;
        public String mType;
        public boolean mAddPostFixState;
        public String mAddPostFix;

        /**
         * Used for the extracted-image list, so the colour-filter map starts and stays empty.
         */
        public ComplicationImage(String fileID, String imageSizeName, String fileName) {
            super(fileID, imageSizeName, fileName);
            mColorFilter = new HashMap<>();
            mScale = 1.0;
            mAxis = 0;
            mType = "";
            mAddPostFixState = false;
            mAddPostFix = "";
        }

        public ComplicationImage(String fileID, String imageSizeName, String fileName, String colorFilter) {
            super(fileID, imageSizeName, fileName);
            mColorFilter = new HashMap<>();
            mScale = 1.0;
            mAxis = 0;
            mType = "";
            mAddPostFixState = false;
            mAddPostFix = "";
            // Keys the filter under the same screen id as the first file, so both maps line up per
            // screen.
            mColorFilter.put(imageSizeName, colorFilter);
        }
    }
    /**
     * Screen id values callers can pass wherever a screenId is taken.
     */
    public static final String SCREEN_1 = "1";
    public static final String SCREEN_1_2 = "1_2";
    public static final String SCREEN_2 = "2";
    public static final String SCREEN_3 = "3";
    public static final String SCREEN_3_4 = "3_4";
    public static final String SCREEN_4 = "4";
    /**
     * Main complication entries; the setters and getters for scale, axis, type and postfix search
     * only this list.
     */
    private ArrayList<ComplicationImage> mComplicationImage;
    /**
     * Kept apart from the main list, so an id here has none of the main list's settings.
     */
    private ArrayList<ComplicationImage> mExtractComplicationImage;
    /**
     * Appended without deduplication; getComplicationPos sees only the first entry for a screen.
     */
    private ArrayList<ComplicationPos> mComplicationPos;
    /**
     * Created once here and handed out live by getComplicationBar, so callers fill it in place and
     * it is never null.
     */
    private ComponentImage mComplicationBar;
    private String mLocation;
    private int mLeft;
    private int mTop;
    private boolean mExtractState;
    /**
     * The extract flag and postfix are a single object-wide pair set together by setExtract, not a
     * per-complication setting.
     */
    private String mExtractPostFix;

    public ComplicationImages() {
        mLocation = null;
        mComplicationImage = new ArrayList<>();
        mExtractComplicationImage = new ArrayList<>();
        mComplicationPos = new ArrayList<>();
        mComplicationBar = new ComponentImage();
        mLeft = 0;
        mTop = 0;
        mExtractState = false;
        mExtractPostFix = "";
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public void setExtract(boolean state, String postfix) {
        mExtractState = state;
        mExtractPostFix = postfix;
    }

    public boolean getExtractState() {
        return mExtractState;
    }

    public String getExtractPostFix() {
        return mExtractPostFix;
    }

    public int getLeft() {
        return mLeft;
    }

    public void setLeft(int mLeft) {
        this.mLeft = mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public void setTop(int mTop) {
        this.mTop = mTop;
    }

    /**
     * Merges by id: a known id gets this screen's file and filter added, and a repeated screen
     * overwrites both. For example, adding id "c1" for screens "1" and "2" leaves one entry
     * holding two files.
     */
    public synchronized void addComplicationImage(String complicationId, String screenId, String imageFileName, String colorFilter) {
        boolean isExist = false;
        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId)) {
                item.mImageFileName.put(screenId, imageFileName);
                item.mColorFilter.put(screenId, colorFilter);
                isExist = true;
                break;
            }
        }
        // The first screen for a new id goes through the four-argument constructor, which records
        // its file and filter.
        if (!isExist)
            mComplicationImage.add(new ComplicationImage(complicationId, screenId, imageFileName, colorFilter));
    }

    /**
     * Returns null for an unknown complication; a known id with no file for that screen gets
     * whatever getImageFileName returns.
     */
    public synchronized String getComplicationImage(String complicationId, String screenId) {

        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId)) {
                return item.getImageFileName(screenId);
            }
        }

        WFLog.e(TAG, "It is not found the matched complication image.");
        return null;
    }

    /**
     * Returns the file list for the first entry with a matching id, or null when none matches.
     */
    public synchronized ArrayList<String> getAllComplicationImage(String complicationId) {

        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId)) {
                return item.getAllImageFileName();
            }
        }

        WFLog.e(TAG, "It is not found the matched all complication image.");
        return null;
    }

    /**
     * Same merge as addComplicationImage but with no colour filter, and it writes only to the
     * extracted list.
     */
    public synchronized void addExtractComplicationImage(String complicationId, String screenId, String imageFileName) {
        boolean isExist = false;
        for (ComplicationImage item : mExtractComplicationImage) {
            if (item.mImageFilesID.equals(complicationId)) {
                item.mImageFileName.put(screenId, imageFileName);
                isExist = true;
                break;
            }
        }
        if (!isExist)
            mExtractComplicationImage.add(new ComplicationImage(complicationId, screenId, imageFileName));
    }

    public synchronized String getExtractComplicationImage(String complicationId, String screenId) {

        for (ComplicationImage item : mExtractComplicationImage) {
            if (item.mImageFilesID.equals(complicationId)) {
                return item.getImageFileName(screenId);
            }
        }

        WFLog.e(TAG, "It is not found the matched extract complication image.");
        return null;
    }

    /**
     * Only changes an entry that addComplicationImage has already created; for an unknown id the
     * value is logged and dropped, so add images before applying settings.
     */
    public synchronized void setScale(String complicationId, double scale) {
        boolean isExist = false;
        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId)) {
                item.mScale = scale;
                isExist = true;
                break;
            }
        }

        if (!isExist)
            WFLog.e(TAG, "setScale() - complicationId : " + complicationId + ", scale : " + scale);
    }

    /**
     * Falls back to 1.0, the same value a new entry starts with, so an unknown id looks unscaled.
     */
    public synchronized double getScale(String complicationId) {
        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId))
                return item.mScale;
        }

        WFLog.e(TAG, "It is not found scale.");
        return 1.0;
    }

    public synchronized void setAxis(String complicationId, int axis) {
        boolean isExist = false;
        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId)) {
                item.mAxis = axis;
                isExist = true;
                break;
            }
        }

        if (!isExist)
            WFLog.e(TAG, "setAxis() - complicationId : " + complicationId + ", axis : " + axis);
    }

    /**
     * Falls back to 0, the constructor default.
     */
    public synchronized int getAxis(String complicationId) {
        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId))
                return item.mAxis;
        }

        WFLog.e(TAG, "It is not found axis.");
        return 0;
    }

    public synchronized void setType(String complicationId, String type) {
        boolean isExist = false;
        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId)) {
                item.mType = type;
                isExist = true;
                break;
            }
        }

        if (!isExist)
            WFLog.e(TAG, "setType() - complicationId : " + complicationId + ", type : " + type);
    }

    /**
     * Unlike a new entry, whose type is "", an unknown id yields null, so callers can tell the two
     * apart.
     */
    public synchronized String getType(String complicationId) {
        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId))
                return item.mType;
        }

        WFLog.e(TAG, "It is not found type.");
        return null;
    }

    /**
     * Stores the flag and postfix together on a known entry; an unknown id is only logged.
     */
    public synchronized void setAddPostFix(String complicationId, boolean state, String addPostFix) {
        boolean isExist = false;
        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId)) {
                item.mAddPostFixState = state;
                item.mAddPostFix = addPostFix;
                isExist = true;
                break;
            }
        }

        if (!isExist)
            WFLog.e(TAG, "setAddPostFix() - complicationId : " + complicationId + ", addPostFixState : "
                    + state + ", addPostFix : " + addPostFix);
    }

    public synchronized boolean getAddPostFixState(String complicationId) {
        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId))
                return item.mAddPostFixState;
        }

        WFLog.e(TAG, "It is not found addPostFixState.");
        return false;
    }

    /**
     * Yields a name only when the entry exists and its postfix flag is on; otherwise it logs and
     * returns null.
     */
    public synchronized String getAddComplicationImage(String complicationId, String screenId) {

        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId)) {
                // Passes this screen's file name and the stored postfix to ClockUtils.addPostFix
                // and returns its result.
                if (item.mAddPostFixState)
                    return ClockUtils.addPostFix(item.getImageFileName(screenId), item.mAddPostFix);
                else {
                    WFLog.e(TAG, "Is is not found add complication image.");
                    return null;
                }
            }
        }

        WFLog.e(TAG, "Is is not found add complication image.");
        return null;
    }

    /**
     * Calling this twice for one screen keeps both entries, and lookups return the first.
     */
    public synchronized void addComplicationPos(String screenId, int left, int top) {
        ComplicationPos pos = new ComplicationPos(screenId, left, top);
        mComplicationPos.add(pos);
    }

    public synchronized ComplicationPos getComplicationPos(String screenId) {
        for (ComplicationPos pos : mComplicationPos) {
            if (pos.mScreenId.equals(screenId))
                return new ComplicationPos(screenId, pos.mLeft, pos.mTop);
        }

        WFLog.e(TAG, "getComplicationPos() - It is not found the matched complication pos.");
        return null;
    }

    /**
     * Null-safe comparison: a missing complication, a missing screen, or a stored "no" all give
     * false.
     */
    public synchronized boolean getColorFilter(String complicationId, String screenId) {
        for (ComplicationImage item : mComplicationImage) {
            if (item.mImageFilesID.equals(complicationId)) {
                return "yes".equals(item.mColorFilter.get(screenId));
            }
        }

        WFLog.e(TAG, "getColorFilter() - no color filter.");
        return false;
    }

    /**
     * Not synchronized, but it returns a reference that never changes.
     */
    public ComponentImage getComplicationBar() {
        return mComplicationBar;
    }

    /**
     * A position tagged with its screen id; the coordinates are held by ImageInfo.
     */
    public static class ComplicationPos extends ImageInfo {
        public String mScreenId;

        public ComplicationPos(String screenId, int left, int top) {
            super(left, top);
            mScreenId = screenId;
        }
    }
}
