/*
 * Builds the request body for a ManageSubscription call. make checks its required arguments, then
 * fills a Builder with the caller's values plus the device's manufacturer, model and OS release.
 * build hands that Builder to a private constructor, which copies its fields. EsGenericRequest and
 * its Builder handle the inherited fields, and isValid adds an emptiness check on eid after the
 * parent's checks.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;

import java.util.List;

public final class ManageSubscriptionRequest extends EsGenericRequest {
    private Integer operation_type;
    @Maximum("1.14")
    private String eid;
    @Minimum("4.00")
    private String companion_terminal_eid;
    @Minimum("4.00")
    private String companion_terminal_service;

    public Integer getOperation_type() {
        return operation_type;
    }

    public String getEid() {
        return eid;
    }

    public String getCompanion_terminal_eid() {
        return companion_terminal_eid;
    }

    public String getCompanion_terminal_service() {
        return companion_terminal_service;
    }

    /**
     * Copies the builder's values once, so setters called on the same Builder afterwards do not
     * change this request; super(builder) takes the inherited fields.
     */
    private ManageSubscriptionRequest(Builder builder) {
        super(builder);
        operation_type = builder.operationType;
        eid = builder.eid;
        companion_terminal_eid = builder.eid;
        companion_terminal_service = builder.companionDeviceService;
    }

    /**
     * The vers argument is validated and the request is built with that vers.
     */
    public static ManageSubscriptionRequest make(int operation, int vers, String terminalId,
                                                 String subscriptionId, String terminalIccid,
                                                 String terminalImsi, String companionTerminalId,
                                                 String eid, List<String> companionSubscrptionAndIccid,
                                                 String companionTerminalModel,
                                                 String companionTerminalSwVersion, String token)
            throws IllegalArgumentException {
        // Validation rejects zero or negative vers.
        if (vers <= 0) {
            // The null checks that follow each report the name of the missing argument; for
            // example, vers 0 fails here with "vers is 0" before terminalId is examined.
            throw new IllegalArgumentException("vers is " + vers);
        }
        if (terminalId == null) {
            throw new IllegalArgumentException("terminal_id is null");
        }
        if (companionTerminalId == null) {
            throw new IllegalArgumentException("companion_terminal_id is null");
        }
        if (eid == null) {
            throw new IllegalArgumentException("eid is null");
        }
        if (token == null) {
            throw new IllegalArgumentException("token is null");
        }

        // The same list is passed as both the companion subscription ids and the companion ICCIDs.
        // setCompanionDeviceService is never called, so companion_terminal_service stays null for
        // requests made here. The nickname is read from FlowManager's info manager at call time.
        return new Builder()
                .setOperation("ManageSubscription")
                .setOperationType(operation)
                .setVers(vers)
                .setTerminalId(terminalId)
                .setTerminalVendor(Build.MANUFACTURER)
                .setTerminalModel(Build.MODEL)
                .setTerminalSwVersion(Build.VERSION.RELEASE)
                .setSubscriptionId(subscriptionId)
                .setTerminalIccid(terminalIccid)
                .setTerminalImsi(terminalImsi)
                .setCompanionTerminalId(companionTerminalId)
                .setEid(eid)
                .setCompanionTerminalVendor("Samsung")
                .setCompanionTerminalModel(companionTerminalModel)
                .setCompanionSubscriptionId(companionSubscrptionAndIccid)
                .setCompanionTerminalIccids(companionSubscrptionAndIccid)
                .setCompanionTerminalSwVersion(companionTerminalSwVersion)
                .setToken(token)
                .setCompanionCustomName(FlowManager.getsInfoManager().getSecondaryDeviceNickName()).build();
    }

    @Override
    public void isValid() throws IllegalArgumentException {
        // Parent checks run first, so their exceptions take precedence; TextUtils.isEmpty treats
        // both null and "" as empty.
        super.isValid();
        if (TextUtils.isEmpty(eid)) {
            throw new IllegalArgumentException("eid is empty");
        }
    }

    public static final class Builder extends EsGenericRequest.Builder<Builder> {
        private Integer operationType;
        private String eid;
        private String companionDeviceService;

        /**
         * Setting the operation here means a Builder used directly, without make, still produces a
         * ManageSubscription request.
         */
        public Builder() {
            setOperation("ManageSubscription");
        }

        /**
         * Each setter returns this so calls can be chained, as make does.
         */
        public Builder setOperationType(Integer operationType) {
            this.operationType = operationType;
            return this;
        }

        public Builder setEid(String eid) {
            this.eid = eid;
            return this;
        }

        public Builder setCompanionDeviceService(String companionDeviceService) {
            this.companionDeviceService = companionDeviceService;
            return this;
        }

        @Override
        public ManageSubscriptionRequest build() {
            // No validation happens here; callers that want the eid check must call isValid on the
            // result.
            return new ManageSubscriptionRequest(this);
        }
    }
}
