/*
 * Declares an empty SettingFragment subclass that HMSystemSounds extends.
 */
package com.samsung.android.gearoplugin.activity.mirroring.soundsetting;

import com.samsung.android.gearoplugin.activity.mirroring.common.SettingFragment;

public class SoundFragment extends SettingFragment {
}
