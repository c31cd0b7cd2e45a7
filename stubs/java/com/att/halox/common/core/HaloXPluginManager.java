// Stand-in for the AT&T Halo SDK plugin manager API, written from DefaultPluginManager and its callers.
package com.att.halox.common.core;

import android.content.Context;

public interface HaloXPluginManager {
    void invokePlugin(Context context, String plugin, String param, Object dataCallBack);

    boolean isPluginAvaiable(String pluginId);

    void destroyPlugin(Context context);
}
