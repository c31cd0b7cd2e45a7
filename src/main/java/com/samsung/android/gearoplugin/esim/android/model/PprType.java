/*
 * Lists the PPR requirement levels a profile may carry.
 */
package com.samsung.android.gearoplugin.esim.android.model;

public enum PprType {NONE, PPR1_ONLY, PPR2_ONLY, BOTH}
