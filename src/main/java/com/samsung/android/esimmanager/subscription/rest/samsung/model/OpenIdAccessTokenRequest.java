/*
 * Holds the fields sent when exchanging an authorization code for an OpenID access token, with app
 * fixed to "CompanionDevice". The device description fields and vers are filled only when the
 * entitlement version from FlowManager's info manager is below 1.14. From 1.14 on, those fields
 * stay null and vers stays 0. make rejects a null terminal id or authorization code before the
 * constructor runs.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import android.os.Build;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;

public class OpenIdAccessTokenRequest {
    private String terminal_id;  //mandatory, str
    private String authorizationCode; //mandatory, auth code
    private String terminal_vendor;
    private String terminal_model;
    private String terminal_sw_version;
    private String app; //always "CompanionDevice"
    private int vers;       //set only for entitlement versions below 1.14

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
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

    private OpenIdAccessTokenRequest(String terminalId, String authorizationCode){
        this.terminal_id = terminalId;
        this.authorizationCode = authorizationCode;
        this.app = "CompanionDevice";
        // The version is read at construction, so the info manager must already hold an
        // entitlement version; for example "1.13" compares below "1.14" and gets the device
        // fields, while "1.14" compares equal and does not.
        if(FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion("1.14")) < 0) {
            this.terminal_vendor = Build.MANUFACTURER;
            this.terminal_model = Build.MODEL;
            this.terminal_sw_version = Build.VERSION.RELEASE;
            this.vers = 1;
        }
    }

    public static OpenIdAccessTokenRequest make(String terminalId, String authorizationCode) throws IllegalArgumentException{
        if(terminalId == null) throw new IllegalArgumentException("terminal_id is null");

        if(authorizationCode == null) throw new IllegalArgumentException("authorizationCode is null");

        return  new OpenIdAccessTokenRequest(terminalId, authorizationCode);
    }

}
