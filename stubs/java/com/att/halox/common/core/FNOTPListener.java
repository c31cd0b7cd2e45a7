// Stand-in for the AT&T Halo SDK callback FNOTPListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.FNForgotPwdErrorResponseBean;

public interface FNOTPListener {
    void onSuccess();

    void onFailed(FNForgotPwdErrorResponseBean error);
}
