/*
 * Declares a system service with a single integer getter, getSemInt.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IBuild extends ISystemService {

    int getSemInt();
}
