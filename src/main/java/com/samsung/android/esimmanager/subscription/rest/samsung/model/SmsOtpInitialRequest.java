/*
 * Builds the first SMS OTP request from the terminal id, IMSI, an optional MSISDN, an SMS port
 * fixed at 0 and the auth token that PreferenceHelper returns when the instance is created. Two
 * IMSI fields carry values under different names for different versions. make rejects only a null
 * terminal id.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;

public class SmsOtpInitialRequest extends AuthGenericRequest {
    /**
     * With the inclusive bounds of RequestBase.getQueryMap, version 1.13 sends imsi and 1.14 sends
     * IMSI; each is filled from its own argument, imsi or fullImsi.
     */
    @RequestBase.Maximum("1.13")
    private String imsi; //sent up to vers 1.13
    @RequestBase.Minimum("1.14")
    private String IMSI; //sent from vers 1.14
    private Integer SMS_port; //always 0
    private String msisdn;// optional
    private String terminal_id;  //mandatory, str
    private String token;  //auth token from preferences

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getImsi() {
        return imsi;
    }

    public String getToken() {
        return token;
    }

    public Integer getSMS_port() {
        return SMS_port;
    }

    public String getMsisdn() {
        return msisdn;
    }

    private SmsOtpInitialRequest(String terminalId, String imsi, String fullImsi, String msisdn){
        this.terminal_id = terminalId;
        this.imsi = imsi;
        this.IMSI = fullImsi;
        this.token = PreferenceHelper.getAuthToken();
        this.SMS_port = 0;
        this.msisdn = msisdn;
    }

    public static SmsOtpInitialRequest make(String terminalId, String imsi, String fullImsi, String msisdn) throws IllegalArgumentException{
        if(terminalId == null) throw new IllegalArgumentException("terminal_id is null");
        return  new SmsOtpInitialRequest(terminalId, imsi, fullImsi, msisdn);
    }

}
