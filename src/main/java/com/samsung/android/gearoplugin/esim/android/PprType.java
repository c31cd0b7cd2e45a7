/*
 * Names the PPR requirement states: none, PPR1 only, PPR2 only, or both.
 */
package com.samsung.android.gearoplugin.esim.android;

public enum PprType {
    NONE,
    PPR1_ONLY,
    PPR2_ONLY,
    BOTH
}
