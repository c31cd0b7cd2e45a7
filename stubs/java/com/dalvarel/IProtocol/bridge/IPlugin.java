// Stand-in for the vendor plugin contract, written from DefaultPluginManager's calls.
package com.dalvarel.IProtocol.bridge;

import android.content.Context;

public interface IPlugin {
    String PluginID();

    boolean runPlugin(String param, Context context, Object dataCallBack);
}
