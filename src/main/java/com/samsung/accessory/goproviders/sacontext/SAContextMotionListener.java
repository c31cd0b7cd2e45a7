/*
 * Keeps one shared motion-sensor subscription for many peers and notifies them when the motion
 * detector reports a match. process parses register and unregister messages and adds or removes
 * the peer's motion ids in mListenerMap; updateListener then ORs all ids to decide whether sensors
 * stay registered. All sensor registration and unregistration is posted to mHandler, so it runs in
 * post order on the handler's thread. Each accelerometer sample feeds the cached readings to
 * SR.DetectMotion, and a return of 113 unregisters sensors, notifies every peer subscribed to the
 * matching motion type and clears those peers. Each registration also arms a per-peer
 * UnregisterTimer that clears the peer after the requested timeout plus one second.
 */
package com.samsung.accessory.goproviders.sacontext;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import sec.sensor.smartrelay.SmartRelay;

public class SAContextMotionListener implements SensorEventListener {
    protected static final String TAG = "SAContextMotionListener";

    /**
     * Sensor handles, readings and SR are static, so every instance shares them and each
     * constructor call replaces them.
     */
    private static SensorManager mSensorManager;
    private static Sensor mAcc;
    private static Sensor mGyro;
    private static Sensor mProx;
    /**
     * gyro and proxi are only written in onSensorChanged and read when an accelerometer sample
     * runs detection, so detection uses their last received values, or zeros before any sample
     * arrives.
     */
    private static float[] acc = new float[3];
    private static float[] gyro = new float[3];
    private static float proxi;
    public static SmartRelay SR;
    private static int mRet;

    /**
     * Milliseconds added to each peer timeout, and also the length of the timed wake-lock hold
     * taken after unregistering.
     */
    private static final long UNREGISTER_TIMER_MARGIN = 1000L;
    /**
     * Detector return code treated as a detection; it is also the key in Events and the second
     * column of mMotionMap.
     */
    private static final int M_SMARTRELAY_STM_EVENT_ROUGHSTOP = 113;
    /**
     * Equals 1 << 20, a single bit, so it can be ORed with other ids in updateListener.
     */
    private static final int M_EVENT_SMART_RELEAY = 1048576;

    PowerManager pm;
    /**
     * Not reference counted, so repeated acquire calls give one hold, and the timed acquire in
     * unregisterListenerEvent makes that hold lapse after UNREGISTER_TIMER_MARGIN ms.
     */
    PowerManager.WakeLock wlUnregister;

    Context mContext;
    SAContextModel.ResponseCallbackListner mCb = null;

    /**
     * Peer id to the motion ids that peer requested.
     */
    HashMap<String, List<Integer>> mListenerMap;
    /**
     * At most one timer per peer; its monitor also guards timer cancellation in clear, stop,
     * process and handleTimer.
     */
    private HashMap<String, UnregisterTimer> mTimerMap = new HashMap<String, UnregisterTimer>();

    private Handler mHandler;

    /**
     * Each row maps a motion type in column 0 to detector return codes in columns 1 onward.
     */
    int[][] mMotionMap = {{ MotionEvents.MOTION_SMART_RELAY, M_SMARTRELAY_STM_EVENT_ROUGHSTOP },};

    /**
     * Posted by handleTimer; when it fires, the peer is cleared as if it had unregistered.
     */
    private class UnregisterTimer implements Runnable {
        String peerId;

        public UnregisterTimer(String peerId) {
            this.peerId = peerId;
        }

        public void run() {
            synchronized (mTimerMap) {
                Log.i(TAG, "UnregisterTimer, timed out, peerId = " + peerId);
                clear(peerId);
            }
        }
    }

    /**
     * MotionEvents.init and Events.init fill the static maps that convertToId and findUsingId
     * read, so the constructor must run before process or any detection.
     */
    public SAContextMotionListener(Context context, SAContextModel.ResponseCallbackListner cb) {
        mContext = context;
        mCb = cb;
        mListenerMap = new HashMap<String, List<Integer>>();
        SR = new SmartRelay();
        mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
        mAcc = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mGyro = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        mProx = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        wlUnregister = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SAContextMotionListener");
        wlUnregister.setReferenceCounted(false);

        mHandler = new Handler();

        MotionEvents.init();
        Events.init();
        SR.init();
    }

    /**
     * Drops the peer's listeners, which may post an unregister, then cancels its pending timer;
     * the timer stays in mTimerMap, so a later handleTimer reuses it.
     */
    public void clear(String peerId) {
        Log.d(TAG, "clear()");
        removeAllListener(peerId);

        synchronized (mTimerMap) {
            if (mTimerMap.containsKey(peerId) == false)
                return;

            UnregisterTimer u = mTimerMap.get(peerId);
            if (u != null) {
                Log.i(TAG, "timer removed, peerId = " + u.peerId);
                mHandler.removeCallbacks(u);
            }
        }
    }

