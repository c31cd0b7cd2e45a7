// Stand-in for the AT&T Halo SDK callback TotpListener, written from the calls in this tree.
package com.att.halox.common.core;

public interface TotpListener {
    void onSuccess(String otp);

    void onFailure(String error);

    void onFailure(Exception error);
}
