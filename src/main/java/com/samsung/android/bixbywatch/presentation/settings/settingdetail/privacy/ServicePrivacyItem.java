/*
 * One row of the service privacy list, holding a capsule's id, name, icon URL, an access flag, a
 * permissions summary and the full details object. PrivacyViewModel builds it through the
 * package-private constructor, which turns the state text into the flag, and
 * ServicePrivacyViewHolder reads it to fill and wire a row.
 */
package com.samsung.android.bixbywatch.presentation.settings.settingdetail.privacy;

import com.samsung.android.bixbywatch.entity.PermissionsDetail;

public class ServicePrivacyItem {
    private String capsuleId;
    private String capsuleName;
    private String iconUrl;
    private boolean state;
    private String capsulePermissions;
    private PermissionsDetail permissionsDetail;

    /**
     * Only the exact text "ALLOWED" gives true; any other text gives false, and a null state
     * throws a NullPointerException in equals.
     */
    ServicePrivacyItem(String capsuleId, String capsuleName, String iconUrl, String state, String capsulePermissions, PermissionsDetail permissionsDetail) {
        this(capsuleId, capsuleName, iconUrl, state.equals("ALLOWED"), capsulePermissions, permissionsDetail);
    }

    private ServicePrivacyItem(String capsuleId, String capsuleName, String iconUrl, boolean state,String capsulePermissions, PermissionsDetail permissionsDetail) {
        this.capsuleId = capsuleId;
        this.capsuleName = capsuleName;
        this.iconUrl = iconUrl;
        this.state = state;
        this.capsulePermissions = capsulePermissions;
        this.permissionsDetail = permissionsDetail;
    }

    public String getCapsuleId() {
        return capsuleId;
    }

    public String getCapsuleName() {
        return capsuleName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the flag derived from the state text, or the value last given to setState.
     */
    public boolean isAccessUserData() {
        return state;
    }

    @SuppressWarnings("unused")
    public void setState(boolean state) {
        this.state = state;
    }

    public String getCapsulePermissions() {
        return capsulePermissions;
    }

    @SuppressWarnings("unused")
    public void setCapsulePermissions(String capsulePermissions) {
        this.capsulePermissions = capsulePermissions;
    }

    public PermissionsDetail getPermissionsDetail() {
        return permissionsDetail;
    }

    @SuppressWarnings("unused")
    public void setPermissionsDetail(PermissionsDetail permissionsDetail) {
        this.permissionsDetail = permissionsDetail;
    }

    /**
     * Leaves out the permissions summary and the details object, so the log output stays short.
     */
    @Override
    public String toString() {
        return "{ capsuleId: " + capsuleId +
                ", capsuleName: " + capsuleName +
                ", iconUrl: " + iconUrl +
                ", state: " + state + "}";
    }
}
