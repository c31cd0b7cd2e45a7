/*
 * Wearable device display names held as plain string constants, with no logic attached to any of
 * them.
 */
package com.sec.android.fotaprovider.definition;

public interface GearDeviceName {
    String GEAR1 = "Gear 1";
    String GEAR2 = "Gear 2";
    String GEARFIT2 = "Gear FIT2";
    String GEARFIT2PRO = "Gear FIT2 Pro";
    String GEARS = "Gear S";
    String GEARS2 = "Gear S2";
    String GEARS3 = "Gear S3";
    String GEARSPORT = "Gear Sport";
    String GALAXYWATCH = "Galaxy Watch";
    String GALAXYWATCHACTIVE = "Galaxy Watch Active";
}
