/*
 * Gson model holding the EAP relay packet found under the JSON key "eap-relay-packet"; the
 * constructor sets it, and the getter and toString read it.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * TS43 Property
 */
public class Property {

    public String toString() {
        return "Property(eapRelayPacket=" + this.getEapRelayPacket() + ")";
    }

    @Expose
    @SerializedName("eap-relay-packet")
    private EapRelayPacket eapRelayPacket;

    public EapRelayPacket getEapRelayPacket() {
        return this.eapRelayPacket;
    }

    public Property(EapRelayPacket eapRelayPacket) {
        this.eapRelayPacket = eapRelayPacket;
    }
}
