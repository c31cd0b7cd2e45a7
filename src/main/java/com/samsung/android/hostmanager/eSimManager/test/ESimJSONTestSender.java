/*
 * Stands in for the watch during eSIM testing: each overridden send method, instead of
 * transmitting, schedules a canned reply that is handed to ESimJSONReceiver as if the watch had
 * answered. Replies come from an EsimTestMsgConvertor, which loadXMLData builds from XML. Each
 * reply is looked up by message id and delivered after a fixed delay on the main thread, or from a
 * Timer thread for install progress. loadXMLData must run before any send method, because a null
 * convertor makes most of them log and return. destroyData cancels pending replies, releases the
 * convertor and clears the EsimEsConfig test state.
 */
package com.samsung.android.hostmanager.eSimManager.test;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.eSimManager.ESimJSONSender;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.eSimManager.test.etc.EsimEsConfig;
import com.samsung.android.hostmanager.eSimManager.test.msgmodel.LookupResMsg;
import com.samsung.android.hostmanager.jsoncontroller.ESimJSONReceiver;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.status.StatusUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESimJSONTestSender extends ESimJSONSender {

    private static final String TAG = ESimJSONTestSender.class.getSimpleName();
    /**
     * Created lazily on the first getInstance call and then reused, so the loaded convertor and
     * the progress counter are shared by every caller.
     */
    private static ESimJSONTestSender instance;

    private EsimTestMsgConvertor testMsgConvertor;
    /**
     * Bound to the main looper, so every delayed reply reaches onDataAvailable on the main thread,
     * whatever thread made the request.
     */
    private Handler sendResJSONHandler = new Handler(Looper.getMainLooper());

    /**
     * Base delay in milliseconds for most simulated replies; the profile download response waits
     * twice as long.
     */
    private final int DELAYED_TIME = 2000;//2Sec delayed
    /**
     * Passed as the sender argument on every simulated delivery.
     */
    private final String MSG_FROM = "";
    /**
     * Install progress counter, reset to 0 by a profile download request and raised by 20 on each
     * install progress tick.
     */
    private int mProfileDownloadProgress;

    private ESimJSONTestSender() {
        EsimLog.d(TAG, "ESimJSONTestSender()");
    }

    public static ESimJSONTestSender getInstance() {
        if (null == instance) {
            instance = new ESimJSONTestSender();
        }
        return instance;
    }

    public void loadXMLData() {
        EsimLog.d(TAG, "loadXMLData()");
        // Replaces any earlier convertor, so calling this again reloads the canned messages from
        // scratch.
        testMsgConvertor = new EsimTestMsgConvertor(HMApplication.getAppContext());
        testMsgConvertor.loadXML();
    }

    public void initOdaTestServer() {
        EsimLog.d(TAG, "initOdaTestServer()");

        LookupResMsg lookupResMsg;
        String calLink = null;

        try {
            // Any failure here leaves through the catch before the EsimEsConfig registration
            // below: a missing model, a model of another type, or an empty data or URL list.
            lookupResMsg = (LookupResMsg) testMsgConvertor.getMsgModel("mgr_esim2SGCServer_res");

            calLink = lookupResMsg.getData().get(0).getEntitlementUrl().get(0);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        EsimEsConfig.getInstance().registerTerminalDevice();
        EsimEsConfig.getInstance().registerScenario(13);
    }

    public void destroyData() {
        EsimLog.d(TAG, "destroyData()");
        // Replies still waiting on the handler would read the cleared convertor.
        sendResJSONHandler.removeCallbacksAndMessages(null);
        // destroyData may run before loadXMLData or twice in a row, so the convertor is released
        // only if present.
        if (null != testMsgConvertor) {
            testMsgConvertor.destroyData();
            testMsgConvertor = null;
        }
        EsimEsConfig.getInstance().deleteTerminalDevice();
        EsimEsConfig.getInstance().destroyData();
    }

    /**
     * Reads the convertor without a null check, so loadXMLData must have run first.
     */
    public boolean isLoadError() {
        return testMsgConvertor.isError();
    }

    /**
     * Shared by the agree-download path and the install progress timer once it reaches 100; the
     * response arrives 4000 ms after this call.
     */
    private void sendProfileDownloadRes(final String deviceID) {
        EsimLog.d(TAG, "sendProfileDownloadRes() ");

        if (null != testMsgConvertor) {
            // The runnable reads the field when it runs, so it checks it again in case
            // destroyData cleared it during the delay.
            sendResJSONHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject responseJSON;
                    if (null == testMsgConvertor) {
                        EsimLog.e(TAG, "sendProfileDownloadRes() > testMsgConvertor == null");
                        return;
                    }
                    try {
                        responseJSON = testMsgConvertor.getJSONObjectMsg(JSONUtil.HMMessage.MGR_ESIM2_PROFILE_DOWNLOAD_RES.getMsgId());
                        ESimJSONReceiver.getInstance().onDataAvailable(deviceID, JSONUtil.HMMessage.MGR_ESIM2_PROFILE_DOWNLOAD_RES.getMsgId(), MSG_FROM, responseJSON);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, DELAYED_TIME * 2);
        } else {
            EsimLog.e(TAG, "sendProfileDownloadRes() > testMsgConvertor == null");
        }
    }

    @Override
    public void sendJsonProfileAgreeDownloadReqMessage(final String deviceID,
                                                       String result,
                                                       String confirmationCode, boolean isOOBE) {

        boolean isDirectMsg = StatusUtils.isSupportFeatureWearable(deviceID, "support.esim2.direct.message");
        EsimLog.d(TAG, "sendJsonProfileAgreeDownloadReqMessage() - directMessage : "+isDirectMsg);

        // When the watch supports the direct eSIM message feature, no download response is
        // simulated at all.
        if (isDirectMsg) {
            return;
        }

        sendProfileDownloadRes(deviceID);
    }

    @Override
    public void sendFinishNetworkSetupReqMessage(final String deviceID,
                                                 String result) {
        EsimLog.d(TAG, "sendFinishNetworkSetupReqMessage()");

        if (null == testMsgConvertor) {
            EsimLog.e(TAG, "sendFinishNetworkSetupReqMessage() > testMsgConvertor == null");
            return;
        }

        // Only the state at call time is checked; destroyData removes this runnable from the
        // handler before it clears the convertor.
        sendResJSONHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                JSONObject responseJSON;
                try {
                    // The canned reply is chosen only by message id, so the deviceID and result
                    // passed in have no effect on its content.
                    responseJSON = testMsgConvertor.getJSONObjectMsg(JSONUtil.HMMessage.MGR_ESIM2_FINISH_NETWORK_SETUP_RES.getMsgId());
                    ESimJSONReceiver.getInstance().onDataAvailable(deviceID, JSONUtil.HMMessage.MGR_ESIM2_FINISH_NETWORK_SETUP_RES.getMsgId(), MSG_FROM, responseJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, DELAYED_TIME);
    }

    @Override
    public void sendJsonSGCServerReqMessage(final String deviceID,
                                            int simSlot, String hostMCC, String hostMNC) {
        EsimLog.d(TAG, "sendJsonSGCServerReqMessage()");
        if (null == testMsgConvertor) {
            EsimLog.e(TAG, "sendJsonSGCServerReqMessage() > testMsgConvertor == null");
            return;
        }

        sendResJSONHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                JSONObject responseJSON;
                try {
                    // simSlot, hostMCC and hostMNC are ignored; the same stored server response is
                    // returned every time.
                    responseJSON = testMsgConvertor.getJSONObjectMsg(JSONUtil.HMMessage.MGR_ESIM2SGCSERVER_RES.getMsgId());
                    ESimJSONReceiver.getInstance().onDataAvailable(deviceID, JSONUtil.HMMessage.MGR_ESIM2SGCSERVER_RES.getMsgId(), MSG_FROM, responseJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, DELAYED_TIME);
    }

    @Override
    public void sendJsonProfileDownloadReqMessage(final String deviceID, String type, String[] dataList) {
        EsimLog.d(TAG, "sendJsonProfileDownloadReqMessage()");

        if (null == testMsgConvertor) {
            EsimLog.e(TAG, "sendJsonProfileDownloadReqMessage() > testMsgConvertor == null");
            return;
        }

        // Starts the install progress count over, so a later
        // sendProfileInstallProgressRequestMessage counts 20, 40 and so on up to 100.
        mProfileDownloadProgress = 0;
        sendResJSONHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                JSONObject responseJSON;
                try {
                    // Answers with the watch-side request asking to allow the profile information,
                    // which plays the next step of the download flow rather than a direct
                    // response.
                    responseJSON = testMsgConvertor.getJSONObjectMsg(JSONUtil.HMMessage.MGR_ESIM2_PROFILE_INFO_ALLOW_REQ.getMsgId());
                    ESimJSONReceiver.getInstance().onDataAvailable(deviceID, JSONUtil.HMMessage.MGR_ESIM2_PROFILE_INFO_ALLOW_REQ.getMsgId(), MSG_FROM, responseJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, DELAYED_TIME);
    }

    @Override
    public void sendModifyProfileReqMessage(final String deviceID, String profileId, final String type, boolean isOOBE) {
        EsimLog.d(TAG, "sendModifyProfileReqMessage() - type : "+type+", isOOBE : "+isOOBE);

        if (null == testMsgConvertor) {
            EsimLog.e(TAG, "sendModifyProfileReqMessage() > testMsgConvertor == null");
            return;
        }

        sendResJSONHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                JSONObject responseJSON;
                try {
                    // The type argument picks which stored variant of the modify-profile response
                    // is returned.
                    responseJSON = testMsgConvertor.getJSONArray(JSONUtil.HMMessage.MGR_ESIM2_MODIFY_PROFILE_RES.getMsgId(), type);
                    ESimJSONReceiver.getInstance().onDataAvailable(deviceID, JSONUtil.HMMessage.MGR_ESIM2_MODIFY_PROFILE_RES.getMsgId(), MSG_FROM, responseJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, DELAYED_TIME);
    }

    @Override
    public void sendWatchBatteryRequestMessage(final String deviceID) {
        EsimLog.d(TAG, "sendWatchBatteryRequestMessage()");
        EsimTestInfo.getInstance().isLowBattery();

        if (null == testMsgConvertor) {
            EsimLog.e(TAG, "sendWatchBatteryRequestMessage() > testMsgConvertor == null");
            return;
        }

        sendResJSONHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject responseJSON;
                try {
                    // The battery reply is always the stored message; it does not depend on the
                    // request.
                    responseJSON = testMsgConvertor.getJSONObjectMsg(JSONUtil.HMMessage.MGR_WATCH_BATTERY_RES.getMsgId());
                    ESimJSONReceiver.getInstance().onDataAvailable(deviceID, JSONUtil.HMMessage.MGR_WATCH_BATTERY_RES.getMsgId(), MSG_FROM, responseJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, DELAYED_TIME);
    }

    @Override
    public void sendProfileListRequestMessage(final String deviceID) {
        EsimLog.d(TAG, "sendProfileListRequestMessage()");

        if (null == testMsgConvertor) {
            EsimLog.e(TAG, "sendProfileListRequestMessage() > testMsgConvertor == null");
            return;
        }

        sendResJSONHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                JSONObject responseJSON;
                try {
                    responseJSON = testMsgConvertor.getJSONObjectMsg(JSONUtil.HMMessage.MGR_ESIM2_PROFILE_LIST_RES.getMsgId());
                    ESimJSONReceiver.getInstance().onDataAvailable(deviceID, JSONUtil.HMMessage.MGR_ESIM2_PROFILE_LIST_RES.getMsgId(), MSG_FROM, responseJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, DELAYED_TIME);
    }

    @Override
    public void sendESIMBackgroundRequestMessage(String deviceID) {
        // Logs only; no reply is simulated for this request.
        EsimLog.d(TAG, "sendESIMBackgroundRequestMessage()");
    }

    @Override
    public void sendEsCheckServiceStatusReqMessage(String deviceID, JSONArray gmFeature, String result, int resultCode, JSONArray checkServiceData, int phoneScenario) {
        // Logs only; none of the service status arguments is used and no reply follows.
        EsimLog.d(TAG, "sendEsCheckServiceStatusReqMessage()");
    }

    @Override
    public void sendProfileInstallProgressRequestMessage() {
        EsimLog.d(TAG, "sendProfileInstallProgressRequestMessage()");
        if (null == testMsgConvertor) {
            EsimLog.e(TAG, "sendProfileInstallProgressRequestMessage() > testMsgConvertor == null");
            return;
        }


        // The device id is looked up by the type "Gear" here, since this override takes no
        // deviceID parameter.
        final String deviceID = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        // A separate Timer thread runs these ticks, so progress indications reach onDataAvailable
        // off the main thread, while the final response still goes through the main-looper
        // handler.
        final Timer timer = new Timer();
        final  TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                JSONObject message = new JSONObject();
                try {
                    // After a download request, the ticks yield 20, 40, 60, 80 and 100; the fifth
                    // tick, about 10 s after scheduling, sends the last indication and then the
                    // download response. Without a fresh reset, a second run starts from 100 and
                    // stops after one tick reporting 120.
                    mProfileDownloadProgress += 20;
                    // Wraps the install progress indication inside a generic eSIM message
                    // indication, with the progress under dataObject.result and a timestamp.
                    message.put("msgId", JSONUtil.HMMessage.MGR_ESIM2_MESSAGE_IND.getMsgId());
                    JSONObject data = new JSONObject();
                    data.put("request", JSONUtil.HMMessage.MGR_ESIM2_INSTALL_PROGRESS_IND.getMsgId());
                    JSONObject result = new JSONObject();
                    result.put("result", mProfileDownloadProgress);
                    data.put("dataObject", result);
                    data.put("timeStamp", System.currentTimeMillis());
                    message.put("data", data);


                    ESimJSONReceiver.getInstance().onDataAvailable(deviceID,  JSONUtil.HMMessage.MGR_ESIM2_MESSAGE_IND.getMsgId(), MSG_FROM, message);

                    // The indication is always sent before this check, so the final value, 100 or
                    // more, is reported before the download response is scheduled.
                    if (mProfileDownloadProgress >= 100) {
                        sendProfileDownloadRes(deviceID);
                        // Cancelling inside the task stops further ticks once the download
                        // response has been queued.
                        timer.cancel();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };

        // The first tick comes after 2000 ms and the rest follow every 2000 ms until the task
        // cancels the timer.
        timer.schedule(timerTask, 2000, 2000);

    }

    @Override
    public void sendProfileActivateReqMessage(final String deviceID,
                                              String profileID, String state) {

        // Logs only; activation gets no simulated reply.
        EsimLog.d(TAG, "sendProfileActivateReqMessage()");

    }
}
