/*
 * Maps selection IDs to image file names under one group ID, and LinkedHashMap keeps them in
 * insertion order. The accessor methods synchronize on the instance, and the map field is public
 * as well.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ImageFiles {
    public static final String NONE = "none";

    public String mImageFilesID;

    // KEY : Selection ID
    // Value : Image file name
    public LinkedHashMap<String, String> mImageFileName;

    public ImageFiles(String imageFilesID) {
        mImageFileName = new LinkedHashMap<String, String>();
        mImageFilesID = imageFilesID;
    }

    public ImageFiles(String imageFilesID, String selectionID, String imageFileName) {
        mImageFileName = new LinkedHashMap<String, String>();
        mImageFilesID = imageFilesID;
        mImageFileName.put(selectionID, imageFileName);
    }

    /**
     * Adding an existing selection ID replaces its file name, and the key keeps its first
     * position.
     */
    public synchronized void addImageFileName(String selectionID, String imageFileName) {
        mImageFileName.put(selectionID, imageFileName);
    }

    /**
     * Gives null for a selection ID that was never added.
     */
    public synchronized String getImageFileName(String selectionID) {
        return mImageFileName.get(selectionID);
    }

    /**
     * Builds a new list of values in the order their keys were first inserted, so callers can
     * change it without touching the map.
     */
    public synchronized ArrayList<String> getAllImageFileName() {
        ArrayList<String> imageFileList = new ArrayList<String>();
        Iterator<String> key = mImageFileName.keySet().iterator();
        while (key.hasNext()) {
            String selectionId = key.next();
            String imageFileName = mImageFileName.get(selectionId);
            imageFileList.add(imageFileName);
        }
        return imageFileList;
    }
}
