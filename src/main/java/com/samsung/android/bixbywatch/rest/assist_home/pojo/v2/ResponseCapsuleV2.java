/*
 * Capsule list response whose detail wraps entries with an id, a name, an icon URL and a version.
 * It has no image URL and no flags, unlike ResponseCapsule.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

import java.util.List;

public class ResponseCapsuleV2 {
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        /**
         * Both getDetail and getCapsuleList return null when not filled, so a reader checks both
         * levels.
         */
        private List<CapsuleSimpleList> capsuleList;

        public List<CapsuleSimpleList> getCapsuleList() {
            return capsuleList;
        }

        public static class CapsuleSimpleList {
            private String id;
            private String name;
            private String iconUrl;
            private String version;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getVersion() {
                return version;
            }
        }
    }
}
