/*
 * Picks and constructs the FlowBase subclass that handles a slot, based on values read from the
 * info manager. The TS.43 support flag takes precedence; otherwise the entitlement server vendor
 * code selects a Samsung, Ericsson or MNOE flow. Samsung flows are versioned. The constructor
 * registers each versioned class's four-argument constructor under its VERSION in a map sorted
 * newest first. createSamsungFlow matches the entitlement version against that map and falls back
 * to the v1_11 FlowSamsung if reflection fails.
 */
package com.samsung.android.esimmanager.subscription.flow;

import android.content.Context;

import com.samsung.android.esimmanager.subscription.flow.ericsson.FlowEricsson;
import com.samsung.android.esimmanager.subscription.flow.ericsson.FlowEricssonEE;
import com.samsung.android.esimmanager.subscription.flow.mnoe.FlowMnoe;
import com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung;
import com.samsung.android.esimmanager.subscription.util.SubsLog;
import com.samsung.android.esimmanager.util.DefaultArtifactVersion;

import java.lang.reflect.Constructor;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Creates the flow for the current entitlement server vendor and
 * entitlement version.
 */

public class FlowFactory {
    // Sorted from the newest version to the oldest
    private Map<DefaultArtifactVersion, Constructor<?>> mFlowMap = new TreeMap<DefaultArtifactVersion, Constructor<?>>(
            new Comparator<DefaultArtifactVersion>() {
                @Override
                public int compare(DefaultArtifactVersion v1, DefaultArtifactVersion v2) {
                    // Reversing the arguments gives descending order, so iteration visits the
                    // highest version first, which the search in createSamsungFlow relies on.
                    return v2.compareTo(v1);
                }

            });

    public FlowFactory() {
        // All lookups share one try block, so a missing constructor skips that entry and every put
        // after it.
        try {
            mFlowMap.put(com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung.VERSION,
                    com.samsung.android.esimmanager.subscription.flow.samsung.v1_11.FlowSamsung.class
                            .getConstructor(Context.class, int.class, FlowManager.class, DefaultArtifactVersion.class));
            mFlowMap.put(com.samsung.android.esimmanager.subscription.flow.samsung.v1_12.FlowSamsung.VERSION,
                    com.samsung.android.esimmanager.subscription.flow.samsung.v1_12.FlowSamsung.class
                            .getConstructor(Context.class, int.class, FlowManager.class, DefaultArtifactVersion.class));
            mFlowMap.put(com.samsung.android.esimmanager.subscription.flow.samsung.v1_13.FlowSamsung.VERSION,
                    com.samsung.android.esimmanager.subscription.flow.samsung.v1_13.FlowSamsung.class
                            .getConstructor(Context.class, int.class, FlowManager.class, DefaultArtifactVersion.class));
            mFlowMap.put(com.samsung.android.esimmanager.subscription.flow.samsung.v5_00.FlowTS43.VERSION,
                    com.samsung.android.esimmanager.subscription.flow.samsung.v5_00.FlowTS43.class
                            .getConstructor(Context.class, int.class, FlowManager.class, DefaultArtifactVersion.class));
            mFlowMap.put(com.samsung.android.esimmanager.subscription.flow.samsung.v6_00.FlowTS43.VERSION,
                    com.samsung.android.esimmanager.subscription.flow.samsung.v6_00.FlowTS43.class
                            .getConstructor(Context.class, int.class, FlowManager.class, DefaultArtifactVersion.class));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public FlowBase createFlow(Context context, int slotIndex, FlowManager flowManager) {
        // TS.43 sensitive
        if (FlowManager.getsInfoManager().isSupportTS43()) {
            SubsLog.d("Create - ES_SAMSUNG for TS.43");
            return createSamsungFlow(context, slotIndex, flowManager);
        }

        FlowBase flow;
        // Vendor codes 1, 3, 4 and 5 share the Samsung flow; any code without a case throws
        // IllegalArgumentException instead of returning null.
        switch (FlowManager.getsInfoManager().getEntitlementServerVendor()) {
        case 1:
        case 3:
        case 4:
        case 5:
            SubsLog.d("Create - ES_SAMSUNG");
            flow = createSamsungFlow(context, slotIndex, flowManager);
            break;

        case 2:
            SubsLog.d("Create - ES_VENDOR_ERICSSON");
            // Operator "EE" gets its own Ericsson subclass; the name must match exactly, case
            // included.
            if (FlowManager.getsInfoManager().getOperatorName().equals("EE")) {
                SubsLog.d("Create - FlowEricssonEE");
                flow = new FlowEricssonEE(context, slotIndex, flowManager);
            } else {
                flow = new FlowEricsson(context, slotIndex, flowManager);
            }
            break;

        case 6:
            SubsLog.d("Create - ES_VENDOR_MNOE");
            flow = new FlowMnoe(context, slotIndex, flowManager);
            break;

        default:
            SubsLog.e("NOT Supported Vendor");
            throw new IllegalArgumentException("NOT Supported Vendor");
        }

        return flow;
    }

    private FlowBase createSamsungFlow(Context context, int slotIndex, FlowManager flowManager) {
        // Create FlowSamsung
        DefaultArtifactVersion targetVersion = FlowManager.getsInfoManager().getEntitlementVersion();
        DefaultArtifactVersion flowVersion = null;
        // Membership is decided by the reversed comparator, so a key that is equal by compareTo
        // counts as a match.
        if (!mFlowMap.keySet().contains(targetVersion)) {
            // Newest flow not above the target version, otherwise the oldest flow
            for (DefaultArtifactVersion v : mFlowMap.keySet()) {
                flowVersion = v;
                // Iterating newest first, the loop stops at the first version not above the
                // target. For example, with keys 3, 2 and 1, a target of 2.5 stops at 2, while 0.5
                // never breaks and leaves the last and oldest key, 1.
                if (targetVersion.compareTo(v) >= 0) {
                    break;
                }
            }
        } else {
            flowVersion = targetVersion;
        }

        SubsLog.d("createSamsungFlow(): " + flowVersion + ", targetVer = " + targetVersion);
        try {
            // The constructor receives the target version, not the matched flow version.
            return (FlowBase) mFlowMap.get(flowVersion).newInstance(context, slotIndex, flowManager, targetVersion);
        } catch (Exception e) {
            e.printStackTrace();
            // Make create the base version FlowSamsung
            SubsLog.d("create base version FlowSamsung (1.11)");
            // The v1_11 class is built through its three-argument constructor, without the target
            // version.
            return new FlowSamsung(context, slotIndex, flowManager);
        }
    }
}
