/*
 * Holds the terminal id and two IMSI fields for the second CNB step, along with everything the
 * AuthGenericRequest constructor fills. imsi carries Maximum "1.13" and IMSI carries Minimum
 * "1.14". make stores its three arguments without any checks.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

public class CnbSecondRequest extends AuthGenericRequest {

    private String terminal_id;

    @Maximum("1.13")
    private String imsi;

    @Minimum("1.14")
    private String IMSI;

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getImsi() {
        return imsi;
    }

    /**
     * The implicit super() call runs the AuthGenericRequest constructor first, so FlowManager's
     * info manager must already be available.
     */
    private CnbSecondRequest(String terminal_id, String imsi, String IMSI) {
        this.terminal_id = terminal_id;
        this.imsi = imsi;
        this.IMSI = IMSI;
    }

    public static CnbSecondRequest make(String terminal_id, String imsi, String IMSI) {
        return new CnbSecondRequest(terminal_id, imsi, IMSI);
    }
}
