/*
 * Gathers the app's fixed strings and numbers as public static final fields inside nested holder
 * classes, with no methods and no mutable state. Callers read values such as
 * Config.IntentKey.CAPSULE_ID directly, so the holders act only as namespaces that group keys by
 * where they are used: intent extras, attribute names, HTTP header and query names, preference
 * keys, analytics screen and event IDs, and path or package strings. Every field except
 * HIDDEN_SETTING_ATTR.DEBUG_PARENT_PATH_NAME is a compile-time constant, which Java copies into
 * each class that uses it, so a changed value reaches callers only when they are recompiled. Many
 * holders repeat one string under different names, so two constants that look unrelated can still
 * match the same key.
 */
package com.samsung.android.bixbywatch.util;

import java.io.File;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated; members are
 * reached only through the class name.
 */
public final class Config {
    private Config() {

    }

    /**
     * The int codes and their String counterparts just below hold the same digits for the system
     * case (101) and the user case (1001), so changing one form without the other breaks any
     * comparison across the two. The personalization code 103 has an int form only.
     */
    public static final int BIXBY_SYSTEM_PERMISSION_CODE_V2 = 101;
    public static final int BIXBY_USER_PERMISSION_CODE_V2 = 1001;
    public static final int BIXBY_PERSONALIZATION_CODE = 103;
    public static final String BIXBY_SYSTEM_PERMISSION_CODE = "101";
    public static final String BIXBY_USER_PERMISSION_CODE = "1001";

    /**
     * Declaration order fixes ordinal() and the order of values(): MAIN is 0 and EXTRA is 1, so
     * inserting a constant before EXTRA shifts its ordinal and changes anything that stored or
     * compared ordinals.
     */
    public enum SERVICE_VIEW_TYPE {
        MAIN,
        EXTRA,
    }

    /**
     * Plain marker text: Enter opens with >> and Leave opens with <<, while Complete, Create and
     * Hit are wrapped on both sides, so a text search for one marker picks out one kind of event.
     */
    public static final String LOG_ENTER = ">> Enter";
    public static final String LOG_COMPLETE = ">> Complete <<";
    public static final String LOG_LEAVE = "<< Leave";
    public static final String LOG_CREATE = ">> Create <<";
    public static final String LOG_HIT = ">> Hit <<";

    /**
     * Unlike the abstract holders below, this class is a plain static nested class and can be
     * instantiated, although it declares only static fields.
     */
    public static class HIDDEN_SETTING_ATTR {
        /**
         * File.separator is not a compile-time constant, so this field is computed when the holder
         * initialises and is read at run time, not copied into callers. On Android the separator
         * is a forward slash, so the value is Debug followed by one slash.
         */
        public static final String DEBUG_PARENT_PATH_NAME = "Debug" + File.separator;
        /**
         * The two names below differ only by the UN_ prefix and contain no separator of their own.
         */
        public static final String LINKING_DEBUG_PATH = "SA_LINKING_STG";
        public static final String UN_LINKING_DEBUG_PATH = "SA_UN_LINKING_STG";

    }

    /**
     * Abstract static holders cannot be instantiated directly but can still be subclassed; here
     * and below they only group constants.
     */
    public static abstract class AudioRecordingReview {
        public static final String RESPONSE_TYPE_ARR_KEY = "glbAudioRecordingReview";
    }

    public static abstract class DeveloperOptions {
        /**
         * Only a scheme prefix ending in a colon; nothing follows it, so a complete link needs the
         * rest appended.
         */
        public static final String ON_DEVICE_TESTIN_DEEP_LINK = "bixby-debug:";
        /**
         * The casing is mixed, SignIn against testModeOn, and String.equals is case-sensitive, so
         * incoming text must match these exact spellings to be recognised.
         */
        public static abstract class Action {
            public static final String SIGNIN = "SignIn";
            public static final String SIGNOUT = "SignOut";
            public static final String TEST_MODE_ON = "testModeOn";
            public static final String TEST_MODE_OFF = "testModeOff";
            public static final String SET_REVISION = "setRevision";
        }
        /**
         * Bare host names with no scheme, port or path, so a usable URL needs a scheme added. Each
         * tier here has a counterpart tier in CesEndPointUrl whose host carries an extra label.
         */
        public static abstract class EndPointUrl {
            public static final String STG = "stg.bixbydevelopers.com";
            public static final String QA = "qa.bixbydevelopers.com";
            public static final String PROD = "bixbydevelopers.com";
        }
        public static abstract class CesEndPointUrl {
            public static final String CES_STG = "stg-ces.bixbydevelopers.com";
            public static final String CES_QA = "qa-ces.bixbydevelopers.com";
            public static final String CES_PROD = "ces.bixbydevelopers.com";
        }
    }

    /**
     * Shares no string with Attribute.Bixby.Prov.Onboarding.PERSONALIZATION_AGREEMENT; the two are
     * separate keys.
     */
    public static abstract class PersonalizationAgreement {
        public static final String RESPONSE_TYPE_PA_KEY = "personalizationAgreement";
    }

    /**
     * Integer platform API levels named after release letters. Compare them numerically against an
     * int SDK level: a test such as level >= R holds from 30 upward, and level >= Q from 29.
     */
    public static abstract class OsVersion {
        public static final int Q = 29;
        public static final int R = 30;
    }

