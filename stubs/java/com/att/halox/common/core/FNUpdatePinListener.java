// Stand-in for the AT&T Halo SDK callback FNUpdatePinListener, written from the calls in this tree.
package com.att.halox.common.core;


public interface FNUpdatePinListener {
    void onSuccess();

    /**
     * error is the HTTP error object or the response code.
     */
    void onFailed(Object error);
}
