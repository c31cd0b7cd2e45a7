/*
 * Declares an accessibility settings screen that adds nothing to SettingFragment.
 */
package com.samsung.android.gearoplugin.activity.mirroring.accessibility;

import com.samsung.android.gearoplugin.activity.mirroring.common.SettingFragment;

public class AccessibilityFragment extends SettingFragment {
}
