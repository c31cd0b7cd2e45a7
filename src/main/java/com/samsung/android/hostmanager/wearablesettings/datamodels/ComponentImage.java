/*
 * Maps a component type to an image id, and an image id to a file name, so a file is found in two
 * steps: getComponentImageId(type), then getImageFile(id). Type entries sit in a list where
 * duplicates are appended and the first match wins. File names sit in a HashMap where a repeated
 * id replaces the old name.
 */
package com.samsung.android.hostmanager.wearablesettings.datamodels;

import com.samsung.android.hostmanager.log.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class ComponentImage
{
    public static final String TAG = ComponentImage.class.getSimpleName();
    private ArrayList<ComponentImageInfo> mComponentImageInfo;
    private HashMap<String, String> mImageFiles;

    public ComponentImage()
    {
        mComponentImageInfo = new ArrayList<>();
        mImageFiles = new HashMap<>();
    }

    public void addComponentImageInfo(String type, String imageId)
    {
        mComponentImageInfo.add(new ComponentImageInfo(type, imageId));
    }

    public String getComponentImageId(String type)
    {
        ComponentImageInfo componentImageElement;
        for (int i = 0; i < mComponentImageInfo.size(); i++)
        {
            componentImageElement = mComponentImageInfo.get(i);
            if (componentImageElement.mType.equals(type))
            {
                return componentImageElement.mImageId;
            }
        }
        Log.e(TAG, "getComponentImageId() - It is not found the matched component image ID.");
        return null;
    }

    public void addImageFile(String imageId, String imageFile)
    {
        mImageFiles.put(imageId, imageFile);
    }

    /**
     * Returns null for an id that was never added, as HashMap.get does.
     */
    public String getImageFile(String imageId)
    {
        if (mImageFiles != null)
        {
            return mImageFiles.get(imageId);
        }
        Log.e(TAG, "getImageFile() - It is not found the matched image.");
        return null;
    }

    public static class ComponentImageInfo
    {
        public String mType;
        public String mImageId;

        public ComponentImageInfo(String type, String imageId)
        {
            mType = type;
            mImageId = imageId;
        }
    }
}
