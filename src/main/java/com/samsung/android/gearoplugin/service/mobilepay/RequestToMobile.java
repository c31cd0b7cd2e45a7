/*
 * Sends requests from this app to a Samsung Pay mobile service over a bound AIDL interface and
 * passes the service's replies back to one client callback. Public calls such as
 * getLatestTransaction put a Task into a static deque, and a handler on the main looper sends the
 * head task through requestMessage one at a time. If the service is not connected, the task stays
 * queued and the service is rebound; otherwise the task is removed and copies are parked in
 * sentMsgList until mServiceResponseListener matches a reply to them by id. Binding runs
 * registerCommonCallback, then bindMobileService, then onServiceConnected, which registers the
 * listener with the service and restarts queue processing. The queues and the three lock objects
 * are static, so all instances share them.
 */
package com.samsung.android.gearoplugin.service.mobilepay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.service.Log;
import com.samsung.android.samsungpaygearsdk.ICommonCallback;
import com.samsung.android.samsungpaygearsdk.IRequestToMobileInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * Queues requests to the Samsung Pay mobile service and forwards its responses to the registered callback
 *
 */
public class RequestToMobile {

    /**
     * Delay in milliseconds before a scheduled MSG_RECONNECT_SERVICE runs.
     */
    final static int RECONNECT_SERVICE_INTERVAL_CHECK =  4000;
    final static int MSG_PROCESS_TASK = 0;
    final static int MSG_RECONNECT_SERVICE = 1;

    protected static String TAG = "RequestToMobile";
    protected Context mContext;

    public static final String ACTION_RECEIVE_FROM_GEAR = "com.samsung.android.samsungpaygearsdk.ACTION_RECEIVE_FROM_GEAR";
    final String sdkVersion = "1.0.3.0";
    private static String PACKAGE_SAMSUNPAYMOBILE_APP;
    protected static String mPackageMobile = PACKAGE_SAMSUNPAYMOBILE_APP;
    /**
     * mTaskSyncObj guards mTaskQueues and sentMsgList, mBindSyncObj guards the connection state,
     * and mCallbackSyncObj makes notifyError calls run one at a time.
     */
    private static Object mTaskSyncObj = new Object();
    private static Object mBindSyncObj = new Object();
    private static Object mCallbackSyncObj = new Object();

    /**
     * Binder stub given to the remote service. Each sentMsgList entry whose id equals the reply
     * type is removed, and the reply goes to the client only if that entry has not yet expired.
     */
    public ICommonCallback mServiceResponseListener = new ICommonCallback.Stub() {
        @Override
        public void onResponse(String type, boolean isSuccess, Bundle data) throws RemoteException {
            Log.i(TAG, "onResponse - forward event to client - type: "+type+" value: "+data);
            if (mCommonCallback != null) {
                synchronized (mTaskSyncObj) {
                    // After a removal, i-- keeps the next element from being skipped. For example,
                    // with [A, A, B] and type A: i=0 removes the first A, giving [A, A->B]... that
                    // is [A, B]; i becomes -1, then 0, so the second A is checked too.
                    for (int i = 0; i < sentMsgList.size(); i++) {
                        RequestToMobile.Task task = sentMsgList.get(i);
                        if (task.id.equals(type)) {
                            long expire = task.timeout;
                            long curTime = System.currentTimeMillis();

                            // A reply that comes after the entry's deadline is dropped without any
                            // error being sent to the client.
                            if (curTime <= expire) {
                                mCommonCallback.onResponse(type, isSuccess, data);
                            }
                            sentMsgList.remove(task);
                            i--;
                        }
                    }
                }
            }else{
                Log.e(TAG,"mCommonCallback != null");
            }
        }
    };

