// Stand-in for the AT&T Halo SDK SNAP API result.
package com.att.halox.common.beans;

public class SnapApiResponseBean {
    private String status;
    private String nonce;
    private String data;

    public SnapApiResponseBean(String status, String nonce, String data) {
        this.status = status;
        this.nonce = nonce;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public String getNonce() {
        return nonce;
    }

    public String getData() {
        return data;
    }
}
