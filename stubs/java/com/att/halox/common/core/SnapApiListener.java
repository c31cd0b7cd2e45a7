// Stand-in for the AT&T Halo SDK SNAP callback, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.SnapApiResponseBean;

public interface SnapApiListener {
    void onSuccess(SnapApiResponseBean bean);

    /**
     * failureResponse is the HTTP error of the request.
     */
    void onFailure(Object failureResponse);
}
