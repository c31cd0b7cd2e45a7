/*
 * Builds the ManageSupplementaryServices entitlement request, which adds an operation type and a
 * call-forwarding action to the common fields of EsGenericRequest. The make factory checks its
 * arguments, fills vendor, model and OS release from android.os.Build, and reads the companion
 * nickname from FlowManager's info manager. It then passes everything to the Builder, whose build
 * step hands itself to the private constructor to copy the two extra values. isValid runs the
 * parent checks first and then the call-forwarding range check.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import android.os.Build;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;

public final class ManageSupplementaryServicesRequest extends EsGenericRequest {
    private Integer operation_type;
    private Integer call_fwd_action;

    public Integer getOperation_type() {return operation_type;}

    public Integer getCall_fwd_action(){return call_fwd_action;}

    /**
     * Reached only through Builder.build; the parent constructor copies the common fields from the
     * same builder before the two extras are taken.
     */
    private ManageSupplementaryServicesRequest(Builder builder) {
        super(builder);
        this.operation_type = builder.operationType;
        this.call_fwd_action = builder.callFwdAction;
    }

    public static ManageSupplementaryServicesRequest make(int vers, int operationType, String terminalId,
                                                          String subscriptionId, String terminalIccid,
                                                          String terminalImsi, String companionTerminalId,
                                                          String token, int callFwdAction) throws IllegalArgumentException {
        // Rejects vers of zero or below, a null terminal id, companion terminal id or token, and a
        // negative callFwdAction; operationType, subscription id, ICCID and IMSI are not checked.
        if(vers<=0) throw new IllegalArgumentException("vers is " + vers);

        if(terminalId==null) throw new IllegalArgumentException("terminal_id is null");

        if(companionTerminalId==null) throw new IllegalArgumentException("companion_terminal_id is null");

        if(callFwdAction < 0) throw new IllegalArgumentException("call_fwd_action is "+ callFwdAction);
        if(token == null) throw new IllegalArgumentException("token is null ");

        return new Builder()
                .setOperation("ManageSupplementaryServices")
                .setOperationType(operationType)
                .setVers(vers)
                .setTerminalId(terminalId)
                .setTerminalVendor(Build.MANUFACTURER)
                .setTerminalModel(Build.MODEL)
                .setTerminalSwVersion(Build.VERSION.RELEASE)
                .setSubscriptionId(subscriptionId)
                .setTerminalIccid(terminalIccid)
                .setTerminalImsi(terminalImsi)
                .setCompanionTerminalId(companionTerminalId)
                .setToken(token)
                .setCallFwdAction(callFwdAction)
                .setCompanionCustomName(FlowManager.getsInfoManager().getSecondaryDeviceNickName())
                .build();
    }

    @Override
    public void isValid() throws IllegalArgumentException{
        super.isValid();

        // Zero passes; only a negative action fails, the same bound that make enforces.
        if(call_fwd_action < 0) throw new IllegalArgumentException("call_fwd_action is "+ call_fwd_action);
    }

    public static final class Builder extends EsGenericRequest.Builder<Builder> {
        private Integer operationType;
        private Integer callFwdAction;

        /**
         * Because the operation name is set here, a request built straight from a Builder without
         * make still carries it.
         */
        public Builder() {
            this.setOperation("ManageSupplementaryServices");
        }

        public Builder setOperationType(Integer val) {
            operationType = val;
            return this;
        }

        public Builder setCallFwdAction(Integer val) {
            callFwdAction = val;
            return this;
        }

        @Override
        public ManageSupplementaryServicesRequest build() {
            return new ManageSupplementaryServicesRequest(this);
        }
    }
}
