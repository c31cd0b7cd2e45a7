/*
 * Maps the update-check XML reply with the Simple XML framework. Each field takes the element with
 * the same name, and every value stays a string, so callers parse result codes, version codes and
 * sizes themselves.
 */
package com.samsung.android.weather.persistence.network.entities.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The app store's update-check reply (XML), as the store mappers read it.
 */
@Root(strict = false)
public class WeatherVersion {
    /**
     * With required = false, a missing element leaves its field null instead of failing the whole
     * parse. strict = false on the class lets unknown elements pass.
     */
    @Element(required = false)
    String appId;

    @Element(required = false)
    String resultCode;

    @Element(required = false)
    String resultMsg;

    @Element(required = false)
    String versionCode;

    @Element(required = false)
    String versionName;

    @Element(required = false)
    String contentSize;

    @Element(required = false)
    String extraValue;

    public String getAppId() {
        return appId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContentSize() {
        return contentSize;
    }

    public String getExtraValue() {
        return extraValue;
    }
}
