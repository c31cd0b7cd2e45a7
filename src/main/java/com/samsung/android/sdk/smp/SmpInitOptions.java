package com.samsung.android.sdk.smp;

import java.util.HashMap;
import java.util.Map;

/**
 * A builder-style holder for init options; values are stored as strings and a later set overrides
 * an earlier one.
 */
public class SmpInitOptions {
    private Map<Option, String> options;

    public SmpInitOptions() {
        options = new HashMap<>();
    }

    public SmpInitOptions set(Option option, String value) {
        options.put(option, value);
        return this;
    }

    public String get(Option option) {
        return options.get(option);
    }

    /**
     * Tells an option that was set to null apart from one that was never set, which get alone
     * cannot do.
     */
    public boolean has(Option option) {
        return options.containsKey(option);
    }

    public enum Option {
        /**
         * whether to force user based opt-in or not.
         */
        ENABLE_USER_BASED_OPT_IN,

        /**
         * whether debug mode or not.
         */
        ENABLE_DEBUG_MODE,

        /**
         * SPP app id set by code.
         */
        SPP_APPID,

        /**
         * whether to turn on multi-process mode or not.
         */
        MULTI_PROCESS_MODE,
    }
}
