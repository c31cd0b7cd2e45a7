/*
 * Holds component image ids keyed by type and image files keyed by screen id, using two
 * independent collections. Type entries are appended and the first match wins; file entries are a
 * map, so a repeated screen id replaces the earlier file.
 */
package com.samsung.android.gearoplugin.activity.wearablesettings.datamodels;

import com.samsung.android.gearoplugin.activity.clocks.WFLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ComponentImage {
    public static final String TAG = "ComponentImage";

    public static class ComponentImageInfo {
        public String mType;
        public String mImageId;

        public ComponentImageInfo(String type, String imageId) {
            mType = type;
            mImageId = imageId;
        }
    }
    /**
     * Duplicates of a type are kept, but getComponentImageId only ever reaches the earliest one.
     */
    private ArrayList<ComponentImageInfo> mComponentImageInfo;
    private HashMap<String, String> mImageFiles;

    public ComponentImage() {
        mComponentImageInfo = new ArrayList<ComponentImage.ComponentImageInfo>();
        mImageFiles = new HashMap<String, String>();
    }

    /**
     * Appends without checking, so registration order decides which id a repeated type resolves
     * to.
     */
    public synchronized void addComponentImageInfo(String type, String imageId) {
        ComponentImageInfo imgInfo = new ComponentImageInfo(type, imageId);
        mComponentImageInfo.add(imgInfo);
    }

    /**
     * Exact, case-sensitive match on type; logs and returns null when nothing matches.
     */
    public synchronized String getComponentImageId(String type) {
        for (ComponentImageInfo imgInfo : mComponentImageInfo) {
            if (imgInfo.mType.equals(type))
                return imgInfo.mImageId;
        }

        WFLog.e(TAG, "getComponentImageId() - It is not found the matched component image ID.");
        return null;
    }

    /**
     * Overwrites any file already stored for this screen id.
     */
    public synchronized void addImageFile(String screenId, String imageFileName) {
        mImageFiles.put(screenId, imageFileName);
    }

    public synchronized String getImageFile(String screenId) {
        if(mImageFiles != null) {
            // An unknown screen id gives null from the map with no log.
            return mImageFiles.get(screenId);
        } else {
            WFLog.e(TAG, "getImageFile() - It is not found the matched image.");
            return null;
        }
    }
}
