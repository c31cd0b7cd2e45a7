/*
 * Scans every class name from HaloXUtils.getAllClasses, loads each class, skips abstract ones and
 * passes each remaining class to every non-null ClzzProcessor along with the listener. It does
 * nothing on a PC release or when the context or listener is null.
 */
package com.att.halox.common.utils;

import android.content.Context;

import com.att.halox.common.SdkConfiguration;
import com.att.halox.common.conf.ReleaseID;
import com.att.halox.common.core.PluginDiscoveryListener;
import com.att.halox.common.pluginBoss.ClzzProcessor;

import java.lang.reflect.Modifier;
import java.util.List;

class DefaultPluginDiscover extends DroidDeviceLogicPluginFinder {

  /**
   * Processors run in array order for each class. A null or empty array means classes are still
   * loaded, but none are processed.
   */
  private final ClzzProcessor[] clzzProcessors;


  public DefaultPluginDiscover(ClzzProcessor[] clzzProcessors) {
    this.clzzProcessors = clzzProcessors;
  }

  @Override
  public void doPluginDiscover(Context context, PluginDiscoveryListener discoveryListener) {

    LogUtils.e("DefaultPluginManager", " in DefaultPluginDiscover .......");

    // The release check comes before the null checks, so a PC build returns even when given valid
    // arguments.
    if (ReleaseID.PC.equals(SdkConfiguration.make_Release)) {
      LogUtils.e("DefaultPluginManager", " in PC plateform,just giveup in discoverPlugin  .......");
      return;
    }
    if (context == null || discoveryListener == null) {
      LogUtils.e("DefaultPluginManager", "context or PluginDiscoveryListener is null in discoverPlugin.......");
      return;
    }

    List<String> clzs = HaloXUtils.getAllClasses(context);
    if ((clzs != null) && (!clzs.isEmpty())) {
      LogUtils.d("DefaultPluginManager", "the size of clzs:" + clzs.size());
      for (String clzzName : clzs) {
        LogUtils.d("DefaultPluginManager", "the clz======>:" + clzzName);
        try {
          Class<?> clazz = Class.forName(clzzName);
          int modifiers = clazz.getModifiers();
          // Interfaces also carry the abstract modifier, so they are skipped here as well.
          if (Modifier.isAbstract(modifiers)) {
            LogUtils.e("DefaultPluginManager", clazz + " is Abstract.....!");
            continue;
          }
          if (clzzProcessors != null && clzzProcessors.length > 0) {
            for (ClzzProcessor processor : clzzProcessors) {
              if (processor != null) {
                processor.processClazz(clazz, discoveryListener);
              }
            }
          }
        } catch (ClassNotFoundException | LinkageError e) {
          LogUtils.e("DefaultPluginManager", e.getMessage());
        }
      }
    } else {
      LogUtils.e("DefaultPluginManager", "clzs is empty.....!");
    }
  }
}
