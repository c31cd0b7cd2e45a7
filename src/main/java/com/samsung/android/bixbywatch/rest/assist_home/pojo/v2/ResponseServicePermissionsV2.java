/*
 * Models a service-permissions response made of a result with code and message strings and a
 * detail holding a list of entries. Each entry pairs one summary (favorite and built-in flags,
 * display name, icon and image links, id, version) with a list of permission codes and states. The
 * result, the detail and the top-level class expose only getters, so the values they hold are
 * filled from outside. The entry types have setters, so their values can be built or changed after
 * creation. Result and Detail print on one line, while CapsulePermission and CapsuleSummary print
 * one field per line.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

import java.util.ArrayList;
import java.util.List;

public class ResponseServicePermissionsV2 {
    /**
     * Read only by Result.toString in this class.
     */
    private static final String TAG = ResponseServicePermissionsV2.class.getSimpleName();

    public ResponseServicePermissionsV2() {
    }

    /**
     * Nothing in this class assigns result or detail, so both getters return null on a fresh
     * instance.
     */
    private Result result;
    private Detail detail;

    public Result getResult() {
        return result;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
            /**
             * Null when the response omits it; toString on this Detail then prints null.
             */
            private List<Permission> permissions;

            public List<Permission> getPermissions() {
                return permissions;
            }

            @Override
            public String toString() {
                // Permission has no toString of its own, so each list element prints as the
                // default class name and hash code, and its summary and capsule permissions do not
                // appear in this text.
                return "detail { " +
                        getPermissions() +
                        " }";
            }

            /**
             * Pairs a summary with its permission list; the summary starts null until
             * setCapsuleSummary runs.
             */
            public static class Permission {
                private CapsuleSummary capsuleSummary;
                /**
                 * Starts as an empty list, so the getter returns a non-null list until
                 * setCapsulePermissions replaces it; passing null to that setter makes the getter
                 * return null.
                 */
                private List<CapsulePermission> capsulePermissions = new ArrayList<>();

                public CapsuleSummary getCapsuleSummary() {
                    return capsuleSummary;
                }

                public List<CapsulePermission> getCapsulePermissions() {
                    return capsulePermissions;
                }

                public void setCapsuleSummary(CapsuleSummary capsuleSummary) {
                    this.capsuleSummary = capsuleSummary;
                }

                /**
                 * Stores the caller's list itself, so later changes the caller makes to that list
                 * show through getCapsulePermissions.
                 */
                public void setCapsulePermissions(List<CapsulePermission> capsulePermission) {
                    capsulePermissions = capsulePermission;
                }

                /**
                 * The code defaults to 0 and the state to null until their setters run.
                 */
                public static class CapsulePermission {
                    private int permissionCode;
                    private String permissionState;

                    @Override
                    public String toString() {
                        // Code 5 with state x yields "permissionCode :5" and "permissionState :x",
                        // each followed by a newline, with the space placed before the colon.
                        return  "permissionCode :" + this.permissionCode + "\n" +
                                "permissionState :" + this.permissionState + "\n";
                    }

                    public int getPermissionCode() {
                        return permissionCode;
                    }

                    public String getPermissionState() {
                        return permissionState;
                    }

                    public void setPermissionCode(int permissionCode) {
                        this.permissionCode = permissionCode;
                    }

                    public void setPermissionState(String permissionState) {
                        this.permissionState = permissionState;
                    }
                }

                public static class CapsuleSummary {
                    /**
                     * Flags default to false and strings to null until set; isBuiltin is read
                     * through getBuiltIn and written through setBuiltIn, and isFavorite through
                     * isFavorite and setFavorite.
                     */
                    private boolean isFavorite;
                    private boolean isBuiltin;
                    private String displayName;
                    private String iconUrl;
                    private String imageUrl;
                    private String id;
                    private String version;

                    public CapsuleSummary() {}

                    @Override
                    public String toString() {
                        // Seven lines, one per field in declaration order, each ending in a
                        // newline; unset strings print as null and unset flags as false.
                        return  "isFavorite :" + this.isFavorite + "\n" +
                                "isBuiltin :" + this.isBuiltin + "\n" +
                                "displayName :" + this.displayName + "\n" +
                                "iconUrl :" + this.iconUrl + "\n" +
                                "imageUrl :" + this.imageUrl + "\n" +
                                "id :" + this.id + "\n" +
                                "version :" + this.version + "\n";
                    }

                    public boolean isFavorite() {
                        return this.isFavorite;
                    }

                    public boolean getBuiltIn() {
                        return this.isBuiltin;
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
                        this.isFavorite = favorite;
                    }
                    public void setBuiltIn(boolean builtin) {
                        this.isBuiltin = builtin;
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

    public static class Result {
        private String resultCode;
        private String resultMessage;

        public String getResultCode() {
            return resultCode;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        @Override
        public String toString() {
            // Unset fields print as null, giving ResponseServicePermissionsV2 { resultCode: null,
            // resultMessage: null }.
            return TAG + " { resultCode: " + getResultCode() + ", resultMessage: " + getResultMessage() + " }";
        }
    }
}
