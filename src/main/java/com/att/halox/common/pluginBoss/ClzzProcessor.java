package com.att.halox.common.pluginBoss;

import com.att.halox.common.core.PluginDiscoveryListener;

/**
 * interface that processes discovered class
 *
 */
public interface ClzzProcessor {

    void processClazz(Class theClz, PluginDiscoveryListener discoveryListener);
}
