/*
 * Claims sub-area support unconditionally and names its service "edge_manager".
 */
package com.samsung.android.weather.infrastructure.system.android.impl;

import com.samsung.android.weather.infrastructure.system.libinterface.IEdgeManager;

/**
 * EdgeManager Interface Implementation.
 */
public class EdgeManagerImpl implements IEdgeManager {
    @Override
    public boolean isSupportSubArea() {
        return true;
    }

    @Override
    public String getServiceName() {
        return "edge_manager";
    }
}
