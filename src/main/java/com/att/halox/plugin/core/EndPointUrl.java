package com.att.halox.plugin.core;

/**
 * The main function of class is listing all urls needed by eapaka cal in this class
 */
public enum EndPointUrl {
    URL_LAB("https://lab.entitlement.example/WFC"), URL_PROD("https://prod.entitlement.example/WFC");
    private final String value;

    private EndPointUrl(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    public static EndPointUrl fromValue(String v) {
        // Null or empty input and any string matching no URL exactly throw
        // IllegalArgumentException.
        if ("".equals(v) || v==null) {
            throw new IllegalArgumentException(v);
        }
        for (EndPointUrl c : EndPointUrl.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    @Override
    public String toString() {
        // Returns the raw URL so the constant can be used directly where a string is expected.
        return value;
    }
}
