/*
 * Byte constants for the watch weather protocol: message IDs and the tags that come before each
 * parameter in a packet. Fields of an annotation type are implicitly public static final, and
 * these literal constants are inlined at compile time, so SOURCE retention does not limit their
 * use by the filters.
 */
package com.samsung.android.weather.gear.provider.content.publish.converter.bytearray.filter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WXGMessageFilterKey {
	/**
	 * Message type IDs; their values overlap the parameter tags below, so a byte's meaning depends
	 * on where it sits in the packet.
	 */
	byte MSG_ID_WEATHER_ADD_CURRENT_LOCATION_REQ = 0x0;
	byte MSG_ID_WEATHER_INFO_REQ = 0x1;
	byte MSG_ID_WEATHER_ERROR_RES = 0x3;
	byte MSG_ID_WEATHER_INFO_RES = 0x4;

	byte MSG_PARAM_ID_WEATHER_ACK_ID = 0x1;
	byte MSG_PARAM_ID_WEATHER_ERROR_ID = 0x2;

	byte MSG_PARAM_ID_WEATHER_SETTING_TEMP_SCALE = 0x6;
	byte MSG_PARAM_ID_WEATHER_SETTING_AUTO_REFRESH_DURATION = 0x7;
	byte MSG_PARAM_ID_WEATHER_SETTING_IS_CURRENT_LOCATION = 0x8;
	byte MSG_PARAM_ID_WEATHER_SETTING_CP_TYPE = 0x9;
	byte MSG_PARAM_ID_WEATHER_SETTING_SHOW_USE_LOCATION_POPUP = 0x0a;
	byte MSG_PARAM_ID_WEATHER_SETTING_NOTIFICATION_POPUP = 0x0b;
	byte MSG_PARAM_ID_WEATHER_SETTING_NOTIFICATION_SET_TIME = 0x0c;

	/**
	 * Tags appended by the location and hourly filters; hourly tags are followed by an entry index
	 * before the value.
	 */
	byte MSG_PARAM_ID_WEATHER_INFO_CITY_NAME = 0x0d;
	byte MSG_PARAM_ID_WEATHER_INFO_CITY_STATE = 0x0e;
    byte MSG_PARAM_ID_WEATHER_INFO_UPDATE_DATE = 0x0f;
    byte MSG_PARAM_ID_WEATHER_INFO_TEMP = 0x10;
    byte MSG_PARAM_ID_WEATHER_INFO_HIGH_TEMP = 0x11;
    byte MSG_PARAM_ID_WEATHER_INFO_LOW_TEMP = 0x12;
    byte MSG_PARAM_ID_WEATHER_INFO_TIME_ZONE = 0x13;
    byte MSG_PARAM_ID_WEATHER_INFO_HOURLY_TIME = 0x14;   // int : time
    byte MSG_PARAM_ID_WEATHER_INFO_HOURLY_ICON_NUM_CONVERTED = 0x15;
    byte MSG_PARAM_ID_WEATHER_INFO_HOURLY_CUR_TEMP = 0x16; // short : temp
	byte MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_NUM_CONVERTED = 0x17;
	byte MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_IS_DAY = 0x18;
	byte MSG_PARAM_ID_WEATHER_INFO_NO_CITY_ADDED = 0x19;
	byte MSG_PARAM_ID_WEATHER_INFO_HOURLY_ICON_IS_DAY = 0x21;
	byte MSG_PARAM_ID_WEATHER_SETTING_LOCTION_ON = 0x20;
}
