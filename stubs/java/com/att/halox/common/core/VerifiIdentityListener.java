// Stand-in for the AT&T Halo SDK callback VerifiIdentityListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.VerifiIdentityError;
import com.att.halox.common.beans.VerifiIdentityResponse;

public interface VerifiIdentityListener {
    void onResponse(VerifiIdentityResponse response);

    void onError(VerifiIdentityError error);
}
