/*
 * Holds account link state for each capsule. Each OauthAccount names a capsule, lists its unlinked
 * providers as Provider objects with a provider name and a login label, and lists its linked
 * providers only as strings. Every type here is read-only, and the getters return the stored lists
 * directly.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

public class ResponseOauthAccounts {
    private List<OauthAccount> oauthAccounts;

    public List<OauthAccount> getOauthAccounts() {
        return oauthAccounts;
    }

    public static class OauthAccount {
        private String capsuleId;
        private List<Provider> unlinkedProviders;
        /**
         * Linked providers are plain strings, unlike unlinked ones, so they carry no login label.
         */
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
    }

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
