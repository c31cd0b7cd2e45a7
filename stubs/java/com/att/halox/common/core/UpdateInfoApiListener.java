// Stand-in for the AT&T Halo SDK callback UpdateInfoApiListener, written from the calls in this tree.
package com.att.halox.common.core;

public interface UpdateInfoApiListener {
    void onSuccess();

    void onFailure(String error);
}
