/*
 * Holds one id and a map from screen id to image file name. The LinkedHashMap keeps screens in the
 * order they were first added, and putting an existing screen again replaces its name without
 * moving it.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class ImageFiles
{
    public static final String NONE = "none";
    public String mImageFilesID;
    public LinkedHashMap<String, String> mImageFileName;

    public ImageFiles(String imageFilesID)
    {
        mImageFileName = new LinkedHashMap<>();
        this.mImageFilesID = imageFilesID;
    }

    public ImageFiles(String imageFilesID, String screenId, String imageFileName)
    {
        mImageFileName = new LinkedHashMap<>();
        this.mImageFilesID = imageFilesID;
        mImageFileName.put(screenId, imageFileName);
    }

    public synchronized void addImageFileName(String screenId, String imageFileName)
    {
        mImageFileName.put(screenId, imageFileName);
    }

    public synchronized String getImageFileName(String screenId)
    {
        return mImageFileName.get(screenId);
    }

    /**
     * Builds a new list of the names in map order, so changing the returned list does not change
     * the map.
     */
    public synchronized ArrayList<String> getAllImageFileName()
    {
        ArrayList<String> returnImageFileNameArr = new ArrayList<>();
        Set<String> key = mImageFileName.keySet();
        for (String keyElement : key)
        {
            returnImageFileNameArr.add(mImageFileName.get(keyElement));
        }
        return returnImageFileNameArr;
    }
}
