/*
 * Single-method contract that takes a plugin ID string to uninstall that plugin.
 */
package com.att.halox.common.pluginBoss;

public interface PluginMemeryUninstaller {

	public void uninstallPlugin(String pluginID);
}
