// Stand-in for the AT&T Halo SDK callback ConsentInfoResponseListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.ConsentCheckResponse;

public interface ConsentInfoResponseListener {
    void onSuccess(ConsentCheckResponse response);

    void onFailed(String error);
}
