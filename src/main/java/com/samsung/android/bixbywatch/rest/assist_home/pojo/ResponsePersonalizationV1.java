/*
 * Response nesting detail, then a list of items, each with a list of permissions holding a numeric
 * code and a state string. Each level's toString embeds the level below, so logging the root
 * prints the whole tree. For example: personalization { detail { [items { [permission {
 * permissionCode: 7, permissionState: S }] }] } }.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

public class ResponsePersonalizationV1 {
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        // A null detail prints as "personalization { null }".
        return "personalization { " + detail + " }";
    }

    public static class Detail {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        @Override
        public String toString() {
            return "detail { " + items + " }";
        }

        public static class Items {
            private List<Permission> permissions;

            public List<Permission> getPermissions() {
                return permissions;
            }

            @Override
            public String toString() {
                return "items { " + permissions + " }";
            }

            public static class Permission {
                /**
                 * An int, so an unfilled code reads as 0.
                 */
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
                    return "permission { permissionCode: " + permissionCode + ", permissionState: " + permissionState + " }";
                }
            }
        }
    }
}
