/*
 * Response holding a list of capsules. Each entry has an id, a name, icon and image URLs, new and
 * favourite flags and a version, all read through getters.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

public class ResponseCapsule {
    /**
     * Null, not empty, when no list was filled.
     */
    private List<Capsule> capsuleList;

    public List<Capsule> getCapsuleList() {
        return capsuleList;
    }

    public static class Capsule {
        private String id;
        private String name;
        private String iconUrl;
        private String imageUrl;
        /**
         * Both flags read false unless filled.
         */
        private boolean isNew;
        private boolean isFavorite;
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

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isNew() {
            return isNew;
        }

        public boolean isFavorite() {
            return isFavorite;
        }

        public String getVersion() {
            return version;
        }
    }
}
