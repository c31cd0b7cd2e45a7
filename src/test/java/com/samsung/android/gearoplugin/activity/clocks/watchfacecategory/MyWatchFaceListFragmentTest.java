package com.samsung.android.gearoplugin.activity.clocks.watchfacecategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch-face list asks for the phone-state permission when a face is created; the request can be interrupted. */
@RunWith(RobolectricTestRunner.class)
public class MyWatchFaceListFragmentTest {

    @Test
    public void anInterruptedPermissionRequestIsIgnored() {
        MyWatchFaceListFragment fragment = new MyWatchFaceListFragment();
        // an interrupted request comes back with empty arrays: the page goes on without a crash
        fragment.onRequestPermissionsResult(129, new String[0], new int[0]);
    }
}
