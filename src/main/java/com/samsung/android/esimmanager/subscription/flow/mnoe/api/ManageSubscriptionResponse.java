/*
 * Holds the parsed reply to ManageSubscription. It has a result code, a subscription service URL
 * with its user data and content type, optional profile download details and a subscription
 * result. Response.fromJson fills it through Gson. Absent numbers stay 0 and absent objects or
 * strings stay null, so a reply without download details leaves getDownloadInfo returning null.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.flow.mnoe.Util;

public class ManageSubscriptionResponse extends Response {
    @SerializedName("result")
    int mResult;
    @SerializedName("subscription_service_url")
    String mSubscriptionServiceUrl;
    @SerializedName("subscription_service_user_data")
    String mSubscriptionServiceUserData;
    @SerializedName("subscription_service_content_type")
    String mSubscriptionServiceContentType;
    @SerializedName("download_info")
    DownloadInfo mDownloadInfo;
    @SerializedName("subscription_result")
    int mSubscriptionResult;

    public int getResult() {
        return mResult;
    }

    public String getSubscriptionServiceUrl() {
        return mSubscriptionServiceUrl;
    }

    public String getSubscriptionServiceUserData() {
        return mSubscriptionServiceUserData;
    }

    public String getSubscriptionServiceContentType() {
        return mSubscriptionServiceContentType;
    }

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    public int getSubscriptionResult() {
        return mSubscriptionResult;
    }

    public String toString() {
        StringBuilder output = new StringBuilder("");
        output.append("[MSRes:");

        output.append(mResult + "|");
        // The URL, user data and content type are fully masked, so a non-empty value prints only
        // as "xxxx".
        output.append(Util.conceal(mSubscriptionServiceUrl, false) + "|");
        output.append(Util.conceal(mSubscriptionServiceUserData, false) + "|");
        output.append(Util.conceal(mSubscriptionServiceContentType, false) + "|");

        // A missing DownloadInfo prints "[DI:(none)]". Otherwise string conversion uses its own
        // toString.
        if (mDownloadInfo == null)
            output.append("[DI:(none)]");
        else
            output.append(mDownloadInfo);

        output.append("|"+ mSubscriptionResult + "]");

        return output.toString();
    }

    /**
     * Static nested so that Gson can build it on its own. Its toString keeps the last four
     * characters of the ICCID and activation code and replaces a non-empty SM-DP address with
     * "xxxx".
     */
    public static class DownloadInfo {
        @SerializedName("profile_iccid")
        String mProfileIccid;
        @SerializedName("profile_smdp_address")
        String mProfileSmdpAddress;
        @SerializedName("profile_activation_code")
        String mProfileActivationCode;

        public String getProfileIccid() {
            return mProfileIccid;
        }

        public String getProfileSmdpAddress() {
            return mProfileSmdpAddress;
        }

        public String getProfileActivationCode() {
            return mProfileActivationCode;
        }

        public String toString() {
            StringBuilder output = new StringBuilder("");
            output.append("[DI:");

            output.append(Util.conceal(mProfileIccid, true) + "|");
            output.append(Util.conceal(mProfileSmdpAddress, false)+ "|");
            output.append(Util.conceal(mProfileActivationCode, true) + "]");

            return output.toString();
        }
    }
}
