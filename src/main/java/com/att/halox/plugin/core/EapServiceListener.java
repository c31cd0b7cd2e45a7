package com.att.halox.plugin.core;

import com.att.csoiam.mobilekey.lib.EapService;

/**
 * The class is the interface of EapServiceHelper.
 *
 */
public interface EapServiceListener {

    /**
     * Called once the remote service is connected and not null.
     */
    public void onEapServiceBound(EapService eapService);

}
