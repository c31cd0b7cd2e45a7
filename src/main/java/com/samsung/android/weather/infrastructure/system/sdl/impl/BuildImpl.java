/*
 * Gives fixed build facts: getSemInt always returns 2301 and the service name is "build", so
 * nothing is read from the device.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import com.samsung.android.weather.infrastructure.system.libinterface.IBuild;

public class BuildImpl implements IBuild {

    public BuildImpl() {
        super();
    }

    public int getSemInt() {
        return 2301;
    }

    public String getServiceName() {
        return "build";
    }
}