    /**
     * String.equals is case-sensitive, so this matches only text with a capital first letter and
     * lower case after it.
     */
    public static abstract class PhoneManufacturer {
        public static final String SAMSUNG = "Samsung";
    }

    /**
     * The nested Login keys are plain camelCase with no prefix; Login.CAPSULE_ID holds the same
     * string as Attribute.Bixby.AssistantHomeParameters.CAPSULEID, so the two match in any
     * comparison.
     */
    public static abstract class WmsFeature {
        public static final String WMS_EXTRA_DATA = "remote_extra_data";
        public static final String WMS_FEATURE = "feature";
        public static final String WMS_FEATURE_LOGIN = "login";

        public static abstract class Login {
            public static final String CAPSULE_ID = "capsuleId";
            public static final String USER_ID = "userId";
        }
    }


    /**
     * Most values repeat their constant's name, but SERVICE_VIEW_ID holds SERVICE_LAUNCH_TYPE and
     * LAUNCH_FROM_APP_DETAIL holds LAUNCH_FROM_APP_DETAILS. A sender and a receiver agree only if
     * both use these constants or spell the value exactly.
     */
    public static abstract class IntentKey {
        public static final String ERROR_CODE = "ERROR_CODE";
        public static final String AUDIO_DATA_STATUS = "AUDIO_DATA_STATUS";
        public static final String PREFERENCE_DETAIL_GROUP = "PREFERENCE_DETAIL_GROUP";
        public static final String CAPSULE_ID = "CAPSULE_ID";
        public static final String CAPSULE_NAME = "CAPSULE_NAME";
        public static final String CAPSULE_DETAIL_ID = "CAPSULE_DETAIL_ID";
        public static final String CAPSULE_DETAIL_NAME = "CAPSULE_DETAIL_NAME";
        public static final String CAPSULE_DETAIL_USER_ID = "CAPSULE_DETAIL_USER_ID";
        public static final String CAPSULE_DETAIL_LOGIN_REQUEST = "CAPSULE_DETAIL_LOGIN_REQUEST";
        public static final String CAPSULE_DETAIL_SHOW_MANAGE_TAB = "CAPSULE_DETAIL_SHOW_MANAGE_TAB";
        public static final String CAPSULE_DETAIL_THEME_COLOR = "CAPSULE_DETAIL_THEME_COLOR";
        public static final String CAPSULE_PERMISSION_DETAILS =  "CAPSULE_PERMISSION_DETAILS";
        public static final String TUTORIAL_DETAILS_DATA =  "TUTORIAL_DETAILS_DATA";
        public static final String LAUNCH_SCREEN = "LAUNCH_SCREEN";
        public static final String LAUNCH_HIDDEN_MENU = "LAUNCH_HIDDEN_MENU";
        public static final String LAUNCH_FROM_APP_DETAIL = "LAUNCH_FROM_APP_DETAILS";
        /**
         * OK is the only entry in this holder whose value is not an upper-case key-style name.
         */
        public static final String LAUNCH_FROM_APP_DETAIL_OK = "OK";
        public static final String LAUNCH_DEVELOPER_OPTIONS = "LAUNCH_DEVELOPER_OPTIONS";
        public static final String ABOUT_BIXBY_TNC_LANGUAGE = "ABOUT_BIXBY_TNC_LANGUAGE";
        public static final String ABOUT_BIXBY_TNC_URL = "ABOUT_BIXBY_TNC_URL";
        public static final String ABOUT_BIXBY_TNC_DEFAULT_URL = "ABOUT_BIXBY_TNC_DEFAULT_URL";
        public static final String ABOUT_BIXBY_TNC_TITLE = "ABOUT_BIXBY_TNC_TITLE";
        public static final String TUTORIAL_LOGGING_ID = "TUTORIAL_LOGGING_ID";
        public static final String TUTORIAL_LINK_SET_UP_TEXT = "TUTORIAL_LINK_SET_UP_TEXT";
        public static final String SERVICE_VIEW_ID = "SERVICE_LAUNCH_TYPE";
        public static final String ONBOARDING_FINISHED_STATUS = "ONBOARDING_FINISHED_STATUS";
        public static final String REAGREEMENT_STATUS = "REAGREEMENT_STATUS";
        public static final String MANDATORY_UPDATE_STATUS = "MANDATORY_UPDATE_STATUS";
        public static final String SA_LOGIN_STATUS = "SA_LOGIN_STATUS";
    }

    /**
     * Attribute names share one dotted prefix and match only as exact strings. Many values recur
     * under other names: REQUEST_TIME here equals AssistantHome.REQUEST_TIME, and ACCESS_TOKEN
     * holds one string in OnDeviceTestings, AssistantHome and SamsungAccountInfo, so editing one
     * copy splits keys that now match.
     */
    public static abstract class Attribute {

        public static final String REQUEST_TIME = "x.com.samsung.requestTime";

