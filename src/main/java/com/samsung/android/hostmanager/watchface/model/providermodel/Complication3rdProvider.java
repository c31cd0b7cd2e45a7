/*
 * Holds one complication provider entry of five strings (app id, provider id, icon image, icon
 * path, status). It can be read from JSON through Gson's SerializedName keys and passed between
 * Android components as a Parcelable. writeToParcel and readFromParcel handle the fields in the
 * same fixed order. CREATOR builds new instances through the Parcel constructor, which delegates
 * to readFromParcel.
 */
package com.samsung.android.hostmanager.watchface.model.providermodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Complication3rdProvider implements Parcelable {
    @SerializedName("appId")
    private String appId;
    @SerializedName("providerId")
    private String providerId;
    @SerializedName("iconImage")
    private String iconImage;
    @SerializedName("iconPath")
    private String iconPath;
    @SerializedName("status")
    private String status;

    /**
     * Leaves iconPath and status null; those are filled only through setters, Gson or a parcel.
     */
    public Complication3rdProvider(String appID, String providerID, String iconImage) {
        this.appId = appID;
        this.providerId = providerID;
        this.iconImage = iconImage;
    }

    public Complication3rdProvider(String appID) {
        this.appId = appID;
    }

    public Complication3rdProvider() {
    }


    public String getAppId() {
        return appId;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getIconImage() {
        return iconImage;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getStatus() {
        return status;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Used by CREATOR; all five fields come from readFromParcel, so the parcel must have been
     * written by writeToParcel.
     */
    public Complication3rdProvider(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay in step with readFromParcel: a reordered or added field
        // would shift every later string read back.
        dest.writeString(appId);
        dest.writeString(providerId);
        dest.writeString(iconImage);
        dest.writeString(iconPath);
        dest.writeString(status);
    }

    /**
     * Public, so an existing object can be refilled in place; it overwrites all five fields,
     * including any set earlier.
     */
    public void readFromParcel(Parcel in) {
        appId = in.readString();
        providerId = in.readString();
        iconImage = in.readString();
        iconPath = in.readString();
        status = in.readString();
    }

    public static final Creator<Complication3rdProvider> CREATOR = new Creator<Complication3rdProvider>() {
        @Override
        public Complication3rdProvider createFromParcel(Parcel in) {
            return new Complication3rdProvider(in);
        }

        @Override
        public Complication3rdProvider[] newArray(int size) {
            return new Complication3rdProvider[size];
        }
    };
}
