/*
 * Holds only a float pace for a JLocation, whereas most bundle classes here declare no fields.
 */
package com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata;

public class JLocationBundle {
    public float pace;
}