    /**
     * mTaskQueues holds requests not yet sent, with the head sent next. sentMsgList holds sent
     * requests that are waiting for a reply.
     */
    protected static Deque<Task> mTaskQueues = new LinkedList<Task>();
    protected static ArrayList<Task> sentMsgList = new ArrayList<Task>();
    /**
     * bindMobileService moves the state from NOT_CONNECTED to CONNECTING once bindService
     * succeeds, onServiceConnected sets CONNECTED, and a disconnect or unregister sets it back to
     * NOT_CONNECTED.
     */
    protected enum ConnectStatus {
        NOT_CONNECTED,
        CONNECTING,
        CONNECTED
    }

    /**
     * Client callback that receives forwarded replies and error bundles. registerCommonCallback
     * sets it.
     */
    protected ICommonCallback mCommonCallback;

    /**
     * Remote service proxy. It is non-null only from onServiceConnected until a disconnect or a
     * clearing unregister.
     */
    protected IRequestToMobileInterface mMobileService = null;

    /**
     * Limits automatic retries after a failed bind. The first failure sets this flag and schedules
     * a retry; if that retry also fails, the flag is cleared and no further retry is scheduled
     * from here.
     */
    protected boolean isServiceAutoReconnect = false;
    protected ConnectStatus mMobileConnectStatus = ConnectStatus.NOT_CONNECTED;

    /**
     * Process task queue to Mobile
     */
    private TaskHandler mTaskHandler = new TaskHandler(this);
    /**
     * Holds only a weak reference, so queued messages do not keep the instance reachable; once it
     * is collected, messages are ignored. The handler uses the main looper, so handleMessage runs
     * on the main thread.
     */
    private static class TaskHandler extends Handler {
        private final WeakReference<RequestToMobile> wRef;

        public TaskHandler(RequestToMobile instance) {
            super(Looper.getMainLooper());
            this.wRef = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            RequestToMobile instance = wRef.get();
            if (instance != null) {
                instance.handleMessage(msg);
            }
        }
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PROCESS_TASK: {
                int queueSize = 0;
                Task curTask = null;
                synchronized (mTaskSyncObj) {
                    queueSize = mTaskQueues.size();
                    Log.d(TAG, "MSG_PROCESS_TASK - Processing task queue...Task size: " + queueSize);
                    // An empty queue ends the chain of MSG_PROCESS_TASK messages.
                    if (queueSize <= 0)  {
                        Log.e(TAG, "MSG_PROCESS_TASK - No task");
                        return;
                    }
                    // peek instead of poll keeps the task at the head in case the service turns
                    // out to be disconnected.
                    curTask = mTaskQueues.peek();
                }

                if (curTask != null) {
                    String curTaskName = curTask.id;
                    long expire = curTask.timeout;

                    long remained = expire - System.currentTimeMillis();
                    Log.d(TAG, "timeout = " + expire + ", remained = " + remained);

                    Bundle params = curTask.params;
                    int result = RESULT_REQUEST.FAIL;
                    long curTime = System.currentTimeMillis();
                    // Expiry is absolute. For example, a task queued at t=0 with a 5000 ms timeout
                    // expires at 5000; if it is processed at 6000, the client gets ERR_TIME_OUT
                    // and result stays FAIL, so the task is removed below.
                    if (curTime > expire) {
                        notifyError(curTaskName, ErrorCodes.ERR_TIME_OUT, "Timeout");
                    } else {
                        result = requestMessage(curTaskName, params);
                    }

                    // Only SERVICE_NOT_CONNECTED keeps the task queued. Every other result, FAIL
                    // included, removes it.
                    if (result == RESULT_REQUEST.SERVICE_NOT_CONNECTED) {
                        // keep the task queued and reconnect
                        reconnectService();
                        return;
                    } else {
                        synchronized (mTaskSyncObj) {
                            Log.i(TAG, "Task: " + curTaskName + " is removed from task queue");
                            Task task = mTaskQueues.poll();
                            if (task != null) {
                                int responseCount = task.responseCount;
                                // One clone is added per expected reply, so a task with
                                // responseCount 3 puts three entries into sentMsgList. The clone
                                // is shallow, so all copies share the same params Bundle.
                                for (int i = 0; i < responseCount; i++) {
                                    sentMsgList.add(task.clone());
                                }
                            }
                        }
                        /**
                         * Process the next task.
                         */
                        processPendingTasks();
                    }
                }
            }
            break;
            case MSG_RECONNECT_SERVICE:
                Log.d(TAG, "MSG_RECONNECT_SERVICE");

