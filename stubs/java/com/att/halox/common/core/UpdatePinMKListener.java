// Stand-in for the AT&T Halo SDK callback UpdatePinMKListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.RegisterationPolicyException;

public interface UpdatePinMKListener {
    void onSuccess();

    void onFailed(RegisterationPolicyException error);
}
