/*
 * Models a capsule permission update as a mutable bean filled through setters. It holds a capsule
 * id, a new-permission flag, a list of account permissions, and a list of device permissions
 * grouped by service id. Each permission pairs an allowed flag and a type with an args object
 * whose shape depends on where it sits: account args carry from and type strings, while device
 * args carry an int permission code. Getters return the stored lists themselves, so changes made
 * to a returned list show up in the request.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

public class RequestCapsulePermission {
    private String capsuleId;
    /**
     * The field and its element type share a name. Java keeps type and field names apart, so
     * List<accountPermissions> names the nested class.
     */
    private List<accountPermissions> accountPermissions;
    private List<devicePermissions> devicePermissions;
    private boolean isNewPermission;

    public static class accountPermissions {
        private boolean allowed;
        /**
         * Resolves to accountPermissions.args, which has from and type strings, not to the device
         * permission args.
         */
        private args args;
        private String type;

        public boolean isAllowed() {
            return allowed;
        }

        public void setAllowed(boolean allowed) {
            this.allowed = allowed;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public accountPermissions.args getArgs() {
            return args;
        }

        public void setArgs(accountPermissions.args args) {
            this.args = args;
        }

        public static class args {
            private String from;
            private String type;

            public String getFrom() {
                return from;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * Groups the permissions of one service id; permissions stays null until setPermissions is
     * called.
     */
    public static class devicePermissions {
        private String serviceId;
        private List<permission> permissions;

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public List<permission> getPermissions() {
            return permissions;
        }

        public void setPermissions(List<permission> permissions) {
            this.permissions = permissions;
        }

        public static class permission {
            private boolean allowed;
            /**
             * Resolves to permission.args, which holds only an int permission code.
             */
            private args args;
            private String type;

            public boolean isAllowed() {
                return allowed;
            }

            public void setAllowed(boolean allowed) {
                this.allowed = allowed;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public permission.args getArgs() {
                return args;
            }

            public void setArgs(permission.args args) {
                this.args = args;
            }

            public static class args {
                private int permissionCode;

                public int getPermissionCode() {
                    return permissionCode;
                }

                public void setPermissionCode(int permissionCode) {
                    this.permissionCode = permissionCode;
                }
            }
        }
    }

    public String getCapsuleId() {
        return capsuleId;
    }

    public void setCapsuleId(String capsuleId) {
        this.capsuleId = capsuleId;
    }

    public boolean isNewPermission() {
        return isNewPermission;
    }

    /**
     * The setter name drops the is prefix, while the getter keeps it as isNewPermission.
     */
    public void setNewPermission(boolean isNewPermission) {
        this.isNewPermission = isNewPermission;
    }

    public List<RequestCapsulePermission.devicePermissions> getDevicePermissions() {
        return devicePermissions;
    }

    /**
     * Stores the given list itself, so later edits the caller makes to it change this request.
     */
    public void setDevicePermissions(List<RequestCapsulePermission.devicePermissions> devicePermissions) {
        this.devicePermissions = devicePermissions;
    }

    public List<RequestCapsulePermission.accountPermissions> getAccountPermissions() {
        return accountPermissions;
    }

    public void setAccountPermissions(List<RequestCapsulePermission.accountPermissions> accountPermissions) {
        this.accountPermissions = accountPermissions;
    }
}
