package com.samsung.android.hostmanager;

/**
 * Interface for service-start control
 */
public interface ServiceStartListener {
    /**
     * Starting requirement for main service of ConnectionManager/HostManager
     * just after user unlocked.
     */
    void onStartService();
}
