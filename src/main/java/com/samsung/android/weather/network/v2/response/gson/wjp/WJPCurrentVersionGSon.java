/*
 * Holds a version value as a String; nothing here parses, compares or checks it, so callers must
 * do that themselves.
 */
package com.samsung.android.weather.network.v2.response.gson.wjp;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

public class WJPCurrentVersionGSon extends GSonBase {

    String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
