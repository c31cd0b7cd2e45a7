/*
 * Carries one promoted app's product ID, name, host and watch app IDs, icon URL and rating across
 * processes as a Parcelable, with a getter and setter for each field. The private Parcel
 * constructor reads the six strings in exactly the order writeToParcel writes them, so the two
 * must change together. A separate helper checks whether an image path is an existing entry in its
 * own directory by listing that directory.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;

public class AppInfoPromotion implements Parcelable {

    private String mProductID;
    private String mProductName;
    private String mhAppId;
    private String mwAppId;
    private String mProductIconImgURL;
    private String mProductRate;
    private static final String TAG = "AppInfoPromotion";

    /**
     * Only CREATOR calls this, so it is the single path from a Parcel back to an instance.
     */
    private AppInfoPromotion(Parcel in){
        mProductID = in.readString();
        mProductName = in.readString();
        mhAppId = in.readString();
        mwAppId = in.readString();
        mProductIconImgURL = in.readString();
        mProductRate = in.readString();

    }
    /**
     * Returns true only when the directory part of imageURL exists and one of its entries has an
     * absolute path equal to imageURL, ignoring case. Example: "/data/cache/img/a.png" checks
     * directory "/data/cache/img", and an entry listed as "/data/cache/img/A.PNG" also counts as a
     * match.
     */
    public boolean isFetchGearAppsForYouImagesFromCache(String imageURL){

        boolean isFetch = false;
        // Keeps everything before the last separator. A path with no separator makes lastIndexOf
        // return -1, and substring then throws StringIndexOutOfBoundsException.
        String dirPath = imageURL.substring(0, imageURL.lastIndexOf(File.separator));
        File cacheDir = new File(dirPath);

        if(cacheDir.exists()){
            Log.i(TAG, " isFetchGearAppsForYouImagesFromCache() cache found, cache file: "+imageURL);
            // listFiles returns null when the path is not a readable directory, and that case
            // falls through to a false result.
            File[] cacheFileList = cacheDir.listFiles();

            if(cacheFileList != null){
                for (int index =0 ; index < cacheFileList.length; index++){
                    if(imageURL.equalsIgnoreCase(cacheFileList[index].getAbsolutePath())){
                       isFetch = true;
                        Log.i(TAG, "isFetchGearAppsForYouImagesFromCache() file: " + cacheFileList[index].getName());
                        break;
                    }
                }
            }
        }
        else{
           Log.i(TAG, " isFetchGearAppsForYouImagesFromCache() cache not found!");
           isFetch = false;
        }
        return isFetch;
    }
    public AppInfoPromotion() {
    }

    public AppInfoPromotion(String mProductID, String mProductName, String mhAppId, String mwAppId, String mProductIconImgURL, String mProductRate) {
        Log.i(TAG, "AppInfoPromotion()");
        printAppInfoPromotion();
        this.mProductID = mProductID;
        this.mProductName = mProductName;
        this.mhAppId = mhAppId;
        this.mwAppId = mwAppId;
        this.mProductIconImgURL = mProductIconImgURL;
        this.mProductRate = mProductRate;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel framework uses this to rebuild instances and arrays. It delegates to the private
     * constructor, so the field order there must match writeToParcel.
     */
    public static final Creator<AppInfoPromotion> CREATOR = new Creator<AppInfoPromotion>() {
        @Override
        public AppInfoPromotion createFromParcel(Parcel in){
            return new AppInfoPromotion(in);
        }
        @Override
        public AppInfoPromotion[] newArray(int size){ return new AppInfoPromotion[size];}
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProductID);
        dest.writeString(mProductName);
        dest.writeString(mhAppId);
        dest.writeString(mwAppId);
        dest.writeString(mProductIconImgURL);
        dest.writeString(mProductRate);

    }
    /**
     * Logs each field on its own line under TAG. Both app IDs use the "App ID" label, with the
     * host ID logged first and then the watch ID.
     */
    public void printAppInfoPromotion(){
        Log.i(TAG, "ProductID: "+mProductID);
        Log.i(TAG, "Product Name: "+mProductName);
        Log.i(TAG, "App ID: "+mhAppId);
        Log.i(TAG, "App ID: "+mwAppId);
        Log.i(TAG, "Product Icon URL: "+mProductIconImgURL);
        Log.i(TAG, "Product Rating: " +mProductRate);
    }
    public String getProductID() {
        return mProductID;
    }

    public void setProductID(String mProductID) {
        this.mProductID = mProductID;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public String getHostAppID() {
        return mhAppId;
    }

    public String getWatchAppID() {
        return mwAppId;
    }

    public void setHostAppID(String mhAppId) {
        this.mhAppId = mhAppId;
    }

    public void setWatchAppID(String mwAppId) {
        this.mwAppId = mwAppId;
    }

    public String getProductIconURL() {
        return mProductIconImgURL;
    }

    public void setProductIconURL(String mProductIconURL) {
        this.mProductIconImgURL = mProductIconURL;
    }

    public String getProductRate() {
        return mProductRate;
    }

    public void setProductRate(String mProductRate) {
        this.mProductRate = mProductRate;
    }
}
