package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 *
 * This is a AIDL data structure class for creating clock hand position information.
 * 
 */
public class ClockHandInfo implements Parcelable {
    public static final String TAG = "ClockHandInfo";
    public static final Creator<ClockHandInfo> CREATOR = new Creator<ClockHandInfo>() {
        @Override
        public ClockHandInfo createFromParcel(Parcel in) {
            return new ClockHandInfo(in);
        }

        @Override
        public ClockHandInfo[] newArray(int size) {
            return new ClockHandInfo[size];
        }
    };
    /**
     * Public and directly mutable. The synchronized methods lock on this instance, which covers
     * only access made through them.
     */
    public ArrayList<ClockHandPos> mClockHandPosList;
    public ImageFiles mClockHandImageFiles;
    private String mType;

    /**
     * The image file list stays null until the first addClockHandImageFiles call.
     */
    public ClockHandInfo(String type) {
        mClockHandPosList = new ArrayList<ClockHandPos>();
        mType = type;
    }

    /**
     * Constructor.
     * @param in The Parcel
     */
    protected ClockHandInfo(Parcel in) {
        // Read order is positions, image files, type, and must match writeToParcel. A list written
        // as null comes back null, which getImageInfo allows for.
        mClockHandPosList = in.createTypedArrayList(ClockHandPos.CREATOR);
        mClockHandImageFiles = in.readParcelable(ImageFiles.class
                .getClassLoader());

        mType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mClockHandPosList);
        dest.writeParcelable(mClockHandImageFiles, flags);
        dest.writeString(mType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return mType;
    }

    /**
     * Add a clock hand position.
     * @param id The id of clock hand.
     * @param left The left position of clock hand.
     * @param top The top position of clock hand.
     */
    public synchronized void addClockHandPos(int id, int left, int top) {
        mClockHandPosList.add(new ClockHandPos(id, left, top));
    }

    /**
     * Returns a new ImageInfo for the first position with the given id, so with duplicate ids the
     * earliest added wins. Returns null when nothing matches or the list is null.
     */
    public synchronized ImageInfo getImageInfo(int imageInfoId)
    {
        if (mClockHandPosList == null) {
            return null;
        }
        for (ClockHandPos clockHandPos : mClockHandPosList)
        {
            if (clockHandPos.mId == imageInfoId)
            {
                return new ImageInfo(clockHandPos.mLeft, clockHandPos.mTop);
            }
        }
        return null;
    }

    /**
     * Add clock hand image file list.
     * @param key The name for key of clock hand image file list.
     * @param name The name of clock hand image file list.
     */
    public synchronized void addClockHandImageFiles(String key, String name)
    {
        // The first call creates the file list with "none" and this key/name pair; later calls add
        // to it.
        if (mClockHandImageFiles == null) {
            mClockHandImageFiles = new ImageFiles("none", key, name);
        }
        else{
            mClockHandImageFiles.addImageFileName(key, name);
        }
    }
    /**
     * Get a clock hand image file name.
     * @param key The name for key of clock hand image file list.
     * @return The image file name, or null if there is no image file list.
     */
    public synchronized String getClockHandImageFiles(String key)
    {
        if (mClockHandImageFiles == null) {
            return null;
        }

        return mClockHandImageFiles.getImageFileName(key);
    }

    /**
     * Position data structure class for clock hand.
     * 
     */
    public static class ClockHandPos extends ImageInfo implements Parcelable {
        /**
         * mId is stored after ImageInfo's own fields are set.
         */
        public ClockHandPos(int id, int left, int top) {
            super(left, top);
            mId = id;
        }

        /**
         * ImageInfo's fields come first, then the id; writeToParcel below follows the same order.
         */
        protected ClockHandPos(Parcel in) {
            super(in);
            mId = in.readInt();
        }

        public static final Creator<ClockHandPos> CREATOR = new Creator<ClockHandPos>() {
            @Override
            public ClockHandPos createFromParcel(Parcel in) {
                return new ClockHandPos(in);
            }

            @Override
            public ClockHandPos[] newArray(int size) {
                return new ClockHandPos[size];
            }
        };
        public int mId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parent fields go first so that super(in) in the Parcel constructor reads them back
            // before mId.
            super.writeToParcel(dest, flags);
            dest.writeInt(mId);
        }
    }
}
