/*
 * Runs one carrier entitlement exchange as a message-driven state machine on the flow thread's
 * Looper. execute() marks the run RUNNING and posts MESSAGE_INIT one second later, which
 * initializes the ServiceInterface. Each step message (check eligibility, acquire configuration,
 * manage subscription) arms MESSAGE_TIMEOUT and sends a JSON request that the subclass builds.
 * Each binder response callback removes the timeout, parses the JSON and posts a matching DONE
 * message back onto this handler, carrying the parsed response or null. After cancel(), a timeout
 * or a connection failure the state is CANCELED: late responses are dropped and the step methods
 * answer with an empty DONE message.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.symelio.entitlement.IResponseCallback;
import com.samsung.android.esimmanager.EsimManagerHMConnection;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.AcquireConfigurationResponse;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.CheckEligibilityResponse;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.ManageSubscriptionResponse;
import com.samsung.android.esimmanager.subscription.flow.mnoe.api.Request;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.HttpMethod;
import com.samsung.android.esimmanager.subscription.uimediator.message.data.WebViewData;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class represents base classes that handle MNOE execution
 */
public abstract class ExecutionHandler extends Handler implements IExecutionHandler {
    /**
     * Message codes shared with subclasses. handleMessage here acts only on INIT, CLEANUP,
     * TIMEOUT, CONNECTION_FAILED and the three request codes; the others fall through to its
     * default branch.
     */
    protected static final int MESSAGE_TIMEOUT = 100;
    protected static final int MESSAGE_INIT = 1;
    protected static final int MESSAGE_INIT_FAILED = 2;
    protected static final int MESSAGE_INIT_SUCCESSFUL = 3;
    protected static final int MESSAGE_CONNECTION_FAILED = 4;
    protected static final int MESSAGE_REQUEST_FAILED = 5;
    protected static final int MESSAGE_CLEANUP = 6;
    protected static final int MESSAGE_CHECK_ELIGIBILITY = 7;
    protected static final int MESSAGE_CHECK_ELIGIBILITY_DONE = 8;
    protected static final int MESSAGE_ACQUIRE_CONFIGURATION = 9;
    protected static final int MESSAGE_ACQUIRE_CONFIGURATION_DONE = 10;
    protected static final int MESSAGE_MANAGE_SUBSCRIPTION = 11;
    protected static final int MESSAGE_MANAGE_SUBSCRIPTION_DONE = 12;
    protected static final int MESSAGE_INIT_FAILED_MVS_NOT_UP_TO_DATE = 13;
    protected static final int MESSAGE_INIT_FAILED_INVALID_CARRIER_CONFIG = 14;

    private static final String TAG = "MNOE";
    private static final String HTTP_HEADER_KEY_CONTENT_TYPE = "Content-type";
    /**
     * Delay in milliseconds before a retried message is redelivered; retry() logs it as 5000 /
     * 1000 = 5 seconds.
     */
    private static final int RETRY_TIMEOUT_DURATION = 5000;
    /**
     * Decided once in the constructor from the EPS component's permission state and cleared by
     * cancelRetry().
     */
    private AtomicBoolean mShouldRetry = new AtomicBoolean(false);
    /**
     * Remaining retries, seeded from the carrier config and decremented by retry(); shouldRetry()
     * turns false once it reaches 0.
     */
    private int mRetryCount;
    /**
     * API timeout from the carrier config, used in milliseconds as the delay of the
     * MESSAGE_TIMEOUT armed before each request.
     */
    private int mTimeout;
    protected Handler mFlowHandler;
    protected CarrierConfig mCarrierConfig;
    /**
     * Moves NOT_STARTED -> RUNNING -> CANCELED; nothing in this class sets it back to NOT_STARTED,
     * so an instance starts at most once.
     */
    protected ExecutionState mExecutionState;
    private ServiceInterface mServiceInterface;
    protected Context mContext;
    protected int mTerminalSimSlotIndex;

    enum ExecutionState {
        NOT_STARTED, RUNNING, CANCELED
    }

    /**
     * Tells createRequest which request to build; each value matches one step method and its
     * response callback.
     */
    enum RequestType {
        CHECK_ELIGIBILITY, ACQUIRE_CONFIGURATION, MANAGE_SUBSCRIPTION
    }

