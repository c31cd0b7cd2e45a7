// Stand-in for the AT&T Halo SDK callback SnapRequestListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.SnapApiResponseBean;

public interface SnapRequestListener extends AuthsvcRequestListener {
    void onSuccess(SnapApiResponseBean snapApiResponseBean);
}
