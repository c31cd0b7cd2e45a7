// Stand-in for the vendor HTTP helper's request methods.
package com.dalvarel.YesHttp.core;

public enum HttpMethod {
    GET("GET"),
    POST("POST"),
    PUT("PUT");

    private final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
