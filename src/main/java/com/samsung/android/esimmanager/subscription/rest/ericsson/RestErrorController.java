/*
 * Turns entitlement-server REST responses into result codes, error descriptors and auth events,
 * and decides which server response codes it handles itself. Each response body is read as a list
 * of ResponseBase entries, and the entry's message id picks which mapping applies.
 * isHandleStatusCode reacts to certain codes by asking AuthManager to re-authenticate, or by
 * saving the original Retrofit call and callback in the Timer handler. Timer then replays that
 * call after a five-second delay. setRetrofit must run before START_TIMER is sent, because the
 * replay reads the saved pair, and cancelTimer clears both queued stages.
 */
package com.samsung.android.esimmanager.subscription.rest.ericsson;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.esimmanager.subscription.auth.AuthManager;
import com.samsung.android.esimmanager.subscription.rest.RestErrorControllerBase;
import com.samsung.android.esimmanager.subscription.rest.ericsson.model.ResponseBase;
import com.samsung.android.esimmanager.subscription.rest.exception.RunNextAuthException;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.EsErrorCode;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.StatefulHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The retry counter and the handlers come from RestErrorControllerBase; this subclass adds the
 * message-id and response-code tables and the delayed replay.
 */
public class RestErrorController extends RestErrorControllerBase {
    private static final int START_TIMER = 1;
    private static final int SEND_REQUEST_AFTER_5_SEC = 2;
    /**
     * Compared with the inherited mRetryCount in isRetryMaxCountReached: a count of 3 returns
     * false, and a count of 4 or more returns true.
     */
    private static final int MAX_RETRY_COUNT = 4;

    /**
     * Built on the flow handler's looper, so the START_TIMER step and the replay run on the same
     * thread as the flow handler's messages.
     */
    private final Timer mTimer;

    public RestErrorController(StatefulHandler flowManagerHandler, StatefulHandler flowHandler, AuthManager authManager) {
        super(flowManagerHandler, flowHandler, authManager);
        mTimer = new Timer(flowHandler.getLooper());
    }

    @Override
    public int getResultCode(Response response) {
        // A connection failure or a non-2xx status goes straight to the 4001 fallback without
        // reading the body.
        if (!isServerConnectionFail(response) && response.isSuccessful()) {
            List<ResponseBase> esResponses = (List<ResponseBase>) response.body();
            // The first entry whose message id is one of the four known ids decides the result,
            // and entries with other ids are skipped. An empty list, or one with no known id, ends
            // at 4001.
            for (ResponseBase esResponse : esResponses) {
                // Message ids: 1232 register devices, 1231 entitlement status, 1200 push token, 1233 manage service
                switch (esResponse.getMessageId()) {
                    case 1232:
                        return getResultCodeOnRegisterDevices(esResponse.getResponseCode());
                    case 1231:
                        return getResultCodeOnServiceEntitlementStatus(esResponse.getResponseCode());
                    case 1200:
                        return getResultCodeOnManagePushToken(esResponse.getResponseCode());
                    case 1233:
                        return getResultCodeOnManageService(esResponse.getResponseCode());
                }
            }
        }

        return 4001;
    }

    @Override
    public EsErrorCode getEsErrorCode(String apiName, Response response) {
        // The checks run in this order: connection failure, HTTP status, auth API, then body
        // entries.
        if (isServerConnectionFail(response)) {
            return EsErrorCode.builder().apiName(apiName).errString("Server connection fail").build();
        }

        if (!response.isSuccessful()) {
            // The error code is the HTTP status as text, so a 503 reply gives errCode "503".
            return EsErrorCode.builder().apiName(apiName).errCode(String.valueOf(response.code())).build();
        }

        // Auth responses use message ids 1 and 2 instead of the four service ids, so they are
        // mapped separately.
        if ("AuthApi".equals(apiName)) {
            return getAuthEsErrorCode(response);
        }

        List<ResponseBase> esResponses = (List<ResponseBase>) response.body();
        for (ResponseBase esResponse : esResponses) {
            switch (esResponse.getMessageId()) {
                case 1232:
                case 1231:
                case 1233:
                case 1200:
                    return EsErrorCode.builder().apiName(apiName).errCode(String.valueOf(
                            esResponse.getResponseCode())).build();
            }
        }

        return EsErrorCode.builder().apiName(apiName).errString("The message id received is wrong").build();
    }

    private EsErrorCode getAuthEsErrorCode(Response response) {
        List<ResponseBase> esResponses = (List<ResponseBase>) response.body();
        for (ResponseBase esResponse : esResponses) {
            switch (esResponse.getMessageId()) {
                case 1:
                case 2:
                    // The apiName is always "3gppAuthentication", whatever name the caller passed.
                    return EsErrorCode.builder().apiName("3gppAuthentication").errCode(String.valueOf(
                            esResponse.getResponseCode())).build();
            }
        }
        return EsErrorCode.builder().apiName("3gppAuthentication").errString(
                "The message id received is wrong").build();
    }

