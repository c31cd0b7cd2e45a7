// Stand-in for the AT&T Halo SDK callback RequestTokenListener, written from the calls in this tree.
package com.att.halox.common.core;

public interface RequestTokenListener {
    void onRequestTokenReady(String requestToken);
}
