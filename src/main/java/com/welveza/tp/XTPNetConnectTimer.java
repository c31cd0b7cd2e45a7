package com.welveza.tp;

import com.welveza.XDMDmUtils;
import com.welveza.interfaces.XDMInterface;
import com.welveza.interfaces.XTPInterface;
import com.samsung.android.fotaprovider.log.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Watchdog for an HTTP connect: a single-thread executor ticks once a second, and after 70 ticks
 * the DM or DL transport is closed, chosen by the app id.
 */
public class XTPNetConnectTimer implements XTPInterface, XDMInterface {
    private static final int XTP_CONNECT_TIMER = 70; // seconds
    private static ScheduledExecutorService tpNetScheduledExecutorService;
    private static XTPHttpConnectTimerTask m_TpConnectTimer = null;
    private static int m_nConnectCount = 0;
    private static int m_nAppId = 0;

    /**
     * The timer is started before the app id is stored, so the first tick, which runs at once,
     * still sees the previous value.
     */
    public XTPNetConnectTimer(int appId) {

        tpNetScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        m_TpConnectTimer = new XTPHttpConnectTimerTask();

        xtpNetConnStartTimer();
        m_nAppId = appId;
    }

    private static class XTPHttpConnectTimerTask implements Runnable {

        @Override
        public void run() {
            // The count starts at 0 and grows by one per tick, so this fails on the 71st tick,
            // about 70 seconds after start.
            if (m_nConnectCount >= XTP_CONNECT_TIMER) {
                m_nConnectCount = 0;
                // ending the timer resets the app id, so keep it first
                int appId = m_nAppId;
                xtpNetConnEndTimer();
                Log.I("===Connect Fail===");
                if (appId == 0) {
                    XDMDmUtils.getInstance().g_Task.xdmAgentDmTpClose();
                } else {
                    XDMDmUtils.getInstance().g_Task.xdmAgentDlTpClose();
                }
            } else {
                Log.I("== Connect Timer[" + m_nConnectCount + "]");
                m_nConnectCount++;
            }
        }
    }

    private static void xtpNetConnStartTimer() {
        tpNetScheduledExecutorService.scheduleAtFixedRate(m_TpConnectTimer, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Locks on the class while resetting and null-guarded, so it can be called again by the receive
     * timer's end call and by the task itself without repeating the shutdown. The other timers are
     * ended after the lock is released.
     */
    public static void xtpNetConnEndTimer() {
        try {
            synchronized (XTPNetConnectTimer.class) {
                m_nConnectCount = 0;
                m_nAppId = 0;

                // Count and app id are reset even when no timer is running.
                if (tpNetScheduledExecutorService == null || m_TpConnectTimer == null)
                    return;

                Log.I("== endTimer(connect)");
                // The task calls this from its own executor thread, and shutdownNow cancels the
                // periodic schedule without waiting for that thread.
                tpNetScheduledExecutorService.shutdownNow();
                tpNetScheduledExecutorService = null;
                m_TpConnectTimer = null;
            }

            // Ending the connect timer also ends the receive and send timers, so one failure or
            // close stops every transport watchdog.
            XTPNetRecvTimer.xtpNetRecvEndTimer();
            XTPNetSendTimer.xtpEndTimer();
        } catch (Exception e) {
            Log.E(e.toString());
        }

    }
}