    public void stop() {
        Log.d(TAG, "stop()");
        if (mHandler != null) {
            // Drops any register or unregister runnables that are still queued, so nothing
            // re-registers sensors after stop; the unregister posted next still runs.
            mHandler.removeCallbacksAndMessages(null);
            unregisterListenerEvent();
            synchronized (mTimerMap) {
                for (UnregisterTimer u : mTimerMap.values()) {
                    if (u != null) {
                        Log.i(TAG, "timer removed, peerId = " + u.peerId);
                        if (mHandler != null) {
                            mHandler.removeCallbacks(u);
                        }
                    }
                }
                // Emptying the map makes handleTimer create fresh timers if peers register again.
                mTimerMap.clear();
            }
        }
        // SR.Fin is called even when mHandler is null.
        if (SR != null) {
            SR.Fin();
        }
    }

    /**
     * Returns "error-unknown" when convertToId gave null. A new peer's list is stored as given,
     * while a known peer only gets new non-zero ids appended. Only a change calls updateListener;
     * for example, a peer holding [1048576] that asks for 1048576 again gets "success" with no
     * sensor change.
     */
    private String addListener(String peerId, List<Integer> listenerId) {
        Log.d(TAG, "addListener = " + listenerId);
        if (listenerId == null) {
            return "error-unknown";
        }

        boolean fireEvent = false;
        if (mListenerMap.containsKey(peerId) == true) {
            List<Integer> curList = mListenerMap.get(peerId);
            for (int value : listenerId) {
                if (value == SAContextMotionListener.MotionEvents.MOTION_NONE) {
                    continue;
                }
                if (curList.contains(value) == false) {
                    curList.add(value);
                    fireEvent = true;
                }
            }
        } else {
            fireEvent = true;
            mListenerMap.put(peerId, listenerId);
        }

        if (fireEvent == true) {
            return updateListener();
        } else {
            Log.d(TAG, "addListener : has not changed");
            return "success";
        }
    }

    /**
     * Merges every peer's ids into one mask. A zero mask means no subscriber, so sensors are
     * unregistered; otherwise an unregister is posted before the register, so the handler restarts
     * the sensors in that order. Example: a single peer with [1048576] gives a mask of 1048576,
     * leading to unregister then register.
     */
    private String updateListener() {
        Log.d(TAG, "updateListener");
        if (mSensorManager == null) {
            Log.e(TAG, "updateListener : MotionSensorManager is null, just return");
            return "error-unknown";
        }
        Log.d(TAG, "updateListener : mEventMap = " + mListenerMap);

        int totalEvent = 0;
        for (String peerId : mListenerMap.keySet()) {
            Log.d(TAG, "updateListener : key = " + peerId);
            List<Integer> list = mListenerMap.get(peerId);
            for (int event : list) {
                totalEvent |= event;
            }
        }

        if (totalEvent == 0) {
            if (mHandler != null && mSensorManager != null) {
                unregisterListenerEvent();
            }
        } else {
            if (mSensorManager == null) {
                registerListenerEvent(totalEvent);
            } else {
                if (mHandler != null) {
                    unregisterListenerEvent();
                    registerListenerEvent(totalEvent);
                }
            }
        }
        Log.d(TAG, "Motion listener is updated");
        return "success";
    }

    /**
     * Runs on the handler thread: it holds the wake lock, calls SR.Start and registers all three
     * sensors to this listener at SENSOR_DELAY_GAME.
     */
    private void registerListenerEvent(int motionEvent) {
        mHandler.post(new Runnable() {
            public void run() {
                Log.d(TAG, "registerListenerEvent()");

                wlUnregister.acquire();
                Log.d(TAG, "### motion Start");
                SR.Start();
                mSensorManager.registerListener(SAContextMotionListener.this, mAcc, SensorManager.SENSOR_DELAY_GAME);
                mSensorManager.registerListener(SAContextMotionListener.this, mGyro, SensorManager.SENSOR_DELAY_GAME);
                mSensorManager.registerListener(SAContextMotionListener.this, mProx, SensorManager.SENSOR_DELAY_GAME);
            }
        });
    }

