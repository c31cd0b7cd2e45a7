/*
 * Carries the terminal id and the one-time password received by SMS for the second OTP step; make
 * rejects a null value for either.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

public class SmsOtpSecondRequest extends AuthGenericRequest {
    private String OTP; //mandatory, str – OTP received via SMS
    private String terminal_id;  //mandatory, str

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getOTP() {
        return OTP;
    }

    private SmsOtpSecondRequest(String terminalId, String otp){
        this.terminal_id = terminalId;
        this.OTP = otp;
    }

    public static SmsOtpSecondRequest make(String terminalId, String otp) throws IllegalArgumentException{
        if(terminalId == null) throw new IllegalArgumentException("terminal_id is null");

        if(otp == null) throw new IllegalArgumentException("otp is null");

        return  new SmsOtpSecondRequest(terminalId, otp);
    }

}
