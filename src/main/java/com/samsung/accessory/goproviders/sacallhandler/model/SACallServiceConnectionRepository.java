/*
 * Keeps one lazily created, process-wide map from integer keys to SACallHandlerService connection
 * handlers. tearDown empties it and drops the reference, so old holders see an empty map and the
 * next getInstance returns a new one.
 */
package com.samsung.accessory.goproviders.sacallhandler.model;

import com.samsung.accessory.goproviders.sacallhandler.SACallHandlerService;

import java.util.HashMap;

public class SACallServiceConnectionRepository {
    private static HashMap<Integer, SACallHandlerService.SecCallHandlerProviderConnectionHandler> sConnectionsMap;

    public static HashMap<Integer, SACallHandlerService.SecCallHandlerProviderConnectionHandler> getInstance() {
        if (sConnectionsMap == null) {
            sConnectionsMap = new HashMap<>();
        }
        return sConnectionsMap;
    }

    public static void tearDown() {
        if (sConnectionsMap != null) {
            sConnectionsMap.clear();
        }
        sConnectionsMap = null;
    }
}