    @Override
    public boolean isHandleStatusCode(String apiName, Response response, Call originCall, Callback originCallback) throws RunNextAuthException {
        if ("AuthApi".equals(apiName)) {
            return isHandleAuthErrorCase(response, originCall, originCallback);
        }

        List<ResponseBase> esResponses = (List<ResponseBase>) response.body();
        // Entries are scanned in order, and the first one carrying a listed code triggers its
        // action and returns true. If no entry matches, the method returns false.
        for (ResponseBase esResponse: esResponses) {
            if (esResponse.getResponseCode() == 1026
                    || esResponse.getResponseCode() == 1001
                    || esResponse.getResponseCode() == 1005) {
                mAuthManager.reAuthenticateWithAuthFail();
                return true;
            } else if (esResponse.getResponseCode() == 1003) {
                // Unlike the auth-fail branch, this passes the AKA challenge from the response to
                // AuthManager.
                mAuthManager.reAuthenticateWithChallenge(esResponse.getAkaChallenge());
                return true;
            } else if (esResponse.getResponseCode() == 1111) {
                // The call and callback are saved before START_TIMER is queued. A second 1111
                // arriving before the replay overwrites the saved pair.
                mTimer.setRetrofit(originCall, originCallback);
                mTimer.sendEmptyMessage(START_TIMER);
                return true;
            }
        }

        return false;
    }

    private boolean isHandleAuthErrorCase(Response response, Call originCall, Callback originCallback) throws RunNextAuthException {
        List<ResponseBase> esResponse = (List<ResponseBase>) response.body();

        try {
            // Only the first entry is checked. A null body, an empty list or an unexpected element
            // type lands in the catch, is logged, and falls through to the throw.
            if (esResponse.get(0).getResponseCode() == 1111) {
                mTimer.setRetrofit(originCall, originCallback);
                mTimer.sendEmptyMessage(START_TIMER);
                return true;
            }
        } catch (Exception e) {
            SubsLog.d("Server response format is invalid");
        }

        // Every auth response that is not 1111 in its first entry ends here, including malformed
        // ones.
        throw new RunNextAuthException();
    }

    @Override
    public int getLastAuthEvent(Response response) {
        if (response == null || !response.isSuccessful()) {
            return 72;
        }

        int responseCode;
        try {
            List<ResponseBase> esResponse = (List<ResponseBase>) response.body();
            responseCode = esResponse.get(0).getResponseCode();
        } catch (Exception e) {
            return 72;
        }

        // Only the first entry counts: 1020 gives 71, while 1003 or an unreadable body gives 72.
        if (responseCode == 1001
                || responseCode == 1020
                || responseCode == 1005
                || responseCode == 1006) {
            return 71;
        }

        return 72;
    }

    @Override
    public boolean isRetryMaxCountReached() {
        if (mRetryCount >= MAX_RETRY_COUNT) {
            SubsLog.d("Rest retry count exceeded");
            return true;
        }
        return false;
    }

    @Override
    public void cancelTimer() {
        // A START_TIMER message already queued and a pending delayed replay are both removed.
        if (mTimer != null) {
            mTimer.removeMessages(START_TIMER);
        }
        // The hasMessages check only decides whether the log line is written; removing an absent
        // message does nothing.
        if (mTimer != null && mTimer.hasMessages(SEND_REQUEST_AFTER_5_SEC)) {
            SubsLog.d("remove timer msg : SEND_REQUEST_AFTER_5_SEC");
            mTimer.removeMessages(SEND_REQUEST_AFTER_5_SEC);
        }
    }

    /**
     * For example, 1029 maps to 2001 here. The same code 1024 maps to 2001 only in
     * getResultCodeOnManageService and falls to 4001 here.
     */
    private int getResultCodeOnManagePushToken(int responseCode) {
        switch (responseCode) {
            case 1006:
                return 3001;
            case 1004:
            case 1029:
            case 1046:
                return 2001;
            default:
                return 4001;
        }
    }

    private int getResultCodeOnManageService(int responseCode) {
        switch (responseCode) {
            case 1006:
                return 3001;
            case 1004:
            case 1024:
            case 1029:
                return 2001;
            default:
                return 4001;
        }
    }

    private int getResultCodeOnRegisterDevices(int responseCode) {
        switch (responseCode) {
            case 1006:
                return 3001;
            case 1004:
                return 2001;
            default:
                return 4001;
        }
    }

    private int getResultCodeOnServiceEntitlementStatus(int responseCode) {
        switch (responseCode) {
            case 1006:
                return 3001;
            case 1004:
                return 2001;
            default:
                return 4001;
        }
    }

    /**
     * Static, so it keeps no reference to the controller; its only state is the saved call and
     * callback.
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
                case START_TIMER:
                    SubsLog.d("START_TIMER");
                    // START_TIMER does not replay the request itself but posts the replay 5000 ms
                    // later, which lets cancelTimer remove either stage.
                    sendMessageDelayed(obtainMessage(SEND_REQUEST_AFTER_5_SEC), 5 * 1000);
                    break;
                case SEND_REQUEST_AFTER_5_SEC:
                    SubsLog.d("SEND_REQUEST_AFTER_5_SEC");
                    // A Retrofit Call runs only once, so a clone is enqueued. The clone carries
                    // the same request, and its result is delivered to the original callback.
                    mCall.clone().enqueue(mCallback);
                    break;
            }
        }
    }
}
