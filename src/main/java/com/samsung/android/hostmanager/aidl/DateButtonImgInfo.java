/*
 * Holds the layout and image file names for a date button, and carries them both as JSON through
 * the Gson keys in the annotations and across processes as an Android Parcel. It stores three
 * boxes (background, date, day) and three lists of ImageFiles entries, for numbers, days and
 * months. Each add method merges a category-to-file pair into the entry whose id matches, or
 * appends a new entry. Each getter finds the entry by id and then asks it for the category. Number
 * ids match with case, while day and month ids ignore case.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

public class DateButtonImgInfo implements Parcelable {
    private static final String TAG = "DateButtonImgInfo";
    /**
     * Parcel calls this to rebuild an instance through the protected constructor, so it depends on
     * the read order there.
     */
    public static final Parcelable.Creator<DateButtonImgInfo> CREATOR = new Parcelable.Creator<DateButtonImgInfo>() {
        @Override // android.os.Parcelable.Creator
        public DateButtonImgInfo createFromParcel(Parcel p) {
            return new DateButtonImgInfo(p);
        }

        @Override // android.os.Parcelable.Creator
        public DateButtonImgInfo[] newArray(int size) {
            return new DateButtonImgInfo[size];
        }
    };

    /**
     * The annotation strings are the JSON keys. Gson builds through the no-arg constructor, so a
     * key absent from the JSON keeps the initial value shown here.
     */
    @SerializedName("IsShown")
    private boolean mIsShown = false;

    @SerializedName("Axis")
    private int mAxis = 0;

    @SerializedName("BackgroundInfo")
    private ImageInfo mBackgroundInfo = null;

    @SerializedName("DateInfo")
    private ImageInfo mDateInfo = null;

    @SerializedName("DayInfo")
    private ImageInfo mDayInfo = null;

    /**
     * When filled only through the add methods, this list holds at most one entry per exact id.
     * The day and month lists hold at most one per id ignoring case.
     */
    @SerializedName("NumberImages")
    private ArrayList<ImageFiles> mNumberImages = new ArrayList<>();

    @SerializedName("DayImages")
    private ArrayList<ImageFiles> mDayImages = new ArrayList<>();

    @SerializedName("MonthImage")
    private ArrayList<ImageFiles> mMonthImages = new ArrayList<>();

    public DateButtonImgInfo() {
    }

    /**
     * The reads must follow exactly the order writeToParcel writes, one field at a time, or every
     * later field is misread. Any new field has to be added at the same position in both.
     */
    protected DateButtonImgInfo(Parcel in) {
        this.mIsShown = in.readByte() != 0;
        this.mAxis = in.readInt();
        // A box that was null when written comes back as null, since the defaults are null until a
        // setter runs.
        this.mBackgroundInfo = (ImageInfo) in.readParcelable(ImageInfo.class.getClassLoader());
        this.mDateInfo = (ImageInfo) in.readParcelable(ImageInfo.class.getClassLoader());
        this.mDayInfo = (ImageInfo) in.readParcelable(ImageInfo.class.getClassLoader());
        this.mNumberImages = in.createTypedArrayList(ImageFiles.CREATOR);
        this.mDayImages = in.createTypedArrayList(ImageFiles.CREATOR);
        this.mMonthImages = in.createTypedArrayList(ImageFiles.CREATOR);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.mIsShown ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mAxis);
        dest.writeParcelable(this.mBackgroundInfo, flags);
        dest.writeParcelable(this.mDateInfo, flags);
        dest.writeParcelable(this.mDayInfo, flags);
        dest.writeTypedList(this.mNumberImages);
        dest.writeTypedList(this.mDayImages);
        dest.writeTypedList(this.mMonthImages);
    }

    public boolean getIsShown() {
        return this.mIsShown;
    }

    public void setIsShown(boolean isShown) {
        this.mIsShown = isShown;
    }

    public int getAxis() {
        return this.mAxis;
    }

    public void setAxis(int axis) {
        this.mAxis = axis;
    }

    /**
     * Each setter builds a fresh ImageInfo rather than editing the old one. The getters hand back
     * the stored object itself.
     */
    public synchronized void setBackgroundInfo(int w, int h) {
        this.mBackgroundInfo = new ImageInfo(w, h);
    }

    public synchronized ImageInfo getBackgroundInfo() {
        return this.mBackgroundInfo;
    }

    public synchronized void setDateInfo(int x, int y, int w, int h) {
        this.mDateInfo = new ImageInfo(x, y, w, h);
    }

    public synchronized ImageInfo getDateInfo() {
        return this.mDateInfo;
    }

    public synchronized void setDayInfo(int x, int y) {
        this.mDayInfo = new ImageInfo(x, y);
    }

    public synchronized ImageInfo getDayInfo() {
        return this.mDayInfo;
    }

    /**
     * The loop scans for an entry with an equal id. On a hit it puts the pair into that entry's
     * map and stops. Otherwise it falls off the end and appends a new entry. For example,
     * add("1","a","x") then add("1","b","y") leaves one entry holding a and b, and a later
     * add("1","a","z") replaces x with z.
     */
    public synchronized void addNumberImage(String id, String category, String img) {
        Iterator<ImageFiles> it = this.mNumberImages.iterator();
        while (true) {
            if (!it.hasNext()) {
                this.mNumberImages.add(new ImageFiles(id, category, img));
                break;
            }
            ImageFiles image = it.next();
            if (image.mImageFilesID.equals(id)) {
                image.mImageFileName.put(category, img);
                break;
            }
        }
    }

    /**
     * The first entry with an equal id decides the result, even if that entry lacks the category.
     * Null comes back only when no id matches.
     */
    public synchronized String getNumberImage(String id, String category) {
        Iterator<ImageFiles> it = this.mNumberImages.iterator();
        while (it.hasNext()) {
            ImageFiles image = it.next();
            if (image.mImageFilesID.equals(id)) {
                return image.getImageFileName(category);
            }
        }
        return null;
    }

    public synchronized void addDayImage(String id, String category, String img) {
        Iterator<ImageFiles> it = this.mDayImages.iterator();
        while (true) {
            if (!it.hasNext()) {
                this.mDayImages.add(new ImageFiles(id, category, img));
                break;
            }
            ImageFiles image = it.next();
            // Because of equalsIgnoreCase, "Mon" and "MON" merge into one entry. Category keys are
            // still matched by the map's own rules.
            if (image.mImageFilesID.equalsIgnoreCase(id)) {
                image.mImageFileName.put(category, img);
                break;
            }
        }
    }

    /**
     * Like addDayImage; this method and the day and month getters are synchronized, like the
     * number and info accessors.
     */
    public synchronized void addMonthImage(String id, String category, String img) {
        Iterator<ImageFiles> it = this.mMonthImages.iterator();
        while (true) {
            if (!it.hasNext()) {
                this.mMonthImages.add(new ImageFiles(id, category, img));
                break;
            }
            ImageFiles image = it.next();
            if (image.mImageFilesID.equalsIgnoreCase(id)) {
                image.mImageFileName.put(category, img);
                break;
            }
        }
    }

    /**
     * The id lookup ignores case, as in addDayImage. Null means no entry has that id.
     */
    public synchronized String getDayImage(String id, String category) {
        Iterator<ImageFiles> it = this.mDayImages.iterator();
        while (it.hasNext()) {
            ImageFiles image = it.next();
            if (image.mImageFilesID.equalsIgnoreCase(id)) {
                return image.getImageFileName(category);
            }
        }
        return null;
    }

    /**
     * The lookup works like getDayImage, but on the month list.
     */
    public synchronized String getMonthImage(String id, String category) {
        Iterator<ImageFiles> it = this.mMonthImages.iterator();
        while (it.hasNext()) {
            ImageFiles image = it.next();
            if (image.mImageFilesID.equalsIgnoreCase(id)) {
                return image.getImageFileName(category);
            }
        }
        return null;
    }
}
