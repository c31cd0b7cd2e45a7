/*
 * Collects the images a digital clock preview is built from: typed time images, number and day
 * image sets keyed by ID, a notation, a mark and a time zone set. Gson maps it to JSON through the
 * SerializedName keys, and it travels as a Parcelable whose write and read orders match field for
 * field. Lookups scan the lists in order and return the first match, or null if nothing matches.
 * The number and day add methods merge into an existing entry with the same ID instead of adding a
 * second one.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DigitalClockPreviewInfo implements Parcelable {
    public static final String TAG = "DigitalClockPreviewInfo";

    public static final String HOUR_COLON_MIN = "hour_colon_min";
    public static final String MIN_COLON_SEC = "min_colon_sec";
    public static final String DATE_COLON = "date_colon";

    @SerializedName("TimeImages")
    private ArrayList<TimeImageInfo> mTimeImages;

    @SerializedName("NumberImages")
    private ArrayList<ImageFiles> mNumberImages;

    @SerializedName("TimeNotation")
    private TimeNotation mTimeNotation;

    @SerializedName("TimeMark")
    private ComponentImage mTimeMark;

    @SerializedName("TimeZoneSet")
    private TimeZoneSet mTimeZoneSet;

    @SerializedName("DayIamges")
    private ArrayList<ImageFiles> mDayIamges;

    /**
     * Creates every list and component object up front, so the add and lookup methods work on a
     * fresh instance without null checks.
     */
    public DigitalClockPreviewInfo() {
        this.mTimeImages = new ArrayList<TimeImageInfo>();
        this.mNumberImages = new ArrayList<ImageFiles>();
        this.mTimeNotation = new TimeNotation();
        this.mTimeMark = new ComponentImage();
        this.mTimeZoneSet = new TimeZoneSet();
        this.mDayIamges = new ArrayList<ImageFiles>();
    }

    /**
     * Must read in writeToParcel's order: time images, number images, notation, mark, time zone
     * set, day images. Typed lists use each element type's CREATOR, and single objects are
     * restored through their class loaders.
     */
    protected DigitalClockPreviewInfo(Parcel in) {
        this.mTimeImages = in.createTypedArrayList(TimeImageInfo.CREATOR);
        this.mNumberImages = in.createTypedArrayList(ImageFiles.CREATOR);
        this.mTimeNotation = in.readParcelable(TimeNotation.class.getClassLoader());
        this.mTimeMark = in.readParcelable(ComponentImage.class.getClassLoader());
        this.mTimeZoneSet = in.readParcelable(TimeZoneSet.class.getClassLoader());
        this.mDayIamges = in.createTypedArrayList(ImageFiles.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mTimeImages);
        dest.writeTypedList(this.mNumberImages);
        dest.writeParcelable(this.mTimeNotation, flags);
        dest.writeParcelable(this.mTimeMark, flags);
        dest.writeParcelable(this.mTimeZoneSet, flags);
        dest.writeTypedList(this.mDayIamges);
    }

    public static final Creator<DigitalClockPreviewInfo> CREATOR = new Creator<DigitalClockPreviewInfo>() {
        @Override
        public DigitalClockPreviewInfo createFromParcel(Parcel in) {
            return new DigitalClockPreviewInfo(in);
        }

        @Override
        public DigitalClockPreviewInfo[] newArray(int size) {
            return new DigitalClockPreviewInfo[size];
        }
    };

    public void addTimeImageInfo(TimeImageInfo info) {
        mTimeImages.add(info);
    }

    /**
     * Compares with equals, so the match is exact and case-sensitive; the first entry with that
     * type wins.
     */
    public TimeImageInfo getTimeImageInfo(String type) {
        for (TimeImageInfo info : mTimeImages) {
            if (info.getType().equals(type)) {
                return info;
            }
        }
        return null;
    }

    /**
     * If an entry with this ID exists, puts posX as key and posY as value into its map and stops;
     * otherwise appends a new ImageFiles built from all three. Two calls with ID big therefore
     * leave one entry holding both pairs.
     */
    public void addNumberImage(String numberImageID, String posX, String posY) {
        for (ImageFiles number : mNumberImages) {
            if (number.mImageFilesID.equals(numberImageID)) {
                number.mImageFileName.put(posX, posY);
                return;
            }
        }
        mNumberImages.add(new ImageFiles(numberImageID, posX, posY));
    }

    /**
     * Returns what the first entry with that ID gives for number, or null when no entry has the
     * ID.
     */
    public String getNumberImage(String numberImageID, String number) {
        for (ImageFiles numberImages : mNumberImages) {
            if (numberImages.mImageFilesID.equals(numberImageID)) {
                return numberImages.getImageFileName(number);
            }
        }
        return null;
    }

    public TimeNotation getTimeNotation(){
        return mTimeNotation;
    }

    public ComponentImage getTimeMark(){
        return mTimeMark;
    }

    public TimeZoneSet getTimeZoneSet(){
        return mTimeZoneSet;
    }

    /**
     * Applies the same merge rule as addNumberImage to the day image list.
     */
    public void addDayImage(String numberDayID, String posX, String posY) {
        for (ImageFiles day : mDayIamges) {
            if (day.mImageFilesID.equals(numberDayID)) {
                day.mImageFileName.put(posX, posY);
                return;
            }
        }
        mDayIamges.add(new ImageFiles(numberDayID, posX, posY));
    }

    public String getDayImage(String numberDayID, String day) {
        for (ImageFiles dayImages : mDayIamges) {
            if (dayImages.mImageFilesID.equals(numberDayID)) {
                return dayImages.getImageFileName(day);
            }
        }
        return null;
    }
}
