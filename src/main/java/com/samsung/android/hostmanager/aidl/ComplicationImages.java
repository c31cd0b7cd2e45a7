/*
 * Holds complication image layout data, which can be passed between processes as a Parcelable and
 * mapped to JSON keys through its Gson field names. Images are kept as ComplicationImage entries
 * keyed by an id, each holding per-screen file names, with a second list for extract images.
 * Positions are ComplicationPos entries keyed by screen id, and a single ComponentImage is held
 * alongside them. Every id- or screen-based method scans its list in order, acts on the first
 * match, and locks on this instance.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ComplicationImages implements Parcelable {
    private static final String TAG = "ComplicationImages";
    public static final String SCREEN_1 = "1";
    public static final String SCREEN_2 = "2";
    public static final String SCREEN_3 = "3";
    public static final String SCREEN_4 = "4";
    public static final String SCREEN_1_2 = "1_2";
    public static final String SCREEN_3_4 = "3_4";

    @SerializedName("Location")
    private String mLocation;

    @SerializedName("Left")
    private int mLeft;

    @SerializedName("Top")
    private int mTop;

    @SerializedName("ComplicationImage")
    private ArrayList<ComplicationImage> mComplicationImage;

    @SerializedName("ExtractComplicationImage")
    private ArrayList<ComplicationImage> mExtractComplicationImage;

    @SerializedName("ComplicationPos")
    private ArrayList<ComplicationPos> mComplicationPos;

    @SerializedName("ComponentImage")
    private ComponentImage  mComplicationBar;

    @SerializedName("ExtractState")
    private boolean mExtractState;

    @SerializedName("ExtractPostFix")
    private String mExtractPostFix;

    /**
     * Starts with empty lists, a fresh ComponentImage, zero offsets, extraction off and an empty
     * postfix, so the list-scanning methods can run at once without null checks; only the location
     * starts as null.
     */
    public ComplicationImages() {
        mLocation = null;
        mComplicationImage = new ArrayList<ComplicationImage>();
        mExtractComplicationImage = new ArrayList<ComplicationImage>();
        mComplicationPos = new ArrayList<ComplicationPos>();
        mComplicationBar = new ComponentImage();
        mLeft = 0;
        mTop = 0;
        mExtractState = false;
        mExtractPostFix = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read onto the wrong data.
     */
    protected ComplicationImages(Parcel in) {
        mLocation = in.readString();
        mLeft = in.readInt();
        mTop = in.readInt();
        mComplicationImage = in.createTypedArrayList(ComplicationImage.CREATOR);
        mExtractComplicationImage = in.createTypedArrayList(ComplicationImage.CREATOR);
        mComplicationPos = in.createTypedArrayList(ComplicationPos.CREATOR);
        mComplicationBar = in.readParcelable(ComponentImage.class.getClassLoader());
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        mExtractState = (in.readByte() != 0);
        mExtractPostFix = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocation);
        dest.writeInt(mLeft);
        dest.writeInt(mTop);
        dest.writeTypedList(mComplicationImage);
        dest.writeTypedList(mExtractComplicationImage);
        dest.writeTypedList(mComplicationPos);
        // Passing flags through lets the nested ComponentImage write with the same flags; the
        // constructor reads it back with ComponentImage's class loader.
        dest.writeParcelable(mComplicationBar, flags);
        dest.writeByte((byte) (mExtractState ? 1 : 0));
        dest.writeString(mExtractPostFix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ComplicationImages> CREATOR = new Creator<ComplicationImages>() {
        @Override
        public ComplicationImages createFromParcel(Parcel in) {
            return new ComplicationImages(in);
        }

        @Override
        public ComplicationImages[] newArray(int size) {
            return new ComplicationImages[size];
        }
    };

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public void setExtract(boolean flag, String postfix) {
        mExtractState = flag;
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

    public void setLeft(int left) {
        mLeft = left;
    }

    public int getTop() {
        return mTop;
    }

    public void setTop(int top) {
        mTop = top;
    }

    /**
     * Merges by id. If an entry with this id exists, the file name and color filter are put under
     * screenID on that entry, replacing earlier values for that screen, and nothing is appended.
     * Otherwise a new entry is added. For example, adding id "a" for screen "1" and then id "a"
     * for screen "2" leaves one entry holding both screens.
     */
    public synchronized void addComplicationImage(String id, String screenID, String fileName, String colorFilter) {
        for(ComplicationImage cpi : mComplicationImage) {
            if(cpi.mImageFilesID.equals(id)){
                cpi.mImageFileName.put(screenID, fileName);
                cpi.mColorFilter.put(screenID, colorFilter);
                return;
            }
        }
        mComplicationImage.add(new ComplicationImage(id, screenID, fileName, colorFilter));
    }

    /**
     * Returns null when no entry has this id; for a known id, what an unknown screenID gives is
     * decided by the entry's getImageFileName.
     */
    public synchronized String getComplicationImage(String id, String screenID) {
        for(ComplicationImage cpi : mComplicationImage) {
            if(cpi.mImageFilesID.equals(id)){
                return cpi.getImageFileName(screenID);
            }
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when the id is not found.
     */
    public synchronized ArrayList<String> getAllComplicationImage(String id) {
        for(ComplicationImage cpi : mComplicationImage) {
            if(cpi.mImageFilesID.equals(id)){
                return cpi.getAllImageFileName();
            }
        }
        return null;
    }

    /**
     * Uses the same merge-by-id rule as addComplicationImage, but on the separate extract list and
     * without a color filter. The scale, axis, type and postfix methods search only the main list,
     * so they never reach these entries.
     */
    public synchronized void addExtractComplicationImage(String id, String screenID, String fileName) {
        for(ComplicationImage cpi : mExtractComplicationImage) {
            if(cpi.mImageFilesID.equals(id)){
                cpi.mImageFileName.put(screenID, fileName);
                return;
            }
        }
        mExtractComplicationImage.add(new ComplicationImage(id, screenID, fileName));
    }

    public synchronized String getExtractComplicationImage(String id, String screenID) {
        for(ComplicationImage cpi : mExtractComplicationImage) {
            if(cpi.mImageFilesID.equals(id)){
                return cpi.getImageFileName(screenID);
            }
        }
        return null;
    }

    /**
     * Does nothing when no entry has this id, so the id must first be added with
     * addComplicationImage; setAxis, setType and setAddPostFix behave the same way.
     */
    public synchronized void setScale(String id, double scale) {
        for(ComplicationImage cpi : mComplicationImage) {
            if(cpi.mImageFilesID.equals(id)){
                cpi.mScale = scale;
                return;
            }
        }
    }

    /**
     * An unknown id gives 1.0 here, 0 from getAxis, null from getType and false from
     * getAddPostFixState.
     */
    public synchronized double getScale(String id) {
        for(ComplicationImage cpi : mComplicationImage) {
            if(cpi.mImageFilesID.equals(id)){
                return cpi.mScale;
            }
        }
        return 1.0;
    }

    public synchronized void setAxis(String id, int axis) {
        for(ComplicationImage cpi : mComplicationImage) {
            if (cpi.mImageFilesID.equals(id)) {
                cpi.mAxis = axis;
                return;
            }
        }
    }

    public synchronized int getAxis(String id) {
        for(ComplicationImage cpi : mComplicationImage) {
            if (cpi.mImageFilesID.equals(id)) {
                return cpi.mAxis;
            }
        }
        return 0;
    }

    public synchronized void setType(String id, String type) {
        for(ComplicationImage cpi : mComplicationImage) {
            if (cpi.mImageFilesID.equals(id)) {
                cpi.mType = type;
                return;
            }
        }
    }

    public synchronized String getType(String id) {
        for(ComplicationImage cpi : mComplicationImage) {
            if (cpi.mImageFilesID.equals(id)) {
                return cpi.mType;
            }
        }
        return null;
    }

    public synchronized void setAddPostFix(String id, boolean state, String postFix) {
        for(ComplicationImage cpi : mComplicationImage) {
            if (cpi.mImageFilesID.equals(id)) {
                cpi.mAddPostFixState = state;
                cpi.mAddPostFix = postFix;
                return;
            }
        }
    }

    public synchronized boolean getAddPostFixState(String id) {
        for(ComplicationImage cpi : mComplicationImage) {
            if (cpi.mImageFilesID.equals(id)) {
                return cpi.mAddPostFixState;
            }
        }
        return false;
    }

    /**
     * Appends without checking for an existing screen id; getComplicationPos returns the first
     * match, so it keeps returning the earlier entry.
     */
    public synchronized void addComplicationPos(String screenId, int left, int top) {
        mComplicationPos.add(new ComplicationPos(screenId, left, top));
    }

    /**
     * Returns a new ComplicationPos built from the stored screen id, left and top, so changing the
     * result leaves the stored entry as it was; an absent screen id gives null.
     */
    public synchronized ComplicationPos getComplicationPos(String screenId) {
        for(ComplicationPos cp : mComplicationPos) {
            if(cp.mScreenId.equals(screenId)){
                return new ComplicationPos(screenId, cp.mLeft, cp.mTop);
            }
        }
        return null;
    }

    public synchronized boolean getColorFilter(String id, String screenID) {
        for(ComplicationImage cpi : mComplicationImage) {
            if(cpi.mImageFilesID.equals(id)){
                // Only the exact string "yes" counts; any other value, including "Yes", gives
                // false, as does an unknown id.
                if ("yes".equals(cpi.mColorFilter.get(screenID))) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public ComponentImage getComplicationBar() {
        return mComplicationBar;
    }
}