        /**
         * Only the attribute names for these URLs live here; the URLs themselves are not stored in
         * this class.
         */
        public static abstract class DogFood {
            public static final String TIME_STAMP = "x.com.samsung.dogfoodingTimeStamp";
            public static final String SUMMARY = "x.com.samsung.dogfoodingSummary";
            public static final String LIST = "x.com.samsung.dogfoodingSummaryList";
            public static final String SLACK_HOOK_DEV_URL = "x.com.samsung.slackHookDevUrl";
            public static final String SLACK_HOOK_UPLOAD_URL = "x.com.samsung.slackUploadUrl";
            public static final String SLACK_HOOK_URL = "x.com.samsung.slackHookUrl";
        }

        /**
         * RESULT and LOGIN_ID reappear with identical values in Voice.AuthCode, and LOGIN_ID again
         * in AssistantHome.
         */
        public static abstract class Bixby {
            public static final String RESULT = "x.com.samsung.result";
            public static final String LOGIN_ID = "x.com.samsung.loginId";

            public static abstract class Prov {
                /**
                 * END_POINT_URL equals AssistantHome.ENDPOINT_URL and CAN_REVISION equals
                 * Voice.HiddenSetting.CAN_REVISION. The values carried under ACTION are a separate
                 * matter from this key; the DeveloperOptions.Action strings have no prefix at all.
                 */
                public static abstract class OnDeviceTestings {
                    public static final String SIGNIN = "x.com.samsung.signIn";
                    public static final String ACTION = "x.com.samsung.action";
                    public static final String ACCESS_TOKEN = "x.com.samsung.accessToken";
                    public static final String END_POINT_URL = "x.com.samsung.endpointUrl";
                    public static final String CAN_REVISION = "x.com.samsung.canRevision";
                    public static final String TEST_MODE = "x.com.samsung.testMode";
                }

                /**
                 * PRIVACY_POLICY, AUDIO_RECORDING_REVIEW and PERSONALIZATION_AGREEMENT end in the
                 * short stems pp, arr and pa, and the nested holders reuse those stems, as in
                 * ppCode, arrUrl and paUserVersion. APP_ID has the same value as
                 * SamsungAccountInfo.APP_ID.
                 */
                public static abstract class Onboarding {
                    public static final String SPEAKING_STYLES = "x.com.samsung.speakingStyles";
                    public static final String PRIVACY_POLICY = "x.com.samsung.pp";
                    public static final String AUDIO_RECORDING_REVIEW = "x.com.samsung.arr";
                    public static final String PERSONALIZATION_AGREEMENT = "x.com.samsung.pa";
                    public static final String LANGUAGES = "x.com.samsung.languages";
                    public static final String APP_ID = "x.com.samsung.saAppId";
                    public static final String APP_VERSION = "x.com.samsung.bixbyAppVersion";
                    public static final String VOICE_APP_VERSION = "x.com.samsung.bixbyVoiceAppVersion";
                    public static final String PROVISIONING_APP_VERSION = "x.com.samsung.bixbyProvisioningAppVersion";

                    /**
                     * ARR_VERSION holds arrUserVersion, so its value contains a word that its
                     * constant name lacks.
                     */
                    public static abstract class AudioRecordingReview {
                        public static final String ARR_VERSION = "x.com.samsung.arrUserVersion";
                        public static final String ARR_URL = "x.com.samsung.arrUrl";
                    }

                    public static abstract class PersonalizationAgreementData {
                        public static final String PA_VERSION = "x.com.samsung.paUserVersion";
                    }

                    /**
                     * NAME holds the same string as Voice.HiddenSetting.Farm.NAME, so a lookup by
                     * that string alone cannot tell which of the two holders it belongs to.
                     */
                    public static abstract class SpeakingStyle {
                        public static final String IMG_URL = "x.com.samsung.imageUrl";
                        public static final String TAG = "x.com.samsung.tag";
                        public static final String NAME = "x.com.samsung.name";
                        public static final String PREVIEW = "x.com.samsung.previewSampleText";
                    }

                    public static abstract class Language {
                        public static final String DISPLAY_NAME = "x.com.samsung.languageDisplayName";
                        public static final String CODE = "x.com.samsung.languageCode";
                    }

                    public static abstract class PrivacyPolicy {
                        public static final String CODE = "x.com.samsung.ppCode";
                        public static final String TYPE = "x.com.samsung.ppType";
                        public static final String TITLE = "x.com.samsung.ppTitle";
                        public static final String VERSION = "x.com.samsung.ppVersion";
                        public static final String URL = "x.com.samsung.ppUrl";
                    }

                    /**
                     * The three LATEST_ values spell isInstalled... in the string itself, so the
                     * key on the wire differs noticeably from the constant name used in code.
                     */
                    public static abstract class OnboardingFinished {
                        public static final String ONBOARDING_FINISHED = "x.com.samsung.onboardingFinished";
                        public static final String MANDATORYUPDATE = "x.com.samsung.mandatoryUpdate";
                        public static final String REAGREEMENT = "x.com.samsung.reagreement";
                        public static final String FEATURE_LIST_IN_PLUGIN = "x.com.samsung.featureListInPlugin";
                        public static final String LATEST_BIXBY_VERSION = "x.com.samsung.isInstalledBixbyLatestVersion";
                        public static final String LATEST_BIXBY_VOICE_VERSION = "x.com.samsung.isInstalledBixbyVoiceLatestVersion";
                        public static final String LATEST_BIXBY_PROVISIONING_VERSION = "x.com.samsung.isInstalledBixbyProvisioningLatestVersion";
                        public static final String BIXBY_DEVICE_STATUS_CODE = "x.com.samsung.BixbyDeviceStatusCode";

