/*
 * Holds the string keys used as action names with the action manager, grouped by nested annotation
 * types that act only as namespaces for the constants. Because retention is SOURCE, the annotation
 * exists only for source-level checks and is absent at run time. Every key is a map key in the
 * manager, so each string has to stay unique or one registration would replace another.
 */
package com.samsung.android.weather.ui.common.content.action;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This annotation interface is interface to implement consumer in the domain.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WXConsumerAction {

    @interface Weather {
        @interface GearRequest {
            /**
             * Distinct from GearProvider.GearRequest.REFRESH below, so the outer qualifier decides
             * which consumer runs.
             */
            String REFRESH = "weather_gear_request_refresh";
        }
    }

    @interface GearProvider {

        @interface WeatherRequest {
            String SEND_INFO_TO_GEAR = "gear_provider_weather_request_send_weather_information";

            String DATA_SYNC_WITH_GEAR = "gear_provider_weather_request_data_sync_with_gear";
            String SEND_ERROR_TO_GEAR = "gear_provider_weather_request_send_error";
        }

        @interface GearRequest {
            String REFRESH = "gear_provider_gear_request_refresh";
            String FETCH = "gear_provider_gear_request_fetch";
            String DETAIL = "gear_provider_gear_request_launch_detail";
            String SEARCH = "gear_provider_gear_request_launch_search";
            String LOCATIONS = "gear_provider_gear_request_launch_locations";
            String GET_CURRENT_LOCATION = "gear_provider_gear_request_current_location";
            String GET_BLE_CURRENT_LOCATION = "gear_provider_gear_request_ble_current_location";
            String NOTIFICATION_REMOVAL = "gear_provider_gear_request_remove_notification";
            String  DEVICE_CONNECTED= "gear_provider_gear_connected";
            String  DEVICE_DISCONNECTED= "gear_provider_gear_disconnected";
        }
    }

}
