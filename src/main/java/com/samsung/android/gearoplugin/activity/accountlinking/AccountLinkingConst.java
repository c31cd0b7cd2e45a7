/*
 * Shared string keys and values for account linking: intent actions, keys for intent extras and
 * request bundles, browser package names, deep-link parts, and a client ID and app package for one
 * content provider.
 */
package com.samsung.android.gearoplugin.activity.accountlinking;

public class AccountLinkingConst {
    public static final String AUTH_CODE = "ACCOUNTLINKING_AUTH_CODE_KEY";
    public static final String AUTH_SERVER_URL = "ACCOUNTLINKING_AUTH_SERVER_URL_KEY";
    /**
     * Compared with a browser's package name in AccountLinkingActivity's browser matcher.
     */
    public static final String CHROME_BROWSER = "com.android.chrome";
    public static final String CLIENT_ID = "ACCOUNTLINKING_CLIENT_ID_KEY";
    public static final String EXTRA_AUTH_REQUEST = "EXTRA_AUTH_REQUEST";
    public static final String EXTRA_AUTH_RESPONSE = "EXTRA_AUTH_RESPONSE";
    public static final String EXTRA_LINKING_RESULT = "EXTRA_LINKING_RESULT";
    public static final String LAUNCH_ACCOUNT_LINKING = "com.samsung.android.gearOplugin.ACTION_LAUNCH_LINKING";
    /**
     * Key of the parcelable response inside the EXTRA_LINKING_RESULT bundle.
     */
    public static final String RESULT_KEY = "result";
    public static final String SAMSUNG_BROWSER = "com.sec.android.app.sbrowser";
    public static final String SEND_RESULT = "com.samsung.android.gearOplugin.SEND_RESULT";
    public static final String SERVICE_ID = "ACCOUNTLINKING_SERVICE_ID_KEY";
    public static final String WHERE = "ACCOUNTLINKING_WHERE_KEY";
    /**
     * Key of the auth code in the bundle given to openCustomTab.
     */
    public static final String X_OSP_CODE_KEY = "x-osp-code";

    public static class DeepLink {
        public static final String HOST = "accountlinking";
        public static final String SCHEME = "gearplugin";
        public static final String SPOTIFY = "gearplugin://accountlinking";
        private static final String CONNECTOR = "://";
    }

    public static class CPClientIds {
        /**
         * Passed as the client ID whenever AccountLinkingActivity builds a request.
         */
        public static final String SPOTIFY = "YOUR_SPOTIFY_CLIENT_ID";
    }

    public static class CPClientPackage {
        public static final String SPOTIFY_APP = "com.spotify.w-spotify";
    }
}
