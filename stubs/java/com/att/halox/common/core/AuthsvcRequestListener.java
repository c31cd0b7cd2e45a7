// Stand-in for the AT&T Halo SDK callback AuthsvcRequestListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.AuthsvcError;
import com.att.halox.common.beans.AuthsvcResponse;

public interface AuthsvcRequestListener {
    void onSuccess(AuthsvcResponse authsvcResponse);

    void onFailed(AuthsvcError error);
}
