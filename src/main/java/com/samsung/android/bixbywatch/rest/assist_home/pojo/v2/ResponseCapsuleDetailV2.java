/*
 * Describes one capsule as returned in a detail response: the outer object pairs a Result status
 * with a Detail, Detail wraps a single Capsule, and Capsule nests its Developer. Each getter
 * returns the stored field as is, so any absent level comes back null. Callers must therefore
 * check result, detail and capsule in turn before reading capsule fields. Lists are handed out as
 * the stored objects, not copies.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

import java.util.List;

public class ResponseCapsuleDetailV2 {
    private static final String TAG = ResponseCapsuleDetailV2.class.getSimpleName();

    public ResponseCapsuleDetailV2() {
    }

    private Result result;
    private Detail detail;

    public Result getResult() {
        return result;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        private Capsule capsule;

        public Capsule getCapsule() {
            return capsule;
        }

        /**
         * These fields have no setters and no code in this class assigns them, so each keeps its
         * Java default (null, or false for isBuiltIn) until filled from outside the class.
         */
        public static class Capsule {
            private String id;
            private String name;
            private boolean isBuiltIn;
            private List<String> deviceList;
            private List<String> languageList;
            private Developer developer;
            private String version;
            private String description;
            private String releaseDate;
            private String iconUrl;
            private String privacyPolicyUrl;
            private String terms;
            private String termsForLocation;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            /**
             * Returns the stored list itself, so any change a caller makes to it shows up in this
             * Capsule.
             */
            public List<String> getLanguageList() {
                return languageList;
            }

            public Developer getDeveloper() {
                return developer;
            }

            public String getVersion() {
                return version;
            }

            public String getDescription() {
                return description;
            }

            public String getReleaseDate() {
                return releaseDate;
            }

            public String getPrivacyPolicyUrl() {
                return privacyPolicyUrl;
            }

            public boolean isBuiltIn() {
                return isBuiltIn;
            }

            public String getTerms() {
                return terms;
            }

            public String getTermsForLocation() {
                return termsForLocation;
            }

            public static class Developer {
                private String id;
                private String name;
                private String siteUrl;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getSiteUrl() {
                    return siteUrl;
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
            // Prints without the :Result marker used by FaultPayloadV2 and ResponseAuthUrlV2,
            // giving for example ResponseCapsuleDetailV2 { resultCode: X, resultMessage: null }
            // when the message is missing, because string concatenation turns null into the text
            // null.
            return TAG + " { resultCode: " + getResultCode() + ", resultMessage: " + getResultMessage() + " }";
        }
    }
}
