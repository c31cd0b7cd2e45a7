/*
 * Two EAP-AKA steps: start authentication, then answer a challenge payload for a given slot.
 */
package com.samsung.android.esimmanager.subscription.auth.eapaka.service;

import com.samsung.android.esimmanager.subscription.rest.RestBaseSettable;

public interface EapAkaService extends RestBaseSettable {

    void initialAuthN();

    void eapPayloadAuthN(int slotId, String payload);
}
