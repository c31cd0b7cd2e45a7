// Stand-in for the AT&T Halo SDK callback SelfApprovalPushListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.SelfApprovalResponseBean;

public interface SelfApprovalPushListener {
    void onSuccess(SelfApprovalResponseBean response);

    void onFailure(String error);
}
