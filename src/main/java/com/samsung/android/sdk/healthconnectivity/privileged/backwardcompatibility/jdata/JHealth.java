/*
 * Common base class; version is static, so every subclass shares this single string rather than
 * storing one per instance.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JHealth {
    public static final String version = "1.0";
}
