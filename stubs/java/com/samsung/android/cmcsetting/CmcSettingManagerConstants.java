// Stand-in for the vendor call and message continuity settings' constants.
package com.samsung.android.cmcsetting;

public class CmcSettingManagerConstants {
    public enum NetworkMode {
        NETWORK_MODE_UNDEFINED,
        NETWORK_MODE_USE_MOBILE_NETWORK,
        NETWORK_MODE_WIFI_ONLY
    }
}
