/*
 * Builds version 1.12 of the Samsung subscription flow on top of the 1.11 flow. It replaces init,
 * which creates the handler, auth manager and REST service and fills in the terminal identifiers.
 * It also replaces the manage-service request builder, which reads those identifier fields, so the
 * values that init leaves are what the request sends.
 */
package com.samsung.android.esimmanager.subscription.flow.samsung.v1_12;

import android.content.Context;
import android.os.Looper;

import com.samsung.android.esimmanager.subscription.auth.AuthManager;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.samsung.RestService;
import com.samsung.android.esimmanager.subscription.rest.samsung.model.ManageServiceRequest;
import com.samsung.android.esimmanager.subscription.util.PreferenceHelper;
import com.samsung.android.esimmanager.subscription.util.StrUtils;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;

public class FlowSamsung extends com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung {
    /**
     * The version passed by the three-argument constructor; the four-argument constructor lets a
     * caller supply a different one.
     */
    public static final DefaultArtifactVersion VERSION = new DefaultArtifactVersion("1.12");

    public FlowSamsung(Context context, int slotIdx, FlowManager manager) {
        this(context, slotIdx, manager, VERSION);
    }

    public FlowSamsung(Context context, int slotIdx, FlowManager manager, DefaultArtifactVersion version) {
        super(context, slotIdx, manager, version);
    }

    @Override
    protected void init(Context context, Looper looper) {
        mFlowHandler = new FlowSamsungHandler(looper);
        // The handler is created first because AuthManager takes it as an argument.
        mAuthManager = new AuthManager(context, mFlowHandler, mTelephonyManagerWrapper);
        mRestService = new RestService(this);
        mSubscriptionIdPolicy = FlowManager.getsInfoManager().getSubcriptionIdPolicy();
        SubsLog.d("SubscriptionIdPolicy : " + mSubscriptionIdPolicy);
        // The EAP IMSI is stored Base64-encoded, not raw.
        mTerminal_Imsi = StrUtils.stringToBase64(mTelephonyManagerWrapper.getImsiEap());
        mSubscriptionId = null;
        // A null policy or NOT_USED clears the ICCID, and ICCID loads the primary ICCID; any other
        // policy value leaves mTerminal_iccid as it was.
        if (mSubscriptionIdPolicy == null || mSubscriptionIdPolicy.equals("NOT_USED")) {
            mTerminal_iccid = null;
        } else if (mSubscriptionIdPolicy.equals("ICCID")) {
            mTerminal_iccid = FlowManager.getsInfoManager().getPrimaryIccid();
        }
        // Reset to 0 on each init; in CompanionAppEligibility's numbering, 0 is DISABLED.
        mCompanionAppEligibility =  0;
    }

    @Override
    protected ManageServiceRequest createManageServiceRequest() throws IllegalArgumentException {
        // mSubscriptionId is still null here unless it was set after init, and the call sends the
        // auth token saved in preferences together with the fixed SharedNumber value.
        return ManageServiceRequest.make(1, 10, FlowManager.getsInfoManager().getPrimaryDeviceId(),
                mSubscriptionId, mTerminal_iccid, mTerminal_Imsi, FlowManager.getsInfoManager().getSecondaryDeviceImei(),
                null, FlowManager.getsInfoManager().getSecondaryDeviceIccids(), "SharedNumber",
                FlowManager.getsInfoManager().getSecondaryDeviceModelName(), FlowManager.getsInfoManager().getSecondaryDeviceSwVersion(),
                PreferenceHelper.getAuthToken());
    }
}
