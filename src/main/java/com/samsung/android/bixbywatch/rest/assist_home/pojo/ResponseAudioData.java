/*
 * Response whose detail holds two lists: the latest terms, each a type with a URL, and the terms
 * the user agreed to, each a type, version and agreement flag. Only getters are declared, so the
 * class itself never sets any field.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

public class ResponseAudioData {
    /**
     * getDetail returns null unless detail was filled, so read it before either list.
     */
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        private List<LatestTnc> latestTnc;
        /**
         * Both lists are null when not filled, not empty.
         */
        private List<UserAgreedTnc> userAgreedTnc;

        public List<LatestTnc> getLatestTnc() {
            return latestTnc;
        }

        public List<UserAgreedTnc> getUserAgreedTnc() {
            return userAgreedTnc;
        }

        public static class LatestTnc {
            private String type;
            private String url;

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class UserAgreedTnc {
            private String type;
            private String version;
            /**
             * Reads false unless it was filled.
             */
            private boolean isAgreed;

            public String getType() {
                return type;
            }

            public String getVersion() {
                return version;
            }

            public boolean isAgreed() {
                return isAgreed;
            }
        }
    }
}
