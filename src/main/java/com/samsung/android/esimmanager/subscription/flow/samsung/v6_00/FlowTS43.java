package com.samsung.android.esimmanager.subscription.flow.samsung.v6_00;

import android.content.Context;

import com.samsung.android.esimmanager.subscription.flow.FlowManager;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;

/**
 * Subscription flow of entitlement version 6.00: the TS.43 flow of 5.00, with the TS.43 OpenID
 * service that AuthServiceFactory picks for this version.
 */
public class FlowTS43 extends com.samsung.android.esimmanager.subscription.flow.samsung.v5_00.FlowTS43 {
    public static final DefaultArtifactVersion VERSION = new DefaultArtifactVersion("6.00");

    public FlowTS43(Context context, int slotId, FlowManager manager, DefaultArtifactVersion ver) {
        super(context, slotId, manager, ver);
    }
}