    /**
     * Calls SR.Stop and unregisters every sensor from this listener; a held wake lock becomes a
     * timed hold instead of being released at once.
     */
    private void unregisterListenerEvent() {
        mHandler.post(new Runnable() {
            public void run() {
                Log.d(TAG, "unregisterListenerEvent()");
                if (SR != null) {
                    Log.d(TAG, "### motion Stop");
                    SR.Stop();
                    mSensorManager.unregisterListener(SAContextMotionListener.this);
                }
                if (wlUnregister.isHeld()) {
                    wlUnregister.acquire(UNREGISTER_TIMER_MARGIN);
                }
            }
        });
    }

    /**
     * Only removing a non-empty list counts as a change; an unknown peer or an empty list returns
     * "success" without touching sensors.
     */
    private String removeAllListener(String peerId) {
        Log.d(TAG, "removeAllListener");

        boolean fireEvent = false;
        if (mListenerMap.containsKey(peerId) == true) {
            List<Integer> curList = mListenerMap.get(peerId);
            if (curList.size() > 0) {
                fireEvent = true;
            }
            mListenerMap.remove(peerId);
        }
        if (fireEvent == true) {
            return updateListener();
        } else {
            Log.d(TAG, "removeAllListener : has not changed");
            return "success";
        }
    }

    /**
     * mCode starts as "error-unknown", so a msgId matching none of the branches is answered with
     * that code and its own msgId. Parse failures yield "error-in-json".
     */
    public SAContextModel.MessageStruct process(String peerId, String msgId, String msg) {
        Log.d(TAG, "process : peerId = " + peerId + " msgId = " + msgId);
        SAContextModel.EventFilter eventFilter = new SAContextModel.EventFilter();
        SAContextModel.MessageStruct m = new SAContextModel.MessageStruct();
        m.mPeerId = peerId;
        m.mPfMsg = msgId;
        m.mCode = "error-unknown";

        if ("context-registermotion-req".equals(msgId)) {
            Log.d(TAG, "CONTEXT_REGISTERMOTION_REQ");
            m.mPfMsg = "context_registermotion-rsp";

            try {
                eventFilter.fromJSON(msg);
                // handleTimer runs whatever code addListener returned, so the peer's timer is
                // armed or restarted on every parsed register request.
                m.mCode = addListener(peerId, MotionEvents.convertToId(eventFilter.getEvents()));
                eventFilter.getType();
                int timeOut = eventFilter.getTimeout();
                handleTimer(peerId, timeOut);
            } catch (JSONException e) {
                m.mCode = "error-in-json";
                e.printStackTrace();
            }

        } else if ("context-unregistermotion-req".equals(msgId)) {
            Log.d(TAG, "CONTEXT_UNREGISTERMOTION_REQ");
            m.mPfMsg = "context_unregistermotion-rsp";

            try {
                eventFilter.fromJSON(msg);
                m.mCode = removeAllListener(peerId);
                // Cancels the peer's pending timer but keeps its map entry for reuse.
                synchronized (mTimerMap) {
                    UnregisterTimer u = mTimerMap.get(peerId);
                    if (u != null) {
                        mHandler.removeCallbacks(u);
                    }
                }
            } catch (JSONException e) {
                m.mCode = "error-in-json";
                e.printStackTrace();
            }
        } else if ("unknown".equals(msgId)) {
            m.mPfMsg = msgId;
            m.mCode = "error-illegal-message";
            Log.e(TAG, "process = unknown");
        }
        return m;
    }

    /**
     * Reuses the peer's existing timer, cancelling and reposting it, so each register restarts the
     * countdown. Example: a timeout of 30 gives 30 * 1000 + 1000 = 31000 ms; the long cast keeps
     * large timeouts from overflowing int.
     */
    private void handleTimer(String peerId, int timeOutSec) {
        UnregisterTimer u = null;
        synchronized (mTimerMap) {
            Log.d(TAG, "handleTimer, peerId = " + peerId + " timeOut = " + timeOutSec);

            if (mTimerMap.containsKey(peerId) == true) {
                u = mTimerMap.get(peerId);
            }
            if(u != null) {
                Log.d(TAG, "handleTimer, removeCallbacks");
                mHandler.removeCallbacks(u);
            } else {
                u = new UnregisterTimer(peerId);
                mTimerMap.put(peerId, u);
            }
            mHandler.postDelayed(u, (long)timeOutSec * 1000 + UNREGISTER_TIMER_MARGIN); //uint(ms)
        }
    }

    /**
     * Returns column 0 of the first row whose later columns contain ev, or 0 when none does; for
     * example, 113 maps to 1048576.
     */
    private int getMotionTypeFromEvent(int ev) {
        int type = 0;
        for (int i = 0; i < mMotionMap.length; ++i) {
            for (int j = 1; j < mMotionMap[i].length; ++j) {
                if (mMotionMap[i][j] == ev) {
                    return mMotionMap[i][0];
                }
            }
        }
        return type;
    }

