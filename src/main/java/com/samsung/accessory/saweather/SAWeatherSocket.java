/*
 * Accessory-SDK socket for one peer link. Incoming bytes are parsed as a JSON command, and a
 * non-empty action is passed to the owning agent and then acknowledged with the command's sequence
 * number. Losing the connection closes the socket manager and detaches the agent, after which
 * received data is ignored.
 */
package com.samsung.accessory.saweather;

import android.text.TextUtils;

import com.samsung.accessory.saweather.connection.SAWeatherSocketManager;
import com.samsung.accessory.saweather.network.entity.SAWeatherCommandGSon;
import com.samsung.accessory.saweather.network.mapper.SAWeatherJSonMapper;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.io.IOException;

public class SAWeatherSocket extends SASocket {
    private static final String TAG = SAWeatherSocket.class.getSimpleName();
    private SAWeatherAgent mAgent;

    public SAWeatherSocket() {
        super(SAWeatherSocket.class.getName());
    }

    public void setAgent(SAWeatherAgent agent) {
        mAgent = agent;
    }

    @Override
    public void send(int channelId, byte[] data) throws IOException {
        SLog.d(TAG, "send channelId : " + channelId + " data : " + data.length);
        super.send(channelId, data);
    }

    @Override
    public void onReceive(int channelId, byte[] data) {
        String request = new String(data);
        SLog.d(TAG, "onReceive channelId : " + channelId + " request : " + request);

        // mAgent is null until onServiceConnectionResponse calls setAgent, and again after the
        // connection is lost, so data arriving at those times is dropped without an ack.
        if (mAgent != null) {
            SAWeatherCommandGSon commandGSon = SAWeatherJSonMapper.getGSon(request);
            String action = SAWeatherJSonMapper.getAction(commandGSon);

            if (!TextUtils.isEmpty(action)) {
                SLog.d(TAG, "onReceive action : " + action);
                mAgent.sendMessage(action);
                // The ack is sent only after dispatch, so the peer is acknowledged only for
                // commands that yielded an action.
                mAgent.sendAck(commandGSon.getWEATHER_ACK_SEQ());
            }
        }
    }

    @Override
    public void onError(int channelId, String errorString, int errorCode) {
        SLog.e(TAG, "onError channelId : " + channelId + " errorString : " + errorString + " error code : " + errorCode);
    }

    @Override
    public void onServiceConnectionLost(int errorCode) {
        SLog.d(TAG, "onServiceConnectionLost errorCode = " + errorCode);
        SAWeatherSocketManager.get().close();
        mAgent = null;
    }
}
