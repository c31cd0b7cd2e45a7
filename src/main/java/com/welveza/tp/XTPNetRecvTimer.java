/*
 * Counts time spent waiting for a response on a one-second scheduled tick and, after 70 ticks,
 * ends the timers and closes the agent connection picked by the app id, in the same way as the
 * connect timer. Its static scheduler, task, count and app id are shared by every instance. Ending
 * it also ends the send and connect timers.
 */
package com.welveza.tp;

import com.welveza.XDMDmUtils;
import com.welveza.interfaces.XDMInterface;
import com.welveza.interfaces.XTPInterface;
import com.samsung.android.fotaprovider.log.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class XTPNetRecvTimer implements XTPInterface, XDMInterface {
    private static final int XTP_RECEIVE_TIMER = 70; // seconds
    private static ScheduledExecutorService recvSchedulExecutorService;
    private static XTPHttpRecvTimerTask m_TpRecvTimer = null;
    private static int m_nRecvCount = 0;
    private static int m_nAppId = 0;

    public XTPNetRecvTimer(int appId) {

        m_TpRecvTimer = new XTPHttpRecvTimerTask();
        recvSchedulExecutorService = Executors.newSingleThreadScheduledExecutor();
        xtpNetRecvStartTimer();
        m_nAppId = appId;
    }

    private static class XTPHttpRecvTimerTask implements Runnable {

        @Override
        public void run() {

            // With the count starting at 0 and rising once per second, this branch is reached on
            // the 71st tick, about 70 seconds after the start.
            if (m_nRecvCount >= XTP_RECEIVE_TIMER) {
                m_nRecvCount = 0;
                // ending the timer resets the app id, so keep it first
                int appId = m_nAppId;
                xtpNetRecvEndTimer();
                Log.I("===Receive Fail===");
                if (appId == 0) {
                    XDMDmUtils.getInstance().g_Task.xdmAgentDmTpClose();
                } else {
                    XDMDmUtils.getInstance().g_Task.xdmAgentDlTpClose();
                }
            } else {
                // Ticks at counts 0 to 2 are not logged, so only waits longer than the first few
                // seconds appear in the log.
                if (m_nRecvCount > 2) {
                    Log.I("== recv Timer[" + m_nRecvCount + "]");
                }
                m_nRecvCount++;
            }
        }
    }

    private static void xtpNetRecvStartTimer() {
        recvSchedulExecutorService.scheduleAtFixedRate(m_TpRecvTimer, 0, 1, TimeUnit.SECONDS);
    }

    public static synchronized void xtpNetRecvEndTimer() {
        try {
            m_nRecvCount = 0;
            m_nAppId = 0;

            if (recvSchedulExecutorService == null || m_TpRecvTimer == null)
                return;

            recvSchedulExecutorService.shutdownNow();
            // Fields are cleared before the cross calls because xtpNetConnEndTimer calls back into
            // this method, and the null check then ends that nested call early.
            recvSchedulExecutorService = null;
            m_TpRecvTimer = null;
            XTPNetSendTimer.xtpEndTimer();
            XTPNetConnectTimer.xtpNetConnEndTimer();
        } catch (Exception e) {
            Log.E(e.toString());
        }
    }
}
