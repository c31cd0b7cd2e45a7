/*
 * Empty subclass of SettingFragment; HMEsimResetFragment extends it to inherit the shared
 * settings-screen behaviour.
 */
package com.samsung.android.gearoplugin.activity.mirroring.general;

import com.samsung.android.gearoplugin.activity.mirroring.common.SettingFragment;

public class GeneralFragment extends SettingFragment {
}
