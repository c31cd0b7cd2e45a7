/*
 * Maps failed entitlement HTTP responses to result codes, error descriptors and auth events, and
 * decides which status codes are dealt with here by re-authenticating or resending the request.
 * When the info manager reports isSupportTS43, a 503 is resent either at once or after the
 * Retry-After delay, through a Handler running on the flow handler's looper. That handler holds
 * one call and callback to resend, so isHandleStatusCode stores them before the timer message is
 * posted. cancelTimer clears any resend still waiting.
 */
package com.samsung.android.esimmanager.subscription.rest.samsung;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.esimmanager.subscription.auth.AuthManager;
import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.subscription.rest.RestErrorControllerBase;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.StatefulHandler;

import java.net.HttpURLConnection;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestErrorController extends RestErrorControllerBase {

    /**
     * Limit read by isRetryMaxCountReached against mRetryCount from the base class: counts 0, 1
     * and 2 allow another retry, 3 or more do not.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private static final int HTTP_NETWORK_AUTHENTICATION_FAILED = 511;

    /**
     * Built in the constructor on the flow handler's looper, so delayed resends are enqueued from
     * that thread.
     */
    private final Timer mTimer;

    /**
     * START_TIMER carries the delay in arg1 and schedules SEND_REQUEST_FOLLOW_RETRY_AFTER, which
     * performs the resend.
     */
    private static final int START_TIMER = 1;
    private static final int SEND_REQUEST_FOLLOW_RETRY_AFTER = 2;

    public RestErrorController(StatefulHandler flowManagerHandler, StatefulHandler flowHandler, AuthManager authManager) {
        super(flowManagerHandler, flowHandler, authManager);
        mTimer = new Timer(flowHandler.getLooper());
    }

    /**
     * @return 2001 on connection failure, 403 or 500; 2002 on 503; otherwise 4001
     **/
    @Override
    public int getResultCode(Response response) {
        // A connection failure is checked first, so it takes precedence over the status-code
        // switch below.
        if (isServerConnectionFail(response)) {
            return 2001;
        }

        switch (response.code()) {
            case HttpURLConnection.HTTP_FORBIDDEN:
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                return 2001;

            case HttpURLConnection.HTTP_UNAVAILABLE:
                return 2002;
            default:
                return 4001;
        }

    }

    @Override
    public EsErrorCode getEsErrorCode(final String apiName, final Response response) {
        // A connection failure yields an error string with no code; otherwise the code is the HTTP
        // status as text, e.g. 404 gives "404".
        if (isServerConnectionFail(response)) {
            return EsErrorCode.builder().apiName(apiName).errString("Server connection fail").build();
        }

        return EsErrorCode.builder().apiName(apiName).errCode(String.valueOf(response.code())).build();
    }

    @Override
    public boolean isHandleStatusCode(final String methodName, final Response response,
                                      final Call call, final Callback callback) {
        // With TS43 support, 500 and 501 are not resent; only 511 and 503 are handled.
        if (FlowManager.getsInfoManager().isSupportTS43()) {
            return handleStatusCodeTS43(methodName, response, call, callback);
        }

        switch (response.code()) {
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
            case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
                // A Retrofit Call can be executed only once, so a clone is enqueued with the same
                // callback; this path resends at once with no delay.
                call.clone().enqueue(callback);
                return true;
            case HTTP_NETWORK_AUTHENTICATION_FAILED:
                // Returning true reports the response as handled here, after asking the auth
                // manager to re-authenticate.
                mAuthManager.reAuthenticateWithAuthFail();
                return true;
        }
        return false;
    }

    private boolean handleStatusCodeTS43(final String methodName, final Response response,
                                         final Call call, final Callback callback) {
        switch (response.code()) {
            case HTTP_NETWORK_AUTHENTICATION_FAILED:
                mAuthManager.reAuthenticateWithAuthFail();
                return true;
            case HttpURLConnection.HTTP_UNAVAILABLE:
                // The call and callback must be stored before START_TIMER is posted, since the
                // timer reads them when the delay ends; a later 503 replaces them.
                mTimer.setRetrofit(call, callback);
                // With Retry-After "5" the delay is 5000 ms, passed in arg1; with no header or an
                // empty value the request is resent immediately instead.
                if (0 < getRetryAfter(response)) {
                    mTimer.obtainMessage(START_TIMER, getRetryAfter(response), 0).sendToTarget();
                } else {
                    call.clone().enqueue(callback);
                }
                return true;
        }
        return false;
    }

    /**
     *	@return 71 when the response was successful, otherwise 72
     */
    @Override
    public int getLastAuthEvent(Response response) {
        // A null response counts as a failure, so it gives 72 like any unsuccessful one.
        if(response == null || !response.isSuccessful()) {
            return 72;
        }
        return 71;
    }

    @Override
    public boolean isRetryMaxCountReached() {
        if(mRetryCount >= MAX_RETRY_COUNT) {
            SubsLog.d("Rest retry count exceeded");
            return true;
        }
        return false;
    }

    /**
     * Two-step timer: START_TIMER turns arg1 into a delayed SEND_REQUEST_FOLLOW_RETRY_AFTER, and
     * handling that message clones and enqueues the stored call.
     */
    private static class Timer extends Handler {

        private Call mCall;
        private retrofit2.Callback mCallback;

        Timer(Looper looper) {
            super(looper);
        }

        void setRetrofit(Call call, retrofit2.Callback callback) {
            mCall = call;
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_TIMER :
                    SubsLog.d("START_TIMER");
                    int retryAfter = msg.arg1;
                    sendMessageDelayed(obtainMessage(SEND_REQUEST_FOLLOW_RETRY_AFTER), retryAfter);
                    break;
                case SEND_REQUEST_FOLLOW_RETRY_AFTER :
                    SubsLog.d("SEND_REQUEST_FOLLOW_RETRY_AFTER");
                    // Clones because the stored call has already been executed once.
                    mCall.clone().enqueue(mCallback);
                    break;
            }
        }
    }

    /**
     * Returns the Retry-After header in milliseconds, 0 when absent or empty, and 10000 for any
     * other form. For example "5" gives 5000, used as 5 s by the timer.
     */
    private int getRetryAfter(final Response response) {
        int retryAfter = 0;
        Headers headers = response.headers();
        if (headers == null) {
            SubsLog.d("no response headers");
            return 0;
        }

        String num = headers.get("Retry-After");
        SubsLog.d("Retry-After : " + num);

        if(TextUtils.isEmpty(num)) {
            retryAfter = 0 ;
        } else if (num.matches("\\d+")) {
            retryAfter = Integer.valueOf(num) * 1000;
        } else {
            retryAfter = 10000 ; // Non-numeric value (e.g. HTTP-date): use a fixed delay
        }
        return retryAfter;
    }

    @Override
    public void cancelTimer() {
        // Removes the delayed send and any START_TIMER message still in the queue.
        if (mTimer != null) {
            mTimer.removeMessages(START_TIMER);
        }
        if(mTimer != null && mTimer.hasMessages(SEND_REQUEST_FOLLOW_RETRY_AFTER)) {
            SubsLog.d("remove timer msg : SEND_REQUEST_FOLLOW_RETRY_AFTER");
            mTimer.removeMessages(SEND_REQUEST_FOLLOW_RETRY_AFTER);
        }
    }
}
