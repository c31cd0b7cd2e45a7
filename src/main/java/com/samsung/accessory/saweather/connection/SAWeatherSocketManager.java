/*
 * Keeps the registered weather sockets in one process-wide instance and sends each payload to all
 * of them on the weather channel. It closes them all once no send has happened for ten seconds.
 * Each send made while sockets exist restarts a single timer whose task calls close. close closes
 * and forgets every socket and cancels the timer, so sockets must be registered again afterwards.
 */
package com.samsung.accessory.saweather.connection;

import com.samsung.accessory.saweather.SAWeatherSocket;
import com.samsung.accessory.saweather.common.SAWeatherConstants;
import com.samsung.accessory.saweather.pref.SAWeatherPreferences;
import com.samsung.android.weather.infrastructure.debug.SLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SAWeatherSocketManager {
    private static final String TAG = SAWeatherSocketManager.class.getSimpleName();
    /**
     * Idle time in milliseconds before the timer closes every socket: 10 × 1000 = 10000.
     */
    private static final int CLOSE_CONNECTION_DELAY = (10 * 1000);
    private static Object mSyncObj = new Object();

    private SAWeatherSocketManager() {
        mSockets = new ArrayList<SAWeatherSocket>();
        mTimer = new Timer("T:SAWeatherSocketManager");
    }

    private static SAWeatherSocketManager INSTANCE = null;
    private List<SAWeatherSocket> mSockets;
    private Timer mTimer;

    public void registerSocket(SAWeatherSocket socket) {
        if (socket != null) {
            synchronized (mSockets) {
                mSockets.add(socket);
            }
        }
    }

    public void close() {
        synchronized (mSockets) {
            for (SAWeatherSocket socket : mSockets) {
                socket.close();
            }
            mSockets.clear();
            mTimer.cancel();
        }
    }

    public void send(byte[] data) {

        // In ultra power saving mode the payload is discarded, not queued, and the idle timer is
        // left untouched.
        if (SAWeatherPreferences.isUltraPowerSavingMode()) {
            SLog.d(TAG, "isUltraPowerSavingMode is true");
        } else {
            // With no registered sockets, nothing is sent and no timer is started.
            if (hasConnection()) {
                setSocketTimer();
            }

            synchronized (mSockets) {
                for (SAWeatherSocket socket : mSockets) {
                    try {
                        socket.send(SAWeatherConstants.WEATHER_CHANNEL_ID, data);
                    } catch (IOException e) {
                        SLog.e(TAG, "" + e.getLocalizedMessage());
                    }
                }
            }
        }

    }

    public boolean hasConnection() {
        synchronized (mSockets) {
            return mSockets.size() > 0;
        }
    }

    private void setSocketTimer() {
        SLog.d(TAG, "socketTimer] start");

        // Cancelling the previous timer before scheduling a new one keeps only one close pending.
        // A send at 4 s therefore pushes the close from 10 s to 14 s.
        synchronized (mSyncObj) {
            if (mTimer != null) {
                mTimer.cancel();
            }

            mTimer = new Timer("T:SAWeatherSocketManager");
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    SLog.d(TAG, "socketTimer] expired");
                    close();
                }
            }, CLOSE_CONNECTION_DELAY);
        }

    }

    public static SAWeatherSocketManager get() {
        if (INSTANCE == null) {
            synchronized (SAWeatherSocketManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SAWeatherSocketManager();
                }
            }
        }

        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }
}
