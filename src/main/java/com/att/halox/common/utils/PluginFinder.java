/*
 * Contract for looking up a plugin with a Context, reporting the result through the given listener
 * rather than a return value.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.core.PluginDiscoveryListener;

public interface PluginFinder {

    void discoverPlugin(Context context, PluginDiscoveryListener listener);

}
