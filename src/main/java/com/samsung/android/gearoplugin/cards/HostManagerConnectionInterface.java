/*
 * Callback for code that must react once the backend connection is up.
 */
package com.samsung.android.gearoplugin.cards;

public interface HostManagerConnectionInterface {
    void onBackendConnected();
}
