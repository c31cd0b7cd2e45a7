/*
 * Wraps a single version string for the personalization agreement; the no-argument constructor
 * starts it as an empty string, and getVersion passes the value through SimpleUtil.emptyIfNull.
 */
package com.samsung.android.bixbywatch.entity;

import com.samsung.android.bixbywatch.util.SimpleUtil;

/**
 * To set Personalization data
 */

public class PersonalizationAgreement {

    private String version;

    public PersonalizationAgreement() {
        version = "";
    }

    public PersonalizationAgreement(String version) {
        this.version = version;
    }

    public String getVersion() {
        return SimpleUtil.emptyIfNull(version);
    }

    @Override
    public String toString() {
        return "version: " + getVersion();
    }

}
