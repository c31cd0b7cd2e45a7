/*
 * Pairs a capsule's summary (display name, icons, id, version, favorite and built-in flags) with a
 * list of permission entries for it. Callers find a permission's position by its numeric code
 * through getPermissionIndexByCode, and read or replace entries through the list from
 * getCapsulePermissions. CapsulePermission's equals identifies an entry by capsule id plus code.
 * The getters for the list, the permission state and the display name substitute empty values for
 * null, while the other getters return fields as stored.
 */
package com.samsung.android.bixbywatch.entity.v2;

import java.util.ArrayList;
import java.util.List;

public class PermissionV2 {
    private CapsuleSummary mCapsuleSummary;
    private List<CapsulePermission> mCapsulePermissions;

    public PermissionV2(CapsuleSummary capsuleSummary, List<CapsulePermission> capsulePermissions) {
        mCapsuleSummary = capsuleSummary;
        mCapsulePermissions = capsulePermissions;
    }

    public CapsuleSummary getCapsuleSummary() {
        return mCapsuleSummary;
    }

    public List<CapsulePermission> getCapsulePermissions() {
        // A null list yields a new empty list on each call, so items added to it are not kept; use
        // setCapsulePermissions to store a list.
        return mCapsulePermissions == null ? new ArrayList<>() : mCapsulePermissions;
    }

    public void setCapsuleSummary(CapsuleSummary capsuleSummary) {
        this.mCapsuleSummary = capsuleSummary;
    }

    public void setCapsulePermissions(List<CapsulePermission> capsulePermissions) {
        this.mCapsulePermissions = capsulePermissions;
    }

    /**
     * Linear scan returning the index of the first entry whose code matches, or -1 when the list
     * is null or holds no match; with codes [3, 7, 7] and code 7 the result is 1.
     */
    public int getPermissionIndexByCode(int permissionCode) {
        if (mCapsulePermissions == null) {
            return -1;
        }
        for (int i = 0; i < mCapsulePermissions.size(); i++) {
            if (mCapsulePermissions.get(i).getPermissionCode() == permissionCode) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Summary first, then each permission's text appended with no separator; this calls
        // toString on the summary, so a summary must be set.
        sb.append(getCapsuleSummary().toString());
        for (CapsulePermission capsulePermission : getCapsulePermissions()) {
            sb.append(capsulePermission.toString());
        }
        return sb.toString();
    }

    /**
     * One permission entry: the code and state come from the constructor, while capsule id,
     * display name and icon URL are set afterwards through setters.
     */
    public static class CapsulePermission {
        private int mPermissionCode;
        private String mPermissionState;
        private String capsuleId;
        private String displayName;
        private String iconUrl;

        public CapsulePermission(int permissionCode, String permissionState) {
            mPermissionCode = permissionCode;
            mPermissionState = permissionState;
        }

        @Override
        public String toString() {
            return "{ permissionCode: " + mPermissionCode + ", permissionState: " + mPermissionState + " }";
        }

        public int getPermissionCode() {
            return mPermissionCode;
        }

        public String getPermissionState() {
            // A null state reads as an empty string here, though toString prints the raw field.
            return mPermissionState == null ? "" : mPermissionState;
        }

        public void setPermissionCode(int permissionCode) {
            mPermissionCode = permissionCode;
        }

        public void setPermissionState(String permissionState) {
            mPermissionState = permissionState;
        }

        public String getCapsuleId() {
            return capsuleId;
        }

        public void setCapsuleId(String capsuleId) {
            this.capsuleId = capsuleId;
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

        @Override
        public boolean equals(Object obj) {
            // instanceof also rejects null, so equals(null) returns false.
            if (!(obj instanceof CapsulePermission)) {
                return false;
            }

            CapsulePermission permission = (CapsulePermission) obj;

            // capsuleId is not set by the constructor, so it may be null
            boolean sameCapsuleId = permission.getCapsuleId() == null
                    ? capsuleId == null : permission.getCapsuleId().equals(capsuleId);
            // State, display name and icon URL are ignored: two entries with code 5 and capsule id
            // "a" are equal whatever their states.
            return sameCapsuleId && permission.getPermissionCode() == mPermissionCode;
        }
    }

    /**
     * Capsule metadata; only getDisplayName replaces null, with an empty string, and the other
     * getters return fields as stored.
     */
    public static class CapsuleSummary {
        private boolean mIsFavorite;
        private boolean mBuiltIn;
        private String mDisplayName;
        private String mIconUrl;
        private String mImageUrl;
        private String mId;
        private String mVersion;

        public CapsuleSummary(boolean isFavorite, boolean builtIn, String displayName,
                              String iconUrl, String imageUrl, String id, String version) {
            this.mIsFavorite = isFavorite;
            this.mBuiltIn = builtIn;
            this.mDisplayName = displayName;
            this.mIconUrl = iconUrl;
            this.mImageUrl = imageUrl;
            this.mId = id;
            this.mVersion = version;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // One "name :value" line per field, each ending in a newline, with null fields printed
            // as "null" by StringBuilder.
            sb.append("mIsFavorite :").append(mIsFavorite).append("\n")
                    .append("mBuiltIn :").append(mBuiltIn).append("\n")
                    .append("mDisplayName :").append(mDisplayName).append("\n")
                    .append("mIconUrl :").append(mIconUrl).append("\n")
                    .append("mImageUrl :").append(mImageUrl).append("\n")
                    .append("mId :").append(mId).append("\n")
                    .append("mVersion :").append(mVersion).append("\n");
            return sb.toString();
        }

        public boolean isFavorite() {
            return mIsFavorite;
        }

        public boolean getBuiltIn() {
            return mBuiltIn;
        }

        public String getDisplayName() {
            return mDisplayName == null ? "" : mDisplayName;
        }

        public String getIconUrl() {
            return mIconUrl;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public String getId() {
            return mId;
        }

        public String getVersion() {
            return mVersion;
        }

        public void setFavorite(boolean favorite) {
            mIsFavorite = favorite;
        }

        public void setBuiltIn(boolean builtIn) {
            this.mBuiltIn = builtIn;
        }

        public void setDisplayName(String displayName) {
            this.mDisplayName = displayName;
        }

        public void setmIconUrl(String mIconUrl) {
            this.mIconUrl = mIconUrl;
        }

        public void setmImageUrl(String mImageUrl) {
            this.mImageUrl = mImageUrl;
        }

        public void setId(String id) {
            this.mId = id;
        }

        public void setVersion(String version) {
            this.mVersion = version;
        }
    }
}
