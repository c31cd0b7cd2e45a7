// Stand-in for the AT&T Halo SDK EAP-AKA failure.
package com.att.halox.common.beans;

public class EapAkaError {
    private String error_msg;

    public EapAkaError(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    @Override
    public String toString() {
        return "EapAkaError{error_msg='" + error_msg + "'}";
    }

}
