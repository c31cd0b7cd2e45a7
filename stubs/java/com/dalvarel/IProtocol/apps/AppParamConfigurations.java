// Stand-in for the IProtocol app-config callback that ApplicationConfigDelegate hands its empty map to.
package com.dalvarel.IProtocol.apps;

import java.util.Map;

public interface AppParamConfigurations {

    void configApp(Map<String, Object> configures);
}