                        /**
                         * WRIST_WAKEUP_SUPPORTED and VOICE_RESPONSE share their values with
                         * Voice.Settings.WRIST_UPTO_SPEAK and Voice.Settings.VOICE_RESPONSE.
                         * PROVISIONING_ENDPOINT_URL holds a string ending in Supported rather than
                         * Url.
                         */
                        public static abstract class FeatureListInPlugin {
                            public static final String WRIST_WAKEUP_SUPPORTED = "x.com.samsung.wristUpToSpeak";
                            public static final String PROVISIONING_ENDPOINT_URL = "x.com.samsung.provisioningEndpointSupported";
                            public static final String PERSONALIZATION = "x.com.samsung.personalization";
                            public static final String NEW_PERMISSION_SUPPORTED = "x.com.samsung.newPermissionSupported";
                            /**
                             * The value reads isEnableMarketPlace; keep that exact spelling
                             * wherever it is matched.
                             */
                            public static final String MARKETPLACE = "x.com.samsung.isEnableMarketPlace";
                            public static final String BT_WAKEUP_ALLOWED = "x.com.samsung.btWakeUpAllowed";
                            public static final String VOICE_RESPONSE = "x.com.samsung.voiceResponse";
                            public static final String BIXBYCOMPANIONSUPPORTED = "x.com.samsung.bixbyCompanionSupported";

                        }
                    }
                }
            }

            /**
             * CC, MCC and CC_FROM_MCC are three distinct keys. API_SERVERU_URL holds the same
             * apiServerUrl string as SamsungAccountInfo.END_POINT_URL,
             * Voice.AuthCode.API_SERVER_URL and Voice.Login.API_SERVER_URL.
             */
            public static abstract class AssistantHome {
                public static final String CC_FROM_MCC = "x.com.samsung.ccFromMcc";
                public static final String CC = "x.com.samsung.cc";
                public static final String MCC = "x.com.samsung.mcc";
                public static final String CSC = "x.com.samsung.csc";
                public static final String DEVICE_LANGUAGE_CODE = "x.com.samsung.deviceLanguageCode";
                /**
                 * The one entry in this holder without the dotted prefix; its value is the short
                 * text v1.
                 */
                public static final String V1_START_KEYWORD = "v1";
                public static final String BIXBY_LANGUAGE_CODE = "x.com.samsung.bixbyLanguageCode";
                public static final String DEVICE_ID = "x.com.samsung.deviceId";
                public static final String REQUEST_TRACK_ID = "x.com.samsung.requestTrackId";
                public static final String REQUEST_TIME = "x.com.samsung.requestTime";
                public static final String BIXBY_VERSION = "x.com.samsung.bixbyVersion";
                public static final String DEVICE_OS_VERSION = "x.com.samsung.deviceOsVersion";
                public static final String DEVICE_OS_TYPE = "x.com.samsung.deviceOsType";
                public static final String DEVICE_TYPE = "x.com.samsung.deviceType";
                public static final String DEVICE_MODEL_NAME = "x.com.samsung.deviceModelName";
                public static final String ACCESS_TOKEN = "x.com.samsung.accessToken";
                public static final String LOGIN_ID = "x.com.samsung.loginId";
                public static final String API_SERVERU_URL = "x.com.samsung.apiServerUrl";
                public static final String ENDPOINT_URL = "x.com.samsung.endpointUrl";
                public static final String SERVICE_ID = "x.com.samsung.serviceId";
                public static final String CAN_TYPE_ID = "x.com.samsung.canTypeId";
                public static final String USER_ID = "x.com.samsung.userId";
                public static final String USER_TYPE = "x.com.samsung.userType";
                public static final String TIMEZONE = "x.com.samsung.timezone";
                public static final String LATITUDE = "x.com.samsung.latitude";
                public static final String LONGITUDE = "x.com.samsung.longitude";
                public static final String CONVERSATION_ID = "x.com.samsung.conversationId";
            }

            /**
             * Plain camelCase names with no prefix, apart from PERSONALIZATION, whose value starts
             * with a capital letter; since matching is case-sensitive, that casing must be kept.
             */
            public static abstract class AssistantHomeParameters {
                public static final String CANTYPEID = "canTypeId";
                public static final String CAPSULEID = "capsuleId";
                public static final String SERVICEID = "serviceId";
                public static final String LIMIT = "limit";
                public static final String OFFSET = "offset";
                public static final String STORECOUNTRY = "storeCountry";
                public static final String DEVICETYPE = "deviceType";
                public static final String PROVIDERID = "providerId";
                public static final String ISNEWPERMISSION = "isNewPermission";
                public static final String PERMISSIONCODE = "permissionCode";
                public static final String PERSONALIZATION = "Personalization";
            }

