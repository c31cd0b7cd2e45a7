// Stand-in for the AT&T Halo SDK callback ConsentPermissionResponseListener, written from the calls in this tree.
package com.att.halox.common.core;

import java.util.List;
import java.util.Map;

public interface ConsentPermissionResponseListener {
    void onSuccess(String response);

    /**
     * The response headers of the consent reply.
     */
    void onSuccess(Map<String, List<String>> headers);

    void onFailed(String error);
}
