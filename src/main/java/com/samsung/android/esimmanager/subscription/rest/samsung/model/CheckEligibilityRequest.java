/*
 * Builds the CheckEligibility request through the same static make and Builder pattern as the
 * other EsGenericRequest subclasses. make rejects missing core inputs, then fills the device
 * identity from android.os.Build and adds the caller's identifiers, the companion nickname from
 * FlowManager and the token. The three notification fields are added only when a notification
 * token is supplied.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung.model;

import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;

public final class CheckEligibilityRequest extends EsGenericRequest {

    private CheckEligibilityRequest(CheckEligibilityRequest.Builder builder) {
        super(builder);
    }

    /**
     * Four checks run in order: vers must be above zero, and terminal_id, companion_terminal_id
     * and token must each be non-null. This differs from AcquireConfigurationRequest, which lets
     * companion_terminal_id be null.
     */
    public static CheckEligibilityRequest make(int vers,
                                               String terminal_id,
                                               String subscription_id,
                                               String terminal_iccid,
                                               String terminal_imsi,
                                               String companion_terminal_id,
                                               String companion_terminal_model,
                                               String companion_terminal_sw_version,
                                               String token,
                                               String notifToken) throws IllegalArgumentException {
        if (vers <= 0) {
            throw new IllegalArgumentException("vers is " + vers);
        }
        if (terminal_id == null) {
            throw new IllegalArgumentException("terminal_id is null");
        }
        if (companion_terminal_id == null) {
            throw new IllegalArgumentException("companion_terminal_id is null");
        }
        if (token == null) {
            throw new IllegalArgumentException("token is null");
        }


        CheckEligibilityRequest.Builder builder = new CheckEligibilityRequest.Builder()
                .setOperation("CheckEligibility")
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
                .setToken(token)
                .setCompanionCustomName(FlowManager.getsInfoManager().getSecondaryDeviceNickName());

        // TextUtils.isEmpty is true for both null and "", so in either case all three notif
        // parameters are left out. A token such as "abc" adds the fixed client package name,
        // action 2 and "abc".
        if (!TextUtils.isEmpty(notifToken)) {
            builder.setNotifClient("com.samsung.android.subscriptionManager")
                    .setNotifAction(2)
                    .setNotifToken(notifToken);
        }
        return builder.build();
    }

    /**
     * This Builder adds no fields of its own, and build passes it straight to the private
     * constructor.
     */
    public final static class Builder extends EsGenericRequest.Builder<CheckEligibilityRequest.Builder> {

        public Builder() {
            setOperation("CheckEligibility");
        }

        @Override
        public CheckEligibilityRequest build() {
            return new CheckEligibilityRequest(this);
        }
    }
}