            /**
             * END_POINT_URL holds the apiServerUrl string, not the endpointUrl string that
             * AssistantHome.ENDPOINT_URL uses, so the two constants name different keys despite
             * their similar names.
             */
            public static abstract class SamsungAccountInfo {
                public static final String USER_TYPE = "x.com.samsung.userType";
                /**
                 * Upper-case values; String.equals against them fails on any other casing.
                 */
                public static abstract class UserType {
                    public static final String UT = "UT";
                    public static final String QA = "QA";
                    public static final String EAP = "EAP";
                    public static final String COMMERCIAL = "COMMERCIAL";
                }

                public static final String END_POINT_URL = "x.com.samsung.apiServerUrl";
                public static final String USER_ID = "x.com.samsung.userId";
                public static final String ACCESS_TOKEN = "x.com.samsung.accessToken";
                public static final String APP_ID = "x.com.samsung.saAppId";
            }


            /**
             * HTTP treats header names case-insensitively, so the capital A in Authorization makes
             * no difference on the wire, but Java map lookups keyed by these strings stay
             * case-sensitive. Most names carry an x- prefix; languageCode and userId do not.
             */
            public static abstract class AssistantHomeCommonHeader {
                public static final String LANGUAGE_CODE = "languageCode";
                public static final String USER_TYPE = "x-user-type";
                public static final String DEVICE_API_LEVEL = "x-device-api-level";
                public static final String DEVICEID = "x-deviceid";
                public static final String BIXBY_TYPE = "x-bixby-type";
                public static final String BIXBY_SERVICE_ID = "x-bixby-service-id";
                public static final String DEVICE_OS_TYPE = "x-device-os-type";
                public static final String DEVICE_TYPE = "x-device-type";
                public static final String DEVICE_MODEL_NAME = "x-device-model-name";
                public static final String CSC = "x-csc";
                public static final String COUNTRY_CODE = "x-country-code";
                public static final String BIXBY_VERSION = "x-bixby-version";
                public static final String DEVICE_OS_VERSION = "x-device-os-version";
                public static final String DEVICE_LANGUAGE_CODE = "x-device-language-code";
                public static final String MCC = "x-mcc";
                public static final String MNC = "x-mnc";
                public static final String BIXBY_LANGUAGE_CODE = "x-bixby-language-code";
                public static final String AUTHORIZATION = "Authorization";
                public static final String REQUEST_TRACK_ID = "x-request-track-id";
                public static final String CSC_ISO = "x-csc-iso";
                public static final String SSP_ACCESS_TOKEN = "x-ssp-access-token";
                public static final String USERID = "userId";
                /**
                 * SSP_USERID and USERID are separate names: one has the x-ssp- prefix and
                 * lower-case id, the other is camelCase with no prefix.
                 */
                public static final String SSP_USERID = "x-ssp-userid";
                public static final String SSP_SERVER_URL = "x-ssp-server-url";

            }

            /**
             * Two separate keys; the activity and meta values differ only in their first word.
             */
            public static abstract class MarketPlace {
                public static final String ACTIVITY_END_POINT_URL = "x.com.samsung.activityEndpointUrl";
                public static final String META_END_POINT_URL = "x.com.samsung.metaEndpointUrl";
            }

            public static abstract class Voice {
                public static abstract class SaStatus {
                    public static final String STATUS = "x.com.samsung.status";
                }

                /**
                 * DUID holds deviceUniqueId, which is a different key from AssistantHome.DEVICE_ID
                 * (deviceId).
                 */
                public static abstract class AuthCode {
                    public static final String AUTH_CODE = "x.com.samsung.authCode";
                    public static final String DUID = "x.com.samsung.deviceUniqueId";
                    public static final String SCOPE = "x.com.samsung.scope";
                    public static final String API_SERVER_URL = "x.com.samsung.apiServerUrl";
                    public static final String CLIENT_ID = "x.com.samsung.clientId";
                    public static final String AUTH_SERVER_URL = "x.com.samsung.authServerUrl";
                    public static final String LOGIN_ID = "x.com.samsung.loginId";
                    public static final String RESULT = "x.com.samsung.result";
                }

                /**
                 * COUNTRY_CODE and COUNTRY_CODES differ by one letter in both name and value. The
                 * gRPC endpoint and its port are held under two separate keys.
                 */
                public static abstract class HiddenSetting {
                    public static final String COUNTRY_CODE = "x.com.samsung.countryCode";
                    public static final String COUNTRY_CODES = "x.com.samsung.countryCodes";
                    public static final String SERVER_ENDPOINTS = "x.com.samsung.serverEndpoints";
                    public static final String RENDERER_CONFIG = "x.com.samsung.rendererConfig";
                    public static final String CAN_REVISION = "x.com.samsung.canRevision";
                    public static final String FARMS = "x.com.samsung.farms";
                    public static final String GRPC_ENDPOINT = "x.com.samsung.grpcEndpoint";
                    public static final String GRPC_PORT = "x.com.samsung.grpcPort";

                    public static abstract class Farm {
                        public static final String AH_URL = "x.com.samsung.assistantHomeUrl";
                        public static final String NAME = "x.com.samsung.name";
                        public static final String DEVICE_COG_URL = "x.com.samsung.deviceCogUrl";
                    }
                }

