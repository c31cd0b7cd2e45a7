/*
 * Holds one entry of a service-entitlement reply as Gson fills it from hyphenated JSON keys. The
 * class never assigns its own fields and has no setters, so every value comes from deserialization
 * and is read through the getters.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceEntitlement {

    @Expose
    @SerializedName("direct-transfer")
    private boolean directTransfer;

    @Expose
    @SerializedName("management-websheet-url")
    private String managementWebsheetUrl;

    @Expose
    @SerializedName("websheet-pre-activation-url")
    private String websheetPreActivationUrl;

    @Expose
    @SerializedName("management-websheet")
    private boolean managementWebsheet;

    @Expose
    @SerializedName("display-name")
    private String displayName;

    @Expose
    @SerializedName("visible")
    private boolean visible;

    /**
     * A status missing from the JSON reads 0, which cannot be told apart from an explicit 0 sent
     * by the server.
     */
    @Expose
    @SerializedName("entitlement-status")
    private int entitlementStatus;

    @Expose
    @SerializedName("service-name")
    private String serviceName;

    @Expose
    @SerializedName("tc-url")
    private String tcUrl;

    /**
     * The JSON key is websheet-pre-activation while the field and getter capitalise Sheet; Gson
     * matches only on the SerializedName value, so renaming the field leaves parsing unchanged.
     */
    @Expose
    @SerializedName("websheet-pre-activation")
    private boolean webSheetPreActivation;

    public boolean isWebSheetPreActivation() {
        return webSheetPreActivation;
    }

    public String getWebsheetPreActivationUrl() {
        return websheetPreActivationUrl;
    }

    public boolean isManagementWebsheet() {
        return managementWebsheet;
    }

    public String getManagementWebsheetUrl() {
        return managementWebsheetUrl;
    }

    public String getTcUrl() {
        return tcUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getEntitlementStatus() {
        return entitlementStatus;
    }
}
