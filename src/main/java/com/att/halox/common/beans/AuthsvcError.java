/*
 * Holds an error reply from the auth service, with five fields marked for JSON mapping and one raw
 * response string that only its setter assigns. The error code is exposed as getError_code and
 * setError_code, while the field itself is named errorCode.
 */
package com.att.halox.common.beans;

import com.dalvarel.IProtocol.json.JSONClass;
import com.dalvarel.IProtocol.json.JSONField;

@JSONClass
public class AuthsvcError {
    @JSONField
    private String appName;
    @JSONField
    private String state;
    @JSONField
    private String error;
    @JSONField
    private String error_description;
    @JSONField
    private String errorCode;
    private String fullFailedResponse;

    public AuthsvcError() {
    }

    public AuthsvcError(String appName, String state, String error, String error_description, String errorCode) {
        this.appName = appName;
        this.state = state;
        this.error = error;
        this.error_description = error_description;
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getError_code() {
        return errorCode;
    }

    public void setError_code(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getFullFailedResponse() {
        return fullFailedResponse;
    }

    /**
     * Turns each &quot; into a double quote and keeps only the text before the first '<', e.g.
     * "{&quot;a&quot;:1}<br>" becomes {"a":1}; a reply that starts with '<' becomes empty, and
     * null or empty input keeps the previous value.
     */
    public void setFullFailedResponse(String fullFailedResponse) {
        if (fullFailedResponse != null && !fullFailedResponse.isEmpty()) {
            fullFailedResponse = fullFailedResponse.replaceAll("&quot;", "\"");
            this.fullFailedResponse = fullFailedResponse.split("<")[0];
        }
    }


    @Override
    public String toString() {
        return "AuthsvcError{" +
                "appName=" + appName +
                ", state=" + state +
                ", error=" + error +
                ", error_description=" + error_description +
                ", Error_code=" + errorCode +
                '}';
    }
}
