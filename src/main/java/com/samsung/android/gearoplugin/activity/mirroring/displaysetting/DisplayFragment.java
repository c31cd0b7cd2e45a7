/*
 * Gives display setting screens a shared SettingFragment base type.
 */
package com.samsung.android.gearoplugin.activity.mirroring.displaysetting;

import com.samsung.android.gearoplugin.activity.mirroring.common.SettingFragment;

public class DisplayFragment extends SettingFragment {
}
