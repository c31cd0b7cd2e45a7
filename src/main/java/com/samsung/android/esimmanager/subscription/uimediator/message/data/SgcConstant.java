/*
 * Defines string constants in two groups: option keys named ES_OPTION_* and authentication method
 * names named ES_AUTH_*. The class has only static final String fields set from literals, so each
 * value is a compile-time constant copied into the code that uses it.
 */
package com.samsung.android.esimmanager.subscription.uimediator.message.data;

public class SgcConstant {
    /**
     * Each key is its constant name after ES_OPTION_, lowercased with underscores dropped, as
     * ES_OPTION_SUPPORT_TS43 gives supportts43; all seventeen keys follow this pattern.
     */
    public static final String ES_OPTION_MANAGE_SUBSCRIPTION_SUPPORT = "managesubscriptionsupport";
    public static final String ES_OPTION_SERVICE_CONFIG_SUPPORT = "serviceconfigsupport";
    public static final String ES_OPTION_ONENUMBER_QUERY_ALLOWED = "onenumberqueryallowed";
    public static final String ES_OPTION_INCREASE_TIMEOUT = "increasetimeout";
    public static final String ES_OPTION_UNSUBSCRIBE_SUPPORT = "unsubscribesupport";
    public static final String ES_OPTION_NO_ZERO_PREFIX_IMSI_EAP = "nozeroprefiximsieap";
    public static final String ES_OPTION_NORMALIZED_ICCID = "normalizediccid";
    public static final String ES_OPTION_CUSTOM_REALM = "customrealm";
    public static final String ES_OPTION_CUSTOM_COMPANION_DEVICE_SERVICE = "customcompaniondeviceservice";
    public static final String ES_OPTION_SUPPORT_TS43 = "supportts43";
    public static final String ES_OPTION_USE_TS43_APP_NAME_VERSION = "usets43appnameversion";
    public static final String ES_OPTION_TS43_CUSTOM_APP_NAME = "ts43customappname";
    public static final String ES_OPTION_TS43_IMSI_FORMAT = "ts43imsiformat";
    public static final String ES_OPTION_SERVICE_CONFIG_OFFLINE_SUPPORT = "serviceconfigofflinesupport";
    public static final String ES_OPTION_OAUTH_USING_IPAUTH = "oauthusingipauth";
    public static final String ES_OPTION_MOBILE_DATA_ONLY = "mobiledataonly";
    public static final String ES_OPTION_ALTERNATIVE_AUTH_SUPPORT = "alternativeauthsupport";

    /**
     * These values do not follow the constant names: they keep mixed case, spaces, a period and a
     * hyphen, so String.equals comparisons must use them exactly as written.
     */
    public static final String ES_AUTH_OAUTH2 = "OAuth2.0";
    public static final String ES_AUTH_OPEN_ID = "OpenID Connect";
    public static final String ES_AUTH_IP_AUTH = "IP Auth";
    public static final String ES_AUTH_SMS_OTP = "SMS OTP";
    public static final String ES_AUTH_CELLULAR_NW_BASED = "Cellular Network Based";
    public static final String ES_AUTH_EAP_AKA = "EAP-AKA";

}
