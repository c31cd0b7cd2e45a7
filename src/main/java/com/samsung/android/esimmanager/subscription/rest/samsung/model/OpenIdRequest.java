/*
 * Carries the terminal id and an optional companion terminal id for an OpenID request; make
 * rejects only a null terminal id.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

public class OpenIdRequest extends AuthGenericRequest {
    private String terminal_id;  //mandatory, str
    /**
     * When RequestBase.getQueryMap reads this field, it is dropped for versions below 8.00, and a
     * null value is dropped at any version.
     */
    @RequestBase.Minimum("8.00")
    private String companion_terminal_id; //optional, sent from vers 8.00

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getCompanion_terminal_id() {
        return companion_terminal_id;
    }

    private OpenIdRequest(String terminalId, String companionTerminalId){
        this.terminal_id = terminalId;
        this.companion_terminal_id = companionTerminalId;
    }

    public static OpenIdRequest make(String terminalId, String companionTerminalId) throws IllegalArgumentException{
        if(terminalId == null) throw new IllegalArgumentException("terminal_id is null");

        return  new OpenIdRequest(terminalId, companionTerminalId);
    }
}
