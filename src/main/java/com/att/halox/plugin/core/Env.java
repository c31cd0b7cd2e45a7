package com.att.halox.plugin.core;

/**
 * The main function of class is listing all envs of the open api for wifi authentication
 */
public enum Env {
    STAGE("STAGE"), PROD("PROD");
    private final String value;

    private Env(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    public static Env fromValue(String v) {
        // Matching is exact and case sensitive, so "prod" is rejected.
        if ("".equals(v) || v==null) {
            throw new IllegalArgumentException(v);
        }
        for (Env c : Env.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    @Override
    public String toString() {
        // Unlike EndPointUrl, toString is not the raw value; use getValue for the plain string.
        return "Env{" +
                "value='" + value + '\'' +
                '}';
    }

}
