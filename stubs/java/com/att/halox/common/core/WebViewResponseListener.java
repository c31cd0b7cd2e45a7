// Stand-in for the AT&T Halo SDK callback WebViewResponseListener, written from the calls in this tree.
package com.att.halox.common.core;

public interface WebViewResponseListener {
    void onSuccess(String response);

    void onFailure(String error);

    void onFailure(Exception error);
}
