/*
 * Gathers what a digital clock preview needs: time image infos looked up by type, number and day
 * images kept as per-screen ImageFiles entries keyed by id, and one TimeNotation, ComponentImage
 * time mark and TimeZoneSet. The constructor creates every collection and sub-object, so the
 * getters never return null and callers fill the returned objects in place. Number and day images
 * follow the same rule: the add method merges into the first entry with an equal id or appends a
 * new one, and the get method returns that entry's file for the given key.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

public class DigitalClockPreviewInfo
{
    public static final String TAG = DigitalClockPreviewInfo.class.getSimpleName();
    public static final String HOUR_COLON_MIN = "hour_colon_min";
    public static final String DATE_COLON = "date_colon";
    public static final String MIN_COLON_SEC = "min_colon_sec";
    private ArrayList<TimeImageInfo> mTimeImages;
    private ArrayList<ImageFiles> mNumberImages;
    private TimeNotation mTimeNotation;
    private ComponentImage mTimeMark;
    private TimeZoneSet mTimeZoneSet;
    private ArrayList<ImageFiles> mDayIamges;

    public DigitalClockPreviewInfo()
    {
        mTimeImages = new ArrayList<>();
        mNumberImages = new ArrayList<>();
        mTimeNotation = new TimeNotation();
        mTimeMark = new ComponentImage();
        mTimeZoneSet = new TimeZoneSet();
        mDayIamges = new ArrayList<>();
    }

    public void addTimeImageInfo(TimeImageInfo timeImage)
    {
        mTimeImages.add(timeImage);
    }

    /**
     * Compares each entry's getType() with type and returns the first equal one. addTimeImageInfo
     * appends without checking for a type already present, so a later duplicate is never found.
     */
    public TimeImageInfo getTimeImageInfo(String type)
    {
        for (TimeImageInfo timeImageInfoElement : mTimeImages)
        {
            if (timeImageInfoElement.getType().equals(type))
            {
                return timeImageInfoElement;
            }
        }
        Log.e(TAG, "getTimeImage() - It is not found the matched time image.");
        return null;
    }

    /**
     * imageId is the key inside the entry's map, so adding the same id and key twice keeps only
     * the newer file name.
     */
    public void addNumberImage(String imageFileId, String imageId, String imageFileName)
    {
        ImageFiles numberImageElement;
        for (int i = 0; i < mNumberImages.size(); i++)
        {
            numberImageElement = mNumberImages.get(i);
            if (numberImageElement.mImageFilesID.equals(imageFileId))
            {
                numberImageElement.mImageFileName.put(imageId, imageFileName);
                return;
            }
        }
        mNumberImages.add(new ImageFiles(imageFileId, imageId, imageFileName));
    }

    public String getNumberImage(String imageFileId, String imageId)
    {
        ImageFiles numberImageElement;
        for (int i = 0; i < mNumberImages.size(); i++)
        {
            numberImageElement = mNumberImages.get(i);
            if (numberImageElement.mImageFilesID.equals(imageFileId))
            {
                return numberImageElement.getImageFileName(imageId);
            }
        }
        Log.e(TAG, "getNumberImage() - It is not found the matched number image.");
        return null;
    }

    public void addDayImage(String imageFileId, String imageId, String imageFileName)
    {
        ImageFiles dayImageElement;
        for (int i = 0; i < mDayIamges.size(); i++)
        {
            dayImageElement = mDayIamges.get(i);
            if (dayImageElement.mImageFilesID.equals(imageFileId))
            {
                dayImageElement.mImageFileName.put(imageId, imageFileName);
                return;
            }
        }
        mDayIamges.add(new ImageFiles(imageFileId, imageId, imageFileName));
    }

    /**
     * Searches only the day list and returns null when the id is unknown or the entry has no file
     * for imageId.
     */
    public String getDayImage(String imageFileId, String imageId)
    {
        ImageFiles dayImageElement;
        for (int i = 0; i < mDayIamges.size(); i++)
        {
            dayImageElement = mDayIamges.get(i);
            if (dayImageElement.mImageFilesID.equals(imageFileId))
            {
                return dayImageElement.getImageFileName(imageId);
            }
        }
        Log.e(TAG, "getNumberImage() - It is not found the matched number image.");
        return null;
    }

    public TimeNotation getTimeNotation()
    {
        return mTimeNotation;
    }

    public ComponentImage getTimeMark()
    {
        return mTimeMark;
    }

    public TimeZoneSet getTimeZoneSet()
    {
        return mTimeZoneSet;
    }
}
