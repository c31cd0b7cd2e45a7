/*
 * Holds fixed integer ids for the watch-face screens as public constants, with no behavior.
 */
package com.samsung.android.gearoplugin.watchface.controlremote;

public class WfActivityTable {

    public static final int ACTIVITY_ID_WF_CUSTOMIZE_FRAGMENT = 1;
    public static final int ACTIVITY_ID_WF_ACTIONS_LIST_FRAGMENT = 2;
    public static final int ACTIVITY_ID_WF_MANAGE_FRAGMENT = 3;
    public static final int ACTIVITY_ID_WF_N_CUSTOMIZE_FRAGMENT = 30;
    public static final int ACTIVITY_ID_WF_N_3RD_CUSTOMIZE_FRAGMENT = 31;
}
