package com.samsung.android.hostmanager.utils;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "never show" flag kept per permission request. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsHMUtilTest {
    @Test
    public void neverShowingTheLocationRequestStillShowsTheContactsRequest() {
        PermissionsHMUtil.setNeverShow(PermissionsHMUtil.REQUEST_PERMISSION_CONNECTION_ACCESS_COARSE_LOCATION, true);

        assertFalse(PermissionsHMUtil.isNeverShowEnabled(PermissionsHMUtil.REQUEST_PERMISSION_CONNECTION_READ_CONTACTS));
    }
}
