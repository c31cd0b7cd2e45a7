// Stand-in for the AT&T Halo SDK callback MKeChangePasswordListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.MKeChangePasswordResponseBean;

public interface MKeChangePasswordListener {
    void onSuccess(String status);

    void onFailure(MKeChangePasswordResponseBean error);
}
