/*
 * Bundles a list of WatchFacePromotion items with an integer status and a category string so they
 * travel as one Parcelable. The Parcel constructor delegates to readFromParcel, which reads in the
 * same order that writeToParcel writes: list, then status, then category.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WatchStylePromotionWrapper implements Parcelable {

    private List<WatchFacePromotion> mWatchFacePromotions;
    private int status;
    private String category;

    /**
     * Leaves the list null and the status 0 until the setters are called.
     */
    public WatchStylePromotionWrapper() {
        // intentionally empty
    }

    public WatchStylePromotionWrapper(List<WatchFacePromotion> watchFacePromotions,int status,String category) {
        this.mWatchFacePromotions = watchFacePromotions;
        this.status = status;
        this.category = category;
    }

    protected WatchStylePromotionWrapper(Parcel in) {
        readFromParcel(in);
    }

    protected void readFromParcel(Parcel in) {
        // A list written as null comes back as null here and an empty list comes back empty, so
        // callers must handle both.
        mWatchFacePromotions = in.createTypedArrayList(WatchFacePromotion.CREATOR);
        status = in.readInt();
        category  = in.readString();
    }


    public static final Creator<WatchStylePromotionWrapper> CREATOR = new Creator<WatchStylePromotionWrapper>() {
        @Override
        public WatchStylePromotionWrapper createFromParcel(Parcel in) {
            return new WatchStylePromotionWrapper(in);
        }

        @Override
        public WatchStylePromotionWrapper[] newArray(int size) {
            return new WatchStylePromotionWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mWatchFacePromotions);
        dest.writeInt(status);
        dest.writeString(category);
    }

    public List<WatchFacePromotion> getWatchFacePromotions() {
        return mWatchFacePromotions;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * object.
     */
    public void setWatchFacePromotions(List<WatchFacePromotion> mWatchFacePromotions) {
        this.mWatchFacePromotions = mWatchFacePromotions;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
