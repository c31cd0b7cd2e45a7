/*
 * Holds the JSON body for the TS.43 EAP POST. Gson writes its one field under the key
 * "eap-relay-packet".
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EapPayldRequestTs43 {

    @SerializedName("eap-relay-packet")
    @Expose
    private String eapRelayPacket;

    public EapPayldRequestTs43(String eapRelayPacket) {
        this.eapRelayPacket = eapRelayPacket;
    }

    /**
     * make rejects null, but the public constructor accepts any value, including null.
     */
    public static EapPayldRequestTs43 make(String akaChallengeRsp) {
        if (akaChallengeRsp == null) {
            throw new IllegalArgumentException("akaChallengeRsp is null");
        }
        return new EapPayldRequestTs43(akaChallengeRsp);
    }
}
