package com.att.halox.common.conf;

import com.att.halox.common.beans.HaloXSession;

/**
 * Interface used to listen for session coming
 */
public interface GlobalSessionListener {
    /**
     * Method used to track session coming
     * @param session HaloXSession
     */
    void onSessionComes(HaloXSession session);
}
