/*
 * Answers edge support: isSupportSubArea always returns true and the service name is
 * "edge_manager", with no device query made.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import com.samsung.android.weather.infrastructure.system.libinterface.IEdgeManager;

public class EdgeManagerImpl implements IEdgeManager {

    public EdgeManagerImpl() {
        super();
    }

    public String getServiceName() {
        return "edge_manager";
    }

    public boolean isSupportSubArea() {
        return true;
    }
}
