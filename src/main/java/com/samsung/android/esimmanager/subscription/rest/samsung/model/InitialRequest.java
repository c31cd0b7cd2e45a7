/*
 * Builds the first authentication request from a terminal id and an EAP identity. The factory
 * method rejects null for either value, then the private constructor stores both and logs the
 * identity at debug level. The imsi_eap field is annotated with the query name IMSI_EAP.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import com.samsung.android.esimmanager.subscription.util.SubsLog;

public class InitialRequest extends AuthGenericRequest {

    private String terminal_id;
    @QueryName("IMSI_EAP")
    private String imsi_eap;

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getImsi_eap() {
        return imsi_eap;
    }

    private InitialRequest(String terminal_id, String imsi_eap) {
        this.terminal_id = terminal_id;
        this.imsi_eap = imsi_eap;
        SubsLog.d("SAMSUNG - EAP Identity response : " + imsi_eap);
    }

    /**
     * Only null is rejected; empty strings pass.
     */
    public static InitialRequest make(String terminalId, String imsiEap)
            throws IllegalArgumentException {
        if (terminalId == null) {
            throw new IllegalArgumentException("terminal_id is null");
        }
        if (imsiEap == null) {
            throw new IllegalArgumentException("imsi_eap is null");
        }
        return new InitialRequest(terminalId, imsiEap);
    }
}
