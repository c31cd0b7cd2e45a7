/*
 * Groups the weather app's deep-link constants as nested annotation types: intent actions, extra
 * keys, result and request codes, and numeric origin codes. Fields in an annotation type are
 * implicitly public static final, so callers use them as plain constants such as
 * From.External.GEAR or Key.DeepLink.EXTERNAL_FROM. SOURCE retention drops the annotation itself
 * at compile time, while the primitive and String constants are inlined wherever they are used.
 * WXCompatActivity reads the DeepLink keys from launch intents and compares the values it finds
 * with the From codes.
 */
package com.samsung.android.weather.ui.common.app.deeplink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXDeepLinkConstant {

    /**
     * Four distinct values starting at 1, so none of them equals 0, the default returned for a
     * missing int extra.
     */
    @interface Policy {

        int NONE = 1;
        int PERMISSION = 2;
        int RESTORE = 3;
        int MIGRATION = 4;
    }

    @interface Action {
        /**
         * Action strings that are compared with Intent.getAction().
         */
        @interface External {
            @interface Weather {
                String SETTING = "com.samsung.android.weather.intent.action.SETTING";
                String CITY_LIST = "com.samsung.android.weather.intent.action.CITYLIST";
                String DETAIL = "com.samsung.android.weather.intent.action.DETAIL";
                String SEARCH = "com.samsung.android.weather.intent.action.SEARCH";
                String MAP = "com.samsung.android.weather.intent.action.MAP";
                String GET_CURRENT_LOCATION = "com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA";
                String USE_CURRENT_LOCATION = "com.samsung.android.weather.intent.action.USE_CURRENT_LOCATION";

                String SETTING_GEAR = "com.sec.android.daemonapp.weather.setting";
                String SETTING_OLD_GEAR = "com.sec.android.widgetapp.weather.setting";
                String SETTING_CALENDAR = "com.sec.android.widgetapp.weather.intent.action.START_ACTIVITY_SETTING_VIEW";
                String SETTING_GLOBAL = "com.sec.android.intent.action.SEC_APPLICATION_SETTINGS";
            }

            @interface Gear {
                String CHECK_NOTIFICATION_ITEM = "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM";
                /**
                 * WXCompatActivity.getLaunchMode treats an intent with this action as a gear
                 * plug-in launch (mode 1).
                 */
                String SETTING = "com.samsung.accessory.saweather.settings";
                String UPS_OFF = "com.samsung.android.gearoplugin.wearable.upsmode_off";
                String REFRESH = "com.samsung.android.providers.weather.saweather.UPDATE_BY_GEAR";
                String SEND_ERROR_MESSAGE = "com.samsung.android.providers.weather.saweather.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK";
                String SEND_ERROR_MESSAGE_TO_GEAR = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK";
                String LAUNCH_WEATHER_SETTING = "com.samsung.android.providers.weather.saweather.launch.weathersetting";
                String ALERT_NOTIFICATION_ITEM = "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM";
                String GEAR_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";
                String DATA_SYNC = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK";
                String SEC_REMOVED_NOTIFICATION_FROM_GEAR = "com.samsung.android.weather.intent.action.REMOVED_NOTIFICATION_FROM_GEAR";
            }
        }

        /**
         * Internal actions are built by appending a suffix to BASE_ACTION, so they all share its
         * prefix; for example, APP is BASE_ACTION followed by ".APP".
         */
        @interface Internal {
            @interface Weather {
                String BASE_ACTION = "com.samsung.android.weather.intent.action.internal";
                String APP = BASE_ACTION + ".APP";
                String ABOUT_WEATHER = BASE_ACTION + ".ABOUT_WEATHER";
                String POLICY = BASE_ACTION + ".POLICY";
                String TERMS_AND_CONDITIONS = BASE_ACTION + ".TERMS_AND_CONDITIONS";
                String OPEN_SOURCE_LICENSE = BASE_ACTION +  ".OPEN_SOURCE_LICENSE";
                String HOW_TO_USE = BASE_ACTION + ".HOW_TO_USE";
                String SETTING = BASE_ACTION + ".SETTING";
                String WIDGET_SETTING = BASE_ACTION + ".WIDGET_SETTING";
                String RECOVERY = BASE_ACTION + ".RECOVERY";
                String MIGRATION = BASE_ACTION + ".MIGRATION";
                String HELP_FAVORITE_LOCATION = BASE_ACTION + ".HELP_FAVORITE_LOCATION";
                String APP_PERMISSIONS = BASE_ACTION + ".APP_PERMISSIONS";
                String PARTICULARS = BASE_ACTION + ".PARTICULARS";
                String PARTICULARS_DRAWER = BASE_ACTION + ".PARTICULARS_DRAWER";
                /**
                 * Deprecated entries still compile to usable constants; the annotation only makes
                 * their uses raise warnings.
                 */
                @Deprecated String REPORT = BASE_ACTION + ".REPORT";
                @Deprecated String WEATHER_GOOGLE_MAP = BASE_ACTION + ".WEATHER_GOOGLE_MAP";
                @Deprecated String WEATHER_A_MAP = BASE_ACTION + ".WEATHER_A_MAP";
                @Deprecated String SHOW_ON_WIDGET = BASE_ACTION + ".SHOW_ON_WIDGET";
                String SET_LOCATION_ON_WIDGET = BASE_ACTION + ".SET_LOCATION_ON_WIDGET";
                String LOCATIONS = BASE_ACTION + ".LOCATIONS";
                String GET_CURRENT_LOCATION = BASE_ACTION + ".GET_CURRENT_LOCATION";
                String USE_CURRENT_LOCATION = BASE_ACTION + ".USE_CURRENT_LOCATION";
                String SELECT_LOCATIONS = BASE_ACTION + ".SELECT_LOCATIONS";
                String SELECT_SEARCH = BASE_ACTION + ".SELECT_SEARCH";
                String SEARCH = BASE_ACTION + ".SEARCH";
                String RESTORE = BASE_ACTION + ".RESTORE";
            }

            /**
             * Only the first five entries build on this BASE_ACTION; REFRESH, DATA_SYNC and
             * AUTO_REFRESH use unrelated strings.
             */
            @interface Gear {
                String BASE_ACTION = "com.samsung.android.weather.gear.intent.action.internal";
                String SEARCH = BASE_ACTION + ".SEARCH";
                String LOCATIONS = BASE_ACTION + ".LOCATIONS";
                String USE_CURRENT_LOCATION = BASE_ACTION + ".USE_CURRENT_LOCATION";
                String SETTINGS = BASE_ACTION + ".SETTINGS";
                String DISCONNECTED = BASE_ACTION + ".DEVICE_DISCONNECTED";
                String REFRESH = "com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA_REFRESH";
                String DATA_SYNC = "com.samsung.android.weather.gear.internal.SEND_INFO_TO_CLOCK";
                String AUTO_REFRESH = "com.samsung.android.providers.weather.saweather.action.SAWEATHER_AUTO_REFRESH";
            }
        }
    }

    /**
     * Extra names for Intent put and get calls. The same literal can appear in more than one
     * group: "from" and "PACKAGE" are in both External and DeepLink.
     */
    @interface Key {

        @interface Gear {

            String NOTIFICATION_PACKAGE_NAME = "NOTIFICATION_PACKAGE_NAME";
        }

        @interface External {

            String PACKAGE = "PACKAGE";
            String WEATHER_FROM_TO_DETAIL = "where_from_to_details";
            String GLOBAL_SETTING = "from_settings";
            String SETTING_MODE = "SETTING_MODE";
            String FROM = "from";
            String LOCATION = "searchlocation";
            String LAUNCHER_MODE = "launcher_mode";
        }

        /**
         * WXCompatActivity reads EXTERNAL_FROM, INTERNAL_FROM, PACKAGE_NAME, WIDGET_ID and
         * LOCATION from its launch intent using these keys.
         */
        @interface DeepLink {

            String PACKAGE = "PACKAGE";
            String PACKAGE_NAME = "package_name";
            String WIDGET_ID = "widget_id";
            String LOCATION = "location_key";
            String RESERVED_ACTION = "reserved_action";
            String RESERVED_FLAGS = "reserved_flags";
            String EXTERNAL_FROM = "externalFrom";
            String INTERNAL_FROM = "internalFrom";
            String FLAG = "flags";
            String FROM = "from";
            String IS_SAVED_LOCATION = "is_saved_location";
        }
    }

    @interface Value {

        @interface External {

            int DAYLITE = 4005;
            int HOMEMODE = 4006;
        }
    }

    /**
     * RESULT_CANCELED equals Activity.RESULT_CANCELED (0). The nested RESULT_OK values differ from
     * each other and from Activity.RESULT_OK (-1), so results can be told apart by value.
     */
    @interface ResultCode {

        int RESULT_CANCELED = 0;

        @interface SelectCity {

            int RESULT_OK = 4097;
        }

        @interface Precondition {

            int RESULT_OK = 8193;
        }
    }

    /**
     * Request codes for startActivityForResult. All seven values are distinct across the groups,
     * so onActivityResult can match each one on its own.
     */
    @interface RequestCode {

        @interface Search {

            int DETAIL_TO_SEARCH = 120001;
            int LOCATIONS_TO_SEARCH = 12000;
            int SPEECH_RECOGNITION = 1202;
        }

        @interface Map {

            int DETAIL_TO_MAP = 26999;
            int SEARCH_TO_MAP = 24999;
        }

        @interface Locations {

            int LOCATIONS_TO_SETTINGS = 21999;
        }

        @interface Widget {

            int SET_LOCATION_ON_WIDGET = 25999;
        }
    }

    /**
     * Origin codes passed as int extras. The Internal and External sets are read from different
     * keys, so a number that appears in both, such as 269 for Weather.FACE_WIDGET and
     * External.SELECT_CITY, is not confused.
     */
    @interface From {

        @interface Internal {

            /**
             * NONE and LIMIT are exclusive bounds: getLaunchMode counts 513 through 767 as gear
             * origins, a range that covers DETAIL through SETTING.
             */
            @interface Gear {

                int NONE = 512;
                int DETAIL = 513;
                int LOCATIONS = 514;
                int SEARCH = 515;
                int SETTING = 516;
                int LIMIT = 768;
            }

            /**
             * NONE is 0, the default for a missing extra. LIMIT is 511, just below Gear.NONE
             * (512), so the two internal ranges do not overlap.
             */
            @interface Weather {

                int NONE = 0;
                int DAEMON = 143;
                int DETAIL = 144;
                int LOCATIONS = 145;
                int SEARCH = 146;
                int MAP = 147;
                int SETTING = 148;
                int WIDGET = 257;
                int NOTIFICATION = 258;
                int FACE_WIDGET = 269;
                int WIDGET_SETTING = 271;
                int MAIN = 272;
                int BACKUP = 273;
                int CP = 274;
                int SELECT_LOCATIONS = 275;
                int LIMIT = 511;
            }
        }

        /**
         * Int codes read from the EXTERNAL_FROM extra; NONE is 0, the value returned when the
         * extra is missing.
         */
        @interface External {

            String GEAR_CONNECT = "GearConnect";

            /**
             * These are String codes, unlike the int codes below, so compare them with equals
             * rather than ==.
             */
            @interface Setting {

                String GEAR = "3";
                String DEFAULT = "0";
                String CURRENT_AGREE = "6";
                String GLOBAL_SETTING = "7";
            }

            int NONE = 0;
            int DAY_LITE = 260;
            int EDGE = 261;
            int BIXBY = 262;
            int HOME_MODE = 263;
            int GEAR = 264;
            int APP_ICON = 265;
            int GLOBAL_SETTING = 266;
            int CURRENT_AGREE = 267;
            int CALENDAR = 268;
            int SELECT_CITY = 269;
            int SEARCH = 270;
            int SMART_THINGS = 271;
            int COMPLICATION = 272;
        }
    }

    /**
     * Two distinct error codes starting at 1.
     */
    @interface Error {

        int NO_NETWORK = 1;
        int NO_ACTION = 2;
    }
}
