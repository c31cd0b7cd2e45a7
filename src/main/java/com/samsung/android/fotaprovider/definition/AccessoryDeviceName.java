/*
 * Collects accessory display-name strings as interface fields, which Java makes implicitly public,
 * static and final for any class to use.
 */
package com.samsung.android.fotaprovider.definition;

public interface AccessoryDeviceName {
    String GEAR1 = "Gear 1";
    String GEAR2 = "Gear 2";
    String GEARS = "Gear S";
    String GEARS2 = "Gear S2";
    String GEARS3 = "Gear S3";
    String GALAXYWATCH = "Galaxy Watch";
    String GALAXYWATCHACTIVE = "Galaxy Watch Active";
    String GEARFIT2 = "Gear FIT2";
    String GEARFIT2PRO = "Gear FIT2 Pro";
    String GEARSPORT = "Gear Sport";
}
