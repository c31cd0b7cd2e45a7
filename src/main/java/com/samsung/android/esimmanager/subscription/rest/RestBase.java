package com.samsung.android.esimmanager.subscription.rest;

import com.samsung.android.esimmanager.subscription.flow.FlowBase;
import com.samsung.android.esimmanager.subscription.rest.exception.RunNextAuthException;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.util.SubsLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The REST front end of one flow: its HTTP manager, its error controller, and the common handling
 * of failed replies.
 */
public abstract class RestBase {

    protected FlowBase mFlowBase;
    protected HttpManager mESHttpManager;
    protected RestErrorControllerBase mRestErrorController;

    public RestBase(FlowBase flowBase) {
        mFlowBase = flowBase;
    }

    public abstract void setBaseUrl(String baseUrl);

    /**
     * Keeps the last call on the flow, so the flow can cancel it when it ends.
     */
    protected void setRetrofitCall(Call<?> call) {
        if (mFlowBase != null) {
            mFlowBase.setRetrofitCall(call);
        }
    }

    /**
     * A failed service reply: retried or re-authenticated when the error controller handles its
     * status, otherwise reported to the client as a failure of the flow.
     */
    public void errorHandle(String apiName, Call call, Callback callback, Response response) {
        if (mRestErrorController == null) {
            mFlowBase.sendErrorResponse(4001, null);
            return;
        }
        if (response != null && !mRestErrorController.isRetryMaxCountReached()) {
            mRestErrorController.increaseRetryCnt();
            if (mRestErrorController.isHandleStatusCode(apiName, response, call, callback)) {
                return;
            }
        }
        EsErrorCode esErrorCode = mRestErrorController.getEsErrorCode(apiName, response);
        mFlowBase.sendErrorResponse(mRestErrorController.getResultCode(response), esErrorCode);
    }

    /**
     * A failed authentication reply: retried when the error controller handles its status,
     * otherwise the next authentication type runs (or the flow is told that authentication failed).
     */
    public void authErrorHandle(Call call, Callback callback, Response response) {
        if (mRestErrorController == null) {
            return;
        }
        try {
            if (response != null && !mRestErrorController.isRetryMaxCountReached()) {
                mRestErrorController.increaseRetryCnt();
                if (mRestErrorController.isHandleStatusCode("AuthApi", response, call, callback)) {
                    return;
                }
            }
        } catch (RunNextAuthException e) {
            SubsLog.d("run next auth");
        }
        mFlowBase.getAuthManager().runNextAuthAfterPrevAuthFail(
                mRestErrorController.getLastAuthEvent(response),
                mRestErrorController.getEsErrorCode("AuthApi", response));
    }
}
