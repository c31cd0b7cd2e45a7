/*
 * Holds one XML update-check reply. Simple XML reads it from a root element named result into the
 * five private fields, and strict = false lets elements with no mapping here be skipped. The
 * getters only hand back the parsed values.
 */
package com.samsung.android.bixbywatch.rest.appupdate.pojo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class ResponseAppUpdateCheck {
    @Element(name = "appId")
    private String appId;

    @Element(name = "resultCode")
    private long resultCode;

    @Element(name = "versionName")
    private String versionName;

    @Element(name = "productId")
    private String productId;

    @Element(name = "versionCode")
    private long versionCode;

    public String getAppId() {
        return appId;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getProductId() {
        return productId;
    }

    public long getVersionCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        // Prints only the version name, version code and result code; appId and productId are left
        // out.
        return "ResponseAppUpdateCheck {" + versionName + ", " + versionCode + ", resultCode: " + resultCode + ", }";
    }
}
