/*
 * Holds the JSON reply of the TS.43 initial request; Gson reads its one field from the key
 * "eap-relay-packet".
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.ToString;

@ToString
public class EapRelayPacket {
    @SerializedName("eap-relay-packet")
    @Expose
    private String eapRelayPacket;

    public String getEapRelayPacket() {
        return eapRelayPacket;
    }

    public EapRelayPacket(String eapRelayPacket) {
        this.eapRelayPacket = eapRelayPacket;
    }
}
