/*
 * Holds one permission row's texts, its enabled state and the identifiers that tie it to a device
 * or account permission and a service. It carries all nine fields across a Parcel.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.manage.privacy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One device or account permission row of a capsule's privacy page.
 */
public class PrivacyListItem implements Parcelable {
    private String title;
    private String description;
    /**
     * enabled is the only field with a setter, so a toggle can update the row in place while the
     * other fields stay as constructed.
     */
    private boolean enabled;
    private String typeDevicePermission;
    private String typeAccountPermission;
    private String typeAccountPermissionArgs;
    private String from;
    private String serviceId;
    private String permissionCode;

    public PrivacyListItem(String title, String description, boolean enabled, String typeDevicePermission,
                           String typeAccountPermission, String typeAccountPermissionArgs, String from,
                           String serviceId, String permissionCode) {
        this.title = title;
        this.description = description;
        this.enabled = enabled;
        this.typeDevicePermission = typeDevicePermission;
        this.typeAccountPermission = typeAccountPermission;
        this.typeAccountPermissionArgs = typeAccountPermissionArgs;
        this.from = from;
        this.serviceId = serviceId;
        this.permissionCode = permissionCode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on one side must be
     * mirrored on the other, or every field after it shifts to the wrong slot.
     */
    protected PrivacyListItem(Parcel in) {
        title = in.readString();
        description = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        enabled = in.readByte() != 0;
        typeDevicePermission = in.readString();
        typeAccountPermission = in.readString();
        typeAccountPermissionArgs = in.readString();
        from = in.readString();
        serviceId = in.readString();
        permissionCode = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild rows, for example from a Bundle or Intent extra, and to
     * allocate arrays of them.
     */
    public static final Creator<PrivacyListItem> CREATOR = new Creator<PrivacyListItem>() {
        @Override
        public PrivacyListItem createFromParcel(Parcel in) {
            return new PrivacyListItem(in);
        }

        @Override
        public PrivacyListItem[] newArray(int size) {
            return new PrivacyListItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Changes only this instance; a copy parceled earlier keeps the old value.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTypeDevicePermission() {
        return typeDevicePermission;
    }

    public String getTypeAccountPermission() {
        return typeAccountPermission;
    }

    public String getTypeAccountPermissionArgs() {
        return typeAccountPermissionArgs;
    }

    public String getFrom() {
        return from;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getPermissionCode() {
        return permissionCode;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(typeDevicePermission);
        dest.writeString(typeAccountPermission);
        dest.writeString(typeAccountPermissionArgs);
        dest.writeString(from);
        dest.writeString(serviceId);
        dest.writeString(permissionCode);
    }
}
