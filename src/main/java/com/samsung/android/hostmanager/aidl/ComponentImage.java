/*
 * Holds a list of type-to-image-id entries and a map from image id to file path, so a caller can
 * resolve a type to an id and then the id to a file. The object can cross processes as a
 * Parcelable, and the SerializedName keys set its JSON field names through Gson. Mutators and
 * getters are synchronized on the instance.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ComponentImage implements Parcelable {
    public static final String TAG = "ComponentImage";

    @SerializedName("ComponentImageInfo")
    private ArrayList<ComponentImageInfo> mComponentImageInfo;

    @SerializedName("ImageFiles")
    private HashMap<String, String> mImageFiles;

    public ComponentImage() {
        mComponentImageInfo = new ArrayList<>();
        mImageFiles = new HashMap<>();
    }

    /**
     * Reads the info list and then the image-file map from the parcel.
     */
    protected ComponentImage(Parcel in) {
        mComponentImageInfo = in.createTypedArrayList(ComponentImageInfo.CREATOR);
        // readMap fills an existing map, so the map is created before the read.
        mImageFiles = new HashMap<>();
        in.readMap(mImageFiles, String.class.getClassLoader());
    }

    public static final Creator<ComponentImage> CREATOR = new Creator<ComponentImage>() {
        @Override
        public ComponentImage createFromParcel(Parcel in) {
            return new ComponentImage(in);
        }

        @Override
        public ComponentImage[] newArray(int size) {
            return new ComponentImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads this list and then the map.
        dest.writeTypedList(mComponentImageInfo);
        dest.writeMap(mImageFiles);
    }

    /**
     * Entries are appended without a duplicate check, so one type can appear more than once.
     */
    public synchronized void addComponentImageInfo(String type, String id) {
        mComponentImageInfo.add(new ComponentImageInfo(type, id));
    }

    /**
     * Scans in insertion order, so the first entry added for a type wins; returns null when no
     * entry matches.
     */
    public synchronized String getComponentImageId(String type) {
        for(ComponentImageInfo cii : mComponentImageInfo) {
            if(cii.mType.equals(type)){
                return cii.mImageId;
            }
        }
        return null;
    }

    public synchronized void addImageFile(String id, String path) {
        // A second path for the same id replaces the first.
        mImageFiles.put(id, path);
    }

    public synchronized String getImageFile(String id) {
        if (mImageFiles != null) {
            return mImageFiles.get(id);
        }
        return null;
    }
}
