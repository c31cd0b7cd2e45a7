// Stand-in for the AT&T Halo SDK language setting.
package com.att.halox.common.conf;

public enum CCLanguage {
    EN("en"),
    ES("es");

    private final String value;

    CCLanguage(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }
}
