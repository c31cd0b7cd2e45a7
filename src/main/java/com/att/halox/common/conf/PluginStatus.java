package com.att.halox.common.conf;

/**
 * Enum for plugin status
 */
public enum PluginStatus {
    /**
     * The plugin preprocess status
     */
    PLUGIN_PREPROCESS,
    /**
     * The plugin found status
     */
    PLUGIN_FOUND,
    /**
     * The plugin not found status
     */
    PLUGIN_NOT_FOUND,
    /**
     * The plugin invoke complete status
     */
    PLUGIN_INVOKE_COMPLETE
}
