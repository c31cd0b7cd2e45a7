/*
 * Answers the wearable's widget-edit request by asking a phone-side plugin to open its widget
 * screen and then reporting a result to the watch. MGR_EDIT_WIDGETS_REQ is the only registered
 * message, and onDataAvailable does not check the message ID, so for any message it receives it
 * wakes the screen, broadcasts a launch intent and sends a "success" result. The result goes back
 * wrapped: a small JSON object holding the response ID and status is serialized to a string and
 * carried inside a host message delivery request.
 */
package com.samsung.android.hostmanager.jsoncontroller;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.jsonmodel.JSONUtil;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.service.JSONSender;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetManagerReceiver extends JSONReceiver2
{
    private static final String TAG = WidgetManagerReceiver.class.getSimpleName();
    private static JSONReceiver2 instance = null;

    public static WidgetManagerReceiver getInstance()
    {
        // Created on the first call; every later call returns the same object.
        if (instance == null)
            instance = new WidgetManagerReceiver();
        return (WidgetManagerReceiver) instance;
    }

    @Override
    public void onDataAvailable(String deviceID, String msgId, String msgFrom, JSONObject jsonObject)
    {
        Log.d(TAG, "onDataAvailable() MGR_SHOW_ON_DEVICE_REQ");
        Context mContext = HMApplication.getAppContext();
        // The result is always "success", sent right after the broadcast, since sendBroadcast
        // reports nothing about whether any receiver handled the intent.
        sendLaunchWidget(mContext);
        sendEditWidgetResponseToWatchViaWMSMessageDelivery("success");
    }

    @Override
    public ConcurrentHashMap<String, JSONController.WorkType> initMessageMap()
    {
        mMessageMap.put(JSONUtil.HMMessage.MGR_EDIT_WIDGETS_REQ.getMsgId(), JSONController.WorkType.CURRENT_THREAD);
        return mMessageMap;
    }

    @Override
    public void onWearableConnected(String deviceID)
    {

    }

    @Override
    public void onWearableDisconnected(String deviceID, int connectionType)
    {

    }

    private void sendLaunchWidget(Context context)
    {
        Log.i(TAG, "sendLaunchWidget");
        // The screen is woken before the broadcast is sent.
        CommonUtils.wakeUpScreen(context);
        Intent intent = new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_WIDGET");
        // setPackage limits delivery to receivers in that one package.
        intent.setPackage("com.samsung.android.gearrplugin");
        context.sendBroadcast(intent);
    }

    public void sendEditWidgetResponseToWatchViaWMSMessageDelivery(String status)
    {
        Log.d(TAG, "sendEditWidgetResponseToWatchViaWMSMessageDelivery status:" + status);
        JSONObject jsonMessage = new JSONObject();
        try
        {
            jsonMessage.put("msgId", JSONUtil.HMMessage.MGR_EDIT_WIDGETS_RES.getMsgId());
            jsonMessage.put("result", status);
            // The inner object is passed as its string form, so the watch receives it as
            // serialized text nested in the delivery request.
            JSONObject json = JSONUtil.toJSON(JSONUtil.HMMessage.MGR_HOST_MESSAGE_DELIVERY_REQ, jsonMessage.toString());
            Log.d(TAG, "sendEditWidgetResponseToWatchViaWMSMessageDelivery()::MGR_HOST_MESSAGE_DELIVERY_REQ with mgsId json : " + json.toString());
            JSONSender.getInstance().sendNotSecureMessage(json.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.d(TAG, "sendEditWidgetResponseToWatchViaWMSMessageDelivery() JSONEXception occured, it is unexpected situation");
        }
    }
}
