/*
 * Keeps a process-wide registry of plugins and routes calls to them by plugin id. The single
 * manager instance is created on first request, and its constructor asks a plugin finder to
 * discover plugins. The finder reports each one through a static discovery listener, which stores
 * it in one of two static maps: one for IPlugin objects and one for reflection-based BridgeReflect
 * entries. invokePlugin looks a plugin up in those maps and runs it, sending PluginStatus updates
 * to the callback when it is a PluginListener. The static uninstaller removes ids from both maps.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.bridge.BridgeReflect;
import com.att.halox.common.conf.PluginStatus;
import com.att.halox.common.core.HaloXPluginManager;
import com.att.halox.common.core.PluginDiscoveryListener;
import com.att.halox.common.core.PluginListener;
import com.att.halox.common.pluginBoss.ClazzUtils;
import com.att.halox.common.pluginBoss.PluginMemeryUninstaller;
import com.dalvarel.IProtocol.bridge.IPlugin;
import com.dalvarel.IProtocol.log.UniversalLogSupporter;
import com.dalvarel.itool.SystemUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class DefaultPluginManager implements HaloXPluginManager {

    /**
     * Returns the one static listener that all instances share, so anything reported to it goes
     * into the same static maps that invokePlugin and isPluginAvaiable read.
     */
    public PluginDiscoveryListener getPluginDiscoveryListener(){
         return pluginDiscoveryListener;
    }

    /**
     * Discovery runs inside the constructor, so it happens once, when the singleton is first
     * built. The static maps and pluginDiscoveryListener are initialized when the class loads, so
     * they already exist at this point.
     */
    private DefaultPluginManager(Context c) {
        context = c;
        jarPluginFinder = new DefaultPluginDiscover(ClazzUtils.getClzzProcessors());
        initPlugins();
    }

    /**
     * Lazy singleton: the first call builds the manager with c and runs discovery. Later calls
     * return the same instance and ignore their Context argument.
     */
    public static HaloXPluginManager getHaloXPluginManager(Context c) {
        if (haloXPluginManager == null) {
            haloXPluginManager = new DefaultPluginManager(c);
        }
        return haloXPluginManager;
    }

    //the instance of plugin manager
    private static HaloXPluginManager haloXPluginManager;
    /**
     * The Context from the first getHaloXPluginManager call; it is used only for plugin discovery.
     */
    private final Context context;
    private final PluginFinder jarPluginFinder;

    private void initPlugins() {
        jarPluginFinder.discoverPlugin(context, pluginDiscoveryListener);
    }

    //the map to cache the object_based plugin
    private static final Map<String, BridgeReflect> obj_plugins = new HashMap<>();
    //the map to cache the jar_based plugin,
    private static final Map<String, IPlugin> iPlugins = new HashMap<>();

    //the delegation to uninstall the plugin from memory
    public static PluginMemeryUninstaller pluginMemeryUninstaller = new PluginMemeryUninstaller() {
        @Override
        public void uninstallPlugin(String plugin_id) {
            // A null or empty id is ignored. Otherwise the id is removed from both maps, so
            // isPluginAvaiable then returns false for it, whichever kind of plugin it was.
            if (SystemUtil.isTxtEmpty(plugin_id)) {
                return;
            }
            iPlugins.remove(plugin_id);
            obj_plugins.remove(plugin_id);
        }
    };
    //log provider
    public static final UniversalLogSupporter LOG_SUPPORTER=new UniversalLogSupporter() {
        @Override
        public void w(String TAG, String L) {
            LogUtils.w(TAG,L);
        }
        @Override
        public void e(String TAG, String L) {
            LogUtils.e(TAG,L);
        }
        @Override
        public void d(String TAG, String L) {
            LogUtils.d(TAG,L);
        }
        @Override
        public void i(String TAG, String L) {
            LogUtils.i(TAG,L);
        }
        @Override
        public void v(String TAG, String L) {
            LogUtils.v(TAG,L);
        }
    };
    /**
     * Each discovered plugin is stored under its own reported id; a later plugin with the same id
     * replaces the earlier one in that map.
     */
    private static final PluginDiscoveryListener pluginDiscoveryListener = new PluginDiscoveryListener() {
        @Override
        public void onXPluginFound(IPlugin objBasedPlugin) {
            iPlugins.put(objBasedPlugin.PluginID(), objBasedPlugin);
        }

        @SuppressWarnings("unused")
        @Override
        public void onObjectBasedPluginFound(BridgeReflect bridgeReflect) {
            obj_plugins.put(bridgeReflect.getPlugin_id(), bridgeReflect);
        }
    };

    /**
     * Status updates go only to a callback that implements PluginListener; any callback is still
     * passed to the plugin. For a found plugin the order is PLUGIN_PREPROCESS, PLUGIN_FOUND, the
     * run, then PLUGIN_INVOKE_COMPLETE. An unknown id gets PLUGIN_PREPROCESS followed by
     * PLUGIN_NOT_FOUND.
     */
    @Override
    public void invokePlugin(Context context, String plugin , String param , final Object dataCallBack) {
        LogUtils.d("DefaultPluginManager", "plugin details XPlugin:" + iPlugins.size() + ",independent Plugins:" + obj_plugins.size());
        // An empty id is reported as PLUGIN_NOT_FOUND straight away, without the PLUGIN_PREPROCESS
        // step.
        if (SystemUtil.isTxtEmpty(plugin)) {
            if (dataCallBack!=null&&dataCallBack instanceof PluginListener){
                ((PluginListener) dataCallBack).onPluginStatus(PluginStatus.PLUGIN_NOT_FOUND);
            }
            LogUtils.e("DefaultPluginManager", "pluginID is null in invokePlugin...");
            return;
        }
        // A null callback is only logged; the plugin is still looked up and run.
        if (dataCallBack == null) {
            LogUtils.e("DefaultPluginManager", "the fourth paramter of OAuthContext.invokePlugin(Context context,String pluginID,String flag,Object data) is null! not going to delivery response by PluginCallBack callback!");
        }
        if (dataCallBack!=null&&dataCallBack instanceof PluginListener){
            ((PluginListener) dataCallBack).onPluginStatus(PluginStatus.PLUGIN_PREPROCESS);
        }
        // The IPlugin map is checked first, so an id present in both maps always runs the IPlugin.
        IPlugin targetPlugin = iPlugins.get(plugin);
        //In case: plugin is xPlugin
        if (targetPlugin != null) {
            if (dataCallBack!=null&&dataCallBack instanceof PluginListener){
                LogUtils.d("DefaultPluginManager","pluginListener invoking PluginStatus.PLUGIN_FOUND in targetPlugin");
                ((PluginListener) dataCallBack).onPluginStatus(PluginStatus.PLUGIN_FOUND);
            }
            LogUtils.d("DefaultPluginManager", "found the plugin :" + plugin + ",start to invoke the plugin....");
            // The plugin receives param, the caller's context and the callback object itself; the
            // returned boolean is only logged.
            boolean status = targetPlugin.runPlugin(param, context, dataCallBack);
            LogUtils.d("DefaultPluginManager", "plugin invoking Successfully,invokePlugin response is:" + status);
            if (dataCallBack!=null&&dataCallBack instanceof PluginListener){
                LogUtils.d("DefaultPluginManager","pluginListener invoking PluginStatus.PLUGIN_FOUND in targetPlugin");
                ((PluginListener) dataCallBack).onPluginStatus(PluginStatus.PLUGIN_INVOKE_COMPLETE);
            }
            return;
        }
        //In case: plugin is independent plugin
        BridgeReflect bridgeReflect = obj_plugins.get(plugin);
        if (bridgeReflect == null) {
            LogUtils.e("DefaultPluginManager", "bridgeReflect is null in invokePlugin,invalid pluginID:" + plugin + " or plugin is not installed in your project,please copy the proper plugin jar file and past into your libs directory!");
            if (dataCallBack!=null&&dataCallBack instanceof PluginListener){
                LogUtils.d("DefaultPluginManager","pluginListener invoking PluginStatus.PLUGIN_NOT_FOUND "+" in bridgeReflect");
                ((PluginListener) dataCallBack).onPluginStatus(PluginStatus.PLUGIN_NOT_FOUND);
            }
            return;
        }
        try {
            if (dataCallBack!=null&&dataCallBack instanceof PluginListener){
                LogUtils.d("DefaultPluginManager","pluginListener invoking PluginStatus.PLUGIN_FOUND "+" in bridgeReflect");
                ((PluginListener) dataCallBack).onPluginStatus(PluginStatus.PLUGIN_FOUND);
            }
            LogUtils.d("DefaultPluginManager", "found the plugin IMethod,start to invoke the plugin....");
            // Reflection path: the stored runPlugin Method is invoked on the stored target object
            // with the same three arguments, in the same order, as IPlugin.runPlugin.
            Method rp = bridgeReflect.getlMethod_runPlugin();
            Object a = rp.invoke(bridgeReflect.getObjectItself(), param, context, dataCallBack);
            LogUtils.d("DefaultPluginManager", "plugin invoking Successfully on IMethod ,response is:" + a);
            if (dataCallBack!=null&&dataCallBack instanceof PluginListener){
                LogUtils.d("DefaultPluginManager","pluginListener invoking PluginStatus.PLUGIN_INVOKE_COMPLETE "+" in bridgeReflect");
                ((PluginListener) dataCallBack).onPluginStatus(PluginStatus.PLUGIN_INVOKE_COMPLETE);
            }
        } catch (IllegalAccessException e) {
            // For each of the three reflection failures the error is logged, and the listener
            // still receives PLUGIN_INVOKE_COMPLETE, so it sees the flow end even though the call
            // failed.
            LogUtils.e("DefaultPluginManager", e.getMessage());
            notifyInvokeComplete(dataCallBack);
        } catch (IllegalArgumentException e) {
            LogUtils.e("DefaultPluginManager", e.getMessage());
            notifyInvokeComplete(dataCallBack);
        } catch (InvocationTargetException e) {
            LogUtils.e("DefaultPluginManager", e.getMessage());
            notifyInvokeComplete(dataCallBack);
        }
    }

    private static void notifyInvokeComplete(Object dataCallBack) {
        if (dataCallBack!=null&&dataCallBack instanceof PluginListener){
            ((PluginListener) dataCallBack).onPluginStatus(PluginStatus.PLUGIN_INVOKE_COMPLETE);
        }
    }
    /**
     * Checks the same two maps, in the same order, as invokePlugin, so true here means
     * invokePlugin will find this id unless it is uninstalled first.
     */
    @Override
    public boolean isPluginAvaiable(String pluginId) {
        IPlugin targetPlugin = iPlugins.get(pluginId);
        if (targetPlugin != null) {
            return true;
        }
        BridgeReflect bridgeReflect = obj_plugins.get(pluginId);
        if (bridgeReflect == null) {
            return false;
        }
        return true;
    }
    @Override
    public void destroyPlugin(Context context) {

    }
}
