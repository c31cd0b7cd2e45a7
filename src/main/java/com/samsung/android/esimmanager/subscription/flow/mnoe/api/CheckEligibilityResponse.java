/*
 * Holds the parsed reply to CheckEligibility, filled through Gson by Response.fromJson. Absent
 * numbers stay 0 and absent strings stay null.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe.api;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.esimmanager.subscription.flow.mnoe.Util;

public class CheckEligibilityResponse extends Response {
    @SerializedName("result")
    int mResult;
    @SerializedName("companion_app_eligibility")
    int mCompanionAppEligibility;
    @SerializedName("not_enabled_url")
    String mNotEnabledUrl;
    @SerializedName("not_enabled_user_data")
    String mNotEnabledUserData;
    @SerializedName("not_enabled_content_type")
    String mNotEnabledContentType;
    @SerializedName("companion_device_services")
    String mCompanionDeviceServices;

    public int getResult() {
        return mResult;
    }

    /**
     * Returned exactly as parsed. A missing key also yields 0, so it can't be told apart from an
     * explicit 0.
     */
    public int getCompanionAppEligibility() {
        return mCompanionAppEligibility;
    }

    public String getNotEnabledUrl() {
        return mNotEnabledUrl;
    }

    public String getNotEnabledUserData() {
        return mNotEnabledUserData;
    }

    public String getNotEnabledContentType() {
        return mNotEnabledContentType;
    }

    public String getCompanionDeviceServices() {
        return mCompanionDeviceServices;
    }

    public String toString() {
        StringBuilder output = new StringBuilder("");
        output.append("[CERes:");

        output.append(mResult + "|");
        output.append(mCompanionAppEligibility + "|");

        // The not-enabled URL, user data and content type are masked with no visible tail. Any
        // non-empty value prints as "xxxx", null prints as "null" and an empty string prints as
        // nothing. The companion services string is printed unmasked.
        output.append(Util.conceal(mNotEnabledUrl, false) + "|");
        output.append(Util.conceal(mNotEnabledUserData, false) + "|");
        output.append(Util.conceal(mNotEnabledContentType, false) + "|");
        output.append(mCompanionDeviceServices+ "]");

        return output.toString();
    }
}
