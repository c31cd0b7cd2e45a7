// Stand-in for the AT&T Halo SDK OAuth response types (the OAuth 2.0 response_type values).
package com.att.halox.common.conf;

public enum ResponseType {
    ResponseType_CODE("code"),
    ResponseType_TOKEN("token"),
    ResponseType_ID_TOKEN("id_token");

    private final String value;

    ResponseType(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }
}
