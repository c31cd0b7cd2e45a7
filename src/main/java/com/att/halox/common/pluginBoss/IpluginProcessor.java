/*
 * Turns each implementation of IPlugin met during discovery into a live object and hands it to the
 * listener through onXPluginFound; classes that fail reflective construction are logged and
 * skipped.
 */
package com.att.halox.common.pluginBoss;

import com.att.halox.common.core.PluginDiscoveryListener;
import com.att.halox.common.utils.LogUtils;
import com.dalvarel.IProtocol.bridge.IPlugin;

public class IpluginProcessor implements ClzzProcessor {

	@Override
	public void processClazz(Class theClz,
			PluginDiscoveryListener discoveryListener) {

		// isAssignableFrom is true for IPlugin itself, which cannot be instantiated, so the
		// interface is excluded here.
		if (IPlugin.class.isAssignableFrom(theClz)
				&& theClz != IPlugin.class) { // exclude the IPlugin interface itself
			try {
				Object instance = theClz.newInstance();
				
				if(instance==null){
					return;
				}
				
				if (instance instanceof IPlugin) {
					LogUtils.d("IpluginProcessor", "the obj is IPlugin type,Loading class "+theClz.getSimpleName()+" successfully! ");
					discoveryListener.onXPluginFound((IPlugin) instance);
				}else{
					LogUtils.d("IpluginProcessor", "the obj is not IPlugin type");
				}
			} catch (InstantiationException e) {
				// Abstract classes or classes lacking an accessible no-argument constructor end up
				// here; the error is logged and no plugin is reported.
				LogUtils.e("IpluginProcessor", e.getMessage());
			} catch (IllegalAccessException e) {
				LogUtils.e("IpluginProcessor", e.getMessage());
			}
		}

	}

}
