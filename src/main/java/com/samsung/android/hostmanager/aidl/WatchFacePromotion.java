/*
 * Carries the store data for one promoted watch face: product id, name, app id, icon URL and
 * rating, all kept as strings and parceled in that order. The full constructor logs every field
 * through printAppInfoPromotion as it builds the object. isFetchGearWatchFaceImagesFromCache is
 * separate from the stored fields and checks the file system for a given image path.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;

public class WatchFacePromotion implements Parcelable{

    private static final String TAG = "WatchFacePromotion";

    private String mProductID;
    private String mProductName;
    private String mAppId;
    private String mIconImgURL;
    private String mProductRate;
    

    /**
     * Leaves every field null until the setters fill them in, and unlike the full constructor it
     * logs nothing.
     */
    public WatchFacePromotion(){
        // intentionally empty
    }
    
    public WatchFacePromotion(String productID, String productName,
            String appId, String iconImgURL, String productRate) {
        Log.i(TAG, "WatchFacePromotion()");

        mProductID = productID;
        mProductName = productName;
        mAppId = appId;
        mIconImgURL = iconImgURL;
        mProductRate = productRate;

        printAppInfoPromotion();
    }

    /**
     * Takes the directory part of imagePath, everything before the last separator, so
     * "/cache/img/a.png" gives "/cache/img". The path must contain a separator, or substring
     * throws. Returns true only when that directory exists, can be listed and holds a file whose
     * absolute path equals imagePath ignoring case, so a relative imagePath never matches.
     */
    public boolean isFetchGearWatchFaceImagesFromCache(String imagePath) {
        File cacheFile = new File(imagePath.substring(0,
                imagePath.lastIndexOf(File.separator)));
        if (!cacheFile.exists()) {
            Log.i(TAG," isFetchGearWatchFaceImagesFromCache() cache not found!");
            return false;
        }
        Log.i(TAG," isFetchGearWatchFaceImagesFromCache() cache found, cache file: "+imagePath);
        File flist[] = cacheFile.listFiles();

        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // counts as not cached.
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (imagePath.equalsIgnoreCase(flist[i].getAbsolutePath())) {
                    Log.i(TAG,"isFetchGearWatchFaceImagesFromCache() file: "
                            + flist[i].getName());
                    return true;
                }
            }
        }else{
           return false;
        }
        return false;
    }

    /**
     * This constructor is private, so instances come from a Parcel only through CREATOR. Its read
     * order must mirror writeToParcel.
     */
    private WatchFacePromotion(Parcel in) {
        mProductID = in.readString();
        mProductName = in.readString();
        mAppId = in.readString();
        mIconImgURL = in.readString();
        mProductRate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProductID);
        dest.writeString(mProductName);
        dest.writeString(mAppId);
        dest.writeString(mIconImgURL);
        dest.writeString(mProductRate);
    }
    
    
    public void printAppInfoPromotion() {
        Log.i(TAG, "ProductID: " + mProductID);
        Log.i(TAG, "Product Name: " + mProductName);
        Log.i(TAG, "App ID: " + mAppId);
        Log.i(TAG, "Product Icon URL: " + mIconImgURL);
        Log.i(TAG, "Product Average Rating : " + mProductRate);
    }

    
    public static final Parcelable.Creator<WatchFacePromotion> CREATOR = new Parcelable.Creator<WatchFacePromotion>() {
        public WatchFacePromotion createFromParcel(Parcel in) {
            return new WatchFacePromotion(in);
        }

        public WatchFacePromotion[] newArray(int size) {
            return new WatchFacePromotion[size];
        }
    };
        
    @Override
    public int describeContents() {
        return 0;
    }

    public String getProductID() {
        return mProductID;
    }

    public void setProductID(String productID) {
        this.mProductID = productID;
    }
    
    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }

    public String getHostAppID() {
        return mAppId;
    }

    public void setHostAppID(String appId) {
        this.mAppId = appId;
    }
    
    public String getProductIconURL() {
        return mIconImgURL;
    }

    public void setProductIconURL(String iconImgURL) {
        this.mIconImgURL = iconImgURL;
    }
    
    public String getProductRate() {
        return mProductRate;
    }

    public void setProductRate(String productRate) {
        this.mProductRate = productRate;
    }

}
