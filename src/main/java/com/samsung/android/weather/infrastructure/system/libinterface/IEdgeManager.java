/*
 * Declares a system service with one boolean query for sub-area support.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IEdgeManager extends ISystemService {
    /**
     * if support SUBAREA
     */
    public boolean isSupportSubArea();


}
