/*
 * Bundles a capsule's summary with the list of permission entries that belong to it. Getters for
 * the list and for several strings turn null into an empty value, so callers can iterate or
 * compare without null checks. getPermissionIndexByCode finds an entry's position by its code. Two
 * CapsulePermission objects are equal when their capsule id and permission code match, whatever
 * their state.
 */
package com.samsung.android.bixbywatch.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Permission {
    private CapsuleSummary mCapsuleSummary;
    /**
     * May hold null, either from the constructor or from setCapsulePermissions; every method here
     * treats null as an empty list.
     */
    private List<CapsulePermission> mCapsulePermissions;

    public Permission(CapsuleSummary capsuleSummary, List<CapsulePermission> capsulePermissions) {
        mCapsuleSummary = capsuleSummary;
        mCapsulePermissions = capsulePermissions;
    }

    public CapsuleSummary getCapsuleSummary() {
        return mCapsuleSummary;
    }

    public List<CapsulePermission> getCapsulePermissions() {
        // When the field is null, each call returns a new empty list, so anything added to it is
        // lost. Otherwise the stored list itself is returned, and changes to it write through.
        return mCapsulePermissions == null ? new ArrayList<>() : mCapsulePermissions;
    }

    public void setCapsuleSummary(CapsuleSummary capsuleSummary) {
        mCapsuleSummary = capsuleSummary;
    }

    public void setCapsulePermissions(List<CapsulePermission> capsulePermissions) {
        mCapsulePermissions = capsulePermissions;
    }

    /**
     * Returns the index of permissionCode in array
     * @param permissionCode permission code to find
     * @return index of permissionCode in array. if not found -1
     */
    public int getPermissionIndexByCode(String permissionCode) {
        // A null list gives -1, the same result as a code that is not found.
        if(mCapsulePermissions == null) {
            return -1;
        }

        // Linear scan that stops at the first match, so with duplicate codes the earliest index
        // wins. For example, codes "a", "b", "b" and a search for "b" give 1. permissionCode must
        // not be null when the list has elements, because String.compareTo throws on a null
        // argument.
        for(int i = 0; i < mCapsulePermissions.size(); i++) {
            // getPermissionCode maps a null code to "", so an entry with no code matches a search
            // for "".
            if(mCapsulePermissions.get(i).getPermissionCode().compareTo(permissionCode) == 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The summary text comes first, then each permission's text, joined with no separator.
        sb.append(getCapsuleSummary().toString());

        // Going through the getter means a null list adds nothing after the summary.
        for (CapsulePermission capsulePermission : getCapsulePermissions()) {
            sb.append(capsulePermission.toString());
        }

        return sb.toString();
    }

    /**
     * CapsuleSummary in Permission
     */
    public static class CapsuleSummary {
        private boolean mIsFavorite;
        private String mBuiltIn;
        private String mDisplayName;
        private String mIconUrl;
        private String mImageUrl;
        private String mId;
        private String mVersion;

        public CapsuleSummary(boolean isFavorite, String builtIn, String displayName,
                              String iconUrl, String imageUrl, String id, String version) {
            mIsFavorite = isFavorite;
            mBuiltIn = builtIn;
            mDisplayName = displayName;
            mIconUrl = iconUrl;
            mImageUrl = imageUrl;
            mId = id;
            mVersion = version;
        }

        @Override
        public String toString() {
            // Each field goes on its own line as "name :value". A null string field prints as
            // "null", because StringBuilder appends that text for a null reference.
            StringBuilder sb = new StringBuilder();
            sb.append("mIsFavorite :");
            sb.append(mIsFavorite);
            sb.append("\n");

            sb.append("mBuiltIn :");
            sb.append(mBuiltIn);
            sb.append("\n");

            sb.append("mDisplayName :");
            sb.append(mDisplayName);
            sb.append("\n");

            sb.append("mIconUrl :");
            sb.append(mIconUrl);
            sb.append("\n");

            sb.append("mImageUrl :");
            sb.append(mImageUrl);
            sb.append("\n");

            sb.append("mId :");
            sb.append(mId);
            sb.append("\n");

            sb.append("mVersion :");
            sb.append(mVersion);
            sb.append("\n");

            return sb.toString();
        }

        public boolean isFavorite() {
            return mIsFavorite;
        }

        public String getBuiltIn() {
            return mBuiltIn;
        }

        public String getDisplayName() {
            // Only the display name is turned from null into ""; the other string getters in this
            // class can return null.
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

        public void setBuiltIn(String builtIn) {
            mBuiltIn = builtIn;
        }

        public void setDisplayName(String displayName) {
            mDisplayName = displayName;
        }

        public void setmIconUrl(String mIconUrl) {
            this.mIconUrl = mIconUrl;
        }

        public void setmImageUrl(String mImageUrl) {
            this.mImageUrl = mImageUrl;
        }

        public void setId(String id) {
            mId = id;
        }

        public void setVersion(String version) {
            mVersion = version;
        }

    }

    /**
     * CapsulePermission in Permission
     */
    public static class CapsulePermission {
        private String mPermissionCode;
        private String mPermissionState;

        /**
         * The constructor leaves these three fields unset, so they stay null until their setters
         * are called. toString does not include them.
         */
        private String capsuleId;
        private String displayName;
        private String iconUrl;

        public CapsulePermission(String permissionCode, String permissionState) {
            mPermissionCode = permissionCode;
            mPermissionState = permissionState;
        }

        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();
            sb.append("{ permissionCode: ");
            sb.append(mPermissionCode);
            sb.append(", permissionState: ");
            sb.append(mPermissionState);
            sb.append(" }");

            return sb.toString();
        }

        public String getPermissionCode() {
            // Null becomes "", so a code that was never set and an empty code look the same to
            // callers and to equals.
            return mPermissionCode == null ? "" : mPermissionCode;
        }

        public String getPermissionState() {
            return mPermissionState == null ? "" : mPermissionState;
        }

        public void setPermissionCode(String permissionCode) {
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
            // instanceof is false for null, so comparing with null returns false.
            if(!(obj instanceof CapsulePermission)) {
                return false;
            }

            // Only capsuleId and the permission code decide equality; state, display name and icon
            // URL are ignored. Objects.equals treats two null ids as equal, and codes are compared
            // through the getter. So entries with a null id and codes null and "" are equal, as
            // are entries with the same id and code but states that differ.
            CapsulePermission permission = (CapsulePermission) obj;

            // capsuleId is not set by the constructor and may be null
            if(Objects.equals(permission.getCapsuleId(), capsuleId) && permission.getPermissionCode().equals(getPermissionCode())) {
                return true;
            }

            return false;
        }
    }
}
