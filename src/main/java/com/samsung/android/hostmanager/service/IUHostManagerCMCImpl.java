/*
 * Decides when to ask the connected watch to register its CMC setting, either at once or after a
 * 40 second wait, by sending a MGR_WATCH_CMC_REGISTER_REQ JSON message through JSONSender.
 * requestWatchCMCSetting picks the path by request type: type 0 schedules delayed work on a
 * handler bound to the main looper, type 1 cuts an already pending wait short, and type 2 checks
 * and sends on the calling thread. Both the handler and the direct path end in
 * requestWatchCMCSettingInternal, which sends only when phone and watch support CMC, phone CMC is
 * on and watch CMC is off. release cancels pending work and drops the handler, so the next type 0
 * request builds a new one.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.HMLog;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.status.StatusUtils;

import org.json.JSONObject;

public class IUHostManagerCMCImpl {

    public static final String TAG = IUHostManagerCMCImpl.class.getSimpleName();
    /**
     * Delay in milliseconds before a scheduled request runs, so 40000 means 40 seconds.
     */
    private static final int REQUEST_DEFAULT_WAITING_TIME = 40000;


    /**
     * The message what values double as the delay choice: MSG_WORK_DELAYED (1) is posted with the
     * 40 s wait and MSG_WORK_NOW (0) with none, and both are handled identically once delivered.
     */
    private class CMCRequestHandler extends Handler {
        public static final int MSG_WORK_DELAYED = 1;
        public static final int MSG_WORK_NOW = 0;
        CMCRequestHandler(Looper looper) {
            super(looper);
        }

        /**
         * Earlier queued messages are not removed here, so two type 0 requests in a row leave two
         * delayed messages; each runs the check, and once one of them sends, the internal method
         * cancels the rest.
         */
        public void triggerRequest(final String deviceId, final String toValue, int workType) {
            HMLog.d(TAG, "CMCRequestHandler.triggerRequest() deviceId : " + deviceId + " toValue : " + toValue);
            Bundle data = new Bundle();
            data.putString("deviceId", deviceId);
            data.putString("toValue", toValue);

            int delayTime = REQUEST_DEFAULT_WAITING_TIME;
            if (workType == MSG_WORK_NOW) {
                delayTime = 0;
            }
            Message message = Message.obtain(this, workType);
            message.setData(data);
            this.sendMessageDelayed(message, delayTime);
        }

        /**
         * Acts only while a delayed message is still queued: it clears every queued message and
         * reposts the same work with zero delay. If the wait already ran or was never scheduled,
         * the call does nothing.
         */
        public void skipWaitingAndRequest(final String deviceId, final String toValue) {
            boolean hasMessage = this.hasMessages(MSG_WORK_DELAYED);
            HMLog.d(TAG, "CMCRequestHandler.skipWaitingAndRequest() hasMessage : " + hasMessage);
            if (hasMessage) {
                this.removeCallbacksAndMessages(null);
                triggerRequest(deviceId, toValue, MSG_WORK_NOW);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            HMLog.d(TAG, "handleMessage() starts... msg : " + msg.what);
            Bundle bundle = msg.getData();
            if (bundle != null) {
                // Missing keys fall back to an empty string rather than null before the check
                // runs.
                String deviceId = bundle.getString("deviceId", "");
                String toValue = bundle.getString("toValue", "");
                requestWatchCMCSettingInternal(deviceId, toValue);
            }
        }
    }

    // singleton
    private volatile static IUHostManagerCMCImpl instance;

    private volatile CMCRequestHandler mCMCRequestHandler;

    private IUHostManagerCMCImpl(){
    }

    public synchronized static IUHostManagerCMCImpl getInstance() {
        if (instance == null) {
            instance = new IUHostManagerCMCImpl();
        }
        return instance;
    }

    /**
     * Request to prepare Watch CMC setting
     * @param deviceId is an id
     * @param reqType is what type of event
     * @param toValue watch CMC connection type
     */
    public void requestWatchCMCSetting(final String deviceId, final int reqType, final String toValue) {
        HMLog.d(TAG, "requestWatchCMCSetting() starts... deviceId : " + deviceId +
                " reqType : " + reqType + " toValue : " + toValue);
        // A reqType other than 0, 1 or 2 is ignored.
        switch(reqType) {
            case 1:
                HMLog.d(TAG, "requestWatchCMCSetting() mCMCRequestHandler : " + mCMCRequestHandler);
                // Without a handler no wait is pending, so there is nothing to shorten and the
                // request is dropped.
                if (mCMCRequestHandler != null) {
                    mCMCRequestHandler.skipWaitingAndRequest(deviceId, toValue);
                }
                break;
            case 0:
                if (mCMCRequestHandler == null) {
                    // Created on first use on the main looper, so delayed checks run on the main
                    // thread.
                    mCMCRequestHandler = new CMCRequestHandler(Looper.getMainLooper());
                }
                mCMCRequestHandler.triggerRequest(deviceId, toValue, CMCRequestHandler.MSG_WORK_DELAYED);
                break;
            case 2:
                requestWatchCMCSettingInternal(deviceId, toValue);
                break;
        }
    }

    /**
     * Release resources related to CMC
     */
    public void release() {
        HMLog.d(TAG, "release() starts..");
        // After this the handler is null, so type 1 requests are dropped until a type 0 request
        // creates a new one.
        if (mCMCRequestHandler != null) {
            mCMCRequestHandler.removeCallbacksAndMessages(null);
            mCMCRequestHandler = null;
        }
    }

    /**
     * Request prepare Watch CMC setting
     * It is called by request directly or handler
     * @param deviceId is an id
     * @param toValue watch CMC connection type
     */
    private void requestWatchCMCSettingInternal(String deviceId, String toValue) {
        HMLog.d(TAG, "requestWatchCMCSettingInternal() deviceId : " + deviceId + " toValue : " + toValue);
        Context context = HMApplication.getAppContext();
        boolean supportPhoneCMC = SharedCommonUtils.isSupportPhoneCMCService(context);
        boolean supportWatchCMC =
                StatusUtils.isSupportFeatureWearable(deviceId, "support.gear.cmc.phase2");
        boolean enablePhoneCMC = SharedCommonUtils.isEnabledPhoneCMCService(context);
        boolean enabledWatchCMC = SharedCommonUtils.isEnabledWatchCMCService(context, deviceId);

        HMLog.d(TAG, "requestWatchCMCSettingInternal() supportPhoneCMC : " + supportPhoneCMC +
                " supportWatchCMC : " + supportWatchCMC + " enablePhoneCMC : " + enablePhoneCMC +
                " enabledWatchCMC : " + enabledWatchCMC + " toValue : " + toValue);

        // request only required watch CMC
        if (supportWatchCMC && supportPhoneCMC &&
                enablePhoneCMC && !enabledWatchCMC) {
            JSONObject object =
                    JSONUtil.toJSON(JSONUtil.HMMessage.MGR_WATCH_CMC_REGISTER_REQ, deviceId, toValue);
            JSONSender.getInstance().sendNotSecureMessage(object.toString());

            // Once the request is sent, any still queued delayed or immediate request is
            // cancelled, so the same registration is not sent again by the handler.
            if (mCMCRequestHandler != null) {
                mCMCRequestHandler.removeCallbacksAndMessages(null);
            }
        }
    }
}
