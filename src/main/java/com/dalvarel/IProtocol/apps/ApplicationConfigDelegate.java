/*
 * Holds process-wide application settings in a static map that an AppParamConfigurations callback
 * fills once and callers then read by name. configApplication creates a ConcurrentHashMap on first
 * use and hands it to configs.configApp only on the first accepted call; readApplicationConfig
 * returns null for an empty or null name, or until the map has entries.
 */
package com.dalvarel.IProtocol.apps;

import com.dalvarel.IProtocol.log.UniversalLogHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Application-Config Delegate.
 * <p>{@code configures} store application's configured params.
 * 
 */
public class ApplicationConfigDelegate {
    /**
     * Configured app params which in map {@code Map<String,Object>}
     */
    private static Map<String,Object> configures;
    
    /**
     * Application's config status.
     */
    private static boolean alreadyInitialized = false;
    
    public static void configApplication(AppParamConfigurations configs) {
        if (configs == null)
            return;
        if (configures == null)
            configures = new ConcurrentHashMap<String,Object>();
        // Later calls only log an error; if the first callback adds nothing, the flag is still
        // set, so the map stays empty and every read returns null.
        if (configures.isEmpty() && !alreadyInitialized) {
            configs.configApp(configures);
            alreadyInitialized = true;
        } else {
            UniversalLogHolder.e("ApplicationConfigDelegate","Application already been configured!!!!!");
        }
    }
    
    public static Object readApplicationConfig(String name) {
        if ("".equals(name) || name == null)
            return null;
        if (configures == null)
            return null;
        if (configures.isEmpty())
            return null;
        return configures.get(name);
    }
}
