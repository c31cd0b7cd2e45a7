// Stand-in for the AT&T Halo SDK callback RemoveConsentResponseListener, written from the calls in this tree.
package com.att.halox.common.core;

public interface RemoveConsentResponseListener {
    void onSuccess(String response);

    void onFailed(String error);
}
