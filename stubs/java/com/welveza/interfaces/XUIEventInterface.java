// Stand-in for the vendor DM (FOTA) engine's UI event names (only those the callers use).
package com.welveza.interfaces;

public interface XUIEventInterface {

    /**
     * What a resume of the engine's session was started by.
     */
    enum RESUME_EVENT {
        DMINIT_RESUME
    }
}