    /**
     * May run on a binder thread when the service answers. It first removes the pending timeout so
     * the timeout cannot fire after the answer. It then posts the parsed CheckEligibilityResponse
     * to the handler thread as MESSAGE_CHECK_ELIGIBILITY_DONE.
     */
    protected IResponseCallback.Stub mCheckEligibilityResponseCallback = new IResponseCallback.Stub() {
        @Override
        public void onResponse(String jsonResponse) {
            ExecutionHandler.this.removeMessages(MESSAGE_TIMEOUT);
            // A response that arrives after cancel or after a timeout is discarded, and no DONE
            // message is posted.
            if (mExecutionState == ExecutionState.CANCELED) {
                EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Response received after timeout. Ignore");
                return;
            }
            CheckEligibilityResponse response;

            try {
                response = (CheckEligibilityResponse) new CheckEligibilityResponse().fromJson(jsonResponse);
                EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, response.toString());
                obtainMessage(MESSAGE_CHECK_ELIGIBILITY_DONE, response).sendToTarget();
                return;
            } catch (JsonSyntaxException e) {
                EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Invalid json response received...");
            }

            // Reached only when parsing throws. A DONE with a null object is posted so the step
            // still ends, as it does on the canceled path.
            obtainMessage(MESSAGE_CHECK_ELIGIBILITY_DONE, null).sendToTarget();
        }
    };

    /**
     * Same pattern as the eligibility callback, for the acquire-configuration step and
     * MESSAGE_ACQUIRE_CONFIGURATION_DONE.
     */
    protected IResponseCallback.Stub mAcquireConfigurationResponseCallback = new IResponseCallback.Stub() {
        @Override
        public void onResponse(String jsonResponse) {
            ExecutionHandler.this.removeMessages(MESSAGE_TIMEOUT);
            if (mExecutionState == ExecutionState.CANCELED) {
                EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Response received after timeout. Ignore");
                return;
            }
            AcquireConfigurationResponse response;

            try {
                response = (AcquireConfigurationResponse) new AcquireConfigurationResponse().fromJson(jsonResponse);
                EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, response.toString());
                obtainMessage(MESSAGE_ACQUIRE_CONFIGURATION_DONE, response).sendToTarget();
                return;
            } catch (JsonSyntaxException e) {
                EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Invalid json response received...");
            }

            obtainMessage(MESSAGE_ACQUIRE_CONFIGURATION_DONE, null).sendToTarget();
        }
    };

    /**
     * Same pattern again, for the manage-subscription step and MESSAGE_MANAGE_SUBSCRIPTION_DONE.
     */
    protected IResponseCallback.Stub mManageSubscriptionResponseCallback = new IResponseCallback.Stub() {
        @Override
        public void onResponse(String jsonResponse) {
            ExecutionHandler.this.removeMessages(MESSAGE_TIMEOUT);
            if (mExecutionState == ExecutionState.CANCELED) {
                EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Response received after timeout. Ignore");
                return;
            }
            ManageSubscriptionResponse response;

            try {
                response = (ManageSubscriptionResponse) new ManageSubscriptionResponse().fromJson(jsonResponse);
                EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, response.toString());
                obtainMessage(MESSAGE_MANAGE_SUBSCRIPTION_DONE, response).sendToTarget();
                return;
            } catch (JsonSyntaxException e) {
                EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Invalid json response received...");
            }

            obtainMessage(MESSAGE_MANAGE_SUBSCRIPTION_DONE, null).sendToTarget();
        }
    };

    /**
     * Binds the handler to the flow thread's Looper, so every message and step method runs on that
     * thread. The ServiceInterface is created here, but it is not initialized until MESSAGE_INIT
     * is handled.
     */
    protected ExecutionHandler(Context context, int terminalSimSlotIndex, Looper flowHandlerThreadLooper,
                               Handler flowHandler, CarrierConfig carrierConfig) {
        super(flowHandlerThreadLooper);
        mContext = context;
        mTerminalSimSlotIndex = terminalSimSlotIndex;
        mFlowHandler = flowHandler;
        mCarrierConfig = carrierConfig;
        mServiceInterface = new ServiceInterface(context, this, carrierConfig);
        EpsComponent epsComponent = mServiceInterface.getEpsComponent();
        // Retries are enabled only when an EPS component exists and still lacks a required
        // permission; with no EPS component they stay off.
        mShouldRetry.set(epsComponent != null && !epsComponent.areAllRequiredPermissionsGranted(mContext));
        mRetryCount = mCarrierConfig.getRetryCount();
        mTimeout = mCarrierConfig.getApiTimeout();
        mExecutionState = ExecutionState.NOT_STARTED;
    }

    @Override
    public void execute() {
        // Calling execute() a second time, or after cancel, does not restart the run; it posts
        // MESSAGE_INIT_FAILED instead.
        if (mExecutionState == ExecutionState.RUNNING || mExecutionState == ExecutionState.CANCELED) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Execution already " + mExecutionState);
            sendEmptyMessage(MESSAGE_INIT_FAILED);
            return;
        }
        mExecutionState = ExecutionState.RUNNING;
        // Posting MESSAGE_INIT 1000 ms later lets execute() return before ServiceInterface.init()
        // runs on the handler thread.
        sendEmptyMessageDelayed(MESSAGE_INIT, 1000);
    }

    @Override
    public void cancel() {
        // Cancel does nothing before execute() and after an earlier cancel or timeout.
        if (mExecutionState == ExecutionState.CANCELED || mExecutionState == ExecutionState.NOT_STARTED) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Execution already " + mExecutionState);
            return;
        }
        EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Canceling...");
        mExecutionState = ExecutionState.CANCELED;
        // Removes every pending message of this handler before CLEANUP is posted. That includes a
        // queued INIT, any retry and the timeout, so CLEANUP is then the only pending message.
        removeCallbacksAndMessages(null);
        sendEmptyMessage(MESSAGE_CLEANUP);
    }

    /**
     * Stops at the first null or empty argument and logs its zero-based index; for example, ("a",
     * "") logs "Parameter 1 is invalid" and returns false. With no arguments it returns true.
     */
    protected boolean areValidParameters(String... params) {
        for (int i = 0; i < params.length; i++) {
            if (TextUtils.isEmpty(params[i])) {
                EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, String.format("Parameter %d is invalid", i));
                return false;
            }
        }

        return true;
    }

    /**
     * True only while retries were enabled at construction and some count is left; for example, a
     * retry count of 2 allows two retry() calls.
     */
    protected final boolean shouldRetry() {
        return mShouldRetry.get() && mRetryCount > 0;
    }

    /**
     * Reposts the given message code after 5000 ms and uses up one retry; it does not check
     * shouldRetry() itself.
     */
    protected final void retry(int messageWhat) {
        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, String.format("Retry after %d seconds", RETRY_TIMEOUT_DURATION / 1000));
        sendEmptyMessageDelayed(messageWhat, RETRY_TIMEOUT_DURATION);
        mRetryCount--;
    }

    /**
     * Turns off further retries for the rest of this run, whatever the permission state was.
     */
    protected final void cancelRetry() {
        mRetryCount = 0;
        mShouldRetry.set(false);
    }

    /**
     * Response hooks for subclasses; this class itself never invokes them.
     */
    protected abstract void onCheckEligibilityResponse(CheckEligibilityResponse response);

    protected abstract void onAcquireConfigurationResponse(AcquireConfigurationResponse response);

    protected abstract void onManageSubscriptionResponse(ManageSubscriptionResponse response);

    /**
     * Builds the request for one step. A null return means nothing is sent for that step.
     */
    protected abstract Request createRequest(RequestType requestType);

    /**
     * Runs on the handler thread for MESSAGE_CHECK_ELIGIBILITY. When the run is canceled, or
     * cleanup has nulled the service interface, it posts an empty DONE (obj null) instead of
     * sending. The DONE path therefore sees a null response, just as it does after a parse
     * failure.
     */
    private void checkEligibility() {
        if (mExecutionState == ExecutionState.CANCELED) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Execution already canceled");
            sendEmptyMessage(MESSAGE_CHECK_ELIGIBILITY_DONE);
            return;
        }
        if (mServiceInterface == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Invalid service interface");
            sendEmptyMessage(MESSAGE_CHECK_ELIGIBILITY_DONE);
            return;
        }

        // The timeout is armed before the request is built and sent, so the time spent in
        // createRequest and the send counts toward mTimeout.
        sendEmptyMessageDelayed(MESSAGE_TIMEOUT, mTimeout);
        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Sending checkEligibility request...");
        Request request = createRequest(RequestType.CHECK_ELIGIBILITY);
        if (request != null) {
            mServiceInterface.request(request.toJson(), mCheckEligibilityResponseCallback);
        }
    }

    /**
     * Same guards, timeout and send order as checkEligibility, for the acquire-configuration step.
     */
    private void acquireConfiguration() {
        if (mExecutionState == ExecutionState.CANCELED) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Execution already canceled");
            sendEmptyMessage(MESSAGE_ACQUIRE_CONFIGURATION_DONE);
            return;
        }
        if (mServiceInterface == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Invalid service interface");
            sendEmptyMessage(MESSAGE_ACQUIRE_CONFIGURATION_DONE);
            return;
        }

        sendEmptyMessageDelayed(MESSAGE_TIMEOUT, mTimeout);
        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Sending acquireConfiguration request...");
        Request request = createRequest(RequestType.ACQUIRE_CONFIGURATION);
        if (request != null) {
            mServiceInterface.request(request.toJson(), mAcquireConfigurationResponseCallback);
        }
    }

    /**
     * Same guards, timeout and send order as checkEligibility, for the manage-subscription step.
     */
    private void manageSubscription() {
        if (mExecutionState == ExecutionState.CANCELED) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Execution already canceled");
            sendEmptyMessage(MESSAGE_MANAGE_SUBSCRIPTION_DONE);
            return;
        }
        if (mServiceInterface == null) {
            EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Invalid service interface");
            sendEmptyMessage(MESSAGE_MANAGE_SUBSCRIPTION_DONE);
            return;
        }

        sendEmptyMessageDelayed(MESSAGE_TIMEOUT, mTimeout);
        EsimManagerHMConnection.getInstance().eSIMlogging("info", TAG, "Sending manageSubscription request...");
        Request request = createRequest(RequestType.MANAGE_SUBSCRIPTION);
        if (request != null) {
            mServiceInterface.request(request.toJson(), mManageSubscriptionResponseCallback);
        }
    }

    /**
     * A non-empty content type makes the request a POST with that Content-type header and keeps
     * the body; otherwise the request is a GET. For example, contentType null, url "u" and body
     * "a=1" give a GET to "u?a=1" with a null body.
     */
    protected WebViewData buildWebViewData(String contentType, String url, String body) {
        HttpMethod httpMethod = HttpMethod.GET;
        HashMap<String, String> headers = new HashMap<>();

        if (!TextUtils.isEmpty(contentType)) {
            httpMethod = HttpMethod.POST;
            headers.put(HTTP_HEADER_KEY_CONTENT_TYPE, contentType);
        } else if (!TextUtils.isEmpty(body)) {
            // Without a content type the body is sent as a GET query string
            url = url + "?" + body;
            body = null;
        }

        return WebViewData.builder()
                .methodType(httpMethod)
                .headers(headers)
                .url(url)
                .body(body)
                .build();
    }

    /**
     * Only the first call cleans up and nulls the interface; later calls do nothing. After that
     * the step methods find null and answer with empty DONE messages.
     */
    private void cleanupServiceInterface() {
        if (mServiceInterface != null) {
            mServiceInterface.cleanup();
            mServiceInterface = null;
        }
    }

    /**
     * Dispatches on the Looper thread. The DONE codes, INIT_SUCCESSFUL and the failure codes other
     * than CONNECTION_FAILED reach the default branch here.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MESSAGE_INIT:
                // On the cancel path, cancel() removes any queued INIT before posting CLEANUP, so
                // INIT does not run there after the interface is nulled.
                mServiceInterface.init();
                break;
            case MESSAGE_CLEANUP:
                cleanupServiceInterface();
                break;
            case MESSAGE_TIMEOUT:
                EsimManagerHMConnection.getInstance().eSIMlogging("error", TAG, "Timeout occurred");
                // A timeout only marks the run CANCELED so that late callbacks are ignored; it
                // leaves the service interface in place.
                mExecutionState = ExecutionState.CANCELED;
                break;
            case MESSAGE_CONNECTION_FAILED:
                // A failed connection both ends the run and releases the service interface at
                // once.
                mExecutionState = ExecutionState.CANCELED;
                cleanupServiceInterface();
                break;
            case MESSAGE_CHECK_ELIGIBILITY:
                checkEligibility();
                break;
            case MESSAGE_ACQUIRE_CONFIGURATION:
                acquireConfiguration();
                break;
            case MESSAGE_MANAGE_SUBSCRIPTION:
                manageSubscription();
                break;
            default:
                break;
        }
    }
}
