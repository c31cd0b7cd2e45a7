/*
 * Carries a terminal id and an EAP payload on top of the AuthGenericRequest fields. make rejects a
 * null for either argument before it calls the private constructor.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

public class EapPayldRequest extends AuthGenericRequest {

    private String terminal_id;
    private String EAP_PAYLD;

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getEAP_PAYLD() {
        return EAP_PAYLD;
    }

    private EapPayldRequest(String terminal_id, String EAP_PAYLD) {
        this.terminal_id = terminal_id;
        this.EAP_PAYLD = EAP_PAYLD;
    }

    /**
     * The imsi_eap argument is stored in the EAP_PAYLD field. A null terminal_id is checked first,
     * so if both are null the error names terminal_id.
     */
    public static EapPayldRequest make(String terminal_id, String imsi_eap) throws IllegalArgumentException {
        if (terminal_id == null) {
            throw new IllegalArgumentException("terminal_id is null");
        }
        if (imsi_eap == null) {
            throw new IllegalArgumentException("imsi_eap is null");
        }
        return new EapPayldRequest(terminal_id, imsi_eap);
    }
}
