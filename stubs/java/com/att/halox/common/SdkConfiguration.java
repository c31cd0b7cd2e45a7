// Stand-in for the AT&T Halo SDK build configuration: this build is the Android device release.
package com.att.halox.common;

import com.att.halox.common.conf.ReleaseID;

public class SdkConfiguration {
    public static final ReleaseID make_Release = ReleaseID.DROID_SMART_DEVICE;
}
