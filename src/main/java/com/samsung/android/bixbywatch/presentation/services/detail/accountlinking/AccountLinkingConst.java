/*
 * Holds the shared constants for account linking: activity request codes, browser package names,
 * the deep-link scheme and host, intent actions, extra names, key names for linking values, and
 * per-region un-linking hosts. AccountLinkingUtil reads the browser package, the default language
 * marker and the un-linking hosts from here.
 */
package com.samsung.android.bixbywatch.presentation.services.detail.accountlinking;

/**
 * This class has Constants for Account Linking.
 */
public class AccountLinkingConst {
    // CP 계정 로그인 요청코드
    public static final int REQ_CP_LOGIN_CODE = 0;
    // SA 계정 연동 요청코드
    public static final int REQ_SA_LINKING_CODE = 1;
    // SA 계정 연동 해제 요청코드
    public static final int REQ_SA_UN_LINKING_CODE = 2;

    /**
     * AccountLinkingUtil.getBrowser compares a candidate browser's package name with
     * CHROME_BROWSER.
     */
    public static final String CHROME_BROWSER = "com.android.chrome";
    public static final String SAMSUNG_BROWSER = "com.sec.android.app.sbrowser";

    public static class DeepLink {
        // Deeplink for SA Linking
        public static class SALinking {
            public static final String SCHEME = "com.samsung.bixbywatch";
            public static final String HOST = "accountlinking";
            private static final String CONNECTOR = "://";
        }
    }

    public static final String X_OSP_CODE_KEY = "x-osp-code";

    public static final String LAUNCH_ACCOUNT_LINKING = "com.samsung.android.bixbywatch.ACTION_LAUNCH_LINKING";
    public static final String LAUNCH_ACCOUNT_UN_LINKING = "com.samsung.android.bixbywatch.ACTION_LAUNCH_UN_LINKING";

    public static final String EXTRA_LINKING_REQUEST = "EXTRA_LINKING_REQUEST";
    public static final String EXTRA_LINKING_RESPONSE = "EXTRA_LINK_RESPONSE";

    /**
     * Key names for account-linking values; writers and readers must use the same string, so
     * changing one loses values already saved or sent under the old key.
     */
    public static final String AUTH_CODE = "ACCOUNTLINKING_AUTH_CODE_KEY";
    public static final String PROVIDER_ID = "ACCOUNTLINKING_CLIENT_ID_KEY";
    public static final String ACCESS_TOKEN = "ACCOUNT_LINKING_ACCESS_TOKEN_KEY";
    public static final String AUTH_SERVER_URL = "ACCOUNTLINKING_AUTH_SERVER_URL_KEY";
    public static final String SERVICE_ID = "ACCOUNTLINKING_SERVICE_ID_KEY";
    public static final String STATE_CODE = "ACCOUNTLINKING_STATE_KEY";


    /**
     * getLanguageCode returns this when the locale's language is empty or not two letters long.
     */
    public static final String URL_LANGUAGE_DEFAULT = "default";

    /**
     * Production un-linking hosts that getUnLinkingEndpointURL picks by region code; the US host
     * is also its fallback for any other code.
     */
    public static final String ACCOUNT_LINKING_UN_LINK_US_PRD_URL = "us.account.samsung.com";
    public static final String ACCOUNT_LINKING_UN_LINK_EU_PRD_URL = "account.samsung.com";
    public static final String ACCOUNT_LINKING_UN_LINK_CHINA_PRD_URL = "account.samsung.cn";

    /**
     * Returned instead of every production host while the SA_UN_LINKING_STG debug marker file
     * exists.
     */
    public static final String ACCOUNT_LINKING_UN_LINK_US_STG_URL = "stg-us.account.samsung.com";

}
