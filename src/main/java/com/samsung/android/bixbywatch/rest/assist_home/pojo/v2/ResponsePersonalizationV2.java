/*
 * Holds a personalization response made of two parts: a result with code and message strings, and
 * a detail that lists permissions, each a numeric code with a state string. No code here assigns
 * any field, so a new instance returns null from both top-level getters until something outside
 * the class fills them. Each toString builds its text from the nested parts' toString, and the
 * outer one prints only the detail.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

import java.util.List;

public class ResponsePersonalizationV2 {
    private static final String TAG = ResponsePersonalizationV2.class.getSimpleName();

    public ResponsePersonalizationV2() {
    }

    private Result result;
    private Detail detail;

    public Result getResult() {
        return result;
    }

    public Detail getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        // A missing detail prints as null.
        return "personalization { " +
                getDetail() +
                " }";
    }

    public static class Detail {
        private List<Permission> permissions;

        public List<Permission> getPermissions() {
            return permissions;
        }

        @Override
        public String toString() {
            // A missing permissions list prints as null.
            return "detail { " +
                    getPermissions() +
                    " }";
        }

        public static class Permission {
            private int permissionCode;
            private String permissionState;

            public int getPermissionCode() {
                return permissionCode;
            }

            public String getPermissionState() {
                return permissionState;
            }

            @Override
            public String toString() {
                // TAG is joined with no space, so code 3 with state x prints as
                // ResponsePersonalizationV2permission { permissionCode: 3, permissionState: x }.
                return TAG + "permission { permissionCode: " + getPermissionCode() + ", permissionState: " + getPermissionState() + " }";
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
            // Unset fields print as null, giving ResponsePersonalizationV2 { resultCode: null,
            // resultMessage: null }.
            return TAG + " { resultCode: " + getResultCode() + ", resultMessage: " + getResultMessage() + " }";
        }
    }
}
