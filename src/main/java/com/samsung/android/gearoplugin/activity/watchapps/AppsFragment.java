/*
 * Empty subclass that only inherits behaviour from SettingFragment.
 */
package com.samsung.android.gearoplugin.activity.watchapps;

import com.samsung.android.gearoplugin.activity.mirroring.common.SettingFragment;

public class AppsFragment extends SettingFragment {
}
