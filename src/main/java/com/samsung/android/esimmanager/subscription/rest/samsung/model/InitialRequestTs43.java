/*
 * Same shape as InitialRequest, but it stores the identity in a field named EAP_ID and carries no
 * query-name annotation on it. make() rejects a null terminal id or identity, and the private
 * constructor stores both values and logs the identity.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import com.samsung.android.esimmanager.subscription.util.SubsLog;

public class InitialRequestTs43 extends AuthGenericRequest {

    private String terminal_id;
    private String EAP_ID;

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getEAP_ID() {
        return EAP_ID;
    }

    private InitialRequestTs43(String terminal_id, String eapId) {
        this.terminal_id = terminal_id;
        EAP_ID = eapId;
        SubsLog.d("SAMSUNG - EAP Identity response : " + eapId);
    }

    /**
     * Empty strings pass; only null fails.
     */
    public static InitialRequestTs43 make(String terminalId, String eapId)
            throws IllegalArgumentException {
        if (terminalId == null) {
            throw new IllegalArgumentException("terminal_id is null");
        }
        if (eapId == null) {
            throw new IllegalArgumentException("imsi_eap is null");
        }
        return new InitialRequestTs43(terminalId, eapId);
    }
}
