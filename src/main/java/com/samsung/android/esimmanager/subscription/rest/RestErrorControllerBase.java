package com.samsung.android.esimmanager.subscription.rest;

import com.samsung.android.esimmanager.subscription.auth.AuthManager;
import com.samsung.android.esimmanager.subscription.rest.exception.RunNextAuthException;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.util.StatefulHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Decides how a failed entitlement server reply is handled: retried, re-authenticated, or
 * reported with a result code and an error code. A null response means the server was not reached.
 */
public abstract class RestErrorControllerBase {

    protected final StatefulHandler mFlowManagerHandler;
    protected final StatefulHandler mFlowHandler;
    protected final AuthManager mAuthManager;
    protected int mRetryCount = 0;

    public RestErrorControllerBase(StatefulHandler flowManagerHandler, StatefulHandler flowHandler,
            AuthManager authManager) {
        mFlowManagerHandler = flowManagerHandler;
        mFlowHandler = flowHandler;
        mAuthManager = authManager;
    }

    public abstract int getResultCode(Response response);

    public abstract EsErrorCode getEsErrorCode(String apiName, Response response);

    /**
     * @return true when the reply was taken care of here (a retry or a re-authentication started)
     */
    public abstract boolean isHandleStatusCode(String apiName, Response response, Call originCall,
            Callback originCallback) throws RunNextAuthException;

    public abstract int getLastAuthEvent(Response response);

    public abstract boolean isRetryMaxCountReached();

    public abstract void cancelTimer();

    public boolean isServerConnectionFail(Response response) {
        return response == null;
    }

    public void increaseRetryCnt() {
        mRetryCount++;
    }

    public void clearRetryCnt() {
        mRetryCount = 0;
    }
}
