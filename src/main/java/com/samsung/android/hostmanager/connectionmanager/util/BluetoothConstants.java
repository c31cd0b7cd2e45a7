/*
 * Holds fixed lists of service names for each watch model family. Every list contains SPP and
 * WIFIP2P, and some also include HFP.
 */
package com.samsung.android.hostmanager.connectionmanager.util;

public class BluetoothConstants {
    static public final String[] GALAXYPULSE_SERVICE = new String[] {"SPP", "WIFIP2P"};
    static public final String[] GALAXYPULSE_HFP_SERVICE = new String[] {"SPP", "WIFIP2P", "HFP"};
    static public final String[] GEARS4_SERVICE = new String[] {"SPP", "WIFIP2P", "HFP"};
    static public final String[] GEARS3_SERVICE = new String[] {"SPP", "WIFIP2P", "HFP"};
    static public final String[] GEARFIT_SERVICE = new String[] {"SPP", "WIFIP2P"};
    static public final String[] GEARSPORT_SERVICE = new String[] {"SPP", "WIFIP2P"};
    static public final String[] GEARS2_HFP_SERVICE = new String[] {"SPP", "WIFIP2P", "HFP"};
    static public final String[] GEARS2_SERVICE = new String[] {"SPP", "WIFIP2P"};
    /**
     * Two fallback lists: the general default includes HFP, while the one named for non-Samsung
     * hosts leaves HFP out.
     */
    static public final String[] DEFUALT_SERVICE             = new String[] {"SPP", "WIFIP2P", "HFP"};
    static public final String[] DEFUALT_SERVICE_FOR_NONSAMSUNG     = new String[] {"SPP","WIFIP2P"};
}
