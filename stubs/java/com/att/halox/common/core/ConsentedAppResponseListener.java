// Stand-in for the AT&T Halo SDK callback ConsentedAppResponseListener, written from the calls in this tree.
package com.att.halox.common.core;

public interface ConsentedAppResponseListener {
    void onSuccess(String response);

    void onFailed(String error);
}
