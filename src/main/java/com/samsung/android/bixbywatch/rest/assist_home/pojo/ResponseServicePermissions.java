/*
 * Holds a service permission listing: a result code and message, plus a list of Permission entries
 * that each pair one capsule's summary with that capsule's permission codes and states. The outer
 * list starts as an empty ArrayList and both strings start empty, so all three are non-null unless
 * a null is put into them later. printDebugInfo hands only the result code and message to PLog.
 * The nested summary and permission types give multi-line toString output for inspection.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import com.samsung.android.bixbywatch.util.PLog;

import java.util.ArrayList;
import java.util.List;

public class ResponseServicePermissions {
    /**
     * A fixed text rather than getSimpleName; printDebugInfo passes it to PLog as the tag.
     */
    private static final String TAG = "ResponseServicePermissions";

    /**
     * Starts empty, so getPermissions returns a non-null list unless the field is later set to
     * null. The getter returns the stored list itself, not a copy.
     */
    private List<Permission> permissions = new ArrayList<Permission>();
    private String resultCode = "";
    private String resultMessage = "";

    /**
     * Makes two PLog.d calls under TAG with a debugInfo label. The permissions list is not passed,
     * so a response holding five entries still produces just these two calls.
     */
    public void printDebugInfo() {
        PLog.d(TAG, "debugInfo", "resultCode: " + resultCode);
        PLog.d(TAG, "debugInfo", "resultMessage: " + resultMessage);
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public static class Permission {
        private CapsuleSummary capsuleSummary;
        /**
         * Starts as an empty list. setCapsulePermissions replaces the whole list rather than
         * adding to it, so any earlier entries are dropped.
         */
        private List<CapsulePermission> capsulePermissions = new ArrayList<CapsulePermission>();

        public CapsuleSummary getCapsuleSummary() {
            return this.capsuleSummary;
        }

        public List<CapsulePermission> getCapsulePermissions() {
            return this.capsulePermissions;
        }

        public void setCapsuleSummary(CapsuleSummary capsuleSummary) {
            this.capsuleSummary = capsuleSummary;
        }

        public void setCapsulePermissions(List<CapsulePermission> capsulePermissions) {
            this.capsulePermissions = capsulePermissions;
        }

        /**
         * Code and state are both free-form strings; nothing here limits them to known values.
         */
        public static class CapsulePermission {
            private String permissionCode;
            private String permissionState;

            @Override
            public String toString() {
                // Each value ends with a newline, so the output is two lines: a code X and state Y
                // print as "permissionCode :X" and then "permissionState :Y".
                return "permissionCode :" + this.permissionCode + "\n" +
                        "permissionState :" + this.permissionState + "\n";
            }

            public String getPermissionCode() {
                return this.permissionCode;
            }

            public String getPermissionState() {
                return this.permissionState;
            }

            public void setPermissionCode(String permissionCode) {
                this.permissionCode = permissionCode;
            }

            public void setPermissionState(String permissionState) {
                this.permissionState = permissionState;
            }
        }

        public static class CapsuleSummary {
            /**
             * Only favorite is a boolean. builtIn is held as a String, so this type does not limit
             * its values to true or false.
             */
            private boolean favorite;
            private String builtIn;
            private String displayName;
            private String iconUrl;
            private String imageUrl;
            private String id;
            private String version;

            @Override
            public String toString() {
                // Prints seven newline-terminated lines in field order, each one a label, a
                // space-colon and then the value.
                return "favorite :" + this.favorite + "\n" +
                        "builtIn :" + this.builtIn + "\n" +
                        "displayName :" + this.displayName + "\n" +
                        "iconUrl :" + this.iconUrl + "\n" +
                        "imageUrl :" + this.imageUrl + "\n" +
                        "id :" + this.id + "\n" +
                        "version :" + this.version + "\n";
            }

            /**
             * Returns false if the field was never set, which is the boolean default.
             */
            public boolean isFavorite() {
                return this.favorite;
            }

            public String getBuiltIn() {
                return this.builtIn;
            }

            public String getDisplayName() {
                return this.displayName;
            }

            public String getIconUrl() {
                return this.iconUrl;
            }

            public String getImageUrl() {
                return this.imageUrl;
            }

            public String getId() {
                return this.id;
            }

            public String getVersion() {
                return this.version;
            }


            public void setFavorite(boolean favorite) {
                this.favorite = favorite;
            }

            public void setBuiltIn(String builtIn) {
                this.builtIn = builtIn;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setVersion(String version) {
                this.version = version;
            }

        }
    }
}
