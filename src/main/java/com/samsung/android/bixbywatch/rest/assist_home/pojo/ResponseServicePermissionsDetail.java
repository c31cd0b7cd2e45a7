/*
 * Response describing the permissions of each service. Detail holds privacy texts and a list of
 * Permission entries. Each Permission pairs a CapsuleSummary with two lists. Device permissions
 * carry a label, detail text, grant flag, service id and a payload whose args hold a permission
 * code. Account permissions carry a label, detail text, grant flag and a payload whose args hold a
 * type and a from value. Only getters are declared, and each toString nests the levels below it
 * for logging.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

public class ResponseServicePermissionsDetail {
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        // Prints the whole nested tree through Detail.toString.
        return "ResponseServicePermissionsDetail{detail=" + detail + "}";
    }

    public static class Detail {
        /**
         * Either list is null, not empty, when it was not filled.
         */
        private List<PrivacyText> privacyTexts;
        private List<Permission> permissions;

        public List<PrivacyText> getPrivacyTexts() {
            return privacyTexts;
        }

        public List<Permission> getPermissions() {
            return permissions;
        }

        @Override
        public String toString() {
            // Lists print through their own toString, as [a, b]; a null list prints as null.
            return "Detail{privacyTexts=" + privacyTexts + ", permissions=" + permissions + "}";
        }

        public static class PrivacyText {
            private String text;

            public String getText() {
                return text;
            }

            @Override
            public String toString() {
                return "PrivacyText{text='" + text + "'}";
            }
        }

        public static class Permission {
            /**
             * Identifies the service that owns the two permission lists below.
             */
            private CapsuleSummary capsuleSummary;
            private List<DevicePermissions> devicePermissionsList;
            /**
             * Kept apart from devicePermissionsList because its entries have a different payload
             * shape.
             */
            private List<AccountPermissions> accountPermissionsList;

            public CapsuleSummary getCapsuleSummary() {
                return capsuleSummary;
            }

            public List<DevicePermissions> getDevicePermissionsList() {
                return devicePermissionsList;
            }

            public List<AccountPermissions> getAccountPermissionsList() {
                return accountPermissionsList;
            }

            @Override
            public String toString() {
                // Nested entries print through their own shortened toString forms.
                return "Permission{capsuleSummary=" + capsuleSummary + ", devicePermissionsList=" + devicePermissionsList
                        + ", accountPermissionsList=" + accountPermissionsList + "}";
            }

            public static class CapsuleSummary {
                private String id;
                private String displayName;
                private String iconUrl;
                /**
                 * Stays available through its getter even though toString leaves it out.
                 */
                private String privacyPolicyUrl;
                private String version;

                public String getId() {
                    return id;
                }

                public String getDisplayName() {
                    return displayName;
                }

                public String getIconUrl() {
                    return iconUrl;
                }

                public String getPrivacyPolicyUrl() {
                    return privacyPolicyUrl;
                }

                public String getVersion() {
                    return version;
                }

                @Override
                public String toString() {
                    // Leaves out iconUrl and privacyPolicyUrl, so logs show only id, name and
                    // version.
                    return "CapsuleSummary{id='" + id + "', displayName='" + displayName + "', version='" + version + "'}";
                }
            }

            public static class DevicePermissions {
                private String label;
                private String detail;
                /**
                 * Reads false unless filled.
                 */
                private boolean isGranted;
                private String serviceId;
                /**
                 * Carries the type and the permission code; toString does not print it.
                 */
                private Payload payload;

                public String getLabel() {
                    return label;
                }

                public String getDetail() {
                    return detail;
                }

                public boolean isGranted() {
                    return isGranted;
                }

                public String getServiceId() {
                    return serviceId;
                }

                public Payload getPayload() {
                    return payload;
                }

                @Override
                public String toString() {
                    // Leaves out detail and payload. For example: DevicePermissions{label='L',
                    // isGranted=true, serviceId='s1'}.
                    return "DevicePermissions{label='" + label + "', isGranted=" + isGranted + ", serviceId='" + serviceId + "'}";
                }

                public static class Payload {
                    private String type;
                    private Args args;

                    public String getType() {
                        return type;
                    }

                    public Args getArgs() {
                        return args;
                    }

                    public static class Args {
                        /**
                         * Held as a String, unlike the int permissionCode in
                         * ResponsePersonalizationV1, so compare it as text or parse it first.
                         */
                        private String permissionCode;

                        public String getPermissionCode() {
                            return permissionCode;
                        }
                    }
                }
            }

            public static class AccountPermissions {
                private String label;
                private String detail;
                private boolean isGranted;
                /**
                 * Its Args holds type and from, not a permission code.
                 */
                private Payload payload;

                public String getLabel() {
                    return label;
                }

                public String getDetail() {
                    return detail;
                }

                public boolean isGranted() {
                    return isGranted;
                }

                public Payload getPayload() {
                    return payload;
                }

                @Override
                public String toString() {
                    // Prints only label and grant flag; detail and payload are left out.
                    return "AccountPermissions{label='" + label + "', isGranted=" + isGranted + "}";
                }

                /**
                 * A separate type from DevicePermissions.Payload with the same simple name, so the
                 * two are not interchangeable.
                 */
                public static class Payload {
                    private String type;
                    private Args args;

                    public String getType() {
                        return type;
                    }

                    public Args getArgs() {
                        return args;
                    }

                    public static class Args {
                        private String type;
                        /**
                         * Read through getFrom; nothing in this class sets it.
                         */
                        private String from;

                        public String getType() {
                            return type;
                        }

                        public String getFrom() {
                            return from;
                        }
                    }
                }
            }
        }
    }
}
