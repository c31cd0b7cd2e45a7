/*
 * Shared keys and values for location results that SAFMDLocationHelper places in Bundles, plus
 * index positions into its four-slot address array.
 */
package com.samsung.accessory.goproviders.safindmyphone;

public interface SAFindMyPhoneConstants {
    String FMP_FOUNDDEVICE_REQ = "fmp-founddevice-req";
    String MGR_HOST_LOCATION_RESPONSE = "mgr_host_location_res";
    String MGR_HOST_NUMBER_RESPONSE = "mgr_fmd_host_number_res";
    String MGR_LOCATION_GET_RESPONSE = "mgr_location_share_setting_res";
    String MGR_LOCATION_SETTING_GET_RES = "mgr_location_setting_get_res";
    String MGR_LOCATION_SETTING_SET_RES = "mgr_location_setting_set_res";
    /**
     * Keys in the Bundle sent with what 100; sender and receiver only match when both use these
     * constants.
     */
    String MSG_ADDRESS = "address";
    String MSG_CITY = "city";
    String MSG_COUNTRY = "country";
    String MSG_COUNTRY_CODE = "countryCode";
    String MSG_HM_LOCSETTING = "msgHMLocSetting";
    String MSG_LATITUDE = "latitude";
    String MSG_LONGITUDE = "logitude";
    String MSG_PHONE_LOCSETTING = "msgPhoneLocSetting";
    String MSG_RESULT = "msgResult";
    String MSG_TIMESTAMP = "time";
    /**
     * RESULT_FAIL and RESULT_INCOMING_CALL are both 1, so a receiver cannot tell them apart by
     * value.
     */
    int RESULT_FAIL = 1;
    int RESULT_INCOMING_CALL = 1;
    int RESULT_SUCCESS = 0;
    int VALUE_INVALID = -1;
    int VALUE_OFF = 0;
    int VALUE_ON = 1;

    /**
     * Slot indices 0 to 3 into the array from getLocationDetails(); they must stay distinct and
     * below 4.
     */
    int MSG_LOC_COUNTRY_CODE = 3;

    int MSG_LOC_DETAILS_ADDRESS = 0;

    int MSG_LOC_DETAILS_CITY = 1;

    int MSG_LOC_DETAILS_COUNTRY = 2;
    public static final int SVIEWMINI_COVER_WIDTH = 1002;
    public static final int SVIEWMINI_COVER_HEIGHT = 426;
}