                /**
                 * WRIST_UPTO_SPEAK and VOICE_RESPONSE equal the FeatureListInPlugin keys of the
                 * same meaning, so one string can stand for both a setting and a feature entry.
                 */
                public static abstract class Settings {
                    public static final String ALLOW_VOICE_DATA = "x.com.samsung.allowVoiceData";
                    public static final String LANGUAGE = "x.com.samsung.language";
                    public static final String SPEAKING_STYLE = "x.com.samsung.speakingStyle";
                    public static final String WRIST_UPTO_SPEAK = "x.com.samsung.wristUpToSpeak";
                    public static final String VOICE_RESPONSE = "x.com.samsung.voiceResponse";
                    public static final String VOICE_WAKE_UP = "x.com.samsung.voiceWakeUp";
                }

                public static abstract class ProvisioningSync {
                    public static final String FORCED_UPDATE = "x.com.samsung.forcedUpdate";
                }

                /**
                 * AUTH_CODE here holds authcode with a lower-case c, while
                 * Voice.AuthCode.AUTH_CODE holds authCode; under case-sensitive matching these are
                 * two distinct keys.
                 */
                public static abstract class Login {
                    public static final String DEVICE_SECURITY_CODE = "x.com.samsung.deviceSecurityCode";
                    public static final String AUTH_SERVER_URL = "x.com.samsung.authServerUrl";
                    public static final String API_SERVER_URL = "x.com.samsung.apiServerUrl";
                    public static final String AUTH_CODE = "x.com.samsung.authcode";
                }
            }
        }

        public static abstract class DeviceInfo {
            public static final String WATCH_ALIAS_NAME = "x.com.samsung.watchAliasName";
        }

        /**
         * Plain lower-case words with no prefix, unlike the other Attribute holders.
         */
        public static abstract class SaPlace {
            public static final String ADDRESS = "address";
            public static final String CATEGORY = "category";

        }
    }

    /**
     * A bare name with no path and no extension.
     */
    public static abstract class Preferences {
        public static final String PREFERENCES_FILE_NAME = "BixbyPreference";

        /**
         * Keys are snake_case strings. If a value is stored under one of them, changing that
         * string leaves the old entry under the old key, where a lookup by the new key will not
         * find it.
         */
        public static abstract class Key {

            public static abstract class DeveloperMode {
                public static final String SHOW_CAPSULE_VERSION = "show_capsule_version";
            }

            public static abstract class DeveloperOptions {
                public static final String SHOW_DEVELOPER_OPTIONS_MENU = "show_developer_options_menu";
                public static final String IS_ON_DEVICE_TEST_MODE_ON = "is_on_device_test_mode_on";
                public static final String ON_DEVICE_TESTING_AUTH_TOKEN = "on_device_testing_auth_token";
                public static final String ON_DEVICE_TESTING_REVISION_ID = "on_device_testing_revision_id";
            }

            public static abstract class MarketPlace {
                public static final String WATCH_SERVICE_ID = "watch_service_id";
                public static final String IS_ENABLED_MARKET_PLACE = "is_enabled_market_place";
            }

            public static abstract class CompanionAppSupport {
                public static final String IS_COMPANION_APP_INTRODUCED_TO_USER = "is_companion_app_introduced_to_user";
                public static final String IS_ENABLED_COMPANION_APP_SUPPORT = "is_enabled_companion_app_support";
            }

            public static abstract class BixbyAppVersion {
                public static final String BIXBY_VOICE_APP_VERSION = "bixby_voice_app_version";
                public static final String BIXBY_WATCH_APP_VERSION = "bixby_watch_app_version";
                /**
                 * The value bixby_provisioning_version omits the app word that the constant name
                 * contains.
                 */
                public static final String BIXBY_PROVISIONING_APP_VERSION = "bixby_provisioning_version";
                public static final String BIXBY_LATEST_APP_INSTALLED = "bixby_latest_app_installed";
                public static final String BIXBY_SA_USER_TYPE = "bixby_samsung_account_user_type";
            }

            public static abstract class ProvisioningEndPointUrl {
                public static final String PROVISIONING_END_POINT_URL = "provisioning_end_point_url";
                public static final String PROVISIONING_END_POINT_URL_SUPPORT = "provisioning_end_point_url_support";
            }

            public static abstract class NewPermissionSupport {
                public static final String NEW_PERMISSION_SUPPORT = "new_permission_support";
                public static final String BT_WAKEUP_SUPPORT = "bt_wakeup_support";
            }

            public static abstract class BTAliasName {
                public static final String BT_ALIAS_NAME_STORE = "bt_alias_name_store";
            }
        }
    }

    /**
     * Screen and event IDs are digit strings, not numbers, so compare them with equals. In every
     * holder below, each event ID begins with the digits of its own screen ID, for example screen
     * 501 with events 5011 and 5012.
     */
    public static abstract class SaLogging {
        public static final String GALAXY_WEARABLE_SA_LOG_PREF = "SALOGPREF";

        public static abstract class WelcomePage {
            public static final String SCREEN_ID = "501";

            public static abstract class EventId {
                public static final String NAVIGATE_UP = "5011";
                public static final String TAP_SA_SIGNIN = "5012";
            }
        }

        public static abstract class Service {
            public static final String SCREEN_ID = "510";

