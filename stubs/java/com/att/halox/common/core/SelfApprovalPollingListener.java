// Stand-in for the AT&T Halo SDK callback SelfApprovalPollingListener, written from the calls in this tree.
package com.att.halox.common.core;

public interface SelfApprovalPollingListener {
    void onSuccess(String status);

    void onFailure(String error);
}
