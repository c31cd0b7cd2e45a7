/*
 * Routes JSON text messages from a connected wearable to receivers registered by message id.
 * onCreate calls each receiver's onCreate and merges the ids from its initMessageMap into a map
 * from id to a list of receivers. onDataAvailable parses the text, unwraps general messages whose
 * real payload sits in a "data" string, looks up the id, and runs each matching receiver on the
 * calling thread, on the main looper or on a cached pool, as that receiver's getWorkType says.
 * Connect and disconnect events go to every receiver in array order, and disconnect shuts the pool
 * down. The main-thread handler exists only between onCreate and onDestroy, so
 * callMessageInternally does nothing outside that window.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.pm.core.PMLogFileManager;
import com.samsung.android.hostmanager.watchface.host.WatchFaceModelHostLinker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONController {
    private static final String TAG = JSONController.class.getSimpleName();

    private static final String EXECUTOR_THREAD_NAME = "JSONReceiverThread";

    private static volatile JSONController instance = null;

    /**
     * Fixed receiver list. Its order is the order in which create, connect, disconnect and destroy
     * callbacks reach the receivers. It is also the order in which receivers are appended to each
     * id's list, so it sets delivery order when several receivers share one id. Two entries are
     * messengers taken from WatchFaceModelHostLinker rather than getInstance singletons.
     */
    private JSONReceiver2[] mReceiver2 = new JSONReceiver2[] {
            ConnectionExchangeJSONReceiver.getInstance(),
            GearSTPluginJSONReceiver.getInstance(),
            SAJSONReceiver.getInstance(),
            WatchFaceModelHostLinker.getInstance().getClockDataJsonMessenger(),
            PMJSONReceiver.getInstance(),
            WatchFaceModelHostLinker.getInstance().getWatchFaceResourceMessenger(),
            SettingsJSONReceiver.getInstance(),
            AppsDataJSONReceiver.getInstance(),
            HomeScreenJSONReceiver.getInstance(),
            IMEJSONReceiver.getInstance(),
            BnRJSONReceiver.getInstance(),
            ControlMyDeviceJSONReceiver.getInstance(),
            SendLogConnectionSetting.getInstance(),
            TimeJSONReceiver.getInstance(),
            CircleJSONReceiver.getInstance(),
            PMLogFileManager.getInstance(),
            PushJSONReceiver.getInstance(),
            BatteryStateJSONReceiver.getInstance(),
            CFJSONReceiver.getInstance(),
            ESimJSONReceiver.getInstance(),
            RunestoneJSONReceiver.getInstance(),
            WidgetManagerReceiver.getInstance(),
            FMMJSONReceiver.getInstance(),
            FirstNetNumberSyncJSONReceiver.getInstance()
    };
    /**
     * Maps each msgId to the receivers that registered it, in registration order. Nothing checks
     * for duplicates, so a receiver registered twice for one id gets each message twice.
     */
    private HashMap<String, ArrayList<JSONReceiver2>> mMsgMap = new HashMap<>();
    /**
     * Set only at the end of onCreate and cleared in onDestroy, so a second onCreate cannot
     * register every receiver again and double the map entries.
     */
    private boolean created = false;
    private Handler mMainThreadHandler;
    private ExecutorService mExecutor;

    /**
     * Chosen per message by the receiver. CURRENT_THREAD runs inside the synchronized
     * onDataAvailable, so a slow receiver holds up every other incoming message until it returns.
     */
    public enum WorkType {
        MAIN_THREAD,
        SUB_THREAD,
        CURRENT_THREAD
    }

    private JSONController() {
    }

    private synchronized void initializeExecutor() {
        // The pool is made on connect or on the first SUB_THREAD work, and shut down on
        // disconnect. A pool that is missing or shut down is replaced by a new one.
        if(mExecutor != null && !mExecutor.isShutdown()) {
            return;
        }
        // A cached pool makes threads on demand and reuses idle ones, so SUB_THREAD requests can
        // run in parallel with no order among them. Each thread gets the same name.
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, EXECUTOR_THREAD_NAME);
            }
        });
    }

    /**
     * Creates the controller on the first call, and later calls return that same object.
     */
    public static JSONController getInstance() {
        if(instance == null) {
            instance = new JSONController();
        }
        return instance;
    }

    public void onCreate() {
        Log.d(TAG, "onCreate");

        if(created) {
            Log.e(TAG, "Already created");
            return;
        }

        final int size = mReceiver2.length;
        
        for(int i = 0; i < size; i++) {
            // The receiver's onCreate runs before initMessageMap is read, so the map it returns
            // can depend on state set up in onCreate.
            mReceiver2[i].onCreate();
            registerReceiverWithMessage(mReceiver2[i],
                    mReceiver2[i].initMessageMap());
        }
        
        this.created = true;
        
        // Bound to the main looper whatever thread calls onCreate, so MAIN_THREAD requests and
        // internal messages run on the UI thread.
        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public void registerReceiverWithMessage(final JSONReceiver2 receiver2,
            ConcurrentHashMap<String, WorkType> msgMap) {
        
        // Only the keys of msgMap are read here, and the WorkType values are ignored. Delivery
        // asks receiver.getWorkType instead. A null map registers nothing.
        if(msgMap != null) {
            Set<String> key = msgMap.keySet();
            for(String msgId : key) {
                ArrayList<JSONReceiver2> list = mMsgMap.get(msgId);
                if(list == null) {
                    list = new ArrayList<JSONReceiver2>();
                }
                list.add(receiver2);
                // The put matters only for a newly made list. Putting an existing list back is a
                // no-op in effect.
                mMsgMap.put(msgId, list);
            }
        }
    }

    /**
     * @param address
     */
    public void onWearableConnected(final String address) {
        HMLog.d(TAG, "onWearableConnected");

        final int size = mReceiver2.length;

        for(int i = 0; i < size; i++) {
            mReceiver2[i].onWearableConnected(address);
        }

        // This runs after the receivers are notified. SUB_THREAD work started from their connect
        // callbacks makes the pool itself if it does not exist yet.
        initializeExecutor();

        // On connect the watch-face linker is told last, after the receivers and the pool. On
        // disconnect it is told first.
        WatchFaceModelHostLinker.getInstance().connectionStatusChanged(true);
    }

    /**
     * @param address
     */
    public void onWearableDisconnected(final String address, int connectType) {
        HMLog.d(TAG, "onWearableDisconnected");
        WatchFaceModelHostLinker.getInstance().connectionStatusChanged(false);

        /* Send SAP-disconnection event to manage Widget */
        Intent i = new Intent();
        // The widget broadcast goes out before any receiver sees the disconnect, and it carries
        // the device address as "btAddress".
        i.setAction("com.samsung.android.app.watchmanager.widget.SAPDISCONNECT");
        i.putExtra("btAddress", address);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), i);

        /* Notify registered JSON receivers */
        final int size = mReceiver2.length;

        for(int index = 0; index < size; index++) {
            mReceiver2[index].onWearableDisconnected(address, connectType);
        }

        if(mExecutor != null) {
            // shutdown lets queued and running Requests finish but rejects new ones. The next
            // connect or SUB_THREAD message builds a fresh pool.
            mExecutor.shutdown();
        }
    }

    /**
     * @param address {@link String}
     * @param msg {@link String}
     * @return always false
     */
    public synchronized boolean onDataAvailable(final String address, final String msg) {
        // Two-stage parse. If a general message {"msgId":G,"from":F,"data":"{\"msgId\":\"Y\"}"}
        // arrives, json becomes the inner object, msgId becomes Y and msgFrom becomes F. For a
        // non-general message, msgFrom stays null.
        JSONObject json = null;
        String msgId = null;
        String msgFrom = null;

        if(TextUtils.isEmpty(msg)) {
            Log.d(TAG, "onDataAvailable() delivered data is empty");
            return false;
        } else {
            try {
                json = new JSONObject(msg);
                // A missing "msgId" key throws JSONException. That leaves msgId null while json is
                // set, so the check below returns false.
                msgId = (String) json.get("msgId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(json != null && !TextUtils.isEmpty(msgId)) {
            Log.d(TAG, "onDataAvailable() msgId : " + msgId + " data size : " + msg.length());
        } else {
            Log.d(TAG, "onDataAvailable() delivered data can't be parsed to JSONObject");
            return false;
        }

        if(JSONUtil.isGeneralMessage(msgId)) {
            msgFrom = (String) JSONUtil.fromJSON(json, "from");
            String data = (String) JSONUtil.fromJSON(json, "data");

            Log.d(TAG, "onDataAvailable() GeneralMessage msgFrom : " + msgFrom + " data : " + data);

            // Cleared so that a data string that is not an object can be detected below. When that
            // parse fails, msgId still holds the outer general id.
            json = null;

            /* For General messages */
            try {
                json = new JSONObject(data);
                msgId = (String) JSONUtil.fromJSON(json, "msgId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(json == null) {
                try {
                    // data is JSONArray.
                    JSONArray jArray = new JSONArray(data);
                    json = new JSONObject();
                    json.put("json_array_data", jArray);
                    // An array payload such as "[{\"msgId\":\"Y\"}]" is wrapped as
                    // {"json_array_data":[...]} and takes its id from the first element. If the
                    // array is empty or that element has no msgId, json keeps the wrapper and
                    // msgId keeps the outer id.
                    msgId = jArray.getJSONObject(0).getString("msgId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.d(TAG, "onDataAvailable2() change it to the actual msgId : " + msgId);

        if(!TextUtils.isEmpty(msgId) && json != null) {
            ArrayList<JSONReceiver2> list = mMsgMap.get(msgId);

            if(list != null && !list.isEmpty()) {
                for(JSONReceiver2 receiver : list) {
                    // The thread is asked for each message, so one receiver can handle different
                    // ids on different threads.
                    final WorkType wType = receiver.getWorkType(msgId);

                    Log.d(TAG, "onDataAvailable2() msgId : " + msgId + " will be delivered to " + receiver + " worker type : " + wType.toString());
                    
                    switch(wType) {
                        case CURRENT_THREAD:
                            receiver.onDataAvailable(address, msgId, msgFrom, json);
                            break;
                        case MAIN_THREAD:
                            // Each receiver gets its own Request, but all of them share this one
                            // JSONObject. Receivers on different threads therefore see the same
                            // object.
                            mMainThreadHandler.post(new Request(address, msgId, msgFrom, json, receiver));
                            break;
                        case SUB_THREAD:
                            // The pool is made here if no connect has happened yet or a
                            // disconnect shut it down.
                            initializeExecutor();
                            mExecutor.execute(new Request(address, msgId, msgFrom, json, receiver));
                            break;
                    }
                }
            }
        }

        return false;
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Cleared first so that a later onCreate can run again and rebuild the map from the
        // receivers.
        this.created = false;

        final int size = mReceiver2.length;

        for(int i = 0; i < size; i++) {
            mReceiver2[i].onDestroy();
        }

        mMsgMap.clear();
        // After this, a later onDataAvailable finds no receivers until the controller is set up
        // again.
        mMsgMap = new HashMap<>();

        if(mMainThreadHandler != null) {
            // Passing null drops every pending Request and internal message that has not run yet.
            mMainThreadHandler.removeCallbacksAndMessages(null);
            mMainThreadHandler  = null;
        }
    }

    /**
     * Calls JSON Messages internally.
     * @param address {@link String} device ID
     * @param msg {@link String} JSON Message
     */
    public void callMessageInternally(final String address, final String msg) {
        Log.d(TAG, "callMessageInternally() starts...");

        // Posting moves the call off the caller's stack and onto the main thread. CURRENT_THREAD
        // receivers of an internal message therefore run on the main thread, after the
        // controller's lock is taken there.
        if(mMainThreadHandler != null) {
            mMainThreadHandler.post(new Runnable() {
        
                @Override
                public void run() {
                    Log.d(TAG, "callMessageInternally() call onDataAvailable()...");
                    onDataAvailable(address, msg);
                }
            });
        }
    }

    /**
     * Holds one delivery for a single receiver. run passes the stored values to it unchanged.
     */
    public static class Request implements Runnable {
        private String mDeviceId;
        private String mMsgId;
        private String mMsgFrom;
        private JSONObject mData;
        private JSONReceiver2 mReceiver;

        Request(final String deviceId, final String msgId, final String msgFrom, final JSONObject data,
                final JSONReceiver2 receiver2) {
            this.mDeviceId = deviceId;
            this.mMsgId = msgId;
            this.mMsgFrom = msgFrom;
            this.mData = data;
            this.mReceiver = receiver2;
        }

        @Override
        public void run() {
            this.mReceiver.onDataAvailable(mDeviceId, mMsgId, mMsgFrom, mData);
        }
    }
}
