// Stand-in for the AT&T Halo SDK plugin discovery callback, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.bridge.BridgeReflect;
import com.dalvarel.IProtocol.bridge.IPlugin;

public interface PluginDiscoveryListener {
    void onXPluginFound(IPlugin objBasedPlugin);

    void onObjectBasedPluginFound(BridgeReflect bridgeReflect);
}
