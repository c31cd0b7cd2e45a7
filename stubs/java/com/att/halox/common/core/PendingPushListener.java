// Stand-in for the AT&T Halo SDK callback PendingPushListener, written from the calls in this tree.
package com.att.halox.common.core;

public interface PendingPushListener {
    void onSuccess(String response);

    void onFailure(String error);
}
