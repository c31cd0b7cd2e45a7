// Stand-in for the FOTA update/registration server, which is not rebuilt: it refuses every request.
package com.samsung.android.fotaagent.network;

import com.samsung.android.fotaagent.network.action.NetResult;

public final class FotaServer {
    private static final int HTTP_FORBIDDEN = 403;

    private FotaServer() {
    }

    public static NetResult request(String api) {
        return new NetResult(HTTP_FORBIDDEN, null, false);
    }
}
