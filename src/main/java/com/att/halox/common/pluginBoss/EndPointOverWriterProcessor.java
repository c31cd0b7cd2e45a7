/*
 * Handles classes annotated with EndPointOverWriter: each is instantiated through its no-argument
 * constructor, and the instance is handed, with the shared endpoint holder from
 * GlobalUniqueEndpointsHolder, to EndPointObject2BeanCopy; classes without the annotation are
 * passed over.
 */
package com.att.halox.common.pluginBoss;

import com.att.halox.common.core.PluginDiscoveryListener;
import com.att.halox.common.utils.EndPointObject2BeanCopy;
import com.att.halox.common.utils.GlobalUniqueEndpointsHolder;
import com.att.halox.common.utils.LogUtils;
import com.dalvarel.IProtocol.protocol.EndPointOverWriter;

public class EndPointOverWriterProcessor implements ClzzProcessor {


	@Override
	public void processClazz(Class theClz,PluginDiscoveryListener discoveryListener) {
		boolean isEndPointOverWriterPresent = theClz.isAnnotationPresent(EndPointOverWriter.class);
		if(isEndPointOverWriterPresent){
			try {
				LogUtils.d("EndPointOverWriterProcessor", "isEndPointOverWriterPresent: "+isEndPointOverWriterPresent);
				// newInstance needs an accessible no-argument constructor; otherwise the
				// exceptions caught below are only logged, and the class contributes no endpoints.
				Object instance = theClz.newInstance();
				
				if(instance==null){
					return;
				}
				
					LogUtils.d("EndPointOverWriterProcessor", "start to copy object based endpoint! ");
				    // The target holder comes from a static accessor, so every annotated class
				    // processed here feeds the same shared object.
				    EndPointObject2BeanCopy.Object2BeanCopy(instance,GlobalUniqueEndpointsHolder.getEndpointHolder());
					
				
			} catch (InstantiationException e) {
				LogUtils.e("IpluginProcessor", e.getMessage());
			} catch (IllegalAccessException e) {
				LogUtils.e("IpluginProcessor", e.getMessage());
			}
		}

	}

}
