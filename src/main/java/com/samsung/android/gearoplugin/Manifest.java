/*
 * Gathers permission name strings as public static final constants in a nested class, so code can
 * refer to a permission by field instead of repeating the literal string.
 */
package com.samsung.android.gearoplugin;

public final class Manifest {
    /**
     * The lower-case class name gives references the form Manifest.permission.NAME. Each field is
     * named after the last dot-separated segment of its value, including the lower-case
     * wearablelogrequest.
     */
    public static final class permission {

        /**
         * These are compile-time constants, so classes that refer to them must be recompiled to
         * pick up a changed value.
         */
        public static final String WELVEZA = "com.samsung.android.gearrplugin.permission.WELVEZA";
        public static final String ACCESS_CALLBACK = "com.samsung.accessory.permission.ACCESS_CALLBACK";
        public static final String ACCESS_GEAR_PLUGIN = "com.samsung.android.gearplugin.permission.ACCESS_GEAR_PLUGIN";
        public static final String ACCESS_WEARABLE_STATE = "com.samsung.android.hostmanager.permission.ACCESS_WEARABLE_STATE";
        public static final String CAMERA_CONTROLLER_PROVIDER = "com.samsung.accessory.saproviders.sacameracontrolprovider.CAMERA_CONTROLLER_PROVIDER";
        public static final String GEARSEIF = "com.samsung.android.gearseinterface.GEARSEIF";
        public static final String GEAR_DUMP = "com.samsung.android.permission.GEAR_DUMP";
        public static final String READ = "com.samsung.accessory.messageprovider.READ";
        public static final String READ_SAREMINDER = "com.samsung.accessory.saproviders.sareminder.READ_SAREMINDER";
        public static final String RETRY_ALGORITHM = "com.samsung.accessory.saproviders.saemail.RETRY_ALGORITHM";
        public static final String SAWEATHER_ACCESS_PROVIDER = "com.samsung.accessory.saweather.SAWEATHER_ACCESS_PROVIDER";
        public static final String START_NORMAL_ACTIVITY = "com.samsung.android.weather.gear.provider.permission.START_NORMAL_ACTIVITY";
        public static final String WRITE = "com.samsung.accessory.messageprovider.WRITE";
        public static final String WRITE_SAREMINDER = "com.samsung.accessory.saproviders.sareminder.WRITE_SAREMINDER";
        public static final String wearablelogrequest = "samsung.permission.wearablelogrequest";

        /**
         * Both constructors are empty and the classes hold only static constants, so instances
         * carry no state.
         */
        public permission() {
        }
    }

    public Manifest() {
    }
}
