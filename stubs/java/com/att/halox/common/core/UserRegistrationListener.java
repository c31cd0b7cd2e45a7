// Stand-in for the AT&T Halo SDK callback UserRegistrationListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.RegisterationPolicyException;
import com.att.halox.common.beans.RegistrationUserDetails;

public interface UserRegistrationListener {
    void onSuccess(RegistrationUserDetails userDetails);

    void onFailed(RegisterationPolicyException error);
}
