/*
 * Card type codes that DashboardCard reads to choose its title wording.
 */
package com.samsung.android.gearoplugin.activity.mirroring.accessibility;

public interface CONST {
    public int CARD_TYPE_DEFAULT = 1;
    public int CARD_TYPE_RESET_DEFAULT = 2;
    public int CARD_TYPE_RESET_EQUAL = 3;
}
