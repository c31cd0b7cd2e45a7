/*
 * Holds five strings describing a privacy policy: URL, title, type, version and code. The
 * no-argument constructor leaves all five null, and every getter passes its field through
 * SimpleUtil.emptyIfNull.
 */
package com.samsung.android.bixbywatch.entity;

import com.samsung.android.bixbywatch.util.SimpleUtil;

/**
 * To set PrivacyPolicy data
 */

public class PrivacyPolicy {

    private String url;
    private String title;
    private String type;
    private String version;
    private String code;

    public PrivacyPolicy() {
    }

    public PrivacyPolicy(String url, String title, String type, String version, String code) {
        this.url = url;
        this.title = title;
        this.type = type;
        this.version = version;
        this.code = code;
    }

    public String getUrl() {
        return SimpleUtil.emptyIfNull(url);
    }

    public String getTitle() {
        return SimpleUtil.emptyIfNull(title);
    }

    public String getType() {
        return SimpleUtil.emptyIfNull(type);
    }

    public String getVersion() {
        return SimpleUtil.emptyIfNull(version);
    }

    public String getCode() {
        return SimpleUtil.emptyIfNull(code);
    }

    @Override
    public String toString() {
        // Builds its text from the getters rather than the fields, so each value appears as
        // emptyIfNull returns it.
        return "{ url: " + getUrl() + ", title: " + getTitle() + ", type: " + getType() + ", version: " + getVersion() + ", code: " + getCode() + " }";
    }

}
