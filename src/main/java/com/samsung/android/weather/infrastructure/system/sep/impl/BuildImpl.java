/*
 * Exposes the platform value Build.VERSION.SEM_INT through IBuild under the service key "build".
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.os.Build;

import com.samsung.android.weather.infrastructure.system.libinterface.IBuild;

public class BuildImpl implements IBuild {
    @Override
    public int getSemInt() {
        return Build.VERSION.SEM_INT;
    }

    @Override
    public String getServiceName() {
        return "build";
    }
}
