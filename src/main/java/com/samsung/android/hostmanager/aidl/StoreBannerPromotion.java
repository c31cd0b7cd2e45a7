/*
 * Carries one store banner promotion as seven strings (banner type, product id, guid, link,
 * description, local image path and image download URL) so it can cross process boundaries in an
 * Android Parcel. writeToParcel writes the fields in a fixed order, and readFromParcel reads them
 * back in that same order. The Parcel constructor used by CREATOR delegates to readFromParcel, so
 * unparcelling and refilling an existing object share one decoding routine. Getters and setters
 * give direct access to each field, and toString renders all seven.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreBannerPromotion implements Parcelable {
    private static final String TAG = "StoreBannerPromotion";
    private String mBannerType;
    private String mProductID;
    private String bannerGuid;
    private String mLinkUrl;
    private String mDescription;
    private String mBannerImageFilePath;
    private String mBannerImageDownloadUrl;

    /**
     * Leaves every field null; callers fill it through the setters or by calling the public
     * readFromParcel on it.
     */
    public StoreBannerPromotion() {

    }

    public StoreBannerPromotion(String mBannerType, String mProductID, String bannerGuid, String mLinkUrl, String mDescription,
                                String mBannerImageFilePath, String mBannerImageDownloadUrl) {
        this.mBannerType = mBannerType;
        this.mProductID = mProductID;
        this.bannerGuid = bannerGuid;
        this.mLinkUrl = mLinkUrl;
        this.mDescription = mDescription;
        this.mBannerImageFilePath = mBannerImageFilePath;
        this.mBannerImageDownloadUrl = mBannerImageDownloadUrl;
    }

    /**
     * Used only through CREATOR, and delegates so that the read order is kept in one place.
     */
    protected StoreBannerPromotion(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The order must match writeToParcel exactly, because Parcel strings carry no field names.
     * Swapping two reads would silently put, for example, the link URL into the description. A
     * null written with writeString comes back as null, so nulls round-trip unchanged.
     */
    public void readFromParcel(Parcel in) {
        mBannerType = in.readString();
        mProductID = in.readString();
        bannerGuid = in.readString();
        mLinkUrl = in.readString();
        mDescription = in.readString();
        mBannerImageFilePath = in.readString();
        mBannerImageDownloadUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seven strings in the order readFromParcel expects. The flags argument is not
        // consulted since only strings are written.
        dest.writeString(mBannerType);
        dest.writeString(mProductID);
        dest.writeString(bannerGuid);
        dest.writeString(mLinkUrl);
        dest.writeString(mDescription);
        dest.writeString(mBannerImageFilePath);
        dest.writeString(mBannerImageDownloadUrl);
    }

    /**
     * Android locates this static field by name to rebuild instances from a Parcel, including
     * elements of typed lists such as the one in StoreBannerPromotionWrapper.
     */
    public static final Parcelable.Creator<StoreBannerPromotion> CREATOR = new Parcelable.Creator<StoreBannerPromotion>() {
        @Override
        public StoreBannerPromotion createFromParcel(Parcel in) {
            return new StoreBannerPromotion(in);
        }

        @Override
        public StoreBannerPromotion[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new StoreBannerPromotion[size];
        }
    };

    public String getmBannerType() {
        return mBannerType;
    }

    public void setmBannerType(String mBannerType) {
        this.mBannerType = mBannerType;
    }

    public String getmProductID() {
        return mProductID;
    }

    public void setmProductID(String mProductID) {
        this.mProductID = mProductID;
    }

    public String getBannerGuid() {
        return bannerGuid;
    }

    public void setBannerGuid(String bannerGuid) {
        this.bannerGuid = bannerGuid;
    }

    public String getmLinkUrl() {
        return mLinkUrl;
    }

    public void setmLinkUrl(String mLinkUrl) {
        this.mLinkUrl = mLinkUrl;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmBannerImageFilePath() {
        return mBannerImageFilePath;
    }

    public void setmBannerImageFilePath(String mBannerImageFilePath) {
        this.mBannerImageFilePath = mBannerImageFilePath;
    }

    public String getmBannerImageDownloadUrl() {
        return mBannerImageDownloadUrl;
    }

    public void setmBannerImageDownloadUrl(String mBannerImageDownloadUrl) {
        this.mBannerImageDownloadUrl = mBannerImageDownloadUrl;
    }

    @Override
    public String toString() {
        // Prints every field, including file path and download URL, with null fields shown as the
        // text null inside the quotes.
        return "StoreBannerPromotion{" +
                "mBannerType='" + mBannerType + '\'' +
                ", mProductID='" + mProductID + '\'' +
                ", bannerGuid='" + bannerGuid + '\'' +
                ", mLinkUrl='" + mLinkUrl + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mBannerImageFilePath='" + mBannerImageFilePath + '\'' +
                ", mBannerImageDownloadUrl='" + mBannerImageDownloadUrl + '\'' +
                '}';
    }
}
