/*
 * Holds one plugin's id, an object, and three reflected Method handles for install, run and
 * uninstall, so they can be kept together and invoked later by reflection. Every field can be
 * changed through its setter and none is checked, so any of them may be null.
 */
package com.att.halox.common.bridge;

import java.lang.reflect.Method;

public class BridgeReflect {
    private String plugin_id;
    private Object objectItself;
    /**
     * Each handle is stored as given; nothing here checks that it belongs to the class of
     * objectItself.
     */
    private Method lMethod_installPlugin;
    private Method lMethod_runPlugin;
    private Method lMethod_uninstallPlugin;

    public BridgeReflect(String plugin_id, Object objectItself, Method lMethod_installPlugin, Method lMethod_runPlugin, Method lMethod_uninstallPlugin) {
        this.plugin_id = plugin_id;
        this.objectItself = objectItself;
        this.lMethod_installPlugin = lMethod_installPlugin;
        this.lMethod_runPlugin = lMethod_runPlugin;
        this.lMethod_uninstallPlugin = lMethod_uninstallPlugin;
    }

    public String getPlugin_id() {
        return plugin_id;
    }

    public void setPlugin_id(String plugin_id) {
        this.plugin_id = plugin_id;
    }

    public Method getlMethod_installPlugin() {
        return lMethod_installPlugin;
    }

    public void setlMethod_installPlugin(Method lMethod_installPlugin) {
        this.lMethod_installPlugin = lMethod_installPlugin;
    }

    public Method getlMethod_runPlugin() {
        return lMethod_runPlugin;
    }

    public void setlMethod_runPlugin(Method lMethod_runPlugin) {
        this.lMethod_runPlugin = lMethod_runPlugin;
    }

    public Method getlMethod_uninstallPlugin() {
        return lMethod_uninstallPlugin;
    }

    public void setlMethod_uninstallPlugin(Method lMethod_uninstallPlugin) {
        this.lMethod_uninstallPlugin = lMethod_uninstallPlugin;
    }

    public Object getObjectItself() {
        return objectItself;
    }

    public void setObjectItself(Object objectItself) {
        this.objectItself = objectItself;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and each Method prints through Method.toString, which gives
        // its declaring class, name and parameter types, so the output shows which signature was
        // bound.
        return "BridgeReflect{" +
                "plugin_id=" + plugin_id +
                ", objectItself=" + objectItself +
                ", lMethod_installPlugin=" + lMethod_installPlugin +
                ", lMethod_runPlugin=" + lMethod_runPlugin +
                ", lMethod_uninstallPlugin=" + lMethod_uninstallPlugin +
                '}';
    }
}
