/*
 * Maps MCC/MNC strings to carriers. Each constant keeps its codes in a set filled by the
 * constructor, and the lookup scans the constants in declaration order.
 */
package com.samsung.android.esimmanager.subscription.flow.mnoe;

import java.util.HashSet;

public enum Carrier {
    VERIZON("311480", "20404", "2044", "311270", "312770", "310004"),
    MOCK("999999");

    private HashSet<String> mMccMncs = new HashSet<>(10);

    private Carrier(String... mmccmncs) {
        if (mmccmncs != null) {
            for (String mccmnc : mmccmncs) {
                mMccMncs.add(mccmnc);
            }
        }
    }

    public static Carrier getCarrierFromMccMnc(String mccMnc) {
        for (Carrier carrier : Carrier.values()) {
            if (carrier.mMccMncs.contains(mccMnc)) {
                return carrier;
            }
        }
        // Returns null for a null or unknown code, so callers must handle that case before using
        // the result.
        return null;
    }
}
