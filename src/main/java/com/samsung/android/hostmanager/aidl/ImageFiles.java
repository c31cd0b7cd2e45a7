/*
 * Holds an image-set ID and an insertion-ordered map from keys to image file names; the
 * SerializedName annotations give the JSON names Gson uses for both fields. The methods that add
 * to, look up and list the map are synchronized on the instance, so they do not interleave with
 * one another.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ImageFiles implements Parcelable {

    @SerializedName("ImageFilesID")
    public String mImageFilesID;
    @SerializedName("ImageFileName")
    public LinkedHashMap<String, String> mImageFileName = new LinkedHashMap<String, String>();

    public static final String NONE = "none";

    public static final Creator<ImageFiles> CREATOR = new Creator<ImageFiles>() {
        @Override
        public ImageFiles createFromParcel(Parcel in) {
            return new ImageFiles(in);
        }

        @Override
        public ImageFiles[] newArray(int size) {
            return new ImageFiles[size];
        }
    };

    public ImageFiles() { }

    public ImageFiles(String id, String key, String value) {
        mImageFilesID = id;
        // The map starts empty, so this constructor leaves exactly one entry.
        mImageFileName.put(key, value);
    }

    public ImageFiles(String id) {
        mImageFilesID = id;
    }

    protected ImageFiles(Parcel in) {
        mImageFilesID = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImageFilesID);
    }

    public synchronized void addImageFileName(String key, String value) {
        mImageFileName.put(key, value);
    }

    /**
     * Returns null both for an absent key and for a key mapped to null.
     */
    public synchronized String getImageFileName(String key) {
        return mImageFileName.get(key);
    }

    /**
     * Builds a fresh list of values in key order. Example: add ("a","x.png"), ("b","y.png"), then
     * ("a","z.png"), and the result is [z.png, y.png].
     */
    public synchronized ArrayList<String> getAllImageFileName() {
        String imageFileName;
        Iterator<String> it;
        ArrayList<String> values = new ArrayList<String>();

        String key;
        it = mImageFileName.keySet().iterator();

        while (it.hasNext()) {
            key = it.next();
            imageFileName = mImageFileName.get(key);
            values.add(imageFileName);
        }
        return values;
    }

}
