// Stand-in for the AT&T Halo SDK callback ResponseListener, written from the calls in this tree.
package com.att.halox.common.core;

public interface ResponseListener {
    void onSuccess(String mcc, String mnc);

    void onFailure(String error);
}
