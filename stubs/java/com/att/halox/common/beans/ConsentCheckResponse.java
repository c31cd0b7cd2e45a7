// Stand-in for the AT&T Halo SDK consent check result (one named value).
package com.att.halox.common.beans;

public class ConsentCheckResponse {
    private String key;
    private String value;

    public ConsentCheckResponse(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
