/*
 * Mutable Lombok bean; SamsungOpenIdService.requestAccessToken reads only its authorization code.
 */
package com.samsung.android.esimmanager.subscription.auth.openid.service;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OpenIdData {
    private String autorizationcode;
    private String redirectUrl;
    private String state;

    public OpenIdData() {

    }
}
