// Stand-in for the AT&T Halo SDK identity verification failure.
package com.att.halox.common.beans;

public class VerifiIdentityError {
    private String error;

    public VerifiIdentityError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
