// Stand-in for the AT&T Halo SDK callback EapAkaTokenListener, written from the calls in this tree.
package com.att.halox.common.core;

import com.att.halox.common.beans.EapAkaError;
import com.att.halox.common.beans.EapAkaToken;

public interface EapAkaTokenListener {
    void onSuccess(EapAkaToken eapAkaToken);

    void onFailed(EapAkaError error);
}
