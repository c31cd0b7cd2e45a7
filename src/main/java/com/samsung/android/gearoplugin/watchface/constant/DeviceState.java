/*
 * Holds four string keys for device states: idle, sending data, disconnected and power saving.
 */
package com.samsung.android.gearoplugin.watchface.constant;

public class DeviceState {
    public static final String DATA_SENDING_STATE = "data_sending_state";
    public static final String DISCONNECTED_STATE = "disconnected_state";
    public static final String IDLE_STATE = "idle_state";
    public static final String POWER_SAVING_STATE = "power_saving_state";
}
