/*
 * Builds a ManageService request on top of the generic request by adding an operation type and a
 * companion service value. make() checks its arguments, then fills one Builder chain whose setters
 * apply the parent's filtering and normalization. isValid() repeats the service and list-size
 * rules on the built object, on top of the parent's checks.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;

import java.util.List;

public final class ManageServiceRequest extends EsGenericRequest {
    private Integer operation_type;
    @Maximum("1.14")
    private String companion_device_service;
    @Minimum("4.00")
    private String companion_terminal_service;

    public Integer getOperation_type() {
        return operation_type;
    }

    public String getCompanion_device_service() {
        return companion_device_service;
    }

    public String getCompanion_terminal_service() {
        return companion_terminal_service;
    }

    /**
     * The builder's one service value fills both companion_device_service and
     * companion_terminal_service, so the two fields always match.
     */
    private ManageServiceRequest(Builder builder) {
        super(builder);
        operation_type = builder.operationType;
        companion_device_service = builder.companionDeviceService;
        companion_terminal_service = builder.companionDeviceService;
    }

    /**
     * The list checks allow null, an empty list, or exactly one entry; a list of two throws. They
     * run on the raw input, and the later issuer filter can only shrink a list, so the built
     * request keeps this bound.
     */
    public static ManageServiceRequest make(int vers, int operation, String terminalId,
                                            String subscriptionId, String terminalIccid,
                                            String terminalImsi, String companionTerminalId,
                                            List<String> companionSubscriptionIds,
                                            List<String> companionTerminalIccids,
                                            String companionDeviceService,
                                            String companionTerminalModel,
                                            String companionTerminalSwVersion,
                                            String token)
            throws IllegalArgumentException {
        if (vers <= 0) {
            throw new IllegalArgumentException("vers is " + vers);
        }
        if (terminalId == null) {
            throw new IllegalArgumentException("terminal_id is null");
        }
        if (companionTerminalId == null) {
            throw new IllegalArgumentException("companion_terminal_id is null");
        }
        if (token == null) {
            throw new IllegalArgumentException("token is null");
        }
        if (companionDeviceService == null) {
            throw new IllegalArgumentException("companion_device_service is null");
        }
        if (companionSubscriptionIds != null && companionSubscriptionIds.size() > 1) {
            throw new IllegalArgumentException(
                    "invalid companion_subscription_id size: " + companionSubscriptionIds.size());
        }
        if (companionTerminalIccids != null && companionTerminalIccids.size() > 1) {
            throw new IllegalArgumentException(
                    "invalid companion_terminal_iccids size: " + companionTerminalIccids.size());
        }

        // The vendor, model and software version are set again even though the Builder constructor
        // already set them, so these explicit calls decide the final values. The custom name is
        // read from the info manager, not from the arguments.
        return new Builder()
                .setOperation("ManageService")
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
                .setCompanionSubscriptionId(companionSubscriptionIds)
                .setCompanionTerminalIccids(companionTerminalIccids)
                .setCompanionDeviceService(companionDeviceService)
                .setCompanionTerminalVendor("Samsung")
                .setCompanionTerminalModel(companionTerminalModel)
                .setCompanionTerminalSwVersion(companionTerminalSwVersion)
                .setToken(token)
                .setCompanionCustomName(FlowManager.getsInfoManager().getSecondaryDeviceNickName()).build();
    }

    /**
     * Parent checks run first, so a missing terminal id or token is reported before any
     * service-specific problem.
     */
    @Override
    public void isValid() throws IllegalArgumentException {
        super.isValid();
        if (TextUtils.isEmpty(companion_device_service)) {
            throw new IllegalArgumentException("companion_device_service is empty");
        }
        if (companion_subscription_id != null && companion_subscription_id.size() > 1) {
            throw new IllegalArgumentException(
                    "invalid companion_subscription_id size: " + companion_subscription_id.size());
        }
        if (companion_terminal_iccids != null && companion_terminal_iccids.size() > 1) {
            throw new IllegalArgumentException(
                    "invalid companion_terminal_iccids size: " + companion_terminal_iccids.size());
        }
    }

    public static final class Builder extends EsGenericRequest.Builder<Builder> {
        private Integer operationType;
        private String companionDeviceService;

        /**
         * The parent constructor runs first and fills the device defaults; only then is the
         * operation fixed to "ManageService".
         */
        public Builder() {
            setOperation("ManageService");
        }

        public Builder setOperationType(Integer operationType) {
            this.operationType = operationType;
            return this;
        }

        public Builder setCompanionDeviceService(String companionDeviceService) {
            this.companionDeviceService = companionDeviceService;
            return this;
        }

        /**
         * The covariant return lets callers get a ManageServiceRequest without a cast.
         */
        @Override
        public ManageServiceRequest build() {
            return new ManageServiceRequest(this);
        }
    }
}
