/*
 * Holds a system permission listing: a result code and message, plus a flat list of permission
 * code and state pairs that are not grouped by capsule. The list starts empty and both strings
 * start empty, so they are non-null unless replaced with null. printDebugInfo passes only the code
 * and message to PLog.d and leaves out the permission entries.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import com.samsung.android.bixbywatch.util.PLog;

import java.util.ArrayList;
import java.util.List;

public class ResponseSystemPermissions {
    private static final String TAG = "ResponseSystemPermissions";

    private List<Permission> permissions = new ArrayList<>();
    private String resultCode = "";
    private String resultMessage = "";

    public static class Permission {
        private String permissionCode;
        private String permissionState;

        @Override
        public String toString() {
            // Produces two newline-terminated lines, so a code A and state B print as
            // "permissionCode : A" and then "permissionState : B".
            return "permissionCode : " + this.permissionCode + "\n" +
                    "permissionState : " + this.permissionState + "\n";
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

    public void printDebugInfo() {
        PLog.d(TAG, "debugInfo", "resultCode: " + resultCode);
        PLog.d(TAG, "debugInfo", "resultMessage: " + resultMessage);
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     */
    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
