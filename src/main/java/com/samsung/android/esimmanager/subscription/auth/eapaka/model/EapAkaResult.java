/*
 * Holds an auth step's outcome, access token or AKA challenge; both checks treat null and empty as
 * absent.
 */
package com.samsung.android.esimmanager.subscription.auth.eapaka.model;

import lombok.Data;

@Data
public class EapAkaResult {
    private String accessToken;
    private String akaChallenge;

    public boolean hasAkaChallenge(){
        return akaChallenge != null && !akaChallenge.isEmpty();
    }

    public boolean hasToken(){
        return accessToken != null && !accessToken.isEmpty();
    }
}
