package com.sec.android.fotaprovider;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.SafeJobIntentService;

import com.sec.accessory.fotaprovider.backend.FotaSAAgent;
import com.sec.accessory.fotaprovider.backend.FotaSAAgentController;
import com.samsung.android.fotaprovider.log.Log;

/**
 * Waits a given time on a worker thread and then, if asked, closes the backend socket connection.
 */
public class FotaCloseJobIntentService extends SafeJobIntentService {
    private final long DEFAULT_WAIT_TIME_MILLISECONDS = 5000;
    private final long DELAY_FOR_SOCKET_CLOSE_MILLISECONDS = 2000;

    private static final String WAIT_TIME = "waitingTime";
    private static final String NEED_TO_CLOSE_SOCKET = "needToCloseSocket";

    public FotaCloseJobIntentService() {
        super();
    }

    /**
     * This method is invoked on the worker thread with a request to process. Only one Intent is processed at a time,
     * but the processing happens on a worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to the same JobIntentService, but it will
     * not hold up anything else.
     *
     * @param intent The value passed to {@link FotaCloseJobIntentService#enqueueWork(Context, Class, int, Intent)}
     */
    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // An intent without the extra waits the 5000 ms default, and one without the flag never
        // closes the socket.
        long sleepTime = intent.getLongExtra(WAIT_TIME, DEFAULT_WAIT_TIME_MILLISECONDS);
        boolean needToCloseSocket = intent.getBooleanExtra(NEED_TO_CLOSE_SOCKET, false);

        // The wait runs before the close, so the close always comes at least sleepTime after the
        // request.
        sleepInMilliseconds(sleepTime);

        if (needToCloseSocket) {
            Log.D("socket will be closed after " + sleepTime);
            closeSocketConnection();
        }
    }

    private void closeSocketConnection() {
        FotaSAAgent agent = FotaSAAgentController.getInstance().getBackendAgent();

        if (agent != null) {
            agent.closeConnection();
            // Holds the worker for another 2 seconds after closeConnection, so the close has time
            // to finish before this work ends.
            sleepInMilliseconds(DELAY_FOR_SOCKET_CLOSE_MILLISECONDS);
        } else {
            Log.W("cannot close socket connection");
        }
    }

    private void sleepInMilliseconds(long milliseconds) {
        try {
            // An interruption only cuts the wait short and is logged; the caller carries on as if
            // the full time had passed.
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Log.W("InterruptedException : " + e.toString());
        }
    }

    public static void callKiller(Context context, String callerName, long waitingTimeInMilliseconds) {
        callFotaCloseJobIntentService(context, callerName, waitingTimeInMilliseconds, false);
    }

    public static void callKillerWithSocketClose(Context context, String callerName, long waitingTimeInMilliseconds) {
        callFotaCloseJobIntentService(context, callerName, waitingTimeInMilliseconds, true);
    }

    /**
     * A null context is only logged, and no work is queued.
     */
    private static void callFotaCloseJobIntentService(Context context, String callerName, long waitingTimeInMilliseconds, boolean needToCloseSocket) {
        if (context == null) {
            Log.W("Content is null!!");
        } else {
            Log.I("called by [" + callerName + "]");

            Intent intent = new Intent(context, FotaCloseJobIntentService.class);
            intent.putExtra(WAIT_TIME, waitingTimeInMilliseconds);
            intent.putExtra(NEED_TO_CLOSE_SOCKET, needToCloseSocket);

            // Lets the intent reach this package even while it is in the stopped state.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            // Every request uses job id 3, so all of these requests share one id.
            enqueueWork(context, FotaCloseJobIntentService.class, 3, intent);
        }
    }
}
