/*
 * Package-private contract for a connector to the service: connect and disconnect, synchronous and
 * asynchronous requests, event subscription, and teardown through destroyInstance.
 */
package com.samsung.android.hostmanager.connectionmanager.iface;

import android.os.Bundle;

interface IConnector {
    public void connect();
    public void disconnect();
    public boolean isServiceConnected();
    public long requestAsync(CVMessage request, ResponseHandler handler);
    public CVMessage requestSync(CVMessage request);
    public boolean subscribeEvent(int type, Bundle events, EventHandler handler);
    public void unsubscribeEvent(int type, Bundle events, EventHandler handler);
    public void destroyInstance();
}
