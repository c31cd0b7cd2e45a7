/*
 * Describes how the date button is drawn: a visibility flag, an axis value, positions for the
 * background, date and day, and three groups of per-screen image files for numbers, days and
 * months. Each group is a list of ImageFiles keyed by an id. An add method merges a new screen
 * into the entry with that id or appends a new entry. A get method returns the file for that id
 * and screen. Number ids are matched exactly, while day and month ids are matched ignoring case.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;

public class DateButtonImgInfo
{
    private static final String TAG = DateButtonImgInfo.class.getSimpleName();
    private boolean mIsShown;
    private int mAxis;
    private ImageInfo mBackgroundInfo;
    private ImageInfo mDateInfo;
    private ImageInfo mDayInfo;
    private ArrayList<ImageFiles> mNumberImages;
    private ArrayList<ImageFiles> mDayImages;
    private ArrayList<ImageFiles> mMonthImages;

    /**
     * The three position infos stay null until their setters run, so getBackgroundInfo,
     * getDateInfo and getDayInfo can return null.
     */
    public DateButtonImgInfo()
    {
        Log.i(TAG, "DateButtonImgInfo()");
        mIsShown = false;
        mAxis = 0;
        mBackgroundInfo = null;
        mDateInfo = null;
        mDayInfo = null;
        mNumberImages = new ArrayList<>();
        mDayImages = new ArrayList<>();
        mMonthImages = new ArrayList<>();
    }

    public void setIsShown(boolean isShown)
    {
        mIsShown = isShown;
    }

    public boolean getIsShown()
    {
        return mIsShown;
    }

    public void setAxis(int axis)
    {
        mAxis = axis;
    }

    public int getAxis()
    {
        return mAxis;
    }

    /**
     * Each position setter replaces the stored ImageInfo with a new one. Background and day keep
     * only left and top, while the date also keeps width and height.
     */
    public void setBackgroundInfo(int left, int top)
    {
        mBackgroundInfo = new ImageInfo(left, top);
    }

    public ImageInfo getBackgroundInfo()
    {
        return mBackgroundInfo;
    }

    public void setDateInfo(int left, int top, int width, int height)
    {
        mDateInfo = new ImageInfo(left, top, width, height);
    }

    public ImageInfo getDateInfo()
    {
        return mDateInfo;
    }

    public void setDayInfo(int left, int top)
    {
        mDayInfo = new ImageInfo(left, top);
    }

    public ImageInfo getDayInfo()
    {
        return mDayInfo;
    }

    /**
     * Exact id match, so differently spelled ids become separate entries. A repeated screen for
     * the same id replaces the older file.
     */
    public void addNumberImage(String numberId, String screenId, String numberImage)
    {
        ImageFiles imageFileElement;
        for (int i = 0; i < mNumberImages.size(); i++)
        {
            imageFileElement = mNumberImages.get(i);
            if (imageFileElement.mImageFilesID.equals(numberId))
            {
                imageFileElement.mImageFileName.put(screenId, numberImage);
                return;
            }
        }
        mNumberImages.add(new ImageFiles(numberId, screenId, numberImage));

    }

    public String getNumberImage(String numberId, String screenId)
    {
        ImageFiles imageFileElement;
        for (int i = 0; i < mNumberImages.size(); i++)
        {
            imageFileElement = mNumberImages.get(i);
            if (imageFileElement.mImageFilesID.equals(numberId))
            {
                return imageFileElement.getImageFileName(screenId);
            }
        }
        Log.e(TAG, "getNumberImage() - It is not found the matched number image.");
        return null;
    }

    /**
     * The case-insensitive match means adding "Mon" after "MON" updates the existing entry, whose
     * stored id keeps the first spelling.
     */
    public void addDayImage(String dayId, String screenId, String dayImage)
    {
        ImageFiles imageFileElement;
        for (int i = 0; i < mDayImages.size(); i++)
        {
            imageFileElement = mDayImages.get(i);
            if (imageFileElement.mImageFilesID.equalsIgnoreCase(dayId))
            {
                imageFileElement.mImageFileName.put(screenId, dayImage);
                return;
            }
        }
        mDayImages.add(new ImageFiles(dayId, screenId, dayImage));
    }

    public void addMonthImage(String monthId, String screenId, String monthImage)
    {
        ImageFiles imageFileElement;
        for (int i = 0; i < mMonthImages.size(); i++)
        {
            imageFileElement = mMonthImages.get(i);
            if (imageFileElement.mImageFilesID.equalsIgnoreCase(monthId))
            {
                imageFileElement.mImageFileName.put(screenId, monthImage);
                return;
            }
        }
        mMonthImages.add(new ImageFiles(monthId, screenId, monthImage));
    }

    /**
     * Null when no day id matches ignoring case, or when the matching entry has no file for the
     * screen; only the first case is logged.
     */
    public String getDayImage(String dayId, String screenId)
    {
        ImageFiles imageFileElement;
        for (int i = 0; i < mDayImages.size(); i++)
        {
            imageFileElement = mDayImages.get(i);
            if (imageFileElement.mImageFilesID.equalsIgnoreCase(dayId))
            {
                return imageFileElement.getImageFileName(screenId);
            }
        }
        Log.e(TAG, "getDayImage() - It is not found the matched day image.");
        return null;
    }

    public String getMonthImage(String monthId, String screenId)
    {
        ImageFiles imageFileElement;
        for (int i = 0; i < mMonthImages.size(); i++)
        {
            imageFileElement = mMonthImages.get(i);
            if (imageFileElement.mImageFilesID.equalsIgnoreCase(monthId))
            {
                return imageFileElement.getImageFileName(screenId);
            }
        }
        Log.e(TAG, "getMonthImage() - It is not found the matched month image.");
        return null;
    }
}
