/*
 * Base class for plugin finders: discoverPlugin returns without discovering anything when the
 * release is ReleaseID.PC, and otherwise passes the same context and listener to the subclass's
 * doPluginDiscover.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.conf.ReleaseID;
import com.att.halox.common.core.PluginDiscoveryListener;

public  abstract class DroidDeviceLogicPluginFinder implements PluginFinder {

    /**
     * Called only through discoverPlugin, after the release check.
     */
    public abstract void doPluginDiscover(Context context, PluginDiscoveryListener pluginDiscoveryListener );

    @Override
    public void discoverPlugin(Context context, PluginDiscoveryListener pluginDiscoveryListener) {
        LogUtils.e("DefaultPluginManager", " in DroidDeviceLogicPluginFinder .......");
        if (ReleaseID.PC.equals(SdkConfiguration.make_Release)) {
            LogUtils.e("DefaultPluginManager", " in PC plateform,just giveup in DroidDeviceLogicPluginFinder  .......");
            return;
        }
        doPluginDiscover(context,pluginDiscoveryListener);
    }

}
