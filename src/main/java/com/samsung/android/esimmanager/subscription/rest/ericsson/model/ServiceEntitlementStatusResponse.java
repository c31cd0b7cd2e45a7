/*
 * Gson target for the status reply, adding a notification flag and a list of ServiceEntitlement
 * entries to the inherited ResponseBase fields.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceEntitlementStatusResponse extends ResponseBase {
    @Expose
    @SerializedName("enable-notifications")
    private boolean enableNotifications;
    @Expose
    @SerializedName("service-entitlement")
    private List<ServiceEntitlement> serviceEntitlements;

    public boolean isEnableNotifications() {
        return enableNotifications;
    }

    /**
     * Returns null, not an empty list, when the reply has no service-entitlement key.
     */
    public List<ServiceEntitlement> getServiceEntitlements() {
        return serviceEntitlements;
    }
}
