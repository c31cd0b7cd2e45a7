/*
 * Builds the body of a CheckEligibility call for Gson serialization, using the JSON keys given in
 * the annotations. It carries the fields the other requests also carry: operation, app, version 1,
 * Build vendor, model and release, terminal and subscription ids, and slot index. It also names
 * the companion device, whose vendor is always the COMPANION_VENDOR_SAMSUNG constant from Request.
 * toString produces a masked form that Request.toJson logs.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.flow.mnoe.Util;

import java.util.Objects;

public class CheckEligibilityRequest extends Request {
    public static final String OPERATION_CHECK_ELIGIBILITY = "CheckEligibility";

    @SerializedName("operation")
    final String mOperation;
    @SerializedName("app")
    final String mApp;
    @SerializedName("vers")
    int mVersion;
    @SerializedName("terminal_vendor")
    String mTerminalVendor;
    @SerializedName("terminal_model")
    String mTerminalModel;
    @SerializedName("terminal_sw_version")
    String mTerminalSwVersion;
    @SerializedName("terminal_id")
    String mTerminalId;
    @SerializedName("subscription_id")
    String mSubscriptionId;
    @SerializedName("terminal_sim_slot_index")
    int mTerminalSimSlotIndex;
    @SerializedName("companion_terminal_id")
    String mCompanionTerminalId;
    @SerializedName("companion_terminal_vendor")
    String mCompanionTerminalVendor;
    @SerializedName("companion_terminal_model")
    String mCompanionTerminalModel;

    /**
     * The companion vendor is not a parameter, so every request built here sends the same vendor
     * value. terminalId, subscriptionId, companionTerminalId and companionTerminalModel must be
     * non-null or a NullPointerException is thrown, while empty strings and any slot index are
     * accepted.
     */
    public CheckEligibilityRequest(String terminalId, String subscriptionId,
                                   int terminalSimSlotIndex, String companionTerminalId,
                                   String companionTerminalModel) {
        mOperation = OPERATION_CHECK_ELIGIBILITY;
        mApp = APP;
        mVersion = 1;

        mTerminalVendor = Build.MANUFACTURER;
        mTerminalModel = Build.MODEL;
        mTerminalSwVersion = Build.VERSION.RELEASE;
        mTerminalId = Objects.requireNonNull(terminalId, "terminalId is marked non-null but is null");
        mSubscriptionId = Objects.requireNonNull(subscriptionId, "subscriptionId is marked non-null but is null");
        mTerminalSimSlotIndex = terminalSimSlotIndex;

        mCompanionTerminalId = Objects.requireNonNull(companionTerminalId, "companionTerminalId is marked non-null but is null");
        mCompanionTerminalVendor = COMPANION_VENDOR_SAMSUNG;
        mCompanionTerminalModel = Objects.requireNonNull(companionTerminalModel, "companionTerminalModel is marked non-null but is null");
    }

    /**
     * Identifiers keep their last four characters and everything else prints as is. The order is
     * operation, app, version, terminal id, vendor, model, release, subscription id, slot,
     * companion id, companion vendor and companion model.
     */
    public String toString() {
        StringBuilder output = new StringBuilder("");
        output.append("[");

        output.append("CEReq:");
        output.append(mOperation + "|");
        output.append(mApp + "|");
        output.append(mVersion + "|");
        output.append(Util.conceal(mTerminalId, true) + "|");
        output.append(mTerminalVendor+ "|");
        output.append(mTerminalModel+ "|");
        output.append(mTerminalSwVersion+ "|");
        output.append(Util.conceal(mSubscriptionId, true) + "|");
        output.append(mTerminalSimSlotIndex + "|");
        output.append(Util.conceal(mCompanionTerminalId, true) + "|");
        output.append(mCompanionTerminalVendor + "|");
        output.append(mCompanionTerminalModel+ "]");

        return output.toString();
    }
}