                // Removes any other pending reconnect messages, so only this one runs now.
                mTaskHandler.removeMessages(MSG_RECONNECT_SERVICE);

                if (!isServiceConnected()) {
                    reconnectService();
                }
                break;
            default:
                break;
        }
    }

    private ServiceConnection mMobileServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected - Mobile service is connected");
            // The state becomes CONNECTED before the listener is registered, so a failed
            // registration below has to reset it through doUnregisterCommonCallback.
            synchronized(mBindSyncObj) {
                mMobileConnectStatus = ConnectStatus.CONNECTED;
            }
            mMobileService = IRequestToMobileInterface.Stub.asInterface(service);
            try {
                Log.d(TAG, "onServiceConnected callback ? " + mServiceResponseListener);
                Bundle params = new Bundle();
                params.putString("version", sdkVersion);
                boolean result = false;
                if (mMobileService != null) {
                    try {
                        // Sends the package name and sdkVersion. A false return or a
                        // SecurityException leaves result false.
                        result = mMobileService.registerCommonCallback(mContext.getPackageName(), mServiceResponseListener, params);
                    } catch (SecurityException e) {
                        Log.w(TAG, e.getMessage());
                    }
                }

                // If registration fails, the code unbinds, clears both queues and turns off auto
                // reconnect, and queued tasks are not processed.
                if (!result) {
                    doUnregisterCommonCallback(true);
                    return;
                }
            } catch(RemoteException e){
                e.printStackTrace();
            }
            // The queue restarts only while the state is still CONNECTED, which also covers the
            // case where a RemoteException was caught above.
            if (isServiceConnected()) {
                processPendingTasks();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "onServiceDisconnected - Mobile service is disconnected");
            // The queues are left as they are, so pending tasks wait for the next connection.
            mMobileService = null;
            synchronized (mBindSyncObj) {
                mMobileConnectStatus = ConnectStatus.NOT_CONNECTED;
            }
        }
    };

    public RequestToMobile(Context context) {
        Log.d(TAG, "RequestToMobile");
        this.mContext = context;
    }

    /**
     * Stores the callback, then binds only if some installed service handles
     * ACTION_RECEIVE_FROM_GEAR. A failed bind may schedule one retry, as described for
     * isServiceAutoReconnect.
     */
    public boolean registerCommonCallback(ICommonCallback resultCallback) {
        Log.d(TAG, "registerCommonCallback : " + resultCallback);
        mCommonCallback = resultCallback;
        boolean isBind = false;

        if (isExistMobileApps()) {
            isBind = bindMobileService();
        }

        if (!isBind) {
            if (!isServiceAutoReconnect) {
                isServiceAutoReconnect = true;
                sendReconnectRequest();     // reconnect trial
            } else {
                isServiceAutoReconnect = false;
            }
        }

        return isBind;
    }

    /**
     * First uses hasCallback to check whether the peer still holds this package's listener, and
     * registers it again if not. Then it sends the request by id and returns a RESULT_REQUEST code
     * that handleMessage uses to keep or drop the task.
     */
    protected int requestMessage(String id,  Bundle params) {
        Log.d(TAG, "requestMessage type : " + id);
        printBundleOnENGBin(params);

        int result = RESULT_REQUEST.SERVICE_NOT_CONNECTED;
        try {
            if (mMobileService != null) {
                int _result = mMobileService.hasCallback(mContext.getPackageName());
                if (_result == RESULT_HAS_CALLBACK.HAS_NOT_API) {
                    Log.d(TAG, "MobileService hasn't hasCallback API");
                } else if (_result == RESULT_HAS_CALLBACK.HAS_NOT_CALLBACK) {
                    Log.d(TAG, "peer hasn't my callback. re-register using saved callback");
                    Bundle bundle = new Bundle();
                    bundle.putString("version", sdkVersion);
                    try {
                        mMobileService.registerCommonCallback(mContext.getPackageName(), mServiceResponseListener, bundle);
                    } catch (SecurityException e) {
                        Log.w(TAG, e.getMessage());
                    }
                }
            } else {
                // With no proxy, the code rebinds, and the dispatch below still yields
                // SERVICE_NOT_CONNECTED.
                reconnectService();
            }
        } catch (RemoteException e) {
            Log.w(TAG, e.toString());
        }

        try {
            // Only getLatestTransaction goes to the service. Any other id gets an immediate
            // ERR_NO_API failure sent to the client and is reported as SUCCESS, so the task is
            // removed from the queue.
            switch (id) {
                case "getLatestTransaction":
                    result = (mMobileService != null) ? mMobileService.getLatestTransaction(params) : RESULT_REQUEST.SERVICE_NOT_CONNECTED;
                    break;
                default:
                    if (mCommonCallback != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(Params.ERROR_CODE, ErrorCodes.ERR_NO_API);
                        bundle.putString(Params.ERROR_MSG, "PEER SDK VERSION IS LOW");
                        mCommonCallback.onResponse(id, false, bundle);
                    }
                    result = RESULT_REQUEST.SUCCESS;
            }
        } catch (DeadObjectException e) {
            Log.w(TAG, e.toString());
            reconnectService();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
        return result;
    }

    /**
     * timeout is in milliseconds from now. The result is addTask's code: SUCCESS when queued while
     * connected, SERVICE_NOT_CONNECTED otherwise, though the task stays queued either way.
     */
    public int getLatestTransaction(long timeout) {
        Log.d(TAG, "getLatestTransaction");
        Bundle bundle = new Bundle();
        int result = addTask("getLatestTransaction", timeout, bundle);
        return result;
    }

    protected boolean isServiceConnected() {
        if (mMobileConnectStatus == ConnectStatus.CONNECTED) {
            return true;
        } else {
            if (mMobileConnectStatus != ConnectStatus.CONNECTED) {
                Log.e(TAG, "SSP Mobile service is not connected");
            }
            return false;
        }
    }

    /**
     * Restarts the 4000 ms timer, so repeated calls push the reconnect attempt later instead of
     * piling up attempts.
     */
    protected void sendReconnectRequest() {
        mTaskHandler.removeMessages(MSG_RECONNECT_SERVICE);
        mTaskHandler.sendEmptyMessageDelayed(MSG_RECONNECT_SERVICE, RECONNECT_SERVICE_INTERVAL_CHECK);
    }

    /**
     * A soft unregister only resets the state to NOT_CONNECTED, which lets registerCommonCallback
     * bind again. Java monitors are reentrant, so the nested locks on mBindSyncObj do not block.
     */
    public void reconnectService() {
        synchronized(mBindSyncObj) {
            Log.d(TAG, "reconnectService...");
            doUnregisterCommonCallback(false);
            registerCommonCallback(mCommonCallback);
        }
    }

    /** Asks the task handler to send the next queued task (MSG_PROCESS_TASK). */
    private void processPendingTasks() {
        mTaskHandler.sendEmptyMessage(MSG_PROCESS_TASK);
    }

    /**
     * With isClear true, this unregisters the listener, unbinds, drops the proxy, clears both
     * queues and turns off auto reconnect. With isClear false, it only sets the state to
     * NOT_CONNECTED.
     */
    private void doUnregisterCommonCallback(boolean isClear) {
        synchronized(mBindSyncObj) {
            if (isClear) {
                isServiceAutoReconnect = false;
            }

            Log.d(TAG, "unregisterCommonCallback : clear? " + isClear);
            if ((mMobileService != null) && (isClear)) {
                try {
                    mMobileService.unregisterCommonCallback(mServiceResponseListener, new Bundle());
                } catch (RemoteException e) {
                    Log.w(TAG, e.toString());
                } catch (SecurityException e) {
                    Log.w(TAG, e.getMessage());
                }
                mContext.unbindService(mMobileServiceConnection);

                mMobileService = null;
                Log.d(TAG, "mMobileService clear");
            }
            if (isClear) {
                synchronized (mTaskSyncObj) {
                    mTaskQueues.clear();
                    sentMsgList.clear();
                }
            }
            mMobileConnectStatus = ConnectStatus.NOT_CONNECTED;
        }
    }

    /**
     * Binds only from NOT_CONNECTED. While CONNECTING or CONNECTED it returns true without binding
     * again. It returns false when no service matches, when bindService fails, or when binding
     * throws.
     */
    protected boolean bindMobileService() {
        synchronized(mBindSyncObj) {
            if (mMobileConnectStatus == ConnectStatus.NOT_CONNECTED) {
                Log.d(TAG, "bindMobileService mMobileConnectStatus == ConnectStatus.NOT_CONNECTED");
                ArrayList<String> exist_apps = getExistMobileApps();
                if (exist_apps.size() <= 0) {
                    return false;
                }

                boolean result = false;

                try {
                    Intent intent = new Intent("com.samsung.android.samsungpaygearsdk.ACTION_RECEIVE_FROM_GEAR");
                    // Uses the first package that queryIntentServices returned.
                    intent.setPackage(exist_apps.get(0));
                    result = mContext.bindService(intent, mMobileServiceConnection, Context.BIND_AUTO_CREATE);
                    if (result) {
                        mMobileConnectStatus = ConnectStatus.CONNECTING;
                    }
                } catch (SecurityException e) {
                    Log.w(TAG, e.toString());
                } catch (RuntimeException e) {
                    Log.w(TAG, e.toString());
                }
                return result;
            } else {
                Log.e(TAG, "No need to reconnect. MobileService is " + mMobileConnectStatus);
                return true;
            }
        }
    }

    /**
     * Sends a failure bundle with the error code and message under the task's id. It does nothing
     * when no client callback is set.
     */
    private void notifyError(String taskName, int error, String errorMsg) {
        synchronized (mCallbackSyncObj) {
            if (mCommonCallback != null) {
                Bundle result = new Bundle();
                result.putInt(Params.ERROR_CODE, error);
                result.putString(Params.ERROR_MSG, errorMsg);
                try {
                    mCommonCallback.onResponse(taskName, false, result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected int addTask(String id, long timeout, Bundle params) {
        return addTask(id, timeout, params, false);
    }

    protected int addTask(String id, long timeout, Bundle params, boolean isFirst) {
        return addTask(id, timeout, params, 1, isFirst);
    }

    /**
     * Any queued task with the same id is removed, so only the newest request per id waits;
     * entries already in sentMsgList are not touched. For example, queue [X, getLatestTransaction]
     * plus a new getLatestTransaction gives [X, new getLatestTransaction], or [new, X] when
     * isFirst is true.
     */
    protected int addTask(String id, long timeout, Bundle params, int responseCount, boolean isFirst) {
        ArrayList<Task> old_duplicatedTask = null;

        synchronized (mTaskSyncObj) {
            // timeout is a duration here and becomes an absolute deadline in milliseconds.
            Task task = new RequestToMobile.Task(id, System.currentTimeMillis() + timeout, params, responseCount);
            old_duplicatedTask = new ArrayList<Task>();

            // Matches are collected first and removed afterwards, because removing from a
            // LinkedList during a for-each loop would throw ConcurrentModificationException.
            for(Task _task : mTaskQueues)
            {
                if(TextUtils.equals(_task.id, id))
                    old_duplicatedTask.add(_task);
            }

            for(Task _task : old_duplicatedTask)
            {
                Log.i(TAG, "Task: " + _task.id + " is duplicated");
                mTaskQueues.remove(_task);
            }

            if (isFirst) {
                mTaskQueues.addFirst(task);
                Log.i(TAG, "Task: " + id + " is added first to task queue");
            } else {
                mTaskQueues.add(task);
                Log.i(TAG, "Task: " + id + " is added last to task queue");
            }
        }

        // When not connected, the task stays queued and a reconnect is scheduled, and
        // onServiceConnected sends it later.
        if (isServiceConnected()) {
            processPendingTasks();
            return RESULT_REQUEST.SUCCESS;
        } else {
            sendReconnectRequest();
            return RESULT_REQUEST.SERVICE_NOT_CONNECTED;
        }
    }

    /**
     * Bundle keys used for error replies to the client.
     */
    interface Params {
        String ERROR_CODE = "errorCode";
        String ERROR_MSG = "errorMessage";
    }

    public interface ErrorCodes {
        int ERR_TIME_OUT = 1000;
        int ERR_DISCONNECTED = 1001;
        int ERR_GEAR_PAY_NOT_FOUND = 1002;
        int ERR_CA_COULD_NOT_REACH_MOBILE = 1003;
        int ERR_CA_NO_LISTENER = 1004;
        int ERR_NO_API = 6600;
        int ERR_PROCESSING = 6601;
    }

    /**
     * timeout holds the absolute expiry time in milliseconds, not a duration.
     */
    protected static class Task implements Cloneable {
        String id;
        Long timeout;
        Bundle params;
        int responseCount = 1;

        public Task(String id, Long timeout, Bundle params) {
            this.id = id;
            this.timeout = timeout;
            this.params = params;
        }

        public Task(String id, Long timeout, Bundle params, int responseCount) {
            this(id, timeout, params);
            this.responseCount = responseCount;
        }

        @Override
        protected RequestToMobile.Task clone() {
            try {
                return (RequestToMobile.Task) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            // Task implements Cloneable, so super.clone() does not throw here and this line is not
            // reached.
            return null;
        }
    }

    /**
     * Result codes returned by requestMessage and addTask.
     */
    interface RESULT_REQUEST {
        int FAIL = 0;
        int IN_PROGRESS_SAME_REQUEST = 1;
        int SUCCESS = 2;
        int GEARMANAGER_NOT_INSTALLED_OR_HAS_NOT_FUNCTION = 3;
        int SERVICE_NOT_CONNECTED = 4;
        int WAIT_FOR_CA_SERVICE_BINDING = 5;
    }

    /**
     * Values returned by the service's hasCallback.
     */
    interface RESULT_HAS_CALLBACK {
        int HAS_NOT_API = 0;
        int HAS_CALLBACK = 1;
        int HAS_NOT_CALLBACK = 2;
    }

    interface UPDATE_STATUS {
        int DOWNLOADING = 1;
        int SUCCESS = 2;
        int FAIL = 3;
    }

    protected boolean isExistMobileApps() {
        Log.d(TAG, "isExistMobileApps");
        ArrayList<String> apps = getExistMobileApps();
        return (apps.size()>0) ? true: false;
    }

    /**
     * Returns the package name of each service that resolves ACTION_RECEIVE_FROM_GEAR, in resolver
     * order, or an empty list if none do.
     */
    protected ArrayList<String> getExistMobileApps() {
        Log.d(TAG, "getExistMobileApps");
        ArrayList<String> app_list = new ArrayList<String>();

        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> recvs = pm.queryIntentServices(new Intent(ACTION_RECEIVE_FROM_GEAR),
                PackageManager.GET_META_DATA);

        if (recvs.size() > 0) {
            for (ResolveInfo recv : recvs) {
                Log.d(TAG, "registered receiver : " + recv.serviceInfo.packageName);
                app_list.add(recv.serviceInfo.packageName);
            }
        }
        return app_list;
    }

    /**
     * Logs every key and value at verbose level. A null bundle is ignored, and a null value is
     * logged as "null" because of the string concatenation.
     */
    public static void printBundleOnENGBin(Bundle b){
        if(b != null){
            for (String key : b.keySet()) {
                String value = b.get(key) + "";
                Log.v(TAG, "##### " + key + " : " + value);
            }
        }
    }
}
