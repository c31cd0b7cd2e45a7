/*
 * Bundles a list of store banner promotions with an int status so both travel in one Parcel.
 * writeToParcel writes the typed list and then the status. readFromParcel rebuilds the list with
 * StoreBannerPromotion.CREATOR before reading the int, so the two methods must keep the same
 * order.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StoreBannerPromotionWrapper implements Parcelable {
    private List<StoreBannerPromotion> mStoreBannerPromotion;
    private int status;

    /**
     * Leaves the list null and the status 0 until set.
     */
    public StoreBannerPromotionWrapper() {

    }

    public StoreBannerPromotionWrapper(List<StoreBannerPromotion> mStoreBannerPromotion, int status) {
        this.mStoreBannerPromotion = mStoreBannerPromotion;
        this.status = status;
    }

    protected StoreBannerPromotionWrapper(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        // createTypedArrayList yields null when a null list was written, so a wrapper sent with a
        // null list arrives with a null list rather than an empty one.
        mStoreBannerPromotion = in.createTypedArrayList(StoreBannerPromotion.CREATOR);
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mStoreBannerPromotion);
        dest.writeInt(status);
    }

    public static final Parcelable.Creator<StoreBannerPromotionWrapper> CREATOR = new Parcelable.Creator<StoreBannerPromotionWrapper>() {
        @Override
        public StoreBannerPromotionWrapper createFromParcel(Parcel in) {
            return new StoreBannerPromotionWrapper(in);
        }

        @Override
        public StoreBannerPromotionWrapper[] newArray(int size) {
            return new StoreBannerPromotionWrapper[size];
        }
    };

    public List<StoreBannerPromotion> getmStoreBannerPromotion() {
        // Returns the held list itself, so a caller's changes to it show in this wrapper.
        return mStoreBannerPromotion;
    }

    public void setmStoreBannerPromotion(List<StoreBannerPromotion> mStoreBannerPromotion) {
        this.mStoreBannerPromotion = mStoreBannerPromotion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
