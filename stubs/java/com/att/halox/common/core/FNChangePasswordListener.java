// Stand-in for the AT&T Halo SDK callback FNChangePasswordListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.FNChangePasswordErrorResponseBean;

public interface FNChangePasswordListener {
    void onSuccess();

    void onFailed(FNChangePasswordErrorResponseBean error);
}
