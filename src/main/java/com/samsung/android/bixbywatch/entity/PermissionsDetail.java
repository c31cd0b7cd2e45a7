/*
 * Carries the privacy details shown for one capsule, six strings plus separate lists of device and
 * account permission items, and implements Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle fields in exactly the same
 * order, six strings, then the device list, then the account list, because a Parcel is read
 * positionally. CREATOR ties the two together for the framework.
 */
package com.samsung.android.bixbywatch.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.bixbywatch.presentation.services.detail.manage.privacy.PrivacyListItem;

import java.util.List;

public class PermissionsDetail implements Parcelable {

    private static final String TAG = PermissionsDetail.class.getSimpleName();

    private String privacyText;
    private String displayName;
    private String iconUrl;
    private String capsuleId;
    private String privacyPolicyUrl;
    private String version;

    private List<PrivacyListItem> devicePermissions;
    private List<PrivacyListItem> accountPermissions;

    /**
     * Lists are stored as the given references, so later changes made by the caller show through
     * getDevicePermissions and getAccountPermissions.
     */
    public PermissionsDetail(String privacyText, String displayName, String iconUrl, String capsuleId,
                             String privacyPolicyUrl, String version, List<PrivacyListItem> devicePermissions, List<PrivacyListItem> accountPermissions) {
        this.privacyText = privacyText;
        this.displayName = displayName;
        this.iconUrl = iconUrl;
        this.capsuleId = capsuleId;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.version = version;
        this.devicePermissions = devicePermissions;
        this.accountPermissions = accountPermissions;
    }

    /**
     * Reads in the order writeToParcel writes: privacyText, displayName, iconUrl, capsuleId,
     * privacyPolicyUrl, version, then the device and account lists. Adding a field means adding it
     * at the same position in both methods; otherwise every later value is read from the wrong
     * slot.
     */
    protected PermissionsDetail(Parcel in) {
        this.privacyText = in.readString();
        this.displayName = in.readString();
        this.iconUrl = in.readString();
        this.capsuleId = in.readString();
        this.privacyPolicyUrl = in.readString();
        this.version = in.readString();
        // Each list is rebuilt with PrivacyListItem.CREATOR, so its items must have been written
        // with writeTypedList; a null list written that way comes back as null rather than empty.
        this.devicePermissions = in.createTypedArrayList(PrivacyListItem.CREATOR);
        this.accountPermissions = in.createTypedArrayList(PrivacyListItem.CREATOR);
    }


    /**
     * Used by the framework to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<PermissionsDetail> CREATOR = new Creator<PermissionsDetail>() {
        @Override
        public PermissionsDetail createFromParcel(Parcel in) {
            return new PermissionsDetail(in);
        }

        @Override
        public PermissionsDetail[] newArray(int size) {
            return new PermissionsDetail[size];
        }
    };

    public String getPrivacyText() {
        return privacyText;
    }

    public void setPrivacyText(String privacyText) {
        this.privacyText = privacyText;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCapsuleId() {
        return capsuleId;
    }

    public void setCapsuleId(String capsuleId) {
        this.capsuleId = capsuleId;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<PrivacyListItem> getDevicePermissions() {
        return devicePermissions;
    }

    public void setDevicePermissions(List<PrivacyListItem> devicePermissions) {
        this.devicePermissions = devicePermissions;
    }

    public List<PrivacyListItem> getAccountPermissions() {
        return accountPermissions;
    }

    public void setAccountPermissions(List<PrivacyListItem> accountPermissions) {
        this.accountPermissions = accountPermissions;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.privacyText);
        dest.writeString(this.displayName);
        dest.writeString(this.iconUrl);
        dest.writeString(this.capsuleId);
        dest.writeString(this.privacyPolicyUrl);
        dest.writeString(this.version);
        // Typed lists write only item contents, not class names, which is why the reader must
        // supply PrivacyListItem.CREATOR.
        dest.writeTypedList(this.devicePermissions);
        dest.writeTypedList(this.accountPermissions);
    }

    @Override
    public String toString() {
        // List fields print through their own toString; string fields are wrapped in single
        // quotes.
        return "PermissionsDetail{" +
                "privacyText='" + privacyText + '\'' +
                ", displayName='" + displayName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", capsuleId='" + capsuleId + '\'' +
                ", privacyPolicyUrl='" + privacyPolicyUrl + '\'' +
                ", version='" + version + '\'' +
                ", devicePermissions=" + devicePermissions +
                ", accountPermissions=" + accountPermissions +
                '}';
    }
}