    /**
     * Collects peers whose list holds ev by exact equality, not a bit test; ev 0 gives an empty
     * list.
     */
    private List<String> getPeerInRegiserdMap(int ev) {
        Iterator ir;
        String peer;
        List<Integer> eventSet;
            ir = mListenerMap.keySet().iterator();
            List<String> list = new ArrayList<String>();

            while (ev != 0 && ir.hasNext()) {
                peer = (String)ir.next();
                eventSet = mListenerMap.get(peer);
                for (Integer i : eventSet) {
                    if (ev == i) {
                        list.add(peer);
                    }
                }
            }
        return list;
    }

    /**
     * All matching peers are notified before any is cleared; clear edits mListenerMap, but the
     * peer list is a separate ArrayList, so the loops are unaffected. Always returns true.
     */
    private boolean lookupAndProcessEvent(int event) {
        Log.d(TAG, "lookupEvent motion = " + event);
        int mType = getMotionTypeFromEvent(event);
        List<String> list = getPeerInRegiserdMap(mType);
            for (String eventName : list) {
                sendNoti(eventName, Events.findUsingId(event));
            }
            for (String eventName : list) {
                clear(eventName);
            }
        return true;
    }

    /**
     * Without a callback nothing is sent; a JSON failure drops the notification after printing the
     * stack trace.
     */
    private void sendNoti(String peerId, String eventName) {
        if (mCb != null) {
            SAContextModelImpl.MotionEventNotification notify = 
                new SAContextModelImpl.MotionEventNotification(eventName);
            Log.i(TAG, "sendNoti peerId = " + peerId + " event = " + eventName);
            try {
                String notifyData = notify.toJSON().toString();
                mCb.onResponse(peerId, notifyData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Detector code to event name; findUsingId scans the keys and returns null when none matches.
     */
    public static class Events {
        static HashMap<Integer, String> mEventsMap = new HashMap<Integer, String>();

        public static void init() {
            mEventsMap.put(M_SMARTRELAY_STM_EVENT_ROUGHSTOP,    "motion-smart-relay");
        };

        public static String findUsingId(int id) {
            Iterator iterator = mEventsMap.keySet().iterator();

            while (iterator.hasNext()) {
                int event = (Integer) iterator.next();
                if (event == id) {
                    return mEventsMap.get(event);
                }
            }
            return null;
        }
    }

    /**
     * Event name to motion id; MOTION_SMART_RELAY and MOTION_NONE are non-final statics.
     */
    public static class MotionEvents {
        static HashMap<String, Integer> mMotionEventsMap = new HashMap<String, Integer>();
        public static int MOTION_SMART_RELAY = M_EVENT_SMART_RELEAY;
        public static int MOTION_NONE = 0;

        public static void init() {
            mMotionEventsMap.put("motion-smart-relay", M_EVENT_SMART_RELEAY);
        }

        /**
         * Returns null for a null or empty array; otherwise it returns a list that may be empty.
         * Each name is lowercased with Locale.US before comparing, so "Motion-Smart-Relay" matches
         * "motion-smart-relay".
         */
        public static List<Integer> convertToId(String[] eventNames) {
            if (eventNames == null || eventNames.length == 0) {
                return null;
            } else {
                List<Integer> list = new ArrayList<Integer>();
                for (int i = 0; i < eventNames.length; i++) {
                    Iterator<String> iterator = mMotionEventsMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String refStr = iterator.next();
                        if (eventNames[i].toUpperCase(Locale.US).toLowerCase(Locale.US).equals(refStr)) {
                            list.add(mMotionEventsMap.get(refStr));
                        }
                    }
                }
                return list;
            }
        }
    }

    /**
     * Only accelerometer samples run detection. On a match, sensors are unregistered directly on
     * the calling thread, and then lookupAndProcessEvent notifies and clears the subscribed peers,
     * which may post a further unregister.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER :
                acc[0] = event.values[0];
                acc[1] = event.values[1];
                acc[2] = event.values[2];
                mRet = SR.DetectMotion(acc, gyro, proxi);
                if (mRet == M_SMARTRELAY_STM_EVENT_ROUGHSTOP) {
                    Log.d(TAG, "@@@@!!!!Detect!!!!@@@@");
                    mSensorManager.unregisterListener(SAContextMotionListener.this);
                    lookupAndProcessEvent(mRet);
                }
                break;
            case Sensor.TYPE_GYROSCOPE :
                gyro[0] = event.values[0];
                gyro[1] = event.values[1];
                gyro[2] = event.values[2];
                break;
            case Sensor.TYPE_PROXIMITY :
                proxi = event.values[0];
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
