// Stand-in for the AT&T Halo SDK callback SecretKeyListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.SecretKeyResponseBean;

public interface SecretKeyListener {
    void onSuccess(SecretKeyResponseBean bean);

    void onFailure(String error);

    void onFailure(Exception error);
}