            public static abstract class EventId {
                public static final String NAVIGATE_UP = "5101";
                public static final String TAP_MY_PAGE_FROM_PLUGIN = "5102";
                public static final String TAP_MORE = "5103";
                public static final String TAP_TUTORIALS = "5104";
                public static final String TAP_SETTINGS = "5105";
                public static final String TAP_CONTACT_US = "5106";
                public static final String TAP_SERVICE_ITEMS = "5107";
                public static final String CLOSE_INFO_CARD = "5108";
                public static final String TAP_CONTINUE_BUTTON_ON_CP_LOGIN_CARD = "5109";
            }
        }

        public static abstract class MyPage {
            public static final String SCREEN_ID = "530";

            public static abstract class EventId {
                public static final String TAP_PROFILE_PHOTO = "5301";
                public static final String TAP_PROFILE_NAME = "5302";
                public static final String TAP_ACCOUNT_ID = "5303";
                public static final String TAP_NICKNAME = "5304";
                public static final String TAP_MY_PLACE = "5305";
                public static final String ACCESS_SERVICES_LIST = "5306";
            }
        }

        /**
         * Settings event IDs start at 5400 rather than at a 1 suffix, unlike the other screens.
         */
        public static abstract class Settings {
            public static final String SCREEN_ID = "540";

            public static abstract class EventId {
                public static final String LANGUAGE = "5400";
                public static final String VOICE_WAKE_UP = "5401";
                public static final String PRIVACY = "5402";
                public static final String ABOUT_BIXBY = "5403";
                public static final String SELECT_LANGUAGE = "5404";
                public static final String DEVELOPER_OPTIONS = "5405";

            }

            public static abstract class Privacy {
                public static final String SCREEN_ID = "543";

                public static abstract class EventId {
                    public static final String ALLOW_BIXBY_TO_ACCESS_YOUR_DATA = "5431";
                    public static final String DATA_ACCESS_SETTING_FOR_CAPSULE = "5432";
                }
            }

            /**
             * Shares SCREEN_ID 544 with Personalization below, and the two holders interleave
             * their event IDs: 5441, 5443 and 5444 here, 5442 and 5445 there.
             */
            public static abstract class VoiceResponse {
                public static final String SCREEN_ID = "544";

                public static abstract class EventId {
                    public static final String VOICE_RESPONSE = "5441";
                    public static final String ALWAYS = "5443";
                    public static final String HANDS_FREE_ONLY = "5444";
                }
            }

            public static abstract class Personalization {
                public static final String SCREEN_ID = "544";

                public static abstract class EventId {
                    public static final String PERSONALIZATION = "5442";
                    public static final String PERSONALIZED_BIXBY = "5445";
                }
            }
        }

        public static abstract class Tutorials {
            public static final String SCREEN_ID = "550";

            /**
             * The nested holder's name is lower-case; its screen ID 551 follows the parent's 550,
             * and its events 5512 and 5513 begin with 551.
             */
            public static abstract class details {
                public static final String SCREEN_ID = "551";

                public static abstract class EventId {
                    public static final String TAP_SETUP_VOICE_WAKE_UP_BUTTON = "5512";
                    public static final String TAP_SEE_ALL_SERVICES = "5513";
                }

            }

            public static abstract class EventId {
                public static final String TAP_INTRODUCING_BIXBY_ON_WATCH = "5501";
                public static final String TAP_TALKING_TO_BIXBY = "5502";
                public static final String TAP_BIXBY_VOICE_WAKE_UP = "5503";
                public static final String TAP_WHAT_BIXBY_CAN_DO = "5504";
                public static final String TAP_PERSONALIZING_RESULTS = "5505";
                public static final String TAP_SUGGESTED_COMMANDS = "5506";
            }
        }

        /**
         * CapsuleDetail has no screen ID of its own; each of its three tabs carries one, numbered
         * 521, 522 and 523.
         */
        public static abstract class CapsuleDetail {
            public static abstract class Discover {
                public static final String SCREEN_ID = "521";

                public static abstract class EventId {
                    public static final String CP_ACCOUNT_LOGIN = "5211";
                    public static final String VISIT_SERVICE_MANAGE_PAGE = "5212";
                }
            }

            public static abstract class Manage {
                public static final String SCREEN_ID = "522";

                public static abstract class EventId {
                    public static final String GO_TO_DISCOVER_PAGE = "5221";
                    public static final String TAP_NO_PREFERENCE = "5222";
                    public static final String TAP_SET_PREFERENCE = "5223";
                }

            }

            public static abstract class AllCapsules {
                public static final String SCREEN_ID = "523";

                public static abstract class EventId {
                    public static final String VISIT_CAPSULE_DETAIL_PAGE = "5231";
                }

            }
        }

        public static abstract class ContactUs {
            public static final String SCREEN_ID = "571";
            /**
             * SCREEN_ID_HELP has no event IDs here; every ContactUs event begins with 571.
             */
            public static final String SCREEN_ID_HELP = "572";

            public static abstract class EventId {
                public static final String MY_QUESTIONS = "5711";
                public static final String FAQ = "5712";
                public static final String ASK_QUESTIONS = "5713";
                public static final String CALL_CUSTOMER_CARE = "5714";
                public static final String COMMUNITY = "5715";
                public static final String EMAIL_CUSTOMER_SERVICE = "5716";
                public static final String REPORT_A_PROBLEM = "5717";
            }
        }
    }

