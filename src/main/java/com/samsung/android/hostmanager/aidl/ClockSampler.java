/*
 * Holds a watch face's sampler state: a support flag, an entry count, preview image paths and one
 * map per sampler from setting name to ClockSamplerData. Gson uses the SerializedName keys, and
 * Parcel uses writeToParcel and the Parcel constructor. The update methods build one map, either
 * from the current settings or from a background complication, and pass it to
 * updateUserSamplerPath. That method keeps one user sampler entry at the end of the list. Both
 * lists must be non-null before an update, because they are used directly.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ClockSampler implements Parcelable {

    @SerializedName("SupportSampler")
    private boolean mIsSupportSampler = false;
    @SerializedName("SamplerLength")
    private int mSamplerLength = 0;
    @SerializedName("SamplerPreviewImagePath")
    private ArrayList<String> mSamplerPreviewImagePath = null;
    @SerializedName("SamplerSettingItems")
    private ArrayList<HashMap<String, ClockSamplerData>> mSamplerItemInfoList = null;
    @SerializedName("UserSampler")
    private boolean mIsUserSamplerAdded = false;

    public ClockSampler() {
    }

    /**
     * Reads fields in the order writeToParcel writes them (byte, int, string list, list, byte), so
     * changing one side requires the same change on the other.
     */
    protected ClockSampler(Parcel in) {
        mIsSupportSampler = in.readByte() != 0;
        mSamplerLength = in.readInt();
        mSamplerPreviewImagePath = in.createStringArrayList();
        // Reads with the ClockSamplerData class loader. Because ClockSamplerData writes nothing, its values
        // do not survive a Parcel intact.
        mSamplerItemInfoList = in.readArrayList(ClockSamplerData.class.getClassLoader());
        mIsUserSamplerAdded = in.readByte() != 0;
    }

    /**
     * Empties each map before emptying the list, then nulls both lists, so getters return null
     * afterwards.
     */
    public void clear() {
        if (mSamplerPreviewImagePath != null) {
            mSamplerPreviewImagePath.clear();
            mSamplerPreviewImagePath = null;
        }
        if (mSamplerItemInfoList != null) {
            int len = mSamplerItemInfoList.size();

            for (int i = 0; i < len; i++) {
                mSamplerItemInfoList.get(i).clear();
            }
            mSamplerItemInfoList.clear();
            mSamplerItemInfoList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mIsSupportSampler ? 1 : 0));
        dest.writeInt(mSamplerLength);
        dest.writeStringList(mSamplerPreviewImagePath);
        dest.writeList(mSamplerItemInfoList);
        dest.writeByte((byte) (mIsUserSamplerAdded ? 1 : 0));
    }

    public boolean isSupport() { return mIsSupportSampler; }
    public void setSupport(boolean support) {
        mIsSupportSampler = support;
    }
    public int getLength() {
        return mSamplerLength;
    }
    public void setLength(int length) {
        mSamplerLength = length;
    }
    public ArrayList<String> getPreviewImagePaths() {
        return mSamplerPreviewImagePath;
    }
    public void setPreviewImagePaths(ArrayList<String> imagePaths) {
        mSamplerPreviewImagePath = imagePaths;
    }
    public void setSamplerInfoList(ArrayList<HashMap<String, ClockSamplerData>> infoList) {
        mSamplerItemInfoList = infoList;
    }
    /**
     * Throws IndexOutOfBoundsException when idx is outside the list.
     */
    public HashMap<String, ClockSamplerData> getSamplerInfoListItem(int idx) {
        return mSamplerItemInfoList.get(idx);
    }
    public void setSamplerInfoListItem(int idx, HashMap<String, ClockSamplerData> item) {
        // Inserts at idx with ArrayList.add, shifting later entries right instead of replacing;
        // mSamplerLength is left unchanged.
        mSamplerItemInfoList.add(idx, item);
    }

    public boolean getIsUserSamplerAdded() {
        return mIsUserSamplerAdded;
    }
    public void setIsUserSamplerAdded(boolean isAdded) {
        mIsUserSamplerAdded = isAdded;
    }

    /**
     * Does nothing unless sampler support is set. Settings with no name or no selections are
     * skipped.
     */
    public void updateSamplerData(ArrayList<SettingsItemInfo> infos, String imagePath) {
        if (mIsSupportSampler) {
            HashMap<String, ClockSamplerData> item = new HashMap<>();

            for (SettingsItemInfo info : infos) {
                String key = info.getName();
                if(key == null || info.getSelections() == null) {
                    continue;
                }

                // Takes only the first selected option; an empty selected list throws here.
                ISelection selection = info.getSelections().getSelected().get(0);

                ClockSamplerData data = new ClockSamplerData(selection);
                item.put(key, data);
            }
            updateUserSamplerPath(item, imagePath);
        }
    }

    public void updateSamplerDataForStaticWF(BGComplication bgComplication, String imagePath) {
        if (mIsSupportSampler) {
            HashMap<String, ClockSamplerData> item = new HashMap<>();
            ClockSamplerData data = new ClockSamplerData(bgComplication);
            // Static faces store a single entry under a fixed key.
            item.put("bgComplication", data);
            updateUserSamplerPath(item, imagePath);
        }
    }

    /**
     * Example: with length 3 and no user sampler yet, the path is appended, the item goes in at
     * index 3 and length becomes 4. A second call removes index 3, drops length to 3, inserts the
     * new item at 3 and restores length 4. The path list is not touched, so the first call's image
     * path stays.
     */
    private void updateUserSamplerPath(HashMap<String, ClockSamplerData> item, String imagePath) {
        if(mIsUserSamplerAdded) {
            mSamplerItemInfoList.remove(mSamplerLength - 1);
            mSamplerLength--;
        } else{
            mSamplerPreviewImagePath.add(imagePath);
        }
        mSamplerItemInfoList.add(mSamplerLength, item);
        mSamplerLength++;
        mIsUserSamplerAdded = true;
    }

    /**
     * Used by Parcel readers to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ClockSampler> CREATOR = new Creator<ClockSampler>() {
        @Override
        public ClockSampler createFromParcel(Parcel in) {
            return new ClockSampler(in);
        }

        @Override
        public ClockSampler[] newArray(int size) {
            return new ClockSampler[size];
        }
    };
}
