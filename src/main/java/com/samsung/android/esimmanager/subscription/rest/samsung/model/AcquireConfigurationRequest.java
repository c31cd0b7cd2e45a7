/*
 * Builds the AcquireConfiguration request. make checks the required inputs, fills a Builder with
 * the caller's identifiers plus the primary device's vendor, model and OS release from
 * android.os.Build, and then calls build. build hands the Builder to the private constructor,
 * which copies the shared fields through super(builder) and the four fields only this class has
 * from the Builder. The public setters can still change those four fields after the request is
 * built.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import android.os.Build;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;

public final class AcquireConfigurationRequest extends EsGenericRequest {

    /**
     * The three notif fields are named with a deprecated_ prefix in Java, but each one carries a
     * QueryName annotation with the plain name, such as notif_token.
     */
    @Versions({"1.11", "1.12"})
    @QueryName("notif_token")
    private String deprecated_notif_token;

    @Versions({"1.11", "1.12"})
    @QueryName("notif_action")
    private Integer deprecated_notif_action;

    @Versions({"1.11", "1.12"})
    @QueryName("notif_client")
    private String deprecated_notif_client;

    @Minimum("4.00")
    private String companion_terminal_eid;

    public void setCompanion_terminal_eid(String companion_terminal_eid) {
        this.companion_terminal_eid = companion_terminal_eid;
    }

    public void setDeprecated_notif_action(Integer deprecated_notif_action) {
        this.deprecated_notif_action = deprecated_notif_action;
    }

    public void setDeprecated_notif_client(String deprecated_notif_client) {
        this.deprecated_notif_client = deprecated_notif_client;
    }

    public void setDeprecated_notif_token(String deprecated_notif_token) {
        this.deprecated_notif_token = deprecated_notif_token;
    }

    public String getDeprecated_notif_token() {
        return this.deprecated_notif_token;
    }
    public Integer getDeprecated_notif_action() {
        return deprecated_notif_action;
    }

    public String getDeprecated_notif_client() {
        return deprecated_notif_client;
    }

    public String getCompanion_terminal_eid() {
        return companion_terminal_eid;
    }

    /**
     * Maps the Builder's field names onto this class's names. For example, builder.eid becomes
     * companion_terminal_eid. The remaining parameters are copied by EsGenericRequest through
     * super(builder).
     */
    private AcquireConfigurationRequest(AcquireConfigurationRequest.Builder builder) {
        super(builder);
        this.deprecated_notif_client = builder.deprecated_notifClient;
        this.deprecated_notif_action = builder.deprecated_notifAction;
        this.deprecated_notif_token = builder.deprecated_notifToken;
        this.companion_terminal_eid = builder.eid;
    }

    /**
     * Preconditions are checked in order: vers must be above zero, then terminal_id and
     * access_token must be non-null. make(0, ...) throws "vers is 0", and a null access_token
     * throws "token is null". Every other argument may be null and is passed through as given.
     */
    public static AcquireConfigurationRequest make(int vers,
                                             String terminal_id,
                                             String subscription_id,
                                             String terminal_iccid,
                                             String terminal_imsi,
                                             String companion_terminal_id,
                                             String companion_terminal_model,
                                             String companion_terminal_sw_version,
                                             String eid,
                                             String access_token,
                                             String deprecated_notifToken,
                                             Integer deprecated_notifAction,
                                             String deprecated_notifClient) throws IllegalArgumentException {
        if (vers <= 0) {
            throw new IllegalArgumentException("vers is " + vers);
        }
        if (terminal_id == null) {
            throw new IllegalArgumentException("terminal_id is null");
        }
        if (access_token == null) {
            throw new IllegalArgumentException("token is null");
        }

        // The builder chain calls FlowManager.getsInfoManager(), so that manager must be available
        // before make runs. The companion vendor is always the literal "Samsung", while the
        // primary terminal's vendor, model and software version come from the running device.
        AcquireConfigurationRequest.Builder builder = new AcquireConfigurationRequest.Builder()
                .setOperation("AcquireConfiguration")
                .setVers(vers)
                .setTerminalId(terminal_id)
                .setTerminalVendor(Build.MANUFACTURER)
                .setTerminalModel(Build.MODEL)
                .setTerminalSwVersion(Build.VERSION.RELEASE)
                .setSubscriptionId(subscription_id)
                .setTerminalIccid(terminal_iccid)
                .setTerminalImsi(terminal_imsi)
                .setCompanionTerminalId(companion_terminal_id)
                .setCompanionTerminalVendor("Samsung")
                .setCompanionTerminalModel(companion_terminal_model)
                .setCompanionTerminalSwVersion(companion_terminal_sw_version)
                .setEid(eid)
                .setToken(access_token)
                .setDeprecatedNotifToken(deprecated_notifToken)
                .setDeprecatedNotifAction(deprecated_notifAction)
                .setDeprecatedNotifClient(deprecated_notifClient)
                .setCompanionCustomName(FlowManager.getsInfoManager().getSecondaryDeviceNickName());

        return builder.build();
    }

    /**
     * The Builder extends EsGenericRequest.Builder with itself as the type parameter, so the
     * inherited setters return this subclass. That lets make chain setEid and the other local
     * setters after them.
     */
    public final static class Builder extends EsGenericRequest.Builder<AcquireConfigurationRequest.Builder> {

        private String deprecated_notifToken;
        private Integer deprecated_notifAction;
        private String deprecated_notifClient;
        private String eid;

        /**
         * Setting the operation here means a Builder made directly, without make, still produces
         * an AcquireConfiguration request.
         */
        public Builder() {
            setOperation("AcquireConfiguration");
        }

        public AcquireConfigurationRequest.Builder setDeprecatedNotifClient(String deprecated_notifClient) {
            this.deprecated_notifClient = deprecated_notifClient;
            return this;
        }

        public AcquireConfigurationRequest.Builder setDeprecatedNotifAction(Integer deprecated_notifAction) {
            this.deprecated_notifAction = deprecated_notifAction;
            return this;
        }

        public AcquireConfigurationRequest.Builder setDeprecatedNotifToken(String deprecated_notifToken) {
            this.deprecated_notifToken = deprecated_notifToken;
            return this;
        }

        public AcquireConfigurationRequest.Builder setEid(String eid) {
            this.eid = eid;
            return this;
        }

        /**
         * Each call creates a new request from the Builder's current values, so one Builder can
         * build several requests.
         */
        @Override
        public AcquireConfigurationRequest build() {
            return new AcquireConfigurationRequest(this);
        }
    }
}