    /**
     * ID holds the key name, while the other entries are values, each beginning with ID_. SETTINGS
     * holds ID_SETTINGS_VIEW, which adds a word that the constant name lacks.
     */
    public static abstract class ViewId {
        public static final String ID = "VIEW_ID";
        public static final String CAPSULE_DETAIL = "ID_CAPSULE_DETAIL";
        public static final String TUTORIAL_DETAILS_VIEW = "ID_TUTORIAL_DETAILS_VIEW";
        public static final String DEV_APP_SIGN_IN = "ID_DEV_APP_SIGN_IN";
        public static final String PLAYER_CP_ACCOUNT_LINK = "ID_PLAYER_CP_ACCOUNT_LINK";
        public static final String SETTINGS = "ID_SETTINGS_VIEW";
    }

    /**
     * Short camelCase or lower-case names with no prefix; PD is kept exactly as the two-letter
     * value pd.
     */
    public static abstract class AppUdpateCheck {

        public static final String CSC = "csc";
        public static final String MCC = "mcc";
        public static final String MNC = "mnc";
        public static final String APP_ID = "appId";
        public static final String CALLER_ID = "callerId";
        public static final String VERSION_CODE = "versionCode";
        public static final String SDK_VER = "sdkVer";
        public static final String SYSTEM_ID = "systemId";
        public static final String PD = "pd";
        public static final String DEVICE_ID = "deviceId";
    }


    public static abstract class Uri {
        /**
         * Despite the holder's name, only some entries are package names; several are dotted
         * intent action strings. Pass each one to the API that matches its form.
         */
        public static abstract class Package {
            public static final String SAMSUNG_ACCOUNT = "com.osp.app.signin";
            public static final String SAMSUNG_ACCOUNT_MY_INFORMATION = "com.samsung.android.samsungaccount.action.OPEN_MYINFORMATION";
            public static final String SAMSUNG_ACCOUNT_SETTING = "com.msc.action.samsungaccount.accountsetting";
            public static final String SAMSUNG_ACCOUNT_OPEN_PLACES = "com.samsung.android.samsungaccount.action.OPEN_PLACES";
            public static final String SAMSUNG_ACCOUNT_CONNECTED_SERVICE_PAGE = "com.samsung.android.mobileservice.action.ACTION_WEBVIEW_WITH_PASSWORD_EXTERNAL";
            public static final String GALAXY_WEARABLE_MANAGER = "com.samsung.android.app.watchmanager";
            public static final String SAMSUNG_PLUS = "com.samsung.oh";
            public static final String SAMSUNG_MEMBERS = "com.samsung.android.voc";
        }

        public static abstract class Provider {
            /**
             * A content-scheme URI string, the form a ContentResolver query takes after Uri.parse.
             */
            public static final String SAMSUNG_ACCOUNT_PLACE_PROVIDER = "content://com.samsung.android.unifiedprofile/location";
        }

        /**
         * Relative path strings, each starting with a slash and carrying no scheme or host.
         */
        public static final String BIXBY_SAMSUNG_ACCOUNT_INFO = "/bixby/plugin/saInfo";
        public static final String BIXBY_PROV_ONBOARDING = "/bixby/provisioning/onboarding";
        public static final String BIXBY_PROVISIONING_ONDEVICETESTING = "/bixby/provisioning/onDeviceTesting";
        public static final String BIXBY_ASSISTANT_HOME = "/bixby/plugin/assistantHome";
        public static final String BIXBY_LOGIN = "/bixby/bixbyvoice/saLogin";
        public static final String BIXBY_VOICE_SETTINGS = "/bixby/bixbyvoice/settings";
        public static final String BIXBY_ONBOARDING_STATUS = "/bixby/bixbyvoice/onboardingFinished";
        public static final String BIXBY_MARKET_PLACE = "/bixby/plugin/marketplace";
        public static final String BIXBY_PLUGIN_AUTH_CODE = "/bixby/plugin/authCode";
        public static final String BIXBY_PLUGIN_PROVISIONING = "/bixby/plugin/provisioning";
        public static final String BIXBY_DEVICE_BT_ALIAS_NAME = "/bixby/watchManager/watchInfo";
        public static final String BIXBY_HIDDEN_SETTING = "/bixby/bixbyvoice/bixbyHiddenSetting";
        public static final String DOG_FOODING = "/bixby/plugin/dogfooding";
        /**
         * A package name, not a path like its neighbours.
         */
        public static final String PHONE_BIXBY_CLIENT_PACKAGENAME = "com.samsung.android.bixby.agent";
        /**
         * Both store URLs end with the same id as PHONE_BIXBY_CLIENT_PACKAGENAME, so renaming that
         * package means updating all three strings together.
         */
        public static final String PHONE_BIXBY_CLIENT_APPSTORE_URL = "https://play.google.com/store/apps/details?id=com.samsung.android.bixby.agent";
        public static final String PHONE_BIXBY_CLIENT_GALAXY_STORE_URL= "http://apps.samsung.com/appquery/appDetail.as?appId=com.samsung.android.bixby.agent";
        /**
         * Another relative path of the same form as the ones above, even though it is declared
         * after the package and store entries.
         */
        public static final String BIXBY_PROVISIONING_SYNC= "/bixby/provisioning/sync";
    }
}
