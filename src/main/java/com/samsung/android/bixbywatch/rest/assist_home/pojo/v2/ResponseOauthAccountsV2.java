/*
 * Models the accounts response as a Result status plus a Detail that lists one OauthAccount per
 * capsule id. Each account splits its providers into two groups: unlinked ones, kept as Provider
 * objects with a login label, and linked ones, kept only as plain strings. The getters return
 * stored values and lists directly, so any absent level reads as null.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo.v2;

import java.util.List;

public class ResponseOauthAccountsV2 {
    private static final String TAG = ResponseOauthAccountsV2.class.getSimpleName();

    public ResponseOauthAccountsV2() {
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
        private List<OauthAccount> oauthAccounts;

        public List<OauthAccount> getOauthAccounts() {
            return oauthAccounts;
        }

        /**
         * Neither provider list is initialized here, so either one can be null rather than empty
         * when absent. Callers must check for null before iterating.
         */
        public static class OauthAccount {
            private String capsuleId;
            private List<Provider> unlinkedProviders;
            private List<String> linkedProviders;

            public String getCapsuleId() {
                return capsuleId;
            }

            public List<Provider> getUnlinkedProviders() {
                return unlinkedProviders;
            }

            public List<String> getLinkedProviders() {
                return linkedProviders;
            }

            /**
             * Pairs a provider value with its login label. Both are plain strings, and neither
             * getter falls back to anything when the value is null.
             */
            public static class Provider {
                private String provider;
                private String loginLabel;

                public String getProvider() {
                    return provider;
                }

                public String getLoginLabel() {
                    return loginLabel;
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
            return TAG + " { resultCode: " + getResultCode() + ", resultMessage: " + getResultMessage() + " }";
        }
    }
}
