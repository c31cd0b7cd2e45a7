// Stand-in for the AT&T Halo SDK callback ForgotPasswordListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.FNForgotPwdErrorResponseBean;

public interface ForgotPasswordListener {
    void onSuccess();

    void onFailed(FNForgotPwdErrorResponseBean error);
}
