/*
 * Plugin initializer that asks a plugin for endpoint settings and copies them into the global
 * endpoint holder. It does nothing on the PC release. It also does nothing when no plugin manager
 * is available or the provider plugin is not available. Otherwise it invokes the plugin with a
 * callback that supplies no parameters, the shared log supporter, and a listener that copies each
 * non-null response.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.conf.ReleaseID;
import com.att.halox.common.core.HaloXPluginManager;
import com.dalvarel.IProtocol.bridge.PluginCallBack;
import com.dalvarel.IProtocol.bridge.ResponseListener;
import com.dalvarel.IProtocol.log.UniversalLogSupporter;
import com.dalvarel.itool.listener.T.TInitializer;

public class DebugEndPointPluginInitializer implements TInitializer<Context> {

  private static final String DebugEndPointPluginID = "HaloXEndpointProvider";

  @Override
  public void onInit(Context context) {

    LogUtils.d(getClass().getSimpleName(), "in DebugEndPointPluginInitializer !");
    // PC builds skip the plugin lookup entirely, so their endpoints come only from whatever other
    // source fills the holder.
    if (ReleaseID.PC.equals(SdkConfiguration.make_Release)) {
      LogUtils.d(getClass().getSimpleName(), " PC version in DebugEndPointPluginInitializer,give up !");
      return;
    }

    HaloXPluginManager haloXPluginManager = DefaultPluginManager.getHaloXPluginManager(context);
    if (haloXPluginManager != null) {
      // Availability is checked by plugin ID before invoking, so a missing plugin leads only to a
      // debug log.
      boolean isAvailable = haloXPluginManager.isPluginAvaiable(DebugEndPointPluginID);
      if (isAvailable) {
        haloXPluginManager.invokePlugin(context, DebugEndPointPluginID, null, new PluginCallBack() {
          // Created once per callback object, so loadListener returns the same listener each time
          // it is asked.
          private ResponseListener pluginResponseListener = new ResponseListener() {
            @Override
            public void onResponse(Object retObj) {
              if (retObj != null) {
                  // Fields of the returned object are copied into the single global endpoint
                  // holder, replacing its current endpoints. A null response leaves the holder
                  // unchanged.
                  EndPointObject2BeanCopy.Object2BeanCopy(retObj,GlobalUniqueEndpointsHolder.getEndpointHolder());


              }
            }
          };

          @Override
          public UniversalLogSupporter logProvider() {
            return DefaultPluginManager.LOG_SUPPORTER;
          }

          // All four parameters are null because this plugin call needs no input.
          @Override
          public String parameter1() {
            return null;
          }

          @Override
          public String parameter2() {
            return null;
          }

          @Override
          public String parameter3() {
            return null;
          }

          @Override
          public String parameter4() {
            return null;
          }

          @Override
          public ResponseListener loadListener() {
            return pluginResponseListener;
          }
        });
      } else {
        LogUtils.d(getClass().getSimpleName(), "HaloXEndpointProvider plugin is unAvailable,let`s go and find EndPointOverWriter to take external configured endoint!");
      }
    } else {
      LogUtils.d(getClass().getSimpleName(), "haloXPluginManager is null in DebugEndPointPluginInitializer ,let`s give up!");
    }

  }


}
