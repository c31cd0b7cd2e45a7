/*
 * Pushes pedometer clock display settings (text colour and a show-date flag) to a peer as a UTF-8
 * JSON string over a Samsung Accessory SDK socket, and logs whatever the peer sends back.
 * sendPedoData builds the JSON and hands it to sendMsg, which writes it on mChannelId. Incoming
 * data only logs the message and replaces mChannelId, so later sends go back on the peer's
 * channel. Errors and lost connections are only logged.
 */
package com.samsung.accessory.goproviders.shealthproviders.wearableconnection;

import android.widget.Toast;

import com.samsung.accessory.goproviders.shealthproviders.util.SharedPreferencesHelper;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PedoClockSettingSAPConnection extends SASocket {

    private static final String TAG = "SHealth_Provider - " + PedoClockSettingSAPConnection.class.getSimpleName();
    /**
     * Only stored and returned through its getter and setter; sending never reads it.
     */
    private int mConnectionId;
    /**
     * Used for sends until the first onReceive overwrites it.
     */
    private int mChannelId = 4562;

    public PedoClockSettingSAPConnection(String name) {
        super(name);
    }

    public int getmConnectionId() {
        return mConnectionId;
    }

    public void setmConnectionId(int mConnectionId) {
        this.mConnectionId = mConnectionId;
    }

    public PedoClockSettingSAPConnection() {
        this("");
    }

    /*
     * Handle Error
     */
    @Override
    public void onError(int channelId, String errorString, int error) {
        WLOG.e(TAG, "ERROR: " + errorString + " ChannelId: " + channelId + "ErrorCode:" + error);
    }

    /*
     * incoming data
     */
    @Override
    public void onReceive(int channelId, byte[] data) {
        WLOG.i(TAG, "onReceive - ChannelId : " + channelId);
        String message = null;
        try {
            // If decoding fails, message stays null and only "null" is logged.
            message = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Set even when decoding failed, so the next send still uses the channel the data arrived
        // on.
        mChannelId = channelId;
        parseIncomingMessage(message);
    }

    /*
     * Logs the received message
     */
    private void parseIncomingMessage(Object object) {
        WLOG.i(TAG, "SAConnection parseIncomingMessage : " + object);
    }

    /*
     * Logs the reason the service connection was lost
     */
    @Override
    protected void onServiceConnectionLost(int i) {
        WLOG.e(TAG, "Service Connection Lost, Reason: " + i);
    }

    /*
     * Send Message
     */
    public void sendMsg(String data) {
        try {
            // Sends on whichever channel last delivered data, or the default if nothing has
            // arrived yet.
            send(mChannelId, data.getBytes("UTF-8"));
            WLOG.i(TAG, "sent string data : " + data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException from send shows this toast; an encoding failure is only printed.
            Toast.makeText(ShealthProvidersApplication.getAppContext(), "Fail sendData!", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendPedoData() {
        try {
            JSONObject jObject = new JSONObject();
            // The current time in milliseconds, so requests built in different milliseconds get
            // different codes.
            jObject.put("requestCode", GregorianCalendar.getInstance().getTimeInMillis());
            jObject.put("requestMessage", "pedometer-remote-setting-sync");
            // Both values are read from the shared preferences helper at send time, so each call
            // reflects the current settings.
            jObject.put("text_color", SharedPreferencesHelper.getSharedHelper().getTextColour());
            jObject.put("show_date", SharedPreferencesHelper.getSharedHelper().getShowDate());
            sendMsg(jObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ShealthProvidersApplication.getAppContext(), "Fail sendData!", Toast.LENGTH_SHORT).show();
        }
    }
}
