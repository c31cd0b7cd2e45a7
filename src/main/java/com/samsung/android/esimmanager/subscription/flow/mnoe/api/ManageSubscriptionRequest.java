/*
 * Builds the body of a ManageSubscription call, which Gson serializes under the annotated JSON
 * keys. It carries the same device and companion fields as the eligibility request, plus a
 * caller-chosen operation type, the list of companion ICCIDs and an EID. The constructor requires
 * every object argument to be non-null. toString gives the masked form that Request.toJson logs.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.flow.mnoe.Util;

import java.util.Objects;

public class ManageSubscriptionRequest extends Request {
    public static final String OPERATION_MANAGE_SUBSCRIPTION = "ManageSubscription";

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
    @SerializedName("operation_type")
    int mOperationType;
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
    @SerializedName("companion_iccids")
    String[] mCompanionIccids;
    @SerializedName("eid")
    String mEid;

    /**
     * operationType and terminalSimSlotIndex are stored unchecked. The companionIccids array is
     * kept by reference, so later changes the caller makes to it show up in the serialized body.
     * An empty array passes the null check and serializes as an empty JSON list.
     */
    public ManageSubscriptionRequest(int operationType, String terminalId, String subscriptionId,
                                     int terminalSimSlotIndex, String companionTerminalId,
                                     String companionTerminalModel,
                                     String[] companionIccids, String eid) {
        mOperation = OPERATION_MANAGE_SUBSCRIPTION;
        mApp = APP;
        mVersion = 1;

        mTerminalVendor = Build.MANUFACTURER;
        mTerminalModel = Build.MODEL;
        mTerminalSwVersion = Build.VERSION.RELEASE;

        mTerminalId = Objects.requireNonNull(terminalId, "terminalId is marked non-null but is null");
        mSubscriptionId = Objects.requireNonNull(subscriptionId, "subscriptionId is marked non-null but is null");
        mTerminalSimSlotIndex = terminalSimSlotIndex;

        mOperationType = operationType;

        mCompanionTerminalId = Objects.requireNonNull(companionTerminalId, "companionTerminalId is marked non-null but is null");
        mCompanionTerminalVendor = COMPANION_VENDOR_SAMSUNG;
        mCompanionTerminalModel = Objects.requireNonNull(companionTerminalModel, "companionTerminalModel is marked non-null but is null");

        mCompanionIccids = Objects.requireNonNull(companionIccids, "companionIccids is marked non-null but is null");
        mEid = Objects.requireNonNull(eid, "eid is marked non-null but is null");
    }

    /**
     * Unlike the JSON order, the operation type comes before the version, and the device vendor,
     * model and release come after the slot index.
     */
    public String toString() {
        StringBuilder output = new StringBuilder("");
        output.append("[");

        output.append("MSReq:");
        output.append(mOperation + "|");
        output.append(mApp + "|");
        output.append(mOperationType + "|");
        output.append(mVersion + "|");
        output.append(Util.conceal(mTerminalId, true) + "|");
        output.append(Util.conceal(mSubscriptionId, true)+ "|");
        output.append(mTerminalSimSlotIndex + "|");

        output.append(mTerminalVendor + "|");
        output.append(mTerminalModel + "|");
        output.append(mTerminalSwVersion + "|");

        output.append(Util.conceal(mCompanionTerminalId, true) + "|");
        output.append(mCompanionTerminalVendor + "|");
        output.append(mCompanionTerminalModel + "|");

        // Each ICCID is masked to its last four characters and followed by "|", so "12345678" and
        // "87654321" give "[Iccids:xxxx5678|xxxx4321|]". An empty array gives "[Iccids:(none)]".
        if (mCompanionIccids != null && mCompanionIccids.length != 0) {
            output.append("[Iccids:");
            for (String tmp : mCompanionIccids)
                output.append(Util.conceal(tmp, true) + "|");
            output.append("]");
        } else {
            output.append("[Iccids:(none)]");
        }

        // The EID follows after a separating "|" and also keeps only its last four characters.
        output.append("|" + Util.conceal(mEid, true) + "]");

        return output.toString();
    }
}
