/*
 * Plain holder for a profile's display name plus two string ids, one for the display name and one
 * for the display photo, each with a getter and setter; all three start as null.
 */
package com.samsung.accessory.goproviders.sacontact.sdk.datamodel;

public class ProfileData {
    private String displayName;
    private String displayName_id;
    private String displayPhoto_id;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName_id() { return displayName_id; }

    public void setDisplayName_id(String id) { this.displayName_id = id; }

    public String getDisplayPhoto_id() { return displayPhoto_id; }

    public void setDisplayPhoto_id(String id) { this.displayPhoto_id = id; }
}
