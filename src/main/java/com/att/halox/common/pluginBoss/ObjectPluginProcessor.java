/*
 * Recognises object-based plugins by their class simple name and wraps them for the discovery
 * listener without needing a shared interface. A matching class is instantiated and its four
 * lifecycle methods are looked up by reflection. The name returned by PluginID, the instance and
 * three method handles then go to onObjectBasedPluginFound as a BridgeReflect.
 */
package com.att.halox.common.pluginBoss;

import com.att.halox.common.bridge.BridgeReflect;
import com.att.halox.common.bridge.PluginBridgeClassName;
import com.att.halox.common.core.PluginDiscoveryListener;
import com.att.halox.common.utils.LogUtils;
import com.dalvarel.itool.SystemUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ObjectPluginProcessor implements ClzzProcessor {

	//pluginname_independent(type: object based)
	private static final PluginBridgeClassName[] allPlugins_independent;

	static {
		// Only classes whose simple name equals one of these entries' values count as object-based
		// plugins, so adding an entry here accepts another class.
		allPlugins_independent = new PluginBridgeClassName[]{PluginBridgeClassName.LogHotPluginSupport};
	}

	@Override
	public void processClazz(Class theClz, PluginDiscoveryListener discoveryListener) {

		// runPlugin must declare exactly (String, Object, Object), and any other signature is not
		// found.
		Class[] parameterTypes = new Class[]{String.class, Object.class, Object.class};

		try {
			boolean isObjectPlugin = isThePluginClass(theClz.getSimpleName());
			
			if (!isObjectPlugin) {
				return; // not the ObjectBasedPlugin feature class
			}
			
			Object clz_obj = theClz.newInstance();
			if (clz_obj == null) {
				LogUtils.d("DefaultPluginManager", "clz_obj instance is null in initPlugins...... ");
				return;
			}
			
			LogUtils.d("DefaultPluginManager", "Loading class "+theClz.getSimpleName()+" ........... ");
			
			Method runMethod = null, installMethod = null, uninstallMethod = null, pluginId = null;
			
			// getDeclaredMethod sees only methods declared on this class itself, not inherited
			// ones. It throws NoSuchMethodException if any of the four is absent, so the class is
			// skipped and the error logged.
			pluginId = theClz.getDeclaredMethod("PluginID");
			installMethod = theClz.getDeclaredMethod("installPlugin");
			runMethod = theClz.getDeclaredMethod("runPlugin", parameterTypes);
			uninstallMethod = theClz.getDeclaredMethod("uninstallPlugin");
		
			if (pluginId != null && installMethod != null && runMethod != null	&& uninstallMethod != null) {
				
				// PluginID is called with no arguments, and a null result means no plugin is
				// reported.
				Object obj = pluginId.invoke(clz_obj); // plugin name returned by PluginID()
				
				if (obj != null) {
					String pluginName = (String) obj;
					LogUtils.d("ObjectPluginProcessor", "Loading plugin "+pluginName+" ........... ");
					
					discoveryListener.onObjectBasedPluginFound(new BridgeReflect(pluginName,clz_obj,installMethod,runMethod,uninstallMethod));
					
				}else{
					LogUtils.e("ObjectPluginProcessor", "Plugin id is null in "+theClz.getSimpleName());
				}
				
				LogUtils.d("ObjectPluginProcessor", "Loading class "+theClz.getSimpleName()+" successfully! ");
				
			} else {
				LogUtils.d("ObjectPluginProcessor", "invalid IMethod ........ ");
			}

		} catch (InstantiationException e) {
			// Each checked reflection failure is logged, so one bad class does not stop the
			// processing of the others.
			LogUtils.e("ObjectPluginProcessor", e.getMessage());
		} catch (IllegalAccessException e) {
			LogUtils.e("ObjectPluginProcessor", e.getMessage());
		} catch (NoSuchMethodException e) {
			LogUtils.e("ObjectPluginProcessor", e.getMessage());
		} catch (SecurityException e) {
			LogUtils.e("ObjectPluginProcessor", e.getMessage());
		} catch (IllegalArgumentException e) {
			LogUtils.e("ObjectPluginProcessor", e.getMessage());
		} catch (InvocationTargetException e) {
			LogUtils.e("ObjectPluginProcessor", e.getMessage());
		}

	}
	
	/**
	 * Matching is exact and case-sensitive, and a name that SystemUtil.isTxtEmpty reports as empty
	 * is rejected before the loop.
	 */
	private static boolean isThePluginClass(String clazzSimpleName) {
		if (SystemUtil.isTxtEmpty(clazzSimpleName))
			return false;

		// it is in object-independent format
		for (PluginBridgeClassName aStr : allPlugins_independent) {
			if (clazzSimpleName.equals(aStr.getValue())) {
				return true;
			}
		}
		
		return false;

	}

}
