// Stand-in for the AT&T Halo SDK result callback, written from the calls in this tree.
package com.att.halox.common.core;

public interface UniversalCallBack<S, F> {
    void onSuccess(S data);

    void OnFailed(F data);
}
