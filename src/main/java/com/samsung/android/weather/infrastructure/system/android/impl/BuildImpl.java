/*
 * Maps the running Android SDK level to a fixed integer returned by getSemInt.
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import android.os.Build;

import com.samsung.android.weather.infrastructure.system.libinterface.IBuild;

/**
 * Build Interface Implementation.
 */
public class BuildImpl implements IBuild {
    @Override
    public int getSemInt() {
        // Each listed level from N to O_MR1 gets its own value; for example O_MR1 gives 2701, and
        // any level not listed, older or newer, falls through to 2801.
        switch (android.os.Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.N:
                return 2402;
            case Build.VERSION_CODES.N_MR1:
                return 2501;
            case Build.VERSION_CODES.O:
                return 2601;
            case Build.VERSION_CODES.O_MR1:
                return 2701;
            default:
                return 2801;
        }
    }

    @Override
    public String getServiceName() {
        return "build";
    }
}
