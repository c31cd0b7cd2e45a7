package com.samsung.android.weather.infrastructure.system.sep;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static final int forced_restricted_csc_list = 2130903053;
        public static final int restricted_csc_list = 2130903069;
    }
}
