package com.att.halox.common.beans;

/**
 * Parsing Cert Eap login, in case of logic error occurred.
 *
 */
public class CertEapErrorResponseBean {
    private String errorDescription;
    private String error;

    /**
     * Both values are fixed at construction; the class has no setters, so an instance cannot
     * change once built.
     */
    public CertEapErrorResponseBean(String errorDescription, String error) {
        super();
        this.errorDescription = errorDescription;
        this.error = error;
    }

    /**
     * @return the errorDescription
     */
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * @return the error
     */
    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "CertEapErrorResponseBean{" +
                "errorDescription='" + errorDescription + '\'' +
                ", error='" + error + '\'' +
                '}';
    }
}
