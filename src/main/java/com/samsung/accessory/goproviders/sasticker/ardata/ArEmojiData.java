/*
 * Carries one package name, its list of image names and an image count across process boundaries
 * as an Android Parcelable. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them: string, list, then int. CREATOR rebuilds instances through that
 * constructor, so the read and write orders must be changed together.
 */
package com.samsung.accessory.goproviders.sasticker.ardata;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.accessory.goproviders.sasticker.utils.SAEmojiStickerLog;

import java.util.ArrayList;

public class ArEmojiData implements Parcelable {

    private final String TAG = "ArEmojiData";
    private String packageName;
    private ArrayList<String> imageName;
    private Integer numberOfImages;

    public ArEmojiData(Parcel in) {
        SAEmojiStickerLog.wi(TAG, "ArEmojiData() create from parcel");
        packageName = in.readString();
        // Reads back the list written by writeList; a null loader is enough here because the list
        // holds only Strings.
        imageName = in.readArrayList(null);
        // Only ever assigned from an int, so the unboxing in writeToParcel never meets null.
        numberOfImages = in.readInt();
    }

    public ArEmojiData(String packageName, ArrayList<String> imageName, int numberOfImages) {
        SAEmojiStickerLog.wi(TAG, "ArEmojiData() create from values");
        this.packageName = packageName;
        this.imageName = imageName;
        this.numberOfImages = numberOfImages;
    }

    public ArrayList<String> getImageName() {
        return imageName;
    }

    /**
     * Appends to the list instead of replacing it, and the list is the same object the caller
     * handed in, so the caller sees the addition; numberOfImages is left as it was.
     */
    public void setImageName(String imageName) {
        this.imageName.add(imageName);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SAEmojiStickerLog.wi(TAG, "writeToParcel() dest: " + dest + " flags: " + flags);
        dest.writeString(packageName);
        dest.writeList(imageName);
        dest.writeInt(numberOfImages);
    }

    /**
     * Android looks up this static field by name to rebuild instances when unparcelling.
     */
    public static Creator<ArEmojiData> CREATOR = new Creator<ArEmojiData>() {

        @Override
        public ArEmojiData createFromParcel(Parcel source) {
            return new ArEmojiData(source);
        }

        @Override
        public ArEmojiData[] newArray(int size) {
            return new ArEmojiData[size];
        }
    };
}
