// Stand-in for the AT&T Halo SDK callback FireBaseNotificationListener, written from the calls in this tree.
package com.att.halox.common.core;

import java.util.Map;

public interface FireBaseNotificationListener {
    void onMessageReceived(Map<String, String> data);

    void onTokenRefresh(String token);
}
