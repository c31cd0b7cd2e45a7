/*
 * Maps the store update check's XML answer with Simple XML, and the root element must be named
 * result. Because strict = false, unknown elements do not fail the parse. Each element is declared
 * with required = false, so a missing one leaves its field null instead of raising an error.
 */
package com.samsung.android.weather.persistence.source.remote.entities.xml.store;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The XML answer of the store update check (its "result" root); elements that are absent stay null.
 */
@Root(name = "result", strict = false)
public class StoreVersion {
    /**
     * All values, resultCode, versionCode and contentSize among them, are read as text, so a
     * caller comparing or counting with them must parse them and cope with null.
     */
    @Element(name = "appId", required = false)
    String appId;

    @Element(name = "resultCode", required = false)
    String resultCode;

    @Element(name = "resultMsg", required = false)
    String resultMsg;

    @Element(name = "versionCode", required = false)
    String versionCode;

    @Element(name = "versionName", required = false)
    String versionName;

    @Element(name = "contentSize", required = false)
    String contentSize;

    @Element(name = "extraValue", required = false)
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
