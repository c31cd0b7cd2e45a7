/*
 * Base request for the authentication calls. Its constructor reads the entitlement version once
 * for each field from FlowManager's info manager and decides which optional fields to fill.
 * Versions at or above 5.0 switch the app identifier and add TS.43 app details. The terminal
 * vendor, model, software version and vers fields are filled only when the generic-parameter flag
 * is on or the version is at least 5.0. Subclasses get all of this through their implicit super()
 * call.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import android.os.Build;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;

public class AuthGenericRequest extends RequestBase {

    @Minimum("1.14")
    private String terminal_vendor;
    @Minimum("1.14")
    private String terminal_model;
    @Minimum("1.14")
    private String terminal_sw_version;
    @Minimum("1.14")
    private Integer vers;
    @Minimum("1.13")
    protected String app;

    @Minimum("5.00")
    protected String entitlement_version;

    @Minimum("5.00")
    protected String app_name;

    @Minimum("5.00")
    protected String app_version;

    /**
     * Example with version 5.0: app becomes "ap2006", entitlement_version becomes "2.0", app_name
     * and app_version come from the info manager, and the terminal fields are set with vers = 1.
     * With version 4.0 and the flag off, app becomes "CompanionDevice" and every other field stays
     * null.
     */
    public AuthGenericRequest() {

        SubsLog.d("AuthGenericRequest");

        setApp();
        setEntitlementVersion();
        setAppName();
        setAppVersion();

        if (FlowManager.getsInfoManager().isEntitlementAuthenticationGenericParam() ||
                FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion("5.0")) >= 0) {
            this.terminal_vendor = Build.MANUFACTURER;
            this.terminal_model = Build.MODEL;
            this.terminal_sw_version = Build.VERSION.RELEASE;
            this.vers = 1;
        }
    }

    private void setApp(){
        if(FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion("5.0")) >= 0) {
            this.app = "ap2006";
        } else {
            this.app = "CompanionDevice";
        }
    }

    /**
     * Version 5.0 exactly maps to "2.0", and 6.0 or later is sent as the version's own string. A
     * version between them, such as 5.5, gets null, as does anything below 5.0.
     */
    private void setEntitlementVersion(){
        if(FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion("5.0")) == 0) {
            this.entitlement_version = "2.0";
        } else if (FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion(
                "6.0")) >= 0) {
            this.entitlement_version = FlowManager.getsInfoManager().getEntitlementVersion().toString();
        } else{
            this.entitlement_version = null;
        }
    }

    private void setAppName(){
        if(FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion("5.0")) >= 0) {
            this.app_name = FlowManager.getsInfoManager().getTs43AppName();
        } else {
            this.app_name = null;
        }
    }

    private void setAppVersion(){
        if(FlowManager.getsInfoManager().getEntitlementVersion().compareTo(new DefaultArtifactVersion("5.0")) >= 0) {
            this.app_version = FlowManager.getsInfoManager().getTs43AppVersion();
        } else {
            this.app_version = null;
        }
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

    public String getApp() { return app; }

    /**
     * vers is an Integer that stays null when the constructor skips the terminal fields. Call this
     * getter only after those fields were filled, because unboxing null to int throws.
     */
    public int getVers() {
        return vers;
    }

    public String getEntitlement_version() { return entitlement_version; }
}
