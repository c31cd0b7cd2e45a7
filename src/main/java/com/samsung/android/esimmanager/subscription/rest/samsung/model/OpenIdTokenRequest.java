/*
 * Holds the fields sent with an OpenID access token, with app fixed to "CompanionDevice". Below
 * entitlement version 1.14, the constructor adds vendor, model and OS release from
 * android.os.Build and sets vers to 1. Otherwise those fields stay null and vers stays 0. make
 * rejects a null terminal id or access token.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import android.os.Build;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;

public class OpenIdTokenRequest {
    private String terminal_id;  //mandatory, str
    private String access_token; //mandatory, access token
    private String terminal_vendor;
    private String terminal_model;
    private String terminal_sw_version;
    private String app; //always "CompanionDevice"
    private int vers;       //set only for entitlement versions below 1.14

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getTerminal_vendor() {
        return terminal_vendor;
    }

    public String getTerminal_model() {
        return terminal_model;
    }

    public String getTerminal_sw_version() {
        return terminal_sw_version;
    }

    public String getApp() {
        return app;
    }

    public int getVers() {
        return vers;
    }

    private OpenIdTokenRequest(String terminalId, String accessToken){
        this.terminal_id = terminalId;
        this.access_token = accessToken;
        this.app = "CompanionDevice";
        // The check runs once per instance, so each request keeps the shape chosen when it was
        // built; at exactly 1.14 the comparison gives 0 and the device fields are left out.
        if(FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion("1.14")) < 0) {
            this.terminal_vendor = Build.MANUFACTURER;
            this.terminal_model = Build.MODEL;
            this.terminal_sw_version = Build.VERSION.RELEASE;
            this.vers = 1;
        }
    }

    public static OpenIdTokenRequest make(String terminalId, String accessToken) throws IllegalArgumentException{
        if(terminalId == null) throw new IllegalArgumentException("terminal_id is null");

        if(accessToken == null) throw new IllegalArgumentException("access_token is null");

        return  new OpenIdTokenRequest(terminalId, accessToken);
    }

}
