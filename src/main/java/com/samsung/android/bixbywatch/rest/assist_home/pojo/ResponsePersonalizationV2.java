/*
 * Models a personalization response as a Detail holding a list of Permission entries, each a code
 * and a state string, exposed only through getters. The toString methods nest one another, so a
 * response prints as personalization { detail { [permission { permissionCode: 3, permissionState:
 * null }] } }.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

/**
 * A user's personalization data: the state of each service permission.
 */
public class ResponsePersonalizationV2 {

    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "personalization { " + getDetail().toString() + " }";
    }

    public static class Detail {

        private List<Permission> permissions;

        public List<Permission> getPermissions() {
            return permissions;
        }

        @Override
        public String toString() {
            // Relies on the list's own toString, which for standard lists brackets the entries and
            // separates them with commas.
            return "detail { " + getPermissions().toString() + " }";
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
                return "permission { permissionCode: " + getPermissionCode() + ", permissionState: " + getPermissionState() + " }";
            }
        }
    }
}
