// Stand-in for the AT&T Halo SDK EAP-AKA token result.
package com.att.halox.common.beans;

public class EapAkaToken {
    private String aka_token;

    public EapAkaToken(String aka_token) {
        this.aka_token = aka_token;
    }

    public String getAka_token() {
        return aka_token;
    }
}
