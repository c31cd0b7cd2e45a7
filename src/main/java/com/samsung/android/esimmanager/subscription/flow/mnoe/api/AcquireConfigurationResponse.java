/*
 * Holds the parsed reply to AcquireConfiguration: a result code and an array of companion service
 * settings, one per ICCID. Response.fromJson fills the fields through Gson from the keys named in
 * the annotations. A missing number stays 0 and a missing array or string stays null. toString
 * walks the array and appends each entry's own masked form.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.flow.mnoe.Util;

public class AcquireConfigurationResponse extends Response {
    @SerializedName("result")
    int mResult;

    @SerializedName("companion_configurations")
    CompanionConfiguration mCompanionConfigurations[];

    public int getResult() {
        return mResult;
    }

    /**
     * Returns the array itself, not a copy. It is null when the reply had no such key, so callers
     * must check before iterating.
     */
    public CompanionConfiguration[] getCompanionConfigurations() {
        return mCompanionConfigurations;
    }

    public String toString() {
        StringBuilder output = new StringBuilder("");
        output.append("[ACRes:");

        output.append(mResult + "|");

        // A null array and an empty array both print "[CC:(none)]". Otherwise the entries follow
        // each other with no separator, as in "[ACRes:0|[CC:...][CC:...]]".
        if (mCompanionConfigurations != null && mCompanionConfigurations.length != 0) {
            for (CompanionConfiguration tmp: mCompanionConfigurations)
                output.append(tmp);
        } else {
            output.append("[CC:(none)]");
        }

        output.append("]");

        return output.toString();
    }

    /**
     * Static so that Gson can create instances without an enclosing object. The status fields stay
     * 0 when they are absent from the reply, and toString masks only the ICCID.
     */
    public static class CompanionConfiguration {
        @SerializedName("iccid")
        String mIccid;
        @SerializedName("companion_device_service")
        String mCompanionDeviceService;
        @SerializedName("service_status")
        int mServiceStatus;
        @SerializedName("call_fork_status")
        int mCallForkStatus;
        @SerializedName("msg_sync_status")
        int mMsgSyncStatus;
        @SerializedName("log_sync_status")
        int mLogSyncStatus;
        @SerializedName("call_fwd_status")
        int mCallFwdStatus;
        @SerializedName("service_expiration")
        String mServiceExpiration;

        public String getIccid() {
            return mIccid;
        }

        public String getCompanionDeviceService() {
            return mCompanionDeviceService;
        }

        public int getServiceStatus() {
            return mServiceStatus;
        }

        public int getCallForkStatus() {
            return mCallForkStatus;
        }

        public int getMsgSyncStatus() {
            return mMsgSyncStatus;
        }

        public int getLogSyncStatus() {
            return mLogSyncStatus;
        }

        public int getCallFwdStatus() {
            return mCallFwdStatus;
        }

        public String getServiceExpiration() {
            return mServiceExpiration;
        }

        public String toString() {
            StringBuilder output = new StringBuilder("");
            output.append("[CC:");

            output.append(Util.conceal(mIccid, true) + "|");
            output.append(mCompanionDeviceService + "|");
            output.append(mServiceStatus + "|");
            output.append(mCallForkStatus + "|");
            output.append(mMsgSyncStatus + "|");
            output.append(mLogSyncStatus + "|");
            output.append(mCallFwdStatus + "|");
            output.append(mServiceExpiration + "]");

            return output.toString();
        }
    }
}
