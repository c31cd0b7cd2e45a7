/*
 * Reports a fixed library version, set once in the constructor, both as a label string and as the
 * integer 95, which matches the number that ends the label.
 */
package com.att.halox.common.beans;

public class APIVersion {
    private final String versionAsString;
    private final int versionAsInt;


    public APIVersion() {
        versionAsString = "HaloXCommon-1.0.95";
        versionAsInt = 95;
    }

    public int getVersionAsInt() {
        return versionAsInt;
    }

    public String getVersionAsString() {
        return versionAsString;
    }

    @Override
    public String toString() {
        return "APIVersion{" +
            "versionAsString=" + versionAsString +
            ", versionAsInt=" + versionAsInt +
            '}';
    }

}
