// Stand-in for the AT&T Halo SDK registration failure: a code and message from the server, or the
// HTTP error that ended the request.
package com.att.halox.common.beans;

import com.dalvarel.YesHttp.core.YesHttpError;

public class RegisterationPolicyException extends Exception {
    private final String code;
    private final String detail;
    private final String extra;
    private final YesHttpError error;

    public RegisterationPolicyException(String code, String message, String detail, String extra) {
        super(message);
        this.code = code;
        this.detail = detail;
        this.extra = extra;
        this.error = null;
    }

    public RegisterationPolicyException(YesHttpError error, String message, String detail, String code, String extra) {
        super(message);
        this.code = code;
        this.detail = detail;
        this.extra = extra;
        this.error = error;
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getExtra() {
        return extra;
    }

    public YesHttpError getError() {
        return error;
    }
}
