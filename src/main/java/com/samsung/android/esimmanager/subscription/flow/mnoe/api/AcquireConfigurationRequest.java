/*
 * Builds the body of an AcquireConfiguration call, which Gson serializes under the JSON keys named
 * in the @SerializedName annotations. The constructor fixes the operation, the app name and
 * version 1. It takes the vendor, model and OS release from android.os.Build and requires non-null
 * identifiers from the caller. toString gives a masked one-line form, which Request.toJson logs
 * before serializing.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.flow.mnoe.Util;

import java.util.Objects;

public class AcquireConfigurationRequest extends Request {
    public static final String OPERATION_ACQUIRE_CONFIGURATION = "AcquireConfiguration";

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

    /**
     * A null identifier fails at once with a NullPointerException carrying the given message,
     * while an empty string passes. The slot index is stored without a range check.
     */
    public AcquireConfigurationRequest(String terminalId, String subscriptionId,
                                       int terminalSimSlotIndex, String companionTerminalId) {
        mOperation = OPERATION_ACQUIRE_CONFIGURATION;
        mApp = APP;
        mVersion = 1;

        mTerminalVendor = Build.MANUFACTURER;
        mTerminalModel = Build.MODEL;
        mTerminalSwVersion = Build.VERSION.RELEASE;
        mTerminalId = Objects.requireNonNull(terminalId, "terminalId is marked non-null but is null");
        mSubscriptionId = Objects.requireNonNull(subscriptionId, "subscriptionId is marked non-null but is null");
        mTerminalSimSlotIndex = terminalSimSlotIndex;
        mCompanionTerminalId = Objects.requireNonNull(companionTerminalId, "companionTerminalId is marked non-null but is null");
    }

    /**
     * The field order here differs from the JSON order. The terminal, companion and subscription
     * identifiers keep only their last four characters, so a 15-character terminal id prints as
     * eleven x's followed by its last four.
     */
    public String toString() {
        StringBuilder output = new StringBuilder("");
        output.append("[");

        output.append("ACReq:");
        output.append(mOperation + "|");
        output.append(mApp + "|");
        output.append(mVersion + "|");
        output.append(Util.conceal(mTerminalId, true) + "|");
        output.append(mTerminalVendor+ "|");
        output.append(mTerminalModel+ "|");
        output.append(mTerminalSwVersion+ "|");
        output.append(Util.conceal(mCompanionTerminalId, true) + "|");
        output.append(Util.conceal(mSubscriptionId, true) + "|");
        output.append(mTerminalSimSlotIndex + "]");

        return output.toString();
    }
}
